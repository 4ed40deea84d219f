/*
 * Binds ServiceEntity items into list rows, with an edit mode that shows a checkbox on each row.
 * Tick state is one map keyed by row position: setNewData and mapAllFalse write false, putMap
 * writes one entry, and getMap exposes the live map. setEdit flips the mode and redraws all rows.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.ServiceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏 Adapter
 */

public class ServiceCollectionAdapter extends BaseQuickAdapter<ServiceEntity, BaseViewHolder> {

    private Context context;
    private boolean isEdit;
    /**
     * convert looks entries up by layout position, so the keys given to putMap must be row
     * positions.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public ServiceCollectionAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ServiceEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Resets only keys that already exist. Replacing a value adds no key, so the keySet loop stays
     * valid. No redraw follows.
     */
    public void mapAllFalse() {
        for (int i : map.keySet()) {
            map.put(i, false);
        }
    }

    /**
     * For 3 items, keys 0, 1 and 2 become false. Null data changes nothing, and keys past the new
     * size keep their values.
     */
    private void initMap(List<ServiceEntity> data) {
        for (int i = 0; data != null && i < data.size(); i++) {
            map.put(i, false);
        }
    }

    public void putMap(int id, boolean b) {
        map.put(id, b);
    }

    public Map getMap() {
        return map;
    }

    @Override
    public void setNewData(@Nullable List<ServiceEntity> data) {
        super.setNewData(data);
        initMap(data);
    }


    /**
     * Without notifyDataSetChanged, visible rows would keep their old check area.
     */
    public void setEdit(boolean b) {
        isEdit = b;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceEntity item) {

        CheckBox checkBox = helper.getView(R.id.item_check_option);
        if (isEdit) {
            helper.getView(R.id.view_item_check).setVisibility(View.VISIBLE);
            // A position with no key in the map is shown unticked.
            Boolean checked = map.get(helper.getLayoutPosition());
            checkBox.setChecked(checked != null && checked);
        } else {
            helper.getView(R.id.view_item_check).setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(item.getPic1())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into((ImageView) helper.getView(R.id.img_picture));
        helper.setText(R.id.tv_title, item.getGoodsName());
        // A price of 99 shows as ￥99.
        helper.setText(R.id.tv_price, "￥" + item.getGoodsPrice());
        TextView tvLabelBaoguo = helper.getView(R.id.tv_label_baoguo);

        TextView tvLabelJiaji = helper.getView(R.id.tv_label_jiaji);


    }
}
