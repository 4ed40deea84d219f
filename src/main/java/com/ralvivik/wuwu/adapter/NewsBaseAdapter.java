/*
 * Binds news entries to three row layouts in a multi-type list. The constructor maps item types 1,
 * 2 and 3 to their layouts. The library then calls convert for each visible row, with the view
 * type taken from the entity's item type. convert fills title and source and, for types 1 and 2,
 * loads images from the entity's URL list through Glide, with a shared default image as
 * placeholder and fallback.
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

public class NewsBaseAdapter extends BaseMultiItemQuickAdapter<NewsEntity, BaseViewHolder> {

    /**
     * Used only as the context for Glide requests.
     */
    private Context context;

    public NewsBaseAdapter(Context context, List<NewsEntity> data) {
        super(data);
        this.context = context;
        // 单一样式左侧图片右侧标题
        addItemType(1, R.layout.item_news_type1);
        // 一位3张样式
        addItemType(2, R.layout.item_news_type2);
        // 单一样式标题
        addItemType(3, R.layout.item_news_type3);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity item) {
        // A type other than 1, 2 or 3 matches no case and leaves the row's views as they were.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_source, item.getSource());
                ImageView right = helper.getView(R.id.img_right);
                // Only the first URL is used, and an empty URL list makes get(0) throw
                // IndexOutOfBoundsException.
                Glide.with(context)
                        .load(item.getImageUrl().get(0))
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(right);
                break;
            case 2:

                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_source, item.getSource());

                ImageView one = helper.getView(R.id.img_one);
                ImageView two = helper.getView(R.id.img_two);
                ImageView three = helper.getView(R.id.img_three);

                // Type 2 needs at least three URLs, one per image view; with only two, get(2)
                // throws before the third load starts.
                Glide.with(context)
                        .load(item.getImageUrl().get(0))
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(one);
                Glide.with(context)
                        .load(item.getImageUrl().get(1))
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(two);
                Glide.with(context)
                        .load(item.getImageUrl().get(2))
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(three);

                break;
            // Text-only rows load no image, so their URL list is never read.
            case 3:

                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_source, item.getSource());

                break;
        }
    }
}
