/*
 * Fills a list row for each group info entry with a title, a line joining source and update time,
 * and an image loaded through Glide. The default image shows while loading or on failure, and the
 * constructor's context serves only for the Glide requests.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.EpisodicTargetedEntity;

import java.util.List;

public class EpisodicHead2Adapter extends BaseQuickAdapter<EpisodicTargetedEntity.DataBean.GroupInfosBean, BaseViewHolder> {
    private Context context;

    public EpisodicHead2Adapter(Context context, int layoutResId, @Nullable List<EpisodicTargetedEntity.DataBean.GroupInfosBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpisodicTargetedEntity.DataBean.GroupInfosBean item) {

        helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
        // Source and update time are joined by two spaces, so "Daily" and "12:30" give "Daily
        // 12:30"; Java concatenation writes a null part as "null".
        helper.setText(R.id.tv_item_head_ruhuxue_resource, item.getSource() + "  " + item.getUpdate_time());
        ImageView imageView = helper.getView(R.id.iv_item_head_ruhuxue_2);
        Glide.with(context).load(item.getImage_url()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);
    }
}
