/*
 * Binds each case to a card, loading its picture with Glide and showing its title.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.RuHu3CaseEntity;

import java.util.List;

/**
 * Horizontal case cards of the household-registration page: picture and title.
 */
public class CaseAdapter extends BaseQuickAdapter<RuHu3CaseEntity.DataBean, BaseViewHolder> {
    /**
     * Kept for Glide, which ties each picture load to this context.
     */
    private Context context;

    public CaseAdapter(Context context, int layoutResId, @Nullable List<RuHu3CaseEntity.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RuHu3CaseEntity.DataBean item) {
        // The same default picture shows while the picture loads and if the load fails, so the
        // image slot is filled in both cases.
        ImageView imageView = helper.getView(R.id.iv_ruhu_3_case);
        Glide.with(context).load(item.getImageUrl())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
        helper.setText(R.id.tv_ruhu_3_case, item.getTitle());
    }
}
