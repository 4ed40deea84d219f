/*
 * Binds service search results into rows with the first picture, the goods name, its secondary
 * name and a price prefixed with a yen sign. The picture loads through Glide with the stored
 * Context, and the default mipmap stands in while loading and when loading fails.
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
import com.ralvivik.wuwu.entity.SearchServiceEntity;

import java.util.List;

public class SearchSerivceAdapter extends BaseQuickAdapter<SearchServiceEntity.ContentBean, BaseViewHolder> {
    private Context context;

    public SearchSerivceAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SearchServiceEntity.ContentBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchServiceEntity.ContentBean item) {
        ImageView img = helper.getView(R.id.iv_bg);

        Glide.with(context).load(item.getPic1())
                .placeholder(R.mipmap.img_default).error(R.mipmap.img_default)
                .into(img);

        helper.setText(R.id.tv_title, item.getGoodsName());
        helper.setText(R.id.tv_content, item.getGoodsViceName());
        helper.setText(R.id.tv_money, "￥" + item.getGoodsPrice());
    }
}
