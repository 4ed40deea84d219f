package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The red packets the user can use on an order.
 */
public class UserPackageEntity {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One red packet of the user. Serializable: it is passed in Bundles. limit is the order amount
     * it needs (0 = none); containAll "1" means it applies to all goods.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String money;
        private String useStart;
        private String useEnd;
        private String containAll;
        private int limit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getContainAll() {
            return containAll;
        }

        public void setContainAll(String containAll) {
            this.containAll = containAll;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }
    }
}
