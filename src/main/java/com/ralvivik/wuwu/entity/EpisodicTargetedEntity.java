/*
 * Holds one decoded response for a targeted settlement page as a tree of plain beans. The root
 * keeps a single DataBean, and that DataBean holds the banner list, the goods map, the group info
 * list and the community posts. Each level only stores references and hands them back through
 * getters and setters. Nothing is validated, copied or derived, and every field is a reference
 * type, so each one stays null until something sets it. Readers walk the tree from the top, for
 * example getData().getGoodsMap().getGroupGoods(), and must check each step for null.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Targeted settlement page: {data:{banner:[{image, adUrl}], goodsMap:{groupGoodsAdverts:{image,
 * adUrl}, groupGoods:[{id, goods_one_class, goods_name, pic1}]}, groupInfos:[{id, title, source,
 * update_time, image_url}], posts:[community list rows]}}; adUrl is {urlType, value}.
 */
public class EpisodicTargetedEntity {

    /**
     * Null until setData runs. Every nested read starts here, so one null check on this field
     * guards all the lists below it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The four fields are independent of each other, so any of them may be null or empty. Each
     * must be checked on its own before use.
     */
    public static class DataBean {

        /**
         * Banner entries in list order. The getter returns this same list object rather than a
         * copy, so changes made through it change the bean.
         */
        private List<BannerBean> banner;
        private GoodsMapBean goodsMap;
        private List<GroupInfosBean> groupInfos;
        /**
         * Posts reuse CommunityListEntity instead of a nested class here, so any change to that
         * type also changes how these rows are held.
         */
        private List<CommunityListEntity> posts;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public GoodsMapBean getGoodsMap() {
            return goodsMap;
        }

        public void setGoodsMap(GoodsMapBean goodsMap) {
            this.goodsMap = goodsMap;
        }

        public List<GroupInfosBean> getGroupInfos() {
            return groupInfos;
        }

        public void setGroupInfos(List<GroupInfosBean> groupInfos) {
            this.groupInfos = groupInfos;
        }

        public List<CommunityListEntity> getPosts() {
            return posts;
        }

        public void setPosts(List<CommunityListEntity> posts) {
            this.posts = posts;
        }

        /**
         * One banner slide, pairing an image string with the place it links to.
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
             * Link target of a banner. It has the same fields as GroupGoodsAdvertsBean.AdUrlBean
             * but is a separate type, so an instance of one cannot be assigned to the other. Code
             * that handles both must read urlType and value from each type.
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
         * Goods section: one advert object beside a list of goods rows. Either one may be null on
         * its own.
         */
        public static class GoodsMapBean {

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
             * The single advert shown with the goods group. Unlike banner, it is one object and
             * not a list.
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
             * One goods row. The field names keep their underscores, so the accessors are
             * getGoods_one_class and getGoods_name. Renaming a field changes its accessor names
             * and breaks any code that relies on them.
             */
            public static class GroupGoodsBean {

                /**
                 * Identifier kept as a String. It is never parsed here, so comparisons must use
                 * equals.
                 */
                private String id;
                private String goods_one_class;
                private String goods_name;
                private String pic1;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getGoods_one_class() {
                    return goods_one_class;
                }

                public void setGoods_one_class(String goods_one_class) {
                    this.goods_one_class = goods_one_class;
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
         * One group information entry. update_time is held as raw text, so any date formatting or
         * sorting is left to the reader.
         */
        public static class GroupInfosBean {

            private String id;
            private String title;
            private String source;
            private String update_time;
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

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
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
