/*
 * Holds the cases directly under data as a list of items, each with an id, a title and an image
 * URL, all text.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The case list of the household-registration screen.
 */
public class RuHu3CaseEntity {

    /**
     * data is a JSON array here, not an object, so each DataBean is one case.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
