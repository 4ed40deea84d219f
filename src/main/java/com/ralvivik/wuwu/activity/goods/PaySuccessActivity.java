/*
 * Shows the outcome of a confirmed payment using values passed by start() as intent extras, and
 * leads on to order details or a share screen. initData copies the extras into fields and fills
 * the views, and onClick later reuses those same fields when it starts the next screen.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付成功页面
 */
@ContentView(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_title) private TextView titleText;
    @ViewInject(R.id.tv_price) private TextView priceText; //支付金额
    @ViewInject(R.id.tv_pay_type) private TextView payTypeText; //支付类型
    @ViewInject(R.id.tv_pay_time) private TextView payTimeText; //支付时间
    @ViewInject(R.id.tv_share) private TextView shareText; //分享
    @ViewInject(R.id.btn_return_payinfo) private Button returnButton;
    private String orderId;
    private String nodeId;
    private String goodsName;
    private String enterName;
    private String payAmount;
    private String payType;
    private String payTime;
    private String goodTwoClass; //商品二级分类，为5时显示分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initTitleBar and initData, because it sets the layout from @ContentView
        // and fills the @ViewInject fields they use.
        x.view().inject(this);
        initTitleBar(); //初始化标题栏
        initData();
    }

    private void  initTitleBar() {
        TextView activityTitleText = (TextView) findViewById(R.id.tv_activity_title);
        TextView backTitleText = (TextView) findViewById(R.id.tv_back_title);
        backTitleText.setText("首页");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        activityTitleText.setText("支付结果");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backIntent = new Intent(PaySuccessActivity.this, MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task,
                // this one included.
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PaySuccessActivity.this.startActivity(backIntent); //启动Activity
            }
        });
    }

    /**
     * 启动当前Activity
     *
     * @param context 上下文
     * @param orderId 订单编号
     * @param nodeId 节点Id，分期支付时使用
     * @param goodsName 业务产品名称
     * @param enterName 企业名称
     * @param payAmount 支付金额
     * @param payType 支付类型
     * @param payTime 支付时间
     * @param goodTwoClass 商品二级分类
     */
    public static void start(Context context, String orderId, String nodeId, String goodsName,
                             String enterName, String payAmount, String payType, String payTime,
                             String goodTwoClass) {
        // Keys must match those that initData reads; PayFailActivity passes the server's amount,
        // type and time strings.
        Intent startIntent = new Intent(context, PaySuccessActivity.class);
        startIntent.putExtra("orderId", orderId);
        startIntent.putExtra("nodeId", nodeId);
        startIntent.putExtra("goodsName", goodsName);
        startIntent.putExtra("enterName", enterName);
        startIntent.putExtra("payAmount", payAmount);
        startIntent.putExtra("payType", payType);
        startIntent.putExtra("payTime", payTime);
        startIntent.putExtra("goodTwoClass", goodTwoClass);
        context.startActivity(startIntent);
    }

    private void initData() {
        Intent getIntent = getIntent();
        orderId = getIntent.getStringExtra("orderId");
        nodeId = getIntent.getStringExtra("nodeId");
        goodsName = getIntent.getStringExtra("goodsName");
        enterName = getIntent.getStringExtra("enterName");
        payAmount = getIntent.getStringExtra("payAmount");
        payType = getIntent.getStringExtra("payType");
        payTime = getIntent.getStringExtra("payTime");
        goodTwoClass = getIntent.getStringExtra("goodTwoClass");
        returnButton.setOnClickListener(this);
        shareText.setOnClickListener(this);
        // A missing extra shows as the text "null" rather than throwing.
        titleText.setText(goodsName + "");
        priceText.setText(payAmount + "元");
        // payType is the server's string: "0" shows WeChat Pay and "1" shows Alipay, and any other
        // value keeps the layout's default text.
        if("0".equals(payType)) {
            payTypeText.setText("微信支付");
        } else if("1".equals(payType)) {
            payTypeText.setText("支付宝支付");
        }
        payTimeText.setText(payTime + "");
        // Any value other than "5", null included, hides the share entry, so its click case can
        // only be reached for that class.
        if(!"5".equals(goodTwoClass)) {
            shareText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return_payinfo: //返回订单详情
                // Passes payAmount exactly as received, and finishes so that going back from order
                // details does not return to this result screen.
                OrderDetailsActivity.start(this, orderId, nodeId, enterName, payAmount);
                finish();
                break;
            case R.id.tv_share:
                // The share screen receives only the goods name.
                SharePhotoActivity.start(this, goodsName);
                break;
        }
    }
}
