package com.ralvivik.wuwu.entity;

/**
 * One head row of the news list: an image and a title.
 */
public class NewsHeadEntity {

    private String imgSrc;
    private String title;

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
