package com.ralvivik.wuwu.entity;

/** One picture of a nine-grid: its url and size (callers pass 0, 0 when the size is unknown). */
public class ImageEntity {

    private String url;
    private int width;
    private int height;

    public ImageEntity(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
