/*
 * Holds the answers of one test in a ScoreTestBean wrapped by an outer object with a single field.
 * Both classes implement Serializable, and neither declares serialVersionUID, so the JVM derives
 * one from each class's shape.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * The answers of a one-key test. Serializable: it is handed to LackActivity in a Bundle.
 */
public class OneKeyTestEntity implements Serializable {

    /**
     * Null until set; a reader of the Bundle must check it before reading answers.
     */
    private ScoreTestBean scoreTest;

    public ScoreTestBean getScoreTest() {
        return scoreTest;
    }

    public void setScoreTest(ScoreTestBean scoreTest) {
        this.scoreTest = scoreTest;
    }

    /**
     * Must itself be Serializable: writing the outer object writes this field too, and Java
     * serialization throws NotSerializableException for a field whose class is not.
     */
    public static class ScoreTestBean implements Serializable {

        /**
         * The four int answers default to 0 when unset, so an unanswered age or year count reads
         * the same as an explicit zero.
         */
        private int age;
        /**
         * The remaining answers are strings, kept as given; nothing here checks them against any
         * set of choices.
         */
        private String education;
        private int residenceYear;
        /**
         * houseInfo and socialSecurity are plain ints with no range check; any value set is
         * returned as is.
         */
        private int houseInfo;
        private int socialSecurity;
        /**
         * residenceConvertYear sits beside residenceYear as a separate int; neither getter derives
         * one from the other.
         */
        private int residenceConvertYear;
        private String technology;
        /**
         * isSame is a String, not a boolean, so a reader compares text rather than testing true or
         * false.
         */
        private String isSame;
        private String taxes;
        private String companyTaxes;
        private String innovation;
        private String prize;
        private String urgentJob;
        private String publicService;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public int getResidenceYear() {
            return residenceYear;
        }

        public void setResidenceYear(int residenceYear) {
            this.residenceYear = residenceYear;
        }

        public int getHouseInfo() {
            return houseInfo;
        }

        public void setHouseInfo(int houseInfo) {
            this.houseInfo = houseInfo;
        }

        public int getSocialSecurity() {
            return socialSecurity;
        }

        public void setSocialSecurity(int socialSecurity) {
            this.socialSecurity = socialSecurity;
        }

        public int getResidenceConvertYear() {
            return residenceConvertYear;
        }

        public void setResidenceConvertYear(int residenceConvertYear) {
            this.residenceConvertYear = residenceConvertYear;
        }

        public String getTechnology() {
            return technology;
        }

        public void setTechnology(String technology) {
            this.technology = technology;
        }

        public String getIsSame() {
            return isSame;
        }

        public void setIsSame(String isSame) {
            this.isSame = isSame;
        }

        public String getTaxes() {
            return taxes;
        }

        public void setTaxes(String taxes) {
            this.taxes = taxes;
        }

        public String getCompanyTaxes() {
            return companyTaxes;
        }

        public void setCompanyTaxes(String companyTaxes) {
            this.companyTaxes = companyTaxes;
        }

        public String getInnovation() {
            return innovation;
        }

        public void setInnovation(String innovation) {
            this.innovation = innovation;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getUrgentJob() {
            return urgentJob;
        }

        public void setUrgentJob(String urgentJob) {
            this.urgentJob = urgentJob;
        }

        public String getPublicService() {
            return publicService;
        }

        public void setPublicService(String publicService) {
            this.publicService = publicService;
        }
    }
}
