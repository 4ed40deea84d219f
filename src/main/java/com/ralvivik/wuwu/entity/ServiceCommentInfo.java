/*
 * Holds one comment's author avatar, nickname, creation time, text and star value as strings with
 * plain getters and setters. Nothing is parsed or validated, and any field never set reads as
 * null.
 */
package com.ralvivik.wuwu.entity;

/**
 * One comment on a service.
 */
public class ServiceCommentInfo {

    private String userHeaderImg;
    private String userNickname;
    /**
     * createTime is kept as received text, so sorting by it compares strings, not instants.
     */
    private String createTime;
    private String content;
    private String star;

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
