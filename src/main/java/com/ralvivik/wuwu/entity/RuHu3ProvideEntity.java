/*
 * Models a response holding a status code, a message and a list of facilitator contact records,
 * each with id, name, type, address, phone, image and coordinates. The nested class is static, so
 * FacilitatorBean instances are built on their own and handed over as a list through
 * setFacilitator. No method here checks, converts or derives any value.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

public class RuHu3ProvideEntity {


    private String code;
    private String message;
    /**
     * facilitator is null until set, so a caller must handle null separately from an empty list
     * before iterating.
     */
    private List<FacilitatorBean> facilitator;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FacilitatorBean> getFacilitator() {
        return facilitator;
    }

    public void setFacilitator(List<FacilitatorBean> facilitator) {
        this.facilitator = facilitator;
    }

    public static class FacilitatorBean {

        private String contactPhone;
        private String enterAddress;
        /**
         * enterUserId is a String here, unlike the int in EnterUserVoBean, so ids with leading
         * zeros or letters keep their exact form.
         */
        private String enterUserId;
        private String enterUserName;
        private int enterUserType;
        private String headImg;
        /**
         * Coordinates are primitive doubles and read 0.0 when never set.
         */
        private double latitude;
        private String linkmanId;
        private double longitude;

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getEnterAddress() {
            return enterAddress;
        }

        public void setEnterAddress(String enterAddress) {
            this.enterAddress = enterAddress;
        }

        public String getEnterUserId() {
            return enterUserId;
        }

        public void setEnterUserId(String enterUserId) {
            this.enterUserId = enterUserId;
        }

        public String getEnterUserName() {
            return enterUserName;
        }

        public void setEnterUserName(String enterUserName) {
            this.enterUserName = enterUserName;
        }

        public int getEnterUserType() {
            return enterUserType;
        }

        public void setEnterUserType(int enterUserType) {
            this.enterUserType = enterUserType;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getLinkmanId() {
            return linkmanId;
        }

        public void setLinkmanId(String linkmanId) {
            this.linkmanId = linkmanId;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
