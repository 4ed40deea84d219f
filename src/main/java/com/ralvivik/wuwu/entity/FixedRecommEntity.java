/*
 * Holds a list of recommended-goods groups. Each group wraps a page whose data list carries the
 * goods rows, so a row is reached through getList(), then ListBean.getPageBean(), then getData(),
 * then the element. Every level is a plain reference that stays null until set, and getters return
 * the stored objects, not copies. All row values, including price, sale count and score, are kept
 * as Strings, so any sorting or arithmetic needs parsing first.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Recommended goods: {list:[{pageBean:{data:[{id, goodsOneClass, area, goodsName, goodsPrice,
 * pic1, saleQuantity, serviceScore}]}}]}.
 */
public class FixedRecommEntity {

    /**
     * Outer list of groups. Each element has its own page of goods, so flattening them into one
     * list means iterating both levels.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Wrapper that holds only the data list. While it is null, the group has no rows to read.
         */
        private PageBeanBean pageBean;

        public PageBeanBean getPageBean() {
            return pageBean;
        }

        public void setPageBean(PageBeanBean pageBean) {
            this.pageBean = pageBean;
        }

        public static class PageBeanBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * One recommended goods row. It is a different class from the goods beans in
             * GetDemandDetailsEntity and ManageRegisterEntity, even though several field names
             * match. Rows therefore cannot be passed between those types without copying field by
             * field.
             */
            public static class DataBean {

                private String id;
                private String goodsOneClass;
                private String area;
                private String goodsName;
                /**
                 * Price as text. Parse it before computing, for example new BigDecimal("12.50")
                 * gives 12.50, and expect null when it was never set.
                 */
                private String goodsPrice;
                private String pic1;
                private String saleQuantity;
                private String serviceScore;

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

                public String getArea() {
                    return area;
                }

                public void setArea(String area) {
                    this.area = area;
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

                public String getPic1() {
                    return pic1;
                }

                public void setPic1(String pic1) {
                    this.pic1 = pic1;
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
            }
        }
    }
}
