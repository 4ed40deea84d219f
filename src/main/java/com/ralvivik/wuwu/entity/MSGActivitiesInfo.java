/*
 * Describes one activity message as five String fields with plain accessors: an icon, an activity
 * image, a name, a summary and a send date. All of them are null until set.
 */
package com.ralvivik.wuwu.entity;

/** One activity message: {iconUrl, activityImgUrl, activityName, activitySummary, sendDate}. */
public class MSGActivitiesInfo {

    private String iconUrl;
    private String activityImgUrl;
    private String activityName;
    private String activitySummary;
    /**
     * Send date as raw text. Formatting it or ordering messages by date needs parsing by the
     * reader, and a null value stays null.
     */
    private String sendDate;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivitySummary() {
        return activitySummary;
    }

    public void setActivitySummary(String activitySummary) {
        this.activitySummary = activitySummary;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
