package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.CommunityDetails;

import java.util.List;

/**
 * Community posts of a targeted topic, in the article card of CommunityBaseAdapter: author, channel,
 * time, text, place and the comment, like and share counts. The edit check box, forward block,
 * picture grid and labels of that card are hidden. A tap on the like icon goes to the
 * LikeClickListener with the icon and the count view, so the caller can update both.
 */
public class CommunityAdapter extends BaseQuickAdapter<CommunityDetails, BaseViewHolder> {

    private Context context;
    private LikeClickListener likeClickListener;

    public interface LikeClickListener {
        void onLikeClick(CommunityDetails details, ImageView imageView, TextView textView);
    }

    public CommunityAdapter(Context context, List<CommunityDetails> data) {
        super(R.layout.item_community_article, data);
        this.context = context;
    }

    public void setLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CommunityDetails item) {
        holder.getView(R.id.view_item_check).setVisibility(View.GONE);
        holder.getView(R.id.rly_activity_note).setVisibility(View.GONE);
        holder.getView(R.id.iv_nine_grid_layout).setVisibility(View.GONE);
        holder.getView(R.id.labels).setVisibility(View.GONE);

        Glide.with(context).load(item.getAvatarUrl())
                .placeholder(R.mipmap.img_no_head)
                .error(R.mipmap.img_no_head)
                .into((ImageView) holder.getView(R.id.iv_icon));
        holder.setText(R.id.tv_name, item.getNickName());
        holder.setText(R.id.tv_status, item.getChannelName());
        holder.setText(R.id.tv_time, item.getCreateTime());
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_comment, item.getCommentPostsCount());
        holder.setText(R.id.tv_like, item.getLikePostsCount());
        holder.setText(R.id.tv_share_num, item.getForwardPostsCount());

        if (!TextUtils.isEmpty(item.getLocation())) {
            holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_address, item.getCity() + "•" + item.getLocation());
        } else {
            holder.getView(R.id.tv_address).setVisibility(View.GONE);
        }

        final ImageView likeView = holder.getView(R.id.iv_like);
        final TextView likeCountView = holder.getView(R.id.tv_like);
        likeView.setSelected("1".equals(item.getUserLikePostsStatus()));
        // Set on every bind so a recycled row always reports the post it shows now.
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (likeClickListener != null) {
                    likeClickListener.onLikeClick(item, likeView, likeCountView);
                }
            }
        });
    }
}
