/*
 * Binds each household-registration demand to a row, turning the entry code into a heading and
 * showing the time and reason as given.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.Demand2Entity;

import java.util.List;

/**
 * The user's household-registration demands: the way of entry (enterType "1" 积分入户, "2" 技能入户,
 * "3" 学校入户), the time and the reason written.
 */
public class Demand2Adapter extends BaseQuickAdapter<Demand2Entity.DataBean, BaseViewHolder> {
    private Context context;

    public Demand2Adapter(Context context, @LayoutRes int layoutResId, @Nullable List<Demand2Entity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Demand2Entity.DataBean item) {
        // enterType is compared as text with the constant first, so a null code falls through to
        // the general heading instead of throwing.
        String title;
        if ("1".equals(item.getEnterType())) {
            title = "积分入户";
        } else if ("2".equals(item.getEnterType())) {
            title = "技能入户";
        } else if ("3".equals(item.getEnterType())) {
            title = "学校入户";
        } else {
            // Any code outside 1 to 3, for example "4", gets the general 入户需求 heading.
            title = "入户需求";
        }
        // The heading is chosen fresh on each bind, so a reused row cannot keep the previous
        // demand's heading.
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getReason());
    }
}
