/*
 * Holds one comment as mutable fields with getters and setters, eight strings and two int
 * counters, with no logic of its own.
 */
package com.ralvivik.wuwu.entity;

/**
 * One community comment: {commentId, channelId, userId, avatarUrl, nickname, commentTime, content,
 * likeCount, replyCount, userCommentLikeStatus}.
 */
public class CommentDetailEntity {

    /**
     * The ids are strings, so they must be compared with equals, not ==.
     */
    private String commentId;
    private String channelId;
    private String userId;
    private String avatarUrl;
    private String nickname;
    private String commentTime;
    private String content;
    /**
     * The counts are ints, so they read 0 when never set, while unset string fields stay null.
     */
    private int likeCount;
    private int replyCount;
    /**
     * userCommentLikeStatus is a string, not a boolean. This class gives its values no meaning, so
     * any check must compare the text.
     */
    private String userCommentLikeStatus;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getUserCommentLikeStatus() {
        return userCommentLikeStatus;
    }

    public void setUserCommentLikeStatus(String userCommentLikeStatus) {
        this.userCommentLikeStatus = userCommentLikeStatus;
    }
}
