/*
 * Fills rows with ServiceGoodsBean items from a CommentTypeEntity, each showing a goods picture
 * and name. BaseQuickAdapter inflates the layout and calls convert once per item.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CommentTypeEntity;

import java.util.List;

public class CommentTypeHeadAdapter extends BaseQuickAdapter<CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean, BaseViewHolder> {
    private Context context;

    public CommentTypeHeadAdapter(Context context, int layoutResId, @Nullable List<CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean item) {
        ImageView imageView = helper.getView(R.id.iv_comment_type_head);
        // Glide shows the default image while the picture loads and again if loading fails.
        Glide.with(context).load(item.getPic1()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);
        helper.setText(R.id.tv_comment_type_head,item.getGoodsName());
    }


}
