/*
 * Binds ServiceCommentEntity items into comment rows, filling avatar, nickname, time, text and
 * star rating from each item. The constructor's Context drives the Glide avatar load.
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
import com.ralvivik.wuwu.entity.ServiceCommentEntity;
import com.hedgehog.ratingbar.RatingBar;

import java.util.List;

public class ServiceDetailItemAdapter extends BaseQuickAdapter<ServiceCommentEntity, BaseViewHolder> {

    private Context context;

    public ServiceDetailItemAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ServiceCommentEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCommentEntity item) {

        // img_no_head is shown while loading and if loading fails.
        Glide.with(context).load(item.getUserHeaderImg()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getUserNickname());
        helper.setText(R.id.tv_cmtTime, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getContent());

        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The star value goes through string concatenation before parsing: 3 gives "3" and then
        // 3.0f, while null gives "null" and throws NumberFormatException.
        ratingBar.setStar(Float.parseFloat(item.getStar() + ""));
    }
}
