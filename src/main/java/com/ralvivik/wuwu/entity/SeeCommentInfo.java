/*
 * Holds the user's rating of an order as three strings and a nested detail bean that carries the
 * written text.
 */
package com.ralvivik.wuwu.entity;

/**
 * The user's own comment on an order. commentLable (sic) holds the labels joined by commas.
 */
public class SeeCommentInfo {

    private CommentDetailBean commentDetail;
    /**
     * star and serviceScore are strings, so showing either as a number needs parsing first.
     */
    private String star;
    private String serviceScore;
    /**
     * Splitting on "," recovers the labels, so "fast,polite" gives two. A null value must be
     * checked first, and an empty string splits into one empty label.
     */
    private String commentLable;

    public CommentDetailBean getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(CommentDetailBean commentDetail) {
        this.commentDetail = commentDetail;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getCommentLable() {
        return commentLable;
    }

    public void setCommentLable(String commentLable) {
        this.commentLable = commentLable;
    }

    /**
     * getCommentDetail returns null when unset, so read getContent only after a null check.
     */
    public static class CommentDetailBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
