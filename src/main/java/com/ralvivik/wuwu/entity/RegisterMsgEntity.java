/*
 * Holds a nested result as plain mutable beans: a top-level string flag plus a ResultMapBean that
 * groups a score breakdown, a second score record, suggestion texts, integer flags and three lists
 * of goods entries. Data enters only through setters and leaves only through getters. No method
 * computes, validates or converts anything, so every total, flag and list is exactly what the last
 * setter stored. Every class, nested ones included, is static, implements Serializable and relies
 * on the implicit no-argument constructor, so a reflective mapper or Java serialization can build
 * the whole tree without an outer instance. Objects share state only through the references their
 * setters store.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. No serialVersionUID is declared, so Java serialization derives one from the
 * class structure. Adding, removing or retyping a field changes that value, and bytes written
 * before the change will then fail to deserialize into the new class. The same holds for every
 * nested class below, since none of them declares one either.
 */
public class RegisterMsgEntity implements Serializable {

    /**
     * Kept as a String, not a boolean, so whatever text arrives is stored verbatim. Any meaning
     * given to particular values lives in the code that reads it, not here.
     */
    private String isCountAlready;
    /**
     * Null until setResultMap is called. getResultMap then returns that same instance, not a copy,
     * so edits made through the returned object change this entity as well.
     */
    private ResultMapBean resultMap;

    /**
     * Returns null until setIsCountAlready runs. Comparing with the constant on the left, as in
     * expected.equals(getIsCountAlready()), avoids a NullPointerException on an unset entity.
     */
    public String getIsCountAlready() {
        return isCountAlready;
    }

    public void setIsCountAlready(String isCountAlready) {
        this.isCountAlready = isCountAlready;
    }

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public void setResultMap(ResultMapBean resultMap) {
        this.resultMap = resultMap;
    }

    /**
     * Static nested, so it can be created on its own as new RegisterMsgEntity.ResultMapBean(),
     * which reflective mappers require. Its sequence and three flags share names with fields in
     * SccoreTestBean. The two sets are independent storage, and nothing here keeps them equal:
     * setting totalFlag to 1 here leaves sccoreTest.getTotalFlag() at whatever it held.
     */
    public static class ResultMapBean implements Serializable {

        /**
         * score and sccoreTest are separate types whose score fields overlap (homeScore,
         * workScore, ageScore and others). Filling one leaves the matching fields of the other at
         * 0, so a caller must choose which one it reads.
         */
        private ScoreBean score;
        /**
         * The accessor names follow this field name exactly (getSccoreTest and setSccoreTest).
         * Renaming the field without renaming them, or the reverse, changes the bean property that
         * name-based mappers and callers bind to.
         */
        private SccoreTestBean sccoreTest;
        /**
         * The three suggestion strings hold free text. None is derived from the flags or scores in
         * this class, so a suggestion can disagree with its flag if only one of them is updated.
         */
        private String technologySuggest;
        private String educationSuggest;
        /**
         * The int flags default to 0 when never set, so a missing value cannot be told apart from
         * an explicit 0. A caller that needs to tell them apart has no way to do so with these
         * fields.
         */
        private int totalFlag;
        private String sequence;
        private int educationFlag;
        private String integralSuggest;
        private int technologyFlag;
        /**
         * The three lists stay null, not empty, until a setter runs, so iterating them needs a
         * null check first. Each holds its own element type (EducationListBean,
         * TechnologyListBean, IntegralListBean), and the compiler rejects mixing them.
         */
        private List<EducationListBean> educationList;
        private List<TechnologyListBean> technologyList;
        private List<IntegralListBean> integralList;
        /**
         * sequence is text with no parsing. If it holds digits and is compared as a String,
         * ordering is lexical, so "10" sorts before "9".
         */
        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }


        /**
         * Null on a fresh ResultMapBean, so getScore().getTotalScore() throws NullPointerException
         * until setScore has stored an instance.
         */
        public ScoreBean getScore() {
            return score;
        }

