/* Stand-in for the hedgehog RatingBar library (not served): a row of five stars drawn as text ("★" filled,
 * "☆" empty). Tapping the n-th star sets the rating to n and reports it to the OnRatingChangeListener. */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            star.setTextColor(0xFFFFB400);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(rating);
                    }
                }
            });
            addView(star);
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    /** Shows the rating; a half star or more rounds up to a full star. */
    public void setStar(float starCount) {
        int filled = Math.round(starCount);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < filled ? "★" : "☆");
        }
    }
}
