/*
 * Holds the search menu as a tree two levels deep: each service has a name and its own list of
 * message entries, and each entry carries one content string. A menu built from it walks service,
 * then message, and any list along the way may be null.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The service types of the search menu: {service:[{name, message:[{content}]}]}.
 */
public class SearchServiceTypeEntity {

    private List<ServiceBean> service;

    public List<ServiceBean> getService() {
        return service;
    }

    public void setService(List<ServiceBean> service) {
        this.service = service;
    }

    public static class ServiceBean {

        private String name;
        private List<MessageBean> message;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MessageBean> getMessage() {
            return message;
        }

        public void setMessage(List<MessageBean> message) {
            this.message = message;
        }

        public static class MessageBean {

            /**
             * The only field of an entry, so an entry with no content reads null.
             */
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
