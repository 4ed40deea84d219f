/*
 * Fills grid cells for the home section's fixed service goods. Each cell gets the goods' secondary
 * name as its caption and its first picture through Glide. The constructor's Context is kept only
 * for Glide.with, and the shared default mipmap is both the placeholder during loading and the
 * fallback on error.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RuHuXueHeadEntity;

import java.util.List;

public class RuXue2Grid1Adapter extends BaseQuickAdapter<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedSkuBean.ServiceGoodsBeanX, BaseViewHolder> {

    private Context context;

    public RuXue2Grid1Adapter(Context context, int layoutResId, @Nullable List<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedSkuBean.ServiceGoodsBeanX> data) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedSkuBean.ServiceGoodsBeanX item) {
        helper.setText(R.id.tv_episod_item, item.getGoodsViceName());
        ImageView img = helper.getView(R.id.iv_episod_item);
        Glide.with(context)
                .load(item.getPic1())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);
    }
}
