/*
 * Binds activity-message rows: a sender icon and a larger activity image, both loaded by Glide
 * with the default image as placeholder and error fallback, plus the activity name, summary and
 * send date as plain text.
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
import com.ralvivik.wuwu.entity.MSGActivitiesInfo;

import java.util.List;

public class MSGAcvitiesAdapter extends BaseQuickAdapter<MSGActivitiesInfo, BaseViewHolder> {
    private Context context;
    public MSGAcvitiesAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MSGActivitiesInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MSGActivitiesInfo item) {
        ImageView imageView=helper.getView(R.id.img_head);
        ImageView show=helper.getView(R.id.img_show);
        // The two loads target different views and run independently, so one failing does not
        // affect the other.
        Glide.with(context)
                .load(item.getIconUrl())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        Glide.with(context)
                .load(item.getActivityImgUrl())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(show);
        helper.setText(R.id.tv_title,item.getActivityName());
        helper.setText(R.id.tv_content,item.getActivitySummary());
        // The send date is shown exactly as the entity supplies it, with no formatting.
        helper.setText(R.id.tv_time,item.getSendDate());
    }
}
