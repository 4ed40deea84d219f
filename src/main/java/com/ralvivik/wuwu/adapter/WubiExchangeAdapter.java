/*
 * Binds one MyWubiExchangeEntity.DataBean per exchange row. The picture goes through Glide with
 * img_default as both placeholder and error image, and the title, price and creation time are
 * copied into text views.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.MyWubiExchangeEntity;

import java.util.List;

/**
 * The user's coin exchanges: picture, title and price of the goods (as WubiMallAdapter) and the
 * time of the exchange.
 */
public class WubiExchangeAdapter extends BaseQuickAdapter<MyWubiExchangeEntity.DataBean, BaseViewHolder> {
    private Context context;

    public WubiExchangeAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MyWubiExchangeEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyWubiExchangeEntity.DataBean item) {
        Glide.with(context).load(item.getPictureSrc())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into((ImageView) helper.getView(R.id.img_mall_picture));
        helper.setText(R.id.tv_mall_title, item.getTitle());
        // The price is shown exactly as the entity holds it, without the ￥ prefix the service
        // goods rows add.
        helper.setText(R.id.tv_mall_price, item.getPrice());
        // createTime is shown as held, with no date formatting done here.
        helper.setText(R.id.tv_time, item.getCreateTime());
    }
}
