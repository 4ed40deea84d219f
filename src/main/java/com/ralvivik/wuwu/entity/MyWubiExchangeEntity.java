/*
 * Wraps a list of exchange records under data; the outer class only holds the list, and DataBean
 * holds each record's four strings.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** My coin exchanges: {data:[{pictureSrc, title, price, createTime}]}. */
public class MyWubiExchangeEntity {

    /**
     * Null until set; getData returns this same list, not a copy, so edits made through it change
     * this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static so it can be built without an outer instance; price and createTime are kept as text,
     * not as numbers or dates.
     */
    public static class DataBean {

        private String pictureSrc;
        private String title;
        private String price;
        private String createTime;

        public String getPictureSrc() {
            return pictureSrc;
        }

        public void setPictureSrc(String pictureSrc) {
            this.pictureSrc = pictureSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
