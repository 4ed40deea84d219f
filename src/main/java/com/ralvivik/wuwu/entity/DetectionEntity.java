/*
 * Holds a nested, mutable data tree: a root object with one String and one ResultMapBean, which in
 * turn holds a ScoreBean, a SccoreTestBean, a list of ServiceListBean and several int and String
 * fields of its own. Every class here only stores and returns values through getter/setter pairs;
 * no method computes, validates or links one field to another. All four classes use the implicit
 * no-argument constructor, so a fresh instance has null references, zero ints and doubles and
 * false booleans until a setter runs. Reading a nested value means walking getters from the top,
 * e.g. getResultMap().getScore().getTotalScore(), and any link left unset makes that chain throw
 * NullPointerException.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

public class DetectionEntity {

    /**
     * Kept as a String rather than a boolean, so any check on it has to compare text; it is null
     * until setIsCountAlready runs.
     */
    private String isCountAlready;
    /**
     * Null until set; every nested value in the tree is reached through this reference, so readers
     * must check it before descending.
     */
    private ResultMapBean resultMap;

    public String getIsCountAlready() {
        return isCountAlready;
    }

    /**
     * Stores the argument as given, including null or an empty string.
     */
    public void setIsCountAlready(String isCountAlready) {
        this.isCountAlready = isCountAlready;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned object show up in
     * this one.
     */
    public ResultMapBean getResultMap() {
        return resultMap;
    }

    /**
     * Replaces the whole child tree at once; the previous ResultMapBean is dropped from this
     * object and nothing is merged.
     */
    public void setResultMap(ResultMapBean resultMap) {
        this.resultMap = resultMap;
    }

    /**
     * Static nested class, so it can be created without a DetectionEntity instance; it holds the
     * three child types alongside its own flag, sequence and list fields.
     */
    public static class ResultMapBean {

        /**
         * The education, technology and total flag/sequence pairs are separate ints that default
         * to 0; nothing here ties a flag to its sequence or checks a range.
         */
        private int educationFlag;
        private int educationSequence;
        /**
         * The field, its type and its accessors all keep the doubled "c", so the bean property
         * name derived from getSccoreTest/setSccoreTest is sccoreTest.
         */
        private SccoreTestBean sccoreTest;
        private ScoreBean score;
        /**
         * Unlike the other sequence fields this one is a String, so it can be null, while the int
         * sequences read as 0 when unset.
         */
        private String sequence;
        private int technologyFlag;
        private int technologySequence;
        private int totalFlag;
        private int totalSequence;
        /**
         * Stored and returned as the same List reference with no copy, so edits to the list passed
         * to the setter, or to the list the getter returns, change what this object holds.
         */
        private List<ServiceListBean> serviceList;

        public int getEducationFlag() {
            return educationFlag;
        }

        public void setEducationFlag(int educationFlag) {
            this.educationFlag = educationFlag;
        }

        public int getEducationSequence() {
            return educationSequence;
        }

        public void setEducationSequence(int educationSequence) {
            this.educationSequence = educationSequence;
        }

        public SccoreTestBean getSccoreTest() {
            return sccoreTest;
        }

        /**
         * Accepts null, after which any getSccoreTest()... chain throws.
         */
        public void setSccoreTest(SccoreTestBean sccoreTest) {
            this.sccoreTest = sccoreTest;
        }

        /**
         * Returns null if no ScoreBean was set; ResultMapBean never creates one itself.
         */
        public ScoreBean getScore() {
            return score;
        }

        public void setScore(ScoreBean score) {
            this.score = score;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public int getTechnologyFlag() {
            return technologyFlag;
        }

        public void setTechnologyFlag(int technologyFlag) {
            this.technologyFlag = technologyFlag;
        }

        public int getTechnologySequence() {
            return technologySequence;
        }

        public void setTechnologySequence(int technologySequence) {
            this.technologySequence = technologySequence;
        }

        public int getTotalFlag() {
            return totalFlag;
        }

        /**
         * totalFlag is stored exactly as given and is never computed from educationFlag or
         * technologyFlag.
         */
        public void setTotalFlag(int totalFlag) {
            this.totalFlag = totalFlag;
        }

        public int getTotalSequence() {
            return totalSequence;
        }

        public void setTotalSequence(int totalSequence) {
            this.totalSequence = totalSequence;
        }

        /**
         * Returns null, not an empty list, when setServiceList was never called, so iterate only
         * after a null check.
         */
        public List<ServiceListBean> getServiceList() {
            return serviceList;
        }

        /**
         * Accepts null, an empty list or duplicate elements; no element is inspected.
         */
        public void setServiceList(List<ServiceListBean> serviceList) {
            this.serviceList = serviceList;
        }

        /**
         * Static nested class holding int scores, String conditions and one boolean; none of the
         * score fields is derived from the others.
         */
        public static class ScoreBean {

            /**
             * These int fields share names with SccoreTestBean (abilityScore, ageScore,
             * educationScore, homeScore, innovationScore, priceScore, studyScore, taxesScore,
             * technologyScore, workScore) but live in separate objects, so updating one never
             * touches the other.
             */
            private int abilityScore;
            private String ageCondition;
            private int ageScore;
            private String educationCondition;
            private int educationScore;
            /**
             * The only boolean field in the tree; its accessor follows the JavaBeans isX form, so
             * the property name stays haveHome.
             */
            private boolean haveHome;
            private int homeScore;
            private int innovationScore;
            /**
             * A String like the other condition fields, so it may be null or empty as well as hold
             * text.
             */
            private String isSameCondition;
            private int priceScore;
            private int publicServiceScore;
            private String residenceCondition;
            private String socialSecurityCondition;
            private int studyScore;
            private int taxesScore;
            private String technologyCondition;
            private int technologyScore;
            /**
             * totalScore is stored, not summed: after setAgeScore(10) and setWorkScore(5),
             * getTotalScore still returns whatever was last set, or 0 if nothing was.
             */
            private int totalScore;
            private int urgentJobScore;
            private int workScore;

            public int getAbilityScore() {
                return abilityScore;
            }

            public void setAbilityScore(int abilityScore) {
                this.abilityScore = abilityScore;
            }

            public String getAgeCondition() {
                return ageCondition;
            }

            public void setAgeCondition(String ageCondition) {
                this.ageCondition = ageCondition;
            }

            /**
             * Returns 0 both when never set and when set to 0; the two cases cannot be told apart.
             */
            public int getAgeScore() {
                return ageScore;
            }

            public void setAgeScore(int ageScore) {
                this.ageScore = ageScore;
            }

            public String getEducationCondition() {
                return educationCondition;
            }

            public void setEducationCondition(String educationCondition) {
                this.educationCondition = educationCondition;
            }

            public int getEducationScore() {
                return educationScore;
            }

            public void setEducationScore(int educationScore) {
                this.educationScore = educationScore;
            }

            /**
             * Returns false when setHaveHome was never called, which reads the same as an explicit
             * false.
             */
            public boolean isHaveHome() {
                return haveHome;
            }

            public void setHaveHome(boolean haveHome) {
                this.haveHome = haveHome;
            }

            public int getHomeScore() {
                return homeScore;
            }

            public void setHomeScore(int homeScore) {
                this.homeScore = homeScore;
            }

            public int getInnovationScore() {
                return innovationScore;
            }

            public void setInnovationScore(int innovationScore) {
                this.innovationScore = innovationScore;
            }

            /**
             * The getter name get + IsSameCondition gives the bean property name isSameCondition,
             * not sameCondition.
             */
            public String getIsSameCondition() {
                return isSameCondition;
            }

            public void setIsSameCondition(String isSameCondition) {
                this.isSameCondition = isSameCondition;
            }

            public int getPriceScore() {
                return priceScore;
            }

            public void setPriceScore(int priceScore) {
                this.priceScore = priceScore;
            }

            public int getPublicServiceScore() {
                return publicServiceScore;
            }

            public void setPublicServiceScore(int publicServiceScore) {
                this.publicServiceScore = publicServiceScore;
            }

            public String getResidenceCondition() {
                return residenceCondition;
            }

            public void setResidenceCondition(String residenceCondition) {
                this.residenceCondition = residenceCondition;
            }

            public String getSocialSecurityCondition() {
                return socialSecurityCondition;
            }

            public void setSocialSecurityCondition(String socialSecurityCondition) {
                this.socialSecurityCondition = socialSecurityCondition;
            }

            public int getStudyScore() {
                return studyScore;
            }

            public void setStudyScore(int studyScore) {
                this.studyScore = studyScore;
            }

            public int getTaxesScore() {
                return taxesScore;
            }

            public void setTaxesScore(int taxesScore) {
                this.taxesScore = taxesScore;
            }

            /**
             * technologyCondition is independent of technologyScore; setting one leaves the other
             * as it was.
             */
            public String getTechnologyCondition() {
                return technologyCondition;
            }

            public void setTechnologyCondition(String technologyCondition) {
                this.technologyCondition = technologyCondition;
            }

            public int getTechnologyScore() {
                return technologyScore;
            }

            public void setTechnologyScore(int technologyScore) {
                this.technologyScore = technologyScore;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
            }

            public int getUrgentJobScore() {
                return urgentJobScore;
            }

            public void setUrgentJobScore(int urgentJobScore) {
                this.urgentJobScore = urgentJobScore;
            }

            public int getWorkScore() {
                return workScore;
            }

            public void setWorkScore(int workScore) {
                this.workScore = workScore;
            }
        }

        /**
         * Static nested class mixing String and int fields; several names recur in ScoreBean and
         * ResultMapBean (technologyFlag, totalFlag, educationFlag, sequence), yet no code copies
         * values between those objects.
         */
        public static class SccoreTestBean {

            private int abilityScore;
            /**
             * age is an int defaulting to 0, so an unset age reads the same as an age of 0.
             */
            private int age;
            private int ageScore;
            /**
             * code, id, idCard, userId and username are all Strings; id is a String here but an
             * int in ServiceListBean.
             */
            private String code;
            /**
             * companyTaxes and taxes are text while taxesScore is an int; no conversion between
             * them happens in this class.
             */
            private String companyTaxes;
            private String education;
            private int educationFlag;
            private int educationScore;
            private int homeScore;
            /**
             * houseInfo is an int here, whereas ScoreBean keeps the boolean haveHome; nothing maps
             * one onto the other.
             */
            private int houseInfo;
            private String id;
            private String idCard;
            private String innovation;
            private int innovationScore;
            /**
             * integralScore has no counterpart in ScoreBean and is not derived from the other
             * scores.
             */
            private int integralScore;
            private String isSame;
            private int priceScore;
            private String prize;
            private String publicService;
            /**
             * residenceConvertYear and residenceYear are independent ints; the class never
             * computes one from the other.
             */
            private int residenceConvertYear;
            private int residenceYear;
            /**
             * socialSecurity is an int here, while ScoreBean keeps socialSecurityCondition as a
             * String.
             */
            private int socialSecurity;
            private int studyScore;
            private String taxes;
            private int taxesScore;
            private String technology;
            private int technologyScore;
            private String urgentJob;
            private String username;
            private int workScore;


            private int technologyFlag;
            private int totalFlag;
            /**
             * sequence is a String, matching ResultMapBean.sequence; testType and userId are free
             * text with no validation.
             */
            private String sequence;
            private String userId;
            private String testType;

            /**
             * The accessors for the last five fields come first in the class; source order affects
             * neither behavior nor the bean property names.
             */
            public int getTechnologyFlag() {
                return technologyFlag;
            }

            public void setTechnologyFlag(int technologyFlag) {
                this.technologyFlag = technologyFlag;
            }

            public int getTotalFlag() {
                return totalFlag;
            }

            public void setTotalFlag(int totalFlag) {
                this.totalFlag = totalFlag;
            }

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTestType() {
                return testType;
            }

            public void setTestType(String testType) {
                this.testType = testType;
            }

            public int getAbilityScore() {
                return abilityScore;
            }

            public void setAbilityScore(int abilityScore) {
                this.abilityScore = abilityScore;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getAgeScore() {
                return ageScore;
            }

            public void setAgeScore(int ageScore) {
                this.ageScore = ageScore;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getCompanyTaxes() {
                return companyTaxes;
            }

            public void setCompanyTaxes(String companyTaxes) {
                this.companyTaxes = companyTaxes;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            /**
             * This educationFlag is separate from ResultMapBean.educationFlag; a value set on one
             * is not visible through the other.
             */
            public int getEducationFlag() {
                return educationFlag;
            }

            public void setEducationFlag(int educationFlag) {
                this.educationFlag = educationFlag;
            }

            public int getEducationScore() {
                return educationScore;
            }

            public void setEducationScore(int educationScore) {
                this.educationScore = educationScore;
            }

            public int getHomeScore() {
                return homeScore;
            }

            public void setHomeScore(int homeScore) {
                this.homeScore = homeScore;
            }

            public int getHouseInfo() {
                return houseInfo;
            }

            public void setHouseInfo(int houseInfo) {
                this.houseInfo = houseInfo;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getInnovation() {
                return innovation;
            }

            public void setInnovation(String innovation) {
                this.innovation = innovation;
            }

            public int getInnovationScore() {
                return innovationScore;
            }

            public void setInnovationScore(int innovationScore) {
                this.innovationScore = innovationScore;
            }

            public int getIntegralScore() {
                return integralScore;
            }

            public void setIntegralScore(int integralScore) {
                this.integralScore = integralScore;
            }

            public String getIsSame() {
                return isSame;
            }

            public void setIsSame(String isSame) {
                this.isSame = isSame;
            }

            public int getPriceScore() {
                return priceScore;
            }

            public void setPriceScore(int priceScore) {
                this.priceScore = priceScore;
            }

            public String getPrize() {
                return prize;
            }

            public void setPrize(String prize) {
                this.prize = prize;
            }

            public String getPublicService() {
                return publicService;
            }

            public void setPublicService(String publicService) {
                this.publicService = publicService;
            }

            public int getResidenceConvertYear() {
                return residenceConvertYear;
            }

            public void setResidenceConvertYear(int residenceConvertYear) {
                this.residenceConvertYear = residenceConvertYear;
            }

            public int getResidenceYear() {
                return residenceYear;
            }

            public void setResidenceYear(int residenceYear) {
                this.residenceYear = residenceYear;
            }

            public int getSocialSecurity() {
                return socialSecurity;
            }

            public void setSocialSecurity(int socialSecurity) {
                this.socialSecurity = socialSecurity;
            }

            public int getStudyScore() {
                return studyScore;
            }

            public void setStudyScore(int studyScore) {
                this.studyScore = studyScore;
            }

            public String getTaxes() {
                return taxes;
            }

            public void setTaxes(String taxes) {
                this.taxes = taxes;
            }

            public int getTaxesScore() {
                return taxesScore;
            }

            public void setTaxesScore(int taxesScore) {
                this.taxesScore = taxesScore;
            }

            public String getTechnology() {
                return technology;
            }

            public void setTechnology(String technology) {
                this.technology = technology;
            }

            public int getTechnologyScore() {
                return technologyScore;
            }

            public void setTechnologyScore(int technologyScore) {
                this.technologyScore = technologyScore;
            }

            public String getUrgentJob() {
                return urgentJob;
            }

            public void setUrgentJob(String urgentJob) {
                this.urgentJob = urgentJob;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getWorkScore() {
                return workScore;
            }

            public void setWorkScore(int workScore) {
                this.workScore = workScore;
            }
        }

        /**
         * Static nested class for one element of ResultMapBean.serviceList; its id is an int, and
         * it carries five separate image String fields rather than a list.
         */
        public static class ServiceListBean {

            /**
             * area, goodsOneClass and goodsTwoClass are plain ints with no range check; 0 is both
             * the default and a storable value.
             */
            private int area;
            private String className;
            private int collectionTotal;
            /**
             * createDate and updateTime are kept as Strings, so no parsing or format check happens
             * here.
             */
            private String createDate;
            private int goodsAudit;
            private String goodsName;
            /**
             * goodsOldPrice and goodsPrice are ints holding whole numbers only; nothing compares
             * the old price with the current one.
             */
            private int goodsOldPrice;
            private int goodsOneClass;
            private int goodsPrice;
            private int goodsStatus;
            private int goodsTwoClass;
            private String goodsViceName;
            private int id;
            private String label;
            private String payStrategy;
            /**
             * pic1 to pic5 are five independent fields, so at most five values fit and any of them
             * may be null.
             */
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String pic5;
            /**
             * saleQuantity and collectionTotal are never incremented by this class; they change
             * only through their setters.
             */
            private int saleQuantity;
            private String serviceFlowId;
            private String servicePromise;
            /**
             * serviceScore is the only double in the tree, so it keeps fractions such as 4.5 that
             * the int fields cannot.
             */
            private double serviceScore;
            /**
             * payStrategy and strategyBind are Strings whose content is not parsed here.
             */
            private String strategyBind;
            /**
             * sysStatus, goodsStatus and goodsAudit are separate ints; no method checks them
             * against a set of allowed values.
             */
            private int sysStatus;
            private String updateTime;

            public int getArea() {
                return area;
            }

            public void setArea(int area) {
                this.area = area;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getCollectionTotal() {
                return collectionTotal;
            }

            public void setCollectionTotal(int collectionTotal) {
                this.collectionTotal = collectionTotal;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public int getGoodsAudit() {
                return goodsAudit;
            }

            public void setGoodsAudit(int goodsAudit) {
                this.goodsAudit = goodsAudit;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getGoodsOldPrice() {
                return goodsOldPrice;
            }

            public void setGoodsOldPrice(int goodsOldPrice) {
                this.goodsOldPrice = goodsOldPrice;
            }

            public int getGoodsOneClass() {
                return goodsOneClass;
            }

            public void setGoodsOneClass(int goodsOneClass) {
                this.goodsOneClass = goodsOneClass;
            }

            public int getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(int goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public int getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(int goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public int getGoodsTwoClass() {
                return goodsTwoClass;
            }

            public void setGoodsTwoClass(int goodsTwoClass) {
                this.goodsTwoClass = goodsTwoClass;
            }

            public String getGoodsViceName() {
                return goodsViceName;
            }

            public void setGoodsViceName(String goodsViceName) {
                this.goodsViceName = goodsViceName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getPayStrategy() {
                return payStrategy;
            }

            public void setPayStrategy(String payStrategy) {
                this.payStrategy = payStrategy;
            }

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public String getPic2() {
                return pic2;
            }

            public void setPic2(String pic2) {
                this.pic2 = pic2;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public String getPic4() {
                return pic4;
            }

            public void setPic4(String pic4) {
                this.pic4 = pic4;
            }

            public String getPic5() {
                return pic5;
            }

            public void setPic5(String pic5) {
                this.pic5 = pic5;
            }

            public int getSaleQuantity() {
                return saleQuantity;
            }

            public void setSaleQuantity(int saleQuantity) {
                this.saleQuantity = saleQuantity;
            }

            public String getServiceFlowId() {
                return serviceFlowId;
            }

            public void setServiceFlowId(String serviceFlowId) {
                this.serviceFlowId = serviceFlowId;
            }

            public String getServicePromise() {
                return servicePromise;
            }

            public void setServicePromise(String servicePromise) {
                this.servicePromise = servicePromise;
            }

            /**
             * Returns 0.0 when setServiceScore was never called.
             */
            public double getServiceScore() {
                return serviceScore;
            }

            public void setServiceScore(double serviceScore) {
                this.serviceScore = serviceScore;
            }

            public String getStrategyBind() {
                return strategyBind;
            }

            public void setStrategyBind(String strategyBind) {
                this.strategyBind = strategyBind;
            }

            public int getSysStatus() {
                return sysStatus;
            }

            public void setSysStatus(int sysStatus) {
                this.sysStatus = sysStatus;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
