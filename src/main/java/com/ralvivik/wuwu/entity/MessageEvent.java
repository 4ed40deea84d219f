package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * EventBus message: a code string (getMessage), with an optional text payload (getContent), a
 * WeChat user (getWxInfo) or a list of labels (getLabelsList).
 */
public class MessageEvent {

    private String message;
    private String content;
    private WXInfo wxInfo;
    private List<LabelsEntity> labelsList;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String content) {
        this.message = message;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public WXInfo getWxInfo() {
        return wxInfo;
    }

    public void setWxInfo(WXInfo wxInfo) {
        this.wxInfo = wxInfo;
    }

    public List<LabelsEntity> getLabelsList() {
        return labelsList;
    }

    public void setLabelsList(List<LabelsEntity> labelsList) {
        this.labelsList = labelsList;
    }
}
