/*
 * Maps touch x to a stop with stopAt and a stop back to x with xOfStop, over a track whose ends
 * are the thumb centres at the first and last stop, so drawing and touch share one geometry.
 * onDraw reads only the two stop fields. onTouchEvent picks a thumb on down, and moveThumb clamps
 * it against the other thumb, then redraws and posts only when its stop changes. Up or cancel
 * releases it. The height wraps one thumb diameter plus padding, and the width is whatever the
 * parent offers.
 */
package com.ralvivik.wuwu.util.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.util.FormatUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Range slider with two thumbs over 16 evenly spaced stops (0 to 15; the tuition screen maps them
 * to 0, 10000, ..., 150000). The lower thumb starts on the first stop and the upper on the last;
 * a thumb is dragged from stop to stop and cannot pass the other one. Each time a thumb comes to
 * another stop a RangeChangedEvent (thumb 1 lower, 2 upper, and its stop) is posted on the default
 * EventBus.
 */
public class RangeSeekbar extends View {

    /**
     * 16 stops leave 15 gaps, which is why xOfStop and stopAt use STOP_COUNT - 1.
     */
    private static final int STOP_COUNT = 16;
    private static final int LOWER_THUMB = 1;
    private static final int UPPER_THUMB = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbRadius;
    /**
     * lowerStop never exceeds upperStop; only the clamps in moveThumb change either field.
     */
    private int lowerStop = 0;
    private int upperStop = STOP_COUNT - 1;
    // The thumb being dragged, 0 when none.
    private int draggingThumb;

    public RangeSeekbar(Context context) {
        super(context);
        init(context);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // thumbRadius also insets both track ends, so a thumb on an end stop is drawn inside the
        // padding.
        thumbRadius = FormatUtils.dpToPx(context, 12);
        int lineWidth = FormatUtils.dpToPx(context, 3);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        trackPaint.setStrokeWidth(lineWidth);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        rangePaint.setStrokeWidth(lineWidth);
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(FormatUtils.dpToPx(context, 1));
        thumbBorderPaint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is kept unless the spec is EXACTLY or a smaller AT_MOST.
        int height = resolveSize(thumbRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Under an UNSPECIFIED width spec the size can be 0, which leaves no track.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOfStop(int stop) {
        // Width 400, no padding, radius 12: left 12, right 388, span 376, so stop 5 sits at 12 +
        // 376 * 5 / 15 ≈ 137.3.
        return left() + (right() - left()) * stop / (STOP_COUNT - 1);
    }

    private int stopAt(float x) {
        float span = right() - left();
        // Before layout the width is 0 and the span is negative, so every touch maps to stop 0.
        if (span <= 0) {
            return 0;
        }
        // Rounds to the nearest stop: with the span above, x = 150 gives 138 / 376 * 15 ≈ 5.5, so
        // stop 6.
        int stop = Math.round((x - left()) / span * (STOP_COUNT - 1));
        // Touches past either end go to the end stop.
        return Math.max(0, Math.min(STOP_COUNT - 1, stop));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(left(), centerY, right(), centerY, trackPaint);
        float lowerX = xOfStop(lowerStop);
        float upperX = xOfStop(upperStop);
        canvas.drawLine(lowerX, centerY, upperX, centerY, rangePaint);
        // Each thumb is a white fill, then an outline, one pixel inside thumbRadius. The upper
        // thumb is drawn last, so it covers the lower one on a shared stop.
        canvas.drawCircle(lowerX, centerY, thumbRadius - 1, thumbPaint);
        canvas.drawCircle(lowerX, centerY, thumbRadius - 1, thumbBorderPaint);
        canvas.drawCircle(upperX, centerY, thumbRadius - 1, thumbPaint);
        canvas.drawCircle(upperX, centerY, thumbRadius - 1, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches, so the parent gets them.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both stand on one stop, the side of the touch
                // decides, so they can always be pulled apart.
                float lowerDistance = Math.abs(x - xOfStop(lowerStop));
                float upperDistance = Math.abs(x - xOfStop(upperStop));
                // On equal distances, a touch left of the thumbs takes the lower one and any other
                // takes the upper, so from a shared stop each can only move away.
                if (lowerDistance < upperDistance
                        || (lowerDistance == upperDistance && x < xOfStop(lowerStop))) {
                    draggingThumb = LOWER_THUMB;
                } else {
                    draggingThumb = UPPER_THUMB;
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The chosen thumb jumps straight to the stop under the finger.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingThumb = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        int stop = stopAt(x);
        if (draggingThumb == LOWER_THUMB) {
            // The lower thumb may reach the upper thumb's stop but not pass it.
            stop = Math.min(stop, upperStop);
            if (stop != lowerStop) {
                lowerStop = stop;
                invalidate();
                // Posted only on a change of stop, so moving within one stop sends nothing.
                EventBus.getDefault().post(new RangeChangedEvent(LOWER_THUMB, stop));
            }
        } else if (draggingThumb == UPPER_THUMB) {
            // The upper thumb may come down to the lower thumb's stop but not below it.
            stop = Math.max(stop, lowerStop);
            if (stop != upperStop) {
                upperStop = stop;
                invalidate();
                EventBus.getDefault().post(new RangeChangedEvent(UPPER_THUMB, stop));
            }
        }
    }
}
