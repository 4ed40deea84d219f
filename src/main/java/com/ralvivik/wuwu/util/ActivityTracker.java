package com.ralvivik.wuwu.util;

import android.content.Context;

import org.xutils.x;

/**
 * Hands out the application Context to code that has none of its own.
 */
public class ActivityTracker {

    private ActivityTracker() {
    }

    public static Context getAppContext() {
        // x.app() is the Application given to x.Ext.init when the app starts.
        return x.app();
    }
}
