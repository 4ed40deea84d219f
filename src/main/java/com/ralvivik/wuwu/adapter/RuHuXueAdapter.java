/*
 * Binds recommended goods entries into list rows, each showing the first picture, the goods name
 * and the price behind a yen sign. The stored Context is used only for Glide.with, and the same
 * default mipmap fills the image slot while loading and when loading fails.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.FixedRecommEntity;

import java.util.List;

public class RuHuXueAdapter extends BaseQuickAdapter<FixedRecommEntity.ListBean.PageBeanBean.DataBean, BaseViewHolder> {
    private Context context;

    public RuHuXueAdapter(Context context, int layoutResId, @Nullable List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FixedRecommEntity.ListBean.PageBeanBean.DataBean item) {
        ImageView img = helper.getView(R.id.img_show);
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);
        helper.setText(R.id.tv_title, item.getGoodsName());
        // The price is appended as the getter returns it, with no number formatting.
        helper.setText(R.id.tv_money, "￥" + item.getGoodsPrice());
    }
}
