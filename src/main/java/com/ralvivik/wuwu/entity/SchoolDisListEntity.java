/*
 * Holds a list of schools split into three lists, one per school stage, plus a code string and
 * three int counts, and can travel through Java serialization. Values go in through the setters
 * and come back from the getters unchanged. No method here checks, converts or derives a value,
 * and no method calls another, so the setters can be called in any order. The three nested bean
 * classes declare the same 36 String fields but share no supertype, so each list holds only its
 * own bean type. The list fields keep whatever list reference they are given, so that list is
 * shared with the caller.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学校列表实体类，按幼儿园、小学、初中分组
 */
public class SchoolDisListEntity implements Serializable{

    /**
     * Plain text stored exactly as set. It is never parsed or checked here, so any meaning given
     * to its values belongs to the code that sets or reads it.
     */
    private String code;
    /**
     * The three counts are separate ints that nothing ties to the sizes of the three lists.
     * Setting middleSchools to a list of 4 leaves middlerNumber at whatever it was, which is 0 if
     * it was never set. Code that needs them to agree must keep them in step itself.
     */
    private int middlerNumber;
    private int nurseryNumber;
    private int primaryNumber;
    /**
     * The three lists start as null, not empty, and stay null until their setters run. A loop over
     * getNurserySchools() on a fresh instance therefore throws a NullPointerException unless the
     * caller checks for null first.
     */
    private List<NurserySchoolsBean> nurserySchools;//幼儿园
    private List<PrimarySchoolsBean> primarySchools;//小学
    private List<MiddleSchoolsBean> middleSchools;//初中

    /**
     * Returns the stored int, or 0 if the setter never ran, so "never set" and "zero schools" look
     * the same to a caller.
     */
    public int getMiddlerNumber() {
        return middlerNumber;
    }

    /**
     * Accepts any int, negatives included, because no range check is made.
     */
    public void setMiddlerNumber(int middlerNumber) {
        this.middlerNumber = middlerNumber;
    }

    /**
     * Returns null until setCode is called, since the field has no initial value.
     */
    public String getCode() {
        return code;
    }

    /**
     * Stores the reference as given. Null and empty strings are accepted without complaint.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Same rule as the middle count: 0 by default and not derived from nurserySchools.
     */
    public int getNurseryNumber() {
        return nurseryNumber;
    }

    public void setNurseryNumber(int nurseryNumber) {
        this.nurseryNumber = nurseryNumber;
    }

    /**
     * Same rule again: 0 by default and not derived from primarySchools.
     */
    public int getPrimaryNumber() {
        return primaryNumber;
    }

