package com.ralvivik.wuwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ImageEntity;
import com.ralvivik.wuwu.util.FormatUtils;

import java.util.List;

/**
 * The pictures of a post in square cells, at most nine: one picture alone is shown larger (two
 * thirds of the width), four in two rows of two, any other count in rows of three.
 */
public class NineGridlayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private int gap;
    private int columns = 3;

    public NineGridlayout(Context context) {
        super(context);
        gap = FormatUtils.dpToPx(context, 4);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = FormatUtils.dpToPx(context, 4);
    }

    /**
     * Replaces the shown pictures with these, loaded by their url; pictures past the ninth are
     * left out.
     */
    public void setImagesData(Context context, List<ImageEntity> images) {
        removeAllViews();
        int count = Math.min(images.size(), MAX_COUNT);
        columns = count == 1 ? 1 : (count == 4 ? 2 : 3);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            Glide.with(context).load(images.get(i).getUrl())
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(imageView);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        if (columns == 1) {
            return width * 2 / 3;
        }
        // Cells are always a third of the row, also in the two-column case.
        return (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
