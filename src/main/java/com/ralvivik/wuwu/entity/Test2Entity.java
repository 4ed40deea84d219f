package com.ralvivik.wuwu.entity;

/**
 * One tile of the home tab: a title and a drawable resource id.
 */
public class Test2Entity {

    private String title;
    private int img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
