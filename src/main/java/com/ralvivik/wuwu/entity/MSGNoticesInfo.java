/*
 * Plain mutable holder of ten fields, six Strings and four ints, each exposed through a
 * getter/setter pair with no validation or derived values.
 */
package com.ralvivik.wuwu.entity;

public class MSGNoticesInfo {

    /**
     * createTime and sendDate are Strings, so no date parsing or ordering check happens here; both
     * are null until set.
     */
    private String createTime;
    private String iconUrl;
    /**
     * id is a String here, while noticesCategoryId is an int that defaults to 0.
     */
    private String id;
    private int noticesCategoryId;
    /**
     * noticesStatus, smsType and userType are unchecked ints; an unset one reads as 0, the same as
     * an explicit 0.
     */
    private int noticesStatus;
    private String noticesSummary;
    private String notificationName;
    private String sendDate;
    private int smsType;
    private int userType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNoticesCategoryId() {
        return noticesCategoryId;
    }

    public void setNoticesCategoryId(int noticesCategoryId) {
        this.noticesCategoryId = noticesCategoryId;
    }

    public int getNoticesStatus() {
        return noticesStatus;
    }

    public void setNoticesStatus(int noticesStatus) {
        this.noticesStatus = noticesStatus;
    }

    public String getNoticesSummary() {
        return noticesSummary;
    }

    public void setNoticesSummary(String noticesSummary) {
        this.noticesSummary = noticesSummary;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
