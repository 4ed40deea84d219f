/*
 * Holds one order as mostly string fields, two int class codes, a list of stage payments and one
 * tracking object that nests a service flow node. All these classes implement Serializable so the
 * whole graph can be written as one extra; none declares serialVersionUID, so adding or removing a
 * field changes the value the JVM computes. The classes only store values; getters return the
 * stored objects and lists themselves, not copies.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The details of one order. Serializable: it is handed to the chat screen as an extra.
 * craeteTime (sic) is the JSON key the callers read.
 */
public class OrderDetailsInfo implements Serializable {

    /**
     * orderId and goodsId are strings; goodsId here and goodsId in each stage are separate fields,
     * and nothing ties them together.
     */
    private String orderId;
    private String goodsId;
    private String goodsName;
    /**
     * Prices and money amounts here are strings, so any sum or comparison needs the caller to
     * parse them first.
     */
    private String goodsPrice;
    private String thumbnail;
    private String pic;
    private String serviceDemand;
    private String buyerContact;
    private String craeteTime;
    /**
     * payType, payTime and orderStatus are text with no checks; this class does not derive a
     * status from the pay fields.
     */
    private String payType;
    private String payTime;
    private String orderStatus;
    private String orderFund;
    /**
     * redPacketMoney and activityMoney sit beside orderFund as separate strings; nothing here
     * subtracts them from any total.
     */
    private String redPacketMoney;
    private String activityMoney;
    /**
     * needPayNextStage is a String, not a boolean, so a reader compares its text.
     */
    private String needPayNextStage;
    /**
     * linkmanId and contactPhone are kept as text and may be null when never set.
     */
    private String linkmanId;
    private String contactPhone;
    /**
     * The two class codes are ints that default to 0 when unset, so an absent code reads as 0.
     */
    private int goodsOneClass;
    private int goodsTwoClass;
    /**
     * Null when never set; the getter returns this same list, so a reader checks for null before
     * iterating.
     */
    private List<StagePaymentBean> stagePayment;
    /**
     * A single tracking object, not a list; null when unset.
     */
    private SubRepairOrderTrackingBean subRepairOrderTracking;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getServiceDemand() {
        return serviceDemand;
    }

    public void setServiceDemand(String serviceDemand) {
        this.serviceDemand = serviceDemand;
    }

    public String getBuyerContact() {
        return buyerContact;
    }

    public void setBuyerContact(String buyerContact) {
        this.buyerContact = buyerContact;
    }

    public String getCraeteTime() {
        return craeteTime;
    }

    public void setCraeteTime(String craeteTime) {
        this.craeteTime = craeteTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderFund() {
        return orderFund;
    }

    public void setOrderFund(String orderFund) {
        this.orderFund = orderFund;
    }

    public String getRedPacketMoney() {
        return redPacketMoney;
    }

    public void setRedPacketMoney(String redPacketMoney) {
        this.redPacketMoney = redPacketMoney;
    }

    public String getActivityMoney() {
        return activityMoney;
    }

    public void setActivityMoney(String activityMoney) {
        this.activityMoney = activityMoney;
    }

    public String getNeedPayNextStage() {
        return needPayNextStage;
    }

    public void setNeedPayNextStage(String needPayNextStage) {
        this.needPayNextStage = needPayNextStage;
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

    public int getGoodsOneClass() {
        return goodsOneClass;
    }

    public void setGoodsOneClass(int goodsOneClass) {
        this.goodsOneClass = goodsOneClass;
    }

    public int getGoodsTwoClass() {
        return goodsTwoClass;
    }

    public void setGoodsTwoClass(int goodsTwoClass) {
        this.goodsTwoClass = goodsTwoClass;
    }

    public List<StagePaymentBean> getStagePayment() {
        return stagePayment;
    }

    public void setStagePayment(List<StagePaymentBean> stagePayment) {
        this.stagePayment = stagePayment;
    }

    public SubRepairOrderTrackingBean getSubRepairOrderTracking() {
        return subRepairOrderTracking;
    }

    public void setSubRepairOrderTracking(SubRepairOrderTrackingBean subRepairOrderTracking) {
        this.subRepairOrderTracking = subRepairOrderTracking;
    }

    /**
     * One payment stage; Serializable because the outer list is written with the order, and each
     * element must be serializable too or writing fails with NotSerializableException.
     */
    public static class StagePaymentBean implements Serializable {

        /**
         * index is text, not an int, so sorting stages by it would compare strings, where "10"
         * comes before "2".
         */
        private String index;
        private String nodeName;
        private String goodsId;
        private String payAmount;
        /**
         * payPercent is the one int in a stage; an unset value reads 0, while payAmount beside it
         * stays text.
         */
        private int payPercent;
        private String payStatus;
        private String payWay;
        private String payTime;
        /**
         * serialNum is text, so any leading zeros it carries are kept.
         */
        private String serialNum;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public int getPayPercent() {
            return payPercent;
        }

        public void setPayPercent(int payPercent) {
            this.payPercent = payPercent;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }
    }

    /**
     * Tracking of a sub repair order: its id, a current status as text, and one service flow node;
     * Serializable for the same reason as the stage class.
     */
    public static class SubRepairOrderTrackingBean implements Serializable {

        private String subRepairOrderId;
        private String currentStatus;
        /**
         * Null when unset, so reading nodeDesc takes two null checks: this tracking object, then
         * this field.
         */
        private ServiceFlowTrackingBean serviceFlowTracking;

        public String getSubRepairOrderId() {
            return subRepairOrderId;
        }

        public void setSubRepairOrderId(String subRepairOrderId) {
            this.subRepairOrderId = subRepairOrderId;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        public ServiceFlowTrackingBean getServiceFlowTracking() {
            return serviceFlowTracking;
        }

        public void setServiceFlowTracking(ServiceFlowTrackingBean serviceFlowTracking) {
            this.serviceFlowTracking = serviceFlowTracking;
        }

        /**
         * Static and Serializable, three levels below the order; one node holds a description and
         * a completion time, both as text.
         */
        public static class ServiceFlowTrackingBean implements Serializable {

            private String nodeDesc;
            /**
             * completedTime is a string; nothing here parses it into a date.
             */
            private String completedTime;

            public String getNodeDesc() {
                return nodeDesc;
            }

            public void setNodeDesc(String nodeDesc) {
                this.nodeDesc = nodeDesc;
            }

            public String getCompletedTime() {
                return completedTime;
            }

            public void setCompletedTime(String completedTime) {
                this.completedTime = completedTime;
            }
        }
    }
}
