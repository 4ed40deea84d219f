/* Plain stand-in for the Zhima credit certification SDK (not served): there is no face check here, so a
   certification ends (on the main thread) as when the user backs out: cancelled, not passed. */
package com.zmxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ZMCertification {
    private static ZMCertification instance;

    private ZMCertificationListener listener;

    private ZMCertification() {
    }

    public static synchronized ZMCertification getInstance() {
        if (instance == null) {
            instance = new ZMCertification();
        }
        return instance;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(true, false, 0);
                }
            }
        });
    }
}
