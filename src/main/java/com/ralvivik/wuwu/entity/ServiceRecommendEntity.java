/*
 * Wraps one recommendation in a data field whose DataBean carries a reason text, an enterType
 * string and one GoodsBean summary with id, class, thumbnail, name, sales, score and price. All
 * classes are plain holders whose getters return what setters stored. Nothing converts the text
 * fields or validates enterType.
 */
package com.ralvivik.wuwu.entity;

/**
 * A recommended service with the reason for it.
 */
public class ServiceRecommendEntity {

    /**
     * This reference is null until set, so check getData() before reading the reason or the goods.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * enterType "1", "2" or "3" picks the integral, skills or school list.
     */
    public static class DataBean {

        private String recommendReason;
        /**
         * enterType is a String, so a caller matches it as text, as in "2".equals(enterType). An
         * unset value is null and, with the constant first, matches none of the three choices
         * without throwing.
         */
        private String enterType;
        /**
         * This is a single goods item, not a list, and it is null until set.
         */
        private GoodsBean goods;

        public String getRecommendReason() {
            return recommendReason;
        }

        public void setRecommendReason(String recommendReason) {
            this.recommendReason = recommendReason;
        }

        public String getEnterType() {
            return enterType;
        }

        public void setEnterType(String enterType) {
            this.enterType = enterType;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public static class GoodsBean {

            private String id;
            private String goodsOneClass;
            private String thumbnail;
            private String goodsName;
            /**
             * saleQuantity and serviceScore are text: a count like 120 is held as "120" and must
             * be parsed, and the caller must handle null or non-numeric input.
             */
            private String saleQuantity;
            private String serviceScore;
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
