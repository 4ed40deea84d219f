/*
 * Binds each post entity's content text into a row and registers that text view as a child click
 * target, so taps on it reach the item-child click listener the owning screen attaches to this
 * adapter.
 */
package com.ralvivik.wuwu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.QuanziMainPostsEntity;

import java.util.List;

public class QuanziMainTopAdapter extends BaseQuickAdapter<QuanziMainPostsEntity, BaseViewHolder> {
    public QuanziMainTopAdapter(@LayoutRes int layoutResId, @Nullable List<QuanziMainPostsEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuanziMainPostsEntity item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.addOnClickListener(R.id.tv_content);
    }
}
