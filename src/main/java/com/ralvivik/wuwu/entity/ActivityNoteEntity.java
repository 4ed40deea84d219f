package com.ralvivik.wuwu.entity;

/** The "data" object of the activity note request: {statisticalData}. */
public class ActivityNoteEntity {

    private String statisticalData;

    public String getStatisticalData() {
        return statisticalData;
    }

    public void setStatisticalData(String statisticalData) {
        this.statisticalData = statisticalData;
    }
}
