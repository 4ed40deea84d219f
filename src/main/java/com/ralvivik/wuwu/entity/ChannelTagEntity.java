/*
 * Groups channel tags in two lists, posts and activity, each holding channels that carry a list of
 * titles. The two branches use separate nested classes: post titles carry only titleValue, while
 * activity titles also carry an id.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * Channel tags: {posts:[{id, channelName, titles:[{titleValue}]}], activity:[{id, channelName,
 * titles:[{id, titleValue}]}]}.
 */
public class ChannelTagEntity {

    /**
     * Either list is null until set, so a caller must check it before iterating.
     */
    private List<PostsBean> posts;
    private List<ActivityBean> activity;

    public List<PostsBean> getPosts() {
        return posts;
    }

    public void setPosts(List<PostsBean> posts) {
        this.posts = posts;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    /**
     * A post channel with a string id, its channelName and its list of titles.
     */
    public static class PostsBean {

        private String id;
        private String channelName;
        private List<TitlesBean> titles;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<TitlesBean> getTitles() {
            return titles;
        }

        public void setTitles(List<TitlesBean> titles) {
            this.titles = titles;
        }

        /**
         * Shares its simple name with ActivityBean.TitlesBean, so code that uses both must qualify
         * them, for example as PostsBean.TitlesBean.
         */
        public static class TitlesBean {

            private String titleValue;

            public String getTitleValue() {
                return titleValue;
            }

            public void setTitleValue(String titleValue) {
                this.titleValue = titleValue;
            }
        }
    }

    /**
     * An activity channel. Its fields match PostsBean, but its titles are of its own TitlesBean
     * type.
     */
    public static class ActivityBean {

        private String id;
        private String channelName;
        private List<TitlesBean> titles;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<TitlesBean> getTitles() {
            return titles;
        }

        public void setTitles(List<TitlesBean> titles) {
            this.titles = titles;
        }

        /**
         * Unlike post titles, each activity title has a string id beside its titleValue.
         */
        public static class TitlesBean {

            private String id;
            private String titleValue;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitleValue() {
                return titleValue;
            }

            public void setTitleValue(String titleValue) {
                this.titleValue = titleValue;
            }
        }
    }
}
