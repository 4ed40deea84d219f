package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.EpisodicTargetedEntity;

import java.util.List;

/**
 * Hot goods grid of a targeted topic: picture and name (as EpisodicHead1Adapter).
 */
public class GoodsAdapter extends BaseQuickAdapter<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean, BaseViewHolder> {
    private Context context;

    public GoodsAdapter(Context context, int layoutResId, @Nullable List<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean item) {
        ImageView imageView = helper.getView(R.id.iv_comment_type_head);
        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_comment_type_head, item.getGoods_name());
    }
}
