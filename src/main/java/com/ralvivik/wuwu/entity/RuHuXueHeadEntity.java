/*
 * Each level of the JSON maps to its own nested class, and the home and school blocks repeat one
 * four-part layout with entirely separate types. That gives five link classes, AdUrlBeanXXXX,
 * AdUrlBeanXXX, AdUrlBeanXX, AdUrlBeanX and AdUrlBean, with the same two fields, plus two goods
 * classes and two news classes that also match field for field, yet none can stand in for another.
 * The classes hold no logic: every reference starts null and every int 0, so all checks fall to
 * the code that walks the tree.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The head of the household-registration and school-enrolment screen: banners, then a home
 * and a school block, each with an advert, a floor picture, fixed goods and fixed news.
 */
public class RuHuXueHeadEntity {

    /**
     * Top of the tree; reading the home advert link takes
     * getData().getHome().getHomeAd().getAdUrl().getValue(), four dereferences of fields that each
     * stay null when the JSON omits that level.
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
         * A null list, not an empty one, when never set, so a loop over banners needs a null check
         * first.
         */
        private List<BannersBean> banners;
        /**
         * home and school are parallel but typed apart, so one helper cannot take either block
         * without overloads or copied code.
         */
        private HomeBean home;
        /**
         * school stays null on its own when the JSON leaves it out, whatever home holds.
         */
        private SchoolBean school;

