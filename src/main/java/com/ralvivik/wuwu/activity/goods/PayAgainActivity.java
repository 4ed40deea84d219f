/*
 * Pays an order or an instalment again, through either the WeChat SDK (payType 0) or the Alipay
 * SDK (payType 1). Three static starters fill the intent: payAgainType "1" is a normal repay, "2"
 * is a stage payment, and the isKnowPay flag marks a known fixed price. initData works out the
 * amount shown from those extras. The pay button posts to the order or stage payment endpoint,
 * parses the returned data for the chosen SDK and starts that payment. The SDK result then leads
 * to queryPayStatus, which opens the success or failure screen and closes this one. The Alipay
 * result comes back through payHandler; the WeChat result comes back as an EventBus event, which
 * is why the activity stays registered from initData until onDestroy.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.OrderInfo;
import com.ralvivik.wuwu.entity.PayAliInfo;
import com.ralvivik.wuwu.entity.PayWXInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay_again)
public class PayAgainActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.view_wxzf)
    private LinearLayout wxPayLayout;
    @ViewInject(R.id.view_zfbzf)
    private LinearLayout aliPayLayout;
    @ViewInject(R.id.cb_wx)
    private CheckBox wxCheckBox;
    @ViewInject(R.id.cb_zfb)
    private CheckBox aliCheckBox;
    @ViewInject(R.id.tv_serviceName)
    private TextView serviceNameView;
    @ViewInject(R.id.tv_payPrice)
    private TextView payPriceView;
    @ViewInject(R.id.tv_amount_payable)
    private TextView amountPayableView;
    @ViewInject(R.id.tv_immediate_payment)
    private TextView payNowView;

    /**
     * Used as the string "1" for payAgainType. DEFAULT_PAY_AGAIN_TYPE + "" is a compile-time
     * constant, so it is allowed as a case label in the string switches below.
     */
    public static final int DEFAULT_PAY_AGAIN_TYPE = 1;

    /**
     * Stays 0 (WeChat) if the user never taps a payment option. onClick changes it together with
     * the two checkboxes.
     */
    private int payType = 0;// 0, 微信   1, 支付宝
    /**
     * Filled from the payment-creation response for the chosen type. queryPayStatus reads
     * whichever of these two matches its payType argument, so that one has to be set first.
     */
    private PayWXInfo wxPayInfo;
    private PayAliInfo aliPayInfo;

    private String payAgainType;
    private String orderId;
    private String nodeId;
    private String serviceName;
    private String servicePrice;
    private String enterName;
    /**
     * Set only by startPayAgain; "1" sends a type "1" payment through the stage route, both for
     * the amount shown and for the request sent.
     */
    private String payStrategy;
    private String strategyBind;
    /**
     * Set only by startStagePay, and read in the type "2" branch of initData.
     */
    private OrderInfo.StagePaymentInfoBean stagePaymentInfo;

    /**
     * Set only by startKnowPay. When true, initData skips the type switch, so the orderInfo and
     * stagePaymentInfo extras (which that starter never sets) are not needed.
     */
    private boolean isKnowPay;
    private String payPrice;

    private OrderInfo orderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        initTitleBar();
        // initData registers with EventBus and reads every extra that the listeners rely on, so it
        // runs before bindListeners turns on the pay button.
        initData();
        bindListeners();
    }

    /**
     * Normal repay (type "1"). orderInfo is passed as a Serializable because initData reads its
     * stage details or its orderFund to choose the amount shown.
     */
    public static void startPayAgain(Context context, String orderId, String nodeId, String serviceName, String servicePrice,
                              String enterName, String payStrategy, String strategyBind, OrderInfo goalObj) {
        Intent intent = new Intent(context, PayAgainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payAgainType", DEFAULT_PAY_AGAIN_TYPE + "");
        bundle.putString("orderId", orderId);
        bundle.putString("nodeId", nodeId);
        bundle.putString("serviceName", serviceName);
        bundle.putString("servicePrice", servicePrice);
        bundle.putString("enterName", enterName);
        bundle.putString("payStrategy", payStrategy);
        bundle.putString("strategyBind", strategyBind);
        bundle.putSerializable("orderInfo", goalObj);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Stage payment (type "2"). stagePaymentInfo has to contain the detail list and current
     * instalment that initData scans.
     */
    public static void startStagePay(Context context, String orderId, String nodeId, String serviceName, String servicePrice,
                              String enterName, OrderInfo.StagePaymentInfoBean stagePaymentInfo) {
        Intent intent = new Intent(context, PayAgainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payAgainType", "2");
        bundle.putString("orderId", orderId);
        bundle.putString("nodeId", nodeId);
        bundle.putString("serviceName", serviceName);
        bundle.putString("servicePrice", servicePrice);
        bundle.putString("enterName", enterName);
        bundle.putSerializable("stagePaymentInfo", stagePaymentInfo);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The price is stored under payPrice rather than servicePrice. No payStrategy is put in, so a
     * non-stage known-price start reaches requestOrderPay when paid, because "1".equals(null) is
     * false.
     */
    public static void startKnowPay(Context context, boolean isStagePay, String orderId, String nodeId, String serviceName, String servicePrice, String enterName) {
        Intent intent = new Intent(context, PayAgainActivity.class);
        intent.putExtra("isKnowPay", true);

        if (!isStagePay) {
            intent.putExtra("payAgainType", DEFAULT_PAY_AGAIN_TYPE + "");
        } else {
            intent.putExtra("payAgainType", "2");
        }

        intent.putExtra("orderId", orderId);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("serviceName", serviceName);
        intent.putExtra("payPrice", servicePrice);
        intent.putExtra("enterName", enterName);

        context.startActivity(intent);
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvTitle.setText("再次支付");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // Registered here and released in onDestroy. Without it the WeChat result event at
        // eventBus would never arrive.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        payAgainType = intent.getStringExtra("payAgainType");
        orderId = intent.getStringExtra("orderId");
        nodeId = intent.getStringExtra("nodeId");
        serviceName = intent.getStringExtra("serviceName");
        servicePrice = intent.getStringExtra("servicePrice");
        enterName = intent.getStringExtra("enterName");
        payStrategy = intent.getStringExtra("payStrategy");
        strategyBind = intent.getStringExtra("strategyBind");

        stagePaymentInfo = (OrderInfo.StagePaymentInfoBean) intent.getSerializableExtra("stagePaymentInfo");
        orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");

        serviceNameView.setText(serviceName + "");

        isKnowPay = intent.getBooleanExtra("isKnowPay", false);
        payPrice = intent.getStringExtra("payPrice");
        LogUtil.info("----payPrice---" + payPrice + "--isKnowPay--" + isKnowPay + "--servicePrice--" + servicePrice + "--payAgainType--" + payAgainType + "--payStrategy--" + payStrategy);

        // With a known price the given payPrice is shown directly; otherwise the service price is
        // shown first and then replaced by the branch below when an amount is found.
        if (isKnowPay) {
            payPriceView.setText("￥" + payPrice);
            amountPayableView.setText("" + payPrice);
        } else {
            payPriceView.setText("￥" + servicePrice);
            amountPayableView.setText("￥" + servicePrice);
            switch (payAgainType) {
                case DEFAULT_PAY_AGAIN_TYPE + "":
                    // Stage strategy: shows the amount of the detail entry whose index string
                    // equals currentPay. For example, with currentPay 2 the entry indexed "2"
                    // supplies the amount. If no entry matches, the service price stays on screen.
                    if ("1".equals(payStrategy)) {
                        OrderInfo.StagePaymentInfoBean stagePaymentInfo = orderInfo.getStagePaymentInfo();
                        int currentPay = stagePaymentInfo.getCurrentPay();
                        List<OrderInfo.StagePaymentInfoBean.DetailBean> detail = stagePaymentInfo.getDetail();
                        if (detail != null && detail.size() > 0) {
                            for (int i = 0; i < detail.size(); i++) {
                                if (detail.get(i).getIndex().equals(currentPay + "")) {
                                    String payAmount = detail.get(i).getPayAmount() + "";
                                    payPriceView.setText("￥" + payAmount);
                                    amountPayableView.setText("￥" + payAmount);
                                }
                            }
                        }
                    } else {
                        String orderFund = orderInfo.getOrderFund();
                        payPriceView.setText("￥" + orderFund);
                        amountPayableView.setText("￥" + orderFund);
                    }

                    break;
                // For each position j it scans for the entry whose index is j+1, and shows that
                // entry's amount only when j+1 equals currentPay. For example, with entries
                // indexed "1","2","3" and currentPay 3, the amount of entry "3" is shown whatever
                // order the list is in.
                case "2":
                    int currentPay = stagePaymentInfo.getCurrentPay();

                    for (int j = 0; j < stagePaymentInfo.getDetail().size(); j++) {

                        for (int i = 0; i < stagePaymentInfo.getDetail().size(); i++) {
                            if ((j + 1 + "").equals(stagePaymentInfo.getDetail().get(i).getIndex())) {
                                stagePaymentInfo.getDetail().get(i).getPayPercent();
                                String payAmount = stagePaymentInfo.getDetail().get(i).getPayAmount();
                                if (j + 1 == currentPay) {
                                    // The ￥ prefix here matters later: queryPayStatus strips it
                                    // from this label to pass the amount to the failure screen.
                                    payPriceView.setText("￥" + payAmount);
                                    amountPayableView.setText("￥" + payAmount);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void bindListeners() {
        wxPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        payNowView.setOnClickListener(this);
    }

    /**
     * The two option rows keep the checkboxes mutually exclusive and set payType. The pay button
     * uses the same type and strategy routing as initData, so the request matches the amount on
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_wxzf:
                wxCheckBox.setChecked(true);
                aliCheckBox.setChecked(false);
                payType = 0;
                break;
            case R.id.view_zfbzf:
                wxCheckBox.setChecked(false);
                aliCheckBox.setChecked(true);
                payType = 1;
                break;
            case R.id.tv_immediate_payment:
                switch (payAgainType) {
                    case DEFAULT_PAY_AGAIN_TYPE + "":
                        if ("1".equals(payStrategy)) {
                            requestStagePay();
                        } else {
                            requestOrderPay();
                        }
                        break;
                    case "2":
                        requestStagePay();
                        break;
                }
                break;
        }
    }

    /**
     * 非分期支付
     */
    private void requestOrderPay() {
        String buyerId = PrefsUtils.getString(x.app(), "userID");
        LogUtil.log(buyerId + "," + orderId + "," + payType);
        RequestParams params = new RequestParams("https://www.shop.example/app/pay/orderPay");
        params.addParameter("buyerId", buyerId);
        params.addParameter("orderId", orderId);
        params.addParameter("payType", payType);
        // Copies payType at request time, so the response is parsed for the type that was actually
        // requested even if the user switches options before it arrives.
        final int orderPayType = payType;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // On code 200 the data object is parsed into the info class for the captured type, and
            // that SDK is started. Any other code shows the server message. A JSONException is
            // only printed, and no payment starts.
            private void handleResponse(String result) {
                LogUtil.log("未支付订单再次支付:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (orderPayType == 0) {
                            wxPayInfo = GsonUtils.getGson().fromJson(data.toString(), PayWXInfo.class);
                            startWxPay();
                        } else if (1 == orderPayType) {
                            aliPayInfo = GsonUtils.getGson().fromJson(data.toString(), PayAliInfo.class);
                            startAliPay();
                        }
                    } else {
                        ToastUtils.showShortImmediately(PayAgainActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付分期
     */
    private void requestStagePay() {
        LogUtil.log("分期再次支付");
        String buyerId = PrefsUtils.getString(x.app(), "userID");
        RequestParams params = new RequestParams("https://www.shop.example/app/pay/stagePaymentPay");
        params.addParameter("buyerId", buyerId);
        params.addParameter("orderId", orderId);
        params.addParameter("nodeId", nodeId);
        params.addParameter("payType", payType);
        final int orderPayType = payType;

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            private void handleResponse(String result) {
                LogUtil.log("分期再次支付:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (orderPayType == 0) {
                            wxPayInfo = GsonUtils.getGson().fromJson(data.toString(), PayWXInfo.class);
                            startWxPay();
                        } else if (1 == orderPayType) {
                            aliPayInfo = GsonUtils.getGson().fromJson(data.toString(), PayAliInfo.class);
                            startAliPay();
                        }
                    } else {
                        ToastUtils.showShortImmediately(PayAgainActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询支付状态
     *
     * @param payType 0, 微信   1, 支付宝
     */
    private void queryPayStatus(final int payType) {
        // Takes orderId, nodeId, batchId and goodTwoClass from the info object of the given type;
        // for any other type they stay empty strings. Only orderId and batchId are sent. The other
        // two are kept for the success screen.
        String orderId = "";
        String nodeId = "";
        String batchId = "";
        String goodTwoClass = "";
        if (payType == 0) {
            orderId = wxPayInfo.getOrderId();
            nodeId = wxPayInfo.getNodeId();
            batchId = wxPayInfo.getBatchId();
            goodTwoClass=wxPayInfo.getGoodTwoClass();
        } else if (1 == payType) {
            orderId = aliPayInfo.getOrderId();
            nodeId = aliPayInfo.getNodeId();
            batchId = aliPayInfo.getBatchId();
            goodTwoClass=aliPayInfo.getGoodTwoClass();

        }
        LogUtil.log("orderId:" + orderId);
        LogUtil.log("batchId:" + batchId);

        RequestParams params = new RequestParams("https://www.shop.example/app/pay/getOrderPayStatus");
        params.addParameter("orderId", orderId);
        params.addParameter("batchId", batchId);
        // Final copies let the anonymous callback use these values.
        final String finalOrderId = orderId;
        final String finalNodeId = nodeId;
        final String finalGoodTwoClass = goodTwoClass;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // On code 200 it opens the success screen with the server's amount, type and time,
            // posts refresh_order so other screens can reload, and finishes. Any other code opens
            // the failure screen and also finishes. In the else branch, payType is the method's
            // int argument, because the String payType declared above only exists inside the
            // success block.
            private void handleResponse(String result) {
                LogUtil.log("订单支付状态:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String payAmount = data.getString("payAmount");
                        String payType = data.getString("payType");
                        String payTime = data.getString("payTime");
                        PaySuccessActivity.start(PayAgainActivity.this, finalOrderId, finalNodeId, serviceName, enterName, payAmount, payType, payTime, finalGoodTwoClass);
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                        PayAgainActivity.this.finish();
                    } else {
                        if (payType == 0) {
                            // The amount comes from the label text without its ￥ sign. The ids and
                            // creation time come from the same info object that queryPayStatus
                            // read.
                            PayFailActivity.start(PayAgainActivity.this, serviceName, payPriceView.getText().toString().replace("￥", ""), enterName,
                                    wxPayInfo.getOrderId(), wxPayInfo.getNodeId(), wxPayInfo.getBatchId(), wxPayInfo.getCreateTime());
                        } else if (1 == payType) {
                            PayFailActivity.start(PayAgainActivity.this, serviceName, payPriceView.getText().toString().replace("￥", ""), enterName,
                                    aliPayInfo.getOrderId(), aliPayInfo.getNodeId(), aliPayInfo.getBatchId(), aliPayInfo.getCreateTime());
                        }
                        PayAgainActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void startAliPay() {
        // Stops with a toast if the server returned an empty order string or order id, because the
        // SDK cannot start a payment without them.
        if (aliPayInfo.getOrderStr().isEmpty() || aliPayInfo.getOrderId().isEmpty()) {
            ToastUtils.showShortImmediately(this, "获取下单信息出错");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user leaves the payment screen, so it runs on a new
                // thread. The result map is posted with what=1 to payHandler, which handles it on
                // the main thread.
                PayTask alipay = new PayTask(PayAgainActivity.this);
                Map<String, String> result = alipay.payV2(aliPayInfo.getOrderStr(), true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * the main thread's looper and can touch views. The SDK result map is only logged; whether the
     * payment succeeded is decided by the server through queryPayStatus(1).
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    LogUtil.log("resultStatus:" + map.get("resultStatus") + ",result:" + map.get("result") + ",memo" + map.get("memo"));
                    queryPayStatus(1);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     */
    private void startWxPay() {
        // Only a null info object is rejected. The request fields come straight from the server
        // response, and packageValue is the fixed value the SDK expects for app payments.
        if (wxPayInfo == null) {
            ToastUtils.showShortImmediately(this, "获取下单信息出错");
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = wxPayInfo.getAppid();
                req.partnerId = wxPayInfo.getPartnerid();
                req.prepayId = wxPayInfo.getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = wxPayInfo.getNoncestr();
                req.timeStamp = wxPayInfo.getTimestamp();
                req.sign = wxPayInfo.getSign();

                // Sending only hands off to the WeChat app. The outcome returns later as the
                // event_pay_wx event handled in eventBus below.
                MyApplication.wxApi.sendReq(req);
            }
        };

        new Thread(runnable).start();
    }

    /**
     * MAIN thread mode lets queryPayStatus and the screen switches run on the UI thread. Only
     * event_pay_wx is handled; other messages, including the refresh_order this screen posts
     * itself, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("event_pay_wx")) {//微信支付(异步回调)
            queryPayStatus(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from being called when the activity was not registered, for
        // example if onCreate stopped before initData ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
