/*
 * Shows the payment-password settings screen, whose only actions are going back and opening the
 * screen that sets the trade password. onCreate injects the views, then initView wires both rows
 * to this activity's single onClick, which switches on the tapped view's id.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.wubi.ModifyPayPsdActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付密码
 * */
@ContentView(R.layout.activity_paypsd)
public class PayPsdActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.view_paypsd)
    private LinearLayout payPsdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection has to come before initView, whose view fields are null until then.
        x.view().inject(this);
        initView();
        initData();
    }

    private void initView() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        payPsdView.setOnClickListener(this);
        titleView.setText("设置支付密码");
    }

    private void initData() {

    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Back finishes this screen; the password row starts ModifyPayPsdActivity and leaves this
        // screen on the stack beneath it.
        switch (v.getId()) {

            case R.id.view_back:
                finish();
                break;

            case R.id.view_paypsd:
                //设置交易密码
                startActivity(new Intent(PayPsdActivity.this, ModifyPayPsdActivity.class));
                break;

        }

    }

}
