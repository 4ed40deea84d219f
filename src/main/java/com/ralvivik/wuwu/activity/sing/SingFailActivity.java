/*
 * Shows a failed or cancelled contract. The extras passed to start supply the image, title, phone,
 * cancel reason and contract sign id, and a POST with that id fills in the provider, price, level,
 * start time and cancel time. onCreate injects the views first. initData then reads the extras and
 * wires the listeners, and init starts the request, whose loading view is hidden in onFinished.
 * The phone row opens the dialer, and the button returns to MainActivity as the root of a fresh
 * task.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.entity.SingConfirmEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 签约失败
 */
@ContentView(R.layout.activity_sing_fail)
public class SingFailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_back)
    private LinearLayout viewBack;
    @ViewInject(R.id.tv_activity_title)
    private TextView activityTitle;
    @ViewInject(R.id.btn_sing_fail)
    private Button homeButton;

    @ViewInject(R.id.iv_sing_fail)
    private ImageView statusImage;
    @ViewInject(R.id.tv_sing_fail_title)
    private TextView failTitle;
    /**
     * 联系客服
     */
    @ViewInject(R.id.rl_sing_fail_phone)
    private RelativeLayout phoneLayout;
    /**
     * 取消原因
     */
    @ViewInject(R.id.tv_sing_fail_reason)
    private TextView reasonText;

    @ViewInject(R.id.tv_sing_fail_entername)
    private TextView enterNameText;
    @ViewInject(R.id.tv_sing_fail_levetitle)
    private TextView levelTitleText;
    @ViewInject(R.id.tv_sing_fail_price)
    private TextView priceText;
    @ViewInject(R.id.tv_sing_fail_startdate)
    private TextView startDateText;
    @ViewInject(R.id.tv_sing_fail_enddate)
    private TextView endDateText;

    private SingConfirmEntity.ContractInformationBean contractInformation;
    private String singId, imageUrl, title, phone, contractSignId;
    /**
     * Cancel reason code: 4 shows the landlord-cancelled text, and any other value shows the
     * user-cancelled text.
     */
    private int reason;

    /**
     * Each extra goes under a fixed key that initData reads back. The reason is stored under the
     * key "reson", so both sides must use exactly that key.
     */
    public static void start(Context context, String singId, String imgUrl, String title, String phone, int reason, String contractSignId) {
        Intent intent = new Intent(context, SingFailActivity.class);
        intent.putExtra("singId", singId);
        intent.putExtra("img", imgUrl);
        intent.putExtra("title", title);
        intent.putExtra("phone", phone);
        intent.putExtra("reson", reason);
        intent.putExtra("contractSignId", contractSignId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Views must be injected before initToolbar and initData touch them.
        x.view().inject(this);
        initToolbar();
        initData();
        init();
    }

    private void initToolbar() {
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activityTitle.setText("签约失败");
    }

    private void initData() {
        singId = getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        // When the extra is missing, the default 4 applies and the text reads as a landlord
        // cancellation. For example, start(..., 1, ...) shows the user-cancelled text instead.
        reason = getIntent().getIntExtra("reson", 4);
        contractSignId = getIntent().getStringExtra("contractSignId");
        homeButton.setOnClickListener(this);

        // Glide shows the grey default image while loading and the same image if the load fails.
        Glide.with(SingFailActivity.this).load(imageUrl).placeholder(R.mipmap.img_default_gray).error(R.mipmap.img_default_gray).into(statusImage);

        failTitle.setText(title);
        phoneLayout.setOnClickListener(this);
        if (reason == 4) {
            reasonText.setText("房东已取消签约");
        } else {
            reasonText.setText("您已取消签约");
        }
    }


    private void init() {
        //加载房源合同基本信息
        requestContractInfo();
    }

    /*******************加载合同基本信息****************************/
    private void requestContractInfo() {
        showLoadingDialog(true);
        String url = "https://www.rentapp.example/app/community/rent/getContractMessage";
        RequestParams params = new RequestParams(url);
        params.addParameter("contractSignId", contractSignId);
        LogUtil.log("查询合同详情:" + params.toString());

        // xUtils delivers these callbacks on the main thread, so the views can be set directly
        // inside them.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("查询合同详情--result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when the reply has no code field, and that lands in the
                    // catch with the retry toast. Since the code is read as a string, a 200 sent
                    // as text or as a number both match.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        // The whole reply is parsed a second time, now with Gson into
                        // SingConfirmEntity, to reach the nested contract objects.
                        SingConfirmEntity singConfirmEntity = gson.fromJson(result, SingConfirmEntity.class);
                        if (singConfirmEntity != null) {
                            contractInformation = singConfirmEntity.getContractInformation();
                            SingConfirmEntity.ContractSignBean contractSignBean = singConfirmEntity.getContractSign();
                            SingConfirmEntity.ContractVoBean contractVoBean = singConfirmEntity.getContractVo();

                            // A null sign object in a 200 reply throws here and ends in the
                            // catch, which shows the retry toast. Text views set before the
                            // throw keep their new values.
                            if (contractVoBean != null) {
                                // A missing contractVo only leaves the provider, price and level
                                // at their layout defaults.
                                enterNameText.setText(contractVoBean.getFacilitatorName());
                                // The price is shown after a yuan sign exactly as returned; a
                                // goods price of 1200 reads ￥1200.
                                priceText.setText("￥" + contractVoBean.getGoodsPrice());
                                levelTitleText.setText(contractVoBean.getGoodsViceName());
                            }

                            startDateText.setText("发起时间：" + contractSignBean.getCreateTime());
                            endDateText.setText("取消时间：" + contractSignBean.getCancelTime());
                        }
                    } else {
                        // A non-200 code shows the server's message. If message is absent,
                        // getString throws and the catch shows the generic toast.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
                    LogUtil.log("错误:" + e.toString());
                }
            }

            // Network failures show a toast and are logged; onFinished then hides the loading
            // view. The details stay at their layout defaults.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
                LogUtil.log("错误:" + ex.toString());
            }

            // A cancelled request shows nothing, and onFinished still hides the loading view.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sing_fail_phone:
                // With no phone extra the tap does nothing. ACTION_DIAL only fills in the dialer
                // and places no call itself.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;

            case R.id.btn_sing_fail:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so pressing
                // back in MainActivity does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }


}
