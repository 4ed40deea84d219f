/*
 * Shows each earlier keyword in a single text view. The adapter's data is the list of plain
 * strings given to the constructor.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;

import java.util.List;

/**
 * Earlier search keywords, one per row.
 */
public class SearchRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public SearchRecordAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item is the keyword itself, so it is written out as-is, with no conversion or
        // formatting.
        helper.setText(R.id.tv_record, item);
    }
}
