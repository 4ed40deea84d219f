/*
 * Supplies a list adapter over strings with a caller-chosen row layout. Its convert step sets no
 * view from the item, so each row shows the layout exactly as inflated.
 */
package com.ralvivik.wuwu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyReleaseActivityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MyReleaseActivityAdapter( @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

}
