/*
 * Fills rows with ReplyEntity items: avatar, replier name, reply time and reply text. When the
 * reply names a user being replied to, SpanUtils.buildCommentReplySpan builds HTML that
 * Html.fromHtml renders; otherwise the plain content is shown. The delete view is shown only on
 * replies whose replier id matches the userID kept in preferences, and its taps go to the base
 * adapter's child click listener.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ReplyEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.SpanUtils;

import java.util.List;

import org.xutils.x;

public class CommentDetailCommentBaseAdapter extends BaseQuickAdapter<ReplyEntity, BaseViewHolder> {

    private Context context;

    public CommentDetailCommentBaseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ReplyEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReplyEntity replyEntity) {
        Glide.with(context).load(replyEntity.getReplierAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_name, replyEntity.getReplierNickname());
        holder.setText(R.id.tv_cmtTime, replyEntity.getReplyTime());
        TextView tv_content = holder.getView(R.id.tv_content);
        // A null or empty be-replier id marks a direct reply, so no target name is put in front of
        // the content.
        if (!TextUtils.isEmpty(replyEntity.getBeReplierId())) {
            tv_content.setText(Html.fromHtml(SpanUtils.buildCommentReplySpan(replyEntity.getBeReplierNickname(), replyEntity.getContent())));
        } else {
            LogUtil.log("-------" + replyEntity.getContent());
            tv_content.setText(replyEntity.getContent());
        }
        // getReplierId() is the receiver of equals, so it must be non-null; the stored id may be
        // null, which simply fails the match. Visibility is set in both branches because rows are
        // recycled between replies from different users.
        if (replyEntity.getReplierId().equals(PrefsUtils.getString(x.app(), "userID"))) {
            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
        // The click is registered on every row, but a GONE view receives no taps, so only the
        // user's own replies can trigger it.
        holder.addOnClickListener(R.id.tv_delete);
    }
}
