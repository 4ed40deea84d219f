/*
 * Holds the three home advert slots as fixed fields ad1 to ad3, all of the one shared AdBean type.
 * Each slot pairs an image with a link target. The slots are independent references, so any of
 * them may be null.
 */
package com.ralvivik.wuwu.entity;

/** Home adverts ("data" object): {ad1, ad2, ad3}, each {image, adUrl:{urlType, value}}. */
public class IndexHomeAdInfo {

    /**
     * The adverts are fixed slots rather than a list, so adding a fourth one means a new field
     * with its own getter and setter.
     */
    private AdBean ad1;
    private AdBean ad2;
    private AdBean ad3;

    public AdBean getAd1() {
        return ad1;
    }

    public void setAd1(AdBean ad1) {
        this.ad1 = ad1;
    }

    public AdBean getAd2() {
        return ad2;
    }

    public void setAd2(AdBean ad2) {
        this.ad2 = ad2;
    }

    public AdBean getAd3() {
        return ad3;
    }

    public void setAd3(AdBean ad3) {
        this.ad3 = ad3;
    }

    public static class AdBean {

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
         * Link target as two raw Strings. Nothing here checks that urlType and value fit together.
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
