/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager registers a private PageListener
 * and builds one TextView per adapter page through notifyDataSetChanged and addTab. From then on,
 * page scroll events update currentPosition and currentPositionOffset, which onDraw reads to slide
 * the indicator between tabs. Selection events recolour the tabs and scroll the chosen one into
 * view. Tab taps go the other way, through onTabClick to pager.setCurrentItem. The colour setters
 * only store a value and redraw, so they may be called before or after the pager is set.
 */
package com.ralvivik.wuwu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.util.FormatUtils;

/**
 * Tab row for a ViewPager: one TextView per page, titled by the adapter's page titles. Tapping a
 * tab shows its page; the selected tab's text takes the select colour, and an indicator line in
 * the indicator colour sits under it, following the pages as they are swiped. An underline runs
 * along the whole bottom and dividers stand between the tabs (colour 0 draws nothing). Two taps
 * on the same tab within a short time are reported to the double-click listener. Page events are
 * passed on to the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    // Longest time between two taps on one tab that still counts as a double tap.
    private static final long DOUBLE_TAP_MILLIS = 500;
    /**
     * Text colour of every tab except the selected one; updateTabStyles picks between this and
     * tabTextSelectColor.
     */
    private static final int TAB_TEXT_COLOR = Color.parseColor("#999999");

    /**
     * The scroll view's only child. Child i is the tab for page i, and onDraw, updateTabStyles and
     * scrollToTab all index it by page position.
     */
    private final LinearLayout tabsContainer;
    /**
     * Shared by the indicator, underline and divider steps in onDraw; each step sets its own
     * colour before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TabDoubleClickListener tabDoubleClickListener;
    private DoubleClickCallBack doubleClickCallBack;

    private boolean shouldExpand;
    private int dividerColor;
    private int indicatorColor;
    private int underlineColor;
    private int tabTextSelectColor = Color.BLACK;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerWidth;
    private final int dividerPadding;
    private final int tabPadding;

    /**
     * Written by PageListener and read by onDraw. The offset runs from 0 to 1 and is the part of
     * the swipe done from currentPosition toward currentPosition + 1.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * -1 means no first tap is waiting, since no tab has that position.
     */
    private int lastTapPosition = -1;
    private long lastTapTime;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tabs container to the strip's width when the tabs are narrower, which the
        // equal weights of shouldExpand need to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw unless this is cleared, and then the indicator, underline and
        // dividers would not be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // All sizes are converted from dp to pixels once, here, and never change afterwards.
        indicatorHeight = FormatUtils.dpToPx(context, 2);
        underlineHeight = FormatUtils.dpToPx(context, 1);
        dividerWidth = FormatUtils.dpToPx(context, 1);
        dividerPadding = FormatUtils.dpToPx(context, 12);
        tabPadding = FormatUtils.dpToPx(context, 16);
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set before this call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Starts the indicator under the pager's current page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setDoubleClickListener(TabDoubleClickListener listener) {
        this.tabDoubleClickListener = listener;
    }

    public void setDoubleClickListener(DoubleClickCallBack listener) {
        this.doubleClickCallBack = listener;
    }

    /**
     * true: the tabs share the strip's width equally; false: each tab is as wide as its title.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Without a pager there are no tabs yet; addTab reads the flag when the tabs are built
        // later.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setTabTextSelectColor(int tabTextSelectColor) {
        this.tabTextSelectColor = tabTextSelectColor;
        // Before a pager is set this treats tab 0 as selected.
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        // Clears the old tabs so that a rebuild keeps exactly one tab per page instead of adding
        // more.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gets no tabs, and onDraw then returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab reports the page it was built for.
                onTabClick(position);
            }
        });
        // With width 0 and weight 1 the tabs split the strip equally; for example, three tabs in a
        // 900 px strip are 300 px each, padding included.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, params);
    }

    private void onTabClick(int position) {
        long now = SystemClock.uptimeMillis();
        // For example, taps on tab 2 at 1000 and 1400 ms are 400 ms apart, which counts as a
        // double tap. Taps at 1000 and 1600 ms are not, and the second tap becomes the new first
        // one.
        boolean isDoubleTap = position == lastTapPosition && now - lastTapTime <= DOUBLE_TAP_MILLIS;
        // The page changes on every tap, including the second tap of a pair.
        pager.setCurrentItem(position);
        if (isDoubleTap) {
            // A third quick tap starts a new pair rather than counting again.
            lastTapPosition = -1;
            if (tabDoubleClickListener != null) {
                tabDoubleClickListener.onDoubleClick(position);
            }
            if (doubleClickCallBack != null) {
                doubleClickCallBack.onClick(position);
            }
        } else {
            lastTapPosition = position;
            lastTapTime = now;
        }
    }

    private void updateTabStyles() {
        // Reads the pager rather than currentPosition, so the text colour follows the selected
        // page even in the middle of a swipe.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? tabTextSelectColor : TAB_TEXT_COLOR);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the selected tab in view when the tabs are wider than the strip.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // isInEditMode is true in the layout editor's preview, where only the tabs themselves are
        // shown.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // Under the current tab, moved toward the next one by the part of the swipe done.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null && indicatorColor != 0) {
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // For example, with tab 0 at 0 to 200, tab 1 at 200 to 350 and offset 0.5, the line
            // runs from 100 to 275. The last tab has no next tab, so it gets no interpolation.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                lineLeft += (nextTab.getLeft() - lineLeft) * currentPositionOffset;
                lineRight += (nextTab.getRight() - lineRight) * currentPositionOffset;
            }
            paint.setColor(indicatorColor);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);
        }

        if (underlineColor != 0) {
            paint.setColor(underlineColor);
            // Spans the tabs container rather than the strip, so it still covers tabs scrolled out
            // of view.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }

        if (dividerColor != 0) {
            paint.setColor(dividerColor);
            // Draws one divider fewer than there are tabs, at the right edge of each tab except
            // the last; dividerPadding keeps it clear of the top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth,
                        height - dividerPadding, paint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a swipe, position is the lower-numbered page of the two on screen, in either
            // direction, which matches how onDraw interpolates toward position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            // The delegate is called after the strip has updated its own state, so it sees the
            // strip already redrawn.
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours the text at selection, which can come before the swipe has settled.
            updateTabStyles();
            scrollToTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager settles, this resets the offset so the indicator sits exactly
                // under the selected tab even if the last scroll event left a fraction.
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
