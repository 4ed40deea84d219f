/*
 * Binds each provider search result to a row with head picture, name and address.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.SearchProvidersEntity;

import java.util.List;

/**
 * Provider search results in the followed-provider row: head picture, name and address, without
 * the check box.
 */
public class ProviderAdapter2 extends BaseQuickAdapter<SearchProvidersEntity.DataBean, BaseViewHolder> {
    private Context context;

    public ProviderAdapter2(Context context, int layoutResId, @Nullable List<SearchProvidersEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProvidersEntity.DataBean item) {
        // The row layout has a check box column; it is hidden on every bind, so search results
        // never show it and reused rows cannot keep it visible.
        helper.getView(R.id.view_item_check).setVisibility(View.GONE);
        // The no-head picture stands in while loading and when the load fails.
        Glide.with(context).load(item.getHeadImg())
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into((ImageView) helper.getView(R.id.iv_icon));
        // Name and address are shown as the item gives them.
        helper.setText(R.id.tv_name, item.getEnterUserName());
        helper.setText(R.id.tv_address, item.getEnterAddress());
    }
}
