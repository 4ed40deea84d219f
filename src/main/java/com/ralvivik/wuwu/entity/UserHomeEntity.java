/*
 * Holds a user's home-page profile as flat strings for avatar, nickname, level and a province,
 * city and area triple, plus a list of label holders that each carry one name. Getters return
 * exactly what setters stored, with no parsing or checks.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * A user's home page. menberLevel (sic) is the JSON key the callers read.
 */
public class UserHomeEntity {

    private String avatarUrl;
    private String nickname;
    private String menberLevel;
    private String province;
    private String city;
    /**
     * area here is a String, unlike the int area in ServiceEntity.
     */
    private String area;
    /**
     * The label list is null until set rather than empty, so a caller listing labels must check
     * for null. setLabelList keeps the given reference without copying it.
     */
    private List<LabelListBean> labelList;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMenberLevel() {
        return menberLevel;
    }

    public void setMenberLevel(String menberLevel) {
        this.menberLevel = menberLevel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelListBean> labelList) {
        this.labelList = labelList;
    }

    public static class LabelListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
