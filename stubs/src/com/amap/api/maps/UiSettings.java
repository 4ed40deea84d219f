/* Plain stand-in for the AMap 3D map SDK (not served): map controls and gestures (no controls are drawn). */
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
