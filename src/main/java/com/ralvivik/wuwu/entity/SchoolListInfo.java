/*
 * Holds one school's identity, text, five picture slots, five score strings, a count string and a
 * two-double position. Every value except the position is a String, so the scores and the remark
 * count must be parsed before any arithmetic, and a null or non-numeric string makes
 * Double.parseDouble throw. The position fields are primitives and read 0.0 when never set, while
 * an unset string field reads null. Getters hand back the stored references and setters accept any
 * value, null included.
 */
package com.ralvivik.wuwu.entity;

/**
 * One school. The scores are numeric strings; gaodeLat and gaodeLng are its map position.
 */
public class SchoolListInfo {

    private String id;
    private String schoolName;
    private String schoolAddress;
    /**
     * The five pictures are separate fields rather than a list, so code that shows them must read
     * each getter in turn and skip the null ones. No count of how many are present is kept.
     */
    private String schoolPic1;
    private String schoolPic2;
    private String schoolPic3;
    private String schoolPic4;
    private String schoolPic5;
    private String teachersScore;
    private String hardwareScore;
    private String teachScore;
    private String environmentScore;
    /**
     * totalScore is stored on its own and is not computed from the four scores above, so it can
     * disagree with them.
     */
    private String totalScore;
    /**
     * Also a string: for example, "12" becomes 12 through Integer.parseInt, while an empty string
     * throws NumberFormatException.
     */
    private String parentsRemarkTimes;
    private String schoolIntroduce;
    private String recruitStudentsIntroduce;
    /**
     * A school never given a position reads 0.0, 0.0 here, which cannot be told apart from a real
     * position at that point.
     */
    private double gaodeLat;
    private double gaodeLng;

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

    public String getTeachersScore() {
        return teachersScore;
    }

    public void setTeachersScore(String teachersScore) {
        this.teachersScore = teachersScore;
    }

    public String getHardwareScore() {
        return hardwareScore;
    }

    public void setHardwareScore(String hardwareScore) {
        this.hardwareScore = hardwareScore;
    }

    public String getTeachScore() {
        return teachScore;
    }

    public void setTeachScore(String teachScore) {
        this.teachScore = teachScore;
    }

    public String getEnvironmentScore() {
        return environmentScore;
    }

    public void setEnvironmentScore(String environmentScore) {
        this.environmentScore = environmentScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getParentsRemarkTimes() {
        return parentsRemarkTimes;
    }

    public void setParentsRemarkTimes(String parentsRemarkTimes) {
        this.parentsRemarkTimes = parentsRemarkTimes;
    }

    public String getSchoolIntroduce() {
        return schoolIntroduce;
    }

    public void setSchoolIntroduce(String schoolIntroduce) {
        this.schoolIntroduce = schoolIntroduce;
    }

    public String getRecruitStudentsIntroduce() {
        return recruitStudentsIntroduce;
    }

    public void setRecruitStudentsIntroduce(String recruitStudentsIntroduce) {
        this.recruitStudentsIntroduce = recruitStudentsIntroduce;
    }

    public double getGaodeLat() {
        return gaodeLat;
    }

    public void setGaodeLat(double gaodeLat) {
        this.gaodeLat = gaodeLat;
    }

    public double getGaodeLng() {
        return gaodeLng;
    }

    public void setGaodeLng(double gaodeLng) {
        this.gaodeLng = gaodeLng;
    }
}
