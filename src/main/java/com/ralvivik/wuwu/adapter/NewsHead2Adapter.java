/*
 * Shows news entries in one row layout for every item type. Each row gets the same title, source
 * and first-image binding whatever type the entity reports.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.NewsEntity;

import java.util.List;

public class NewsHead2Adapter extends BaseMultiItemQuickAdapter<NewsEntity, BaseViewHolder> {

    private Context context;

    public NewsHead2Adapter(Context context, List<NewsEntity> data) {
        super(data);
        // All three types register the same layout, so the base class finds a layout for any type
        // 1 to 3 that an entity reports.
        this.context = context;
        // 单一样式左侧图片右侧标题
        addItemType(1, R.layout.item_head_ruhuxue_2);
        // 一位3张样式
        addItemType(2, R.layout.item_head_ruhuxue_2);
        // 单一样式标题
        addItemType(3, R.layout.item_head_ruhuxue_2);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity item) {


        // Types 1 to 3 fall through to one branch, and any other type binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
                helper.setText(R.id.tv_item_head_ruhuxue_2_title, item.getTitle());
                helper.setText(R.id.tv_item_head_ruhuxue_resource, item.getSource());
                ImageView iv_item_head_ruhuxue_2 = helper.getView(R.id.iv_item_head_ruhuxue_2);
                // get(0) throws if the URL list is empty.
                Glide.with(context).load(item.getImageUrl().get(0)).placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(iv_item_head_ruhuxue_2);
                break;
        }
    }
}
