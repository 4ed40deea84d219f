/*
 * Fills one order row from an order record: product image, a fixed service name, title, paid
 * amount and category. It then sets a status label and shows the action buttons that status
 * allows. The five buttons are registered as child-click views, so taps go to whatever
 * item-child-click listener the owner sets on this adapter instead of being handled here.
 * Visibility is set in each case because rows are reused for orders in other states.
 */
package com.ralvivik.wuwu.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.OrderInfo;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {

    private Context context;

    public OrderAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<OrderInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {

        Glide.with(context)
                .load(item.getPic())
                .placeholder(R.mipmap.img_default)
                .error(R.mipmap.img_default)
                .into((ImageView) helper.getView(R.id.img_order));
        // Every row shows the same service name, and nothing is read from the order for it.
        helper.setText(R.id.tv_fws_name, "示例官方服务");
        helper.setText(R.id.tv_order_title, item.getGoodsName());
        // The amount is joined by string concatenation, so it appears after the label as the raw
        // value with no formatting.
        helper.setText(R.id.tv_order_price, "实付款：" + item.getPayFund());
        helper.setText(R.id.tv_order_class, item.getTwoClassCategory());

        View pay = helper.getView(R.id.view_pay);
        Button btnComment = helper.getView(R.id.btn_comment);
        Button btnPayAgain = helper.getView(R.id.btn_pay_again);
        Button btnPay = helper.getView(R.id.btn_pay);
        Button btnPayOk = helper.getView(R.id.btn_pay_ok);
        Button btnCancel = helper.getView(R.id.btn_cancel);

        // Registering on every bind is what routes button taps to the adapter's child-click
        // callback with this row's position.
        helper.addOnClickListener(R.id.btn_pay);
        helper.addOnClickListener(R.id.btn_cancel);
        helper.addOnClickListener(R.id.btn_pay_ok);
        helper.addOnClickListener(R.id.btn_pay_again);
        helper.addOnClickListener(R.id.btn_comment);

        TextView tvPayMsg = helper.getView(R.id.tv_pay_msg);

        // A null status throws NullPointerException, and a status outside "0" to "4" matches no
        // case and keeps the label and visibilities from the holder's last bind.
        switch (item.getOrderStatus()) {
            case "0":
                // Status "0", like "2", hides tv_pay_msg.
                helper.setText(R.id.tv_order_type, "待支付");
                tvPayMsg.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                btnPayAgain.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.VISIBLE);
                btnComment.setVisibility(View.GONE);
                btnPayOk.setVisibility(View.GONE);
                break;
            case "1":
                // btn_pay_ok is shown, and cancel, pay and comment are hidden.
                helper.setText(R.id.tv_order_type, "进行中");
                pay.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                btnPayOk.setVisibility(View.VISIBLE);

                // The pay-again button and the message appear only when a current pay stage exists
                // and has a non-null id.
                if (item.getCurrentNeedPayStage() != null && item.getCurrentNeedPayStage().getId() != null) {
                    btnPayAgain.setVisibility(View.VISIBLE);
                    tvPayMsg.setVisibility(View.VISIBLE);
                } else {
                    btnPayAgain.setVisibility(View.GONE);
                    tvPayMsg.setVisibility(View.GONE);
                }

                break;
            case "2":
                // Matches status 1 with no pending stage: only btn_pay_ok stays visible in the
                // bar.
                helper.setText(R.id.tv_order_type, "待确认");
                tvPayMsg.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                btnPayAgain.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnComment.setVisibility(View.GONE);
                btnPayOk.setVisibility(View.VISIBLE);
                break;
            case "3":
                helper.setText(R.id.tv_order_type, "已完成");
                tvPayMsg.setVisibility(View.GONE);
                // A hasComment of 1 hides the whole bar, and any other value shows the bar with
                // only the comment button.
                if (item.getHasComment() == 1) {
                    pay.setVisibility(View.GONE);
                } else {
                    pay.setVisibility(View.VISIBLE);
                    btnPayAgain.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    btnPay.setVisibility(View.GONE);
                    btnComment.setVisibility(View.VISIBLE);
                    btnPayOk.setVisibility(View.GONE);
                }
                break;
            case "4":
                helper.setText(R.id.tv_order_type, "已关闭");
                // The bar and tv_pay_msg are hidden. The inner buttons keep their earlier
                // visibility.
                tvPayMsg.setVisibility(View.GONE);
                pay.setVisibility(View.GONE);
                break;
        }
    }

}
