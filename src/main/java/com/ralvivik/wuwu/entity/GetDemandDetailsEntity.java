/*
 * Holds the response for a demand's recommendation. The root keeps one DataBean with a detail part
 * and a single goods part, read as getData().getDetail() and getData().getGoods(). The classes
 * only store references, and every field is a String or a bean that stays null until set. Detail
 * and goods are independent, so either may be present without the other.
 */
package com.ralvivik.wuwu.entity;

/**
 * Demand recommendation: {data:{detail:{recommend, enterType}, goods:{id, goodsOneClass,
 * thumbnail, goodsName, saleQuantity, serviceScore, goodsPrice}}}.
 */
public class GetDemandDetailsEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Recommendation text and enter type. enterType is held as a String, so comparing it
         * against numbers needs a text comparison with equals or parsing first.
         */
        private DetailBean detail;
        /**
         * Exactly one goods object here, not a list, unlike the list-based goods beans in
         * ManageRegisterEntity and FixedRecommEntity.
         */
        private GoodsBean goods;

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public static class DetailBean {

            private String recommend;
            private String enterType;

            public String getRecommend() {
                return recommend;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

            public String getEnterType() {
                return enterType;
            }

            public void setEnterType(String enterType) {
                this.enterType = enterType;
            }
        }

        /**
         * Goods summary. It names its picture field thumbnail where the other goods beans use
         * pic1, so shared display code must call the right getter for each type.
         */
        public static class GoodsBean {

            private String id;
            private String goodsOneClass;
            private String thumbnail;
            private String goodsName;
            private String saleQuantity;
            private String serviceScore;
            /**
             * Price kept as a String, like saleQuantity and serviceScore. Parse it before any
             * arithmetic.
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

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSaleQuantity() {
                return saleQuantity;
            }

            public void setSaleQuantity(String saleQuantity) {
                this.saleQuantity = saleQuantity;
            }

            public String getServiceScore() {
                return serviceScore;
            }

            public void setServiceScore(String serviceScore) {
                this.serviceScore = serviceScore;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }
        }
    }
}