        public void setScore(ScoreBean score) {
            this.score = score;
        }

        public int getTotalFlag() {
            return totalFlag;
        }

        public void setTotalFlag(int totalFlag) {
            this.totalFlag = totalFlag;
        }

        public int getEducationFlag() {
            return educationFlag;
        }

        public void setEducationFlag(int educationFlag) {
            this.educationFlag = educationFlag;
        }

        public String getIntegralSuggest() {
            return integralSuggest;
        }

        public void setIntegralSuggest(String integralSuggest) {
            this.integralSuggest = integralSuggest;
        }

        public String getTechnologySuggest() {
            return technologySuggest;
        }

        public void setTechnologySuggest(String technologySuggest) {
            this.technologySuggest = technologySuggest;
        }

        public String getEducationSuggest() {
            return educationSuggest;
        }

        public void setEducationSuggest(String educationSuggest) {
            this.educationSuggest = educationSuggest;
        }

        /**
         * Returns the stored instance itself. Changes made through it are visible to every holder
         * of this ResultMapBean, and the same applies to getScore.
         */
        public SccoreTestBean getSccoreTest() {
            return sccoreTest;
        }

        public void setSccoreTest(SccoreTestBean sccoreTest) {
            this.sccoreTest = sccoreTest;
        }


        public int getTechnologyFlag() {
            return technologyFlag;
        }

        public void setTechnologyFlag(int technologyFlag) {
            this.technologyFlag = technologyFlag;
        }

        /**
         * Returns the stored list reference with no copy, so adding to or removing from it changes
         * this bean's contents directly. For Java serialization to succeed, the List
         * implementation stored here must itself be serializable, not only its elements. A list
         * type that is not serializable makes writing the entity throw NotSerializableException.
         */
        public List<TechnologyListBean> getTechnologyList() {
            return technologyList;
        }

        public void setTechnologyList(List<TechnologyListBean> technologyList) {
            this.technologyList = technologyList;
        }

        public List<EducationListBean> getEducationList() {
            return educationList;
        }

        public void setEducationList(List<EducationListBean> educationList) {
            this.educationList = educationList;
        }

        public List<IntegralListBean> getIntegralList() {
            return integralList;
        }

        /**
         * Stores the reference as given. Passing null returns the field to its unset state, while
         * passing an empty list gives a non-null value that callers can iterate without a check.
         */
        public void setIntegralList(List<IntegralListBean> integralList) {
            this.integralList = integralList;
        }

        /**
         * Per-category score breakdown held next to condition strings. totalScore is an
         * independent field: changing ageScore, workScore or any other part does not update it.
         * For example, raising ageScore from 10 to 20 leaves a stored totalScore of 80 at 80 until
         * setTotalScore is called with a new value.
         */
        public static class ScoreBean implements Serializable {

            /**
             * Every score here is an int, so a fractional score must be rounded or cut before it
             * is stored, and each score reads 0 when never set.
             */
            private int homeScore;
            private int workScore;
            private int educationScore;
            private int ageScore;
            private int isSameScore;
            private int technologyScore;
            private int studyScore;
            private int taxesScore;
            private int priceScore;
            private int publicServiceScore;
            /**
             * The condition fields are plain strings stored as received, with no link to the
             * matching score. educationCondition and educationCondition2 are two separate values,
             * and setting one does not replace the other.
             */
            private String residenceCondition;
            private int urgentJobScore;
            private int innovationScore;
            private String educationCondition;
            private String socialSecurityCondition;
            /**
             * If a caller adds the parts as ints to produce this value, a sum above 2147483647
             * wraps to a negative number before it reaches setTotalScore.
             */
            private int totalScore;
            private String technologyCondition;
            private int abilityScore;
            private String ageCondition;
            /**
             * A boolean that defaults to false, so "never set" reads the same as false. Its getter
             * is isHaveHome, which follows the JavaBeans boolean convention and gives the property
             * name haveHome. It is unrelated to homeScore, which stays 0 unless set separately.
             */
            private boolean haveHome;
            private String educationCondition2;
            private String isSameCondition;

