/*
 * Holds one news comment as plain fields with get/set pairs; the like total is kept as text, while
 * the user's own like flag is an int.
 */
package com.ralvivik.wuwu.entity;

/**
 * One comment on a news item. userFabulousCount is 1 when the user liked it.
 */
public class NewsComment {

    /**
     * equals and hashCode are not overridden, so two objects with the same id are still different
     * objects.
     */
    private String id;
    private String avatarUrl;
    private String nickname;
    private String createDate;
    private String reviewContent;
    /**
     * Text rather than a number, so showing a changed total means parsing it first.
     */
    private String fabulousCount;
    /**
     * An int field defaults to 0, so a comment whose flag was never set reads as not liked.
     */
    private int userFabulousCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getFabulousCount() {
        return fabulousCount;
    }

    public void setFabulousCount(String fabulousCount) {
        this.fabulousCount = fabulousCount;
    }

    public int getUserFabulousCount() {
        return userFabulousCount;
    }

    public void setUserFabulousCount(int userFabulousCount) {
        this.userFabulousCount = userFabulousCount;
    }
}
