/*
 * Binds each column news item to a row with its title, a source-and-date line and its first
 * picture, loaded through Glide.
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

/**
 * Column news rows: title, "source  date" and the first picture (as FindEnterColumnAdapter).
 */
public class NewsListAdapter extends BaseQuickAdapter<News2Entity.DataBean, BaseViewHolder> {
    private Context context;

    public NewsListAdapter(Context context, int layoutResId, @Nullable List<News2Entity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Runs for each bound row, so reused rows get the new item's texts and picture.
     */
    @Override
    protected void convert(BaseViewHolder helper, News2Entity.DataBean item) {
        helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
        // Source and date are joined by two spaces; a null part is printed as "null" by string
        // concatenation.
        helper.setText(R.id.tv_item_head_ruhuxue_resource, item.getSource() + "  " + item.getPublicationDate());
        ImageView imageView = helper.getView(R.id.iv_item_head_ruhuxue_2);
        List<String> urls = item.getImageUrl();
        // A row without pictures shows the default one.
        String url = urls != null && urls.size() > 0 ? urls.get(0) : null;
        // Only the first URL is used; any further pictures in the list are ignored by this row.
        Glide.with(context).load(url)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
    }
}
