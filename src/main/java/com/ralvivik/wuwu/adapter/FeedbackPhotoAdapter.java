/*
 * Shows one feedback photo per row. Each item is an image location string that Glide loads into
 * the photo view, with the default image while loading and on failure; the constructor's context
 * is used only to start those requests.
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

/**
 * 反馈
 */

public class FeedbackPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public FeedbackPhotoAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(context).load(item).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into((ImageView) helper.getView(R.id.img_photo));
    }
}
