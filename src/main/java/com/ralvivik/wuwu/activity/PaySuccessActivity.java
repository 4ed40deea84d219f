/*
 * Shows the confirmation screen after a payment, filling its text views from the extras of the
 * launching Intent and offering two ways out. onCreate injects the annotated views before initView
 * reads them. initView keeps orderId and enterName in fields so the details button can forward
 * them to OrderDetailsActivity.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_return_main)
    private  Button btn_return_main;

    @ViewInject(R.id.btn_return_payinfo)
    private  Button btn_return_payinfo;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_pay_type)
    private TextView tv_pay_type;

    @ViewInject(R.id.tv_pay_time)
    private TextView tv_pay_time;

    /**
     * Copied from the launching Intent in initView; orderId and enterName are later forwarded by
     * onClick, and the rest only fill the text views.
     */
    private String orderId;

    private String goodsName;

    private String payAmount;

    private String payType;

    private String payTime;

    private String enterName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * 初始化ToolBar
     */
    private void initMyToolbar() {
        TextView tv_activity_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        tv_activity_title.setText("支付成功");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * 初始化界面
     */
    private void initView() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        goodsName = intent.getStringExtra("goodsName");
        enterName = intent.getStringExtra("enterName");
        payAmount = intent.getStringExtra("payAmount");
        payType = intent.getStringExtra("payType");
        payTime = intent.getStringExtra("payTime");

        btn_return_main.setOnClickListener(this);
        btn_return_payinfo.setOnClickListener(this);

        // Concatenating with "" turns a missing extra into the text "null" instead of throwing;
        // the price and time lines behave the same way.
        tv_title.setText(""+goodsName);
        tv_price.setText(payAmount+"元");
        // Only the codes "0" and "1" are mapped; any other value, including a missing one, leaves
        // the pay type view with the text the layout gave it.
        if ("0".equals(payType)){
            tv_pay_type.setText("微信支付");
        }else if ("1".equals(payType)){
            tv_pay_type.setText("支付宝支付");
        }
        tv_pay_time.setText(""+payTime);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_return_main : // 跳回首页
                Intent intentMain = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task it is brought forward and
                // the activities above it, this one included, are closed. When it is not in the
                // task, a new one is started on top.
                intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMain);
                break;
            case R.id.btn_return_payinfo : // 查看支付详情
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("enterName",enterName);
                startActivity(intent);
                // Finishing here removes the success screen, so going back from the order details
                // does not return to it.
                finish();
                break;
        }
    }
}
