/*
 * Shows the confirmation screen for ordering one service item and takes it through to payment. The
 * launch extras set the price, an optional discount activity and an optional JSON installment
 * plan, and these drive the payable amount on screen. Choosing a red package in another screen
 * reworks that amount. Submitting posts the order and starts WeChat or Alipay payment with the
 * returned data. Once the payment step reports back, through the Handler for Alipay or an EventBus
 * message for WeChat, queryPayStatus asks the server for the result and opens the success or fail
 * page.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.DiscountEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.PayAliInfo;
import com.ralvivik.wuwu.entity.PayWXInfo;
import com.ralvivik.wuwu.entity.UserPackageEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ViewLocationUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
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

/**
 * 服务订单确认页面。
 */
@ContentView(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Goods id; it is sent both to the red-package list request and as goodsId with the order.
     */
    private String serviceId;
    private String picUrl;
    private String goodsName;
    private String enterName;
    private String goodsPrice;
    /**
     * Only the value "1" turns on the installment display and first-installment amounts; any other
     * value, null included, shows the full payable amount.
     */
    private String payStrategy;
    /**
     * JSON array text whose entries carry "index", "percent" and "nodeName"; it is parsed again
     * each time the installment popup opens.
     */
    private String strategyBind;
    /**
     * The value 5 picks the household agreement title and asset page; every other value picks the
     * general service agreement.
     */
    private int goodsTwoClass;
    /**
     * Percent of the entry whose index is "1", kept so that the first-installment amount can be
     * worked out again after a red package changes the payable amount.
     */
    private double payPercent;

    /**
     * Changed only by taps on the two payment rows and read when the order is submitted.
     */
    private int payType = 0; //支付类型，0微信、1支付宝
    public static final int DEFAULT_GOODS_CLASS = 1;

    private TextView activityTitle;    //Title栏

    @ViewInject(R.id.rly_activity_view)
    private RelativeLayout activityLayout;

    @ViewInject(R.id.tv_activity_discount_money)
    private TextView activityDiscountMoney;

    @ViewInject(R.id.rly_red_package_discount_view)
    private RelativeLayout redPackageDiscountLayout;

    @ViewInject(R.id.tv_red_package_discount_money)
    private TextView redPackageDiscountMoney;

    @ViewInject(R.id.lly_strategy_info_view)
    private LinearLayout strategyInfoLayout;

    @ViewInject(R.id.tv_strategy_info_msg)
    private TextView strategyInfoMsg;

    @ViewInject(R.id.iv_question)
    private ImageView questionIcon;

    @ViewInject(R.id.tv_strategy_pre)
    private TextView strategyPreText;

    @ViewInject(R.id.tv_now_pay_money)
    private TextView nowPayMoney;

    @ViewInject(R.id.tv_order_confirm_shopname)
    private TextView confirmShopName;


    @ViewInject(R.id.view_strategy_info)
    private LinearLayout strategyInfoView;

    @ViewInject(R.id.view_wxzf)
    private LinearLayout wxPayLayout;

    @ViewInject(R.id.view_zfbzf)
    private LinearLayout aliPayLayout;

    @ViewInject(R.id.cb_wx)
    private CheckBox wxCheckBox;

    @ViewInject(R.id.cb_zfb)
    private CheckBox aliCheckBox;

    @ViewInject(R.id.view_require_info)
    private LinearLayout requireInfoLayout;

    @ViewInject(R.id.view_right_off_pay)
    private LinearLayout rightOffPayLayout;

    @ViewInject(R.id.tv_right_off_pay)
    private TextView rightOffPayText;

    @ViewInject(R.id.cb_xieyi)
    private CheckBox agreementCheckBox;

    @ViewInject(R.id.img_head)
    private ImageView headImage;

    @ViewInject(R.id.tv_ruhu_xy)
    private TextView ruhuAgreementText;

    @ViewInject(R.id.tv_title)
    private TextView goodsTitleText;

    @ViewInject(R.id.tv_price)
    private TextView priceText;

    @ViewInject(R.id.tv_service_shname)
    private TextView serviceShopNameText;

    @ViewInject(R.id.et_service_remarks)
    private EditText remarksEdit;

    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    @ViewInject(R.id.tv_z_price)
    private TextView zPriceText;

    @ViewInject(R.id.tv_yf_price_title)
    private TextView yfPriceTitle;

    @ViewInject(R.id.tv_yf_price)
    private TextView yfPriceText;

    @ViewInject(R.id.tv_price_total)
    private TextView totalPriceText;

    @ViewInject(R.id.rly_discount_view)
    private RelativeLayout discountLayout;

    @ViewInject(R.id.tv_discount_name)
    private TextView discountNameText;

    @ViewInject(R.id.tv_discount)
    private TextView discountText;

    @ViewInject(R.id.rly_red_package_view)
    private RelativeLayout redPackageLayout;

    @ViewInject(R.id.tv_red_package)
    private TextView redPackageText;

    /**
     * Filled by the red-package list response and handed unchanged to the picker screen; it stays
     * null if that request fails or never runs.
     */
    private List<UserPackageEntity.DataBean> userPackages;
    /**
     * Last package returned by the picker, passed back in so the picker can show the current
     * choice.
     */
    private UserPackageEntity.DataBean selectedPackage;

    /**
     * Always recomputed from goodsPrice minus the fixed deductions, so picking packages again
     * never stacks deductions.
     */
    private double payableMoney;     //应付金额
    private double discountAmount;     //活动优惠的金额
    /**
     * Zero means no discount activity, and the activityId parameter is then left out of the order
     * request.
     */
    private int activityId;
    /**
     * Id of the chosen red package; zero means none, and the discountId parameter is then omitted.
     */
    private int discountId;

    /**
     * Set from the order response and read again by queryPayStatus for orderId, nodeId, batchId
     * and the fail-page fields.
     */
    private PayWXInfo payWxInfo;
    private PayAliInfo payAliInfo;


    /**
     * The Bundle keys here must match the ones initData reads. dataBean may be null, which means
     * no discount activity applies.
     */
    public static void launch(Context context, String serviceId, String picUrl, String goodsName, String shopName,
                              String goodsPrice, String payStrategy, String strategyBind, int goodsTwoClass, DiscountEntity.DataBean dataBean) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("serviceID", serviceId);
        bundle.putString("pic1", picUrl);
        bundle.putString("goodsName", goodsName);
        bundle.putString("enterName", shopName);
        bundle.putString("goodsPrice", goodsPrice);
        bundle.putString("payStrategy", payStrategy);
        bundle.putString("strategyBind", strategyBind);
        bundle.putInt("goodsTwoClass", goodsTwoClass);
        bundle.putSerializable("activityDataBean",dataBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before initTitleBar and initData, because both touch fields that
        // x.view().inject fills in.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(OrderConfirmActivity.this, "#ffffff");
        x.view().inject(this);
        initTitleBar();
        initData();
        initListeners();

    }


    private void initTitleBar() {
        activityTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back = (LinearLayout) findViewById(R.id.view_back);
        activityTitle.setText("订单确认");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Registers with EventBus here, and onDestroy unregisters, so that the WeChat payment event
     * can reach eventBus while the screen is alive. goodsPrice must parse as a double, because
     * every amount is derived from it.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceID");
        picUrl = intent.getStringExtra("pic1");
        goodsName = intent.getStringExtra("goodsName");
        enterName = intent.getStringExtra("enterName");
        goodsPrice = intent.getStringExtra("goodsPrice");
        payStrategy = intent.getStringExtra("payStrategy");
        strategyBind = intent.getStringExtra("strategyBind");
        goodsTwoClass = intent.getIntExtra("goodsTwoClass", DEFAULT_GOODS_CLASS); //服务商品类别，5为入户
        DiscountEntity.DataBean activityDataBean = (DiscountEntity.DataBean) intent.getSerializableExtra("activityDataBean");
        // With an activity, the discount is a percent of the price. For example, price 59.9 at
        // discount 80 gives a deduction of 59.9*20/100 = 11.98 and a payable amount of 47.92.
        if (activityDataBean != null) {
            activityId = activityDataBean.getId();
            discountLayout.setVisibility(View.VISIBLE);
            discountNameText.setText(activityDataBean.getName());
            int discount = StringUtils.toFoldNumber(activityDataBean.getDiscount());
            discountText.setText(discount + "折");
            // The discounted price is left unrounded and is used only as the amount sent to the
            // red-package query.
            double yfDiscount = Double.parseDouble(goodsPrice) * activityDataBean.getDiscount() / 100d; //优惠价格
            discountAmount = Double.parseDouble(goodsPrice) * (100 - activityDataBean.getDiscount()) / 100d; //优惠金额 如原价100,8.5折，则为15
            activityLayout.setVisibility(View.VISIBLE);
            discountAmount = Math.round(discountAmount * 100)/100d; //保留2位小数
            activityDiscountMoney.setText("-￥" + discountAmount);

            payableMoney = Double.parseDouble(goodsPrice) - discountAmount; //应付金额
            payableMoney = Math.round(payableMoney * 100)/100d;
            yfPriceText.setText(payableMoney + "");
            //根据优惠规则，判断是否可使用红包，规则为1时可用
            String effectRule = activityDataBean.getEffectRule();
            LogUtil.log("---effectRule--"+effectRule);
            // Red packages are looked up only when the rule is "1". Otherwise the list stays null
            // and the red-package row is never made visible by this code.
            if (effectRule.equals("1")) {
                loadRedPackages(yfDiscount + "", serviceId);
            }
        } else {
            // Without an activity, nothing is deducted and red packages are always queried against
            // the full price.
            activityId = 0;
            payableMoney = Double.parseDouble(goodsPrice); //应付金额
            yfPriceText.setText(payableMoney + "");
            loadRedPackages(payableMoney + "", serviceId);
        }
        if (goodsTwoClass == 5) {
            ruhuAgreementText.setText("《入户服务协议》");
        } else {
            ruhuAgreementText.setText("《商品服务协议》");
        }
        x.image().bind(headImage, picUrl);
        goodsTitleText.setText(goodsName);
        priceText.setText("￥" + goodsPrice);
        serviceShopNameText.setText("" + enterName);
        zPriceText.setText("￥" + goodsPrice);
        // The pay button starts out unclickable until the agreement box is checked.
        rightOffPayText.setClickable(false); //在进入页面时，默认不可点击
        confirmShopName.setText(enterName);
        //判断是否有分期支付
        if ("1".equals(payStrategy) ) { //有分期
            strategyInfoLayout.setVisibility(View.VISIBLE);
            LogUtil.log("--strategyBind--"+strategyBind);
            try {
                // Sets the money texts only for the entry whose index is "1". For example, payable
                // 47.92 at percent 30 gives round(1437.6)/100 = 14.38. A malformed strategyBind is
                // caught and logged, and the full-amount texts stay as they were.
                JSONArray jsonArray = new JSONArray(strategyBind);
                strategyInfoMsg.setText("第1期共" + jsonArray.length() + "期");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if ("1".equals(jsonObject.getString("index"))) {
                        payPercent =Double.parseDouble(jsonObject.getString("percent"));
                        LogUtil.info("错误了?"+payableMoney+";"+payPercent);
                        strategyPreText.setText("支付金额" + payPercent + "%");
                        //Math.round四舍五入保留2位小数
                        double money = Math.round(payableMoney*payPercent/100*100)/100d;
                        LogUtil.info("错误了?"+payableMoney+";"+payPercent);
                        nowPayMoney.setText("￥" + money);
                        totalPriceText.setText("￥" + money);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            totalPriceText.setText("￥" + payableMoney);
        }

        // Checking the agreement turns the pay button yellow and clickable; unchecking makes it
        // grey and unclickable again.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rightOffPayLayout.setBackgroundColor(Color.parseColor("#F8C814"));
                    rightOffPayText.setClickable(true);
                } else {
                    rightOffPayLayout.setBackgroundColor(Color.parseColor("#bbbbbb"));
                    rightOffPayText.setClickable(false);
                }
            }
        });
    }

    private void initListeners() {
        ruhuAgreementText.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        rightOffPayText.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is set back from the
        // agreement box state just after attaching the listener.
        rightOffPayText.setClickable(agreementCheckBox.isChecked());
        redPackageLayout.setOnClickListener(this);
        strategyInfoMsg.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
    }

    /**
     * The first argument is the amount the packages must apply to. On a "200" code with a
     * non-empty list, the row shows the package count. Every failure path leaves the screen
     * unchanged.
     */
    private void loadRedPackages(String yfDiscount, String id) {
        HttpUtil.getInstance().getRedPackageList(yfDiscount, id, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UserPackageEntity packageEntity = gson.fromJson(result, UserPackageEntity.class);
                if (packageEntity.getCode().equals("200")) {
                    userPackages = packageEntity.getData();
                    if (userPackages != null && userPackages.size() > 0) {
                        redPackageLayout.setVisibility(View.VISIBLE);
                        redPackageText.setText(userPackages.size() + "个红包可用");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The title text and the question icon both open the same installment popup, while each
        // payment row checks its own box and clears the other.
        switch (view.getId()) {
            case R.id.tv_strategy_info_msg:
            case R.id.iv_question: //分期支付详情
                showStrategyInfo();
                break;
            case R.id.view_wxzf: //微信支付
                wxCheckBox.setChecked(true);
                aliCheckBox.setChecked(false);
                payType = 0;
                break;
            case R.id.view_zfbzf: //支付宝支付
                wxCheckBox.setChecked(false);
                aliCheckBox.setChecked(true);
                payType = 1;
                break;
            case R.id.rly_red_package_view://红包
                // The picker reports back through onActivityResult with request code 90.
                UserPackageActivity.start(this, userPackages, selectedPackage);
                break;
            case R.id.tv_ruhu_xy: //服务协议
                MobclickAgent.onEvent(this, "service_order_page_control");
                if (goodsTwoClass == 5) {
                    UserProtocolActivity.start(this, "", "file:///android_asset/ruhu_xy.html");
                } else {
                    UserProtocolActivity.start(this, "", "file:///android_asset/service_xy.html");
                }
                break;
            case R.id.tv_right_off_pay://立即支付
                MobclickAgent.onEvent(this, "service_order_page_control");
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 (RESULT_CANCELED) skips everything, including the super call, so
        // backing out of the picker keeps the current choice.
        if (resultCode != 0) {
            if (requestCode == 90) {
                LogUtil.log("----requestCode--------");
                if (data != null) {
                    selectedPackage = (UserPackageEntity.DataBean) data.getSerializableExtra("data");
                    int dateType = data.getIntExtra("type", 0);
                    // Type 1 means a package was picked. For example, price 100, activity
                    // deduction 15 and package money "5" give a payable amount of 80.0. Any other
                    // type clears the package and restores price minus activity deduction.
                    if (dateType == 1) {
                        redPackageText.setText("￥" + selectedPackage.getMoney());
                        redPackageText.setTextColor(getResources().getColor(R.color.bg_red_package));
                        redPackageDiscountLayout.setVisibility(View.VISIBLE);
                        redPackageDiscountMoney.setText("-￥" + selectedPackage.getMoney());
                        discountId = selectedPackage.getId();
                        // The package money string must parse as a double. The first-installment
                        // amount below reuses payPercent, which stays 0 if no plan entry had index
                        // "1".
                        payableMoney = Double.parseDouble(goodsPrice) - discountAmount - Double.parseDouble(selectedPackage.getMoney());
                        payableMoney = Math.round(payableMoney * 100)/100d;
                        yfPriceText.setText("￥" + payableMoney);

                        if ("1".equals(payStrategy)) {
                            ///判断是否分期，如果有分期，则显示第1期的金额价格 ,保留2位小数
                            double money = Math.round(payableMoney*payPercent/100 * 100)/100d;
                            nowPayMoney.setText("￥" + money);
                            totalPriceText.setText("￥" + money);
                        } else {
                            totalPriceText.setText("￥" + payableMoney);
                        }
                    } else {
                        redPackageText.setText("不使用红包");
                        redPackageText.setTextColor(getResources().getColor(R.color.bg_red_package));
                        redPackageDiscountLayout.setVisibility(View.GONE);
                        redPackageDiscountMoney.setText("");
                        discountId = 0;

                        payableMoney = Double.parseDouble(goodsPrice) - discountAmount - 0d;
                        payableMoney = Math.round(payableMoney * 100)/100d;
                        yfPriceText.setText(payableMoney + "");

                        if ("1".equals(payStrategy)) {
                            ///判断是否分期，如果有分期，则显示第1期的金额价格,保留2位小数
                            double money = Math.round(payableMoney*payPercent/100 *100)/100d;
                            nowPayMoney.setText("￥" + money);
                            totalPriceText.setText("￥" + money);
                        } else {
                            totalPriceText.setText("￥" + payableMoney);
                        }
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示分期详情
     */
    private void showStrategyInfo() {
        // Each call inflates a fresh popup and one row per plan entry. Each row's amount is the
        // current payableMoney times that entry's percent, rounded to cents.
        LogUtil.log("----test11----");
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_goods_prices_msg, null);
        final LinearLayout infoLayout = contentView.findViewById(R.id.view_info1);
        try {
            JSONArray jsonArray = new JSONArray(strategyBind);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_perent, null);
                    TextView perTex = view.findViewById(R.id.tv_per);
                    TextView msgTex = view.findViewById(R.id.tv_msg);
                    TextView nodeNameText = view.findViewById(R.id.tv_node_name);
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String nodeName = jsonObject.optString("nodeName");
                    LogUtil.log("--nodeName--"+nodeName);
                    nodeNameText.setText(nodeName); //设置分期节点的名称
                    String index = jsonObject.getString("index");
                    double percent = Double.parseDouble(jsonObject.getString("percent"));
                    msgTex.setText("第" + index + "期支付金额" + percent + "%");
                    perTex.setText("￥" + Math.round(payableMoney*percent/100*100)/100d); //保留2位小数
                    infoLayout.addView(view);
                }
            }
            PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(true);
            // The popup width comes from the stored "width" preference, with 0 when none is saved.
            int widh = PrefsUtils.getInt(x.app(), "width", 0);
            popupWindow.setWidth(widh);
            // The position is worked out from the question icon and the popup content, then
            // applied from the top-left corner. If strategyBind does not parse, the JSONException
            // is caught and no popup is shown.
            int[] location = ViewLocationUtils.calculatePopupPosition(questionIcon, contentView);
            //向左偏移20
            location[0] = location[0] - 20;
            //左上角为参照显示
            popupWindow.showAtLocation(questionIcon, Gravity.TOP | Gravity.START, location[0], location[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The service requirement is checked before the phone, so only the first missing field is
        // reported. Both are trimmed, so whitespace alone counts as blank.
        String serviceContent = remarksEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isBlank(serviceContent)) {
            ToastUtils.showShortImmediately("请描述您的服务要求");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            ToastUtils.showShortImmediately("请输入您的联系电话");
            return;
        }
        // The buyer id comes from the stored "userID" preference.
        String userId = PrefsUtils.getString(x.app(), "userID");
        RequestParams params = new RequestParams("https://www.payshop.example/app/pay/getAppPayGoods");
        params.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        params.addParameter("buyerId", userId);
        params.addParameter("goodsId", serviceId);
        params.addParameter("payType", payType); //0微信， 1支付宝
        if (discountId != 0) {
            params.addParameter("discountId", discountId);
        }
        if (activityId != 0) {
            params.addParameter("activityId", activityId);
        }
        params.addParameter("buyerContact", phone);
        params.addParameter("serviceDemand", serviceContent);

        LogUtil.log("--params--"+params.toString());
        // A copy is taken because payType can still change through the payment rows while the
        // request is in flight.
        final int orderPayType = payType;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.info("--支付订单信息:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 200 the data object goes to the chosen payment flow. Other codes
                    // show the server's message, and a parse failure is only logged.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // The payment type is the one sent with the request. The data object is
                        // parsed as the WeChat or Alipay shape according to that selection.
                        if (orderPayType == 0) {
                            payWxInfo = GsonUtils.getGson().fromJson(dataObj.toString(), PayWXInfo.class);
                            startWxPay();
                        } else if (1 == orderPayType) {
                            payAliInfo = GsonUtils.getGson().fromJson(dataObj.toString(), PayAliInfo.class);
                            startAliPay();
                        }
                    } else {
                        ToastUtils.showShortImmediately(OrderConfirmActivity.this, jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast, so the user can tap pay again.
                ToastUtils.showShortImmediately(OrderConfirmActivity.this, "提交订单失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 跳转到支付宝支付
     */
    private void startAliPay() {
        // Both the order string and the order id must be non-empty before the SDK is called.
        if (payAliInfo.getOrderStr().isEmpty() || payAliInfo.getOrderId().isEmpty()) {
            ToastUtils.showShortImmediately(this, "获取下单信息出错");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // goes back to the main thread through payHandler with what = 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderConfirmActivity.this);
                LogUtil.info("--获取订单参数:" + payAliInfo.getOrderStr());
                Map<String, String> result = alipay.payV2(payAliInfo.getOrderStr(), true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 跳转到微信支付
     */
    private void startWxPay() {
        // The request fields are copied from the order response, with the fixed package value
        // "Sign=WXPay". The result is not returned here; it arrives later through the EventBus
        // handler.
        if (payWxInfo == null) {
            ToastUtils.showShortImmediately(this, "获取下单信息出错");
            return;
        }
        Runnable wxPayRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = payWxInfo.getAppid();
                request.partnerId = payWxInfo.getPartnerid();
                request.prepayId = payWxInfo.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = payWxInfo.getNoncestr();
                request.timeStamp = payWxInfo.getTimestamp();
                request.sign = payWxInfo.getSign();
                // MyApplication.wxApi must already be set up before this runs.
                MyApplication.wxApi.sendReq(request);
            }
        };
        Thread wxPayThread = new Thread(wxPayRunnable);
        wxPayThread.start();
    }

    /**
     * 查询订单支付状态
     * 微信支付成功后会回调到这里
     */
    private void queryPayStatus(int payType) {
        String orderId = "";
        String nodeId = "";
        String batchId = "";
        String goodsClass = "";
        // Picks the identifiers from whichever response matches the payment type. For any other
        // value all stay empty strings, and that call would need payWxInfo or payAliInfo to be set
        // by a matching order.
        if (payType == 0) {
            orderId = payWxInfo.getOrderId();
            nodeId = payWxInfo.getNodeId();
            batchId = payWxInfo.getBatchId();
            goodsClass = payWxInfo.getGoodTwoClass();
        } else if (1 == payType) {
            orderId = payAliInfo.getOrderId();
            nodeId = payAliInfo.getNodeId();
            batchId = payAliInfo.getBatchId();
            goodsClass = payAliInfo.getGoodTwoClass();
        }

        LogUtil.info("orderId:" + orderId);
        LogUtil.info("batchId:" + batchId);
        RequestParams params = new RequestParams("https://www.payshop.example/app/pay/getOrderPayStatus");
        params.addParameter("orderId", orderId);
        params.addParameter("batchId", batchId);
        // Final copies are needed because the anonymous callback can only capture effectively
        // final locals, and orderId and the others are reassigned above.
        String finalOrderId = orderId;
        String finalNodeId = nodeId;
        String finalGoodsClass = goodsClass;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.info("订单支付状态:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 200 opens the success page with the server's amount, type and time,
                    // tells other screens to refresh orders, and closes this one. Any other code
                    // opens the fail page with the shown total minus its currency sign, then also
                    // closes.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String payAmount = dataObj.getString("payAmount");
                        String payType1 = dataObj.getString("payType");
                        String payTime = dataObj.getString("payTime");
                        PaySuccessActivity.start(OrderConfirmActivity.this,
                                finalOrderId, finalNodeId, goodsName, enterName, payAmount, payType1, payTime, finalGoodsClass);
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                        finish();
                    } else {
                        if (payType == 0) {//微信支付
                            PayFailActivity.start(OrderConfirmActivity.this, goodsName,
                                    totalPriceText.getText().toString().replace("￥", ""), enterName,
                                    payWxInfo.getOrderId(), payWxInfo.getNodeId(), payWxInfo.getBatchId(), payWxInfo.getCreateTime());
                        } else if (1 == payType) {  // 支付宝
                            PayFailActivity.start(OrderConfirmActivity.this, goodsName,
                                    totalPriceText.getText().toString().replace("￥", ""), enterName,
                                    payAliInfo.getOrderId(), payAliInfo.getNodeId(), payAliInfo.getBatchId(), payAliInfo.getCreateTime());
                        }
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the screen stays open and the user is pointed to the order
                // list.
                ToastUtils.showShortImmediately(OrderConfirmActivity.this, "查询支付结果失败，请在订单中查看");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and can start the
     * status query that touches views. The Alipay result map is only logged, and the server status
     * decides the outcome.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> result1 = (Map<String, String>) msg.obj;
                    LogUtil.info("resultStatus:" + result1.get("resultStatus") + ",result:" + result1.get("result") + ",memo" + result1.get("memo"));
                    queryPayStatus(1);
                    break;
                }
            }
        }
    };

    //开始进行微信支付后，跳转到这里来
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Only the "event_pay_wx" message is handled, and it starts the status check for a WeChat
        // order.
        String message = event.getMessage();
        switch (message) {
            case "event_pay_wx":
                queryPayStatus(0);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks registration first, so destruction works even if initData never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
