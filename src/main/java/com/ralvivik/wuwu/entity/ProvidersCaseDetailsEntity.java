/*
 * Maps a response of the shape {data:{goods:[...], case:{...}}} through Gson: data holds a list of
 * goods and one case record. Every leaf value is a String, age and auditTime included, so the
 * classes do no parsing or checks. A level absent from the JSON stays null, so reading the case
 * title takes two null checks, on data and then on case.
 */
package com.ralvivik.wuwu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One case of a service provider, with the goods it used.
 */
public class ProvidersCaseDetailsEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * caseX is the JSON key "case".
     */
    public static class DataBean {

        private List<GoodsBean> goods;
        /**
         * case is a reserved word in Java and cannot be a field name, so the field is caseX and
         * this annotation binds it to the key; without it Gson would look for a key named caseX,
         * leave the field null, and write caseX on output.
         */
        @SerializedName("case")
        private CaseBean caseX;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * Getter and setter follow the field name, so Java code calls getCaseX while the JSON
         * keeps case.
         */
        public CaseBean getCaseX() {
            return caseX;
        }

        public void setCaseX(CaseBean caseX) {
            this.caseX = caseX;
        }

        /**
         * One goods item shown with the case; goodsPrice is text, so ordering by price needs a
         * parse.
         */
        public static class GoodsBean {

            private String id;
            private String pic1;
            private String goodsName;
            private String goodsPrice;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
         * The case record: seven strings, so values such as age and handlingCycle display exactly
         * as sent.
         */
        public static class CaseBean {

            private String title;
            private String auditTime;
            private String age;
            private String education;
            private String entryMode;
            private String handlingCycle;
            private String caseContent;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAuditTime() {
                return auditTime;
            }

            public void setAuditTime(String auditTime) {
                this.auditTime = auditTime;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getEntryMode() {
                return entryMode;
            }

            public void setEntryMode(String entryMode) {
                this.entryMode = entryMode;
            }

            public String getHandlingCycle() {
                return handlingCycle;
            }

            public void setHandlingCycle(String handlingCycle) {
                this.handlingCycle = handlingCycle;
            }

            public String getCaseContent() {
                return caseContent;
            }

            public void setCaseContent(String caseContent) {
                this.caseContent = caseContent;
            }
        }
    }
}
