/*
 * Shows the details of one bill on a read-only screen. The bill arrives as a serializable Intent
 * extra under the key "billingDetailsEntity". onCreate sets the layout and injects the annotated
 * view fields, then bindData copies the entity's fields into those views. Injection has to run
 * before bindData, or every view field is still null when it is written.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.BillingDetailsEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BillingDetailsDetailsActivity extends BaseActivity{

    @ViewInject(R.id.view_back)
    LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    TextView titleView;
    @ViewInject(R.id.tv_billing_name)
    TextView goodsNameView;
    @ViewInject(R.id.tv_billing_money)
    TextView moneyView;
    @ViewInject(R.id.tv_billing_state)
    TextView statusView;
    @ViewInject(R.id.tv_billing_entername)
    TextView enterNameView;
    @ViewInject(R.id.tv_billing_good_title)
    TextView goodsTitleView;
    @ViewInject(R.id.tv_billing_xd_date)
    TextView orderDateView;
    @ViewInject(R.id.tv_billing_ordernum)
    TextView orderNumView;
    @ViewInject(R.id.tv_billing_paytype)
    TextView payTypeView;
    @ViewInject(R.id.tv_billing_paydate)
    TextView payDateView;
    @ViewInject(R.id.tv_billing_lsh)
    TextView batchIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_details_details);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // The layout must already be set here, because the injection looks up each @ViewInject id
        // in the content view that setContentView installed.
        x.view().inject(this);
        bindData();
    }

    private void bindData() {
        // The extra is required: if it is absent, the cast yields null and the first getter call
        // below throws NullPointerException.
        BillingDetailsEntity billingDetailsEntity = (BillingDetailsEntity) getIntent().getSerializableExtra("billingDetailsEntity");

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setText("账单详情");

        goodsNameView.setText(billingDetailsEntity.getGoodsName());
        moneyView.setText(billingDetailsEntity.getOrderFund());
        // Only the status "2" shows the success label; any other value, including null, shows the
        // failure label, since equals is called on the literal.
        if ("2".equals(billingDetailsEntity.getOrderStatus())) {
            statusView.setText("支付成功");
        } else {
            statusView.setText("支付失败");
        }

        enterNameView.setText(billingDetailsEntity.getFaclName());
        goodsTitleView.setText(billingDetailsEntity.getGoodsName());
        orderDateView.setText(billingDetailsEntity.getCreateTime());
        orderNumView.setText(billingDetailsEntity.getOrderId());

        // Here equals is called on the returned value, so a null pay type throws; "0" maps to
        // WeChat and every other value to Alipay.
        if (billingDetailsEntity.getPayType().equals("0")) {
            payTypeView.setText("微信支付");
        } else {
            payTypeView.setText("支付宝支付");
        }

        // The pay-date row reuses the order's creation time, so it always matches the order-date
        // row.
        payDateView.setText(billingDetailsEntity.getCreateTime());
        batchIdView.setText(billingDetailsEntity.getBatchId());
    }
}
