/*
 * Shows the details of one order. It reads the order id and shop name from the launching intent,
 * posts the id with the stored user id to the order detail endpoint, and parses the reply into
 * OrderDetailsInfo. From that it fills in prices, discounts, stage payments and a footer that
 * depends on the order status. showOrderDetails must run before the status method it calls,
 * because those methods read totalPrice, nextStage and stagePayAmount, which it leaves in fields.
 * Footer buttons cancel, finish or pay the order through further POST requests, and most successes
 * broadcast a refresh_order MessageEvent; an unpaid order also runs a one-second countdown that
 * onDestroy cancels.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.OrderDetailsInfo;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.DateUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ViewLocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and each ViewInject field is bound by the
 * inject call in onCreate, so no view field may be used before that call.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown together with the self-operated tag only when enterName contains the fixed marker text
     * checked in initIntentData.
     */
    @ViewInject(R.id.ll_order_lable)
    private LinearLayout orderLabelLayout;                   //订单商品服务类型标签

    @ViewInject(R.id.tv_is_stages)
    private TextView isStagesText;                      //是否分期标记

    @ViewInject(R.id.view_tran)
    private View transView;                             //最近节点

    @ViewInject(R.id.rly_activity_view)
    private RelativeLayout activityLayout;              //活动减免布局

    @ViewInject(R.id.tv_activity_discount_money)
    private TextView activityDiscountText;              //活动减免

    @ViewInject(R.id.rly_red_package_discount_view)
    private RelativeLayout redPackageLayout;            //红包减免布局

    @ViewInject(R.id.tv_red_package_discount_money)
    private TextView redPackageDiscountText;            //红包减免

    @ViewInject(R.id.tv_yf_price)
    private TextView yfPriceText;                       //已付款

    /**
     * Gets one inflated row per paid stage from showOrderDetails, appended after the layout's own
     * children.
     */
    @ViewInject(R.id.view_payed)
    private LinearLayout payedLayout;

    @ViewInject(R.id.tv_yf_price_title)
    private TextView yfPriceTitleText;                //订单应付总额

    @ViewInject(R.id.lly_sf_view)
    private LinearLayout sfLayout;                 //实付

    @ViewInject(R.id.lly_strategy_info_view)
    private LinearLayout strategyInfoLayout;           //分期缴费

    @ViewInject(R.id.tv_strategy_info_msg)
    private TextView strategyInfoText;                //分期信息

    @ViewInject(R.id.tv_strategy_pre)
    private TextView strategyPreText;                  //百分比信息

    @ViewInject(R.id.tv_now_pay_money)
    private TextView nowPayMoneyText;                    //实际应付金额数

    @ViewInject(R.id.tv_service_shop_name)
    private TextView serviceShopNameText;                //服务商户名

    /**
     * Made visible only when a stage matches the due stage and the order status is neither 3 nor
     * 4.
     */
    @ViewInject(R.id.tv_pay_msg)
    private TextView payMsgText;

    @ViewInject(R.id.btn_pay_again)
    private Button payAgainButton;          //再次支付

    @ViewInject(R.id.lly_order_pay_again)
    private LinearLayout orderPayAgainLayout;             //再次支付布局

    @ViewInject(R.id.lly_order_ok)
    private LinearLayout orderOkLayout;                 //确认订单布局

    @ViewInject(R.id.view_node)
    private LinearLayout nodeView;

    @ViewInject(R.id.view_once_info)
    private LinearLayout onceInfoLayout;           //一次性付款布局

    @ViewInject(R.id.view_info2)
    private LinearLayout info2Layout;              //分期付款布局

    @ViewInject(R.id.tv_node_name)
    private TextView nodeNameText;               //节点名

    @ViewInject(R.id.tv_node_time)
    private TextView nodeTimeText;        //节点时间

    @ViewInject(R.id.tv_service_shname)
    private TextView serviceShNameText;                   //官方自营标签

    @ViewInject(R.id.view_service_people)
    private LinearLayout servicePeopleLayout;                   //联系店家布局

    @ViewInject(R.id.view_service_phone)
    private LinearLayout servicePhoneLayout;                               //联系商家电话

    @ViewInject(R.id.tv_goods_price_msg)
    private TextView goodsPriceMsgText;                    //商品价格说明

    @ViewInject(R.id.tv_goods_agreement)
    private TextView goodsAgreementText;                      //协议

    @ViewInject(R.id.btn_ok)
    private Button okButton;                         //确认完成

    /**
     * Its label doubles as a mode flag: onClick reads the text to decide between cancelling and
     * finishing the order.
     */
    @ViewInject(R.id.btn_cancel_order)
    private Button cancelOrderButton;               //取消订单

    @ViewInject(R.id.tv_count_down)
    private TextView countDownText;                      //倒计时

    @ViewInject(R.id.img_order_head)
    private ImageView orderHeadImage;                       //订单图像

    @ViewInject(R.id.tv_title)
    private TextView titleText;               //订单标题

    @ViewInject(R.id.tv_price)
    private TextView priceText;               //价格

    @ViewInject(R.id.tv_service_remarks)
    private TextView serviceRemarksText;          //备注

    @ViewInject(R.id.tv_phone)
    private TextView phoneText;                  //电话

    @ViewInject(R.id.tv_create_time)
    private TextView createTimeText;            //创建时间

    @ViewInject(R.id.tv_pay_id)
    private TextView payIdText;                 //交易流水号

    @ViewInject(R.id.tv_pay_type)
    private TextView payTypeText;               //支付方式

    @ViewInject(R.id.tv_pay_time)
    private TextView payTimeText;             //支付时间

    @ViewInject(R.id.tv_total_price)
    private TextView totalPriceText;                  //合计

    @ViewInject(R.id.tv_sf_price_title)
    private TextView sfPriceTitleText;                    //实付类型

    @ViewInject(R.id.tv_sf_price)
    private TextView sfPriceText;                  //实付

    @ViewInject(R.id.tv_price_payable)
    private TextView payablePriceText;                  //应付

    @ViewInject(R.id.iv_question)
    private ImageView questionIcon;              //问号

    /**
     * Stays true unless the reply has no stage list, and is passed as-is to
     * PayAgainActivity.startKnowPay.
     */
    private boolean hasStagePayment = true;         //是否分期

    /**
     * The goods price minus the red packet and activity discounts, rounded to cents. The footer's
     * stage amount and the price popup rows are both computed as percentages of this value.
     */
    private double totalPrice;                     //优惠后总额

    /**
     * Index string of the stage the server reports as due next. It is compared with
     * TextUtils.equals, so a null value matches no stage.
     */
    private String nextStage;

    /**
     * Payment amount of the due stage, copied in showOrderDetails. It becomes payableFund for an
     * unpaid staged order and stays null when no stage matches.
     */
    private String stagePayAmount;

    /**
     * Taken from the launching intent, not from the server reply, and shown as the amount for
     * statuses 1 to 4.
     */
    private String payFund;                //实付金额

    /**
     * Set by whichever status method runs and later handed to PayAgainActivity, so it is null
     * until the details have been shown.
     */
    private String payableFund;                 //实际应付


    /**
     * Null until the detail request succeeds; the click handlers that read order data check it
     * first.
     */
    private OrderDetailsInfo orderInfo;                  //订单详情数据

    /**
     * orderId, nodeId and enterName are read once from the extras that start writes.
     */
    private String orderId;
    private String nodeId;
    private String enterName;

    /**
     * Created only for orders pending payment, and kept so onDestroy can stop it before its
     * onFinish can fire on a closed screen.
     */
    private CountDownTimer countDownTimer;                       //计时器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Binds every ViewInject field. Each init step below reads those views, so this call must
        // stay ahead of them.
        org.xutils.x.view().inject(this);
        initTitleBar();
        // Intent data must be read before loadOrderDetail, which sends orderId in its request.
        initIntentData();
        initListeners();
        // The request is asynchronous, so orderInfo stays null and the views keep their layout
        // defaults until the reply arrives.
        loadOrderDetail();
    }


    private void initTitleBar() {
        // Fills the shared title bar: fixed title text, plus a visible back view that acts like
        // the system back action.
        TextView activityTitle = (TextView) findViewById(R.id.tv_activity_title);           //标题
        //返回键
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        activityTitle.setText("订单详情");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    //入口
    public static void start(Context context, String orderId, String nodeId, String enterName, String payFund) {
        // The four extra keys must match the keys initIntentData reads. payFund is an amount the
        // caller already holds, and it is shown as-is in the later status footers.
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("enterName", enterName);
        intent.putExtra("payFund", payFund);
        context.startActivity(intent);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        nodeId = intent.getStringExtra("nodeId");
        enterName = intent.getStringExtra("enterName");
        payFund = intent.getStringExtra("payFund");

        // enterName is dereferenced without a check, so every caller of start must pass a non-null
        // name. Only names containing the marker text get the official tag and label row.
        if (enterName.contains("务务自营")) {
            serviceShNameText.setVisibility(View.VISIBLE);
            orderLabelLayout.setVisibility(View.VISIBLE);
            serviceShNameText.setText("官方自营");

        } else {
            serviceShNameText.setVisibility(View.GONE);
            orderLabelLayout.setVisibility(View.GONE);
        }
        serviceShopNameText.setText("" + enterName);
    }

    private void initListeners() {
        // Every clickable view routes to this activity's onClick, which dispatches on view id. A
        // new clickable view needs both an entry here and a case there.
        nodeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        payAgainButton.setOnClickListener(this);
        servicePhoneLayout.setOnClickListener(this);
        servicePeopleLayout.setOnClickListener(this);
        goodsAgreementText.setOnClickListener(this);
        goodsPriceMsgText.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        transView.setOnClickListener(this);
    }

    //订单详情的请求
    private void loadOrderDetail() {
        String orderUrl = "https://www.shop-service.example/app/order/detail";
        RequestParams params = new RequestParams(orderUrl);
        // The user id comes from the stored userID preference, and orderId from the intent.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        LogUtil.log("--params--:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.log("--rejson--:" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only code 200 counts as success. Any other code shows the server's message
                    // and leaves orderInfo as it was. Malformed JSON is only printed, and the
                    // screen then keeps its defaults.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // orderInfo is assigned before showOrderDetails runs, so the click
                        // handlers can see it even if rendering stops partway.
                        orderInfo = GsonUtils.getGson().fromJson(data.toString(), OrderDetailsInfo.class);    //订单详情
                        showOrderDetails(orderInfo);
                    } else {
                        ToastUtils.showShortImmediately(OrderDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network error shows a message and cancellations are ignored. The screen keeps its
            // layout defaults and orderInfo stays null.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately(OrderDetailsActivity.this, "获取订单详情失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //显示订单详情
    private void showOrderDetails(OrderDetailsInfo orderInfo) {
        // The whole body sits in one catch-all block. Any exception, such as a goodsPrice that
        // parseDouble rejects, stops filling the screen at that point and leaves the remaining
        // views at their defaults.
        try {
            //显示图像
            com.bumptech.glide.Glide.with(this).load(orderInfo.getThumbnail()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(orderHeadImage);
            //显示标题
            titleText.setText("" + orderInfo.getGoodsName());
            //显示价格
            priceText.setText("￥ " + orderInfo.getGoodsPrice());
            //显示服务需求
            serviceRemarksText.setText("" + orderInfo.getServiceDemand());
            //显示联系人电话
            phoneText.setText("" + orderInfo.getBuyerContact());
            //合计的金额
            totalPriceText.setText("￥" + orderInfo.getGoodsPrice());
            // totalPrice starts at the goods price; the discounts below are subtracted from it
            // before it is rounded.
            totalPrice = Double.parseDouble(orderInfo.getGoodsPrice());
            //创建时间
            createTimeText.setText("" + orderInfo.getCraeteTime());
            //交易流水号
            payIdText.setText("" + orderInfo.getOrderId());
            //支付方式 0为微信支付 1 为支付宝支付
            if ("0".equals(orderInfo.getPayType())) {
                payTypeText.setText("微信");
            } else if ("1".equals(orderInfo.getPayType())) {
                payTypeText.setText("支付宝");
            }
            if (orderInfo.getPayTime() == null || orderInfo.getPayTime().isEmpty()) {
                payTimeText.setText("未支付");
            } else {
                payTimeText.setText("" + orderInfo.getPayTime());
            }

            // goodsTwoClass 5 selects the home-service agreement title. onClick uses the same test
            // to open the matching asset page.
            if (orderInfo.getGoodsTwoClass() == 5) {
                goodsAgreementText.setText("《入户服务协议》");
            } else {
                goodsAgreementText.setText("《商品服务协议》");
            }

            // The node time defaults to the creation time. The tracking block at the end
            // overwrites it when a sub-order exists.
            nodeTimeText.setText(orderInfo.getCraeteTime() + "  ");

            // Each discount is compared with the exact string 0, so a value such as 0.00 still
            // shows its row and subtracts nothing.
            if (!orderInfo.getRedPacketMoney().equals("0")) {//有红包减免
                redPackageLayout.setVisibility(View.VISIBLE);
                redPackageDiscountText.setText("-￥" + orderInfo.getRedPacketMoney());
                totalPrice = totalPrice - Double.parseDouble(orderInfo.getRedPacketMoney());

            }
            if (!orderInfo.getActivityMoney().equals("0")) {
                activityLayout.setVisibility(View.VISIBLE);
                activityDiscountText.setText("-￥" + orderInfo.getActivityMoney());
                totalPrice = totalPrice - Double.parseDouble(orderInfo.getActivityMoney());
            }
            // Rounds to cents. With goods 100.00, red packet 5 and activity 10.5, the total is
            // 84.5; times 100 gives 8450, which rounds to 8450 and divides back to 84.5, shown as
            // ￥84.5.
            totalPrice = Math.round(totalPrice * 100) / 100.0;
            yfPriceText.setText("￥" + totalPrice);

            //遍历分期数据
            if(orderInfo.getStagePayment()!=null&&orderInfo.getStagePayment().size()>0){
                isStagesText.setVisibility(View.VISIBLE);
                nextStage = orderInfo.getNeedPayNextStage();
                yfPriceTitleText.setText("订单应付总额"+"(共"+orderInfo.getStagePayment().size()+"期)");
                // The outer loop walks stage numbers 1..n, and the inner loop finds the entry
                // whose index string equals that number, so rows come out in stage order whatever
                // the list order. With indices 2 then 1, i=0 matches j=1 and i=1 matches j=0. An
                // entry whose index is outside 1..n adds nothing, and a duplicated index adds one
                // row per copy.
                for (int i = 0; i < orderInfo.getStagePayment().size(); i++) {
                    for (int j = 0; j < orderInfo.getStagePayment().size(); j++) {
                        String stage = ""+(i+1);
                        if (stage.equals(orderInfo.getStagePayment().get(j).getIndex())) {
                            // The one-off layout is hidden only inside a match, so it stays
                            // visible if no stage index matches its number.
                            onceInfoLayout.setVisibility(View.GONE);        //隐藏一次性布局
                            // Completed (3) and closed (4) orders never prompt for a further
                            // stage.
                            if(!"3".equals(orderInfo.getOrderStatus())&&!"4".equals(orderInfo.getOrderStatus())){
                                // A null nextStage matches no stage.
                                if(TextUtils.equals(nextStage, orderInfo.getStagePayment().get(j).getIndex())) {
                                    // showPendingPayment later uses this value as payableFund,
                                    // which is why the status switch must come after this loop.
                                    stagePayAmount = "" + orderInfo.getStagePayment().get(j).getPayAmount();//本期支付金额
                                    payMsgText.setVisibility(View.VISIBLE);
                                    payMsgText.setText("您需要进行支付第" + nextStage + "期款项，请立即前往支付！");
                                    orderPayAgainLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            //已支付
                            if ("1".equals(orderInfo.getStagePayment().get(j).getPayStatus())) {
                                View paySuccess = LayoutInflater.from(this).inflate(R.layout.item_order_details_v2, null);
                                TextView tv_pay_title = (TextView) paySuccess.findViewById(R.id.tv_pay_type_title);
                                TextView tv_pay = (TextView) paySuccess.findViewById(R.id.tv_pay_type);
                                TextView tv_time_title = (TextView) paySuccess.findViewById(R.id.tv_pay_time_title);
                                TextView tv_time = (TextView) paySuccess.findViewById(R.id.tv_pay_time);
                                TextView tv_batch_id_title = (TextView) paySuccess.findViewById(R.id.tv_batch_id_title);
                                TextView tv_batch_id = (TextView) paySuccess.findViewById(R.id.tv_batch_id);

                                tv_pay_title.setText("阶段" + (i + 1) + "支付方式");
                                // Any payWay other than 0 is shown as the second method. The
                                // order-level payType above, by contrast, leaves unknown values
                                // blank.
                                if ("0".equals(orderInfo.getStagePayment().get(j).getPayWay())) {
                                    tv_pay.setText("微信");
                                } else {
                                    tv_pay.setText("支付宝");
                                }
                                tv_time_title.setText("阶段" + (i + 1) + "支付时间");
                                tv_time.setText(orderInfo.getStagePayment().get(j).getPayTime() + "");
                                tv_batch_id_title.setText("阶段" + (i + 1) + "交易流水号");
                                tv_batch_id.setText(orderInfo.getStagePayment().get(j).getSerialNum() + "");

                                info2Layout.addView(paySuccess);

                                //已支付金额
                                View view2 = LayoutInflater.from(this).inflate(R.layout.item_order_details_pay_v1, null);
                                TextView tv_which = (TextView) view2.findViewById(R.id.tv_pay);
                                TextView tv_price = (TextView) view2.findViewById(R.id.tv_pay_price);
                                tv_which.setText("已支付第"+(i+1)+"期");
                                tv_price.setText("￥"+orderInfo.getStagePayment().get(j).getPayAmount());

                                payedLayout.addView(view2);

                            }

                        }
                    }
                }
            }else{
                // Without stages, hasStagePayment is cleared, so the pay-again screen is told this
                // is a one-off payment.
                hasStagePayment = false;
                yfPriceTitleText.setText("订单应付总额");
            }
            LogUtil.info("---orderStatus()--"+orderInfo.getOrderStatus());
            //根据订单状态显示
            switch (orderInfo.getOrderStatus()) {
                case "0":       //待支付
                    showPendingPayment(orderInfo);
                    break;
                case "1":       //进行中
                    showConfirmingStatus();
                    break;
                case "2":       //待确认
                    showPendingConfirm();
                    break;
                case "3":       //已完成
                    showCompleted();
                    break;
                case "4":       //已关闭
                    showClosed();
                    break;
            }

            //节点信息
            if (orderInfo.getSubRepairOrderTracking() != null
                    && !"".equals(orderInfo.getSubRepairOrderTracking().getSubRepairOrderId())
                    && orderInfo.getSubRepairOrderTracking().getSubRepairOrderId() != null) {
                nodeNameText.setText("" + orderInfo.getSubRepairOrderTracking().getCurrentStatus());     //当前执行节点
                nodeTimeText.setText(orderInfo.getSubRepairOrderTracking().getServiceFlowTracking().getCompletedTime() + "  ");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //显示未付款的时候
    private void showPendingPayment(OrderDetailsInfo orderInfo) {
        //显示再次支付布局
        orderPayAgainLayout.setVisibility(View.VISIBLE);
        // Pending payment hides the confirm footer and gives the cancel button the cancel text,
        // which onClick checks to route the click to cancelOrder.
        orderOkLayout.setVisibility(View.GONE);
        cancelOrderButton.setText("取消订单");        //关闭订单
        //计算倒计时时间
        long millisInFuture = DateUtil.getRemainingMillis(orderInfo.getCraeteTime());
        //启动倒计时
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time. For example, 3725000 ms is 3725 s: that gives 1 hour
                // with 125 s left over, then 2 minutes and 5 seconds, and each part is passed
                // through FormatUtils.padTwoDigits.
                long millis = millisUntilFinished / 1000;    //剩余总秒数
                int hours = (int) (millis / 3600);           //获取小时
                millis %= 3600;                              //剩余不足1时的秒数
                int minutes = (int) (millis / 60);         //获取分钟
                int seconds = (int) (millis % 60);           //获取秒
                StringBuffer time = new StringBuffer();
                time.append(FormatUtils.padTwoDigits(hours)).append(":").append(FormatUtils.padTwoDigits(minutes)).append(":").append(FormatUtils.padTwoDigits(seconds));
                String strTime = time.toString();
                OrderDetailsActivity.this.countDownText.setText("距订单关闭时间  " + strTime);
            }

            @Override
            public void onFinish() {
                // When the deadline passes, the order list is told to refresh and the screen
                // closes. A remaining time of zero or less makes CountDownTimer call this at once.
                ToastUtils.showShortImmediately("订单已关闭");
                EventBus.getDefault().post(new MessageEvent("refresh_order"));
                finish();

            }
        }.start();
        // Replaces any node name set by earlier steps; the tracking block in showOrderDetails runs
        // after this and may overwrite it again.
        nodeNameText.setText("待支付");  //显示节点名称
        sfPriceTitleText.setText("应付:");

        transView.setVisibility(View.VISIBLE);

        // For a staged order, the amount due is the server amount of the due stage. The strategy
        // row shows the stage percent next to a local figure computed from totalPrice.
        if (orderInfo.getStagePayment() != null && orderInfo.getStagePayment().size() > 0) {
            payableFund = stagePayAmount;
            sfLayout.setVisibility(View.GONE);  //实付布局
            strategyInfoLayout.setVisibility(View.VISIBLE);     //分期信息布局
            strategyInfoText.setText("第"+nextStage+"期共"+orderInfo.getStagePayment().size()+"期");      //分期说明
            yfPriceTitleText.setText("订单应付总额");
            for (int i = 0; i < orderInfo.getStagePayment().size(); i++) {
                if (TextUtils.equals(nextStage, orderInfo.getStagePayment().get(i).getIndex())) {
                    int payPercent = orderInfo.getStagePayment().get(i).getPayPercent();
                    strategyPreText.setText("支付金额" + payPercent + "%");
                    // Takes the percent of the discounted total and rounds it to cents. For
                    // example, 30 percent of 84.5 is 2535 hundredths, shown as ￥25.35. payPercent
                    // is an int but totalPrice is a double, so no integer division occurs.
                    double strategyMoney = Math.round(totalPrice * payPercent / 100 * 100) / 100.0;        //保留2位小数
                    nowPayMoneyText.setText("￥" + strategyMoney);
                }
            }

        } else {        //一次性付款的状况
            // A one-off order owes its full orderFund from the reply.
            payableFund = orderInfo.getOrderFund();
        }

        sfPriceText.setText("￥" + payableFund);
        payablePriceText.setText("应付：￥" + payableFund);
    }

    //显示进行中状态
    private void showConfirmingStatus() {
        // In progress shows the confirm footer and relabels the cancel button, so onClick sends it
        // to finishOrderWithComment instead of cancelOrder.
        orderOkLayout.setVisibility(View.VISIBLE);
        cancelOrderButton.setText("确认完成");
        nodeNameText.setText("进行中");   //显示节点名称
        sfPriceTitleText.setText("实付款:");
        transView.setVisibility(View.VISIBLE);
        // The shown amount is the intent value, not a figure from the order reply.
        payableFund = payFund;
        sfPriceText.setText("￥" + payableFund);
        //分期付款
        if (orderInfo.getStagePayment() != null && orderInfo.getStagePayment().size() > 0){
            for (int i = 0; i < orderInfo.getStagePayment().size(); i++) {
                if (TextUtils.equals(nextStage, orderInfo.getStagePayment().get(i).getIndex())) {
                    // Staged orders show the due stage's server amount; if no stage matches
                    // nextStage, the label keeps its layout text.
                    payablePriceText.setText("应付第"+nextStage+"期：￥" + orderInfo.getStagePayment().get(i).getPayAmount());
                }
            }
        }else{
            payablePriceText.setText("应付" + orderInfo.getOrderFund());
        }
    }

    //显示待确认
    private void showPendingConfirm() {
        // Awaiting confirmation looks like in progress, except that both price labels show the
        // intent's paid amount.
        cancelOrderButton.setText("确认完成");
        orderOkLayout.setVisibility(View.VISIBLE);
        nodeNameText.setText("待确认");  //显示节点名称

        sfPriceTitleText.setText("实付:");
        transView.setVisibility(View.VISIBLE);
        payableFund = payFund;
        sfPriceText.setText("￥" + payableFund);
        payablePriceText.setText("应付：￥" + payableFund);
    }

    private void showCompleted() {
        cancelOrderButton.setText("确认完成");
        // Completed orders hide the confirm footer and the node time; showClosed does the same and
        // differs only in the node name.
        orderOkLayout.setVisibility(View.GONE);
        nodeNameText.setText("已完成");  //显示节点名称
        nodeTimeText.setVisibility(View.GONE);  //隐藏节点时间
        sfPriceTitleText.setText("实付:");
        payableFund = payFund;
        sfPriceText.setText("￥" + payableFund);
        payablePriceText.setText("应付：￥" + payableFund);
    }

    private void showClosed() {
        cancelOrderButton.setText("确认完成");
        // Same footer as showCompleted, with the closed node name.
        orderOkLayout.setVisibility(View.GONE);
        nodeNameText.setText("已关闭");  //显示节点名称
        nodeTimeText.setVisibility(View.GONE);  //隐藏节点时间
        sfPriceTitleText.setText("实付:");
        payableFund = payFund;
        sfPriceText.setText("￥" + payableFund);
        payablePriceText.setText("应付：￥" + payableFund);
    }

    @Override
    public void onClick(View v) {
        // Handlers that read orderInfo return early while it is null, since the detail request may
        // still be pending or may have failed.
        switch (v.getId()) {
            case R.id.iv_question:      //问号
                if (orderInfo == null) {
                    break;
                }
                showPriceDetailPopup();
                break;
            case R.id.view_tran:        //箭头
                // The node page needs both tracking levels. Without either one, the user gets a
                // processing message instead.
                if (orderInfo == null || orderInfo.getSubRepairOrderTracking() == null ||
                        orderInfo.getSubRepairOrderTracking().getServiceFlowTracking() == null) {
                    ToastUtils.showShortImmediately(this, "服务处理中，请稍后...");
                    break;
                }
                Intent intent = new Intent(this, OrderNodeActivity.class);
                intent.putExtra("nodeName", orderInfo.getSubRepairOrderTracking().getCurrentStatus());
                intent.putExtra("nodeDesc", orderInfo.getSubRepairOrderTracking().getServiceFlowTracking().getNodeDesc());
                intent.putExtra("nodeTime", orderInfo.getSubRepairOrderTracking().getServiceFlowTracking().getCompletedTime());
                intent.putExtra("subOrderId", orderInfo.getSubRepairOrderTracking().getSubRepairOrderId());
                startActivity(intent);
                break;

            case R.id.view_service_people:      //联系客服
                if (orderInfo == null) {
                    break;
                }
                // A linkmanId of 1 opens the customer service chat; any other non-empty id opens a
                // private chat with that id. Both receive the shop name and the order.
                String linkman = orderInfo.getLinkmanId();
                if (TextUtils.isEmpty(linkman)) {
                    break;
                }
                if (linkman.equals("1")) {
                    RongYunHelper.startServiceChat(this, linkman, enterName, null, null, orderInfo);
                } else {
                    RongYunHelper.startPrivateChat(this, linkman, enterName, null, null, orderInfo);
                }
                break;

            case R.id.view_service_phone:               //联系客服的电话
                if (orderInfo == null) {
                    break;
                }
                // A linkmanId of 1 dials the fixed service number; otherwise the merchant's
                // contact phone is used, and nothing happens when it is empty. The DIAL action
                // only fills in the dialer, so no call permission is needed.
                if("1".equals(orderInfo.getLinkmanId())){  //呼叫官方客服
                    Intent phoneIntent = new Intent("android.intent.action.DIAL");
                    phoneIntent.setData(Uri.parse("tel:" + "4000000000"));
                    startActivity(phoneIntent);
                }else{//呼叫商家的电话
                    String phone = orderInfo.getContactPhone();
                    if (TextUtils.isEmpty(phone)) {
                        break;
                    }
                    Intent phoneIntent = new Intent("android.intent.action.DIAL");
                    phoneIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(phoneIntent);
                }

                break;
            case R.id.tv_goods_agreement:         //商品服务协议
                if (orderInfo == null) {
                    break;
                }
                // Opens the local asset page that matches the agreement title chosen in
                // showOrderDetails.
                if (orderInfo.getGoodsTwoClass() == 5) {       //入户服务协议
                    UserProtocolActivity.start(this, "", "file:///android_asset/ruhu_xy.html");
                } else {
                    UserProtocolActivity.start(this, "", "file:///android_asset/service_xy.html");
                }
                break;
            case R.id.btn_ok:                   //确认完成
                // Sends the orderId from the intent, not from orderInfo, so this works even before
                // the details load.
                confirmFinishOrder();

                break;
            case R.id.btn_cancel_order:         //取消订单按钮
                // Only showPendingPayment sets the cancel text. In every other status the button
                // finishes the order with a comment step, but only for staged orders, using the
                // first stage's goodsId.
                if (cancelOrderButton.getText().toString().equals("取消订单")) {
                    cancelOrder(orderId);
                } else {
                    if(orderInfo.getStagePayment()!=null&&orderInfo.getStagePayment().size()>0){
                        finishOrderWithComment(orderInfo.getOrderId(), orderInfo.getStagePayment().get(0).getGoodsId(), orderInfo.getPic(), orderInfo.getGoodsName(), orderInfo.getGoodsPrice() + "", enterName); //订单完结评论
                    }
                }
                break;
            case R.id.btn_pay_again:                        //再次支付
                // Passes payableFund and hasStagePayment exactly as the status method that ran
                // left them.
                PayAgainActivity.startKnowPay(this, hasStagePayment, orderId, nodeId, orderInfo.getGoodsName(), payableFund, enterName);

                break;
            default:
                break;
        }
    }

    //显示问号的内容的popup
    private void showPriceDetailPopup() {
        // Builds one row per stage with the same ordered double loop as showOrderDetails. Each row
        // shows the stage percent and that share of totalPrice; for example, 40 percent of 84.5
        // shows ￥33.8.
        View priceDetailPopup = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.item_goods_prices_msg, null);
        LinearLayout view1 = (LinearLayout) priceDetailPopup.findViewById(R.id.view_info1);
        //遍历布局
        if (null != orderInfo.getStagePayment() && orderInfo.getStagePayment().size() > 0) {
            for (int i = 0; i < orderInfo.getStagePayment().size(); i++) {
                for (int j = 0; j < orderInfo.getStagePayment().size(); j++) {
                    if (("" + (i + 1)).equals(orderInfo.getStagePayment().get(j).getIndex())) {
                        View view = LayoutInflater.from(this).inflate(R.layout.item_perent, null);
                        TextView tv_per = (TextView) view.findViewById(R.id.tv_per);
                        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
                        TextView tv_node_name = (TextView) view.findViewById(R.id.tv_node_name);//节点名
                        tv_node_name.setText(orderInfo.getStagePayment().get(j).getNodeName());
                        String index = orderInfo.getStagePayment().get(j).getIndex();
                        int per = orderInfo.getStagePayment().get(j).getPayPercent();
                        tv_msg.setText("第" + index + "期支付金额" + per + "%");
                        double money = Math.round(per * totalPrice / 100 * 100) / 100.0;       //保留2位小数
                        tv_per.setText("￥" + money);
                        view1.addView(view);
                    }
                }
            }
        }

        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // popup closes it.
        PopupWindow popWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setContentView(priceDetailPopup);
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.setOutsideTouchable(true);
        // The width set next comes from the stored width preference, and is 0 when that preference
        // is absent.
        popWindow.setClippingEnabled(true);

        //设置popup的宽度
        popWindow.setWidth(PrefsUtils.getInt(x.app(), "width", 0));
        // The position is computed from the question icon and the popup content, then moved 20 px
        // to the left before showing.
        int[] local = ViewLocationUtils.calculatePopupPosition(questionIcon, priceDetailPopup);
        local[0] = local[0] - 20;
        popWindow.showAtLocation(questionIcon, Gravity.START | Gravity.TOP, local[0], local[1]);

    }

    //订单完成的评论
    private void finishOrderWithComment(String orderId, final String goodsId, final String pic, final String goodsName, final String total, final String enterName) {
        // Posts the finish request. On code 200 it opens the comment screen and broadcasts a
        // refresh, but this screen stays open. Network errors show nothing.
        String url = "https://www.shop-service.example/app/order/finishOrder";
        RequestParams params = new RequestParams(url);
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.log("--jxzrejson:" + jsonData);

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // orderId here is the parameter, taken from orderInfo's order id, not the
                        // intent field.
                        ServiceCommentActivity.start(OrderDetailsActivity.this, goodsId, orderId, pic, goodsName, total, enterName);

                        EventBus.getDefault().post(new MessageEvent("refresh_order"));

                    } else {
                        ToastUtils.showShortImmediately(OrderDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    //确认完成订单
    private void confirmFinishOrder() {
        // Uses the same finish endpoint as finishOrderWithComment but skips the comment step; a
        // network failure shows a toast.
        String oFinishUrl = "https://www.shop-service.example/app/order/finishOrder";
        RequestParams params = new RequestParams(oFinishUrl);
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.log("jxzrejson:" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));

                        Intent intent = new Intent(OrderDetailsActivity.this, MainActivity.class);
                        // CLEAR_TOP finishes every activity above an existing MainActivity in the
                        // task, which closes this screen when MainActivity lies beneath it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else {
                        ToastUtils.showShortImmediately(OrderDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately(OrderDetailsActivity.this, "确认完成订单失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //取消订单
    private void cancelOrder(String orderId) {
        // On code 200 the order list is refreshed and the screen closes. Other codes show the
        // server message, and network errors show nothing.
        String orderCancelUrl = "https://www.shop-service.example/app/order/cancelOrder";
        RequestParams params = new RequestParams(orderCancelUrl);
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonData) {
                LogUtil.log("cancelOrder:" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(OrderDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its onFinish cannot post a refresh or call finish after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
