/*
 * Holds every field of an activity draft in one mutable object with paired getters and setters and
 * no logic. Nothing is validated. Each field keeps what was last set, or its default when never
 * set: null for objects and lists, and 0 for choiceType and time.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Draft of an activity post, kept as JSON in the preferences by ActivityCache. */
public class ActivityEntity {

    private String content;
    private String title;
    private int choiceType;
    /**
     * limt_num and start_time are strings, so whatever text was set is stored without being parsed
     * as a number or a date.
     */
    private String limt_num;
    private String start_time;
    /**
     * lists holds strings, and the two label lists below hold integers. Each getter returns the
     * stored list itself, so a change made through it changes this draft.
     */
    private List<String> lists;
    private List<Integer> labels_topic_int;
    private List<Integer> labels_message_int;
    /**
     * Held by reference, so the draft shares the LocationEntity the caller set rather than keeping
     * its own copy.
     */
    private LocationEntity locationEntity;
    /**
     * The unit is not fixed here, and the value stays 0 until setTime is called.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    public String getLimt_num() {
        return limt_num;
    }

    public void setLimt_num(String limt_num) {
        this.limt_num = limt_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
