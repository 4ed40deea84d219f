/*
 * Binds TopTypeEntity items into rows of the given layout, putting getTwoClassName into tv_type.
 * No other view is touched.
 */
package com.ralvivik.wuwu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.TopTypeEntity;

import java.util.List;

/**
 * 顶部类型Adapter
 */

public class TopTypeAdapter extends BaseQuickAdapter<TopTypeEntity, BaseViewHolder> {

    public TopTypeAdapter(@LayoutRes int layoutResId, @Nullable List<TopTypeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopTypeEntity item) {
        // Null text from the item leaves the view empty.
        helper.setText(R.id.tv_type, item.getTwoClassName());
    }

}
