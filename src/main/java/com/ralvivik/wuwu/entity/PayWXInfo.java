/*
 * Carries the six fields a WeChat app payment needs, all as text, followed by the same five order
 * identifiers PayAliInfo has. It holds no logic: values go in through the setters or a field-name
 * mapper and come out unchanged.
 */
package com.ralvivik.wuwu.entity;

/**
 * The server's answer to a WeChat payment request.
 */
public class PayWXInfo {

    /**
     * appid through sign are six separate strings; timestamp is text too, so it passes on exactly
     * as received, with no number formatting or time-zone change.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * sign is stored as received; this class neither computes it nor checks it against the other
     * fields.
     */
    private String sign;
    private String orderId;
    private String nodeId;
    private String batchId;
    private String goodTwoClass;
    /**
     * createTime is plain text; any date logic has to parse it first.
     */
    private String createTime;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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
