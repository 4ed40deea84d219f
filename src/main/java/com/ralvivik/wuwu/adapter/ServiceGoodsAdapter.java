/*
 * Binds one RuHu3Entity.ServiceGoodsBean per row. convert loads the picture with Glide, writes the
 * texts, toggles the discount badge and registers the item container for child clicks. Every view
 * is set on every bind, so a recycled row never shows data from the goods it held before.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RuHu3Entity;

import java.util.List;

/**
 * Household-registration service goods: picture, name, provider, sales and score, price, and the
 * discount badge when the goods has discounts. A tap on ll_item_index_2 reaches the child-click
 * listener.
 */
public class ServiceGoodsAdapter extends BaseQuickAdapter<RuHu3Entity.ServiceGoodsBean, BaseViewHolder> {
    private Context context;

    public ServiceGoodsAdapter(Context context, int layoutResId, @Nullable List<RuHu3Entity.ServiceGoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RuHu3Entity.ServiceGoodsBean item) {
        ImageView imageView = helper.getView(R.id.img_show);
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_title, item.getGoodsName());
        // Both figures go on one line. For example, sales of 12 and a score of 4.8 give "成交数12 |
        // 服务评分4.8".
        helper.setText(R.id.tv_index2_salenum, "成交数" + item.getSaleQuantity() + " | 服务评分" + item.getServiceScore());
        helper.setText(R.id.tv_money, "￥" + item.getGoodsPrice());
        // A goods without enterUserVo shows an empty provider text instead of failing on the null.
        helper.setText(R.id.tv_item_index_2_providers,
                item.getEnterUserVo() == null ? "" : item.getEnterUserVo().getEnterUserName());
        // TextUtils.isEmpty is true for null or "", and either one hides the badge. Visibility is
        // set in both branches because a recycled row may come in with the badge hidden or shown.
        if (TextUtils.isEmpty(item.getDiscountNames())) {
            helper.getView(R.id.tv_discount).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_discount).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_discount, item.getDiscountNames());
        }
        helper.addOnClickListener(R.id.ll_item_index_2);
    }
}
