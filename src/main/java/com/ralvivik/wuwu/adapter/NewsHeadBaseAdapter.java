/*
 * Binds each news entry to a single caller-given layout with a cover image and a title, loading
 * the first image URL through Glide with a default image as placeholder and fallback.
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
import com.ralvivik.wuwu.entity.NewsEntity;

import java.util.List;

public class NewsHeadBaseAdapter extends BaseQuickAdapter<NewsEntity, BaseViewHolder> {

    private Context context;

    /**
     * The layout must contain img_bp and tv_title, the two views convert fills.
     */
    public NewsHeadBaseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<NewsEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity item) {
        // An empty URL list loads nothing, so img_bp shows the default image.
        ImageView img_bp = helper.getView(R.id.img_bp);
        // A null URL list throws here because size() is called before the empty check.
        Glide.with(context).load(item.getImageUrl().size() > 0 ? item.getImageUrl().get(0) : null)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(img_bp);
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
