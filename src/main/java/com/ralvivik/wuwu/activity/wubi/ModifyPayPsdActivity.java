/*
 * Verifies the user's phone by SMS code before opening the pay-password screen in modify mode. The
 * phone field is prefilled from stored user info. Two text watchers turn the send-code and confirm
 * buttons on or off by swapping their backgrounds and click listeners. Sending a code starts a
 * 60-second CaptchaCountdownTimer and posts the phone to the server, whose success response
 * carries the code kept in expectedCaptcha. The confirm listener compares the typed code with that
 * value and, on a match, starts PayPsdSetActivity with type 1 and finishes.
 */
package com.ralvivik.wuwu.activity.wubi;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PhoneUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改支付密码验证手机界面
 *
 */
@ContentView(R.layout.activity_modify_paypsd)
public class ModifyPayPsdActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.et_modify_paypsd_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.btn_modify_paypsd_yzm)
    private Button sendCodeButton;
    @ViewInject(R.id.et_modify_paypsd_yzm)
    private EditText captchaEdit;
    @ViewInject(R.id.btn_modify_paypsd_ok)
    private Button okButton;

    /**验证码倒计时*/
    private CaptchaCountdownTimer countDownTimer;
    /**倒数秒数*/
    private int countdownSeconds;

    private String phone;// 手机号
    /**
     * Stays null until a send succeeds; comparing typed text with null gives false, so confirming
     * before that shows the wrong-code toast.
     */
    private String expectedCaptcha;// 服务器放回的验证码数据

    /**
     * Posts the phone as a form parameter; the outcome is handled by handleResponse on success or
     * by a generic toast on error.
     */
    private void requestCaptcha(String phone) {
        String url = "https://app-server.example/app/captcha/sendCaptcha";
        RequestParams params = new RequestParams(url);
        params.addParameter("phone", phone);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The HttpException branch is empty, so every error type ends at the same toast.
                if (ex instanceof HttpException) {
                }
                ToastUtils.showShortImmediately("获取验证码失败，请稍后重试!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            // Expects JSON with an int code: 200 stores data as the expected code, and any other
            // code shows the server's message. A body that isn't JSON or lacks these keys only
            // prints the stack trace and leaves expectedCaptcha as it was.
            public void handleResponse(String rejson) {
                LogUtil.log("rejson:" + rejson);
                try {
                    JSONObject responseObject = new JSONObject(rejson);

                    int responseCode = responseObject.getInt("code");
                    if (responseCode == 200) {
                        expectedCaptcha = responseObject.getString("data");
                    } else {
                        String message = responseObject.getString("message");
                        ToastUtils.showShortImmediately(ModifyPayPsdActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Fills the @ViewInject fields, so it must run before initViews touches them.
        x.view().inject(this);

        initViews();
        initData();
    }

    private void initViews() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView.setText("修改支付密码");

        // Only an 11-character saved phone enables sending at once, using that captured value. A
        // saved value of another length is shown but leaves the button with no listener.
        final String savedPhone = UserInfoStore.getUserPhone(x.app());
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEdit.setText(savedPhone);
            phoneEdit.setSelection(savedPhone.length());

            if (savedPhone.length() == 11) {
                phone = savedPhone;
                sendCodeButton.setBackgroundResource(R.drawable.round_blue_rengt_2);
                sendCodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSendCaptcha(savedPhone);
                    }
                });
            } else {
                sendCodeButton.setOnClickListener(null);
            }
        }

        // The watchers are attached after prefilling, so the setText above doesn't run them.
        phoneEdit.addTextChangedListener(phoneWatcher);
        captchaEdit.addTextChangedListener(captchaWatcher);
    }

    private void initData() {

    }

    /**
     * Keeps the sequence from beforeTextChanged; afterTextChanged tests the length of that
     * sequence to decide the button state.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        private CharSequence text;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            text = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            selectionStart = phoneEdit.getSelectionStart();
            selectionEnd = phoneEdit.getSelectionEnd();

            // At length 11 the listener rereads and trims the field at click time, so the number
            // sent is whatever is typed then. Any other length greys the button and removes its
            // listener.
            if (text.length() == 11) {
                sendCodeButton.setBackgroundResource(R.drawable.round_blue_rengt_2);
                sendCodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = phoneEdit.getText().toString().trim();
                        onSendCaptcha(phone);
                    }
                });
            } else {
                sendCodeButton.setBackgroundResource(R.drawable.round_gray_rengt_2);
                sendCodeButton.setOnClickListener(null);
            }
        }
    };

    private TextWatcher captchaWatcher = new TextWatcher() {
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            text = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Four or more characters turn the button blue and set its listener. Below four, only
            // the background goes grey, and any listener set earlier stays attached.
            if (text.length() > 3) {
                okButton.setBackgroundResource(R.drawable.round_blue_rengt_2);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // phone is set only by the prefill or by a send click, so confirming needs
                        // a valid number captured there and an exact match with the server's code.
                        if (PhoneUtil.isPhoneNumber(phone)) {
                            if (text.toString().equals(expectedCaptcha)) {
                                PayPsdSetActivity.start(ModifyPayPsdActivity.this, 1);
                                ModifyPayPsdActivity.this.finish();
                            } else {
                                ToastUtils.showShortImmediately("验证码错误!");
                            }
                        } else {
                            ToastUtils.showShortImmediately("请输入正确的手机号!");
                        }
                    }
                });
            } else {
                okButton.setBackgroundResource(R.drawable.round_gray_rengt_2);
            }
        }
    };

    /**
     * The timer starts before the request is sent, so the button stays locked even if the request
     * then fails. An invalid number gets a toast and no timer.
     */
    private void onSendCaptcha(String phone) {
        if (PhoneUtil.isPhoneNumber(phone)) {// 判断手机号是否合法
            // 60 000 ms in 1 000 ms steps, so the label counts down from about 60s.
            countDownTimer = new CaptchaCountdownTimer(60 * 1000, 1000);
            countDownTimer.start();

            requestCaptcha(phone);
        } else {
            ToastUtils.showShortImmediately("请输入正确的手机号码!");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(countDownTimer != null) {
            // Calls onFinish directly, which resets the label and clickability; the timer itself
            // is cancelled only in onDestroy.
            countDownTimer.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 计时器
     */
    class CaptchaCountdownTimer extends CountDownTimer {
        public CaptchaCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and shows whole seconds, e.g. 42 500 ms left
            // shows "42s".
            sendCodeButton.setClickable(false);
            countdownSeconds = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability and registers phoneWatcher on phoneEdit again.
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
            phoneEdit.addTextChangedListener(phoneWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; every other id falls through.
        switch (v.getId()) {
            case R.id.view_back:
                this.finish();
                break;

            default:
                break;
        }
    }

}
