/*
 * Holds the profile fields of one WeChat user, each with a plain getter and setter. Nothing is
 * checked, so any string field left unset stays null and sex stays 0.
 */
package com.ralvivik.wuwu.entity;

/**
 * The WeChat user info used for a WeChat sign-in or binding.
 */
public class WXInfo {

    private String openid;
    private String nickname;
    private String headimgurl;
    /**
     * Kept as the int given to setSex; no meaning is attached to its values here.
     */
    private int sex;
    private String province;
    private String city;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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
}
