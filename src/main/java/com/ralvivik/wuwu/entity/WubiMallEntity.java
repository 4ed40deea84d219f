/*
 * Plain holder for one coin-mall goods item. The constructor sets all three values at once, and
 * the setters can change them later; nothing is checked or parsed.
 */
package com.ralvivik.wuwu.entity;

/**
 * One goods item of the coin mall.
 */
public class WubiMallEntity {

    private String pictureSrc;
    private String title;
    /**
     * Kept as text as given, so no number formatting happens here.
     */
    private String price;

    public WubiMallEntity(String pictureSrc, String title, String price) {
        this.pictureSrc = pictureSrc;
        this.title = title;
        this.price = price;
    }

    public String getPictureSrc() {
        return pictureSrc;
    }

    public void setPictureSrc(String pictureSrc) {
        this.pictureSrc = pictureSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
