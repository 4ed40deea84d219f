/*
 * Pairs a channel's text with the user's follow flag.
 */
package com.ralvivik.wuwu.entity;

/**
 * A community channel. userFollowStatus is 1 when the user follows it.
 */
public class QuanziMainEntity {

    private String channelContent;
    /**
     * A primitive int: left unset it reads 0, never null, so the follow check needs no null guard.
     */
    private int userFollowStatus;

    public String getChannelContent() {
        return channelContent;
    }

    public void setChannelContent(String channelContent) {
        this.channelContent = channelContent;
    }

    public int getUserFollowStatus() {
        return userFollowStatus;
    }

    public void setUserFollowStatus(int userFollowStatus) {
        this.userFollowStatus = userFollowStatus;
    }
}
