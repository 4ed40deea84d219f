/*
 * Collects a six-digit pay password and submits it, either setting it (type 0) or changing it
 * (type 1) as chosen by the extra given to start. PayPsdInputView reports each edit through its
 * listener, which stores the text in password, copies the characters into six TextViews and
 * recolors the submit button. Submitting needs exactly six characters. A 200 response shows a
 * toast, posts a pay_psd_success MessageEvent on EventBus and finishes.
 */
package com.ralvivik.wuwu.activity.wubi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.view.PayPsdInputView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 支付密码设置界面
 *
 */
@ContentView(R.layout.activity_pay_set)
public class PayPsdSetActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.passwordInputView)
    private PayPsdInputView passwordInputView;
    @ViewInject(R.id.btn_pay_set)
    private Button submitButton;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox showPwdCheckBox;

    @ViewInject(R.id.tv1)
    private TextView digitView1;
    @ViewInject(R.id.tv2)
    private TextView digitView2;
    @ViewInject(R.id.tv3)
    private TextView digitView3;
    @ViewInject(R.id.tv4)
    private TextView digitView4;
    @ViewInject(R.id.tv5)
    private TextView digitView5;
    @ViewInject(R.id.tv6)
    private TextView digitView6;
    @ViewInject(R.id.ll_linere)
    private LinearLayout hintLayout;
    @ViewInject(R.id.tv_show_pwd_msg)
    private TextView hintText;

    private List<TextView> digitViews;
    /**
     * Read from the intent with 0 as default, so a missing extra means set.
     */
    private int type;// 支付密码的类型   0：设置支付密码   1： 修改支付密码
    /**
     * Starts empty, so the length check in onClick fails before any input.
     */
    private String password = "";// 存放输入到passwordInputView中的密码

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PayPsdSetActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        initViews();
        initData();
    }

    private void initViews() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            titleView.setText("设置支付密码");
            hintText.setText("为了保障您的账户安全，请先设置支付密码");
        } else {
            titleView.setText("修改支付密码");
            hintText.setText("为了保障您的账户安全，请修改支付密码");
        }
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Focus goes to the password view at once, so typing starts there.
        passwordInputView.setFocusable(true);
        passwordInputView.setFocusableInTouchMode(true);
        passwordInputView.requestFocus();

        // The order matters: box i shows the i-th character of the password.
        digitViews = new ArrayList<>();
        digitViews.add(digitView1);
        digitViews.add(digitView2);
        digitViews.add(digitView3);
        digitViews.add(digitView4);
        digitViews.add(digitView5);
        digitViews.add(digitView6);
        passwordInputView.setComparePassword(new PayPsdInputView.PasswordInputListener() {
            @Override
            public void onPasswordMismatched(String s, String s1) {

            }

            @Override
            public void onPasswordMatched(String s) {

            }

            @Override
            public void onInputCompleted(String s) {
                password = s;
            }

            // Each edit rewrites password, then the boxes and the button color. Below 6 characters
            // the button is grey and at 6 it is blue; e.g. "1234" fills four boxes and leaves two
            // empty.
            @Override
            public void onInputChanged(String s) {
                password = s;

                showDigits(s.trim());

                if(s.length() < 6) {
                    submitButton.setBackgroundResource(R.drawable.round_gray_rengt_2);
                } else {
                    submitButton.setBackgroundResource(R.drawable.round_blue_rengt);
                }
            }
        });

        submitButton.setOnClickListener(this);

        // Set before the listener is attached, so it doesn't fire; the hint starts as laid out.
        showPwdCheckBox.setChecked(false);
        showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked hides the hint layout, unchecked shows it.
                if (isChecked) {
                    hintLayout.setVisibility(View.GONE);
                } else {
                    hintLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Clears all six boxes first, so deleting a character also empties its box.
     */
    public void showDigits(String pwd) {
        for (int i = 0; i < digitViews.size(); i++) {
            digitViews.get(i).setText("");
        }

        if (!TextUtils.isEmpty(pwd)) {
            // split("") breaks the text into single characters; any empty pieces it yields are
            // dropped before filling boxes, so "123" fills boxes 0 to 2.
            String[] split = pwd.split("");
            List<String> tempLists = new ArrayList<>();

            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    tempLists.add(split[i]);
                }
            }

            for (int i = 0; i < tempLists.size(); i++) {
                digitViews.get(i).setText(tempLists.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_set://提交支付密码
                // Fewer than six characters ignore the click, matching the grey button.
                if(password.length() == 6) {
                    submitPassword(password);
                }
                break;
        }
    }

    /**
     * 提交密码
     */
    private void submitPassword(String passwordValue) {
        // The dialog shown here is hidden in onFinished, which runs after both success and error.
        showLoadingDialog(true);

        String url = "https://app-server.example/coin/setPassword";
        RequestParams params = new RequestParams(url);
        // userId comes from prefs and is sent with the password as form parameters.
        String userId = PrefsUtils.getString(x.app(), "userID");
        params.addParameter("userId", userId);
        params.addParameter("password", passwordValue);
        LogUtil.log("设置密码:" + params.getUri());
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("错误:" + ex.toString());
                ToastUtils.showShortImmediately(type == 0 ? "设置支付密码失败，请检查网络后重试" : "修改支付密码失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            public void handleResponse(String rejson) {
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    // The code is compared as a string. Any other code shows the server's message
                    // and keeps the screen open for another try; parse failures are only logged.
                    if (jsonObject.getString("code").equals("200")) {
                        if (type == 0) {
                            ToastUtils.showShortImmediately("设置支付密码成功!");
                        } else {
                            ToastUtils.showShortImmediately("修改支付密码成功!");
                        }
                        // Subscribers on the default EventBus receive this before the screen
                        // closes.
                        EventBus.getDefault().post(new MessageEvent("pay_psd_success"));

                        PayPsdSetActivity.this.finish();
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.showShortImmediately(message);
                    }

                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                }
            }
        };

        x.http().post(params, callback);
    }
}
