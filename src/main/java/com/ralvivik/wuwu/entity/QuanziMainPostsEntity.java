/*
 * Holds a post's id and text as two strings, both null until set; the class has no logic.
 */
package com.ralvivik.wuwu.entity;

/**
 * One top post of a community channel.
 */
public class QuanziMainPostsEntity {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
