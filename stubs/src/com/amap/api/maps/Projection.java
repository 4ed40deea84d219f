/* Plain stand-in for the AMap 3D map SDK (not served): turns a point of the map view into a LatLng (Web Mercator, 256-pixel tiles, view centre = camera centre). */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double worldSize = 256 * Math.pow(2, zoom);
        double latRad = Math.toRadians(target.latitude);
        double centerX = (target.longitude + 180) / 360 * worldSize;
        double centerY = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * worldSize;
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / worldSize)));
        return new LatLng(latitude, longitude);
    }
}
