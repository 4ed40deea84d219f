package com.ralvivik.wuwu.wheel;

/**
 * Told by a WheelView when its current item changes.
 */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
