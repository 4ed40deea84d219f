/*
 * Lets a user who already has a phone number on file bind a new one, gated by an SMS code sent to
 * the current number. Tapping tv_send_code requests a code for the stored number. On success the
 * server returns the code in "data", which is kept in phoneCode, and a 60-second PhoneCodeTimer
 * blocks resending. btn_confirm compares the typed code with phoneCode on the device, validates
 * the new number and posts it. On success it stores the new number, posts "refresh_ui_bind_phone"
 * on EventBus and finishes.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定手机号
 */
@ContentView(R.layout.activity_binding_has_phone_number)
public class BindingHasPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;

    @ViewInject(R.id.tv_my_phone)
    private TextView tv_my_phone;

    @ViewInject(R.id.tv_send_code)
    private TextView tv_send_code;

    private PhoneCodeTimer phoneCodeTime;

    /**
     * phoneCode stays empty until a send succeeds; while it is empty, confirm always reports a
     * wrong code, even for blank input.
     */
    private String phoneCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * toolbar
     */
    private void initMyToolbar() {

        TextView title_tv = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout back_layout = (LinearLayout) findViewById(R.id.view_back);
        title_tv.setText("绑定手机号");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindingHasPhoneNumberActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        // The timer runs 60000 ms with a tick every 1000 ms. It is created once here and started
        // after each successful send.
        phoneCodeTime = new PhoneCodeTimer(60000, 1000);
        tv_my_phone.setText("当前手机号: " + UserInfoStore.getUserPhone(x.app()));
        tv_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating tv_send_code after the activity is gone.
        if (phoneCodeTime != null) {
            phoneCodeTime.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                // The code goes to the number already on file, not to the number typed into
                // et_phone.
                getPhoneCode(UserInfoStore.getUserPhone(x.app()));
                break;
            case R.id.btn_confirm:
                bindPhone();
                break;
            default:
                break;
        }
    }

    public void getPhoneCode(String phoneNumber) {

        RequestParams params = new RequestParams("http://api.shop.example:8080/app/captcha/sendCaptcha");
        params.addParameter("phone", phoneNumber);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String rejson) {
                handleSendCodeResponse(rejson);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    // 网络请求错误
                }
                ToastUtils.showShortImmediately("验证码发送失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleSendCodeResponse(String json) {
                try {
                    JSONObject myJson = new JSONObject(json);
                    if (myJson.getInt("code") == 200) {
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the resend label clickable.
                        phoneCodeTime.start();
                        phoneCode = myJson.getString("data");
                    } else {
                        ToastUtils.showShortImmediately(myJson.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindPhone() {
        final String code = et_code.getText().toString().trim();
        final String bindPhone = et_phone.getText().toString();
        // The code check runs on the device before any request. On a mismatch nothing is sent, and
        // the request below carries only the user id and the new number.
        if (!"".equals(phoneCode) && phoneCode.equals(code)) {
            if (StringUtils.isBlank(bindPhone)) {//如果手机号为空
                et_phone.setError("请输入需要绑定的手机号");
                return;
            }
            if (!PhoneUtil.isPhoneNumber(bindPhone)) {//手机号不为空，判断是否是手机号码
                et_phone.setError("请输入正确的手机号");
                return;
            }

            RequestParams params = new RequestParams("http://api.shop.example:8080/app/user/bindPhone");
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            params.addParameter("bindPhone", bindPhone);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String rejson) {
                    handleBindPhoneResponse(rejson);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) {
                        // 网络请求错误
                    }
                    ToastUtils.showShortImmediately("绑定失败，请稍后重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                public void handleBindPhoneResponse(String json) {
                    LogUtil.log("rejson:" + json);
                    try {
                        JSONObject myJson = new JSONObject(json);
                        if (myJson.getInt("code") == 200) {
                            ToastUtils.showShortImmediately("绑定成功");
                            // The stored number changes only after a 200 response, so screens
                            // reading UserInfoStore see the new number once they react to the
                            // event.
                            UserInfoStore.setUserPhone(x.app(), bindPhone);
                            EventBus.getDefault().post(new MessageEvent("refresh_ui_bind_phone"));
                            finish();

                        } else {
                            ToastUtils.showShortImmediately(myJson.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            et_code.setError("验证码错误");
        }
    }

    /**
     * Drives the resend label. Each tick disables it and shows whole seconds left, using integer
     * division, so 45800 ms shows as 45. onFinish restores the label text and makes it clickable
     * again.
     */
    class PhoneCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总计时长
         * @param countDownInterval 时间间隔(多久执行一次)
         */

        public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            tv_send_code.setClickable(false);
            tv_send_code.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            tv_send_code.setText("重新获取验证码");
            tv_send_code.setClickable(true);
        }
    }
}
