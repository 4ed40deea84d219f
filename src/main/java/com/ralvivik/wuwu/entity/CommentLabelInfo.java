/*
 * Plain holder for one label's id and display text; both start null and change only through the
 * setters, which check neither value.
 */
package com.ralvivik.wuwu.entity;

/** One comment label: {tid, titleValue}. */
public class CommentLabelInfo {

    private String tid;
    private String titleValue;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }
}
