/* Plain stand-in for the AMap search SDK (not served): a place found by a search (this stand-in's searches find only a place named by the query, see PoiSearch). */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return "";
    }

    public String getCityName() {
        return "";
    }

    public String getAdName() {
        return "";
    }

    public String getBusinessArea() {
        return "";
    }
}
