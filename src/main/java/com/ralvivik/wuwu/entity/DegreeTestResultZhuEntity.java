/*
 * Holds the degree analysis result: an entry year and a list of schools, each with a name, address
 * and a coordinate pair. Every value is kept as text, so any numeric use needs parsing first.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Degree analysis: {data:{enterSchoolYear, schools:[{id, schoolName, schoolAddress, gaodeLat,
 * gaodeLng}]}}.
 */
public class DegreeTestResultZhuEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String; converting it with Integer.parseInt before arithmetic throws
         * NumberFormatException on empty or non-numeric text.
         */
        private String enterSchoolYear;
        private List<SchoolsBean> schools;

        public String getEnterSchoolYear() {
            return enterSchoolYear;
        }

        public void setEnterSchoolYear(String enterSchoolYear) {
            this.enterSchoolYear = enterSchoolYear;
        }

        public List<SchoolsBean> getSchools() {
            return schools;
        }

        public void setSchools(List<SchoolsBean> schools) {
            this.schools = schools;
        }

        /**
         * One school; id is text and is passed along unchanged.
         */
        public static class SchoolsBean {

            private String id;
            private String schoolName;
            private String schoolAddress;
            /**
             * Latitude and longitude are Strings, so a map position needs Double.parseDouble on
             * both; a null value throws NullPointerException and an empty one
             * NumberFormatException, so check first.
             */
            private String gaodeLat;
            private String gaodeLng;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getSchoolAddress() {
                return schoolAddress;
            }

            public void setSchoolAddress(String schoolAddress) {
                this.schoolAddress = schoolAddress;
            }

            public String getGaodeLat() {
                return gaodeLat;
            }

            public void setGaodeLat(String gaodeLat) {
                this.gaodeLat = gaodeLat;
            }

            public String getGaodeLng() {
                return gaodeLng;
            }

            public void setGaodeLng(String gaodeLng) {
                this.gaodeLng = gaodeLng;
            }
        }
    }
}
