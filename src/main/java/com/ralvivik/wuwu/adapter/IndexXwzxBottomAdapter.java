/*
 * Binds news rows in the same layout as the other news adapter. Here the image field is a single
 * comma-separated string, and its first piece is used as the thumbnail. The caption is the source
 * and creation time joined by two spaces.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.Index2XWEntity;

import java.util.List;

public class IndexXwzxBottomAdapter extends BaseQuickAdapter<Index2XWEntity.InformationsBean, BaseViewHolder> {
    private Context context;

    public IndexXwzxBottomAdapter(Context context, int layoutResId, @Nullable List<Index2XWEntity.InformationsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Index2XWEntity.InformationsBean item) {
        helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
        helper.setText(R.id.tv_item_head_ruhuxue_resource, item.getSource() + "  " + item.getCreateTime());
        ImageView imageView = helper.getView(R.id.iv_item_head_ruhuxue_2);
        // Splits on commas and keeps piece 0. For example, "a.jpg,b.jpg" loads "a.jpg", and a
        // string with no comma loads whole.
        Glide.with(context).load(item.getImageUrl().split(",")[0]).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);

    }

}
