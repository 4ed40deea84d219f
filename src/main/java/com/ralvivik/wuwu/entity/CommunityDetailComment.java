/*
 * Holds one page of comments on a post, each comment carrying its own list of replies. The outer
 * class keeps only the list; each ListBean gives author fields, text, counts and nested
 * ReplyListBean entries. A reply's text field is named contentX in Java but bound to the JSON key
 * content through Gson's SerializedName, so the Java name can change while the key stays fixed.
 * Counts are ints that default to 0, while the like status is text.
 */
package com.ralvivik.wuwu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comment page of a post: {totalCount, list:[ListBean]}; each reply's text comes under the key
 * "content".
 */
public class CommunityDetailComment {

    /**
     * Null when never set, so callers looping over comments must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One top-level comment; replyList and replyCount are separate fields and nothing here keeps
     * them in step, so replyCount may differ from replyList.size().
     */
    public static class ListBean {

        private String commentId;
        private String channelId;
        private String userId;
        private String avatarUrl;
        private String nickname;
        private String commentTime;
        private String content;
        /**
         * As an int, likeCount reads 0 both when it was never set and when the comment truly has
         * no likes.
         */
        private int likeCount;
        private int replyCount;
        /**
         * Stored as text, not a boolean, so checks on whether the current user liked the comment
         * must compare strings.
         */
        private String userCommentLikeStatus;
        private List<ReplyListBean> replyList;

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

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        /**
         * One reply; it carries the replier's nickname plus the beReplier id and nickname, but no
         * id for the replier.
         */
        public static class ReplyListBean {

            private String replyId;
            private String replierNickname;
            private String beReplierId;
            private String beReplierNickname;
            /**
             * Under Gson's default naming the field would otherwise bind to a key named contentX
             * and stay null; the annotation also keeps the Java name distinct from
             * ListBean.content one level up.
             */
            @SerializedName("content")
            private String contentX;

            public String getReplyId() {
                return replyId;
            }

            public void setReplyId(String replyId) {
                this.replyId = replyId;
            }

            public String getReplierNickname() {
                return replierNickname;
            }

            public void setReplierNickname(String replierNickname) {
                this.replierNickname = replierNickname;
            }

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

            public String getContentX() {
                return contentX;
            }

            public void setContentX(String contentX) {
                this.contentX = contentX;
            }
        }
    }
}
