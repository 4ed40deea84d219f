package com.ralvivik.wuwu.entity;

/** EventBus message about one post, e.g. ("refresh_community_list", postId) after a delete. */
public class CommunityDataEvent {

    private String msg;
    private String postId;

    public CommunityDataEvent(String msg, String postId) {
        this.msg = msg;
        this.postId = postId;
    }

    public String getMsg() {
        return msg;
    }

    public String getPostId() {
        return postId;
    }
}
