/*
 * Wraps a list of provider cases. Each DataBean holds six string fields with getters and setters,
 * and data stays null until set.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Provider cases: {data:[{id, title, age, education, entryMode, handlingCycle}]}. */
public class CaseListEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One case. Every field is a String and stays null when absent, including the numeric-looking
     * ones.
     */
    public static class DataBean {

        private String id;
        private String title;
        /**
         * age is held as text like the rest, so an age of 28 is the string "28" and needs parsing
         * before any arithmetic.
         */
        private String age;
        private String education;
        private String entryMode;
        /**
         * handlingCycle is text too. No unit is attached and no parsing is done.
         */
        private String handlingCycle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getEntryMode() {
            return entryMode;
        }

        public void setEntryMode(String entryMode) {
            this.entryMode = entryMode;
        }

        public String getHandlingCycle() {
            return handlingCycle;
        }

        public void setHandlingCycle(String handlingCycle) {
            this.handlingCycle = handlingCycle;
        }
    }
}
