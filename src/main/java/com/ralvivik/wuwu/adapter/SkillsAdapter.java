/*
 * Binds one ServiceRecommendLocEntity.SkillsBean per row. Its title and content are copied into
 * two text views on every bind, so a reused row shows only the current step.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ServiceRecommendLocEntity;

import java.util.List;

/**
 * Steps of household registration by skills: title and text of each.
 */
public class SkillsAdapter extends BaseQuickAdapter<ServiceRecommendLocEntity.SkillsBean, BaseViewHolder> {
    private Context context;

    public SkillsAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ServiceRecommendLocEntity.SkillsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceRecommendLocEntity.SkillsBean item) {
        // Both texts are shown unchanged. Rows follow the order of the list given to the
        // constructor.
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
