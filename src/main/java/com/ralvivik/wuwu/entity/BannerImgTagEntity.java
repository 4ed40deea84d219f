package com.ralvivik.wuwu.entity;

/** One rental banner picture with its title, built by the caller. */
public class BannerImgTagEntity {

    private String img;
    private String picTitle;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }
}