            public int getEducationScore() {
                return educationScore;
            }

            public void setEducationScore(int educationScore) {
                this.educationScore = educationScore;
            }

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

            public String getTechnologyCondition() {
                return technologyCondition;
            }

            public void setTechnologyCondition(String technologyCondition) {
                this.technologyCondition = technologyCondition;
            }

            public String getResidenceCondition() {
                return residenceCondition;
            }

            public void setResidenceCondition(String residenceCondition) {
                this.residenceCondition = residenceCondition;
            }

            public int getAbilityScore() {
                return abilityScore;
            }

            public void setAbilityScore(int abilityScore) {
                this.abilityScore = abilityScore;
            }

            public String getSocialSecurityCondition() {
                return socialSecurityCondition;
            }

            public void setSocialSecurityCondition(String socialSecurityCondition) {
                this.socialSecurityCondition = socialSecurityCondition;
            }

            public String getIsSameCondition() {
                return isSameCondition;
            }

            public void setIsSameCondition(String isSameCondition) {
                this.isSameCondition = isSameCondition;
            }

            public int getTaxesScore() {
                return taxesScore;
            }

            public void setTaxesScore(int taxesScore) {
                this.taxesScore = taxesScore;
            }

            /**
             * The getter keeps "Is" as part of the name because the field is an int, not a
             * boolean, so the bean property is isSameScore. isSameCondition follows the same
             * pattern with a String.
             */
            public int getIsSameScore() {
                return isSameScore;
            }

            public void setIsSameScore(int isSameScore) {
                this.isSameScore = isSameScore;
            }

            /**
             * Returns only the stored value. It is not recomputed from the other score getters.
             */
            public int getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
            }

            public int getWorkScore() {
                return workScore;
            }

            public void setWorkScore(int workScore) {
                this.workScore = workScore;
            }

            public int getInnovationScore() {
                return innovationScore;
            }

            public void setInnovationScore(int innovationScore) {
                this.innovationScore = innovationScore;
            }

            public int getPriceScore() {
                return priceScore;
            }

            public void setPriceScore(int priceScore) {
                this.priceScore = priceScore;
            }

            public String getAgeCondition() {
                return ageCondition;
            }

            public void setAgeCondition(String ageCondition) {
                this.ageCondition = ageCondition;
            }

            public String getEducationCondition() {
                return educationCondition;
            }

            public void setEducationCondition(String educationCondition) {
                this.educationCondition = educationCondition;
            }

            public int getUrgentJobScore() {
                return urgentJobScore;
            }

            public void setUrgentJobScore(int urgentJobScore) {
                this.urgentJobScore = urgentJobScore;
            }

            public int getPublicServiceScore() {
                return publicServiceScore;
            }

            public void setPublicServiceScore(int publicServiceScore) {
                this.publicServiceScore = publicServiceScore;
            }

            public int getTechnologyScore() {
                return technologyScore;
            }

            public void setTechnologyScore(int technologyScore) {
                this.technologyScore = technologyScore;
            }

            public int getStudyScore() {
                return studyScore;
            }

            public void setStudyScore(int studyScore) {
                this.studyScore = studyScore;
            }

            public String getEducationCondition2() {
                return educationCondition2;
            }

            public void setEducationCondition2(String educationCondition2) {
                this.educationCondition2 = educationCondition2;
            }

            public int getAgeScore() {
                return ageScore;
            }

