/*
 * Binds each recommended provider to a card, loading the head picture through Glide and showing
 * the provider name.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RuHu3ProvideEntity;

import java.util.List;

/**
 * Horizontal cards of recommended providers: head picture and name, in the same card layout as
 * CaseAdapter.
 */
public class ProviderAdapter extends BaseQuickAdapter<RuHu3ProvideEntity.FacilitatorBean, BaseViewHolder> {
    private Context context;

    public ProviderAdapter(Context context, int layoutResId, @Nullable List<RuHu3ProvideEntity.FacilitatorBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RuHu3ProvideEntity.FacilitatorBean item) {
        // The card uses the case card's view ids, so the picture and name go into the slots
        // CaseAdapter fills with a case image and title.
        ImageView imageView = helper.getView(R.id.iv_ruhu_3_case);
        // The general default picture, not the no-head one, shows while loading and on failure.
        Glide.with(context).load(item.getHeadImg())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_ruhu_3_case, item.getEnterUserName());
    }
}
