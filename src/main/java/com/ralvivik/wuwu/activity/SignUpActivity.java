/*
 * Registers a new account by phone number. The user first requests an SMS code: the server returns
 * it, and the activity keeps it in phoneCode and the phone number in codePhone. The user then
 * submits phone and password, which are sent only when the typed code and phone field match both
 * stored values. A successful registration caches the returned user in preferences and
 * UserInfoStore, posts a refresh event on EventBus and opens MainActivity. The sign-up button
 * becomes clickable only after the agreement box is ticked, and each successful code request
 * starts a 60-second countdown that blocks further requests.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.UserInfoEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PhoneUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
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
 * 注册
 *
 */
@ContentView(R.layout.activity_sign_up)
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Code returned by the server for the latest successful request. It stays empty until one
     * succeeds, and signUp treats an empty value as a wrong code without sending anything.
     */
    private String phoneCode = "";
    /**
     * Phone number read from the field on every tap of the code view, before the format check and
     * before any reply. signUp rejects submission when the phone field no longer equals it, so
     * editing the number after requesting a code makes the code useless.
     */
    private String codePhone = "";
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.tv_user_xy)
    private TextView tv_user_xy;
    @ViewInject(R.id.tv_phone_code)
    private TextView tv_phone_code;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cb_show_pwd;
    @ViewInject(R.id.btn_sign_up)
    private Button btn_sign_up;
    @ViewInject(R.id.cb_xieyi)
    private CheckBox cb_xieyi;
    /**
     * Created in initView and started only after a successful code reply. onDestroy cancels it so
     * no tick or finish callback reaches the views after the activity is gone.
     */
    private PhoneCodeTimer phoneCodeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");//状态栏颜色
        // Injection sets the layout and fills the annotated view fields, so it must run before
        // initMyToolbar and initView, which use those fields.
        x.view().inject(this);//初始化xutils注解模块
        initMyToolbar();
        initView();
    }

    @Override
    protected void onDestroy() {
        phoneCodeTime.cancel();
        super.onDestroy();
    }

    /**
     * 初始化自定义标题栏
     */
    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout ll_view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_activity_title.setText("");
        ll_view_back.setVisibility(View.VISIBLE);
        ll_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // The countdown runs 60000 ms and ticks every 1000 ms; onTick turns the remaining
        // milliseconds into whole seconds for the label.
        phoneCodeTime = new PhoneCodeTimer(60 * 1000, 1000);

        btn_sign_up.setOnClickListener(this);
        tv_user_xy.setOnClickListener(this);
        tv_phone_code.setOnClickListener(this);
        // 不可点击
        btn_sign_up.setClickable(false);
        // The box starts unchecked so the password begins hidden; the listener below switches the
        // field's input type on each change and keeps the cursor at the end of the text.
        cb_show_pwd.setChecked(false);
        cb_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    et_pwd.setInputType(0x0091);//显示密码字符串类型
                    // 游标设置到最后
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    et_pwd.setInputType(0x0081);//隐藏密码字符串类型
                    // 游标设置到最后
                    et_pwd.setSelection(et_pwd.getText().length());
                }
            }
        });
        // Ties the sign-up button to the agreement box. Background and clickability change
        // together, so the button stays disabled for as long as the box is unticked.
        cb_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            //用户协议
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    btn_sign_up.setBackgroundResource(R.drawable.corners50_blue);
                    btn_sign_up.setClickable(true);
                } else {
                    btn_sign_up.setBackgroundResource(R.drawable.corners50_gray);
                    btn_sign_up.setClickable(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_code:
                // Stored even when the number then fails the check or the request fails, so
                // codePhone always holds the last number tapped with.
                codePhone = et_phone.getText().toString().trim();
                if (PhoneUtil.isPhoneNumber(codePhone)) {
                    getPhoneCode(codePhone);
                } else {
                    //不是手机号
                    ToastUtils.showShortImmediately("请输入正确的手机号");
                }
                break;
            case R.id.tv_user_xy:
                // Opens the agreement page bundled in the app assets, with an empty title.
                UserProtocolActivity.goUserProtocolActivity(this, "", "file:///android_asset/user_xy.html");
                break;
            case R.id.btn_sign_up:
                signUp();
                break;
        }
    }


    /**
     * 用户注册
     */
    public void signUp() {
        // Checks run in field order and stop at the first blank field, so each tap marks at most
        // one error.
        if (StringUtils.isBlank(et_phone.getText().toString())) {
            et_phone.setError("请输入手机号");
        } else if (StringUtils.isBlank(et_code.getText().toString())) {
            et_code.setError("请输入验证码");
        } else if (StringUtils.isBlank(et_pwd.getText().toString())) {
            et_pwd.setError("请输入密码");
        } else {
            // No code has arrived yet in this activity, so any entered code is rejected and no
            // request is sent.
            if ("".equals(phoneCode)) {
                et_code.setError("验证码错误");
            } else {
                // Both the typed code and the current phone field must equal the stored pair. For
                // example, requesting a code for one number and then changing the field fails here
                // even when the code is right.
                if (phoneCode.equals(et_code.getText().toString().trim()) && codePhone.equals(et_phone.getText().toString().trim())) {
                    String registerPath = "https://www.server.example:8080/app/user/register";
                    RequestParams params = new RequestParams(registerPath);
                    params.addParameter("phone", et_phone.getText().toString().trim());
                    // The password is trimmed before sending, so leading and trailing spaces are
                    // not part of the stored password.
                    params.addParameter("password", et_pwd.getText().toString().trim());
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            handleRegisterResponse((String) result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LogUtil.log("@@@@:" + ex.getMessage());
                            // A network or server error only shows a toast; the form keeps its
                            // input so the user can retry.
                            ToastUtils.showShortImmediately("注册失败，请检查网络后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }

                        // Code 200 means the account was created and the user object is in data;
                        // any other code shows the server's message; malformed JSON shows a
                        // generic failure toast.
                        public void handleRegisterResponse(String getJson) {
                            LogUtil.log("rejson:" + getJson);
                            try {
                                JSONObject jsonObject = new JSONObject(getJson);
                                if (jsonObject.getInt("code") == 200) {
                                    String userStr = jsonObject.getJSONObject("data").toString();
                                    UserInfoEntity userInfoEntity = GsonUtils.getGson().fromJson(userStr, UserInfoEntity.class);
                                    //本地缓存用户信息
                                    PrefsUtils.putBoolean(x.app(), "isLogin", true);//设置登陆状态
                                    // Both these preference keys and UserInfoStore are written, so
                                    // code that reads either source sees the new user.
                                    PrefsUtils.putString(x.app(), "userID", userInfoEntity.getUserId());
                                    PrefsUtils.putString(x.app(), "userName", userInfoEntity.getNickname());
                                    PrefsUtils.putString(x.app(), "userHead", userInfoEntity.getAvatarUrl());
                                    UserInfoStore.saveUserInfo(x.app(), userInfoEntity);

                                    //发送通知，设置UI显示用户信息
                                    EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
                                    //跳转至首页
                                    Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in
                                    // the task and closes the activities above it, which removes
                                    // this screen when it sits above MainActivity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    //提示消息
                                    ToastUtils.showShortImmediately(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShortImmediately("注册失败，请稍后重试");
                            }
                        }

                    });
                } else {
                    // Reached when a code exists but the typed code or the phone field differs
                    // from the stored pair.
                    et_code.setError("验证码错误");
                }
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getPhoneCode(final String phone) {
        // Sends the number to the captcha endpoint. On a 200 reply it starts the countdown and
        // stores the returned code for signUp to compare against.
        String registerPath = "http://www.server.example:8080/app/captcha/sendCaptcha";
        RequestParams params = new RequestParams(registerPath);
        params.addParameter("phone", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleCodeResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves the timer stopped, so the request view stays clickable for
                // another try.
                ToastUtils.showShortImmediately("获取验证码失败，请检查网络后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleCodeResponse(String getJson) {
                // 响应中含验证码，不写入日志
                LogUtil.log("rejson received");
                try {
                    JSONObject jsonObject = new JSONObject(getJson);
                    if (jsonObject.getInt("code") == 200) {
                        //添加时间监听
                        phoneCodeTime.start();
                        // Overwrites any earlier code, so signUp accepts only the latest one.
                        phoneCode = jsonObject.getString("data");
                    } else {
                        //提示消息
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    // Malformed replies are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Countdown that locks the code-request view while it runs and unlocks it when it ends.
     */
    class PhoneCodeTimer extends CountDownTimer {

        public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 定时过程
         */
        @Override
        public void onTick(long l) {
            // Clickability is set again on every tick, and the label shows whole seconds by
            // integer division; for example, 45300 ms left shows (45).
            tv_phone_code.setClickable(false);
            tv_phone_code.setText("(" + l / 1000 + ") 秒后可重新发送");
        }

        /**
         * 定时完成
         */
        @Override
        public void onFinish() {
            tv_phone_code.setText("重新获取验证码");
            tv_phone_code.setClickable(true);
        }
    }
}
