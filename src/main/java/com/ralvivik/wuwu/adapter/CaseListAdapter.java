/*
 * Binds each case of a provider to one text row, copying five fields straight from the item
 * without formatting.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CaseListEntity;

import java.util.List;

/**
 * Cases of a provider: title, age, education, entry mode and handling cycle, the same fields the
 * case details header shows.
 */
public class CaseListAdapter extends BaseQuickAdapter<CaseListEntity.DataBean, BaseViewHolder> {
    private Context context;

    public CaseListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CaseListEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Called for every row the list binds, including rows reused after scrolling, so every field
     * is set each time and no value from an earlier item is left behind.
     */
    @Override
    protected void convert(BaseViewHolder helper, CaseListEntity.DataBean item) {
        // Each field goes to its own text view by id; a changed row layout must keep all five ids.
        helper.setText(R.id.tv_item_case_list_title, item.getTitle());
        helper.setText(R.id.tv_item_case_list_age, item.getAge());
        helper.setText(R.id.tv_item_case_list_edu, item.getEducation());
        helper.setText(R.id.tv_item_case_list_type, item.getEntryMode());
        helper.setText(R.id.tv_item_case_list_handlingCycle, item.getHandlingCycle());
    }
}
