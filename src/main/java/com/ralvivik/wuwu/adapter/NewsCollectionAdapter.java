/*
 * Shows saved news items in the same three row layouts as the news list, with an edit mode that
 * shows a checkbox on each row. Check state lives in a map from list position to boolean. The
 * constructor and setNewData seed it with false, outside code changes it through putMap or
 * mapAllFalse and reads it through getMap, and convert reads it while edit mode is on. setEdit
 * switches the mode and redraws every row.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.NewsCollectionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCollectionAdapter extends BaseMultiItemQuickAdapter<NewsCollectionInfo, BaseViewHolder> {

    private Context context;
    /**
     * When true, convert shows the check area and restores each checkbox from map.
     */
    private boolean isEdit;
    /**
     * Keys are layout positions, so a check belongs to a position, not to an item.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public NewsCollectionAdapter(Context context, List<NewsCollectionInfo> data) {
        super(data);
        this.context = context;
        // Seeds false for each position of the list the base class holds after super(data), before
        // any row binds.
        initMap(getData());
        // 单一样式左侧图片右侧标题
        addItemType(1, R.layout.item_news_type1);
        // 一位3张样式
        addItemType(2, R.layout.item_news_type2);
        // 单一样式标题
        addItemType(3, R.layout.item_news_type3);
    }

    /**
     * 将集合中的值全部设置为false
     */
    public void mapAllFalse() {
        // Changes values only and calls no notify method, so visible checkboxes change on their
        // next bind, for example after setEdit.
        for (Integer i : map.keySet()) {
            map.put(i, false);
        }
    }

    /**
     * 初始化map
     *
     * @param list
     */
    private void initMap(List<NewsCollectionInfo> list) {
        // A null list seeds nothing. Keys are only added or overwritten, so entries past the new
        // list's size stay in the map.
        for (int i = 0; list != null && i < list.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * 添加map值
     *
     * @param key
     * @param value
     */
    public void putMap(int key, boolean value) {
        map.put(key, value);
    }

    /**
     * Returns the map itself, typed raw, so callers see and change the same state convert reads.
     */
    public Map getMap() {
        return map;
    }

    @Override
    public void setNewData(@Nullable List<NewsCollectionInfo> data) {
        super.setNewData(data);
        // Seeds after the base class takes the new data; with three items, keys 0, 1 and 2 become
        // false.
        initMap(data);
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCollectionInfo item) {

        CheckBox itemCheckOption = helper.getView(R.id.item_check_option);
        if (isEdit) {
            helper.getView(R.id.view_item_check).setVisibility(View.VISIBLE);
            // Unboxing throws if this position has no entry. Every bound position must be seeded
            // first by the constructor, setNewData or putMap.
            itemCheckOption.setChecked(map.get(helper.getLayoutPosition()));
        } else {
            helper.getView(R.id.view_item_check).setVisibility(View.GONE);
        }

        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_source, item.getSource());
                ImageView right = helper.getView(R.id.img_right);
                Glide.with(context)
                        .load(item.getImageUrl().get(0).split(",")[0])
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
            case 3:

                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_source, item.getSource());

                break;
        }
    }
}
