/*
 * Holds one map marker as an AMap LatLng position plus two int fields, type and index, both 0
 * until set.
 */
package com.ralvivik.wuwu.entity;

import com.amap.api.maps.model.LatLng;

/** One school marker on the map, built by the caller. */
public class MarkerEntity {

    /**
     * Null until setLatLng runs, unlike the int fields, which default to 0.
     */
    private LatLng latLng;
    private int type;
    private int index;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
