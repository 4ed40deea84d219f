/*
 * Wraps the banner response in a single list of DataBean items, each pairing an image with a url
 * string.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Banner list: {data:[{image, url}]}; url holds a JSON string {urlType, value}. */
public class BannerEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String image;
        /**
         * url is kept as a raw string. To read urlType or value from it, the caller must parse
         * that JSON separately.
         */
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
