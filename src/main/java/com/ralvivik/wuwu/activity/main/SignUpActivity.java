/*
 * Runs one screen for two flows chosen by the "type" extra: registering a new account or resetting
 * a forgotten password. Tapping the code link checks the phone number and posts it to the captcha
 * endpoint. On a 200 reply, the data string is kept in captcha, the number that was sent is kept
 * in phone, and a 60-second countdown locks the link. submit() checks the three fields, requires
 * the typed code and phone to match those kept values, and posts to the register or reset
 * endpoint. A 200 reply is parsed into a UserInfoEntity, saved to preferences and UserInfoStore,
 * announced on EventBus, and MainActivity is opened.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.UserInfoEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PhoneUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sign_up)
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for the "type" extra. initView and submit treat any value other than TYPE_REGISTER as
     * the forget-password flow.
     */
    public static final int TYPE_REGISTER = 0;//注册
    public static final int TYPE_FORGET_PWD = 1;//忘记密码
    @ViewInject(R.id.lly_xieyi)
    private LinearLayout layoutXieyi;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cbShowPwd;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.et_code)
    private EditText etCode;
    @ViewInject(R.id.et_pwd)
    private EditText etPwd;
    @ViewInject(R.id.cb_xieyi)
    private CheckBox cbXieyi;
    @ViewInject(R.id.btn_sign_up)
    private Button btnSignUp;
    @ViewInject(R.id.tv_phone_code)
    private TextView tvPhoneCode;
    @ViewInject(R.id.tv_user_xy)
    private TextView tvUserXy;
    @ViewInject(R.id.tv_msg)
    TextView tvMsg;

    /**
     * Read once in initView from the "type" extra, defaulting to TYPE_REGISTER when the extra is
     * absent. It picks the labels, the button state and the endpoint used by submit().
     */
    private int type;
    /**
     * The code from the server's sendCaptcha reply. It stays empty until a send succeeds, and
     * submit() rejects every entry while it is empty.
     */
    private String captcha = "";
    /**
     * The number taken when the code link was last tapped. submit() requires the phone field to
     * still equal it, so editing the number after requesting a code fails with the code error.
     */
    private String phone = "";
    /**
     * Created in initView and started only after a successful captcha send. onDestroy cancels it.
     */
    private CaptchaCountDown countDown;

    /**
     * Launches this screen with the flow in the "type" extra. For example, start(ctx,
     * TYPE_FORGET_PWD) opens the reset flow with the button already enabled.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SignUpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // Binds the @ViewInject fields. It has to run before initTitleBar and initView, which both
        // use those fields.
        x.view().inject(this);
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to tvPhoneCode after the screen is gone. The
        // null check covers destruction before initView has run.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        TextView textView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.view_back);
        // The bar title is left blank; tvMsg shows the flow label instead.
        textView.setText("");
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        // 60,000 ms in total with 1,000 ms ticks, so the code link stays locked for about one
        // minute after each successful send.
        countDown = new CaptchaCountDown(60000, 1000);
        btnSignUp.setOnClickListener(this);
        tvUserXy.setOnClickListener(this);
        tvPhoneCode.setOnClickListener(this);
        if (type == TYPE_REGISTER) {
            tvMsg.setText("注册账号");
            // This call must come after setOnClickListener, because setting a listener makes a
            // view clickable again. The button stays disabled until cb_xieyi is ticked.
            btnSignUp.setClickable(false);
        } else {
            tvMsg.setText("忘记密码");
            // The reset flow hides the cb_xieyi row, so nothing could enable the button later. It
            // is therefore made blue and clickable straight away.
            layoutXieyi.setVisibility(View.GONE);
            btnSignUp.setText("确定");
            btnSignUp.setBackgroundResource(R.drawable.corners50_blue);
            btnSignUp.setClickable(true);
        }
        cbShowPwd.setChecked(false);
        //显示隐藏密码
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches the password field between visible and masked text, then moves the
                // cursor back to the end of the existing text after the input type changes.
                if (isChecked) {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etPwd.setSelection(etPwd.getText().length());
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etPwd.setSelection(etPwd.getText().length());
                }
            }
        });
        cbXieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only used in register mode. Ticking the box turns the button blue and clickable;
                // unticking turns it gray and unclickable again.
                if (isChecked) {
                    btnSignUp.setBackgroundResource(R.drawable.corners50_blue);
                    btnSignUp.setClickable(true);
                } else {
                    btnSignUp.setBackgroundResource(R.drawable.corners50_gray);
                    btnSignUp.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_code:
                // phone is overwritten before validation. An invalid or changed number therefore
                // replaces the one the code was sent to, and a later submit fails the phone match.
                phone = etPhone.getText().toString().trim();
                if(PhoneUtil.isPhoneNumber(phone)){
                    sendCaptcha(phone);
                }else{
                    ToastUtils.showShortImmediately(this,"请输入正确的手机号");
                }
                break;
            case R.id.tv_user_xy:
                // Opens the HTML page bundled in the app's assets, passing an empty first
                // argument.
                UserProtocolActivity.start(this, "", "file:///android_asset/user_xy.html");
                break;
            case R.id.btn_sign_up:
                submit();
                break;
            default:
                break;
        }
    }

    public void submit() {
        // Checks phone, code and password in that order. Only the first blank field gets an error,
        // and no request is sent.
        if (StringUtils.isBlank(etPhone.getText().toString())) {
            etPhone.setError("请输入手机号");
        } else if (StringUtils.isBlank(etCode.getText().toString())) {
            etCode.setError("请输入验证码");
        } else if (StringUtils.isBlank(etPwd.getText().toString())) {
            etPwd.setError("请输入密码");
        } else {
            // The typed code and phone are trimmed and compared with the kept values. For example,
            // if a code was requested for one number and the field is then changed to another, the
            // code error shows even when the code itself matches.
            if ("".equals(captcha) || !captcha.equals(etCode.getText().toString().trim())|| !phone.equals(etPhone.getText().toString().trim())) {
                etCode.setError("验证码错误");
            } else {
                RequestParams params;
                // Registration sends only the phone and password. The reset request also carries
                // the kept captcha.
                if (type == TYPE_REGISTER) {
                    params = new RequestParams("https://www.service.example/app/user/register");
                    params.addParameter("phone", etPhone.getText().toString().trim());
                    params.addParameter("password", etPwd.getText().toString().trim());
                } else {
                    params = new RequestParams("https://www.service.example/app/user/forgetPwd");
                    params.addParameter("phone", etPhone.getText().toString().trim());
                    params.addParameter("password", etPwd.getText().toString().trim());
                    params.addParameter("captcha", captcha);
                }
                LogUtil.log("--params---" + params.getUri());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.log("--rejson---" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // Only code 200 counts as success. Any other code shows the reply's
                            // message field as a toast.
                            if (json.getInt("code") == 200) {
                                String data = json.getJSONObject("data").toString();

                                // The data object is mapped to UserInfoEntity. Its id, nickname
                                // and avatar are written to preferences along with isLogin=true,
                                // and then the whole entity is stored through UserInfoStore.
                                UserInfoEntity userInfo = GsonUtils.getGson().fromJson(data, UserInfoEntity.class);
                                PrefsUtils.put(x.app(), "isLogin", true);
                                PrefsUtils.put(x.app(), "userID", userInfo.getUserId());
                                PrefsUtils.put(x.app(), "userName", userInfo.getNickname());
                                PrefsUtils.put(x.app(), "userHead", userInfo.getAvatarUrl());
                                UserInfoStore.saveUserInfo(x.app(), userInfo);
                                // Listeners on the default EventBus receive this message before
                                // the navigation below starts.
                                EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
                                Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                                // If a MainActivity already exists in the task, CLEAR_TOP finishes
                                // every activity above it, including this one. Otherwise a new
                                // MainActivity opens on top and this screen stays in the back
                                // stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//登录后清空历史Activity
                                startActivity(intent);
                            } else {
                                ToastUtils.showShortImmediately(SignUpActivity.this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortImmediately(SignUpActivity.this, "操作失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or server errors only log and show a retry toast. The form keeps
                        // its contents.
                        LogUtil.error("@@@@:" + ex.getMessage());
                        ToastUtils.showShortImmediately(SignUpActivity.this, "操作失败，请重试");

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * Posts the phone to the captcha endpoint. The outcome is handled in the callback, which
     * updates captcha and the countdown instead of returning a value.
     */
    public void sendCaptcha(String phone) {
        RequestParams params = new RequestParams("https://www.service.example/app/captcha/sendCaptcha");
        params.addParameter("phone", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.error("rejson:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 200) {
                        // The countdown starts before data is read. If data is missing, the link
                        // is still locked for the full minute while captcha keeps its earlier
                        // value.
                        countDown.start();
                        captcha = json.getString("data");
                    } else {
                        ToastUtils.showShortImmediately(SignUpActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. No toast is shown and captcha is left
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a transport failure the countdown does not start, so the link stays clickable
                // for an immediate retry.
                ToastUtils.showShortImmediately(SignUpActivity.this, "验证码发送失败，请检查网络");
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
     * A non-static inner timer that drives tvPhoneCode. Ticks lock the link and show the remaining
     * seconds; finishing unlocks it with a resend label.
     */
    class CaptchaCountDown extends CountDownTimer {
        public CaptchaCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick. The label uses integer division, so 12,500 ms
            // remaining shows as 12.
            tvPhoneCode.setClickable(false);
            tvPhoneCode.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the link after the countdown ends. It is only reached if onDestroy has not
            // cancelled the timer first.
            tvPhoneCode.setText("重新获取验证码");
            tvPhoneCode.setClickable(true);
        }
    }
}
