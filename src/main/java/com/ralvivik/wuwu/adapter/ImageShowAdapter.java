/*
 * Shows a list of image sources, one per row: each string is handed to Glide and drawn into
 * img_show. The default image covers both loading and a failed load.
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

import java.util.List;

public class ImageShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public ImageShowAdapter(Context context, @LayoutRes int layout, @Nullable List<String> data) {
        super(layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.img_show);
        // The string is passed to Glide as-is, so it can be any source Glide accepts, such as a
        // URL or a file path.
        Glide.with(context).load(item)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
    }
}
