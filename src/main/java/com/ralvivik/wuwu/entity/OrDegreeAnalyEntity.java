/*
 * Holds a tree of plain value objects with no behavior of their own. A root object wraps one
 * DataBean, which carries a code, an isTestAlready flag and two sibling maps, privateMap and
 * publicMap. Each map pairs an int enterSchoolYear with one analysis record of twelve String
 * fields and a list of school records of thirty-five String fields. The private and public
 * branches use the same field names but separate types. Every setter stores exactly what it
 * receives and every getter returns it unchanged, so there is no validation, no copying and no
 * required call order, and any field never set stays null (or 0 for the two int year fields).
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Root holder that adds nothing beyond the single data field, so callers reach every value through
 * getData() first and must treat a null result as an absent payload. No serialVersionUID is
 * declared here or in any nested class, so the JVM derives one from each class's shape. Adding,
 * removing or renaming a field changes that derived value, and streams written before the change
 * then fail to deserialize with InvalidClassException.
 */
public class OrDegreeAnalyEntity implements Serializable{
    /**
     * Starts null until setData is called, so a freshly constructed instance carries no payload at
     * all.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the caller's DataBean itself rather than a copy, so later changes made through the
     * caller's reference show up through getData() as well.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created and serialized without an enclosing
     * OrDegreeAnalyEntity. A non-static inner class would hold a hidden reference to the outer
     * instance and pull it into serialization.
     */
    public static class DataBean implements Serializable{
        /**
         * Kept as an opaque String that nothing in this class compares or parses, so its allowed
         * values are decided entirely by the code that reads it.
         */
        private String code;
        /**
         * Declared as a String rather than a boolean, so it can hold null or any text. Callers
         * needing a yes/no must choose their own comparison; Boolean.parseBoolean, for example,
         * turns both null and "1" into false.
         */
        private String isTestAlready;
        /**
         * The private and public branches are independent objects: setting one never touches the
         * other, and either may be null while the other is present.
         */
        private PrivateMapBean privateMap;
        private PublicMapBean publicMap;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public PrivateMapBean getPrivateMap() {
            return privateMap;
        }

        public void setPrivateMap(PrivateMapBean privateMap) {
            this.privateMap = privateMap;
        }

        /**
         * Because the accessor is named getIsTestAlready, JavaBeans introspection reports the
         * property as isTestAlready. Renaming this method or its setter changes that property name
         * for any bean-based tool.
         */
        public String getIsTestAlready() {
            return isTestAlready;
        }

        public void setIsTestAlready(String isTestAlready) {
            this.isTestAlready = isTestAlready;
        }

        public PublicMapBean getPublicMap() {
            return publicMap;
        }

        /**
         * Overwrites any earlier branch without a check, and passing null removes the public
         * branch entirely.
         */
        public void setPublicMap(PublicMapBean publicMap) {
            this.publicMap = publicMap;
        }

        /**
         * Has the same three members as PrivateMapBean, declared in a different order and with its
         * own nested types. An object of one branch therefore cannot be assigned to the other, and
         * code handling both must copy field by field.
         */
        public static class PublicMapBean implements Serializable{
            /**
             * A primitive int, so a value that was never set reads as 0 instead of null. A caller
             * cannot tell an unset year from an explicit 0; 0 is the only value available for
             * detecting a missing year.
             */
            private int enterSchoolYear;
            /**
             * A single record, not a list, so each PublicMapBean carries at most one
             * DegreeAnalysis2Bean.
             */
            private DegreeAnalysis2Bean degreeAnalysis2;
            /**
             * Null until setSchools runs. A null list and an empty list are both possible and
             * distinct, so code iterating it needs a null check first.
             */
            private List<SchoolsBeanX> schools;

            public int getEnterSchoolYear() {
                return enterSchoolYear;
            }

            public void setEnterSchoolYear(int enterSchoolYear) {
                this.enterSchoolYear = enterSchoolYear;
            }

            public DegreeAnalysis2Bean getDegreeAnalysis2() {
                return degreeAnalysis2;
            }

            public void setDegreeAnalysis2(DegreeAnalysis2Bean degreeAnalysis2) {
                this.degreeAnalysis2 = degreeAnalysis2;
            }

            /**
             * Returns the stored list itself, so adding or removing entries through the result
             * changes this bean's contents directly.
             */
            public List<SchoolsBeanX> getSchools() {
                return schools;
            }

