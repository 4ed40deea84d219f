/*
 * Shows an unpaid order again after a payment attempt and lets the user retry with WeChat Pay or
 * Alipay before a countdown closes the order. start() packs the order values into intent extras,
 * which initData copies into fields. The pay button posts to either the installment or the
 * whole-order endpoint, depending on nodeId, and the reply's parameters launch the matching SDK.
 * Alipay's result arrives through the Handler and WeChat's through an EventBus "event_pay_wx"
 * message; both then call queryOrderStatus, which opens PaySuccessActivity on a 200 reply. payType
 * and the parsed wxPayInfo and aliPayInfo are state shared across these steps, and onDestroy
 * releases the EventBus registration and the timer.
 */
package com.ralvivik.wuwu.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.PayAliInfo;
import com.ralvivik.wuwu.entity.PayWXInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.DateUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付失败后重新支付页面
 */
@ContentView(R.layout.activity_pay_fail)
public class PayFailActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_title) private TextView titleText;
    @ViewInject(R.id.tv_price) private TextView priceText;
    @ViewInject(R.id.btn_return_payinfo) private Button returnButton;
    @ViewInject(R.id.view_wxzf) private LinearLayout wxLayout;
    @ViewInject(R.id.view_zfbzf) private LinearLayout alipayLayout;
    @ViewInject(R.id.cb_wx) private CheckBox wxCheckBox;
    @ViewInject(R.id.cb_zfb) private CheckBox alipayCheckBox;
    @ViewInject(R.id.tv_amount_payable) private TextView payableText;
    @ViewInject(R.id.tv_immediate_payment) private TextView immediatePayText;
    @ViewInject(R.id.tv_count_down) private TextView countDownText;

    /**
     * Message code the Alipay thread sets on its result message, so handleMessage can tell that
     * message apart and run the status query.
     */
    public static final int REQUEST_PAY_RESULT = 0x01;
    private String serviceName; //业务名称
    private String servicePrice; //业务价格
    private String enterName; //企业名称
    private String orderId; //订单编号
    /**
     * A non-null, non-empty value sends the retry to the installment endpoint instead of the
     * whole-order endpoint.
     */
    private String nodeId; //分支订单编号
    private String batchId;
    private String createTime; //订单创建时间
    /**
     * Filled from the pay reply when WeChat was chosen; startWxPay and queryOrderStatus(0) read
     * it, and the EventBus handler ignores WeChat events while it is still null.
     */
    private PayWXInfo wxPayInfo;
    private PayAliInfo aliPayInfo;
    /**
     * Only the two pay rows change it, so it is 0 until the user taps the Alipay row.
     */
    private int payType = 0; //0：微信支付，1：支付宝支付
    /**
     * Kept so onDestroy can cancel it; otherwise onFinish could still toast and call finish after
     * the screen is gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initTitleBar and initData, because xUtils sets the layout from
        // @ContentView and fills the @ViewInject fields here; before this they are null.
        x.view().inject(this);
        initTitleBar(); //初始化标题栏
        initData(); //初始化数据
        initListeners();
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
                Intent backIntent = new Intent(PayFailActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // this one included, are finished, so the user lands back on the home screen.
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PayFailActivity.this.startActivity(backIntent); //启动Activity
            }
        });
    }

    public static void start(Context context, String serviceName, String price, String enterpriseName, String orderId,
                              String nodeId, String batchId, String createTime) {
        // The extra keys must match the ones initData reads back; note that the price argument is
        // stored under "servicePrice".
        Intent startIntent = new Intent(context, PayFailActivity.class);
        startIntent.putExtra("serviceName", serviceName);
        startIntent.putExtra("servicePrice", price);
        startIntent.putExtra("enterName", enterpriseName);
        startIntent.putExtra("orderId", orderId);
        startIntent.putExtra("nodeId", nodeId);
        startIntent.putExtra("batchId", batchId);
        startIntent.putExtra("createTime", createTime);
        context.startActivity(startIntent);
    }

    private void initData() {
        // Registered before any payment can start, so the WeChat completion event posted later is
        // received; onDestroy unregisters it.
        EventBus.getDefault().register(this); //EventBus，支付回调通知刷新支付结果

        Intent getIntent = getIntent();
        serviceName = getIntent.getStringExtra("serviceName");
        servicePrice = getIntent.getStringExtra("servicePrice");
        enterName = getIntent.getStringExtra("enterName");
        orderId = getIntent.getStringExtra("orderId");
        nodeId = getIntent.getStringExtra("nodeId");
        batchId = getIntent.getStringExtra("batchId");
        createTime = getIntent.getStringExtra("createTime");
        // String concatenation turns a missing extra into the text "null" instead of throwing.
        titleText.setText(serviceName + "");
        priceText.setText("￥" + servicePrice);
        payableText.setText("￥" + servicePrice);

        // CountDownTimer calls onTick about once per second with the milliseconds left; if the
        // remaining time is zero or less, start() calls onFinish at once and the screen closes
        // right away.
        long restTime = DateUtil.getRemainingMillis(createTime);
        countDownTimer = new CountDownTimer(restTime, 1000) {
            @Override
            public void onTick(long l) {
                // Example: l = 3725000 gives leftTime 3725, hour 1, minute 125 / 60 = 2, second
                // 125 % 60 = 5. Hours do not wrap at 24.
                long leftTime = l / 1000;
                int hour = (int)(leftTime / 3600);
                int minute = (int)(leftTime % 3600) / 60;
                int second = (int)(leftTime % 3600) % 60;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(FormatUtils.padTwoDigits(hour));
                stringBuffer.append(":");
                stringBuffer.append(FormatUtils.padTwoDigits(minute));
                stringBuffer.append(":");
                stringBuffer.append(FormatUtils.padTwoDigits(second));
                countDownText.setText("距订单关闭时间  " + stringBuffer.toString());
            }
            @Override
            public void onFinish() {
                // When the countdown ends, the order is treated as closed and the user can no
                // longer retry from this screen.
                ToastUtils.showShortImmediately("订单已关闭");
                finish(); //结束当前页面
            }
        }.start();
    }

    private void initListeners() {
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        immediatePayText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The two pay rows work as a radio pair: each checks its own box, clears the other and
        // sets payType to match.
        switch (view.getId()) {
            case R.id.view_wxzf: //微信支付
                wxCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                payType = 0;
                break;
            case R.id.view_zfbzf: //支付宝支付
                wxCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                payType = 1;
                break;
            case R.id.tv_immediate_payment: //立即支付
                if(nodeId != null && !"".equals(nodeId)) {
                    requestStagePayAgain();
                } else {
                    requestPayAgain();
                }
                break;
            case R.id.btn_return_payinfo: //返回订单详情
                // Strips the "￥" sign, so the details screen receives the bare number.
                OrderDetailsActivity.start(this, orderId, nodeId, enterName, servicePrice.replace("￥", ""));
                break;
        }
    }

    /**
     * 未支付订单再次发起支付
     */
    private void requestPayAgain() {
        // The buyer id comes from the "userID" preference and is sent with the order id and the
        // current payType.
        String userId = PrefsUtils.getString(x.app(), "userID");
        LogUtil.log(userId + "," + orderId + "," + payType);
        RequestParams params = new RequestParams("https://shop.example/app/pay/orderPay");
        params.addParameter("buyerId", userId); //买家ID
        params.addParameter("orderId", orderId); //订单编号
        params.addParameter("payType", payType); //支付类型（0微信app：1支付宝）
        // Copied at send time so the reply is parsed for the method the request asked for, even if
        // the user taps the other row while it is in flight.
        final int orderPayType = payType;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShortImmediately(PayFailActivity.this, "网络异常，请稍后重试");
            }
            @Override
            public void onCancelled(CancelledException e) {}
            @Override
            public void onFinished() {}
            // Code 200 carries the payment parameters in data. The payType sent with the request
            // picks both the class that data is parsed into and the SDK that is started. Any other
            // code shows the server message.
            // Parse errors are only printed, network errors show a toast, and cancels do nothing.
            public void handleResponse(String responseJson) {
                LogUtil.log("未支付订单再次支付:" + responseJson);
                try {
                    JSONObject data = new JSONObject(responseJson);
                    int code = data.getInt("code"); //编码
                    if (code == 200) {
                        JSONObject jsonData = data.getJSONObject("data");
                        // payType can only be 0 or 1 from onClick; any other value would make a
                        // 200 reply do nothing.
                        if(orderPayType == 0) {
                            wxPayInfo = GsonUtils.getGson().fromJson(jsonData.toString(), PayWXInfo.class);
                            startWxPay();
                        } else if (1 == orderPayType) {
                            aliPayInfo = GsonUtils.getGson().fromJson(jsonData.toString(), PayAliInfo.class);
                            startAliPay();
                        }
                    } else {
                        ToastUtils.showShortImmediately(PayFailActivity.this, data.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 分期订单再次发起支付
     */
    private void requestStagePayAgain() {
        LogUtil.log("分期再次支付");
        // Same request as requestPayAgain, plus nodeId so the server bills that installment.
        String userId = PrefsUtils.getString(x.app(), "userID");
        RequestParams params = new RequestParams("https://shop.example/app/pay/stagePaymentPay");
        params.addParameter("buyerId", userId); //买家ID
        params.addParameter("orderId", orderId); //订单编号
        params.addParameter("nodeId", nodeId); //分支订单编号
        params.addParameter("payType", payType); //支付类型（0微信app：1支付宝）
        // Captured for the same reason as in requestPayAgain: the reply must match the method that
        // was sent.
        final int orderPayType = payType;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShortImmediately(PayFailActivity.this, "网络异常，请稍后重试");
            }
            @Override
            public void onCancelled(CancelledException e) {}
            @Override
            public void onFinished() {}
            // Same flow as the whole-order reply handler, with only the log tag different, so any
            // change to reply handling has to be made in both.
            public void handleResponse(String responseJson) {
                LogUtil.log("分期再次支付:" + responseJson);
                try {
                    JSONObject data = new JSONObject(responseJson);
                    int code = data.getInt("code"); //编码
                    if (code == 200) {
                        JSONObject jsonData = data.getJSONObject("data");
                        if (orderPayType == 0) {
                            wxPayInfo = GsonUtils.getGson().fromJson(jsonData.toString(), PayWXInfo.class);
                            startWxPay();
                        } else if(1 == orderPayType) {
                            aliPayInfo = GsonUtils.getGson().fromJson(jsonData.toString(), PayAliInfo.class);
                            startAliPay();
                        }
                    } else {
                        ToastUtils.showShortImmediately(PayFailActivity.this, data.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询订单支付状态
     * @param s 支付类型
     */
    private void queryOrderStatus(int s) {
        // The ids sent are taken from the pay info the server returned for method s, not from the
        // intent extras; if s is neither 0 nor 1, empty strings are sent.
        String orderIdStr = "";
        String nodeIdStr = "";
        String batchIdStr = "";
        String goodTwoClassStr = "";
        if(s == 0) {
            orderIdStr = wxPayInfo.getOrderId();
            nodeIdStr = wxPayInfo.getNodeId();
            batchIdStr = wxPayInfo.getBatchId();
            goodTwoClassStr = wxPayInfo.getGoodTwoClass();
        } else if (1 == s) {
            orderIdStr = aliPayInfo.getOrderId();
            nodeIdStr = aliPayInfo.getNodeId();
            batchIdStr = aliPayInfo.getBatchId();
            goodTwoClassStr = aliPayInfo.getGoodTwoClass();
        }
        LogUtil.log("orderId:" + orderIdStr);
        LogUtil.log("batchId:" + batchIdStr);
        RequestParams params = new RequestParams("https://shop.example/app/pay/getOrderPayStatus");
        params.addParameter("orderId", orderIdStr);
        params.addParameter("batchId", batchIdStr);
        // Final copies so the anonymous callback can pass them on to the success screen.
        final String finalOrderId = orderIdStr;
        final String finalNodeId = nodeIdStr;
        final String finalGoodTwoClass = goodTwoClassStr;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleResponse(s);
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShortImmediately(PayFailActivity.this, "支付结果查询失败，请稍后查看订单");
            }
            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {

            }
            public void handleResponse(String responseJson) {
                LogUtil.log("订单支付状态:" + responseJson);
                try {
                    JSONObject data = new JSONObject(responseJson);
                    int code = data.getInt("code"); //编码
                    // A 200 reply means the payment is confirmed; any other code shows a failure
                    // toast and leaves this screen open for another try.
                    if (code == 200) {
                        JSONObject jsonData = data.getJSONObject("data");
                        String payAmount = jsonData.getString("payAmount"); //支付金额
                        // This local shadows the int field: it is the server's payType string,
                        // which PaySuccessActivity maps to a label.
                        String payType = jsonData.getString("payType");
                        String payTime = jsonData.getString("payTime");
                        PaySuccessActivity.start(PayFailActivity.this, finalOrderId, finalNodeId, serviceName, enterName,
                                payAmount, payType, payTime, finalGoodTwoClass);
                        // Tells other EventBus subscribers to reload their orders before this
                        // screen finishes.
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                        finish();
                    } else {
                        ToastUtils.showShortImmediately("支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void startAliPay() {
        // Rejects a reply that lacks the order string or the order id before the SDK is started.
        if(aliPayInfo.getOrderStr().isEmpty() || aliPayInfo.getOrderId().isEmpty()) {
            ToastUtils.showShortImmediately(PayFailActivity.this, "获取下单信息出错");
            return;
        }
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result map is passed to the main-thread handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayFailActivity.this);
                Map<String, String> result = alipay.payV2(aliPayInfo.getOrderStr(), true);
                // The handler was created on the main thread as a field initializer, so
                // sendMessage moves the result back to that thread for queryOrderStatus.
                Message msg = new Message();
                msg.what = REQUEST_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Only this call starts the WeChat flow; completion is reported later through the EventBus
     * "event_pay_wx" event, not by this method.
     */
    private void startWxPay() {
        if(wxPayInfo == null) {
            ToastUtils.showShortImmediately(PayFailActivity.this, "获取下单信息出错");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = wxPayInfo.getAppid();
                request.partnerId = wxPayInfo.getPartnerid();
                request.prepayId = wxPayInfo.getPrepayid();
                // The package field is the fixed value "Sign=WXPay"; the other request fields are
                // copied from the server reply.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = wxPayInfo.getNoncestr();
                request.timeStamp = wxPayInfo.getTimestamp();
                request.sign = wxPayInfo.getSign();
                MyApplication.wxApi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * MAIN thread mode runs queryOrderStatus on the UI thread; events with any other name are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        String eventName = messageEvent.getMessage();
        if(eventName.equals("event_pay_wx") && wxPayInfo != null) { //微信支付完成
            queryOrderStatus(0); //查询订单支付状态
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registration happened, so a second or unmatched unregister call is
        // avoided.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 支付结果处理
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_PAY_RESULT:
                    // The Alipay status fields are only logged; whether the order counts as paid
                    // is decided by the server query that follows.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    LogUtil.log("resultStatus:" + map.get("resultStatus") + ",result:" +
                        map.get("result") + ",memo" + map.get("memo"));
                    queryOrderStatus(1);
                    break;
                default:
                    break;
            }
        };
    };
}
