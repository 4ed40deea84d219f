/*
 * Holds four text values of one school comment as plain strings, with no parsing or checks, and
 * each getter returns what its setter last stored, or null.
 */
package com.ralvivik.wuwu.entity;

/**
 * One comment on a school.
 */
public class SchoolCommentInfo {

    private String headImg;
    private String nickName;
    private String createTime;
    /**
     * createTime is kept as a string, so any ordering by time needs parsing outside this class.
     */
    private String schoolRemark;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSchoolRemark() {
        return schoolRemark;
    }

    public void setSchoolRemark(String schoolRemark) {
        this.schoolRemark = schoolRemark;
    }
}
