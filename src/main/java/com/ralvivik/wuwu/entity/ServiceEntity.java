/*
 * Carries one service goods item as flat mutable fields: identity, an int area, class, names,
 * current and old price, five picture fields and a detail string. Getters return exactly what
 * setters stored. Nothing is parsed, so pictureDetail stays raw text until a caller decodes it.
 */
package com.ralvivik.wuwu.entity;

/**
 * One service goods item. pictureDetail is itself a JSON string.
 */
public class ServiceEntity {

    private String id;
    /**
     * area is the only int here. Left unset it reads as 0, which cannot be told apart from a real
     * 0.
     */
    private int area;
    private String goodsOneClass;
    private String goodsName;
    private String goodsViceName;
    /**
     * Both prices are text. Comparing them as strings orders "9" after "10", so parse them before
     * any arithmetic or comparison.
     */
    private String goodsPrice;
    private String goodsOldPrice;
    /**
     * These are five separate picture fields rather than a list. Any of them may be null, and a
     * caller collecting them must skip the nulls itself.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String pictureDetail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getGoodsOneClass() {
        return goodsOneClass;
    }

    public void setGoodsOneClass(String goodsOneClass) {
        this.goodsOneClass = goodsOneClass;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsViceName() {
        return goodsViceName;
    }

    public void setGoodsViceName(String goodsViceName) {
        this.goodsViceName = goodsViceName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsOldPrice() {
        return goodsOldPrice;
    }

    public void setGoodsOldPrice(String goodsOldPrice) {
        this.goodsOldPrice = goodsOldPrice;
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
}
