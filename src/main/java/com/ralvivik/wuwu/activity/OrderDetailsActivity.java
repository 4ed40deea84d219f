/*
 * Shows one order's details. initView reads the order id and the fields to pass on from the
 * launching intent; initData then posts the order id and the stored user id, and setData fills the
 * header, price, payment, per-stage and progress views from the parsed OrderDetailsInfo. The
 * parsed result is kept in detailsInfo, which the progress-row click handler reads, so that tap
 * does nothing until the response has arrived. The buttons open the progress page, the dialer, a
 * customer-service chat, the confirmation page to pay the current stage, or send a request that
 * marks the order finished.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.OrderDetailsInfo;
import com.ralvivik.wuwu.entity.OrderInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The ContentView annotation binds the layout, and x.view().inject in onCreate fills the annotated
 * fields, so no view field may be used before that call.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.img_order_head)
    private ImageView img_order_head;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_service_shname)
    private TextView tv_service_shname;
    @ViewInject(R.id.tv_service_remarks)
    private TextView tv_service_remarks;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_total_price)
    private TextView tv_total_price;//商品总额
    @ViewInject(R.id.tv_sf_price)
    private TextView tv_sf_price;//实付总额
    @ViewInject(R.id.tv_sf_price_title)
    private TextView tv_sf_price_title;//当前应付金额标题
    @ViewInject(R.id.tv_yh_price)
    private TextView tv_yh_price;//优惠金额
    @ViewInject(R.id.tv_create_time)
    private TextView tv_create_time;
    @ViewInject(R.id.tv_pay_id)
    private TextView tv_pay_id;
    @ViewInject(R.id.tv_pay_time)
    private TextView tv_pay_time;
    @ViewInject(R.id.tv_pay_type)
    private TextView tv_pay_type;
    @ViewInject(R.id.btn_pay_again)
    private Button btn_pay_again;//立即支付按钮
    @ViewInject(R.id.tv_pay_msg)
    private TextView tv_pay_msg;//支付提示信息


    //分期查询信息
    @ViewInject(R.id.view_info1)
    private LinearLayout view_info1;//阶段信息父布局
    @ViewInject(R.id.view_info2)
    private LinearLayout view_info2;//分期详情
    @ViewInject(R.id.view_once_info)
    private LinearLayout view_once_info;//一次付清布局

    @ViewInject(R.id.view_node)
    private LinearLayout view_node;//节点查询
    @ViewInject(R.id.tv_node_name)
    private TextView tv_node_name;
    @ViewInject(R.id.tv_node_desc)
    private TextView tv_node_desc;
    @ViewInject(R.id.tv_node_time)
    private TextView tv_node_time;


    //服务联系
    @ViewInject(R.id.view_service_people)
    private LinearLayout view_service_people;
    @ViewInject(R.id.view_service_phone)
    private LinearLayout view_service_phone;

    @ViewInject(R.id.btn_ok)
    private Button btn_ok;

    /**
     * Identifies the order for both the detail and the finish requests, and comes only from the
     * launching intent.
     */
    private String orderId;
    /**
     * Defaults to 3 when the intent lacks it, and is only forwarded to the confirmation page.
     */
    private int whereToType;
    private String serviceID;//服务id
    private String goodsName;//商品名称
    private String pic1;//服务主图
    private String enterName;//商家名称
    private String goodsPrice;//商品价格
    /**
     * nodeId and stagePaymentInfo are not read here; the pay button hands them on unchanged.
     */
    private String nodeId;
    private OrderInfo.StagePaymentInfoBean stagePaymentInfo;
    /**
     * Null until the detail request succeeds; it is assigned before setData so the progress-row
     * click can read it.
     */
    private OrderDetailsInfo detailsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initView, which sets text and listeners on the injected views.
        x.view().inject(this);
        initMyToolbar();
        // initView fills orderId from the intent, so it has to come before initData, which sends
        // it.
        initView();
        initData();
    }

    /*
  初始化标题栏
  */
    private void initMyToolbar() {
        final TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        final LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_title.setText("订单详情");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        Intent intent = this.getIntent();
        orderId = intent.getStringExtra("orderId");
        whereToType = intent.getIntExtra("whereToType", 3);
        serviceID = intent.getStringExtra("serviceID");
        LogUtil.info("serviceID:" + serviceID);
        pic1 = intent.getStringExtra("pic1");
        goodsName = intent.getStringExtra("goodsName");
        enterName = intent.getStringExtra("enterName");
        goodsPrice = intent.getStringExtra("goodsPrice");
        nodeId = intent.getStringExtra("nodeId");
        stagePaymentInfo = intent.getParcelableExtra("stagePaymentInfo");


        // Concatenating with an empty string shows the text null, rather than throwing, when the
        // extra is missing.
        tv_service_shname.setText("" + enterName);

        view_node.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        btn_pay_again.setOnClickListener(this);
        view_service_phone.setOnClickListener(this);
        view_service_people.setOnClickListener(this);
    }


    private void initData() {
        LogUtil.info("订单详情:" + orderId);
        String url = "http://api.example:8080/app/order/detail";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Here this is the anonymous callback, so the call goes to the handleResponse
                // defined below.
                this.handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("获取订单详情失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String responseStr) {
                LogUtil.info("@@@@@@rejson:" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    // Only code 200 renders data. Any other code shows the server's message as a
                    // toast, and a malformed body or missing key is only printed.
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Gson maps the data object, and the result is stored in the field before
                        // rendering so later clicks can use it.
                        detailsInfo = GsonUtils.getGson().fromJson(data.toString(), OrderDetailsInfo.class);
                        setData(detailsInfo);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(OrderDetailsInfo info) {
        // The whole body sits in one try, so an exception from any getter or missing nested object
        // stops rendering at that point, keeps the views set so far and skips the rest without
        // telling the user.
        try {
            // goodsName is replaced by the server value, and that is what the pay button forwards;
            // the other forwarded fields keep their intent values.
            goodsName = info.getGoodsName();
            Glide.with(this).load(info.getPic()).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(img_order_head);
            tv_title.setText("" + info.getGoodsName());
            tv_price.setText("￥ " + info.getGoodsPrice());
            tv_service_remarks.setText("" + info.getServiceDemand());
            tv_phone.setText("" + info.getBuyerContact());

            // Total and paid amounts both start as the goods price with zero discount; for an open
            // staged order the stage loop below may replace the paid amount with the current
            // stage's amount.
            tv_total_price.setText("￥" + info.getGoodsPrice());
            tv_sf_price.setText("￥" + info.getGoodsPrice());
            tv_yh_price.setText("-￥0.00");
            tv_create_time.setText("" + info.getCraeteTime());
            tv_pay_id.setText("" + info.getOrderId());
            // payType 0 shows WeChat and 1 shows Alipay; any other value leaves the layout's text
            // unchanged.
            if ("0".equals(info.getPayType())) {
                tv_pay_type.setText("微信");
            } else if ("1".equals(info.getPayType())) {
                tv_pay_type.setText("支付宝");
            }
            tv_pay_time.setText("" + info.getPayTime());
            if (info.getStagePayment() != null && info.getStagePayment().size() > 0) {
                String index = info.getNeedPayNextStage();//当前支付订单
                // i counts stage numbers 1..n, and j searches the list for the entry whose index
                // string equals i+1, so stages appear in numeric order whatever the list order.
                // For example, indexes ["2","1"] render stage 1 from j=1 and then stage 2 from
                // j=0. An entry whose index falls outside 1..n never matches and is not shown.
                for (int i = 0; i < info.getStagePayment().size(); i++) {
                    for (int j = 0; j < info.getStagePayment().size(); j++) {
                        if (("" + (i + 1)).equals(info.getStagePayment().get(j).getIndex())) {
                            // Any matched stage hides the single-payment section.
                            view_once_info.setVisibility(View.GONE);
                            if (!"3".equals(info.getOrderStatus()) && !"4".equals(info.getOrderStatus())) {
                                // The pay prompt and button appear only for the stage whose index
                                // equals needPayNextStage, and only while the order is neither
                                // completed (3) nor closed (4).
                                if (TextUtils.equals(index, info.getStagePayment().get(j).getIndex())) {
                                    tv_sf_price_title.setText("当前应付金额：");
                                    tv_sf_price.setText("￥" + info.getStagePayment().get(j).getPayAmount());
                                    tv_pay_msg.setVisibility(View.VISIBLE);
                                    tv_pay_msg.setText("您需要进行支付第" + index + "期款项，请立即前往支付！");
                                    btn_pay_again.setVisibility(View.VISIBLE);
                                }
                            }
                            // Each matched stage appends one amount row to view_info1, labelled
                            // with its stage number.
                            View view1 = LayoutInflater.from(this).inflate(R.layout.item_order_details_v1, null);
                            TextView tv_v1_title = (TextView) view1.findViewById(R.id.tv_v1_title);
                            TextView tv_v1_content = (TextView) view1.findViewById(R.id.tv_v1_content);
                            tv_v1_title.setText("阶段" + (i + 1) + "支付");
                            tv_v1_content.setText("￥" + info.getStagePayment().get(j).getPayAmount());
                            view_info1.addView(view1);
                            // Method, time and serial-number rows are added only for stages whose
                            // payStatus is 1; payWay 0 shows WeChat and anything else shows
                            // Alipay.
                            if ("1".equals(info.getStagePayment().get(j).getPayStatus())) {
                                View view2 = LayoutInflater.from(this).inflate(R.layout.item_order_details_v2, null);
                                TextView tv_pay_type_title = (TextView) view2.findViewById(R.id.tv_pay_type_title);
                                TextView tv_pay_type = (TextView) view2.findViewById(R.id.tv_pay_type);
                                TextView tv_pay_time_title = (TextView) view2.findViewById(R.id.tv_pay_time_title);
                                TextView tv_pay_time = (TextView) view2.findViewById(R.id.tv_pay_time);
                                TextView tv_batch_id_title = (TextView) view2.findViewById(R.id.tv_batch_id_title);
                                TextView tv_batch_id = (TextView) view2.findViewById(R.id.tv_batch_id);
                                tv_pay_type_title.setText("阶段" + (i + 1) + "支付方式");
                                if ("0".equals(info.getStagePayment().get(j).getPayWay())) {
                                    tv_pay_type.setText("微信");
                                } else {
                                    tv_pay_type.setText("支付宝");
                                }
                                tv_pay_time_title.setText("阶段" + (i + 1) + "支付时间");
                                tv_pay_time.setText("" + info.getStagePayment().get(j).getPayTime());
                                tv_batch_id_title.setText("阶段" + (i + 1) + "交易流水号");
                                tv_batch_id.setText("" + info.getStagePayment().get(j).getSerialNum());
                                view_info2.addView(view2);
                            }

                        }
                    }
                }
            }

            // The completion button is shown only for in-progress (1) and awaiting-confirmation
            // (2) orders; every other status hides it.
            switch (info.getOrderStatus()) {
                case "0":// 待支付
                    btn_ok.setVisibility(View.GONE);
                    break;
                case "1":// 进行中
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                case "2":// 待确认
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                case "3":// 已完成
                    btn_ok.setVisibility(View.GONE);
                    break;
                case "4":// 已关闭
                    btn_ok.setVisibility(View.GONE);
                    break;
                default:
                    btn_ok.setVisibility(View.GONE);
                    break;
            }
            // With no tracking object, the progress row keeps whatever state the layout gives it.
            if (info.getSubRepairOrderTracking() != null) {
                // A non-empty sub-order id means tracking data exists. The row then shows its
                // current status, the latest node description and the completion time, and it
                // stays clickable for the progress page.
                if (!"".equals(info.getSubRepairOrderTracking().getSubRepairOrderId()) && info.getSubRepairOrderTracking().getSubRepairOrderId() != null) {
                    tv_node_name.setText("" + info.getSubRepairOrderTracking().getCurrentStatus());
                    tv_node_desc.setText("" + info.getSubRepairOrderTracking().getServiceFlowTracking().getNodeDesc());
                    tv_node_time.setText(info.getSubRepairOrderTracking().getServiceFlowTracking().getCompletedTime() + "  ");
                    view_node.setVisibility(View.VISIBLE);
                } else {
                    // Without a sub-order id, the row shows the order status name, a pending
                    // description and the creation time. setClickable(false) runs after the
                    // listener was attached, so taps are ignored even though onClick's null check
                    // would pass here.
                    view_node.setVisibility(View.VISIBLE);
                    // An unknown status leaves the node name as it was.
                    switch (info.getOrderStatus()
                            ) {
                        case "0":// 待支付
                            tv_node_name.setText("待支付");
                            break;
                        case "1":// 进行中
                            tv_node_name.setText("进行中");
                            break;
                        case "2":// 待确认
                            tv_node_name.setText("待确认");
                            break;
                        case "3":// 已完成
                            tv_node_name.setText("已完成");
                            break;
                        case "4":// 已关闭
                            tv_node_name.setText("已关闭");
                            break;
                        default:
                            break;
                    }
                    tv_node_desc.setText("待处理");
                    tv_node_time.setText(info.getCraeteTime() + "  ");
                    view_node.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_node:
                // Returns on taps made before the detail response arrives, or when no tracking
                // object came back.
                if (detailsInfo == null || detailsInfo.getSubRepairOrderTracking() == null) {
                    return;
                }
                Intent intent = new Intent(OrderDetailsActivity.this, OrderNodeActivity.class);
                intent.putExtra("nodeName", detailsInfo.getSubRepairOrderTracking().getCurrentStatus());
                intent.putExtra("nodeDesc", detailsInfo.getSubRepairOrderTracking().getServiceFlowTracking().getNodeDesc());
                intent.putExtra("nodeTime", detailsInfo.getSubRepairOrderTracking().getServiceFlowTracking().getCompletedTime());
                // The progress page posts subOrderId to load its node list; the other three extras
                // only fill its header.
                intent.putExtra("subOrderId", detailsInfo.getSubRepairOrderTracking().getSubRepairOrderId());
                startActivity(intent);
                break;
            case R.id.view_service_phone:
                Intent data = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                data.setData(Uri.parse("tel:400-0000-000"));
                startActivity(data);
                break;
            case R.id.view_service_people:
                goSevicePage();
                break;
            case R.id.btn_pay_again:// 立即支付，需要跳转到订单确认页面
                Intent intent2 = new Intent(this, OrderConfirmActivity.class);
                intent2.putExtra("whereToType", whereToType);
                intent2.putExtra("serviceID", serviceID);
                intent2.putExtra("pic1", pic1);
                intent2.putExtra("goodsName", goodsName);
                intent2.putExtra("enterName", enterName);
                intent2.putExtra("goodsPrice", goodsPrice);
                intent2.putExtra("orderId", orderId);
                intent2.putExtra("nodeId", nodeId);
                // The cast selects the Parcelable overload of putExtra.
                intent2.putExtra("stagePaymentInfo", (Parcelable) stagePaymentInfo);
                startActivity(intent2);
                break;
            case R.id.btn_ok:
                finishOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 客服联系
     */
    public void goSevicePage() {
        // The customer-service account is preferred and the group-admin account is the fallback;
        // if both are empty, nothing happens.
        String serviceAccount = UserInfoStore.getCustomerServiceAccount(this);
        String groupAdminAccount = UserInfoStore.getGroupAdminAccount(this);
        LogUtil.log("---serviceAccount--" + serviceAccount + "--groupAdminAccount--" + groupAdminAccount);
        if (!TextUtils.isEmpty(serviceAccount) || !TextUtils.isEmpty(groupAdminAccount)) {
            EServiceContact contact = new EServiceContact(!TextUtils.isEmpty(serviceAccount) ? serviceAccount : groupAdminAccount);
            // The IM kit is obtained for the stored BC user id, so a chat opens only when that id
            // is present; otherwise the tap has no effect.
            if (!TextUtils.isEmpty(UserInfoStore.getBcUserId(this))) {
                YWIMKit ywimKit = YWAPI.getIMKitInstance(UserInfoStore.getBcUserId(this), "YOUR_APP_KEY");
                startActivity(ywimKit.getChattingActivityIntent(contact));
            }
        }
    }

    // 确认完成订单
    private void finishOrder() {
        String url = "http://api.example:8080/app/order/finishOrder";
        RequestParams params = new RequestParams(url);
        // Unlike the detail request, this endpoint receives the stored user id as buyerId.
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("确认完成订单失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String responseStr) {
                LogUtil.info("jxzrejson:" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    // Only a 200 code posts the refresh_order event and closes this screen;
                    // otherwise the server message is shown and the page stays open.
                    if (code == 200) {
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                        // 成功了要刷新上一页的数据
                        onBackPressed();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
