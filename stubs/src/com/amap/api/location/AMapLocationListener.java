/* Plain stand-in for the AMap location SDK (not served): receives location fixes. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
