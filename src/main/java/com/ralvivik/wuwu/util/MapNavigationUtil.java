package com.ralvivik.wuwu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a place to whichever map app the phone has, for the route there (a geo: link, so the
 * system lets the user choose).
 */
public class MapNavigationUtil {

    private MapNavigationUtil() {
    }

    public static void navigate(Context context, String latitude, String longitude, String name) {
        navigate(context, Double.parseDouble(latitude), Double.parseDouble(longitude), name);
    }

    /**
     * For example 23.13, 113.26, "学校" gives "geo:23.13,113.26?q=23.13,113.26(学校)".
     */
    public static void navigate(Context context, double latitude, double longitude, String name) {
        String point = latitude + "," + longitude;
        String label = name == null ? "" : "(" + name + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + Uri.encode(label)));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showShortImmediately("未找到可用的地图应用");
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
