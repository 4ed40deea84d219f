/*
 * Binds goods rows: a product image from its first picture URL, falling back to a default image
 * while loading or on error, plus the name, sales count with service score, and price. Taps on the
 * row container are registered as child clicks, so they reach the host's item-child click
 * listener.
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

public class HomeIndex2Adapter extends BaseQuickAdapter<FixedRecommEntity.ListBean.PageBeanBean.DataBean, BaseViewHolder> {
    private Context context;

    public HomeIndex2Adapter(Context context, int layout, @Nullable List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data){
        super(layout, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FixedRecommEntity.ListBean.PageBeanBean.DataBean item) {
        ImageView imageView=helper.getView(R.id.img_show);
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_title,item.getGoodsName());
        // Produces text such as "成交数5 | 服务评分4.8" from the sale quantity and service score.
        helper.setText(R.id.tv_index2_salenum,"成交数"+item.getSaleQuantity()+" | 服务评分"+item.getServiceScore());
        // The price is prefixed with the yuan sign, so 99 shows as "￥99".
        helper.setText(R.id.tv_money,"￥"+item.getGoodsPrice());
        helper.addOnClickListener(R.id.ll_item_index_2);
    }
}
