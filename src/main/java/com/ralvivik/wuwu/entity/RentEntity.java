/*
 * Holds what a rental draft needs to be restored into the form: text, picture paths, house-type
 * labels, address and size details, a location and a save time. Under name-based JSON mapping such
 * as Gson's default, each field name is also its stored key, so renaming one, the underscore names
 * included, leaves drafts saved earlier without that value when read back.
 */
package com.ralvivik.wuwu.entity;

import java.util.List;

/**
 * The draft of a rental post, kept as JSON by RentCache. lists holds the picture paths;
 * is_elevator is 1 or 0; time is when it was saved (epoch ms).
 */
public class RentEntity {

    private String content;
    /**
     * Paths are kept as strings in list order; the picture files themselves are not held here.
     */
    private List<String> lists;
    /**
     * Boxed Integers, as generic lists require; their meaning is not defined in this class.
     */
    private List<Integer> labels_house_type_int;
    private String area;
    private String house_address;
    private String floor;
    private String direction;
    /**
     * acreage and month_price are text, so they keep exactly what was typed.
     */
    private String acreage;
    private String month_price;
    private int is_elevator;
    private LocationEntity locationEntity;
    /**
     * Epoch milliseconds: a draft saved two hours ago gives now minus time of 7,200,000; it reads
     * 0 until set.
     */
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        this.lists = lists;
    }

    public List<Integer> getLabels_house_type_int() {
        return labels_house_type_int;
    }

    public void setLabels_house_type_int(List<Integer> labels_house_type_int) {
        this.labels_house_type_int = labels_house_type_int;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHouse_address() {
        return house_address;
    }

    public void setHouse_address(String house_address) {
        this.house_address = house_address;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getMonth_price() {
        return month_price;
    }

    public void setMonth_price(String month_price) {
        this.month_price = month_price;
    }

    public int getIs_elevator() {
        return is_elevator;
    }

    public void setIs_elevator(int is_elevator) {
        this.is_elevator = is_elevator;
    }

    public LocationEntity getLocationEntity() {
        return locationEntity;
    }

    public void setLocationEntity(LocationEntity locationEntity) {
        this.locationEntity = locationEntity;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
