/*
 * Holds the home news list. Each InformationsBean is one news item whose fields are all Strings
 * with plain accessors, null until set.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Home news: {informations:[{id, title, source, createTime, imageUrl}]}; imageUrl is
 * comma-separated.
 */
public class Index2XWEntity {

    private List<InformationsBean> informations;

    public List<InformationsBean> getInformations() {
        return informations;
    }

    public void setInformations(List<InformationsBean> informations) {
        this.informations = informations;
    }

    public static class InformationsBean {

        private String id;
        private String title;
        private String source;
        /**
         * Creation time as raw text. Formatting it or ordering items by time needs parsing by the
         * reader.
         */
        private String createTime;
        /**
         * Several image addresses in one comma-separated string; splitting "a,b" on ',' gives two
         * entries. A null value must be checked before splitting.
         */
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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
