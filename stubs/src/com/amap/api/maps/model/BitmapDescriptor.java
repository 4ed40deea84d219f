/* Plain stand-in for the AMap 3D map SDK (not served): a marker image (markers are not drawn). */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
