package com.ralvivik.wuwu.view;

/**
 * Told by PagerSlidingTabStrip when a tab is tapped twice in a row (the same event as
 * DoubleClickCallBack, under the name the goods and school screens use).
 */
public interface TabDoubleClickListener {
    void onDoubleClick(int position);
}
