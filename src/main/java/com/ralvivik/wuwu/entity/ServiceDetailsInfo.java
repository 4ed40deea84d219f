/*
 * Holds the details of one listed service: names, category numbers, pricing, five picture slots,
 * location, sales and rating figures, and status codes. The fields mix int, double and String
 * types, and each has a plain getter and setter with no validation or conversion. As a result,
 * unset ints read as 0, the score reads as 0.0 and strings read as null. Since no serialVersionUID
 * is declared, Java computes one from the fields, so changing them changes which older serialized
 * copies can still be read.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * Serializable, so the chat screen can take it as an Intent extra.
 */
public class ServiceDetailsInfo implements Serializable {
    /**
     * area is an int code, not text. An unset value reads as 0, which callers cannot tell apart
     * from a real 0.
     */
    private int area;
    private int belongType;
    private String className;
    private int collectionTotal;
    private String createDate;
    private String discountIds;
    private String enterName;
    private String enterUserId;
    /**
     * goodsAudit, goodsStatus and sysStatus are numeric codes whose meanings are not defined here.
     * Keep them as ints when comparing.
     */
    private int goodsAudit;
    private String goodsName;
    /**
     * The old price is an int while goodsPrice is a String (callers parse it with
     * Double.parseDouble), so the two cannot be compared directly.
     */
    private int goodsOldPrice;
    private int goodsOneClass;
    /**
     * Held as text, so any numeric use needs parsing, and a null or non-numeric value fails at
     * that point rather than when it is set here.
     */
    private String goodsPrice;
    private int goodsStatus;
    private int goodsTwoClass;
    private String goodsViceName;
    private String id;
    private String label;
    /**
     * latitude and longitude are ints, so they hold whole numbers only. Both default to 0 when
     * never set.
     */
    private int latitude;
    private int longitude;
    private String payStrategy;
    /**
     * pic1 to pic5 are five fixed slots rather than a list. Each may be null independently, so a
     * caller must check every slot; for example, pic2 can be null while pic3 is set.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pictureDetail;
    /**
     * saleQuantity and collectionTotal are int counters that are only stored here; nothing in this
     * class increments them.
     */
    private int saleQuantity;
    private String serviceCycle;
    private String serviceFlowId;
    private String servicePromise;
    /**
     * serviceScore is the only double, so fractional ratings survive. For example, 4.5 stays 4.5,
     * which an int field could not hold.
     */
    private double serviceScore;
    private String strategyBind;
    private int sysStatus;
    private String thumbnail;
    private String updateTime;

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDiscountIds() {
        return discountIds;
    }

    public void setDiscountIds(String discountIds) {
        this.discountIds = discountIds;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getEnterUserId() {
        return enterUserId;
    }

    public void setEnterUserId(String enterUserId) {
        this.enterUserId = enterUserId;
    }

    public int getGoodsAudit() {
        return goodsAudit;
    }

    public void setGoodsAudit(int goodsAudit) {
        this.goodsAudit = goodsAudit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public void setGoodsOldPrice(int goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
    }

    public int getGoodsOneClass() {
        return goodsOneClass;
    }

    public void setGoodsOneClass(int goodsOneClass) {
        this.goodsOneClass = goodsOneClass;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getGoodsTwoClass() {
        return goodsTwoClass;
    }

    public void setGoodsTwoClass(int goodsTwoClass) {
        this.goodsTwoClass = goodsTwoClass;
    }

    public String getGoodsViceName() {
        return goodsViceName;
    }

    public void setGoodsViceName(String goodsViceName) {
        this.goodsViceName = goodsViceName;
    }

    /**
     * id is a String even though many numeric fields here are ints, so compare ids with equals.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public String getPayStrategy() {
        return payStrategy;
    }

    public void setPayStrategy(String payStrategy) {
        this.payStrategy = payStrategy;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public String getPictureDetail() {
        return pictureDetail;
    }

    public void setPictureDetail(String pictureDetail) {
        this.pictureDetail = pictureDetail;
    }

    public int getSaleQuantity() {
        return saleQuantity;
    }

    public void setSaleQuantity(int saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public String getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(String serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public String getServiceFlowId() {
        return serviceFlowId;
    }

    public void setServiceFlowId(String serviceFlowId) {
        this.serviceFlowId = serviceFlowId;
    }

    public String getServicePromise() {
        return servicePromise;
    }

    public void setServicePromise(String servicePromise) {
        this.servicePromise = servicePromise;
    }

    /**
     * Returns the raw double; any rounding for display is left to callers.
     */
    public double getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(double serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getStrategyBind() {
        return strategyBind;
    }

    public void setStrategyBind(String strategyBind) {
        this.strategyBind = strategyBind;
    }

    public int getSysStatus() {
        return sysStatus;
    }

    public void setSysStatus(int sysStatus) {
        this.sysStatus = sysStatus;
    }

    /**
     * thumbnail is stored apart from pic1 to pic5, and setting one never changes the others.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Like createDate, updateTime is kept as unparsed text.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
