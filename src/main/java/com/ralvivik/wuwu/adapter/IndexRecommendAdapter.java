/*
 * Binds each recommended goods item to a row with its picture, name, a sales-and-score line and a
 * price, and routes taps on the row body to the adapter's child-click listener.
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

/**
 * Recommended goods rows. Picture, name, sales and score, price (as HomeIndex2Adapter).
 * A tap on ll_item_index_2 reaches the child-click listener.
 */
public class IndexRecommendAdapter extends BaseQuickAdapter<FixedRecommEntity.ListBean.PageBeanBean.DataBean, BaseViewHolder> {
    private Context context;

    public IndexRecommendAdapter(Context context, int layoutResId, @Nullable List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FixedRecommEntity.ListBean.PageBeanBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.img_show);
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_title, item.getGoodsName());
        // Sales and score share one line; for example 12 sales and a score of 4.8 read 成交数12 |
        // 服务评分4.8.
        helper.setText(R.id.tv_index2_salenum, "成交数" + item.getSaleQuantity() + " | 服务评分" + item.getServiceScore());
        // The price is shown as given after the ￥ sign, with no rounding, so 99.5 reads ￥99.5.
        helper.setText(R.id.tv_money, "￥" + item.getGoodsPrice());
        // Registering the child click here lets the caller get the tapped row's position from the
        // listener instead of setting up its own click handling.
        helper.addOnClickListener(R.id.ll_item_index_2);
    }
}
