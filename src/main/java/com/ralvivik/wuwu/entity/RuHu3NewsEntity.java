/*
 * Holds the news as a top-level list under informations, with no data wrapper; each item is an id,
 * title, source, update time and image URL, all text.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The guide news of the household-registration screen.
 */
public class RuHu3NewsEntity {

    private List<InformationsBean> informations;

    public List<InformationsBean> getInformations() {
        return informations;
    }

    public void setInformations(List<InformationsBean> informations) {
        this.informations = informations;
    }

    /**
     * Not the same type as the InformationsBean nested in RuHuXueHeadEntity: that one has
     * createTime where this has updateTime, so items cannot be passed between the two.
     */
    public static class InformationsBean {

        private String id;
        private String title;
        private String source;
        /**
         * updateTime is text; ordering news by it as strings gives time order only if the format
         * sorts that way.
         */
        private String updateTime;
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

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
