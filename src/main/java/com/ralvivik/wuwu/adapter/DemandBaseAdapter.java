/*
 * Fills rows with DemandEntity items: title, publish time, content and a type label whose text
 * color depends on the demand type. BaseQuickAdapter inflates the layout and calls convert once
 * per item.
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

public class DemandBaseAdapter extends BaseQuickAdapter<DemandEntity, BaseViewHolder> {
    private Context context;

    public DemandBaseAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<DemandEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, DemandEntity demandEntity) {
        // Appending "" always passes a String, so a null field shows as the text "null".
        holder.setText(R.id.tv_title, demandEntity.getDemand_name() + "");
        holder.setText(R.id.tv_time, demandEntity.getPublishTime() + "");
        holder.setText(R.id.tv_content, demandEntity.getDemand_content() + "");
        TextView tv_type = holder.getView(R.id.tv_type);
        // A switch on a String throws NullPointerException when the value is null, so the demand
        // type must be set.
        switch (demandEntity.getDemand_type()) {
            // Each of the three named service types keeps its own name as the label and gets its
            // own color.
            case "家政服务":
                tv_type.setText("家政服务");
                tv_type.setTextColor(Color.parseColor("#1992fb"));
                break;
            case "维修服务":
                tv_type.setText("维修服务");
                tv_type.setTextColor(Color.parseColor("#f6638f"));
                break;
            case "建筑服务":
                tv_type.setText("建筑服务");
                tv_type.setTextColor(Color.parseColor("#4b5d8a"));
                break;
            // Any other type shows its own name, in the same color as the first case.
            default:
                tv_type.setText(demandEntity.getDemand_type() + "");
                tv_type.setTextColor(Color.parseColor("#1992fb"));
                break;
        }
    }
}
