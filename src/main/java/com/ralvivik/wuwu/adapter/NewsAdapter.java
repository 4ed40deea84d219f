/*
 * Binds news items to one of three row layouts chosen by the item's type, filling the title and
 * source on every row and loading one, three or no pictures depending on that type. The library
 * reads each item's type to pick the layout registered for it in the constructor, and convert then
 * branches on the same type.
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

/**
 * News rows in three layouts picked by the item type (as NewsBaseAdapter): 1 one picture on the
 * right, 2 three pictures, 3 text only.
 */
public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsEntity, BaseViewHolder> {

    private Context context;

    public NewsAdapter(Context context, List<NewsEntity> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_news_type1);
        addItemType(2, R.layout.item_news_type2);
        addItemType(3, R.layout.item_news_type3);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_source, item.getSource());
        // Type 3 and any other type fall to the default branch and load no picture.
        switch (helper.getItemViewType()) {
            case 1:
                loadImage(item, 0, (ImageView) helper.getView(R.id.img_right));
                break;
            case 2:
                loadImage(item, 0, (ImageView) helper.getView(R.id.img_one));
                loadImage(item, 1, (ImageView) helper.getView(R.id.img_two));
                loadImage(item, 2, (ImageView) helper.getView(R.id.img_three));
                break;
            default:
                break;
        }
    }

    /**
     * A missing URL at this index shows the default picture.
     */
    private void loadImage(NewsEntity item, int index, ImageView imageView) {
        List<String> urls = item.getImageUrl();
        // An index beyond the list, or a null list, gives a null URL, which leaves the default
        // picture showing; for example, a type-2 item with two URLs gets the default in its third
        // slot.
        String url = urls != null && urls.size() > index ? urls.get(index) : null;
        Glide.with(context).load(url)
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into(imageView);
    }
}
