/*
 * Holds one unread message summary as four String fields plus one boolean flag, each with plain
 * accessors.
 */
package com.ralvivik.wuwu.entity;

/**
 * Unread message summary ("data" object): {notificationName, notificationDesc, iconUrl, sendDate};
 * iswuwuService is set by the caller for the helper row.
 */
public class MSGUnreadInfo {

    private String notificationName;
    private String notificationDesc;
    private String iconUrl;
    /**
     * Send date as text, null until set.
     */
    private String sendDate;
    /**
     * Primitive flag, so it reads false until setIswuwuService(true) runs. The getter follows the
     * boolean naming rule and is called isIswuwuService.
     */
    private boolean iswuwuService;

    public String getNotificationName() {
        return notificationName;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public String getNotificationDesc() {
        return notificationDesc;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public boolean isIswuwuService() {
        return iswuwuService;
    }

    public void setIswuwuService(boolean iswuwuService) {
        this.iswuwuService = iswuwuService;
    }
}
