package com.ralvivik.wuwu.util.seekbar;

/**
 * Posted on the default EventBus by RangeSeekbar when a thumb comes to another stop.
 */
public class RangeChangedEvent {

    // 1 for the lower thumb, 2 for the upper one.
    private final int thumbIndex;
    // The stop the thumb is now on, from 0 at the left.
    private final int position;

    public RangeChangedEvent(int thumbIndex, int position) {
        this.thumbIndex = thumbIndex;
        this.position = position;
    }

    public int getThumbIndex() {
        return thumbIndex;
    }

    public int getPosition() {
        return position;
    }
}
