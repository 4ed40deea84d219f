/*
 * Holds the user's demand list, where data is itself an array rather than an object wrapping one;
 * each entry has an id, enterType, reason and creation time, all kept as text.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** My demands: {data:[{id, enterType, reason, createTime}]}. */
public class Demand2Entity {

    /**
     * Null when never set and possibly empty otherwise, so adapters should treat both cases as no
     * demands.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String enterType;
        private String reason;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnterType() {
            return enterType;
        }

        public void setEnterType(String enterType) {
            this.enterType = enterType;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
