/*
 * Describes one followed channel as three String fields with plain accessors, all null until set.
 */
package com.ralvivik.wuwu.entity;

/** One followed channel: {id, channelName, followCount}. */
public class FollowTopicInfo {

    private String id;
    private String channelName;
    /**
     * Follower count as text. Adding to it or comparing sizes needs Integer.parseInt, which throws
     * on null or on non-digit text.
     */
    private String followCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }
}
