/*
 * Holds service search results in two levels of lists, where each inner element describes one item
 * by picture, name, second name and price. All four item fields are strings, so the price needs
 * parsing before any sum or comparison.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * A page of service search results: {content:[[{pic1, goodsName, goodsViceName, goodsPrice}]]}.
 * Callers read only the first inner list.
 */
public class SearchServiceEntity {

    /**
     * Null until set, so code reading the first inner list must check that this list is non-null
     * and that it has at least one element.
     */
    private List<List<ContentBean>> content;

    public List<List<ContentBean>> getContent() {
        return content;
    }

    public void setContent(List<List<ContentBean>> content) {
        this.content = content;
    }

    public static class ContentBean {

        private String pic1;
        private String goodsName;
        private String goodsViceName;
        private String goodsPrice;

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
    }
}
