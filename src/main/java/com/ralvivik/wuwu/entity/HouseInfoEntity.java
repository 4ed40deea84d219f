/*
 * Holds a list of house members, each with a name and an ID card string. The list and its entries
 * are plain references that stay null until set.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** House members: {data:[{name, idCard}]}. */
public class HouseInfoEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * ID card value kept as a String, so it is never treated as a number and any leading zeros
         * are kept.
         */
        private String idCard;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }
    }
}
