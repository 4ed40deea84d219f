/*
 * Binds WubiMallEntity items into rows showing a picture, title and price. Glide loads the images
 * with the Context given to the constructor.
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
import com.ralvivik.wuwu.entity.WubiMallEntity;

import java.util.List;

/**
 * 屋币商城
 */

public class WubiMallAdapter extends BaseQuickAdapter<WubiMallEntity, BaseViewHolder> {

    private Context context;

    public WubiMallAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<WubiMallEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WubiMallEntity item) {

        // img_default covers the picture while it loads and replaces it if the load fails.
        Glide.with(context).load(item.getPictureSrc()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into((ImageView) helper.getView(R.id.img_mall_picture));
        helper.setText(R.id.tv_mall_title, item.getTitle());
        // The price goes to the view exactly as returned, with no currency sign added, unlike
        // ServiceCollectionAdapter's ￥ prefix.
        helper.setText(R.id.tv_mall_price, item.getPrice());
    }
}
