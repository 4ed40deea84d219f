/*
 * Maps the bundled lists into three typed lists whose element classes each hold a title and a
 * content string. The three bean classes have identical fields but are separate types, so a list
 * of one cannot be passed to another's setter. Any list never set stays null rather than empty.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The bundled lists of household_data.json: {integral:[{title, content}], skills:[...], school:[...]}.
 */
public class ServiceRecommendLocEntity {

    /**
     * setIntegral, setSkills and setSchool store the given list reference without copying, so each
     * getter hands back that same list.
     */
    private List<IntegralBean> integral;
    private List<SkillsBean> skills;
    private List<SchoolBean> school;

    public List<IntegralBean> getIntegral() {
        return integral;
    }

    public void setIntegral(List<IntegralBean> integral) {
        this.integral = integral;
    }

    public List<SkillsBean> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillsBean> skills) {
        this.skills = skills;
    }

    public List<SchoolBean> getSchool() {
        return school;
    }

    public void setSchool(List<SchoolBean> school) {
        this.school = school;
    }

    /**
     * A title with its content text. SkillsBean and SchoolBean repeat this shape.
     */
    public static class IntegralBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class SkillsBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class SchoolBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
