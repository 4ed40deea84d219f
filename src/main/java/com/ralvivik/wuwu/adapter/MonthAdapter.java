/*
 * Turns month strings of the form "YYYY-MM" into labels of the form "YYYY年MM月".
 */
package com.ralvivik.wuwu.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MonthAdapter( @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Every hyphen becomes "年" and "月" is appended, so input with no hyphen just gains the
        // trailing "月".
        helper.setText(R.id.tv_month,item.replace("-","年")+"月");
    }
}
