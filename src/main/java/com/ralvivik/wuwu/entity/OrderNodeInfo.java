/*
 * Four plain strings that stay null until set: a step name, a completion time, an attachment and
 * an attachment path. It implements neither Serializable nor Parcelable, so unlike OrderInfo it
 * cannot go into a Bundle as it is.
 */
package com.ralvivik.wuwu.entity;

/**
 * One step of an order's service flow.
 */
public class OrderNodeInfo {

    private String nodeName;
    private String completedTime;
    private String attachment;
    private String attachmentPath;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }
}
