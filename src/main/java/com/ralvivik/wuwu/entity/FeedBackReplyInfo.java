/*
 * Carries one feedback entry and the reply to it as a flat bean of getters and setters. Only
 * problemType is a primitive, so it reads 0 when never set, while every other field reads null.
 */
package com.ralvivik.wuwu.entity;

/**
 * Reply to a feedback: {problemType, content, contacts, contactNumber, imageUrl,
 * processingContent}; imageUrl is comma-separated.
 */
public class FeedBackReplyInfo {

    /**
     * Problem category as an int. It is 0 both when unset and when set to 0, so this bean cannot
     * tell the two apart.
     */
    private int problemType;
    private String content;
    private String contacts;
    private String contactNumber;
    /**
     * One string holding several image addresses separated by commas; split on ',' to get them. A
     * null value stays null, so check it before splitting.
     */
    private String imageUrl;
    private String processingContent;

    public int getProblemType() {
        return problemType;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProcessingContent() {
        return processingContent;
    }

    public void setProcessingContent(String processingContent) {
        this.processingContent = processingContent;
    }
}
