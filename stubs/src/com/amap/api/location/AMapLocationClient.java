/* Plain stand-in for the AMap location SDK (not served): each startLocation() reports one fix, on the main thread, read from the Java system properties
   wuwu.location.latitude / longitude (required; unset gives getErrorCode() 12) and wuwu.location.province / city / district / street / address. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(AMapLocation.fromSettings());
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Web pages' own location requests are not answered by this stand-in. */
    public void startAssistantLocation(WebView webView) {
    }

    public void stopAssistantLocation() {
    }
}
