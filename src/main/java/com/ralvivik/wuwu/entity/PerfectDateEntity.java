package com.ralvivik.wuwu.entity;

/**
 * One entry of a year, month or day picker: its label and number.
 */
public class PerfectDateEntity {

    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
