/*
 * Models the group page response as nested static holders under DataBean: a banner list, an object
 * with one advert plus a goods list, and a list of info entries. Each getter returns the stored
 * reference and each setter replaces it without checks, so nulls pass straight through. Banner
 * links and the advert link use two separate types with the same urlType and value fields, and
 * goods and info entries use snake_case names such as goods_name and image_url, while other parts
 * use camelCase.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Group page: {data:{banner:[{image, adUrl}], groupGoodsMap:{groupGoodsAdverts:{image, adUrl},
 * groupGoods:[{id, goods_name, pic1}]}, groupInfos:[{id, title, source, image_url}]}}; adUrl is
 * {urlType, value}.
 */
public class EpisodGroupEntity {

    /**
     * Null until set; read data, then the section, then its list, checking each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Three separate sections; a null one leaves the others readable.
         */
        private List<BannerBean> banner;
        private GroupGoodsMapBean groupGoodsMap;
        /**
         * Independent of the goods list, so it may be null or empty while goods are present.
         */
        private List<GroupInfosBean> groupInfos;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public GroupGoodsMapBean getGroupGoodsMap() {
            return groupGoodsMap;
        }

        public void setGroupGoodsMap(GroupGoodsMapBean groupGoodsMap) {
            this.groupGoodsMap = groupGoodsMap;
        }

        public List<GroupInfosBean> getGroupInfos() {
            return groupInfos;
        }

        public void setGroupInfos(List<GroupInfosBean> groupInfos) {
            this.groupInfos = groupInfos;
        }

        /**
         * One carousel slide with its image and link.
         */
        public static class BannerBean {

            private String image;
            private AdUrlBeanX adUrl;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public AdUrlBeanX getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(AdUrlBeanX adUrl) {
                this.adUrl = adUrl;
            }

            /**
             * Not related by type to GroupGoodsAdvertsBean.AdUrlBean despite the same fields, so
             * code handling links must overload for both or copy urlType and value out.
             */
            public static class AdUrlBeanX {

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
         * Despite its name, this is a fixed object with two named fields, not a java.util.Map, so
         * entries are reached by getter rather than by key lookup.
         */
        public static class GroupGoodsMapBean {

            /**
             * A single advert object rather than a list.
             */
            private GroupGoodsAdvertsBean groupGoodsAdverts;
            private List<GroupGoodsBean> groupGoods;

            public GroupGoodsAdvertsBean getGroupGoodsAdverts() {
                return groupGoodsAdverts;
            }

            public void setGroupGoodsAdverts(GroupGoodsAdvertsBean groupGoodsAdverts) {
                this.groupGoodsAdverts = groupGoodsAdverts;
            }

            public List<GroupGoodsBean> getGroupGoods() {
                return groupGoods;
            }

            public void setGroupGoods(List<GroupGoodsBean> groupGoods) {
                this.groupGoods = groupGoods;
            }

            /**
             * Holds the image and link of that one advert.
             */
            public static class GroupGoodsAdvertsBean {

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
             * One group goods tile; its field names follow the snake_case keys goods_name and
             * pic1, unlike the camelCase goodsName of the service page goods.
             */
            public static class GroupGoodsBean {

                /**
                 * id is text, so it is passed on as a String.
                 */
                private String id;
                private String goods_name;
                private String pic1;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getPic1() {
                    return pic1;
                }

                public void setPic1(String pic1) {
                    this.pic1 = pic1;
                }
            }
        }

        /**
         * One info entry: id, title, source and image address, all text and stored as given.
         */
        public static class GroupInfosBean {

            private String id;
            private String title;
            private String source;
            /**
             * Snake_case like goods_name, so the accessor is getImage_url and callers must use
             * that exact name.
             */
            private String image_url;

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

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}