            /**
             * Keeps the given reference. For Java serialization of this bean to succeed, the
             * runtime list (ArrayList, for example) and every element in it must be serializable;
             * SchoolsBeanX meets this by implementing Serializable.
             */
            public void setSchools(List<SchoolsBeanX> schools) {
                this.schools = schools;
            }

            /**
             * Twelve String fields with the same names as DegreeAnalysis1Bean. The compiler treats
             * the two types as unrelated, so a change to one field list does not carry over to the
             * other.
             */
            public static class DegreeAnalysis2Bean implements Serializable{
                /**
                 * Stored as text with no date type or format check. Turning it into a date is left
                 * to callers, and java.time.LocalDate.parse throws DateTimeParseException on text
                 * that is not in ISO form.
                 */
                private String birthday;
                private String censusRegister;
                private String degreeAnalysisAddress;
                private String degreeAnalysisArea;
                private String degreeAnalysisCode;
                private String hopeArea;
                /**
                 * Both id and userId are Strings, so comparisons must use equals rather than ==,
                 * because two equal strings are not guaranteed to be the same object.
                 */
                private String id;
                private String liveArea;
                private String schoolType;
                private String stayStyle;
                /**
                 * A range held as one String rather than two numbers, so splitting it into bounds
                 * is left to callers.
                 */
                private String tuitionRange;
                private String userId;

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getCensusRegister() {
                    return censusRegister;
                }

                public void setCensusRegister(String censusRegister) {
                    this.censusRegister = censusRegister;
                }

                public String getDegreeAnalysisAddress() {
                    return degreeAnalysisAddress;
                }

                public void setDegreeAnalysisAddress(String degreeAnalysisAddress) {
                    this.degreeAnalysisAddress = degreeAnalysisAddress;
                }

                public String getDegreeAnalysisArea() {
                    return degreeAnalysisArea;
                }

                public void setDegreeAnalysisArea(String degreeAnalysisArea) {
                    this.degreeAnalysisArea = degreeAnalysisArea;
                }

                public String getDegreeAnalysisCode() {
                    return degreeAnalysisCode;
                }

                public void setDegreeAnalysisCode(String degreeAnalysisCode) {
                    this.degreeAnalysisCode = degreeAnalysisCode;
                }

                public String getHopeArea() {
                    return hopeArea;
                }

                public void setHopeArea(String hopeArea) {
                    this.hopeArea = hopeArea;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLiveArea() {
                    return liveArea;
                }

                public void setLiveArea(String liveArea) {
                    this.liveArea = liveArea;
                }

                public String getSchoolType() {
                    return schoolType;
                }

                public void setSchoolType(String schoolType) {
                    this.schoolType = schoolType;
                }

                public String getStayStyle() {
                    return stayStyle;
                }

                public void setStayStyle(String stayStyle) {
                    this.stayStyle = stayStyle;
                }

                public String getTuitionRange() {
                    return tuitionRange;
                }

                public void setTuitionRange(String tuitionRange) {
                    this.tuitionRange = tuitionRange;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }
            }

            /**
             * Thirty-five String fields, matching SchoolsBean member for member. Numeric-looking
             * values such as scores, distances and coordinates are all text, so sorting these
             * records by totalScore with String ordering puts "10" before "9".
             */
            public static class SchoolsBeanX implements Serializable{
                /**
                 * Stored rather than computed: nothing in this class derives it from the
                 * coordinate fields below.
                 */
                private String distanceToMe;
                private String environmentScore;
                /**
                 * Two coordinate pairs exist, gaodeLat/gaodeLng and
                 * schoolLatitude/schoolLongitude, and each is set on its own. This class does not
                 * keep the pairs in agreement, so callers must pick which pair they read.
                 */
                private String gaodeLat;
                private String gaodeLng;
                private String hardwareScore;
                private String id;
                /**
                 * Counts are held as text. Integer.parseInt on a null value throws
                 * NumberFormatException, so a parse needs a null check first.
                 */
                private String parentsRemarkTimes;
                private String previewTimes;
                private String recruitStudentsIntroduce;
                private String schoolAddress;
                private String schoolArea;
                private String schoolEnvironment;
                private String schoolGrade;
                private String schoolIntroduce;
                private String schoolLatitude;
                private String schoolLevel;
                private String schoolLongitude;
                private String schoolName;
                /**
                 * Five fixed picture slots, so a record cannot hold a sixth picture. Callers
                 * collecting the pictures must test each of the five for null separately.
                 */
                private String schoolPic1;
                private String schoolPic2;
                private String schoolPic3;
                private String schoolPic4;
                private String schoolPic5;
                private String schoolStatus;
                private String schoolStreet;
                private String schoolTelephone;
                /**
                 * Money-related fields are text, so no rounding or currency arithmetic happens
                 * here. Converting with new java.math.BigDecimal(value) keeps the decimal digits
                 * exactly, which a double would not.
                 */
                private String schoolTuition;
                private String schoolType;
                private String stayStyle;
                private String supportFee;
                private String teachScore;
                private String teachersPower;
                private String teachersScore;
                /**
                 * Free text; this class enforces no format on it.
                 */
                private String time;
                /**
                 * Stored, not computed: nothing here sums environmentScore, hardwareScore,
                 * teachScore or teachersScore, so it can disagree with them.
                 */
                private String totalScore;

