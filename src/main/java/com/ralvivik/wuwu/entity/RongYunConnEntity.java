/*
 * Wraps one token string a level deep, so callers read getData().getToken(); when data is absent
 * the field stays null and that call throws NullPointerException.
 */
package com.ralvivik.wuwu.entity;

/**
 * The chat token: {data:{token}}.
 */
public class RongYunConnEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
