package com.ralvivik.wuwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ImgData;
import com.ralvivik.wuwu.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos chosen for a post, four square tiles a row (the item_photo cell of GvAdapter),
 * ending with the add tile whose path is "Last". A tap on a tile is reported with the tile's path
 * and position; what it does is the screen's choice. While dragging is on, a long press on a
 * photo picks it up and moving the finger moves it to the place under the finger, never past the
 * add tile; getSortItems gives the paths in the order shown.
 */
public class DragGridView extends ViewGroup {

    private static final int COLUMNS = 4;
    private static final String ADD_TILE_PATH = "Last";

    private int gap;
    private boolean hasDrag;
    private OnItemClickListener onItemClickListener;
    // The photo tile being moved, or null when nothing is picked up.
    private View dragView;

    /**
     * @param view   the tapped tile
     * @param parent this grid
     * @param path   the tile's picture path, "Last" for the add tile
     * @param pos    the tile's position in the grid
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewGroup parent, String path, int pos);
    }

    public DragGridView(Context context) {
        super(context);
        gap = FormatUtils.dpToPx(context, 10);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = FormatUtils.dpToPx(context, 10);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHasDrag(boolean hasDrag) {
        this.hasDrag = hasDrag;
    }

    /**
     * Shows exactly these items, in this order.
     */
    public void setItemViews(List<ImgData> items) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addItemView(items.get(i), -1);
        }
    }

    /**
     * Adds one tile at index, or at the end when index is -1.
     */
    public void addItemView(ImgData item, int index) {
        final String path = item.getPath();
        final View tile = LayoutInflater.from(getContext()).inflate(R.layout.item_photo, this, false);
        tile.setTag(path);
        // GvAdapter sizes the cell on rly_view; here the grid sizes the tile and the cell fills it.
        tile.findViewById(R.id.rly_view).setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView imageView = (ImageView) tile.findViewById(R.id.img);
        ImageView deleteView = (ImageView) tile.findViewById(R.id.delimg);
        if (ADD_TILE_PATH.equals(path)) {
            imageView.setImageResource(R.mipmap.icon_add_img);
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(path).centerCrop().into(imageView);
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(tile, DragGridView.this, path, indexOfChild(tile));
                }
            }
        };
        tile.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        tile.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!hasDrag || ADD_TILE_PATH.equals(path)) {
                    return false;
                }
                dragView = tile;
                tile.setAlpha(0.5f);
                return true;
            }
        });
        if (index < 0 || index > getChildCount()) {
            addView(tile);
        } else {
            addView(tile, index);
        }
    }

    /**
     * Takes the tapped tile out of the grid; pos is its position, as reported to the listener.
     */
    public void removeImage(View view, int pos) {
        if (indexOfChild(view) >= 0) {
            removeView(view);
        } else if (pos >= 0 && pos < getChildCount()) {
            removeViewAt(pos);
        }
    }

    /**
     * The paths of all tiles in the order shown, the add tile's "Last" included.
     */
    public List<String> getSortItems() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            paths.add((String) getChildAt(i).getTag());
        }
        return paths;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragView != null && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Picked up and let go without moving: the tile just goes back to normal.
            dropDragView();
            return false;
        }
        // Once a tile is picked up, the moves come to the grid instead of the tile.
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = indexAt((int) event.getX(), (int) event.getY());
                if (target >= 0 && target != indexOfChild(dragView)
                        && !ADD_TILE_PATH.equals(getChildAt(target).getTag())) {
                    removeView(dragView);
                    addView(dragView, target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dropDragView();
                return true;
            default:
                return true;
        }
    }

    private void dropDragView() {
        dragView.setAlpha(1f);
        dragView = null;
    }

    private int indexAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private int cellSize(int width) {
        // As GvAdapter: five gaps (both edges and between the four cells), e.g. (1080 - 150) / 4.
        return (width - gap * (COLUMNS + 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int rows = (count + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows + 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = gap + (i % COLUMNS) * (cell + gap);
            int top = gap + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
