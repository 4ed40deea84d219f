/*
 * Holds the red packet list under data.list, each packet with an id, description, amount and a use
 * window given as start and end text. The holders only store values; no amount or time is parsed
 * here.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Red packets: {code, data:{list:[{id, desc, money, useStart, useEnd}]}}. */
public class EnvelopeListEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when never set, so callers check before counting packets.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String desc;
            /**
             * money is text; parsing it with BigDecimal keeps a value such as "0.10" exact,
             * whereas summing doubles can show rounding errors.
             */
            private String money;
            /**
             * Both ends are stored as given, so comparing them with the current time needs parsing
             * in the caller's format.
             */
            private String useStart;
            private String useEnd;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getUseStart() {
                return useStart;
            }

            public void setUseStart(String useStart) {
                this.useStart = useStart;
            }

            public String getUseEnd() {
                return useEnd;
            }

            public void setUseEnd(String useEnd) {
                this.useEnd = useEnd;
            }
        }
    }
}
