/*
 * Lets a buyer confirm a service purchase and pay for it with WeChat Pay or Alipay. Intent extras
 * choose one of three entry modes (whereToType) and supply the goods data. initView draws the
 * price and any instalment breakdown, and onClick validates the input and posts to one of three
 * pay-info endpoints. Each reply is parsed into PayWXInfo or PayAliInfo and passed to toWXPay or
 * toAliPay. The Alipay result returns through mHandler and the WeChat one as an "event_pay_wx"
 * EventBus event, and both end in getPayStatus, which opens PaySuccessActivity and posts
 * "refresh_order".
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.OrderInfo;
import com.ralvivik.wuwu.entity.PayAliInfo;
import com.ralvivik.wuwu.entity.PayWXInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected payment method, sent as the "payType" request parameter: 0 means WeChat and
     * PAY_TO_ALI (1) means Alipay. It starts at 0, so WeChat is used unless the user taps the
     * Alipay row.
     */
    private int payType = 0;

    /**
     * Filled from intent extras in initView. buyerContact and serviceDemand are set only in mode 2
     * and only for display, because onClick and getPayInfo read the edit texts into locals of the
     * same name.
     */
    private String serviceID, pic1, goodsName, enterName, goodsPrice, payStrategy, buyerContact, serviceDemand, strategyBind, orderId, nodeId;

    private TextView tv_activity_title;

    /**
     * Used both as the Alipay payType value and as the Message.what code that mHandler switches
     * on.
     */
    public static final int PAY_TO_ALI = 1;

    // 1首次  2确认订单后   3分期的再次的
    private int whereToType = 1;

    @ViewInject(R.id.img_head)
    private ImageView img_head;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_ruhu_xy)
    private TextView tv_ruhu_xy;
    @ViewInject(R.id.tv_service_shname)
    private TextView tv_service_shname;
    @ViewInject(R.id.tv_price_total)
    private TextView tv_price_total;
    @ViewInject(R.id.tv_right_off_pay)
    private TextView tv_right_off_pay;
    @ViewInject(R.id.cb_xieyi)
    private CheckBox cb_xieyi;
    @ViewInject(R.id.cb_wx)
    private CheckBox cb_wx;
    @ViewInject(R.id.cb_zfb)
    private CheckBox cb_zfb;
    @ViewInject(R.id.view_wxzf)
    private LinearLayout view_wxzf;
    @ViewInject(R.id.view_zfbzf)
    private LinearLayout view_zfbzf;
    @ViewInject(R.id.view_strategy_info)
    private LinearLayout view_strategy_info;
    @ViewInject(R.id.view_right_off_pay)
    private LinearLayout view_right_off_pay;
    @ViewInject(R.id.et_service_remarks)
    private EditText et_service_remarks;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.view_require_info)
    private LinearLayout view_require_info;
    @ViewInject(R.id.tv_z_price)
    private TextView tv_z_price;
    @ViewInject(R.id.tv_yh_price)
    private TextView tv_yh_price;
    @ViewInject(R.id.tv_yf_price)
    private TextView tv_yf_price;
    @ViewInject(R.id.view_yh)
    private LinearLayout view_yh;
    @ViewInject(R.id.tv_s_price_total)
    private TextView tv_s_price_total;
    @ViewInject(R.id.tv_yf_price_title)
    private TextView tv_yf_price_title;

    /**
     * Hold the most recent pay-info reply. toWXPay, toAliPay and getPayStatus read these fields
     * later rather than taking parameters, so getPayStatus only works after a reply of the
     * matching type has been stored.
     */
    private PayWXInfo payWXInfo;
    private PayAliInfo payAliInfo;

    /**
     * Only set in mode 3, from the "stagePaymentInfo" parcelable extra; it supplies the instalment
     * rows and the current instalment number.
     */
    private OrderInfo.StagePaymentInfoBean stagePaymentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must happen before initMyToolbar and initView, because both touch the injected
        // views.
        x.view().inject(this);

        initMyToolbar();

        // initMyToolbar runs first so that mode 3 in initView can overwrite the toolbar title that
        // it sets.
        initView();
    }

    private void initMyToolbar() {
        // The toolbar views are looked up directly, not through @ViewInject.
        tv_activity_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);

        tv_activity_title.setText("订单确认");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // Registration lets the WeChat result event reach eventBus. onDestroy undoes it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // A missing extra falls back to mode 1, a first-time purchase.
        whereToType = intent.getIntExtra("whereToType", 1);
        serviceID = intent.getStringExtra("serviceID");
        pic1 = intent.getStringExtra("pic1");
        goodsName = intent.getStringExtra("goodsName");
        enterName = intent.getStringExtra("enterName");
        goodsPrice = intent.getStringExtra("goodsPrice");
        payStrategy = intent.getStringExtra("payStrategy");
        strategyBind = intent.getStringExtra("strategyBind");

        view_wxzf.setOnClickListener(this);
        tv_ruhu_xy.setOnClickListener(this);
        view_zfbzf.setOnClickListener(this);
        tv_right_off_pay.setOnClickListener(this);

        // The header image loads asynchronously through xUtils from the pic1 URL extra.
        x.image().bind(img_head, pic1);
        tv_title.setText(goodsName);
        tv_price.setText("￥" + goodsPrice);
        tv_service_shname.setText("" + enterName);
        tv_z_price.setText("" + goodsPrice);
        tv_yf_price.setText("" + goodsPrice);

        // The pay button starts disabled. It is enabled by the agreement checkbox listener or, in
        // mode 3, directly.
        tv_right_off_pay.setClickable(false);

        //分期
        if ("1".equals(payStrategy)) {
            try {
                // strategyBind is a JSON array of objects with a 1-based string "index" and a
                // "percent". The outer loop walks instalment numbers 1..n and the inner loop scans
                // the whole array for the matching index. Rows are therefore added in instalment
                // order whatever the array order is. An index with no match adds no row, and a
                // repeated index adds several rows.
                JSONArray strategyBinds = new JSONArray(strategyBind);
                //loop  order
                for (int v = 0; v < strategyBinds.length(); v++) {
                    //loop  every strategy
                    for (int j = 0; j < strategyBinds.length(); j++) {
                        JSONObject strategyBind = strategyBinds.getJSONObject(j);
                        String index = strategyBind.getString("index");
                        if (("" + (v + 1)).equals(index)) {
                            View view_s = LayoutInflater.from(this).inflate(R.layout.item_strategy_info, null);

                            TextView tv_strategy_info = view_s.findViewById(R.id.tv_strategy_info);
                            TextView tv_strategy_price = view_s.findViewById(R.id.tv_strategy_price);

                            double percent = Double.parseDouble(strategyBind.getString("percent"));

                            // Example: goodsPrice "1000" and percent "30" give 1000 * 30 / 100 =
                            // 300.0, shown unformatted as "￥300.0".
                            double _price = Double.parseDouble(goodsPrice) * percent / 100;
                            tv_strategy_info.setText("第" + (v + 1) + "期" + (int) (percent) + "%");
                            tv_strategy_price.setText("￥" + _price);
                            view_strategy_info.addView(view_s);

                            // Only the first instalment sets the amount due now. tv_yf_price shows
                            // the rest of the price as a deduction: 1000 - 300 = 700 is formatted
                            // as "-￥700.00".
                            if ("1".equals(index)) {
                                tv_price_total.setText("当前应付：￥" + _price);

                                tv_s_price_total.setVisibility(View.VISIBLE);
                                tv_s_price_total.setText("应付总价：￥" + goodsPrice);
                                tv_yf_price_title.setText("第一期付款" + (int) (percent) + "%");
                                double _yh_price = Double.parseDouble(goodsPrice) - _price;
                                DecimalFormat df = new DecimalFormat("######0.00");
                                tv_yf_price.setText("-￥" + df.format(_yh_price));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as bad JSON, a null strategyBind or a non-numeric price
                // or percent, stops the loop with only the rows added so far. The summary views
                // keep the full-price texts set before it.
                e.printStackTrace();
            }
        } else {
            // Without instalments, the whole goods price is the total.
            tv_price_total.setText("合计：￥" + goodsPrice);
        }

        switch (whereToType) {
            case 2: {
                // Mode 2 confirms an existing order. A missing extra is shown as the text "null",
                // because it is concatenated with "".
                buyerContact = intent.getStringExtra("buyerContact");
                serviceDemand = intent.getStringExtra("serviceDemand");
                orderId = intent.getStringExtra("orderId");
                nodeId = intent.getStringExtra("nodeId");

                et_phone.setText("" + buyerContact);
                et_service_remarks.setText("" + serviceDemand);
                // The contact and demand fields become read-only, but onClick still validates
                // their text.
                et_phone.setFocusable(false);
                et_phone.setFocusableInTouchMode(false);
                et_service_remarks.setFocusable(false);
                et_service_remarks.setFocusableInTouchMode(false);
            }
            break;
            case 3: {
                tv_activity_title.setText("支付");
                orderId = intent.getStringExtra("orderId");
                nodeId = intent.getStringExtra("nodeId");
                // Mode 3 pays a later instalment. currentPay is the 1-based number of the
                // instalment due, and stagePaymentInfo must be present or getCurrentPay throws.
                stagePaymentInfo = intent.getParcelableExtra("stagePaymentInfo");
                //当前应付的期数
                int currentPay = stagePaymentInfo.getCurrentPay();

                //loop  order
                for (int j = 0; j < stagePaymentInfo.getDetail().size(); j++) {
                    //loop  every strategy
                    for (int v = 0; v < stagePaymentInfo.getDetail().size(); v++) {
                        // Same ordering scan as the JSON case. The amount comes from the server as
                        // a string instead of being computed from the percent.
                        if (("" + (j + 1)).equals(stagePaymentInfo.getDetail().get(v).getIndex())) {
                            View view_s = LayoutInflater.from(this).inflate(R.layout.item_strategy_info, null);

                            TextView tv_strategy_info = view_s.findViewById(R.id.tv_strategy_info);
                            TextView tv_strategy_price = view_s.findViewById(R.id.tv_strategy_price);

                            int percent = stagePaymentInfo.getDetail().get(v).getPayPercent();

                            String _price = stagePaymentInfo.getDetail().get(v).getPayAmount();
                            tv_strategy_info.setText("第" + (j + 1) + "期" + percent + "%");
                            tv_strategy_price.setText("￥" + _price);
                            view_strategy_info.addView(view_s);

                            // Example: goodsPrice "1000", currentPay 2 and a payAmount of "500"
                            // give "-￥500.00" in tv_yf_price.
                            if ((j + 1) == currentPay) {
                                tv_price_total.setText("当前应付：￥" + _price);


                                tv_s_price_total.setVisibility(View.VISIBLE);
                                tv_s_price_total.setText("应付总价：￥" + goodsPrice);
                                tv_yf_price_title.setText("第" + currentPay + "期付款" + percent + "%");
                                double _yh_price = Double.parseDouble(goodsPrice) - Double.parseDouble(_price);
                                DecimalFormat df = new DecimalFormat("######0.00");
                                tv_yf_price.setText("-￥" + df.format(_yh_price));
                            }
                        }
                    }
                }

                // The input fields and discount row are hidden and the pay button is enabled at
                // once, since mode 3 needs no agreement tick. The checkbox listener attached below
                // still disables the button if the box is later unchecked.
                view_require_info.setVisibility(View.GONE);
                view_yh.setVisibility(View.GONE);
                view_right_off_pay.setBackgroundColor(Color.parseColor("#1992fb"));
                tv_right_off_pay.setClickable(true);
            }
            break;
            case 1:
            default:
                break;
        }

        // In modes 1 and 2 this listener is the only thing that makes the pay button clickable. It
        // also switches the button background between the active and grey colours.
        cb_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 按钮被选中时
                    view_right_off_pay.setBackgroundColor(Color.parseColor("#1992fb"));
                    tv_right_off_pay.setClickable(true);
                } else {
                    // 按钮未被选中时
                    view_right_off_pay.setBackgroundColor(Color.parseColor("#575757"));
                    tv_right_off_pay.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ruhu_xy: {
                // Opens the agreement page from a bundled asset file.
                UserProtocolActivity.goUserProtocolActivity(this, "", "file:///android_asset/ruhu_xy.html");
            }
            break;
            case R.id.view_wxzf: {
                // The two rows act as a manual radio group: each tap checks one box, clears the
                // other and sets payType.
                cb_wx.setChecked(true);
                cb_zfb.setChecked(false);
                payType = 0;
            }
            break;
            case R.id.view_zfbzf: {
                cb_wx.setChecked(false);
                cb_zfb.setChecked(true);
                payType = 1;
            }
            break;
            case R.id.tv_right_off_pay: {
                //服务要求
                String serviceDemand = "";
                //联系方式
                String buyerContact = "";

                // Mode 3 hides the inputs, so validation is skipped and the request needs no
                // contact or demand.
                if (whereToType != 3) {
                    serviceDemand = et_service_remarks.getText().toString().trim();
                    buyerContact = et_phone.getText().toString().trim();

                    if (StringUtils.isBlank(serviceDemand)) {
                        et_service_remarks.setError("请输入服务要求");
                        // break leaves the switch, so no request is sent until both fields have
                        // text.
                        break;
                    }

                    if (StringUtils.isBlank(buyerContact)) {
                        et_phone.setError("请输入联系方式");
                        break;
                    }
                }

                //首次订单
                if (whereToType == 1) {
                    //order pay info
                    getPayInfo();
                } else if (whereToType == 2) {
                    //根据付款策略确认是否分期付款
                    //分期付款
                    if ("1".equals(payStrategy)) {
                        // A confirmed instalment order pays its current node through
                        // getPayAgainInfo. Any other confirmed order goes through unfinishedPay; a
                        // first purchase uses getPayInfo and mode 3 always uses getPayAgainInfo.
                        getPayAgainInfo();
                    } else {
                        //未完成的付款
                        //order pay info
                        unfinishedPay();
                    }
                } else if (whereToType == 3) {
                    //分期付款 再次支付
                    getPayAgainInfo();
                }
            }
            break;
        }
    }

    //未完成的付款
    private void unfinishedPay() {
        // The buyer id comes from shared preferences and is sent as-is, even if it is absent.
        String userID = PrefsUtils.getString(x.app(), "userID");
        LogUtil.log(userID + "," + orderId + "," + payType);

        // Asks the server for payment parameters for the existing orderId.
        RequestParams params = new RequestParams("https://api.shop.example:8080/app/pay/orderPay");
        params.addParameter("buyerId", userID);
        params.addParameter("orderId", orderId);
        params.addParameter("payType", payType);//付款方式 0：微信，  1：支付宝
        // payType is copied so the reply is parsed with the method that was actually sent, even if
        // the user taps the other row before it arrives.
        final int orderPayType = payType;

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                LogUtil.log("unfinishedRejson:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 200 leads to payment; other codes show the server's "message". A
                    // JSONException, for example from a missing "code" or "data", is printed and
                    // nothing else happens.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsObj = jsonObject.getJSONObject("data");
                        if (orderPayType == 0) {
                            payWXInfo = GsonUtils.getGson().fromJson(jsObj.toString(), PayWXInfo.class);
                            toWXPay();
                        } else if (PAY_TO_ALI == orderPayType) {
                            payAliInfo = GsonUtils.getGson().fromJson(jsObj.toString(), PayAliInfo.class);
                            toAliPay();
                        }

                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //首次支付
    private void getPayInfo() {
        // Reads the inputs again instead of reusing the values onClick validated; both read the
        // same trimmed text.
        String userID = PrefsUtils.getString(x.app(), "userID");
        //服务要求
        String serviceDemand = et_service_remarks.getText().toString().trim();
        //联系方式
        String buyerContact = et_phone.getText().toString().trim();

        // Creates a new order for serviceID and returns payment parameters in the same reply shape
        // that unfinishedPay handles.
        RequestParams params = new RequestParams("https://api.shop.example:8080/app/pay/getAppPayGoods");

        params.addParameter("buyerId", userID);
        params.addParameter("goodsId", serviceID);
        params.addParameter("payType", payType);//付款方式 0：微信，  1：支付宝
        final int orderPayType = payType;
        params.addParameter("buyerContact", buyerContact);//联系方式
        params.addParameter("serviceDemand", serviceDemand);//服务要求

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                LogUtil.log("支付订单信息:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsObj = jsonObject.getJSONObject("data");
                        if (orderPayType == 0) {
                            payWXInfo = GsonUtils.getGson().fromJson(jsObj.toString(), PayWXInfo.class);
                            toWXPay();
                        } else if (PAY_TO_ALI == orderPayType) {
                            payAliInfo = GsonUtils.getGson().fromJson(jsObj.toString(), PayAliInfo.class);
                            toAliPay();
                        }

                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //分期再次支付
    private void getPayAgainInfo() {
        LogUtil.log("分期再次支付");
        String userID = PrefsUtils.getString(x.app(), "userID");
        // Pays one instalment node of an order. In mode 2, orderId and nodeId come from intent
        // extras; in mode 3, they come from the extras read in that case.
        RequestParams params = new RequestParams("https://api.shop.example:8080/app/pay/stagePaymentPay");

        params.addParameter("buyerId", userID);
        params.addParameter("orderId", orderId);//订单ID
        params.addParameter("nodeId", nodeId);//分期付款节点ID
        params.addParameter("payType", payType);//付款方式 0：微信，  1：支付宝
        final int orderPayType = payType;

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                LogUtil.log("分期再次支付信息:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsObj = jsonObject.getJSONObject("data");
                        if (orderPayType == 0) {
                            payWXInfo = GsonUtils.getGson().fromJson(jsObj.toString(), PayWXInfo.class);
                            toWXPay();
                        } else if (PAY_TO_ALI == orderPayType) {
                            payAliInfo = GsonUtils.getGson().fromJson(jsObj.toString(), PayAliInfo.class);
                            toAliPay();
                        }

                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void toAliPay() {
        LogUtil.log("1111111111");
        // Both the signed order string and the order id must be non-empty. The order id is needed
        // later by getPayStatus.
        if (payAliInfo.getOrderStr().isEmpty() || payAliInfo.getOrderId().isEmpty()) {
            ToastUtils.showShortImmediately("获取下单信息出错");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // sent to mHandler to get back onto the main thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderConfirmActivity.this);
                Map<String, String> result = alipay.payV2(payAliInfo.getOrderStr(), true);

                Message msg = new Message();
                msg.what = PAY_TO_ALI;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created when the activity is constructed on the main thread, so the no-argument Handler runs
     * handleMessage on that looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_TO_ALI: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String resultInfo = payResult.get("result");
                    String resultStatus = payResult.get("resultStatus");
                    String memo = payResult.get("memo");

                    LogUtil.log("resultStatus:" + resultStatus + ",result:" + resultInfo + ",memo" + memo);

                    // resultStatus is only logged. getPayStatus asks the server for the outcome
                    // whatever the SDK reported, including a cancel.
                    getPayStatus(PAY_TO_ALI);
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Builds the WeChat PayReq from the stored reply, with the fixed package value the WeChat SDK
     * expects, and sends it through the application-wide API. No result comes back here; eventBus
     * picks up the "event_pay_wx" event instead.
     */
    private void toWXPay() {
        if (payWXInfo == null) {
            ToastUtils.showShortImmediately("获取下单信息出错");
        } else {
            Runnable wechatRunnable = new Runnable() {
                @Override
                public void run() {
                    PayReq payReq = new PayReq();
                    payReq.appId = payWXInfo.getAppid();  //微信appid
                    payReq.partnerId = payWXInfo.getPartnerid();
                    payReq.prepayId = payWXInfo.getPrepayid();
                    payReq.packageValue = "Sign=WXPay";
                    payReq.nonceStr = payWXInfo.getNoncestr();
                    payReq.timeStamp = payWXInfo.getTimestamp();
                    payReq.sign = payWXInfo.getSign();
                    MyApplication.wxApi.sendReq(payReq);
                }
            };
            Thread wechatThread = new Thread(wechatRunnable);
            wechatThread.start();
        }
    }

    //获取支付状态
    private void getPayStatus(int payType) {
        // The parameter shadows the payType field. 0 reads the WeChat reply and PAY_TO_ALI reads
        // the Alipay one; any other value sends empty ids.
        String orderId = "";
        String batchId = "";
        if (payType == 0) {
            orderId = payWXInfo.getOrderId();
            batchId = payWXInfo.getBatchId();
        } else if (PAY_TO_ALI == payType) {
            orderId = payAliInfo.getOrderId();
            batchId = payAliInfo.getBatchId();
        }

        LogUtil.log("orderId:" + orderId);
        LogUtil.log("batchId:" + batchId);
        RequestParams params = new RequestParams("https://api.shop.example:8080/app/pay/getOrderPayStatus");
        params.addParameter("orderId", orderId);
        params.addParameter("batchId", batchId);

        // The order id is copied to a separate local for the callback. The callback's handleResult
        // declares its own payType string, which shadows this name.
        String payOrderId = orderId;

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResult((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                LogUtil.log("订单支付状态:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success, the server's amount, method and time are passed with the goods
                    // and merchant names to PaySuccessActivity. "refresh_order" is then posted so
                    // subscribers can reload order data. This activity itself stays open.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject jsObj = jsonObject.getJSONObject("data");
                        String payAmount = jsObj.getString("payAmount");
                        String payType = jsObj.getString("payType");
                        String payTime = jsObj.getString("payTime");

                        Intent intent = new Intent(OrderConfirmActivity.this, PaySuccessActivity.class);
                        intent.putExtra("orderId", payOrderId);
                        intent.putExtra("goodsName", goodsName);
                        intent.putExtra("enterName", enterName);

                        intent.putExtra("payAmount", payAmount);
                        intent.putExtra("payType", payType);
                        intent.putExtra("payTime", payTime);

                        startActivity(intent);

                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 注意这里接收的参数类型要和发送的类型一致
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        if (event.getMessage().equals("event_pay_wx")) {
            getPayStatus(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the registration done in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
