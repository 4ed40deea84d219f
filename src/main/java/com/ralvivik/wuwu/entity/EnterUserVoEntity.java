/*
 * Holds the seller details attached to a goods: head image, name, type, address, linkman id and
 * phone. Every field is text except enterUserType, an int.
 */
package com.ralvivik.wuwu.entity;

/**
 * Shop of a goods ("enterUserVo"): {headImg, enterUserName, enterUserType, enterAddress,
 * linkmanId, contactPhone}.
 */
public class EnterUserVoEntity {

    private String headImg;
    private String enterUserName;
    /**
     * An int defaults to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int enterUserType;
    private String enterAddress;
    private String linkmanId;
    /**
     * Kept as a String so leading zeros or a plus sign survive, which a numeric type would drop.
     */
    private String contactPhone;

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

    public int getEnterUserType() {
        return enterUserType;
    }

    public void setEnterUserType(int enterUserType) {
        this.enterUserType = enterUserType;
    }

    public String getEnterAddress() {
        return enterAddress;
    }

    public void setEnterAddress(String enterAddress) {
        this.enterAddress = enterAddress;
    }

    public String getLinkmanId() {
        return linkmanId;
    }

    public void setLinkmanId(String linkmanId) {
        this.linkmanId = linkmanId;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
