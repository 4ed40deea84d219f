package com.ralvivik.wuwu.view;

/**
 * Told by PagerSlidingTabStrip when a tab is tapped twice in a row.
 */
public interface DoubleClickCallBack {
    void onClick(int position);
}
