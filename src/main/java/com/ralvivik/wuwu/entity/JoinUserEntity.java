/*
 * Describes one user who joined an activity as three String fields with plain accessors, all null
 * until set.
 */
package com.ralvivik.wuwu.entity;

/** One user who joined an activity: {userId, avatarUrl, nickname}. */
public class JoinUserEntity {

    /**
     * User identifier as text. Compare it with equals, not with ==.
     */
    private String userId;
    private String avatarUrl;
    private String nickname;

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
}
