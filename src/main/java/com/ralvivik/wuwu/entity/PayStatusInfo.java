/*
 * Carries one order and its payment state as twenty-two text fields and lets Android pass it
 * between components as a Parcelable. writeToParcel writes every field with writeString in
 * declaration order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads
 * them back in that same order, so the two lists must stay aligned field for field. Setters store
 * values exactly as given, with no parsing or checks, so amounts, counts and times stay plain
 * strings.
 */
package com.ralvivik.wuwu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PayStatusInfo implements Parcelable {

    /**
     * Every field is a String, including the ones that read as numbers or times. An object built
     * with the no-argument constructor has all of them null.
     */
    private String batchId;
    private String buyerAccount;
    private String buyerContact;
    private String buyerId;
    private String createTime;
    private String faclId;
    private String faclName;
    private String goodsId;
    private String goodsName;
    private String goodsNum;
    private String goodsType;
    /**
     * orderFund and payFund are separate strings. Nothing here compares them or converts either to
     * a number, so any arithmetic is left to callers.
     */
    private String orderFund;
    private String orderId;
    private String orderStatus;
    private String orderType;
    private String payFund;
    private String payStatus;
    private String payTime;
    private String payType;
    private String serviceDemand;
    private String sysStatus;
    private String updateTime;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public String getBuyerContact() {
        return buyerContact;
    }

    public void setBuyerContact(String buyerContact) {
        this.buyerContact = buyerContact;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFaclId() {
        return faclId;
    }

    public void setFaclId(String faclId) {
        this.faclId = faclId;
    }

    public String getFaclName() {
        return faclName;
    }

    public void setFaclName(String faclName) {
        this.faclName = faclName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * Returns the raw text as it was set or unparcelled. Parse it where a numeric value is needed,
     * and expect null if it was never set.
     */
    public String getOrderFund() {
        return orderFund;
    }

    public void setOrderFund(String orderFund) {
        this.orderFund = orderFund;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayFund() {
        return payFund;
    }

    public void setPayFund(String payFund) {
        this.payFund = payFund;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getServiceDemand() {
        return serviceDemand;
    }

    public void setServiceDemand(String serviceDemand) {
        this.serviceDemand = serviceDemand;
    }

    public String getSysStatus() {
        return sysStatus;
    }

    public void setSysStatus(String sysStatus) {
        this.sysStatus = sysStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Android rebuilds objects from a Parcel through this creator. It must stay a public static
     * final field named CREATOR, or unparcelling this class fails.
     */
    public static final Creator<PayStatusInfo> CREATOR = new Creator<PayStatusInfo>() {
        @Override
        public PayStatusInfo createFromParcel(Parcel source) {
            return new PayStatusInfo(source);
        }

        @Override
        public PayStatusInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new PayStatusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors, which fits because every
        // field is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. Inserting, removing or reordering a line here
        // without the same change in the Parcel constructor shifts every later field by one slot.
        // writeString accepts null, and readString gives null back for it.
        dest.writeString(batchId);
        dest.writeString(buyerAccount);
        dest.writeString(buyerContact);
        dest.writeString(buyerId);
        dest.writeString(createTime);
        dest.writeString(faclId);
        dest.writeString(faclName);
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsNum);
        dest.writeString(goodsType);
        dest.writeString(orderFund);
        dest.writeString(orderId);
        dest.writeString(orderStatus);
        dest.writeString(orderType);
        dest.writeString(payFund);
        dest.writeString(payStatus);
        dest.writeString(payTime);
        dest.writeString(payType);
        dest.writeString(serviceDemand);
        dest.writeString(sysStatus);
        // updateTime is the twenty-second and last string, and the reader must consume exactly
        // this many.
        dest.writeString(updateTime);
    }

    /**
     * Leaves all twenty-two fields null until setters fill them.
     */
    public PayStatusInfo() {
    }

    /**
     * Reads the strings in the exact order writeToParcel wrote them. For example, the thirteenth
     * read goes to orderId because orderId is the thirteenth write. The constructor is protected,
     * so code outside the package that is not a subclass has to go through CREATOR.
     */
    protected PayStatusInfo(Parcel in) {
        this.batchId = in.readString();
        this.buyerAccount = in.readString();
        this.buyerContact = in.readString();
        this.buyerId = in.readString();
        this.createTime = in.readString();
        this.faclId = in.readString();
        this.faclName = in.readString();
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.goodsNum = in.readString();
        this.goodsType = in.readString();
        this.orderFund = in.readString();
        this.orderId = in.readString();
        this.orderStatus = in.readString();
        this.orderType = in.readString();
        this.payFund = in.readString();
        // payStatus is the seventeenth value in both lists. A read missing or added above this
        // line would hand it payFund's or payTime's text instead.
        this.payStatus = in.readString();
        this.payTime = in.readString();
        this.payType = in.readString();
        this.serviceDemand = in.readString();
        this.sysStatus = in.readString();
        this.updateTime = in.readString();
    }
}
