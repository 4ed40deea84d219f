/*
 * Carries the payment string as one field plus five order identifiers, all as text. The identifier
 * fields, orderId to createTime, match those of PayWXInfo by name and type, but the two classes
 * share no supertype, so code that reads them from either answer must be written per class.
 */
package com.ralvivik.wuwu.entity;

/**
 * The server's answer to an Alipay payment request.
 */
public class PayAliInfo {

    /**
     * Kept whole; this class never splits or parses it.
     */
    private String orderStr;
    private String orderId;
    private String nodeId;
    private String batchId;
    private String goodTwoClass;
    private String createTime;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getGoodTwoClass() {
        return goodTwoClass;
    }

    public void setGoodTwoClass(String goodTwoClass) {
        this.goodTwoClass = goodTwoClass;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
