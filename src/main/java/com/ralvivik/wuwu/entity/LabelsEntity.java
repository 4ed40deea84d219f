package com.ralvivik.wuwu.entity;

/**
 * One label shown in a LabelsView: {name, type, userId}. Callers build it as (name, type, userId)
 * and read the type back as a string (Integer.parseInt(getType())).
 */
public class LabelsEntity {

    private String name;
    private String type;
    private String userId;

    public LabelsEntity() {
    }

    public LabelsEntity(String name, int type, String userId) {
        this.name = name;
        this.type = String.valueOf(type);
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
