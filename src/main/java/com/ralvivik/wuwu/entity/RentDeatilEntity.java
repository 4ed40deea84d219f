/*
 * Holds the details of one listing as plain mutable state. Callers fill it field by field through
 * setters and read it back through getters, and no method computes, checks or converts anything.
 * Money, area, coordinates and identifiers are kept as text. Flags and category values are ints
 * that read 0 until set. Three parallel groups of area, price, reservation and sex-restriction
 * values, marked by the prefixes a, b and c, sit beside the listing-wide fields, together with a
 * contact block whose fields start with enter.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable makes Java serialization write every instance field. The lists stored
 * in imgList and picTitleList must therefore be serializable at runtime, or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and adding, removing or retyping a field makes previously serialized instances
 * unreadable.
 */
public class RentDeatilEntity implements Serializable {


    /**
     * Price-like values such as deposit, goodsPrice and realPrice are Strings. A value like
     * "1200.50" is stored verbatim, so any arithmetic needs the caller to parse it first, and null
     * means the value was never set.
     */
    private String deposit;
    private String id;
    private String goodsName;
    private String goodsPrice;
    private String leaseAddress;
    /**
     * Longitude and latitude are text here, while EnterUserVoBean and FacilitatorBean hold them as
     * double. Moving coordinates between those types and this one needs an explicit parse or
     * format, and a non-numeric string cannot be carried across.
     */
    private String longitude;
    private String realPrice;
    private String goodsViceName;
    private String metro;
    private String layer;
    private String layerSum;
    private String measure;
    private String room;
    private String office;
    /**
     * img and imgList are independent: setting one leaves the other untouched. A single image and
     * the image list can therefore disagree unless the caller fills both.
     */
    private String img;
    private String renovation;
    private String thumbnailImg;
    private String metroLine;
    private String orientation;
    private List<String> imgList;
    private String payStrategy;
    private String goodsId;
    private String latitude;
    private String description;
    private String distanceDescription;
    /**
     * enterUserId is a String here and in FacilitatorBean, but an int in ServiceGoodsBean and
     * EnterUserVoBean. Copying an id between these types needs Integer.parseInt or String.valueOf,
     * and an id with letters or leading zeros cannot go into the int forms unchanged.
     */
    private String enterUserId;
    /**
     * enterUserType is a primitive int, so a type that was never set reads 0 and cannot be told
     * apart from an explicit 0.
     */
    private int enterUserType;
    private String enterName;
    private String enterTelephone;
    private String enterPic;
    private String enterAddress;
    private String enterUserName;
    private String indoorConfiguration;//室内配置


    private String aAacreage;//面积
    private String aPrice;//价格
    private int aReserve;//预约
    private int aSex;//是否限性别

    /**
     * The b group repeats the four kinds of value in the a group, with the same types. Nothing
     * ties its entries to the a or c group, so each group is set and read on its own, and an unset
     * reservation or sex flag reads 0.
     */
    private String bAacreage;
    private String bPrice;
    private int bReserve;
    private int bSex;

    private String cAacreage;
    private String cPrice;
    private int cReserve;
    private int cSex;

    /**
     * belongType, goodsTwoClass, guard and isOnlineSign are ints that default to 0. This class
     * accepts any int for them and gives no meaning to particular values.
     */
    private int belongType;


    /**
     * strategyBind and payStrategy are separate strings; neither setter reads or changes the
     * other.
     */
    private String strategyBind;

    private int goodsTwoClass;

    private List<String> picTitleList;
    /**
     * picTitle and picTitleList are kept apart in the same way as img and imgList, so a single
     * title and the title list can differ.
     */
    private String picTitle;

    private int guard;

    private int isOnlineSign;

    public int getIsOnlineSign() {
        return isOnlineSign;
    }

    public void setIsOnlineSign(int isOnlineSign) {
        this.isOnlineSign = isOnlineSign;
    }

    public String getEnterUserName() {
        return enterUserName;
    }

    public void setEnterUserName(String enterUserName) {
        this.enterUserName = enterUserName;
    }

    /**
     * Under JavaBeans naming, the property named by getAAacreage and setAAacreage is AAacreage,
     * not the field name aAacreage, because a name whose first two letters are upper case is not
     * decapitalized. The same holds for every a, b and c accessor, for example getAPrice yielding
     * APrice.
     */
    public String getAAacreage() { return aAacreage; }

    public void setAAacreage(String AAacreage) { this.aAacreage = AAacreage; }

