/*
 * Renders an order's progress steps as a timeline list; BaseQuickAdapter calls convert once for
 * each bound row. The first row's step name is drawn in the highlight colour and the others in
 * grey. The connecting line is hidden on the row whose layout position equals endPosition, so data
 * must be loaded through setNewData for endPosition to be recomputed before rows are bound. A row
 * with an attachment shows a button that opens WebActivity, passing the attachment path as the
 * "link" extra.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.entity.OrderNodeInfo;

import java.util.List;

public class OrderNodeAdapter extends BaseQuickAdapter<OrderNodeInfo, BaseViewHolder> {
    private Context context;
    /**
     * Layout position of the last row, or -1 for a null list; five nodes give 4.
     */
    private int endPosition;

    public OrderNodeAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<OrderNodeInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void setNewData(@Nullable List<OrderNodeInfo> data) {
        super.setNewData(data);
        endPosition = data == null ? -1 : data.size() - 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderNodeInfo item) {
        TextView textView = helper.getView(R.id.tv_node_name);
        final TextView view = helper.getView(R.id.tv_node_btn);
        textView.setText("" + item.getNodeName());

        if (helper.getLayoutPosition() == 0) {
            textView.setTextColor(Color.parseColor("#1992fb"));
        } else {
            textView.setTextColor(Color.parseColor("#666666"));
        }

        helper.setText(R.id.tv_node_time, item.getCompletedTime());

        // Only the row at endPosition loses its trailing line; with -1 no row matches, so every
        // line stays visible. Visibility is set in both branches because recycled holders keep the
        // previous row's state.
        if (helper.getLayoutPosition() == endPosition) {
            helper.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }

        // An empty and a null attachment are treated alike and both hide the button.
        if ("".equals(item.getAttachment()) || item.getAttachment() == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText("" + item.getAttachment());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("link", "" + item.getAttachmentPath());
                    context.startActivity(intent);
                }
            });
        }

    }
}
