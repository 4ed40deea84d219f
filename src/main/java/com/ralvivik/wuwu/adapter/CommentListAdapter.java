/*
 * Binds each school comment to a row: the head picture through Glide and three text fields from
 * the item.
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
import com.ralvivik.wuwu.entity.SchoolCommentInfo;

import java.util.List;

/**
 * Parents' comments on a school: head picture, name, time and the comment text.
 */
public class CommentListAdapter extends BaseQuickAdapter<SchoolCommentInfo, BaseViewHolder> {
    private Context context;

    public CommentListAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SchoolCommentInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Runs for every bound row, including reused ones, so each view is set anew for the current
     * item.
     */
    @Override
    protected void convert(BaseViewHolder helper, SchoolCommentInfo item) {
        // The no-head picture shows while loading and on failure, so a parent without a head
        // picture still gets one.
        Glide.with(context).load(item.getHeadImg())
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getSchoolRemark());
    }
}
