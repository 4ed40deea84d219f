/*
 * Shows a rental contract that is waiting for the renter's signature, and lets the user sign it,
 * view it or cancel it. onCreate registers with EventBus, binds the views, reads the launch
 * extras, draws the fixed progress display, and then requests the contract details. That reply
 * fills contractInfo and contractSign. The cancel, view-contract and sign actions check
 * contractSign and do nothing while it is null. Cancelling goes through a confirm dialog and then
 * cancelContract, which opens SingCanleActivity on success. A "sing_state" event triggers
 * checkSignStatus, and a "400" reply closes the screen. onDestroy undoes the EventBus
 * registration.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.SingConfirmEntity;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout, and the ViewInject fields stay null until x.view().inject runs in
 * onCreate.
 */
@ContentView(R.layout.activity_sing_confirm)
public class SingConfirmActivity extends BaseActivity
        implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.view_right)
    private LinearLayout rightView;

    @ViewInject(R.id.tv_right)
    private TextView rightText;

    @ViewInject(R.id.iv_sing_apply_goods)
    private ImageView goodsImage;

    @ViewInject(R.id.tv_sing_apply_goods_title)
    private TextView goodsTitleView;

    @ViewInject(R.id.rl_sing_apply_goods_phone)
    private RelativeLayout phoneLayout;

    @ViewInject(R.id.rb_sing_process_line_one)
    private RadioButton processOneRadio;

    @ViewInject(R.id.rb_sing_process_line_two)
    private RadioButton processTwoRadio;

    @ViewInject(R.id.rb_sing_process_line_three)
    private RadioButton processThreeRadio;

    @ViewInject(R.id.view_sing_process_one)
    private View processOneLine;

    @ViewInject(R.id.view_sing_process_two)
    private View processTwoLine;

    @ViewInject(R.id.tv_sing_confirm_ht)
    private TextView contractLink;

    @ViewInject(R.id.btn_sing_confirm)
    private Button confirmButton;

    @ViewInject(R.id.tv_sing_confirm_name_yi)
    private TextView nameYiView;

    @ViewInject(R.id.tv_sing_confirm_idcard_yi)
    private TextView idCardYiView;

    @ViewInject(R.id.tv_sing_confirm_phone_yi)
    private TextView phoneYiView;

    @ViewInject(R.id.tv_sing_confirm_name_jia)
    private TextView nameJiaView;

    @ViewInject(R.id.tv_sing_confirm_idcard_jia)
    private TextView idCardJiaView;

    @ViewInject(R.id.tv_sing_confirm_phone_jia)
    private TextView phoneJiaView;

    @ViewInject(R.id.tv_sing_confirm_address)
    private TextView addressView;

    @ViewInject(R.id.tv_sing_confirm_money)
    private TextView moneyView;

    @ViewInject(R.id.tv_sing_confirm_startdate)
    private TextView startDateView;

    @ViewInject(R.id.tv_sing_confirm_enddate)
    private TextView endDateView;

    @ViewInject(R.id.tv_sing_confirm_paystyle)
    private TextView payStyleView;

    @ViewInject(R.id.tv_sing_confirm_hire)
    private TextView hireView;

    @ViewInject(R.id.tv_sing_confirm_watefree)
    private TextView waterFeeView;

    @ViewInject(R.id.tv_sing_confirm_electricfree)
    private TextView electricFeeView;

    @ViewInject(R.id.tv_sing_confirm_gasfree)
    private TextView gasFeeView;

    @ViewInject(R.id.tv_sing_confirm_internetfree)
    private TextView internetFeeView;

    @ViewInject(R.id.tv_sing_confirm_carfree)
    private TextView carFeeView;

    @ViewInject(R.id.tv_sing_confirm_hygienismfree)
    private TextView hygienismFeeView;

    @ViewInject(R.id.tv_sing_confirm_propertyfree)
    private TextView propertyFeeView;

    @ViewInject(R.id.tv_sing_confirm_equipment)
    private TextView equipmentView;

    /**
     * Kept as a field so the click handlers inside the dialog's own view can dismiss it.
     * builder.show assigns it before any of those buttons can be tapped.
     */
    private AlertDialog cancelDialog;

    /**
     * Launch extras, shown on this screen and forwarded to SingCanleActivity if the contract is
     * cancelled.
     */
    private String singId;
    private String imageUrl;
    private String title;
    private String phone;

    private String contractSignId;

    /**
     * Both stay null until requestContractInfo gets a "200" reply whose entity carries non-null
     * values for them.
     */
    private SingConfirmEntity.ContractInformationBean contractInfo;
    private SingConfirmEntity.ContractSignBean contractSign;


    /**
     * The extra keys must match initData; imageUrl travels under "img".
     */
    public static void start(
            Context context,
            String singId,
            String imageUrl,
            String title,
            String phone,
            String contractSignId
    ) {
        Intent intent = new Intent(context, SingConfirmActivity.class);
        intent.putExtra("singId", singId);
        intent.putExtra("img", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("phone", phone);
        intent.putExtra("contractSignId", contractSignId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(SingConfirmActivity.this, "#ffffff");
        // Registered here and unregistered in onDestroy, so "sing_state" events reach this screen
        // for its whole life, even while another screen is in front of it.
        EventBus.getDefault().register(SingConfirmActivity.this);
        x.view().inject(SingConfirmActivity.this);
        initViews();
        initData();
        loadData();
    }

    private void initViews() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });
        titleView.setText("签约申请");
        rightView.setVisibility(View.VISIBLE);
        rightText.setText("取消签约");
        rightText.setTextColor(Color.parseColor("#111111"));
        // Sets the size in raw pixels, converted from 40 dp.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FormatUtils.dpToPx(SingConfirmActivity.this, 40));
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SingConfirmActivity.this);

                LayoutInflater inflater = LayoutInflater.from(SingConfirmActivity.this);
                // Reuses a generic two-button dialog layout: the left text becomes the
                // cancel-contract action and the right text becomes "continue signing".
                View dialogView = inflater.inflate(R.layout.alt_live_card_photo, null);

                TextView messageText = (TextView) dialogView.findViewById(R.id.tv_alt_live_card_photo);
                TextView cancelText = (TextView) dialogView.findViewById(R.id.tv_alt_live_card_photo_canle);
                TextView okText = (TextView) dialogView.findViewById(R.id.tv_alt_live_card_photo_ok);

                messageText.setText("一旦脱离平台交易，平台将无法保证您的交易安全!");
                cancelText.setText("取消签约");
                cancelText.setTextColor(Color.parseColor("#cccccc"));
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the details have not loaded, tapping cancel does nothing and the
                        // dialog stays open.
                        if (contractSign != null) {
                            String contractCode = contractSign.getContractCode();
                            cancelContract(contractCode);
                            cancelDialog.dismiss();
                        }
                    }
                });

                okText.setText("继续签约");
                okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelDialog.dismiss();
                    }
                });

                builder.setView(dialogView);
                cancelDialog = builder.show();
                // Set after show, so that tapping outside the dialog cannot close it and only its
                // two buttons do.
                cancelDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * On success this only starts SingCanleActivity and stays open underneath it, so leaving that
     * screen by back returns here and posts "sing_state".
     */
    private void cancelContract(String contractCode) {
        showLoadingDialog(true);
        HttpUtil.getInstance().cancelContract(contractCode, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("取消签约失败!");
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The reply code is compared as a string; a missing key throws, and the catch
                    // shows the failure toast.
                    if ("200".equals(obj.getString("code"))) {
                        SingCanleActivity.start(
                                SingConfirmActivity.this,
                                singId,
                                imageUrl,
                                title,
                                phone,
                                contractCode,
                                contractSignId
                        );
                    } else {
                        ToastUtils.showShortImmediately(obj.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShortImmediately("取消签约失败!");
                    LogUtil.log("报错:" + e.toString());
                }
            }
        });
    }

    private void initData() {
        singId = getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        contractSignId = getIntent().getStringExtra("contractSignId");

        Glide.with(SingConfirmActivity.this)
                .load(imageUrl)
                .placeholder(R.mipmap.icon_detail_shop)
                .error(R.mipmap.icon_detail_shop)
                .into(goodsImage);
        goodsTitleView.setText(title);

        phoneLayout.setOnClickListener(this);

        // All three steps are checked and both connecting lines are coloured, so the progress
        // display always shows its last stage on this screen.
        processOneRadio.setChecked(true);
        processTwoRadio.setChecked(true);
        processThreeRadio.setChecked(true);

        processOneLine.setBackgroundColor(Color.parseColor("#F8C814"));
        processTwoLine.setBackgroundColor(Color.parseColor("#F8C814"));

        SpannableString span = new SpannableString("点击查看《广州住房租赁合同》");
        // The span runs from index 4 to the end, which colours only the bracketed contract name
        // and leaves the leading four characters in the default colour.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C814")), 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contractLink.setText(span);
        contractLink.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
    }

    private void loadData() {
        requestContractInfo();
    }

    /**
     * Shows a loading dialog that onFinished hides on every outcome. The reply handler fills the
     * views only when both beans parse non-null.
     */
    private void requestContractInfo() {
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.rental.example/app/community/rent/getContractMessage");
        params.addParameter("contractSignId", contractSignId);
        LogUtil.log("查询合同详情:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleContractResponse(result);
            }

            private void handleContractResponse(String result) {
                LogUtil.log("查询合同详情--result:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing "code" key throws a JSONException, which the catch turns into the
                    // failure toast.
                    if (obj.getString("code").equals("200")) {
                        SingConfirmEntity entity = new Gson().fromJson(result, SingConfirmEntity.class);
                        if (entity != null) {
                            contractInfo = entity.getContractInformation();
                            contractSign = entity.getContractSign();
                            // If either bean is missing, nothing is filled, and the actions that
                            // need contractSign stay inert, with no message shown.
                            if (contractInfo != null && contractSign != null) {
                                fillContractInfo();
                            }
                        }
                    } else {
                        ToastUtils.showShortImmediately(obj.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
                    LogUtil.log("错误:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Called only after both beans are non-null. Views named with Yi get the renter getters and
     * views named with Jia get the landlord getters. Each ID number keeps its first 6 characters
     * and everything from index 14 on, so an 18-character number shows as 6 characters, then
     * "****", then the last 4. A number shorter than 14 characters throws here; that throw reaches
     * the try in handleContractResponse, which shows the failure toast and leaves the later fields
     * unfilled.
     */
    private void fillContractInfo() {
        nameYiView.setText("姓名：" + contractInfo.getRenterName());
        if (!TextUtils.isEmpty(contractInfo.getRenterCard())) {
            idCardYiView.setText("身份证号：" + contractInfo.getRenterCard().substring(0, 6)
                    + "****" +
                    contractInfo.getRenterCard().substring(14, contractInfo.getRenterCard().length()));
        }
        phoneYiView.setText("手机号码：" + contractInfo.getRenterPhone());

        nameJiaView.setText("姓名：" + contractInfo.getLandlordName());
        if (!TextUtils.isEmpty(contractInfo.getLandlordCard())) {
            idCardJiaView.setText("身份证号：" + contractInfo.getLandlordCard().substring(0, 6)
                    + "****"
                    + contractInfo.getLandlordCard().substring(14, contractInfo.getLandlordCard().length()));
        }
        phoneJiaView.setText("手机号码：" + contractInfo.getLandlordPhone());

        addressView.setText(contractInfo.getHouseAddress());

        moneyView.setText("房屋租金：" + contractInfo.getHire());
        startDateView.setText("租赁开始时间：" + contractInfo.getStartTime());
        endDateView.setText("租赁结束时间：" + contractInfo.getEndTime());

        payStyleView.setText("租金缴纳方式：" + contractInfo.getPayStyle());
        hireView.setText("缴纳押金：" + contractInfo.getCash());

        waterFeeView.setText("水费：" + contractInfo.getWaterFee());
        electricFeeView.setText("电费：" + contractInfo.getElectricFee());
        gasFeeView.setText("燃气费：" + contractInfo.getGasFee());
        internetFeeView.setText("宽带费：" + contractInfo.getInternetFee());
        carFeeView.setText("车位费：" + contractInfo.getCarPositionFee());
        hygienismFeeView.setText("卫生费：" + contractInfo.getHygienismFee());
        propertyFeeView.setText("物业费：" + contractInfo.getHygienismFee());

        // The comma list is rebuilt with eight spaces after every item, trailing ones included;
        // "bed,desk" becomes "bed        desk        ". A null or empty value leaves the view as
        // it was.
        String equip = contractInfo.getEquipment();
        if (!TextUtils.isEmpty(equip)) {
            String[] items = equip.split(",");
            String result = "";
            for (int i = 0; i < items.length; i++) {
                result = result + items[i] + "        ";
            }
            equipmentView.setText(result);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sing_apply_goods_phone: {
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; an empty phone does nothing.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_sing_confirm_ht: {
                if (contractSign != null) {
                    // Passes the contract's code and URL to the viewer, so this does nothing until
                    // the details have loaded.
                    LeaseContractActivity.start(
                            SingConfirmActivity.this,
                            contractSign.getContractCode(),
                            contractSign.getContractUrl()
                    );
                }
                break;
            }
            case R.id.btn_sing_confirm: {
                if (contractSign != null) {
                    // The renter's signing URL from the details reply is passed to WebSingActivity
                    // under the "link" extra.
                    String url = contractSign.getRenterSignUrl();
                    LogUtil.log("签名链接:"+url);
                    Intent intent = new Intent(SingConfirmActivity.this, WebSingActivity.class);
                    intent.putExtra("link", url);
                    startActivity(intent);

                }
                break;
            }
        }
    }

    /**
     * Delivered on the main thread; every message other than "sing_state" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case "sing_state": {
                checkSignStatus();
                break;
            }
        }
    }

    /**
     * Queries the status using the stored "userID" preference and the contract's goodsId. A "400"
     * code is treated as signing finished and closes the screen; any other code, error or parse
     * failure leaves the screen unchanged and silent. No loading dialog is shown, so onFinished
     * has nothing to hide.
     */
    private void checkSignStatus() {
        RequestParams params = new RequestParams("https://www.rental.example/app/community/rent/getContractStatus");
        params.addParameter("renterId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("goodsId", contractSign.getGoodsId());
        LogUtil.log("签约状态值:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleStatusResponse(result);
            }

            private void handleStatusResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("400")) {
                        ToastUtils.showShortImmediately("签约完成!");
                        finish();
                    }
                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                }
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
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when this screen is still registered, pairing with the register call in
        // onCreate.
        if (EventBus.getDefault().isRegistered(SingConfirmActivity.this)) {
            EventBus.getDefault().unregister(SingConfirmActivity.this);
        }
    }
}
