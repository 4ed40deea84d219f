/*
 * Binds each step of the points route to a row with its title and text.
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
 * Steps of household registration by points: title and text of each.
 */
public class IntegralAdapter extends BaseQuickAdapter<ServiceRecommendLocEntity.IntegralBean, BaseViewHolder> {
    private Context context;

    public IntegralAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ServiceRecommendLocEntity.IntegralBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Called for each bound row, reused ones too, so both texts are set every time.
     */
    @Override
    protected void convert(BaseViewHolder helper, ServiceRecommendLocEntity.IntegralBean item) {
        // Uses the same two ids as SchoolAdapter, so both can bind a row layout that has these
        // views.
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
