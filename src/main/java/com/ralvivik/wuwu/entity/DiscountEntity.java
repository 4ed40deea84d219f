/*
 * Holds the discount response: a code and a data object with id, name, discount, effectRule and an
 * end timestamp. Only DataBean is Serializable, so it alone can be put into a Bundle or Intent
 * extra.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * Discount of a goods: {code, data:{id, name, discount, effectRule, timestamp}}; discount is a
 * percentage (80 = 8折), timestamp the end in epoch ms.
 */
public class DiscountEntity {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; changing the
     * fields changes it and makes older serialized copies fail to read.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private int discount;
        private String effectRule;
        /**
         * A long, since a 13-digit value such as a millisecond timestamp exceeds int's maximum of
         * 2,147,483,647.
         */
        private long timestamp;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getEffectRule() {
            return effectRule;
        }

        public void setEffectRule(String effectRule) {
            this.effectRule = effectRule;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
