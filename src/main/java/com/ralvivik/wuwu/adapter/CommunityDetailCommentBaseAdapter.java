/*
 * Binds one community comment per row: author, time, like and reply counts, like state, and an
 * inline preview of the replies. Avatar taps open the author's home page and reply-count taps open
 * the comment's detail screen, while tv_delete and tv_like taps go to the base adapter's child
 * click listener. Each reply line is inflated into lly_reply_view and, when tapped, calls
 * setReplyReplyStatus on a CommunityDetailsActivity reached through the base class's mContext, so
 * the list must be hosted there. When the reply count exceeds three, a further line links to the
 * detail screen.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.community.CommentDetailsActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.community.UserHomePageActivity;
import com.ralvivik.wuwu.entity.CommunityDetailComment;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.SpanUtils;

import java.util.List;

import org.xutils.x;

public class CommunityDetailCommentBaseAdapter extends BaseQuickAdapter<CommunityDetailComment.ListBean, BaseViewHolder> {

    private Context context;

    public CommunityDetailCommentBaseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CommunityDetailComment.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommunityDetailComment.ListBean commentEntity) {
        Glide.with(context).load(commentEntity.getAvatarUrl()).placeholder(R.mipmap.img_no_head).error(R.mipmap.img_no_head).into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_name, commentEntity.getNickname());
        holder.setText(R.id.tv_cmtTime, commentEntity.getCommentTime());
        // Prefixing "" turns the counts into strings, so setText treats them as text and not as a
        // resource id.
        holder.setText(R.id.tv_like, "" + commentEntity.getLikeCount());
        holder.setText(R.id.tv_comment, "" + commentEntity.getReplyCount());
        holder.setText(R.id.tv_content, commentEntity.getContent());
        // getUserId() must be non-null. Visibility is set in both branches so a recycled row never
        // keeps the delete view of another user's comment.
        if (commentEntity.getUserId().equals(PrefsUtils.getString(x.app(), "userID"))) {
            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.tv_delete);
        holder.getView(R.id.img_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base adapter's mContext, not the context field set in the constructor.
                UserHomePageActivity.goUserHome(mContext, commentEntity.getUserId());
            }
        });
        holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailsActivity.goCommentDetails(mContext, commentEntity.getCommentId());
            }
        });
        TextView tv_like = holder.getView(R.id.tv_like);
        holder.addOnClickListener(R.id.tv_like);
        // Only a status of exactly "1" shows the icon_cm_like2 drawable, and any other value shows
        // icon_cm_like1. The status must be non-null.
        if (commentEntity.getUserCommentLikeStatus().equals("1")) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_cm_like2);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_cm_like1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_like.setCompoundDrawables(drawable, null, null, null);
        }

        final List<CommunityDetailComment.ListBean.ReplyListBean> replyList = commentEntity.getReplyList();
        // A null or empty reply list hides the container and clears it.
        if (replyList != null && replyList.size() > 0) {
            // The container is cleared before lines are added, because a recycled row still holds
            // the previous comment's reply views.
            holder.getView(R.id.lly_reply_view).setVisibility(View.VISIBLE);
            ((LinearLayout) holder.getView(R.id.lly_reply_view)).removeAllViews();
            for (int i = 0; i < replyList.size(); i++) {
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_reply, null);
                TextView tv_reply = rootView.findViewById(R.id.tv_reply);
                // Without a be-replier id, the reply is shown as answering the comment's author;
                // otherwise it names the replied-to user. The content gets a leading colon, and
                // the resulting HTML is rendered by Html.fromHtml.
                tv_reply.setText(Html.fromHtml(TextUtils.isEmpty(replyList.get(i).getBeReplierId()) ? SpanUtils.buildReplySpan(replyList.get(i).getReplierNickname(), commentEntity.getNickname(), ":" + replyList.get(i).getContentX()) : SpanUtils.buildReplySpan(replyList.get(i).getReplierNickname(), replyList.get(i).getBeReplierNickname(), ":" + replyList.get(i).getContentX())));
                // Copied into a final local so each click listener captures its own iteration's
                // index.
                final int finalI = i;
                // A tap passes the tapped reply's id, together with the comment id and channel id,
                // to the hosting activity.
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CommunityDetailsActivity) mContext).setReplyReplyStatus(replyList.get(finalI).getReplyId(), commentEntity.getCommentId(), commentEntity.getChannelId());
                    }
                });
                ((LinearLayout) holder.getView(R.id.lly_reply_view)).addView(rootView);
            }
            // Every reply in the list is shown as a line, but the "more" count subtracts a fixed
            // three. For example, a reply count of 5 adds a line saying 2 more replies.
            int rnum = commentEntity.getReplyCount();
            if (rnum > 3) {
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_reply, null);
                TextView tv_reply = rootView.findViewById(R.id.tv_reply);
                tv_reply.setText("更多" + (rnum - 3) + "条回复>");
                // setTextSize(float) takes sp, so this line is 12sp.
                tv_reply.setTextSize(12);
                tv_reply.setTextColor(mContext.getResources().getColor(R.color.color_time));
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentDetailsActivity.goCommentDetails(mContext, commentEntity.getCommentId());
                    }
                });
                ((LinearLayout) holder.getView(R.id.lly_reply_view)).addView(rootView);
            }
        } else {
            // The container is also emptied when hidden, so a later bind starts from no reply
            // views.
            holder.getView(R.id.lly_reply_view).setVisibility(View.GONE);
            ((LinearLayout) holder.getView(R.id.lly_reply_view)).removeAllViews();
        }
    }
}
