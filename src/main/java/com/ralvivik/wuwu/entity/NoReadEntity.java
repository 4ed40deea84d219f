package com.ralvivik.wuwu.entity;

/**
 * The number of unread messages.
 */
public class NoReadEntity {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
