/*
 * Models a page of news: a message string beside a list of items, each DataBean carrying an id,
 * title, source, date text and an image URL list. The classes only store and return values, and
 * the getters hand back the stored lists themselves.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * A page of news items: {message, data:[{informationId, title, source, publicationDate, imageUrl:[url]}]}.
 */
public class News2Entity {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String informationId;
        private String title;
        private String source;
        /**
         * publicationDate is held as text; no parsing or format check happens here.
         */
        private String publicationDate;
        /**
         * Null or empty when an item has no pictures; callers must check both before reading an
         * element, since get(0) on an empty list throws.
         */
        private List<String> imageUrl;

        public String getInformationId() {
            return informationId;
        }

        public void setInformationId(String informationId) {
            this.informationId = informationId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPublicationDate() {
            return publicationDate;
        }

        public void setPublicationDate(String publicationDate) {
            this.publicationDate = publicationDate;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
