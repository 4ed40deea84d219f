package com.ralvivik.wuwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.List;

/**
 * ScrollView of a details screen made of sections (service, comments, recommendations) with a tab
 * for each. The screen gives the scroll offset at which each section reaches the top
 * (setArrayDistance); the view reports which section is at the top whenever that changes, and can
 * be sent to a section (setPosition).
 *
 * On every scroll it also reports how far the first section has been scrolled past, from 0 at the
 * top to 1 once the second section reaches the top; the screens use it to recolour their tabs.
 * The two details screens name these callbacks differently, so both sets of names are offered and
 * each screen overrides the ones it uses.
 */
public class IdeaScrollView extends ScrollView {

    private List<Integer> arrayDistance;
    private OnScrollChangedColorListener onScrollChangedColorListener;
    private OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;
    // Index of the section last reported at the top.
    private int currentIndicate = 0;

    /**
     * fraction: 0 at the top of the page, 1 from the second section on.
     */
    public interface OnScrollChangedColorListener {
        /** Every scroll, with the fraction (goods details screen). */
        default void onScrolled(float fraction) {
        }

        /** The fraction came back to 0: the page is at its top (goods details screen). */
        default void onScrollBegin(float fraction) {
        }

        /** The fraction reached 1: the first section is scrolled past (goods details screen). */
        default void onScrollEnd(float fraction) {
        }

        /** Every scroll, with the fraction (older details screen). */
        default void onChanged(float fraction) {
        }

        /** As onScrollBegin (older details screen). */
        default void onChangedFirstColor(float fraction) {
        }

        /** As onScrollEnd (older details screen). */
        default void onChangedSecondColor(float fraction) {
        }
    }

    public interface OnSelectedIndicateChangedListener {
        /** Another section is now at the top (goods details screen). */
        default void onIndicateChanged(int index) {
        }

        /** As onIndicateChanged (older details screen). */
        default void onSelectedChanged(int index) {
        }
    }

    public IdeaScrollView(Context context) {
        super(context);
    }

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param arrayDistance the scroll offset at which each section reaches the top, in section
     *                      order and rising, e.g. [0, 680, 1280]
     */
    public void setArrayDistance(List<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance;
    }

    /**
     * Scrolls so that section index reaches the top.
     */
    public void setPosition(int index) {
        if (arrayDistance == null || index < 0 || index >= arrayDistance.size()) {
            return;
        }
        smoothScrollTo(0, arrayDistance.get(index));
    }

    public void setOnScrollChangedColorListener(OnScrollChangedColorListener listener) {
        this.onScrollChangedColorListener = listener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener listener) {
        this.onSelectedIndicateChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedColorListener != null) {
            float oldFraction = fractionAt(oldt);
            float fraction = fractionAt(t);
            onScrollChangedColorListener.onScrolled(fraction);
            onScrollChangedColorListener.onChanged(fraction);
            if (fraction == 0f && oldFraction != 0f) {
                onScrollChangedColorListener.onScrollBegin(fraction);
                onScrollChangedColorListener.onChangedFirstColor(fraction);
            } else if (fraction == 1f && oldFraction != 1f) {
                onScrollChangedColorListener.onScrollEnd(fraction);
                onScrollChangedColorListener.onChangedSecondColor(fraction);
            }
        }
        if (arrayDistance == null || arrayDistance.isEmpty()) {
            return;
        }
        // The last section whose offset has been reached is the one at the top; at the very
        // bottom of the page it is the last section, even if it cannot reach the top.
        int indicate = 0;
        for (int i = 0; i < arrayDistance.size(); i++) {
            if (t >= arrayDistance.get(i)) {
                indicate = i;
            }
        }
        if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            indicate = arrayDistance.size() - 1;
        }
        if (indicate != currentIndicate) {
            currentIndicate = indicate;
            if (onSelectedIndicateChangedListener != null) {
                onSelectedIndicateChangedListener.onIndicateChanged(indicate);
                onSelectedIndicateChangedListener.onSelectedChanged(indicate);
            }
        }
    }

    private float fractionAt(int scrollY) {
        // Without a second section the first one counts as the view's own height.
        int end = arrayDistance != null && arrayDistance.size() > 1 ? arrayDistance.get(1) : getHeight();
        if (end <= 0) {
            return scrollY > 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, (float) scrollY / end));
    }
}
