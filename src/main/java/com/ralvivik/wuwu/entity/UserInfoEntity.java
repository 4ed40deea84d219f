/*
 * Holds one user's profile as returned by a lookup by user id, with flat fields plus two nested
 * beans and a list of LabelsEntity. The outer class and the nested beans only store values through
 * getters and setters. Nothing validates, converts or links them, so a missing nested object or
 * list stays null. The nested classes are static, so they can be created without an outer
 * UserInfoEntity instance.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * 通过用户ID，查询用户详情 --json 请求返回的实体类
 */

public class UserInfoEntity {

    private String account;
    private String area;
    private String avatarUrl;
    /**
     * bindQq, bindWeibo and bindWeixin are ints, while hasAuth and hasPassword are Strings.
     * Compare the first three numerically and the last two with equals.
     */
    private int bindQq;
    private int bindWeibo;
    private int bindWeixin;
    private String birthdate;
    private String city;
    private String educationDegree;
    /**
     * firstLogin and menberLevel default to 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int firstLogin;
    private String hasAuth;
    private String hasPassword;
    private int menberLevel;
    private String nickname;
    private String phone;
    /**
     * primaryId is an int and userId is a String. They are two separate identifiers, and nothing
     * here keeps them consistent.
     */
    private int primaryId;
    private String province;
    private UserBaiChuanInfoBean userBaiChuanInfo;
    private String userId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getBindQq() {
        return bindQq;
    }

    public void setBindQq(int bindQq) {
        this.bindQq = bindQq;
    }

    public int getBindWeibo() {
        return bindWeibo;
    }

    public void setBindWeibo(int bindWeibo) {
        this.bindWeibo = bindWeibo;
    }

    public int getBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(int bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEducationDegree() {
        return educationDegree;
    }

    public void setEducationDegree(String educationDegree) {
        this.educationDegree = educationDegree;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(String hasAuth) {
        this.hasAuth = hasAuth;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getMenberLevel() {
        return menberLevel;
    }

    public void setMenberLevel(int menberLevel) {
        this.menberLevel = menberLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the stored nested object itself, so changes made through it show up in this profile.
     * Returns null when it was never set.
     */
    public UserBaiChuanInfoBean getUserBaiChuanInfo() {
        return userBaiChuanInfo;
    }

    public void setUserBaiChuanInfo(UserBaiChuanInfoBean userBaiChuanInfo) {
        this.userBaiChuanInfo = userBaiChuanInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ValidUserInfoBean getValidUserInfo() {
        return validUserInfo;
    }

    public void setValidUserInfo(ValidUserInfoBean validUserInfo) {
        this.validUserInfo = validUserInfo;
    }

    /**
     * Returns the stored list reference, not a copy, so adding to or clearing it changes this
     * object. The list is null until it is set.
     */
    public List<LabelsEntity> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelsEntity> labelList) {
        this.labelList = labelList;
    }

    /**
     * These fields are declared after their accessors, which Java allows. Both start null like the
     * other object fields.
     */
    private ValidUserInfoBean validUserInfo;
    private List<LabelsEntity> labelList;

    /**
     * This nested bean has its own userId, separate from the outer userId, and nothing copies one
     * into the other.
     */
    public static class UserBaiChuanInfoBean {

        private String bcPassword;
        private String bcUserId;
        /**
         * customerServiceAccount and groupAdminAccount are only stored strings; this class makes
         * no use of them.
         */
        private String customerServiceAccount;
        private String groupAdminAccount;
        private String userId;

        public String getBcPassword() {
            return bcPassword;
        }

        public void setBcPassword(String bcPassword) {
            this.bcPassword = bcPassword;
        }

        public String getBcUserId() {
            return bcUserId;
        }

        public void setBcUserId(String bcUserId) {
            this.bcUserId = bcUserId;
        }

        public String getCustomerServiceAccount() {
            return customerServiceAccount;
        }

        public void setCustomerServiceAccount(String customerServiceAccount) {
            this.customerServiceAccount = customerServiceAccount;
        }

        public String getGroupAdminAccount() {
            return groupAdminAccount;
        }

        public void setGroupAdminAccount(String groupAdminAccount) {
            this.groupAdminAccount = groupAdminAccount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Nested bean holding idCard, realName and two status strings. validStatus and validType have
     * no allowed values defined here, so compare them with equals.
     */
    public static class ValidUserInfoBean {

        private String idCard;
        private String realName;
        private String validStatus;
        private String validType;

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getValidStatus() {
            return validStatus;
        }

        public void setValidStatus(String validStatus) {
            this.validStatus = validStatus;
        }

        /**
         * Returns the text as stored, or null if it was never set.
         */
        public String getValidType() {
            return validType;
        }

        public void setValidType(String validType) {
            this.validType = validType;
        }
    }
}
