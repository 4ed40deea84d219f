/*
 * A ViewPager whose swipe paging can be switched on or off with setCanScroll; the other overrides
 * only delegate to ViewPager.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义禁止左右滑动的ViewPager
 */
public class ViewPagerSlide extends ViewPager {
    /**
     * False by default, so swiping between pages is off until setCanScroll(true); setCurrentItem
     * still changes pages.
     */
    private boolean canScroll = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, the pager neither intercepts nor consumes touches, so they go to the
        // page's children and a drag never moves pages.
        if (canScroll)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both touch overrides read the same flag, so a setCanScroll call takes effect from the
        // next touch event.
        if (canScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }
}
