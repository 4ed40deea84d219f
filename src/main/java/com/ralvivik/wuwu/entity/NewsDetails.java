/*
 * Carries the full view of one news item: title, source, time, body, a video link, read and like
 * counts as text, and two int flags for the user's own state; there is only get/set, no logic.
 */
package com.ralvivik.wuwu.entity;

/**
 * The details of one news item. content is escaped HTML; userIsCollection and userIsFabulous
 * are 1 when the user collected or liked it.
 */
public class NewsDetails {

    private String title;
    private String source;
    private String createTime;
    private String content;
    /**
     * May be null when never set; a reader must check it before using it as a link.
     */
    private String videoUrl;
    /**
     * Both flags are ints that default to 0, so an unset value reads the same as not collected or
     * not liked; values other than 0 and 1 get no special handling here.
     */
    private int userIsCollection;
    private int userIsFabulous;
    /**
     * Held as display text, not a number; nothing here formats or counts it.
     */
    private String displayReadCount;
    private String fabulousCount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getUserIsCollection() {
        return userIsCollection;
    }

    public void setUserIsCollection(int userIsCollection) {
        this.userIsCollection = userIsCollection;
    }

    public int getUserIsFabulous() {
        return userIsFabulous;
    }

    public void setUserIsFabulous(int userIsFabulous) {
        this.userIsFabulous = userIsFabulous;
    }

    public String getDisplayReadCount() {
        return displayReadCount;
    }

    public void setDisplayReadCount(String displayReadCount) {
        this.displayReadCount = displayReadCount;
    }

    public String getFabulousCount() {
        return fabulousCount;
    }

    public void setFabulousCount(String fabulousCount) {
        this.fabulousCount = fabulousCount;
    }
}
