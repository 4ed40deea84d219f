/*
 * Models a three-level region tree in which each province holds its cities and each city its
 * districts, every level naming itself with a string. Lists are null until set, so a walk from
 * province down to district needs a null check at each level.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Region tree: {province:[{name, city:[{name, district:[{name}]}]}]}. */
public class CityEntity {

    private List<ProvinceBean> province;

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(List<ProvinceBean> province) {
        this.province = province;
    }

    public static class ProvinceBean {

        private String name;
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        /**
         * Nested inside ProvinceBean, so outside this class it is written
         * CityEntity.ProvinceBean.CityBean.
         */
        public static class CityBean {

            private String name;
            private List<DistrictBean> district;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DistrictBean> getDistrict() {
                return district;
            }

            public void setDistrict(List<DistrictBean> district) {
                this.district = district;
            }

            /**
             * The leaf level: a district has only a name and no further list.
             */
            public static class DistrictBean {

                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