            public void setAgeScore(int ageScore) {
                this.ageScore = ageScore;
            }
        }

        /**
         * Flat record combining raw inputs (age, residenceYear, education, technology, taxes and
         * others), per-category scores, flags and identifiers. Raw inputs and their scores are
         * separate fields. For example, setAge(35) leaves ageScore unchanged, so a caller that
         * changes an input must also set the score itself.
         */
        public static class SccoreTestBean implements Serializable {

            private int homeScore;
            private int workScore;
            private int educationScore;
            private int ageScore;
            private int isSameScore;
            private int technologyScore;
            private int studyScore;
            private int taxesScore;
            private int priceScore;
            /**
             * testType and the other String fields return null until set. No default text is
             * supplied anywhere in this class.
             */
            private String testType;
            private String sequence;
            private String urgentJob;
            private String publicService;
            /**
             * residenceConvertYear and residenceYear are separate ints with no conversion between
             * them here, and both default to 0.
             */
            private int residenceConvertYear;
            private String prize;
            /**
             * houseInfo and socialSecurity are ints here, while ScoreBean keeps haveHome as a
             * boolean and socialSecurityCondition as a String. Values moved between the two beans
             * therefore need an explicit conversion written by the caller.
             */
            private int houseInfo;
            private int socialSecurity;
            private int innovationScore;
            private String innovation;
            private int totalFlag;
            private int educationFlag;
            /**
             * id, userId and code are strings kept verbatim. None is checked for format, length or
             * uniqueness in this class.
             */
            private String id;
            private int technologyFlag;
            /**
             * Because the class is Serializable and no field is marked transient, these identifier
             * strings are written out with the rest of the object whenever it is serialized.
             */
            private String idCard;
            private String taxes;
            private String isSame;
            private int residenceYear;
            /**
             * age takes any int, including negative or very large values, since the setter
             * performs no range check.
             */
            private int age;
            private String technology;
            /**
             * integralScore is stored independently of the per-category scores. Nothing here sums
             * homeScore, workScore and the rest into it.
             */
            private int integralScore;
            private String education;
            private String username;
            /**
             * companyTaxes and taxes are distinct strings, and taxesScore is a distinct int.
             * Setting any one of them leaves the other two untouched.
             */
            private String companyTaxes;
            private String code;
            private String userId;
            public String getTestType() {
                return testType;
            }

            public void setTestType(String testType) {
                this.testType = testType;
            }

            public String getCompanyTaxes() {
                return companyTaxes;
            }

            public void setCompanyTaxes(String companyTaxes) {
                this.companyTaxes = companyTaxes;
            }

            /**
             * Reads abilityScore, which is declared much further down the class. Java resolves
             * fields across the whole class body, so the declaration position has no effect, and
             * the value defaults to 0 like the other ints.
             */
            public int getAbilityScore() {
                return abilityScore;
            }

            public void setAbilityScore(int abilityScore) {
                this.abilityScore = abilityScore;
            }

            public int getHomeScore() {
                return homeScore;
            }

            public void setHomeScore(int homeScore) {
                this.homeScore = homeScore;
            }

            public int getWorkScore() {
                return workScore;
            }

            public void setWorkScore(int workScore) {
                this.workScore = workScore;
            }

            public int getEducationScore() {
                return educationScore;
            }

            public void setEducationScore(int educationScore) {
                this.educationScore = educationScore;
            }

            public int getAgeScore() {
                return ageScore;
            }

            public void setAgeScore(int ageScore) {
                this.ageScore = ageScore;
            }

            public int getIsSameScore() {
                return isSameScore;
            }

            public void setIsSameScore(int isSameScore) {
                this.isSameScore = isSameScore;
            }

            public int getTechnologyScore() {
                return technologyScore;
            }

            public void setTechnologyScore(int technologyScore) {
                this.technologyScore = technologyScore;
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


            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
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

            public int getResidenceConvertYear() {
                return residenceConvertYear;
            }

            public void setResidenceConvertYear(int residenceConvertYear) {
                this.residenceConvertYear = residenceConvertYear;
            }

            public String getPrize() {
                return prize;
            }

            public void setPrize(String prize) {
                this.prize = prize;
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

            public int getInnovationScore() {
                return innovationScore;
            }

            public void setInnovationScore(int innovationScore) {
                this.innovationScore = innovationScore;
            }

            public String getInnovation() {
                return innovation;
            }

            public void setInnovation(String innovation) {
                this.innovation = innovation;
            }

            public int getTotalFlag() {
                return totalFlag;
            }

            public void setTotalFlag(int totalFlag) {
                this.totalFlag = totalFlag;
            }

            public int getEducationFlag() {
                return educationFlag;
            }

            public void setEducationFlag(int educationFlag) {
                this.educationFlag = educationFlag;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getTechnologyFlag() {
                return technologyFlag;
            }

            public void setTechnologyFlag(int technologyFlag) {
                this.technologyFlag = technologyFlag;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getTaxes() {
                return taxes;
            }

            public void setTaxes(String taxes) {
                this.taxes = taxes;
            }

            public String getIsSame() {
                return isSame;
            }

            public void setIsSame(String isSame) {
                this.isSame = isSame;
            }

            public int getResidenceYear() {
                return residenceYear;
            }

            public void setResidenceYear(int residenceYear) {
                this.residenceYear = residenceYear;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getTechnology() {
                return technology;
            }

            public void setTechnology(String technology) {
                this.technology = technology;
            }

            public int getIntegralScore() {
                return integralScore;
            }

            public void setIntegralScore(int integralScore) {
                this.integralScore = integralScore;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            /**
             * An ordinary instance field despite sitting after most accessors. Default
             * serialization matches fields by name and type, so moving this declaration within the
             * class does not change how it is written or read.
             */
            private int abilityScore;

            public int getPriceScore() {
                return priceScore;
            }

            public void setPriceScore(int priceScore) {
                this.priceScore = priceScore;
            }
        }

        /**
         * One goods entry in technologyList. It has the same field names as EducationListBean and
         * IntegralListBean, but the three are unrelated types with no shared parent. An element of
         * one list cannot be placed in another, and code that handles one entry type must be
         * repeated for each.
         */
        public static class TechnologyListBean implements Serializable {

            /**
             * discountIds and discountNames are two independent strings. Nothing here keeps their
             * contents consistent with each other, so whoever sets one must also update the other.
             */
            private String discountIds;
            private String discountNames;
            private String area;
            private String className;
            /**
             * collectionTotal and collectionTotalVirtual, like saleQuantity and
             * saleQuantityVirtual, are stored as separate ints. Nothing here adds the virtual
             * count to the real one, so any combined figure must be computed by the caller.
             */
            private int collectionTotal;
            private int collectionTotalVirtual;
            /**
             * createDate and updateTime are strings, and no date parsing or time-zone handling
             * happens here. Comparing them as text orders them correctly only if every value uses
             * the same fixed-width format.
             */
            private String createDate;
            /**
             * Typed as this class's own nested EnterUserVoBean, not the same-named classes inside
             * EducationListBean or IntegralListBean. setEnterUserVo accepts only this type.
             */
            private EnterUserVoBean enterUserVo;
            private int goodsAudit;
            private String goodsName;
            /**
             * goodsOldPrice and goodsPrice are both strings in this class, kept exactly as
             * received. Arithmetic needs parsing first: Double.parseDouble("19.90") gives 19.9,
             * while text that is not a number throws NumberFormatException and null throws
             * NullPointerException.
             */
            private String goodsOldPrice;
            /**
             * goodsOneClass is a String, while goodsTwoClass is an int that defaults to 0. Code
             * comparing the two levels must handle each type differently.
             */
            private String goodsOneClass;
            private String goodsPrice;
            /**
             * goodsStatus, goodsAudit and sysStatus are ints with no named constants here, and
             * each reads 0 when never set.
             */
            private int goodsStatus;
            private int goodsTwoClass;
            private String goodsViceName;
            private String id;
            private String label;
            /**
             * payStrategy and strategyBind are separate strings, and nothing in this class links
             * one to the other.
             */
            private String payStrategy;
            /**
             * Five fixed picture slots rather than a list. An empty slot is null, so a caller
             * building a gallery must skip nulls, and this bean can never hold more than five
             * entries.
             */
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String pic5;
            private int saleQuantity;
            private int saleQuantityVirtual;
            private String serviceFlowId;
            private String servicePromise;
            /**
             * A double, so a value such as 4.8 keeps its fraction. An unset score reads 0.0, the
             * same as a real zero.
             */
            private double serviceScore;
            private String strategyBind;
            private int sysStatus;
            private String updateTime;

            /**
             * Returns null until set, so reading getEnterUserVo().getEnterUserName() needs a null
             * check first.
             */
            public EnterUserVoBean getEnterUserVo() {
                return enterUserVo;
            }

            public void setEnterUserVo(EnterUserVoBean enterUserVo) {
                this.enterUserVo = enterUserVo;
            }

            public String getDiscountIds() {
                return discountIds;
            }

            public void setDiscountIds(String discountIds) {
                this.discountIds = discountIds;
            }

            public String getDiscountNames() {
                return discountNames;
            }

            public void setDiscountNames(String discountNames) {
                this.discountNames = discountNames;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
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

            public int getCollectionTotalVirtual() {
                return collectionTotalVirtual;
            }

            public void setCollectionTotalVirtual(int collectionTotalVirtual) {
                this.collectionTotalVirtual = collectionTotalVirtual;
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

            public String getGoodsOldPrice() {
                return goodsOldPrice;
            }

            public void setGoodsOldPrice(String goodsOldPrice) {
                this.goodsOldPrice = goodsOldPrice;
            }

            public String getGoodsOneClass() {
                return goodsOneClass;
            }

            public void setGoodsOneClass(String goodsOneClass) {
                this.goodsOneClass = goodsOneClass;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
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

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public int getSaleQuantityVirtual() {
                return saleQuantityVirtual;
            }

            public void setSaleQuantityVirtual(int saleQuantityVirtual) {
                this.saleQuantityVirtual = saleQuantityVirtual;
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

            /**
             * Describes the entry's owner through a type, a name, an address, a headImg string and
             * coordinates. latitude and longitude default to 0.0, so an unset position reads as
             * 0,0 rather than as missing. Check another field before treating the pair as a real
             * location.
             */
            public static class EnterUserVoBean implements Serializable {

                private int enterUserType;
                private String headImg;
                private double latitude;
                private String enterUserName;
                private double longitude;
                private String enterAddress;
                /**
                 * enterUserId is an int here, whereas SccoreTestBean keeps userId as a String, so
                 * matching the two needs an explicit conversion. This field also cannot hold an id
                 * above 2147483647.
                 */
                private int enterUserId;

                public int getEnterUserType() {
                    return enterUserType;
                }

                public void setEnterUserType(int enterUserType) {
                    this.enterUserType = enterUserType;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public String getEnterUserName() {
                    return enterUserName;
                }

                public void setEnterUserName(String enterUserName) {
                    this.enterUserName = enterUserName;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public String getEnterAddress() {
                    return enterAddress;
                }

                public void setEnterAddress(String enterAddress) {
                    this.enterAddress = enterAddress;
                }

                public int getEnterUserId() {
                    return enterUserId;
                }

                public void setEnterUserId(int enterUserId) {
                    this.enterUserId = enterUserId;
                }
            }
        }

        /**
         * Same field names as TechnologyListBean but different price types: goodsOldPrice is an
         * int and goodsPrice is a double. Copying a technology entry into this class therefore
         * needs parsing. For example, the string "99.5" becomes 99.5 as goodsPrice, while
         * goodsOldPrice can only hold whole numbers.
         */
        public static class EducationListBean implements Serializable {

            private String discountIds;
            private String discountNames;
            private String area;
            private String className;
            private int collectionTotal;
            private int collectionTotalVirtual;
            private String createDate;
            /**
             * Typed as EducationListBean.EnterUserVoBean, a class distinct from the identically
             * shaped one in TechnologyListBean. Assigning one to the other does not compile.
             */
            private EnterUserVoBean enterUserVo;
            private int goodsAudit;
            private String goodsName;
            /**
             * Because the field is an int, a fractional old price must be narrowed before it is
             * set. A cast drops the fraction, so (int) 99.5 stores 99.
             */
            private int goodsOldPrice;
            private String goodsOneClass;
            /**
             * A double stores binary fractions, so a price such as 0.1 is not exact. Summing
             * several goodsPrice values can show rounding: 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double goodsPrice;
            private int goodsStatus;
            private int goodsTwoClass;
            private String goodsViceName;
            private String id;
            private String label;
            private String payStrategy;
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String pic5;
            private int saleQuantity;
            private int saleQuantityVirtual;
            private String serviceFlowId;
            private String servicePromise;
            private double serviceScore;
            private String strategyBind;
            private int sysStatus;
            private String updateTime;

            public EnterUserVoBean getEnterUserVo() {
                return enterUserVo;
            }

            public void setEnterUserVo(EnterUserVoBean enterUserVo) {
                this.enterUserVo = enterUserVo;
            }

            public String getDiscountIds() {
                return discountIds;
            }

            public void setDiscountIds(String discountIds) {
                this.discountIds = discountIds;
            }

            public String getDiscountNames() {
                return discountNames;
            }

            public void setDiscountNames(String discountNames) {
                this.discountNames = discountNames;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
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

            public int getCollectionTotalVirtual() {
                return collectionTotalVirtual;
            }

            public void setCollectionTotalVirtual(int collectionTotalVirtual) {
                this.collectionTotalVirtual = collectionTotalVirtual;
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

            /**
             * Returns 0 when the old price was never set, which cannot be told apart from a real
             * price of zero.
             */
            public int getGoodsOldPrice() {
                return goodsOldPrice;
            }

            public void setGoodsOldPrice(int goodsOldPrice) {
                this.goodsOldPrice = goodsOldPrice;
            }

            public String getGoodsOneClass() {
                return goodsOneClass;
            }

            public void setGoodsOneClass(String goodsOneClass) {
                this.goodsOneClass = goodsOneClass;
            }

            public double getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(double goodsPrice) {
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

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public int getSaleQuantityVirtual() {
                return saleQuantityVirtual;
            }

            public void setSaleQuantityVirtual(int saleQuantityVirtual) {
                this.saleQuantityVirtual = saleQuantityVirtual;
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

            /**
             * A field-for-field copy of the other EnterUserVoBean classes. A change to one, such
             * as a new field or a retyped id, must be made in each of them, or entries from
             * different lists will differ in what they can hold.
             */
            public static class EnterUserVoBean implements Serializable {

                private int enterUserType;
                private String headImg;
                /**
                 * Coordinates are stored as given, with no range check, so a latitude outside -90
                 * to 90 is kept as it is.
                 */
                private double latitude;
                private String enterUserName;
                private double longitude;
                private String enterAddress;
                private int enterUserId;

                public int getEnterUserType() {
                    return enterUserType;
                }

                public void setEnterUserType(int enterUserType) {
                    this.enterUserType = enterUserType;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public String getEnterUserName() {
                    return enterUserName;
                }

                public void setEnterUserName(String enterUserName) {
                    this.enterUserName = enterUserName;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public String getEnterAddress() {
                    return enterAddress;
                }

                public void setEnterAddress(String enterAddress) {
                    this.enterAddress = enterAddress;
                }

                public int getEnterUserId() {
                    return enterUserId;
                }

                public void setEnterUserId(int enterUserId) {
                    this.enterUserId = enterUserId;
                }
            }
        }

        /**
         * A third goods-entry shape: goodsOldPrice is an int, as in EducationListBean, while
         * goodsPrice is a String, as in TechnologyListBean. Each of the three entry classes
         * therefore needs its own price handling.
         */
        public static class IntegralListBean implements Serializable {

            private String discountIds;
            private String discountNames;
            private String area;
            private String className;
            private int collectionTotal;
            private int collectionTotalVirtual;
            private String createDate;
            /**
             * Typed as IntegralListBean's own EnterUserVoBean, so an owner object built for
             * another list type cannot be reused here.
             */
            private EnterUserVoBean enterUserVo;
            private int goodsAudit;
            private String goodsName;
            /**
             * Here the old price is numeric while the current price is text. Comparing them, for
             * example to show a difference, requires parsing goodsPrice first, and a blank or null
             * goodsPrice makes Double.parseDouble throw.
             */
            private int goodsOldPrice;
            private String goodsOneClass;
            private String goodsPrice;
            private int goodsStatus;
            private int goodsTwoClass;
            private String goodsViceName;
            private String id;
            private String label;
            private String payStrategy;
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String pic5;
            /**
             * saleQuantity and saleQuantityVirtual are separate ints with no sum kept. Each reads
             * 0 until set.
             */
            private int saleQuantity;
            private int saleQuantityVirtual;
            private String serviceFlowId;
            private String servicePromise;
            private double serviceScore;
            private String strategyBind;
            private int sysStatus;
            private String updateTime;

            public EnterUserVoBean getEnterUserVo() {
                return enterUserVo;
            }

            public void setEnterUserVo(EnterUserVoBean enterUserVo) {
                this.enterUserVo = enterUserVo;
            }

            public String getDiscountIds() {
                return discountIds;
            }

            public void setDiscountIds(String discountIds) {
                this.discountIds = discountIds;
            }

            public String getDiscountNames() {
                return discountNames;
            }

            public void setDiscountNames(String discountNames) {
                this.discountNames = discountNames;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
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

            public int getCollectionTotalVirtual() {
                return collectionTotalVirtual;
            }

            public void setCollectionTotalVirtual(int collectionTotalVirtual) {
                this.collectionTotalVirtual = collectionTotalVirtual;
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

            public String getGoodsOneClass() {
                return goodsOneClass;
            }

            public void setGoodsOneClass(String goodsOneClass) {
                this.goodsOneClass = goodsOneClass;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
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

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

            public int getSaleQuantityVirtual() {
                return saleQuantityVirtual;
            }

            public void setSaleQuantityVirtual(int saleQuantityVirtual) {
                this.saleQuantityVirtual = saleQuantityVirtual;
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

            /**
             * Nested two levels deep, so outside code names it
             * RegisterMsgEntity.ResultMapBean.IntegralListBean.EnterUserVoBean. Importing only the
             * simple name EnterUserVoBean alongside another of the three same-named classes is a
             * compile error, so fully qualify at least one.
             */
            public static class EnterUserVoBean implements Serializable {

                private int enterUserType;
                private String headImg;
                private double latitude;
                private String enterUserName;
                private double longitude;
                private String enterAddress;
                /**
                 * An int like its counterparts in the other two owner classes. It reads 0 when
                 * never set, which cannot be told apart from an id of zero.
                 */
                private int enterUserId;

                public int getEnterUserType() {
                    return enterUserType;
                }

                public void setEnterUserType(int enterUserType) {
                    this.enterUserType = enterUserType;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public String getEnterUserName() {
                    return enterUserName;
                }

                public void setEnterUserName(String enterUserName) {
                    this.enterUserName = enterUserName;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public String getEnterAddress() {
                    return enterAddress;
                }

                public void setEnterAddress(String enterAddress) {
                    this.enterAddress = enterAddress;
                }

                public int getEnterUserId() {
                    return enterUserId;
                }

                public void setEnterUserId(int enterUserId) {
                    this.enterUserId = enterUserId;
                }
            }
        }
    }
}
