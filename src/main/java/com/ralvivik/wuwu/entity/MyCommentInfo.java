/*
 * Holds one comment row as five strings with plain get/set pairs and no logic; every field starts
 * null until set, and nothing here checks or converts the values.
 */
package com.ralvivik.wuwu.entity;

/**
 * One comment of mine: {showCreateTime, content, postNickname, postContent, postImageUrl};
 * postImageUrl is comma-separated.
 */
public class MyCommentInfo {

    private String showCreateTime;
    private String content;
    private String postNickname;
    private String postContent;
    /**
     * A value such as "a.jpg,b.jpg" stands for two images; the getter returns that text unsplit,
     * so a reader must split it on commas itself.
     */
    private String postImageUrl;

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(String showCreateTime) {
        this.showCreateTime = showCreateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostNickname() {
        return postNickname;
    }

    public void setPostNickname(String postNickname) {
        this.postNickname = postNickname;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.postImageUrl = postImageUrl;
    }
}