    public String getAPrice() { return aPrice; }

    public void setAPrice(String APrice) { this.aPrice = APrice; }

    public int getAReserve() {
        return aReserve;
    }

    public void setAReserve(int AReserve) {
        this.aReserve = AReserve;
    }

    public int getASex() {
        return aSex;
    }

    public void setASex(int ASex) {
        this.aSex = ASex;
    }

    public String getBAacreage() {
        return bAacreage;
    }

    public void setBAacreage(String BAacreage) {
        this.bAacreage = BAacreage;
    }

    public String getBPrice() {
        return bPrice;
    }

    public void setBPrice(String BPrice) {
        this.bPrice = BPrice;
    }

    public int getBReserve() {
        return bReserve;
    }

    public void setBReserve(int BReserve) {
        this.bReserve = BReserve;
    }

    public int getBSex() {
        return bSex;
    }

    public void setBSex(int BSex) {
        this.bSex = BSex;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public String getCAacreage() {
        return cAacreage;
    }

    public void setCAacreage(String CAacreage) {
        this.cAacreage = CAacreage;
    }

    public String getCPrice() {
        return cPrice;
    }

    public void setCPrice(String CPrice) {
        this.cPrice = CPrice;
    }

    public int getCReserve() {
        return cReserve;
    }

    public void setCReserve(int CReserve) {
        this.cReserve = CReserve;
    }

    public int getCSex() {
        return cSex;
    }

    public void setCSex(int CSex) {
        this.cSex = CSex;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistanceDescription() {
        return distanceDescription;
    }

    public void setDistanceDescription(String distanceDescription) {
        this.distanceDescription = distanceDescription;
    }

    public String getEnterAddress() {
        return enterAddress;
    }

    public void setEnterAddress(String enterAddress) {
        this.enterAddress = enterAddress;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getEnterPic() {
        return enterPic;
    }

    public void setEnterPic(String enterPic) {
        this.enterPic = enterPic;
    }

    public String getEnterTelephone() {
        return enterTelephone;
    }

    public void setEnterTelephone(String enterTelephone) {
        this.enterTelephone = enterTelephone;
    }

    public int getEnterUserType() { return enterUserType; }

    public void setEnterUserType(int enterUserType) { this.enterUserType = enterUserType; }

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

    public int getGoodsTwoClass() {
        return goodsTwoClass;
    }

    public void setGoodsTwoClass(int goodsTwoClass) {
        this.goodsTwoClass = goodsTwoClass;
    }

    public int getGuard() {
        return guard;
    }

    public void setGuard(int guard) {
        this.guard = guard;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the stored list itself rather than a copy. A caller that adds or removes items
     * therefore changes this entity's imgList, and the result is null if nothing was set.
     */
    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list show up
     * through getImgList.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getRenovation() {
        return renovation;
    }

    public void setRenovation(String renovation) {
        this.renovation = renovation;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLayerSum() {
        return layerSum;
    }

    public void setLayerSum(String layerSum) {
        this.layerSum = layerSum;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getGoodsViceName() {
        return goodsViceName;
    }

    public void setGoodsViceName(String goodsViceName) {
        this.goodsViceName = goodsViceName;
    }

    public String getLeaseAddress() {
        return leaseAddress;
    }

    public void setLeaseAddress(String leaseAddress) {
        this.leaseAddress = leaseAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getStrategyBind() {
        return strategyBind;
    }

    public void setStrategyBind(String strategyBind) {
        this.strategyBind = strategyBind;
    }

    public String getPayStrategy() {
        return payStrategy;
    }

    public void setPayStrategy(String payStrategy) {
        this.payStrategy = payStrategy;
    }


    public String getIndoorConfiguration() {
        return indoorConfiguration;
    }

    public void setIndoorConfiguration(String indoorConfiguration) {
        this.indoorConfiguration = indoorConfiguration;
    }

    /**
     * Returns the stored reference, as getImgList does, so edits to the returned list change this
     * entity and null means never set.
     */
    public List<String> getPicTitleList() {
        return picTitleList;
    }

    public void setPicTitleList(List<String> picTitleList) {
        this.picTitleList = picTitleList;
    }

    public String getMetroLine() {
        return metroLine;
    }

    public void setMetroLine(String metroLine) {
        this.metroLine = metroLine;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }


    public String getEnterUserId() {
        return enterUserId;
    }

    public void setEnterUserId(String enterUserId) {
        this.enterUserId = enterUserId;
    }
}
