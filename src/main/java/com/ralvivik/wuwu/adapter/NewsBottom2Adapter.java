/*
 * Binds each news data bean to the single layout passed in, filling the title, a source-and-date
 * line and the first image, which Glide loads with a default image as placeholder and fallback.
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

public class NewsBottom2Adapter extends BaseQuickAdapter<News2Entity.DataBean, BaseViewHolder> {

    private Context context;

    public NewsBottom2Adapter(Context context, int layoutResId, @Nullable List<News2Entity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, News2Entity.DataBean item) {

        helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
        // Source and date are joined by two spaces, so source S and date D show as "S  D".
        helper.setText(R.id.tv_item_head_ruhuxue_resource,
                item.getSource() + "  " + item.getPublicationDate());
        ImageView iv_item_head_ruhuxue_2 = helper.getView(R.id.iv_item_head_ruhuxue_2);
        // Needs at least one URL; get(0) throws on an empty list.
        Glide.with(context).load(item.getImageUrl().get(0)).placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(iv_item_head_ruhuxue_2);

    }
}
