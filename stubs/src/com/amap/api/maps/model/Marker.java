/* Plain stand-in for the AMap 3D map SDK (not served): a marker added to the map (markers are not drawn). */
package com.amap.api.maps.model;

public class Marker {
    public void remove() {
    }
}
