/*
 * Binds ServiceCommentInfo items into comment rows: avatar image, nickname, time, text and a star
 * rating. Glide loads the avatars with the Context given to the constructor.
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
import com.ralvivik.wuwu.entity.ServiceCommentInfo;
import com.hedgehog.ratingbar.RatingBar;

import java.util.List;

/**
 * 服务评论
 */

public class ServiceCommentAdapter extends BaseQuickAdapter<ServiceCommentInfo, BaseViewHolder> {

    private Context context;

    public ServiceCommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ServiceCommentInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCommentInfo item) {

        // The avatar falls back to img_no_head while it loads and when the load fails.
        Glide.with(context)
                .load(item.getUserHeaderImg())
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into((ImageView) helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getUserNickname());
        helper.setText(R.id.tv_cmtTime, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getContent());

        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The star value of any type is turned into text and then parsed, so 4 becomes 4.0f. A
        // null or non-numeric value makes parseFloat throw NumberFormatException.
        ratingBar.setStar(Float.parseFloat(item.getStar() + ""));

    }
}
