/*
 * Binds each demand to a row of four texts and colours the type label by its value.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.DemandEntity;

import java.util.List;

/**
 * Demand rows: name, time, content and the type in its own colour (as DemandBaseAdapter).
 */
public class DemandAdapter extends BaseQuickAdapter<DemandEntity, BaseViewHolder> {
    private Context context;

    public DemandAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DemandEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DemandEntity demandEntity) {
        // Appending "" turns a null field into the text "null" rather than passing null to
        // setText.
        holder.setText(R.id.tv_title, demandEntity.getDemand_name() + "");
        holder.setText(R.id.tv_time, demandEntity.getPublishTime() + "");
        holder.setText(R.id.tv_content, demandEntity.getDemand_content() + "");
        TextView tvType = holder.getView(R.id.tv_type);
        // The type is turned into text once and used both for the label and for the colour choice;
        // a null type becomes "null" and gets the default colour.
        String type = demandEntity.getDemand_type() + "";
        tvType.setText(type);
        // Two known types get their own colours; every other type, including unknown ones, gets
        // the third colour, which is also reset on reused rows.
        if ("维修服务".equals(type)) {
            tvType.setTextColor(Color.parseColor("#f6638f"));
        } else if ("建筑服务".equals(type)) {
            tvType.setTextColor(Color.parseColor("#4b5d8a"));
        } else {
            tvType.setTextColor(Color.parseColor("#1992fb"));
        }
    }
}
