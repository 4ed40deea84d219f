/*
 * Binds WubiDetailedEntity records into rows of title, time and a signed amount. The record's coin
 * type picks the sign and the color.
 */
package com.ralvivik.wuwu.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.WubiDetailedEntity;

import java.util.List;

/**
 * 屋币明细
 */

public class WubiDetailedAdapter extends BaseQuickAdapter<WubiDetailedEntity, BaseViewHolder> {

    public WubiDetailedAdapter(@LayoutRes int layoutResId, @Nullable List<WubiDetailedEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WubiDetailedEntity item) {

        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_time, item.getCreateTime());
        TextView tvDetailed = helper.getView(R.id.tv_detailed);
        // Type 1 shows as a red minus, so 50 becomes -50. Type 2 shows as a blue plus, so 50
        // becomes +50. Any other type leaves tv_detailed's text and color as the view last had
        // them.
        if (1 == item.getCoinType()) {
            tvDetailed.setText("-" + item.getHouseCoin());
            tvDetailed.setTextColor(Color.parseColor("#ff0000"));
        } else if (2 == item.getCoinType()) {
            tvDetailed.setText("+" + item.getHouseCoin());
            tvDetailed.setTextColor(Color.parseColor("#008fff"));
        }
    }
}
