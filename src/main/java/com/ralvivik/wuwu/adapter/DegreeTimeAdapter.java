/*
 * Binds each enrolment note to a row, with the title in tv_title and the content in tv_content,
 * and lets the caller swap the whole list at once.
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
 * Enrolment notes: each row is a title and its text, in the timeline row layout.
 */
public class DegreeTimeAdapter extends BaseQuickAdapter<DegreeTestTimeEntity.DataBean.AttentBean, BaseViewHolder> {
    private Context context;

    public DegreeTimeAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DegreeTestTimeEntity.DataBean.AttentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Replaces the rows shown.
     */
    public void setData(List<DegreeTestTimeEntity.DataBean.AttentBean> data) {
        // setNewData swaps in the given list and refreshes every row, so the caller needs no
        // separate notify call.
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DegreeTestTimeEntity.DataBean.AttentBean item) {
        // Both views are set on every bind, so reused rows never keep the previous note's text.
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
