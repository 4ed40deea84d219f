/*
 * Holds one page of service-provider results as a single flat list of beans, each with an id, a
 * picture, a name and an address as strings. Unlike the message and service result classes here,
 * the list has one level, so callers iterate data directly.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * A page of service-provider search results.
 */
public class SearchProvidersEntity {

    /**
     * Null when the page carried no data, so both null and an empty list must be handled before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String enterUserId;
        private String headImg;
        private String enterUserName;
        private String enterAddress;

        public String getEnterUserId() {
            return enterUserId;
        }

        public void setEnterUserId(String enterUserId) {
            this.enterUserId = enterUserId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getEnterUserName() {
            return enterUserName;
        }

        public void setEnterUserName(String enterUserName) {
            this.enterUserName = enterUserName;
        }

        public String getEnterAddress() {
            return enterAddress;
        }

        public void setEnterAddress(String enterAddress) {
            this.enterAddress = enterAddress;
        }
    }
}
