/*
 * Holds a list of contract rows. Each row ties a goods item to its contract code, sign id,
 * facilitatorPhone and a sign URL. Every field is a String reference that stays null until set,
 * and the getter returns the stored list itself rather than a copy.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * My contracts: {code, data:[{status, goodsId, goodsThumbnail, goodsName, facilitatorPhone,
 * contractCode, contractSignId, renterSignUrl}]}.
 */
public class MeSingEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Status is text, so code that branches on it compares strings such as "1" with equals,
         * not ints.
         */
        private String status;
        private String goodsId;
        private String goodsThumbnail;
        private String goodsName;
        private String facilitatorPhone;
        /**
         * contractCode and contractSignId are separate strings. Nothing here links them or checks
         * one against the other.
         */
        private String contractCode;
        private String contractSignId;
        /**
         * Sign URL kept as a plain String with no format check. It stays null until set.
         */
        private String renterSignUrl;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsThumbnail() {
            return goodsThumbnail;
        }

        public void setGoodsThumbnail(String goodsThumbnail) {
            this.goodsThumbnail = goodsThumbnail;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getFacilitatorPhone() {
            return facilitatorPhone;
        }

        public void setFacilitatorPhone(String facilitatorPhone) {
            this.facilitatorPhone = facilitatorPhone;
        }

        public String getContractCode() {
            return contractCode;
        }

        public void setContractCode(String contractCode) {
            this.contractCode = contractCode;
        }

        public String getContractSignId() {
            return contractSignId;
        }

        public void setContractSignId(String contractSignId) {
            this.contractSignId = contractSignId;
        }

        public String getRenterSignUrl() {
            return renterSignUrl;
        }

        public void setRenterSignUrl(String renterSignUrl) {
            this.renterSignUrl = renterSignUrl;
        }
    }
}
