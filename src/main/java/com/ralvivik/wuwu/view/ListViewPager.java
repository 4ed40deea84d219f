package com.ralvivik.wuwu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * ViewPager whose pages share one pull-to-refresh view. While the pages are being swiped sideways
 * the refresh view is switched off, so a sideways swipe never starts a refresh; when the pager
 * comes to rest it is switched on again, but only while the screen reports its header at the top.
 */
public class ListViewPager extends ViewPager {

    private SwipeRefreshLayout swipeRefreshLayout;
    // Set by the screen from its header offset; true until told otherwise.
    private boolean isTop = true;

    public ListViewPager(Context context) {
        super(context);
        init();
    }

    public ListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(state == SCROLL_STATE_IDLE && isTop);
                }
            }
        });
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }
}
