/*
 * Shows one grouped goods entry per list row. convert puts the entry's goods name into the text
 * view and loads its picture through Glide, using the same default image as a placeholder while
 * loading and as a fallback on failure. The constructor's context is kept only to start those
 * Glide requests; the layout and backing list go straight to the base adapter.
 */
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

public class EpisodicHead1Adapter extends BaseQuickAdapter<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean, BaseViewHolder> {
    private Context context;

    public EpisodicHead1Adapter(Context context, int layoutResId, @Nullable List<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean item) {
        ImageView iv_comment_type_head = helper.getView(R.id.iv_comment_type_head);
        Glide.with(context).load(item.getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(iv_comment_type_head);
        helper.setText(R.id.tv_comment_type_head, item.getGoods_name());
    }
}
