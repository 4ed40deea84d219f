/*
 * Wraps the goods in two levels, data and then list, so a caller reaches the items through
 * getData().getList(); either level is null when absent. Each item holds seven text fields and no
 * logic.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The goods a red packet can be used on.
 */
public class RedGoodsListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        /**
         * Hands out the stored list itself, not a copy; changing it changes this entity.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            /**
             * goodsOneClass is stored as a string and not interpreted here.
             */
            private String goodsOneClass;
            private String pic1;
            private String goodsName;
            /**
             * saleQuantity, serviceScore and goodsPrice are text: compared as strings, "9" sorts
             * after "10", so numeric sorting or sums must parse them first.
             */
            private String saleQuantity;
            private String serviceScore;
            /**
             * goodsPrice stays text so it shows as sent, with no rounding.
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
