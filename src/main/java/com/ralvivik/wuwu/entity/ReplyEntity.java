/*
 * Holds one reply to a comment: the comment's id, text, image and time, the channel it belongs to,
 * and the identity of both the user who replied and the user who was replied to. Every field is a
 * String with a plain getter and setter, and nothing is checked or derived. The class implements
 * Serializable, so the whole object can be written with Java object serialization. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding, removing or
 * retyping a field changes it.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * 已回复的留言列表
 */

public class ReplyEntity implements Serializable{
    /**
     * 被回复者的头像
     */
    private String beReplierAvatarUrl;
    /**
     * 被回复者的id
     */
    private String beReplierId;
    /**
     * 被回复者的昵称
     */
    private String beReplierNickname;
    /**
     * 通道id
     */
    private String channelId;
    /**
     * 通道名字
     */
    private String channelName;
    /**
     * 留言的主键id
     */
    private String commentId;
    /**
     * 留言的具体内容
     */
    private String content;
    /**
     * 留言时间
     */
    private String createTime;
    /**
     * 留言的图片
     */
    private String imageUrl;
    /**
     * 回复者的头像
     */
    private String replierAvatarUrl;
    /**
     * 回复者的id
     */
    private String replierId;
    /**
     * 回复者的昵称
     */
    private String replierNickname;
    /**
     * 回复的id
     */
    private String replyId;
    /**
     * 回复时间
     */
    private String replyTime;
    /**
     * 回复的状态
     */
    private String userReplyStatus;

    /**
     * Returns the reply time as text. It is a separate value from createTime, and this class never
     * compares or orders the two.
     */
    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getBeReplierAvatarUrl() {
        return beReplierAvatarUrl;
    }

    public void setBeReplierAvatarUrl(String beReplierAvatarUrl) {
        this.beReplierAvatarUrl = beReplierAvatarUrl;
    }

    /**
     * The replier and the be-replier each carry their own id, nickname and avatar. Nothing here
     * keeps them distinct, so the same id can appear on both sides.
     */
    public String getBeReplierId() {
        return beReplierId;
    }

    public void setBeReplierId(String beReplierId) {
        this.beReplierId = beReplierId;
    }

    public String getBeReplierNickname() {
        return beReplierNickname;
    }

    public void setBeReplierNickname(String beReplierNickname) {
        this.beReplierNickname = beReplierNickname;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored URL text unchanged, or null if it was never set.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReplierAvatarUrl() {
        return replierAvatarUrl;
    }

    public void setReplierAvatarUrl(String replierAvatarUrl) {
        this.replierAvatarUrl = replierAvatarUrl;
    }

    public String getReplierId() {
        return replierId;
    }

    public void setReplierId(String replierId) {
        this.replierId = replierId;
    }

    public String getReplierNickname() {
        return replierNickname;
    }

    public void setReplierNickname(String replierNickname) {
        this.replierNickname = replierNickname;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * The status is free text with no values defined here, so checks against it must compare
     * strings with equals rather than ==.
     */
    public String getUserReplyStatus() {
        return userReplyStatus;
    }

    public void setUserReplyStatus(String userReplyStatus) {
        this.userReplyStatus = userReplyStatus;
    }
}
