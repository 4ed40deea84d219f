package com.ralvivik.wuwu.entity;

/**
 * One news banner: {linkUrl, imageUrl}. linkUrl ends in "informationId=<id>"; imageUrl is the
 * picture the banner image loaders show.
 */
public class NewsBanner {

    private String linkUrl;
    private String imageUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
