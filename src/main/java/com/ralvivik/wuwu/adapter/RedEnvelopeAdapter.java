/*
 * Binds each red packet to a row with amount, description and period, and sets the action button
 * from the kind fixed when the adapter is made.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.EnvelopeListEntity;

import java.util.List;

/**
 * Red packets: amount, description and period of use. The kind picks the button: 0 usable packets
 * ("立即使用", reaching the child-click listener), 1 used ("已使用") and 2 expired ("已过期"), both
 * disabled.
 */
public class RedEnvelopeAdapter extends BaseQuickAdapter<EnvelopeListEntity.DataBean.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Fixed per adapter, so one adapter shows only one kind; showing several kinds takes one
     * adapter per kind.
     */
    private int type;

    public RedEnvelopeAdapter(Context context, int type, @LayoutRes int layoutResId, @Nullable List<EnvelopeListEntity.DataBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnvelopeListEntity.DataBean.ListBean item) {
        helper.setText(R.id.tv_money, "￥" + item.getMoney());
        helper.setText(R.id.tv_desc, item.getDesc());
        // Start and end are joined by two dashes as given, with no date formatting.
        helper.setText(R.id.tv_time, item.getUseStart() + "--" + item.getUseEnd());
        Button button = helper.getView(R.id.btn_item_red_envelope);
        if (type == 1) {
            button.setText("已使用");
            button.setEnabled(false);
        } else if (type == 2) {
            button.setText("已过期");
            button.setEnabled(false);
        } else {
            button.setText("立即使用");
            button.setEnabled(true);
        }
        // The listener is added for every kind, but a disabled button takes no clicks, so only
        // kind 0 and unknown kinds reach it.
        helper.addOnClickListener(R.id.btn_item_red_envelope);
    }
}
