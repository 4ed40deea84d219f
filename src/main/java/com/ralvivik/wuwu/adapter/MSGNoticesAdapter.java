/*
 * Binds notice-message rows: an icon loaded from the notice's icon URL, with the default image
 * while loading or on failure, followed by the notice name, summary and send date as text.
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
import com.ralvivik.wuwu.entity.MSGNoticesInfo;

import java.util.List;

public class MSGNoticesAdapter extends BaseQuickAdapter<MSGNoticesInfo, BaseViewHolder> {
    private Context context;
    public MSGNoticesAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MSGNoticesInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MSGNoticesInfo item) {
        ImageView imageView=helper.getView(R.id.img_head);
        Glide.with(context)
                .load(item.getIconUrl())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        // The title comes from the notification name and the body from the notice summary.
        helper.setText(R.id.tv_title,item.getNotificationName());
        helper.setText(R.id.tv_content,item.getNoticesSummary());
        helper.setText(R.id.tv_time,item.getSendDate());
    }
}
