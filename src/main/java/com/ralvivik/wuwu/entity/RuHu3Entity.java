/*
 * Models a response that pairs a status code string with a list of service goods, each carrying
 * its own nested contact record. The two nested classes are static, so a ServiceGoodsBean or
 * EnterUserVoBean can be created without an outer RuHu3Entity instance. The graph is built
 * top-down: ServiceGoodsBean objects go into serviceGoods, and each one gets an EnterUserVoBean
 * through setEnterUserVo. Every class here only stores and returns values.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

public class RuHu3Entity {


    /**
     * code is a String, so checking a status means a String equals comparison rather than an int
     * comparison, and null means no code was set.
     */
    private String code;
    /**
     * serviceGoods is null until set, so iterating it without a null check throws
     * NullPointerException. An absent list and an empty list are different states.
     */
    private List<ServiceGoodsBean> serviceGoods;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list reference, not a copy, so changes made through it alter this
     * response.
     */
    public List<ServiceGoodsBean> getServiceGoods() {
        return serviceGoods;
    }

    public void setServiceGoods(List<ServiceGoodsBean> serviceGoods) {
        this.serviceGoods = serviceGoods;
    }

    /**
     * One goods entry. Its counts, statuses and ids are primitives that read 0 when absent, its
     * text fields read null, and its nested contact record is null until setEnterUserVo is called.
     */
    public static class ServiceGoodsBean {


        private int area;
        private String className;
        /**
         * collectionTotal and collectionTotalVirtual are separate ints that are never combined
         * here. A caller wanting a combined figure, say 10 and 5 giving 15, reads both getters and
         * adds them itself.
         */
        private int collectionTotal;
        private int collectionTotalVirtual;
        /**
         * createDate is kept exactly as given and is never parsed, as is updateTime. Ordering
         * entries by time means parsing the strings first, in whatever format the setter received.
         */
        private String createDate;
        /**
         * discountIds and discountNames are two separate strings. Nothing here splits them or
         * checks that the ids and names line up.
         */
        private String discountIds;
        private String discountNames;
        /**
         * enterUserId is also held inside EnterUserVoBean. The two setters are independent, so
         * nothing keeps the outer and nested ids equal.
         */
        private int enterUserId;
        private EnterUserVoBean enterUserVo;
        private int goodsAudit;
        private String goodsName;
        /**
         * goodsOldPrice is an int while goodsPrice is a double. An old price such as 99.9 cannot
         * be stored here without losing the fraction, and comparing the two promotes the int to
         * double.
         */
        private int goodsOldPrice;
        private String goodsOneClass;
        private double goodsPrice;
        private int goodsStatus;
        private int goodsTwoClass;
        private String goodsViceName;
        private String id;
        private int integration;
        private int isOnlineSign;
        private String label;
        private String payStrategy;
        /**
         * Images sit in five fixed slots, pic1 to pic5, rather than a list. A sixth image has no
         * place, unused slots stay null, and a caller collecting them must read each getter in
         * turn.
         */
        private String pic1;
        private String pic2;
        private String pic3;
        private String pic4;
        private String pic5;
        /**
         * saleQuantity and saleQuantityVirtual are kept apart in the same way as the collection
         * counts, and neither setter touches the other.
         */
        private int saleQuantity;
        private int saleQuantityVirtual;
        private String serviceFlowId;
        private String servicePromise;
        /**
         * serviceScore is a double and reads 0.0 when never set, which is indistinguishable from a
         * real score of zero.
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

        public int getCollectionTotalVirtual() {
            return collectionTotalVirtual;
        }

        public void setCollectionTotalVirtual(int collectionTotalVirtual) {
            this.collectionTotalVirtual = collectionTotalVirtual;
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

        public String getDiscountNames() {
            return discountNames;
        }

        public void setDiscountNames(String discountNames) {
            this.discountNames = discountNames;
        }

        public int getEnterUserId() {
            return enterUserId;
        }

        public void setEnterUserId(int enterUserId) {
            this.enterUserId = enterUserId;
        }

        public EnterUserVoBean getEnterUserVo() {
            return enterUserVo;
        }

        public void setEnterUserVo(EnterUserVoBean enterUserVo) {
            this.enterUserVo = enterUserVo;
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

        public String getGoodsOneClass() {
            return goodsOneClass;
        }

        public void setGoodsOneClass(String goodsOneClass) {
            this.goodsOneClass = goodsOneClass;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIntegration() {
            return integration;
        }

        public void setIntegration(int integration) {
            this.integration = integration;
        }

        public int getIsOnlineSign() {
            return isOnlineSign;
        }

        public void setIsOnlineSign(int isOnlineSign) {
            this.isOnlineSign = isOnlineSign;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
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

        public int getSaleQuantity() {
            return saleQuantity;
        }

        public void setSaleQuantity(int saleQuantity) {
            this.saleQuantity = saleQuantity;
        }

        public int getSaleQuantityVirtual() {
            return saleQuantityVirtual;
        }

        public void setSaleQuantityVirtual(int saleQuantityVirtual) {
            this.saleQuantityVirtual = saleQuantityVirtual;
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

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Carries the same field names as FacilitatorBean in RuHu3ProvideEntity but is an
         * unrelated type, and it stores enterUserId as an int rather than a String. Converting
         * between the two means copying each field and parsing or formatting the id.
         */
        public static class EnterUserVoBean {

            private String contactPhone;
            private String enterAddress;
            private int enterUserId;
            private String enterUserName;
            private int enterUserType;
            private String headImg;
            /**
             * latitude and longitude are primitive doubles, so an unset coordinate reads 0.0,
             * itself a valid position, instead of null.
             */
            private double latitude;
            /**
             * linkmanId is text while enterUserId in the same class is an int, so the two ids need
             * different handling when compared or copied.
             */
            private String linkmanId;
            private double longitude;

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public String getEnterAddress() {
                return enterAddress;
            }

            public void setEnterAddress(String enterAddress) {
                this.enterAddress = enterAddress;
            }

            public int getEnterUserId() {
                return enterUserId;
            }

            public void setEnterUserId(int enterUserId) {
                this.enterUserId = enterUserId;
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

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public String getLinkmanId() {
                return linkmanId;
            }

            public void setLinkmanId(String linkmanId) {
                this.linkmanId = linkmanId;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

        }
    }
}
