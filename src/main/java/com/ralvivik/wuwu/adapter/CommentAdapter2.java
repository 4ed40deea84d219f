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

/**
 * Comments under a news article (as CommentBaseAdapter). A tap on view_like reaches the
 * child-click listener, which reads and flips cb_like.
 */
public class CommentAdapter2 extends BaseQuickAdapter<NewsComment, BaseViewHolder> {
    private Context context;

    public CommentAdapter2(Context context, @LayoutRes int layoutResId, @Nullable List<NewsComment> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsComment newsComment) {
        Glide.with(context).load(newsComment.getAvatarUrl())
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_name, newsComment.getNickname());
        holder.setText(R.id.tv_cmtTime, newsComment.getCreateDate());
        holder.setText(R.id.tv_content, newsComment.getReviewContent());
        CheckBox cbLike = holder.getView(R.id.cb_like);
        // The caller parses this text as a number when the like is toggled.
        cbLike.setText(newsComment.getFabulousCount() + "");
        cbLike.setChecked(1 == newsComment.getUserFabulousCount());
        holder.addOnClickListener(R.id.view_like);
    }
}
