/*
 * Fills rows with NewsComment items: a Glide-loaded avatar with a fallback image, the name, time
 * and content, and a like box whose text and checked state come from the comment. Taps on
 * view_like are registered as child clicks, which reach whatever child click listener is set on
 * the base adapter.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.NewsComment;

import java.util.List;

public class CommentBaseAdapter extends BaseQuickAdapter<NewsComment,BaseViewHolder> {
    private Context context;
    public CommentBaseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<NewsComment> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsComment newsComment) {
        // The same default head image is shown while the avatar loads and if loading fails.
        Glide.with(context).load(newsComment.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_name, newsComment.getNickname());
        holder.setText(R.id.tv_cmtTime, newsComment.getCreateDate());
        holder.setText(R.id.tv_content, newsComment.getReviewContent());
        CheckBox cb_like = holder.getView(R.id.cb_like);
        cb_like.setText(newsComment.getFabulousCount());
        // Only a user like count of exactly 1 checks the box; 0 or any other value unchecks it.
        // Both branches set the state, so a recycled row never keeps the previous comment's state.
        if (1 == newsComment.getUserFabulousCount()) {
            cb_like.setChecked(true);
        } else {
            cb_like.setChecked(false);
        }
        holder.addOnClickListener(R.id.view_like);
    }


}
