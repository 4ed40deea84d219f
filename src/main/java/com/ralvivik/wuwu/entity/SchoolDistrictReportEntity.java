/*
 * Carries a district report as a code string plus one nested bean of scores, a position and
 * counts, where every numeric value is a primitive that reads zero until set. The nested bean is
 * static, so it holds no reference to an outer instance and can be built, stored or serialized on
 * its own. Neither class declares serialVersionUID, so the JVM derives one from the class shape,
 * and adding, removing or retyping a field changes it.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * A school-district report. Serializable: it is handed to SchoolListActivity in a Bundle.
 */
public class SchoolDistrictReportEntity implements Serializable {

    /**
     * code is an arbitrary string: this class gives its values no meaning and never checks it.
     */
    private String code;
    /**
     * Null until set, so a reader must check it before calling any bean getter, or a
     * NullPointerException follows.
     */
    private SchoolDistrictReportBean schoolDistrictReport;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SchoolDistrictReportBean getSchoolDistrictReport() {
        return schoolDistrictReport;
    }

    public void setSchoolDistrictReport(SchoolDistrictReportBean schoolDistrictReport) {
        this.schoolDistrictReport = schoolDistrictReport;
    }

    /**
     * Must stay Serializable: if this bean lost the interface, serializing the outer report would
     * fail with NotSerializableException.
     */
    public static class SchoolDistrictReportBean implements Serializable {

        /**
         * lat and lng are plain doubles with no range check, and an unset report reads 0.0 for
         * both.
         */
        private double lat;
        private double lng;
        private double totalScore;
        private double teachScore;
        private double teachersScore;
        private double hardwareScore;
        /**
         * The ps-prefixed scores are kept apart from the three scores above, and nothing here
         * derives one set from the other.
         */
        private double psTeachScore;
        private double psTeachersScore;
        private double psHardwareScore;
        /**
         * The three counts are ints that default to 0, so a zero can mean either an empty district
         * or a value never set.
         */
        private int schoolQuantity;
        private int remarkTimes;
        private int primarySchoolQuantity;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        public double getTeachScore() {
            return teachScore;
        }

        public void setTeachScore(double teachScore) {
            this.teachScore = teachScore;
        }

        public double getTeachersScore() {
            return teachersScore;
        }

        public void setTeachersScore(double teachersScore) {
            this.teachersScore = teachersScore;
        }

        public double getHardwareScore() {
            return hardwareScore;
        }

        public void setHardwareScore(double hardwareScore) {
            this.hardwareScore = hardwareScore;
        }

        public double getPsTeachScore() {
            return psTeachScore;
        }

        public void setPsTeachScore(double psTeachScore) {
            this.psTeachScore = psTeachScore;
        }

        public double getPsTeachersScore() {
            return psTeachersScore;
        }

        public void setPsTeachersScore(double psTeachersScore) {
            this.psTeachersScore = psTeachersScore;
        }

        public double getPsHardwareScore() {
            return psHardwareScore;
        }

        public void setPsHardwareScore(double psHardwareScore) {
            this.psHardwareScore = psHardwareScore;
        }

        public int getSchoolQuantity() {
            return schoolQuantity;
        }

        public void setSchoolQuantity(int schoolQuantity) {
            this.schoolQuantity = schoolQuantity;
        }

        public int getRemarkTimes() {
            return remarkTimes;
        }

        public void setRemarkTimes(int remarkTimes) {
            this.remarkTimes = remarkTimes;
        }

        public int getPrimarySchoolQuantity() {
            return primarySchoolQuantity;
        }

        public void setPrimarySchoolQuantity(int primarySchoolQuantity) {
            this.primarySchoolQuantity = primarySchoolQuantity;
        }
    }
}
