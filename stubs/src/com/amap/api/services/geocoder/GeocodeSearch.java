/* Plain stand-in for the AMap search SDK (not served): there is no address data here, so a place-to-address search answers (code 1000, on the main thread)
   with the asked point itself as the address text, "latitude,longitude". */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String text = String.format(Locale.US, "%.6f,%.6f",
                            query.point.getLatitude(), query.point.getLongitude());
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text)), 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
