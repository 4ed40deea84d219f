/*
 * Holds a goods item's comment summary as plain mutable fields: a top-level score and star value
 * plus a nested GoodsCommentBean with the per-aspect figures, total and labels. No method computes
 * or checks anything, each getter returns what its setter last stored, and every field stays null
 * until set.
 */
package com.ralvivik.wuwu.entity;

/**
 * The comment summary of one goods item.
 */
public class ServiceCommentDetailEntity {

    /**
     * Score and star are kept as text, so a caller that needs a number must parse them and handle
     * null or non-numeric values itself.
     */
    private String serviceScore;
    private String star;
    /**
     * The per-aspect figures, total and labels are reachable only through this reference, so test
     * it for null before reading any of them.
     */
    private GoodsCommentBean goodsComment;

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public GoodsCommentBean getGoodsComment() {
        return goodsComment;
    }

    public void setGoodsComment(GoodsCommentBean goodsComment) {
        this.goodsComment = goodsComment;
    }

    /**
     * commentLabel holds the labels joined by commas.
     */
    public static class GoodsCommentBean {

        private String serviceQuantity;
        private String serviceSpeed;
        private String skills;
        /**
         * The total is text as well: a count such as 12 is held as "12", and nothing checks that
         * it is numeric.
         */
        private String commentTotal;
        private String commentLabel;

        public String getServiceQuantity() {
            return serviceQuantity;
        }

        public void setServiceQuantity(String serviceQuantity) {
            this.serviceQuantity = serviceQuantity;
        }

        public String getServiceSpeed() {
            return serviceSpeed;
        }

        public void setServiceSpeed(String serviceSpeed) {
            this.serviceSpeed = serviceSpeed;
        }

        public String getSkills() {
            return skills;
        }

        public void setSkills(String skills) {
            this.skills = skills;
        }

        public String getCommentTotal() {
            return commentTotal;
        }

        public void setCommentTotal(String commentTotal) {
            this.commentTotal = commentTotal;
        }

        public String getCommentLabel() {
            return commentLabel;
        }

        public void setCommentLabel(String commentLabel) {
            this.commentLabel = commentLabel;
        }
    }
}