    public void setPrimaryNumber(int primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this entity's contents, and the int counts do not follow.
     */
    public List<NurserySchoolsBean> getNurserySchools() {
        return nurserySchools;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show up
     * through the getter. For Java serialization to succeed, the list's own class must be
     * serializable, as ArrayList is.
     */
    public void setNurserySchools(List<NurserySchoolsBean> nurserySchools) {
        this.nurserySchools = nurserySchools;
    }

    /**
     * Same sharing rule as the nursery getter: the stored list itself comes back, or null if never
     * set.
     */
    public List<PrimarySchoolsBean> getPrimarySchools() {
        return primarySchools;
    }

    /**
     * Stores the reference without copying. Passing null returns the field to its unset state.
     */
    public void setPrimarySchools(List<PrimarySchoolsBean> primarySchools) {
        this.primarySchools = primarySchools;
    }

    /**
     * Returns the stored middle-school list itself, or null before setMiddleSchools runs.
     */
    public List<MiddleSchoolsBean> getMiddleSchools() {
        return middleSchools;
    }

    /**
     * Keeps the given reference. The elements must be MiddleSchoolsBean, because the field's
     * generic type does not admit the other two bean classes.
     */
    public void setMiddleSchools(List<MiddleSchoolsBean> middleSchools) {
        this.middleSchools = middleSchools;
    }

    /**
     * One kindergarten-list entry. As a static nested class it holds no reference to an enclosing
     * SchoolDisListEntity, so it can be created and serialized on its own. Every field is a
     * String, numbers included, so a caller must parse any value it wants to compare or sum.
     */
    public static class NurserySchoolsBean implements Serializable{

        /**
         * Kept as text and never computed here from either coordinate pair. Whatever fills the
         * bean supplies it. Parsing it with Double.parseDouble throws on null or on text that is
         * not a number.
         */
        private String distanceToMe;
        private String environmentScore;
        /**
         * This pair and the schoolLatitude/schoolLongitude pair are separate fields that nothing
         * here links or converts. Setting one pair leaves the other unchanged.
         */
        private String gaodeLat;
        private String gaodeLng;
        /**
         * Scores are held as text. To compare two schools, a caller parses them first, for example
         * "4.5" to 4.5. An empty or null score fails that parse.
         */
        private String hardwareScore;
        /**
         * The identifier is a String. Compare it with equals, not ==, because two equal ids may be
         * different String objects.
         */
        private String id;
        /**
         * A String rather than a boolean. The values it may hold are not defined in this class, so
         * callers must match the exact text they expect.
         */
        private String isDel;
        /**
         * Both of these counters are text. Bumping one means parsing, adding and formatting back,
         * as in "12" to 13 to "13". Nothing here does that step.
         */
        private String parentsRemarkTimes;
        private String previewTimes;
        private String recruitStudentsIntroduce;
        private String schoolAddress;
        private String schoolArea;
        private String schoolEnvironment;
        private String schoolGrade;
        private String schoolIntroduce;
        /**
         * Text coordinate, not converted here. Range checks such as latitude within -90 to 90 are
         * left to whoever parses it.
         */
        private String schoolLatitude;
        private String schoolLevel;
        private String schoolLongitude;
        private String schoolName;
        /**
         * Picture slots are five fixed fields rather than a list. Any of them may be null, and a
         * sixth picture would need a new field and accessors in each of the three bean classes.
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
         * The tuition and fee fields are free text, so units and number format are whatever the
         * source sends.
         */
        private String schoolTuition;
        private String schoolType;
        private String stayStyle;
        private String supportFee;
        private String teachScore;
        private String teachersPower;
        private String teachersScore;
        /**
         * Stored as a raw string. No date parsing or format is applied here.
         */
        private String time;
        /**
         * Not computed from the separate environment, hardware, teaching and teacher scores. It
         * holds only what was set, even if it disagrees with them.
         */
        private String totalScore;

        /**
         * Returns the stored text unchanged, or null before setDistanceToMe runs.
         */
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

        /**
         * Returns the raw text of the gaodeLat field, with no parsing or rounding.
         */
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

        /**
         * Returns the score text as set, which can be null or empty.
         */
        public String getHardwareScore() {
            return hardwareScore;
        }

        public void setHardwareScore(String hardwareScore) {
            this.hardwareScore = hardwareScore;
        }

        /**
         * Returns the id text, which may be null on a bean that was built without it.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the raw isDel text. No flag logic is applied here.
         */
        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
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
         * Returns the schoolLatitude field, which is separate from the gaodeLat value.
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

        /**
         * Returns the first picture slot, which can be null even when later slots are filled,
         * because each slot is set independently.
         */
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

        /**
         * Returns the stored total as text, never recomputed from the other scores.
         */
        public String getTotalScore() {
            return totalScore;
        }

        /**
         * Overwrites the total without touching the component scores.
         */
        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }
    }

    /**
     * A primary-school list entry with exactly the nursery bean's fields and accessors. The
     * classes are unrelated types, so a change to one class's fields is not reflected in the
     * others. It is static and Serializable for the same reasons as the nursery bean.
     */
    public static class PrimarySchoolsBean implements Serializable{

        /**
         * Text distance, set from outside. No field here feeds it.
         */
        private String distanceToMe;
        private String environmentScore;
        private String gaodeLat;
        private String gaodeLng;
        private String hardwareScore;
        /**
         * A String id, compared with equals. Nothing stops the same id from appearing in more than
         * one of the three lists.
         */
        private String id;
        /**
         * Raw text whose allowed values are not fixed by this class.
         */
        private String isDel;
        private String parentsRemarkTimes;
        private String previewTimes;
        private String recruitStudentsIntroduce;
        private String schoolAddress;
        private String schoolArea;
        private String schoolEnvironment;
        private String schoolGrade;
        private String schoolIntroduce;
        /**
         * Independent of the gaodeLat/gaodeLng pair. Nothing keeps the two pairs in sync.
         */
        private String schoolLatitude;
        private String schoolLevel;
        private String schoolLongitude;
        private String schoolName;
        /**
         * Picture slots one to five, each of which may be null on its own.
         */
        private String schoolPic1;
        private String schoolPic2;
        private String schoolPic3;
        private String schoolPic4;
        private String schoolPic5;
        private String schoolStatus;
        private String schoolStreet;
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
         * Holds only the value that was set. It is not derived from the component scores.
         */
        private String totalScore;

        /**
         * Returns the distance text exactly as stored.
         */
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

        /**
         * Returns the id, or null if it was never set.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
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
         * Returns the latitude text without any conversion.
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

        /**
         * Returns the first picture slot, possibly null.
         */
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

        /**
         * Returns the stored total text, or null before setTotalScore runs.
         */
        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }
    }

    /**
     * A middle-school list entry with the same fields and accessors as the other two beans. It has
     * no common supertype with them, so code that handles all three stages must either repeat
     * itself or copy values across by hand.
     */
    public static class MiddleSchoolsBean implements Serializable{

        /**
         * A distance kept as text. Parse it before sorting by nearness, because sorting the raw
         * strings orders "10" before "9".
         */
        private String distanceToMe;
        private String environmentScore;
        private String gaodeLat;
        private String gaodeLng;
        private String hardwareScore;
        /**
         * A String id. Compare it with equals, not ==.
         */
        private String id;
        private String isDel;
        private String parentsRemarkTimes;
        private String previewTimes;
        private String recruitStudentsIntroduce;
        private String schoolAddress;
        private String schoolArea;
        private String schoolEnvironment;
        private String schoolGrade;
        private String schoolIntroduce;
        /**
         * Raw text, as with every other field in this bean.
         */
        private String schoolLatitude;
        private String schoolLevel;
        private String schoolLongitude;
        private String schoolName;
        /**
         * The first of five fixed picture slots, any of which may be null.
         */
        private String schoolPic1;
        private String schoolPic2;
        private String schoolPic3;
        private String schoolPic4;
        private String schoolPic5;
        private String schoolStatus;
        private String schoolStreet;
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
         * A stored total, not recomputed when the score fields change.
         */
        private String totalScore;

        /**
         * Returns the distance text unchanged.
         */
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

        /**
         * Returns the id text, or null if the bean was never given one.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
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
         * Returns the latitude text, which is separate from the gaodeLat field.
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

        /**
         * Returns the first picture slot as stored.
         */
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

        /**
         * Returns the total score text, or null before setTotalScore runs.
         */
        public String getTotalScore() {
            return totalScore;
        }

        /**
         * Replaces the total only. The other score fields keep their values.
         */
        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }
    }
}
