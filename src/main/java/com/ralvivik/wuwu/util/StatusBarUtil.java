package com.ralvivik.wuwu.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and mode for an activity's window. Colours need API 21 and dark icons need API
 * 23; on older systems those calls change nothing.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Colour given as text, e.g. "#ffffff".
     */
    public static void setStatusBarColor(Activity activity, String color) {
        setStatusBarColor(activity, Color.parseColor(color));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Dark status bar icons, for a light status bar.
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The app's usual bar: white with dark icons.
     */
    public static void setDefaultStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        setLightMode(activity);
    }

    /**
     * A see-through status bar with the layout drawn under it.
     */
    public static void setTransparent(Activity activity) {
        setTransparent(activity, true);
    }

    /**
     * true: see-through status bar with the layout drawn under it; false: back to a normal bar.
     */
    public static void setTransparent(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int fullScreenFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (transparent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | fullScreenFlags);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~fullScreenFlags);
        }
    }
}
