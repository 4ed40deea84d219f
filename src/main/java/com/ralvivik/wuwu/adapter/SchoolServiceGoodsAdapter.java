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

/**
 * Fixed service goods of the school-entry part: picture and sub-name (as RuXue2Grid2Adapter).
 */
public class SchoolServiceGoodsAdapter extends BaseQuickAdapter<RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedSkuBean.ServiceGoodsBean, BaseViewHolder> {
    private Context context;

    public SchoolServiceGoodsAdapter(Context context, int layoutResId, @Nullable List<RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedSkuBean.ServiceGoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedSkuBean.ServiceGoodsBean item) {
        helper.setText(R.id.tv_episod_item, item.getGoodsViceName());
        ImageView img = helper.getView(R.id.iv_episod_item);
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(img);
    }
}
