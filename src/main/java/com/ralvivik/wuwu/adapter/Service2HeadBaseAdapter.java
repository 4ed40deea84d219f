/*
 * Binds each head entry of the service page into an image-only row. The entry's image loads
 * through Glide with the stored Context, and the default mipmap is shown while loading or on
 * failure. No text or click targets are set here.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.Service2Entity;

import java.util.List;

public class Service2HeadBaseAdapter extends BaseQuickAdapter<Service2Entity.DataBean.ListBean, BaseViewHolder> {
    private Context context;

    public Service2HeadBaseAdapter(Context context, int layoutResId, @Nullable List<Service2Entity.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Service2Entity.DataBean.ListBean item) {
        ImageView img = helper.getView(R.id.iv_head_service2);
        Glide.with(context).load(item.getImage())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);
    }
}
