/*
 * Shows the details of one signed contract. The static open helper packs the item and contract
 * identifiers into the intent, and onCreate reads them, wires the fixed parts of the screen, then
 * posts the contract sign id to the server. The response is parsed with Gson into three fields
 * that drive both the rendered text and the two contract actions: viewing the contract and mailing
 * it. The mail flow goes through a dialog kept in a field, so the network callback can close it on
 * success. The actions that rely on the contract sign record do nothing, or show a failure toast,
 * until the detail request has filled it.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.livecard.LiveCardHandleActivity;
import com.ralvivik.wuwu.activity.livecard.LiveRegistrationActivity;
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

@ContentView(R.layout.activity_sing_me_details)
public class SingMeDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 签约标识
     */
    private String singId;
    /**
     * 商品图片
     */
    private String imageUrl;
    /**
     * 商品标题
     */
    private String title;
    /**
     * 联系方式
     */
    private String phone;
    /**
     * 合同标识
     */
    private String contractSignId;
    /**
     * 合同详情
     */
    private SingConfirmEntity.ContractInformationBean contractInformation;
    /**
     * 合同签署信息
     */
    private SingConfirmEntity.ContractSignBean contractSign;
    /**
     * 合同信息（含合同金额）
     */
    private SingConfirmEntity.ContractVoBean contractVo;

    /**
     * Holds the email dialog opened from the save button. The delete icon and a successful send
     * both dismiss it through this reference. It is always assigned before either can fire,
     * because those listeners only run after builder.show() has returned.
     */
    private AlertDialog dialog;

    @ViewInject(R.id.tv_activity_title)
    private TextView titleText;
    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    //签约进度View
    @ViewInject(R.id.view_sing_process_one)
    private View processOneView;
    @ViewInject(R.id.view_sing_process_two)
    private View processTwoView;
    @ViewInject(R.id.view_sing_process_three)
    private View processThreeView;
    @ViewInject(R.id.rb_sing_process_line_one)
    private RadioButton processLineOneRadio;
    @ViewInject(R.id.rb_sing_process_line_two)
    private RadioButton processLineTwoRadio;
    @ViewInject(R.id.rb_sing_process_line_three)
    private RadioButton processLineThreeRadio;
    @ViewInject(R.id.rb_sing_process_line_four)
    private RadioButton processLineFourRadio;
    @ViewInject(R.id.ll_livecard_registration)
    private LinearLayout liveCardRegistrationLayout;
    @ViewInject(R.id.ll_livecard_handle)
    private LinearLayout liveCardHandleLayout;

    @ViewInject(R.id.iv_sing_apply_goods)
    private ImageView applyGoodsImage;
    @ViewInject(R.id.tv_sing_apply_goods_title)
    private TextView applyGoodsTitle;
    @ViewInject(R.id.rl_sing_apply_goods_phone)
    private RelativeLayout applyGoodsPhoneLayout;
    //合同确认详情
    @ViewInject(R.id.tv_sing_confirm_address)
    private TextView confirmAddress;
    @ViewInject(R.id.tv_sing_confirm_money)
    private TextView confirmMoney;
    @ViewInject(R.id.tv_sing_confirm_startdate)
    private TextView confirmStartDate;
    @ViewInject(R.id.tv_sing_confirm_enddate)
    private TextView confirmEndDate;
    //合同Me详情
    @ViewInject(R.id.tv_sing_me_details_htbh)
    private TextView contractCodeView;
    @ViewInject(R.id.tv_sing_me_details_htmc)
    private TextView contractNameView;
    @ViewInject(R.id.tv_sing_me_details_htje)
    private TextView contractMoneyView;
    @ViewInject(R.id.tv_sing_me_details_qyzt)
    private TextView signStatusView;
    @ViewInject(R.id.tv_sing_me_details_fqsj)
    private TextView createTimeView;
    @ViewInject(R.id.tv_sing_me_details_qssj)
    private TextView signTimeView;

    @ViewInject(R.id.btn_sing_me_details_look)
    private Button lookContractButton;
    @ViewInject(R.id.btn_sing_me_details_save)
    private Button saveEmailButton;

    /**
     * Puts all five values as string extras under keys that initData reads back by the same names,
     * so renaming a key on one side leaves the matching field null on the other.
     */
    public static void open(Context context, String singId, String img, String title, String phone, String contractSignId) {
        Intent intent = new Intent(context, SingMeDetailsActivity.class);
        intent.putExtra("singId", singId);
        intent.putExtra("img", img);
        intent.putExtra("title", title);
        intent.putExtra("phone", phone);
        intent.putExtra("contractSignId", contractSignId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must run before initToolbar and initData, because every @ViewInject field is
        // null until then; the layout itself comes from the @ContentView annotation on the class.
        x.view().inject(SingMeDetailsActivity.this);
        initToolbar();
        initData();
        // loadData comes last because the request reads contractSignId, which initData sets from
        // the intent.
        loadData();
    }

    /**
     * 设置头部
     */
    private void initToolbar() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText("签约申请");
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        singId = getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        contractSignId = getIntent().getStringExtra("contractSignId");

        // All three progress segments here and all four radio markers below are set
        // unconditionally, so the tracker always shows the final stage; nothing from the server
        // response changes it.
        processOneView.setBackgroundColor(Color.parseColor("#F8C814"));
        processTwoView.setBackgroundColor(Color.parseColor("#F8C814"));
        processThreeView.setBackgroundColor(Color.parseColor("#F8C814"));
        //设置物品信息
        Glide.with(SingMeDetailsActivity.this).load(imageUrl).placeholder(R.mipmap.icon_detail_shop).error(R.mipmap.icon_detail_shop).into(applyGoodsImage);
        applyGoodsTitle.setText(title);
        applyGoodsPhoneLayout.setOnClickListener(this);
        //设置进度
        processLineOneRadio.setChecked(true);
        processLineTwoRadio.setChecked(true);
        processLineThreeRadio.setChecked(true);
        processLineFourRadio.setChecked(true);

        liveCardRegistrationLayout.setOnClickListener(this);
        liveCardHandleLayout.setOnClickListener(this);

        lookContractButton.setOnClickListener(this);
        saveEmailButton.setOnClickListener(this);
    }

    /**
     * 请求服务器数据
     */
    private void loadData() {
        requestContractDetail();
    }

    /**
     * 请求合同详情
     */
    private void requestContractDetail() {
        // The loading dialog is closed in onFinished rather than in onSuccess or onError, so it
        // goes away on every outcome, including cancellation.
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://api.example/app/community/rent/getContractMessage");
        params.addParameter("contractSignId", contractSignId);
        LogUtil.log("查询合同详情:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                LogUtil.log("查询合同详情--result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The JSONObject constructor throws on non-JSON text and getString throws when
                    // "code" is missing. Both land in the catch below, which shows the generic
                    // failure toast instead of crashing.
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        // The whole body is parsed a second time, by Gson, into the entity. All
                        // three parts are stored even when the view is not updated, so the buttons
                        // can still use contractSign.
                        SingConfirmEntity entity = new Gson().fromJson(result, SingConfirmEntity.class);
                        if (null != entity) {
                            contractInformation = entity.getContractInformation();
                            contractSign = entity.getContractSign();
                            contractVo = entity.getContractVo();
                            // Rendering needs both contractInformation and contractSign, since
                            // showContractInfo dereferences both; contractVo is optional and is
                            // checked there instead.
                            if (contractInformation != null && contractSign != null) {
                                showContractInfo();//显示合同信息
                            }
                        }
                    } else {
                        // Any other code shows the server's "message" field; if that key is
                        // absent, the resulting exception goes to the catch.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (Exception ex) {
                    ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
                    LogUtil.log("错误:" + ex.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP failures arrive here instead of in handleResponse. They get the
                // same toast, and the contract fields keep whatever values they had.
                ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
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

    /**
     * Fills the confirmation block and the contract block from the parsed response, and callers
     * must ensure contractInformation and contractSign are non-null. The status line is fixed
     * text, not a server value, and the amount line keeps its layout text when contractVo is
     * absent. Because the labels are joined by string concatenation, a null getter value shows up
     * as the text "null".
     */
    private void showContractInfo() {
        confirmAddress.setText(contractInformation.getHouseAddress());
        confirmMoney.setText("房屋租金：" + contractInformation.getHire());
        confirmStartDate.setText("租赁开始时间：" + contractInformation.getStartTime());
        confirmEndDate.setText("租赁结束时间：" + contractInformation.getEndTime());

        contractCodeView.setText(contractInformation.getContractCode());
        contractNameView.setText("合同名称：" + contractInformation.getContractName());
        if (contractVo != null) {
            contractMoneyView.setText("合同金额：" + contractVo.getContractMoney());
        }
        signStatusView.setText("签约状态：签署成功");
        createTimeView.setText("发起时间：" + contractSign.getCreateTime());
        signTimeView.setText("签署时间：" + contractSign.getSignTime());
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks for every view registered in initData; an id with no case, such as the
        // phone layout's, does nothing.
        switch (view.getId()) {
            case R.id.ll_livecard_registration:
                LiveRegistrationActivity.start(SingMeDetailsActivity.this);
                break;
            case R.id.ll_livecard_handle:
                LiveCardHandleActivity.start(SingMeDetailsActivity.this);
                break;
            case R.id.btn_sing_me_details_look:
                // Until the detail request has succeeded, contractSign is null and the button
                // silently does nothing. The contract code and URL passed on come from the sign
                // record, not from contractInformation.
                if (contractSign != null) {
                    LeaseContractActivity.start(SingMeDetailsActivity.this, contractSign.getContractCode(), contractSign.getContractUrl());
                }
                break;
            case R.id.btn_sing_me_details_save:
                // A fresh dialog view is inflated on each tap, so text typed into an earlier
                // dialog is not kept.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SingMeDetailsActivity.this);
                View emailView = LayoutInflater.from(SingMeDetailsActivity.this).inflate(R.layout.alt_lease_contract, null);
                ImageView emailDeleteView = (ImageView) emailView.findViewById(R.id.iv_alt_lease_contract_del);
                final EditText emailEdit = (EditText) emailView.findViewById(R.id.et_alt_lease_contract);
                Button emailButton = (Button) emailView.findViewById(R.id.btn_alt_lease_contract);
                emailDeleteView.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                emailButton.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        String emailStr = emailEdit.getText().toString().trim();
                        // The input is trimmed before the empty check, so whitespace-only input is
                        // rejected locally. Any format check beyond that is left to the server,
                        // which answers with code 102.
                        if (TextUtils.isEmpty(emailStr)) {
                            ToastUtils.showShortImmediately("请输入邮箱");
                            return;
                        }
                        sendContractByEmail(emailStr);
                    }
                });
                builder.setView(emailView);
                dialog = builder.show();
                // Touching outside does not close the dialog. It closes through the delete icon, a
                // successful send, or the back key, since the dialog stays cancelable.
                dialog.setCanceledOnTouchOutside(false);
                break;

        }
    }

    /**
     * 发送合同到邮件
     *
     * @param email
     */
    private void sendContractByEmail(String email) {
        // Handles the dialog being used before the detail request has filled contractSign, because
        // the request needs the contract code from it.
        if (contractSign == null) {
            ToastUtils.showShortImmediately("发送失败!请稍后再试");
            return;
        }
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://api.example/app/community/rent/saveAndEmail");
        params.addParameter("contractCode", contractSign.getContractCode());
        params.addParameter("email", email);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    // Only a success closes the dialog. On code 102 or any other code, it stays
                    // open with the typed address so the user can correct it and retry.
                    if ("200".equals(code)) {
                        ToastUtils.showShortImmediately("发送成功");
                        dialog.dismiss();
                    } else if ("102".equals(code)) {
                        ToastUtils.showShortImmediately("邮箱格式错误");
                        return;
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (Exception ex) {
                    ToastUtils.showShortImmediately("发送失败!请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("发送失败!请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Hides the loading indicator after any outcome. The email dialog beneath it stays
                // open unless a successful send already dismissed it.
                hideLoadingDialog();
            }
        });
    }
}
