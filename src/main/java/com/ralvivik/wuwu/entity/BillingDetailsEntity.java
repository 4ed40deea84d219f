/*
 * Carries one billing record as nine string fields with getters and setters and no logic. Because
 * it is Serializable, the whole record can be passed as a unit, for instance in a Bundle.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * One billing record: {orderId, batchId, goodsName, faclName, orderFund, orderStatus, payType,
 * payTime, createTime}.
 */
public class BillingDetailsEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * changing fields then makes earlier serialized copies unreadable.
     */
    private String batchId;
    private String createTime;
    private String faclName;
    private String goodsName;
    /**
     * orderFund is a string, not a number, so sums or comparisons need parsing first. An amount
     * that was never set stays null.
     */
    private String orderFund;
    private String orderId;
    /**
     * orderStatus and payType are opaque strings here. This class gives none of their codes a
     * meaning.
     */
    private String orderStatus;
    private String payTime;
    private String payType;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFaclName() {
        return faclName;
    }

    public void setFaclName(String faclName) {
        this.faclName = faclName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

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
}
