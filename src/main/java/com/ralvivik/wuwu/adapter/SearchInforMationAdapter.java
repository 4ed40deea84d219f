/*
 * Binds information search results into rows. Each row shows a background image loaded from the
 * entry's image URL, the title, and the source in the secondary text view. Glide uses the stored
 * Context, and the default mipmap fills the image while loading and on failure.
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
import com.ralvivik.wuwu.entity.SearchMessageEntity;

import java.util.List;

public class SearchInforMationAdapter extends BaseQuickAdapter<SearchMessageEntity.ContentBean, BaseViewHolder> {

    private Context context;

    public SearchInforMationAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchMessageEntity.ContentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMessageEntity.ContentBean item) {
        ImageView img = helper.getView(R.id.iv_bg);

        Glide.with(context).load(item.getImageUrl())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_form_content, item.getSource());

    }
}
