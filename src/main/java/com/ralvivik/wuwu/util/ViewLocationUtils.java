package com.ralvivik.wuwu.util;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * Where to show a popup next to an anchor view.
 */
public class ViewLocationUtils {

    private ViewLocationUtils() {
    }

    /**
     * Screen position {x, y} for a popup at the anchor's left: below the anchor, or above it when
     * the popup does not fit below. Meant for showAtLocation with Gravity.TOP | Gravity.START.
     */
    public static int[] calculatePopupPosition(View anchorView, View contentView) {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        DisplayMetrics metrics = anchorView.getContext().getResources().getDisplayMetrics();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int anchorBottom = anchorLocation[1] + anchorView.getHeight();
        boolean showAbove = metrics.heightPixels - anchorBottom < popupHeight;
        int[] position = new int[2];
        position[0] = anchorLocation[0];
        position[1] = showAbove ? anchorLocation[1] - popupHeight : anchorBottom;
        return position;
    }
}
