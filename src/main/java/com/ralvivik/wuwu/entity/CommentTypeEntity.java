/*
 * Models the service-type page response as a tree of static nested holders rooted at DataBean,
 * where each getter hands back the stored reference and each setter replaces it without checks.
 * The three link holders carry the same two fields yet are distinct types, one nested under each
 * advert owner, so code that reads links must handle each type on its own. Every field starts null
 * until set, so callers should check each level, from data down to serviceGoods, before reading.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Service type page: {data:{banner:[{image, adUrl}], topAd:{image, adUrl}, bottomAd:{image,
 * adUrl}, skus:{serviceGoods:[{id, goodsOneClass, goodsName, pic1}]}}}; adUrl is {urlType, value}.
 */
public class CommentTypeEntity {

    /**
     * Root of the tree; it stays null until setData runs, so getData() needs a null check before
     * any deeper read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the four sections of the page; each is a separate field, so a null banner list leaves
     * topAd, bottomAd and skus readable.
     */
    public static class DataBean {

        /**
         * getBanner returns this same list object, not a copy, so adding or removing items through
         * it changes what later readers see.
         */
        private List<BannerBean> banner;
        private TopAdBean topAd;
        private BottomAdBean bottomAd;
        private SkusBean skus;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public TopAdBean getTopAd() {
            return topAd;
        }

        public void setTopAd(TopAdBean topAd) {
            this.topAd = topAd;
        }

        public BottomAdBean getBottomAd() {
            return bottomAd;
        }

        public void setBottomAd(BottomAdBean bottomAd) {
            this.bottomAd = bottomAd;
        }

        public SkusBean getSkus() {
            return skus;
        }

        public void setSkus(SkusBean skus) {
            this.skus = skus;
        }

        /**
         * One carousel slide: the image plus its own link holder.
         */
        public static class BannerBean {

            private String image;
            private AdUrlBeanXX adUrl;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public AdUrlBeanXX getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(AdUrlBeanXX adUrl) {
                this.adUrl = adUrl;
            }

            /**
             * Same shape as AdUrlBeanX and AdUrlBean but not related to them by type, so an
             * instance of one cannot be passed where another is declared; shared logic has to copy
             * urlType and value out first.
             */
            public static class AdUrlBeanXX {

                /**
                 * urlType is a String, so comparisons against known kinds must use equals, not ==.
                 */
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
         * A single advert rather than a list, holding one image and one link.
         */
        public static class TopAdBean {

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
         * Built the same way as TopAdBean, but with its own link type, so the two adverts cannot
         * share a link-handling method signature.
         */
        public static class BottomAdBean {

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
         * Wraps the goods list in an object, so the path to a product is data, then skus, then
         * serviceGoods, and any of these may be null.
         */
        public static class SkusBean {

            private List<ServiceGoodsBean> serviceGoods;

            public List<ServiceGoodsBean> getServiceGoods() {
                return serviceGoods;
            }

            public void setServiceGoods(List<ServiceGoodsBean> serviceGoods) {
                this.serviceGoods = serviceGoods;
            }

            /**
             * One product tile; id is kept as text, so it is passed on as a String and never
             * compared numerically here.
             */
            public static class ServiceGoodsBean {

                private String id;
                private String goodsOneClass;
                private String goodsName;
                private String pic1;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getGoodsOneClass() {
                    return goodsOneClass;
                }

                public void setGoodsOneClass(String goodsOneClass) {
                    this.goodsOneClass = goodsOneClass;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getPic1() {
                    return pic1;
                }

                public void setPic1(String pic1) {
                    this.pic1 = pic1;
                }
            }
        }
    }
}