                public String getDistanceToMe() {
                    return distanceToMe;
                }

                public void setDistanceToMe(String distanceToMe) {
                    this.distanceToMe = distanceToMe;
                }

                public String getEnvironmentScore() {
                    return environmentScore;
                }

                public void setEnvironmentScore(String environmentScore) {
                    this.environmentScore = environmentScore;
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

                public String getHardwareScore() {
                    return hardwareScore;
                }

                public void setHardwareScore(String hardwareScore) {
                    this.hardwareScore = hardwareScore;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getParentsRemarkTimes() {
                    return parentsRemarkTimes;
                }

                public void setParentsRemarkTimes(String parentsRemarkTimes) {
                    this.parentsRemarkTimes = parentsRemarkTimes;
                }

                public String getPreviewTimes() {
                    return previewTimes;
                }

                public void setPreviewTimes(String previewTimes) {
                    this.previewTimes = previewTimes;
                }

                public String getRecruitStudentsIntroduce() {
                    return recruitStudentsIntroduce;
                }

                public void setRecruitStudentsIntroduce(String recruitStudentsIntroduce) {
                    this.recruitStudentsIntroduce = recruitStudentsIntroduce;
                }

                public String getSchoolAddress() {
                    return schoolAddress;
                }

                public void setSchoolAddress(String schoolAddress) {
                    this.schoolAddress = schoolAddress;
                }

                public String getSchoolArea() {
                    return schoolArea;
                }

                public void setSchoolArea(String schoolArea) {
                    this.schoolArea = schoolArea;
                }

                public String getSchoolEnvironment() {
                    return schoolEnvironment;
                }

                public void setSchoolEnvironment(String schoolEnvironment) {
                    this.schoolEnvironment = schoolEnvironment;
                }

                public String getSchoolGrade() {
                    return schoolGrade;
                }

                public void setSchoolGrade(String schoolGrade) {
                    this.schoolGrade = schoolGrade;
                }

                public String getSchoolIntroduce() {
                    return schoolIntroduce;
                }

                public void setSchoolIntroduce(String schoolIntroduce) {
                    this.schoolIntroduce = schoolIntroduce;
                }

                /**
                 * Returns the text as stored. A value such as "39.9" must go through
                 * Double.parseDouble to become 39.9 before any distance math, and a null value
                 * makes that call throw NullPointerException.
                 */
                public String getSchoolLatitude() {
                    return schoolLatitude;
                }

                public void setSchoolLatitude(String schoolLatitude) {
                    this.schoolLatitude = schoolLatitude;
                }

                public String getSchoolLevel() {
                    return schoolLevel;
                }

                public void setSchoolLevel(String schoolLevel) {
                    this.schoolLevel = schoolLevel;
                }

                public String getSchoolLongitude() {
                    return schoolLongitude;
                }

                public void setSchoolLongitude(String schoolLongitude) {
                    this.schoolLongitude = schoolLongitude;
                }

                public String getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(String schoolName) {
                    this.schoolName = schoolName;
                }

                public String getSchoolPic1() {
                    return schoolPic1;
                }

                public void setSchoolPic1(String schoolPic1) {
                    this.schoolPic1 = schoolPic1;
                }

                public String getSchoolPic2() {
                    return schoolPic2;
                }

                public void setSchoolPic2(String schoolPic2) {
                    this.schoolPic2 = schoolPic2;
                }

                public String getSchoolPic3() {
                    return schoolPic3;
                }

                public void setSchoolPic3(String schoolPic3) {
                    this.schoolPic3 = schoolPic3;
                }

                public String getSchoolPic4() {
                    return schoolPic4;
                }

                public void setSchoolPic4(String schoolPic4) {
                    this.schoolPic4 = schoolPic4;
                }

                public String getSchoolPic5() {
                    return schoolPic5;
                }

                public void setSchoolPic5(String schoolPic5) {
                    this.schoolPic5 = schoolPic5;
                }

                public String getSchoolStatus() {
                    return schoolStatus;
                }

                public void setSchoolStatus(String schoolStatus) {
                    this.schoolStatus = schoolStatus;
                }

                public String getSchoolStreet() {
                    return schoolStreet;
                }

                public void setSchoolStreet(String schoolStreet) {
                    this.schoolStreet = schoolStreet;
                }

                public String getSchoolTelephone() {
                    return schoolTelephone;
                }

                public void setSchoolTelephone(String schoolTelephone) {
                    this.schoolTelephone = schoolTelephone;
                }

                public String getSchoolTuition() {
                    return schoolTuition;
                }

                public void setSchoolTuition(String schoolTuition) {
                    this.schoolTuition = schoolTuition;
                }

                public String getSchoolType() {
                    return schoolType;
                }

                public void setSchoolType(String schoolType) {
                    this.schoolType = schoolType;
                }

                public String getStayStyle() {
                    return stayStyle;
                }

                public void setStayStyle(String stayStyle) {
                    this.stayStyle = stayStyle;
                }

                public String getSupportFee() {
                    return supportFee;
                }

                public void setSupportFee(String supportFee) {
                    this.supportFee = supportFee;
                }

                public String getTeachScore() {
                    return teachScore;
                }

                public void setTeachScore(String teachScore) {
                    this.teachScore = teachScore;
                }

                public String getTeachersPower() {
                    return teachersPower;
                }

                public void setTeachersPower(String teachersPower) {
                    this.teachersPower = teachersPower;
                }

                public String getTeachersScore() {
                    return teachersScore;
                }

                public void setTeachersScore(String teachersScore) {
                    this.teachersScore = teachersScore;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(String totalScore) {
                    this.totalScore = totalScore;
                }
            }
        }

        /**
         * Mirrors PublicMapBean, but its analysis record is DegreeAnalysis1Bean and its list holds
         * SchoolsBean. The two shapes serialize as distinct classes, so a stream holding one
         * cannot be read back as the other.
         */
        public static class PrivateMapBean implements Serializable{
            private DegreeAnalysis1Bean degreeAnalysis1;
            /**
             * Defaults to 0 like the public branch's field. The two years are stored separately
             * and are never compared or synchronized here.
             */
            private int enterSchoolYear;
            /**
             * Holds SchoolsBean, not SchoolsBeanX, so a list from the public branch cannot be
             * passed to setSchools here without converting each element.
             */
            private List<SchoolsBean> schools;

            public DegreeAnalysis1Bean getDegreeAnalysis1() {
                return degreeAnalysis1;
            }

            public void setDegreeAnalysis1(DegreeAnalysis1Bean degreeAnalysis1) {
                this.degreeAnalysis1 = degreeAnalysis1;
            }

            public int getEnterSchoolYear() {
                return enterSchoolYear;
            }

            public void setEnterSchoolYear(int enterSchoolYear) {
                this.enterSchoolYear = enterSchoolYear;
            }

            /**
             * Returns the live list, so callers sorting or filtering it in place reorder the data
             * that every other holder of this bean sees.
             */
            public List<SchoolsBean> getSchools() {
                return schools;
            }

            /**
             * Makes no defensive copy and no null check, so passing null returns the list to its
             * initial state.
             */
            public void setSchools(List<SchoolsBean> schools) {
                this.schools = schools;
            }

            /**
             * Has the same twelve fields as DegreeAnalysis2Bean. The two share no supertype beyond
             * Object, so a helper that reads both must be written twice or use reflection.
             */
            public static class DegreeAnalysis1Bean implements Serializable{
                private String birthday;
                private String censusRegister;
                private String degreeAnalysisAddress;
                private String degreeAnalysisArea;
                private String degreeAnalysisCode;
                private String hopeArea;
                private String id;
                private String liveArea;
                /**
                 * schoolType and stayStyle also appear on each school record. Nothing here matches
                 * the analysis values against the school values, so any filtering by them happens
                 * in callers.
                 */
                private String schoolType;
                private String stayStyle;
                private String tuitionRange;
                private String userId;

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getCensusRegister() {
                    return censusRegister;
                }

                public void setCensusRegister(String censusRegister) {
                    this.censusRegister = censusRegister;
                }

                public String getDegreeAnalysisAddress() {
                    return degreeAnalysisAddress;
                }

                public void setDegreeAnalysisAddress(String degreeAnalysisAddress) {
                    this.degreeAnalysisAddress = degreeAnalysisAddress;
                }

                public String getDegreeAnalysisArea() {
                    return degreeAnalysisArea;
                }

                public void setDegreeAnalysisArea(String degreeAnalysisArea) {
                    this.degreeAnalysisArea = degreeAnalysisArea;
                }

                public String getDegreeAnalysisCode() {
                    return degreeAnalysisCode;
                }

                public void setDegreeAnalysisCode(String degreeAnalysisCode) {
                    this.degreeAnalysisCode = degreeAnalysisCode;
                }

                public String getHopeArea() {
                    return hopeArea;
                }

                public void setHopeArea(String hopeArea) {
                    this.hopeArea = hopeArea;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLiveArea() {
                    return liveArea;
                }

                public void setLiveArea(String liveArea) {
                    this.liveArea = liveArea;
                }

                public String getSchoolType() {
                    return schoolType;
                }

                public void setSchoolType(String schoolType) {
                    this.schoolType = schoolType;
                }

                public String getStayStyle() {
                    return stayStyle;
                }

                public void setStayStyle(String stayStyle) {
                    this.stayStyle = stayStyle;
                }

                public String getTuitionRange() {
                    return tuitionRange;
                }

                public void setTuitionRange(String tuitionRange) {
                    this.tuitionRange = tuitionRange;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }
            }

            /**
             * Element type of the private branch's school list, identical field for field to
             * SchoolsBeanX. A change to one field list must be repeated in the other to keep the
             * two branches aligned.
             */
            public static class SchoolsBean implements Serializable{
                private String distanceToMe;
                private String environmentScore;
                private String gaodeLat;
                private String gaodeLng;
                private String hardwareScore;
                /**
                 * Nothing here checks ids for uniqueness, so a schools list may contain two
                 * records with the same id.
                 */
                private String id;
                private String parentsRemarkTimes;
                private String previewTimes;
                private String recruitStudentsIntroduce;
                private String schoolAddress;
                private String schoolArea;
                private String schoolEnvironment;
                private String schoolGrade;
                private String schoolIntroduce;
                private String schoolLatitude;
                private String schoolLevel;
                private String schoolLongitude;
                private String schoolName;
                private String schoolPic1;
                private String schoolPic2;
                private String schoolPic3;
                private String schoolPic4;
                private String schoolPic5;
                private String schoolStatus;
                private String schoolStreet;
                /**
                 * Stored as text, which keeps a leading 0 and any separators that an int or long
                 * would drop.
                 */
                private String schoolTelephone;
                private String schoolTuition;
                private String schoolType;
                private String stayStyle;
                private String supportFee;
                private String teachScore;
                private String teachersPower;
                private String teachersScore;
                private String time;
                /**
                 * Sorting on this field as a number needs a parse step. Double.parseDouble("8.5")
                 * gives 8.5, while a null value throws NullPointerException.
                 */
                private String totalScore;

                public String getDistanceToMe() {
                    return distanceToMe;
                }

                public void setDistanceToMe(String distanceToMe) {
                    this.distanceToMe = distanceToMe;
                }

                public String getEnvironmentScore() {
                    return environmentScore;
                }

                public void setEnvironmentScore(String environmentScore) {
                    this.environmentScore = environmentScore;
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

                public String getHardwareScore() {
                    return hardwareScore;
                }

                public void setHardwareScore(String hardwareScore) {
                    this.hardwareScore = hardwareScore;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getParentsRemarkTimes() {
                    return parentsRemarkTimes;
                }

                public void setParentsRemarkTimes(String parentsRemarkTimes) {
                    this.parentsRemarkTimes = parentsRemarkTimes;
                }

                public String getPreviewTimes() {
                    return previewTimes;
                }

                public void setPreviewTimes(String previewTimes) {
                    this.previewTimes = previewTimes;
                }

                public String getRecruitStudentsIntroduce() {
                    return recruitStudentsIntroduce;
                }

                public void setRecruitStudentsIntroduce(String recruitStudentsIntroduce) {
                    this.recruitStudentsIntroduce = recruitStudentsIntroduce;
                }

                public String getSchoolAddress() {
                    return schoolAddress;
                }

                public void setSchoolAddress(String schoolAddress) {
                    this.schoolAddress = schoolAddress;
                }

                public String getSchoolArea() {
                    return schoolArea;
                }

                public void setSchoolArea(String schoolArea) {
                    this.schoolArea = schoolArea;
                }

                public String getSchoolEnvironment() {
                    return schoolEnvironment;
                }

                public void setSchoolEnvironment(String schoolEnvironment) {
                    this.schoolEnvironment = schoolEnvironment;
                }

                public String getSchoolGrade() {
                    return schoolGrade;
                }

                public void setSchoolGrade(String schoolGrade) {
                    this.schoolGrade = schoolGrade;
                }

                public String getSchoolIntroduce() {
                    return schoolIntroduce;
                }

                public void setSchoolIntroduce(String schoolIntroduce) {
                    this.schoolIntroduce = schoolIntroduce;
                }

                public String getSchoolLatitude() {
                    return schoolLatitude;
                }

                public void setSchoolLatitude(String schoolLatitude) {
                    this.schoolLatitude = schoolLatitude;
                }

                public String getSchoolLevel() {
                    return schoolLevel;
                }

                public void setSchoolLevel(String schoolLevel) {
                    this.schoolLevel = schoolLevel;
                }

                public String getSchoolLongitude() {
                    return schoolLongitude;
                }

                public void setSchoolLongitude(String schoolLongitude) {
                    this.schoolLongitude = schoolLongitude;
                }

                public String getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(String schoolName) {
                    this.schoolName = schoolName;
                }

                public String getSchoolPic1() {
                    return schoolPic1;
                }

                public void setSchoolPic1(String schoolPic1) {
                    this.schoolPic1 = schoolPic1;
                }

                public String getSchoolPic2() {
                    return schoolPic2;
                }

                public void setSchoolPic2(String schoolPic2) {
                    this.schoolPic2 = schoolPic2;
                }

                public String getSchoolPic3() {
                    return schoolPic3;
                }

                public void setSchoolPic3(String schoolPic3) {
                    this.schoolPic3 = schoolPic3;
                }

                public String getSchoolPic4() {
                    return schoolPic4;
                }

                public void setSchoolPic4(String schoolPic4) {
                    this.schoolPic4 = schoolPic4;
                }

                public String getSchoolPic5() {
                    return schoolPic5;
                }

                public void setSchoolPic5(String schoolPic5) {
                    this.schoolPic5 = schoolPic5;
                }

                public String getSchoolStatus() {
                    return schoolStatus;
                }

                public void setSchoolStatus(String schoolStatus) {
                    this.schoolStatus = schoolStatus;
                }

                public String getSchoolStreet() {
                    return schoolStreet;
                }

                public void setSchoolStreet(String schoolStreet) {
                    this.schoolStreet = schoolStreet;
                }

                public String getSchoolTelephone() {
                    return schoolTelephone;
                }

                public void setSchoolTelephone(String schoolTelephone) {
                    this.schoolTelephone = schoolTelephone;
                }

                public String getSchoolTuition() {
                    return schoolTuition;
                }

                public void setSchoolTuition(String schoolTuition) {
                    this.schoolTuition = schoolTuition;
                }

                public String getSchoolType() {
                    return schoolType;
                }

                public void setSchoolType(String schoolType) {
                    this.schoolType = schoolType;
                }

                public String getStayStyle() {
                    return stayStyle;
                }

                public void setStayStyle(String stayStyle) {
                    this.stayStyle = stayStyle;
                }

                public String getSupportFee() {
                    return supportFee;
                }

                public void setSupportFee(String supportFee) {
                    this.supportFee = supportFee;
                }

                public String getTeachScore() {
                    return teachScore;
                }

                public void setTeachScore(String teachScore) {
                    this.teachScore = teachScore;
                }

                public String getTeachersPower() {
                    return teachersPower;
                }

                public void setTeachersPower(String teachersPower) {
                    this.teachersPower = teachersPower;
                }

                public String getTeachersScore() {
                    return teachersScore;
                }

                public void setTeachersScore(String teachersScore) {
                    this.teachersScore = teachersScore;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getTotalScore() {
                    return totalScore;
                }

                /**
                 * The last setter in the tree. Like every other setter here, it overwrites the
                 * previous value without a check, so calling it twice keeps only the second value.
                 */
                public void setTotalScore(String totalScore) {
                    this.totalScore = totalScore;
                }
            }
        }
    }
}
