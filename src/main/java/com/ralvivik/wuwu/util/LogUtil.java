package com.ralvivik.wuwu.util;

import android.util.Log;

/**
 * Writes the app's log lines to logcat: debug, info and error, each with the default tag or a
 * given one.
 */
public class LogUtil {

    private static final String TAG = "wuwu";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