        public List<BannersBean> getBanners() {
            // Returns the stored list itself, not a copy, as every list getter in this tree does.
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public HomeBean getHome() {
            return home;
        }

        public void setHome(HomeBean home) {
            this.home = home;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public void setSchool(SchoolBean school) {
            this.school = school;
        }

        /**
         * One banner: an image plus its own link type.
         */
        public static class BannersBean {

            private String image;
            /**
             * Typed AdUrlBeanXXXX, so a banner link can only be read through that class's getters.
             */
            private AdUrlBeanXXXX adUrl;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public AdUrlBeanXXXX getAdUrl() {
                return adUrl;
            }

            public void setAdUrl(AdUrlBeanXXXX adUrl) {
                this.adUrl = adUrl;
            }

            /**
             * urlType and value are two loose strings; nothing here checks that value fits
             * urlType, and urlType must be compared with equals, since == compares references.
             */
            public static class AdUrlBeanXXXX {

                private String urlType;
                private String value;

                /**
                 * Returns the raw string; there is no enum or check behind it.
                 */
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
         * Home block: four parts, each its own class and each null until set.
         */
        public static class HomeBean {

            /**
             * homeAd and homeFloor each carry an image and a link; homeFixedSku and homeFixedInfo
             * each wrap a list one level down.
             */
            private HomeAdBean homeAd;
            private HomeFloorBean homeFloor;
            private HomeFixedSkuBean homeFixedSku;
            private HomeFixedInfoBean homeFixedInfo;

            public HomeAdBean getHomeAd() {
                return homeAd;
            }

            public void setHomeAd(HomeAdBean homeAd) {
                this.homeAd = homeAd;
            }

            public HomeFloorBean getHomeFloor() {
                return homeFloor;
            }

            public void setHomeFloor(HomeFloorBean homeFloor) {
                this.homeFloor = homeFloor;
            }

            public HomeFixedSkuBean getHomeFixedSku() {
                return homeFixedSku;
            }

            public void setHomeFixedSku(HomeFixedSkuBean homeFixedSku) {
                this.homeFixedSku = homeFixedSku;
            }

            public HomeFixedInfoBean getHomeFixedInfo() {
                return homeFixedInfo;
            }

            public void setHomeFixedInfo(HomeFixedInfoBean homeFixedInfo) {
                this.homeFixedInfo = homeFixedInfo;
            }

            /**
             * Home advert: an image plus an AdUrlBeanXXX, which has the same fields as the banner
             * link but is a different type.
             */
            public static class HomeAdBean {

                private String image;
                /**
                 * Typed AdUrlBeanXXX; assigning an AdUrlBeanXXXX here does not compile.
                 */
                private AdUrlBeanXXX adUrl;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public AdUrlBeanXXX getAdUrl() {
                    return adUrl;
                }

                public void setAdUrl(AdUrlBeanXXX adUrl) {
                    this.adUrl = adUrl;
                }

                /**
                 * Same urlType and value pair as AdUrlBeanXXXX; a method written for one will not
                 * accept the other.
                 */
                public static class AdUrlBeanXXX {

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
             * Floor picture of the home block, with the same image-and-link layout as the advert
             * and link type AdUrlBeanXX.
             */
            public static class HomeFloorBean {

                private String image;
                /**
                 * Typed AdUrlBeanXX, again distinct from the advert's link type.
                 */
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
                 * Third copy of the urlType and value pair.
                 */
                public static class AdUrlBeanXX {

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
             * Wraps the home goods in an object holding a serviceGoods list, so the JSON here has
             * the shape {"homeFixedSku":{"serviceGoods":[...]}}, not a bare array.
             */
            public static class HomeFixedSkuBean {

                /**
                 * Reached as getHomeFixedSku().getServiceGoods(), with two null checks before the
                 * first item.
                 */
                private List<ServiceGoodsBeanX> serviceGoods;

                public List<ServiceGoodsBeanX> getServiceGoods() {
                    return serviceGoods;
                }

                public void setServiceGoods(List<ServiceGoodsBeanX> serviceGoods) {
                    this.serviceGoods = serviceGoods;
                }

                /**
                 * One home goods item; it matches the school's ServiceGoodsBean field for field,
                 * but the two types are unrelated.
                 */
                public static class ServiceGoodsBeanX {

                    private String id;
                    private String goodsOneClass;
                    /**
                     * The one int in the item: it stays 0 when never set, so a real 0 and a
                     * missing value look alike.
                     */
                    private int area;
                    private String goodsViceName;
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

                    public int getArea() {
                        return area;
                    }

                    public void setArea(int area) {
                        this.area = area;
                    }

                    public String getGoodsViceName() {
                        return goodsViceName;
                    }

                    public void setGoodsViceName(String goodsViceName) {
                        this.goodsViceName = goodsViceName;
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
             * Holds the home news list one level down, under informations.
             */
            public static class HomeFixedInfoBean {

                /**
                 * Stays null when never set and is empty for an empty array, so both cases need
                 * handling.
                 */
                private List<InformationsBeanX> informations;

                public List<InformationsBeanX> getInformations() {
                    return informations;
                }

                public void setInformations(List<InformationsBeanX> informations) {
                    this.informations = informations;
                }

                /**
                 * One home news item with createTime, unlike the updateTime of RuHu3NewsEntity's
                 * items.
                 */
                public static class InformationsBeanX {

                    private String id;
                    private String title;
                    private String source;
                    /**
                     * createTime is text and kept as sent.
                     */
                    private String createTime;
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
        }

        /**
         * School block, laid out like HomeBean but with its own four classes.
         */
        public static class SchoolBean {

            /**
             * Four parts named like the home ones with the school prefix; each is null until set.
             */
            private SchoolAdBean schoolAd;
            private SchoolFloorBean schoolFloor;
            private SchoolFixedSkuBean schoolFixedSku;
            private SchoolFixedInfoBean schoolFixedInfo;

            public SchoolAdBean getSchoolAd() {
                return schoolAd;
            }

            public void setSchoolAd(SchoolAdBean schoolAd) {
                this.schoolAd = schoolAd;
            }

            public SchoolFloorBean getSchoolFloor() {
                return schoolFloor;
            }

            public void setSchoolFloor(SchoolFloorBean schoolFloor) {
                this.schoolFloor = schoolFloor;
            }

            public SchoolFixedSkuBean getSchoolFixedSku() {
                return schoolFixedSku;
            }

            public void setSchoolFixedSku(SchoolFixedSkuBean schoolFixedSku) {
                this.schoolFixedSku = schoolFixedSku;
            }

            public SchoolFixedInfoBean getSchoolFixedInfo() {
                return schoolFixedInfo;
            }

            public void setSchoolFixedInfo(SchoolFixedInfoBean schoolFixedInfo) {
                this.schoolFixedInfo = schoolFixedInfo;
            }

            /**
             * School advert with link type AdUrlBeanX.
             */
            public static class SchoolAdBean {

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
                 * Fourth copy of the urlType and value pair.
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
             * School floor picture with link type AdUrlBean, the plain name among the five.
             */
            public static class SchoolFloorBean {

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
                 * Fifth copy of the pair; despite the plain name it is no base class of the
                 * others.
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
             * Same object-holding-a-list layout as HomeFixedSkuBean.
             */
            public static class SchoolFixedSkuBean {

                /**
                 * Reached as getSchoolFixedSku().getServiceGoods(), again behind two null checks.
                 */
                private List<ServiceGoodsBean> serviceGoods;

                public List<ServiceGoodsBean> getServiceGoods() {
                    return serviceGoods;
                }

                public void setServiceGoods(List<ServiceGoodsBean> serviceGoods) {
                    this.serviceGoods = serviceGoods;
                }

                /**
                 * School goods item, field for field equal to ServiceGoodsBeanX but a separate
                 * type.
                 */
                public static class ServiceGoodsBean {

                    private String id;
                    private String goodsOneClass;
                    /**
                     * As in the home item, 0 here can mean a real 0 or a value never set.
                     */
                    private int area;
                    private String goodsViceName;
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

                    public int getArea() {
                        return area;
                    }

                    public void setArea(int area) {
                        this.area = area;
                    }

                    public String getGoodsViceName() {
                        return goodsViceName;
                    }

                    public void setGoodsViceName(String goodsViceName) {
                        this.goodsViceName = goodsViceName;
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
             * School news list, one level under informations like the home one.
             */
            public static class SchoolFixedInfoBean {

                /**
                 * Null when never set, empty for an empty array, as in the home block.
                 */
                private List<InformationsBean> informations;

                public List<InformationsBean> getInformations() {
                    return informations;
                }

                public void setInformations(List<InformationsBean> informations) {
                    this.informations = informations;
                }

                /**
                 * Shares its simple name with RuHu3NewsEntity.InformationsBean but is a separate
                 * nested type with createTime, so an import or a qualified name decides which one
                 * a file gets.
                 */
                public static class InformationsBean {

                    private String id;
                    private String title;
                    private String source;
                    /**
                     * Text, like every time field in this tree.
                     */
                    private String createTime;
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
        }
    }
}
