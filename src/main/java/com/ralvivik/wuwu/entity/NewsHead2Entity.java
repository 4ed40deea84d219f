/*
 * Maps the news home head response: a status code and message around a data object that holds two
 * lists. The first list has one entry per column, pairing its InformationSeggustBean with the
 * InformationWindowDtoListBean items shown under it; the second list holds the adverts, each an
 * image and a url. The classes only store values: every getter returns the stored object or list
 * itself, and any of them may be null when never set.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The news home head: columns (each with its column info and a few items) and the adverts.
 */
public class NewsHead2Entity {

    /**
     * An int, so a missing code reads 0; nothing here compares it against a success value.
     */
    private int code;
    private String message;
    /**
     * Null until set; reading the lists needs this null check first, then a check on each list.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each entry keeps a column's info and its items together, so the two stay paired without
         * any index matching.
         */
        private List<InformationHomePageDtoListBean> informationHomePageDtoList;
        /**
         * Kept apart from the column list; its length does not depend on the number of columns.
         */
        private List<InformationAdvertisementDtoListBean> informationAdvertisementDtoList;

        public List<InformationHomePageDtoListBean> getInformationHomePageDtoList() {
            return informationHomePageDtoList;
        }

        public void setInformationHomePageDtoList(List<InformationHomePageDtoListBean> informationHomePageDtoList) {
            this.informationHomePageDtoList = informationHomePageDtoList;
        }

        public List<InformationAdvertisementDtoListBean> getInformationAdvertisementDtoList() {
            return informationAdvertisementDtoList;
        }

        public void setInformationAdvertisementDtoList(List<InformationAdvertisementDtoListBean> informationAdvertisementDtoList) {
            this.informationAdvertisementDtoList = informationAdvertisementDtoList;
        }

        /**
         * Static nested so it can be created without an outer DataBean; the same holds for every
         * nested bean here.
         */
        public static class InformationHomePageDtoListBean {

            /**
             * Column info: ids, a label and its labelId, a firstClass string and an
             * advertisementId, all as text.
             */
            private InformationSeggustBean informationSeggust;
            /**
             * The items of this column; may be null or empty, so a reader must check before taking
             * an element.
             */
            private List<InformationWindowDtoListBean> informationWindowDtoList;

            public InformationSeggustBean getInformationSeggust() {
                return informationSeggust;
            }

            public void setInformationSeggust(InformationSeggustBean informationSeggust) {
                this.informationSeggust = informationSeggust;
            }

            public List<InformationWindowDtoListBean> getInformationWindowDtoList() {
                return informationWindowDtoList;
            }

            public void setInformationWindowDtoList(List<InformationWindowDtoListBean> informationWindowDtoList) {
                this.informationWindowDtoList = informationWindowDtoList;
            }

            /**
             * All five fields are strings with no parsing, so ids keep whatever form they arrive
             * in, leading zeros included.
             */
            public static class InformationSeggustBean {

                private String id;
                private String label;
                private String labelId;
                private String firstClass;
                private String advertisementId;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getLabelId() {
                    return labelId;
                }

                public void setLabelId(String labelId) {
                    this.labelId = labelId;
                }

                public String getFirstClass() {
                    return firstClass;
                }

                public void setFirstClass(String firstClass) {
                    this.firstClass = firstClass;
                }

                public String getAdvertisementId() {
                    return advertisementId;
                }

                public void setAdvertisementId(String advertisementId) {
                    this.advertisementId = advertisementId;
                }
            }

            public static class InformationWindowDtoListBean {

                /**
                 * Same shape as News2Entity.DataBean: id, title, source, date text and an image
                 * list.
                 */
                private String informationId;
                private String title;
                private String source;
                private String publicationDate;
                /**
                 * The getter returns the stored list, so changes made through it show in this
                 * object.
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

        /**
         * url is itself a JSON string {urlType, value}.
         */
        public static class InformationAdvertisementDtoListBean {

            private String image;
            /**
             * getUrl returns the raw text; reading urlType or value needs a second JSON parse by
             * the caller.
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
}
