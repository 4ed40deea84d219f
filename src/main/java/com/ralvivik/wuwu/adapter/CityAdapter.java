package com.ralvivik.wuwu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;

import java.util.List;

/**
 * A plain list of district names, each shown unchanged in tv_type (as LocationAdapter).
 */
public class CityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CityAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_type, item);
    }
}
