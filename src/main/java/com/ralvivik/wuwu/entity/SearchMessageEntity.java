/*
 * Wraps news search results in two levels of lists. The outer list and every field are null until
 * set. The getters return the stored lists themselves, so a change made through one reference is
 * seen by every other holder.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * A page of news search results: {content:[[{title, source, imageUrl}]]}. Callers read only
 * the first inner list.
 */
public class SearchMessageEntity {

    /**
     * Reading content.get(0) needs a non-null, non-empty outer list, because an empty one throws
     * IndexOutOfBoundsException.
     */
    private List<List<ContentBean>> content;

    public List<List<ContentBean>> getContent() {
        return content;
    }

    public void setContent(List<List<ContentBean>> content) {
        this.content = content;
    }

    public static class ContentBean {

        private String title;
        private String source;
        private String imageUrl;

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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
