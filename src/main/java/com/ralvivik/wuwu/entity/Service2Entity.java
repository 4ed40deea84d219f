/*
 * Holds the services tab as one data bean with four lists. Four beans pair an image string with a
 * link bean of urlType and value: the floor, list and top advert beans, and the group advert
 * inside each goods group. The goods group bean pairs one such advert with a list of goods. Each
 * advert bean declares its own nested AdUrlBean, and these are separate types with the same two
 * fields, so one cannot be assigned to another's field. Every list and nested bean is null until
 * set.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The services tab: floor adverts, head adverts, goods groups and the top banners.
 */
public class Service2Entity {

    /**
     * Null when absent, and all four lists sit under it, so check it before reading any of them.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<FloorAdsBean> floorAds;
        /**
         * list and list2 differ in element type: list holds image-and-link adverts, while list2
         * holds groups of one advert plus goods.
         */
        private List<ListBean> list;
        private List<List2Bean> list2;
        private List<TopListBean> topList;

        public List<FloorAdsBean> getFloorAds() {
            return floorAds;
        }

        public void setFloorAds(List<FloorAdsBean> floorAds) {
            this.floorAds = floorAds;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<List2Bean> getList2() {
            return list2;
        }

        public void setList2(List<List2Bean> list2) {
            this.list2 = list2;
        }

        public List<TopListBean> getTopList() {
            return topList;
        }

        public void setTopList(List<TopListBean> topList) {
            this.topList = topList;
        }

        /**
         * Same shape as ListBean and TopListBean but a separate class, so code that handles floor
         * adverts cannot take their instances without conversion.
         */
        public static class FloorAdsBean {

            private String image;
            private AdUrlBean adUrl;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public AdUrlBean getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(AdUrlBean adUrl) {
                this.adUrl = adUrl;
            }

            /**
             * urlType and value are both strings, and this class does not check that urlType has a
             * known value or that value matches it, so the code that opens a link must handle an
             * unknown type.
             */
            public static class AdUrlBean {

                private String urlType;
                private String value;

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Element of list. Its fields and its nested AdUrlBean repeat those of FloorAdsBean field
         * for field, so a change to one link shape is not carried to the others.
         */
        public static class ListBean {

            private String image;
            private AdUrlBean adUrl;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public AdUrlBean getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(AdUrlBean adUrl) {
                this.adUrl = adUrl;
            }

            public static class AdUrlBean {

                private String urlType;
                private String value;

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * One goods group: a single advert above a list of goods, both null until set. A group may
         * carry an advert with no goods, or goods with no advert.
         */
        public static class List2Bean {

            private GroupAdsBean groupAds;
            /**
             * The getter returns this list itself, so adding to what it returns changes the group.
             */
            private List<GroupGoodBean> groupGood;

            public GroupAdsBean getGroupAds() {
                return groupAds;
            }

            public void setGroupAds(GroupAdsBean groupAds) {
                this.groupAds = groupAds;
            }

            public List<GroupGoodBean> getGroupGood() {
                return groupGood;
            }

            public void setGroupGood(List<GroupGoodBean> groupGood) {
                this.groupGood = groupGood;
            }

            /**
             * Holds the group's advert in the same image-and-link shape as the other advert beans,
             * under its own nested AdUrlBean.
             */
            public static class GroupAdsBean {

                private String image;
                private AdUrlBean adUrl;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public AdUrlBean getAdUrl() {
                    return adUrl;
                }

                public void setAdUrl(AdUrlBean adUrl) {
                    this.adUrl = adUrl;
                }

                public static class AdUrlBean {

                    private String urlType;
                    private String value;

                    public String getUrlType() {
                        return urlType;
                    }

                    public void setUrlType(String urlType) {
                        this.urlType = urlType;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }

            /**
             * One good of a group, with id, picture and name as strings only. It has no link bean,
             * unlike the advert beans.
             */
            public static class GroupGoodBean {

                private String id;
                private String pic1;
                /**
                 * goods_name keeps its underscore, and its accessors are getGoods_name and
                 * setGoods_name, unlike the camel-case names elsewhere in these classes.
                 */
                private String goods_name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getPic1() {
                    return pic1;
                }

                public void setPic1(String pic1) {
                    this.pic1 = pic1;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }
            }
        }

        /**
         * Element of topList, again in the image-and-link shape with its own AdUrlBean.
         */
        public static class TopListBean {

            private String image;
            private AdUrlBean adUrl;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public AdUrlBean getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(AdUrlBean adUrl) {
                this.adUrl = adUrl;
            }

            /**
             * Fourth copy of the urlType and value pair, so changing the link format means editing
             * all four nested AdUrlBean classes.
             */
            public static class AdUrlBean {

                private String urlType;
                private String value;

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
