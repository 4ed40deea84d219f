/*
 * Shows the details of one manual invoice, looked up by the serial number passed in the launching
 * Intent under invoiceSerialNum. onCreate binds the views, then initViews reads that number and
 * sets up the title bar, and loadInvoiceInfo posts it to the invoice service. A reply with code
 * 200 is parsed with Gson and fills the type, name, tax number and delivery rows; any other code
 * shows the server message and closes the screen. The right title-bar text opens the invoice
 * instructions dialog.
 */
package com.ralvivik.wuwu.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.GoodLookInvoiceeEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.InvoiceInstructionsDialog;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 商品-查看发票
* */

@ContentView(R.layout.activity_invoice_close)
public class GoodsLookInvoiceActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleText;
    @ViewInject(R.id.view_right)
    private LinearLayout rightLayout;
    @ViewInject(R.id.tv_right)
    private TextView rightText;
    @ViewInject(R.id.tv_invoice_close_type)
    private TextView invoiceTypeText;
    @ViewInject(R.id.tv_invoice_close_name)
    private TextView invoiceNameText;
    @ViewInject(R.id.tv_invoice_close_shuihao)
    private TextView taxNumText;
    @ViewInject(R.id.tv_invoice_close_yjfs)
    private TextView deliveryText;
    @ViewInject(R.id.tv_invoice_close_content)
    private TextView invoiceContentText;


    /**
     * Set in initViews from the Intent extra and sent by loadInvoiceInfo, so initViews must run
     * first; a missing extra leaves it null.
     */
    private String invoiceSerialNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        initViews();
        loadInvoiceInfo();
    }

    private void initViews() {
        invoiceSerialNum = getIntent().getStringExtra("invoiceSerialNum");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        rightLayout.setVisibility(View.VISIBLE);
        titleText.setText("查看发票信息");
        rightText.setText("发票须知");
        rightText.setOnClickListener(this);
    }


    private void loadInvoiceInfo() {
        showLoadingDialog(false);
        final String url = "https://api.service.example/invoice/seeManualInvoice";
        RequestParams params = new RequestParams(url);
        params.addParameter("invoiceSerialNum", invoiceSerialNum);
        LogUtil.info("查看发票:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            private void handleResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The code is compared with the string 200; a reply without a code throws into
                    // the catch below.
                    if ("200".equals(object.getString("code"))) {
                        GoodLookInvoiceeEntity entity = new Gson().fromJson(result, GoodLookInvoiceeEntity.class);
                        GoodLookInvoiceeEntity.DataBean infoBean = entity.getData();

                        // Invoice head 1 is shown as personal with the tax number hidden; any
                        // other value, such as 2, is shown as company with its tax number.
                        if (infoBean.getInvoiceHead().equals("1")) {
                            invoiceTypeText.setText("类型: 个人");
                            taxNumText.setVisibility(View.GONE);
                        } else {
                            invoiceTypeText.setText("类型: 公司");
                            taxNumText.setVisibility(View.VISIBLE);
                            taxNumText.setText("税号: " + infoBean.getTaxNum());
                        }

                        invoiceNameText.setText("名称: " + infoBean.getName());
                        String receiveType = infoBean.getReceiveType();
                        // Receive type 1 means pickup and shows fixed pickup contact text; any
                        // other value is treated as mail and shows the receiver's name, phone and
                        // address from the reply.
                        if (receiveType.equals("1")) {
                            deliveryText.setText("方式: 上门自取");
                            invoiceContentText.setText("公司：样例集团\n" +
                                    "地址：样例市样例路1号\n" +
                                    "电话：000-0000-000");
                        } else {
                            deliveryText.setText("方式: 邮寄");
                            invoiceContentText.setText("姓名：" + infoBean.getReceiverName() + "\n" +
                                    "电话：" + infoBean.getReceiverPhone() + "\n" +
                                    "地址：" + infoBean.getReceiverAddress());
                        }
                    } else {
                        // Any code other than 200 shows the server's message and closes the
                        // screen, so no half-filled invoice page stays open.
                        ToastUtils.showShortImmediately(object.getString("message"));
                        finish();
                    }
                } catch (Exception e) {
                    // Catches JSON, Gson and null-field errors alike; they are logged and a message is shown.
                    LogUtil.info("错误:" + e.toString());
                    ToastUtils.showShortImmediately("发票信息加载失败");
                }
            }

            // A message is shown on error. Loading is hidden in onFinished, which follows
            // success, error and cancel.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request error the screen stays open with its rows as laid out.
                LogUtil.info("错误:" + ex.toString());
                ToastUtils.showShortImmediately("发票信息加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back area and the right text use this listener, so other view ids fall through
        // the switch.
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_right:
                //发票须知弹层
                InvoiceInstructionsDialog instructionsDialog = new InvoiceInstructionsDialog(this);
                instructionsDialog.show();
                break;
        }
    }
}
