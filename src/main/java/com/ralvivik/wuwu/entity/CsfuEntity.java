package com.ralvivik.wuwu.entity;

/** One city service tile, built by the caller: a drawable resource id and a name. */
public class CsfuEntity {

    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
