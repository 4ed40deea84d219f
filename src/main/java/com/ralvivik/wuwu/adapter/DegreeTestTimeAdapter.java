/*
 * Binds each timeline entry to a row, with the time in the title view and the content in the text
 * view.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.DegreeTestTimeEntity;

import java.util.List;

/**
 * Enrolment timeline: each row is a time and what happens then.
 */
public class DegreeTestTimeAdapter extends BaseQuickAdapter<DegreeTestTimeEntity.DataBean.TimeBean, BaseViewHolder> {
    private Context context;

    public DegreeTestTimeAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DegreeTestTimeEntity.DataBean.TimeBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Shows each field as the item gives it, with no formatting or null handling here.
     */
    @Override
    protected void convert(BaseViewHolder helper, DegreeTestTimeEntity.DataBean.TimeBean item) {
        // tv_title takes the time here; the same two ids carry a title and its text in
        // DegreeTimeAdapter.
        helper.setText(R.id.tv_title, item.getTime());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
