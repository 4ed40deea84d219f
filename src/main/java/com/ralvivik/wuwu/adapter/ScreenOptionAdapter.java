package com.ralvivik.wuwu.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;

import java.util.List;

/**
 * Options of a school filter popup. The selected option (the first one until another is picked)
 * is shown selected and in the main blue.
 */
public class ScreenOptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedPosition = 0;

    public ScreenOptionAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Marks the option at this position and rebinds the rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvType = helper.getView(R.id.tv_type);
        tvType.setText(item);
        boolean selected = helper.getLayoutPosition() == selectedPosition;
        tvType.setSelected(selected);
        tvType.setTextColor(Color.parseColor(selected ? "#1992fb" : "#333333"));
    }
}
