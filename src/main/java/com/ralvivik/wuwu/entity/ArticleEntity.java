/*
 * A mutable draft holding text, a string list, two integer label lists, a LocationEntity and a
 * long time. It has the same fields as ActivityEntity minus title, choiceType, limt_num and
 * start_time, and has no logic beyond getters and setters.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Draft of an article post, kept as JSON in the preferences by ArticleCache. */
public class ArticleEntity {

    private String content;
    /**
     * The getters return the stored lists and LocationEntity themselves, so editing what they
     * return edits the draft.
     */
    private List<String> lists;
    private List<Integer> labels_topic_int;
    private List<Integer> labels_message_int;
    private LocationEntity locationEntity;
    /**
     * Stays 0 until setTime is called. The class does not fix its unit.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }

    public List<Integer> getLabels_topic_int() {
        return labels_topic_int;
    }

    public void setLabels_topic_int(List<Integer> labels_topic_int) {
        this.labels_topic_int = labels_topic_int;
    }

    public List<Integer> getLabels_message_int() {
        return labels_message_int;
    }

    public void setLabels_message_int(List<Integer> labels_message_int) {
        this.labels_message_int = labels_message_int;
    }

    public LocationEntity getLocationEntity() {
        return locationEntity;
    }

    public void setLocationEntity(LocationEntity locationEntity) {
        this.locationEntity = locationEntity;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
