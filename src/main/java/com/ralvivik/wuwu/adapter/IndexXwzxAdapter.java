/*
 * Binds news rows: a title, a source line made of the outlet and its publication date, and a
 * thumbnail. The thumbnail is taken from the first entry of the item's image URL list, with the
 * default image while loading or on failure.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.News2Entity;

import java.util.List;

public class IndexXwzxAdapter extends BaseQuickAdapter<News2Entity.DataBean, BaseViewHolder> {
    private Context context;
    public IndexXwzxAdapter(Context context, int layoutResId, @Nullable List<News2Entity.DataBean> data) {
        super(layoutResId, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, News2Entity.DataBean item) {
        helper.setText(R.id.tv_item_head_ruhuxue_2_title,item.getTitle());
        // The source and date are joined with two spaces.
        helper.setText(R.id.tv_item_head_ruhuxue_resource,item.getSource()+"  "+item.getPublicationDate());
        ImageView imageView=helper.getView(R.id.iv_item_head_ruhuxue_2);
        // Only the first URL in the list is used. Any further images are ignored.
        Glide.with(context).load(item.getImageUrl().get(0)).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);

    }
}
