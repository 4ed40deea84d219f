/*
 * Wraps a provider's home page in one data field whose DataBean holds a follow flag, two counts, a
 * list of goods summaries and a FacilitatorBean with the provider's profile, location, contact and
 * six picture fields. Every class is a plain holder: setters store references as given and getters
 * hand them back, with no copying, parsing or checks. A caller walks getData(), then
 * getFacilitator() or getGoods(), and must null-check each step, because any object left unset
 * stays null.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * A service provider's home page: its details, counts and a page of its goods.
 */
public class ServiceProvidersEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isAttention is 1 when the user follows the provider.
     */
    public static class DataBean {

        /**
         * Left unset, isAttention stays 0, which is not the following value 1.
         */
        private int isAttention;
        /**
         * goodsAmount and caseAmount are counts held apart from the goods list. Nothing ties
         * goodsAmount to goods.size(), so the list may hold 3 items while goodsAmount is 20.
         */
        private int goodsAmount;
        private int caseAmount;
        /**
         * setGoods stores the list reference itself, so later changes to the caller's list show
         * through getGoods(). An unset list is null, which a caller must handle apart from an
         * empty one.
         */
        private List<GoodsBean> goods;
        private FacilitatorBean facilitator;

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(int goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public int getCaseAmount() {
            return caseAmount;
        }

        public void setCaseAmount(int caseAmount) {
            this.caseAmount = caseAmount;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public FacilitatorBean getFacilitator() {
            return facilitator;
        }

        public void setFacilitator(FacilitatorBean facilitator) {
            this.facilitator = facilitator;
        }

        /**
         * A summary of one goods item for the provider's list: id, class, one picture, name and
         * price, all as text.
         */
        public static class GoodsBean {

            private String id;
            private String goodsOneClass;
            private String pic1;
            private String goodsName;
            /**
             * The price is text, so parse it before sorting or summing.
             */
            private String goodsPrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoodsOneClass() {
                return goodsOneClass;
            }

            public void setGoodsOneClass(String goodsOneClass) {
                this.goodsOneClass = goodsOneClass;
            }

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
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
        }

        /**
         * provinceNmae and cityNmae (sic) are the JSON keys the callers read. enterUserType 1 is a person,
         * anything else a company.
         */
        public static class FacilitatorBean {

            private String id;
            /**
             * headImg and enterUserHeadImg are two independent image fields. Nothing here picks
             * one or falls back to the other when one is null.
             */
            private String headImg;
            private String enterUserHeadImg;
            private String enterUserName;
            /**
             * Left unset, enterUserType stays 0, which is not 1 and so falls on the company side
             * of the rule above.
             */
            private int enterUserType;
            /**
             * A count stored as given. It reads 0 both when unset and when truly zero.
             */
            private int enterUserConcernsNum;
            /**
             * Province and city are free text, and no link between them is checked.
             */
            private String provinceNmae;
            private String cityNmae;
            private String enterUserRemark;
            /**
             * enterAddress is free text kept apart from the coordinates, and nothing keeps the two
             * in step.
             */
            private String enterAddress;
            /**
             * latitude and longitude are doubles defaulting to 0.0, so a caller cannot tell an
             * unset position from a real point at 0.0, 0.0.
             */
            private double latitude;
            private double longitude;
            /**
             * contactPhone is text, so leading zeros and a plus sign survive as given.
             */
            private String contactPhone;
            private String linkmanId;
            /**
             * There are six picture fields, pic1 to pic6, and each may be null. The goods summary
             * above has only pic1.
             */
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String pic5;
            private String pic6;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getEnterUserHeadImg() {
                return enterUserHeadImg;
            }

            public void setEnterUserHeadImg(String enterUserHeadImg) {
                this.enterUserHeadImg = enterUserHeadImg;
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

            public int getEnterUserConcernsNum() {
                return enterUserConcernsNum;
            }

            public void setEnterUserConcernsNum(int enterUserConcernsNum) {
                this.enterUserConcernsNum = enterUserConcernsNum;
            }

            public String getProvinceNmae() {
                return provinceNmae;
            }

            public void setProvinceNmae(String provinceNmae) {
                this.provinceNmae = provinceNmae;
            }

            public String getCityNmae() {
                return cityNmae;
            }

            public void setCityNmae(String cityNmae) {
                this.cityNmae = cityNmae;
            }

            public String getEnterUserRemark() {
                return enterUserRemark;
            }

            public void setEnterUserRemark(String enterUserRemark) {
                this.enterUserRemark = enterUserRemark;
            }

            public String getEnterAddress() {
                return enterAddress;
            }

            public void setEnterAddress(String enterAddress) {
                this.enterAddress = enterAddress;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public String getLinkmanId() {
                return linkmanId;
            }

            public void setLinkmanId(String linkmanId) {
                this.linkmanId = linkmanId;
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

            public String getPic6() {
                return pic6;
            }

            public void setPic6(String pic6) {
                this.pic6 = pic6;
            }
        }
    }
}
