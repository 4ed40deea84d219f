package com.ralvivik.wuwu.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.xutils.x;

/**
 * One-shot location through the AMap location client, shared by the screens that need the user's
 * position.
 */
public class GDLocationUtil {

    private static AMapLocationClient locationClient;

    private GDLocationUtil() {
    }

    /**
     * Receives the fix (or the failed attempt, with its error code) once.
     */
    public interface MyLocationListener {
        void result(AMapLocation location);
    }

    public static void getCurrentLocation(final MyLocationListener listener) {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(x.app());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                listener.result(location);
            }
        });
        locationClient.startLocation();
    }

    public static void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Stops and frees the client; the next getCurrentLocation makes a new one.
     */
    public static void destroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
