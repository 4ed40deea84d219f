/*
 * Binds each goods item a red packet can be used on to a row with picture, name, a sales-and-score
 * line and price, and sends row taps to the child-click listener.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RedGoodsListEntity;

import java.util.List;

/**
 * Goods a red packet can be used on. Picture, name, sales and score, price (as HomeIndex2Adapter).
 * A tap on ll_item_index_2 reaches the child-click listener.
 */
public class RedGoodsAdapter extends BaseQuickAdapter<RedGoodsListEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public RedGoodsAdapter(Context context, int layoutResId, @Nullable List<RedGoodsListEntity.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedGoodsListEntity.DataBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.img_show);
        // The default picture shows while loading and on failure.
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_title, item.getGoodsName());
        // For example, 3 sales and a score of 5 read 成交数3 | 服务评分5; the values are joined without
        // formatting.
        helper.setText(R.id.tv_index2_salenum, "成交数" + item.getSaleQuantity() + " | 服务评分" + item.getServiceScore());
        helper.setText(R.id.tv_money, "￥" + item.getGoodsPrice());
        // The caller's child-click listener receives the row position when ll_item_index_2 is
        // tapped.
        helper.addOnClickListener(R.id.ll_item_index_2);
    }
}
