/*
 * Holds the enrolment timeline as two separate lists under data: steps, each a time and content,
 * and notes, each a title and content. Nothing links an entry in one list to an entry at the same
 * position in the other.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/** Enrolment timeline asset: {data:{time:[{time, content}], attent:[{title, content}]}}. */
public class DegreeTestTimeEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Shares the name time with TimeBean's own field, but the two sit in different classes, so
         * getTime() returns the list here and a String there.
         */
        private List<TimeBean> time;
        private List<AttentBean> attent;

        public List<TimeBean> getTime() {
            return time;
        }

        public void setTime(List<TimeBean> time) {
            this.time = time;
        }

        public List<AttentBean> getAttent() {
            return attent;
        }

        public void setAttent(List<AttentBean> attent) {
            this.attent = attent;
        }

        public static class TimeBean {

            /**
             * Kept as display text with no parsing or sorting, so steps stay in the order the list
             * holds them.
             */
            private String time;
            private String content;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class AttentBean {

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
}
