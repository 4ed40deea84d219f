/*
 * Holds a list of nationality entries under data, each entry a DataBean with one national string;
 * both classes have get/set pairs only.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Nationalities asset: {data:[{national}]}. */
public class NationalEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String national;

        public String getNational() {
            return national;
        }

        public void setNational(String national) {
            this.national = national;
        }
    }
}
