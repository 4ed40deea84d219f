/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it has moved far enough sideways, so
 * children that scroll horizontally keep the touch.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Description : 垂直方向的swipeRefreshLayout
 */

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Distance in pixels a touch can wander before we think the user is scrolling
     */
    private int touchSlop;

    private float downX;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                float xDiff = Math.abs(eventX - downX);
                // Only horizontal distance from the down point counts. With a touch slop of 16 px,
                // the gesture is left to the child once it drifts more than 76 px sideways;
                // otherwise the parent decides as usual.
                if (xDiff > touchSlop + 60) {
                    return false;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
