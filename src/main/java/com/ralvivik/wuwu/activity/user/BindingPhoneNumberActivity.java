/*
 * Binds a phone number to the logged-in user in two steps. A tap on the send label checks the
 * typed number and posts it to the captcha endpoint. On a 200 reply the activity keeps the
 * returned code and the number it was sent to, and starts a 60-second countdown that locks the
 * label. The confirm button then compares the typed code and current number with those kept values
 * on the device before posting the binding. On success it stores the number, posts a refresh event
 * and closes.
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

@ContentView(R.layout.activity_binding_phone_number)
public class BindingPhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_send_code)
    private TextView tv_send_code;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;

    /**
     * Code returned by the captcha reply. It stays empty until a send succeeds, and bindPhone
     * treats empty as no code requested.
     */
    private String phoneCode = "";
    /**
     * Number the kept code was sent to, so the code cannot be used for a different number typed in
     * afterwards.
     */
    private String codePhone = "";
    /**
     * Created once in initView and cancelled in onDestroy; calling start() again after it finishes
     * restarts the 60-second lock.
     */
    private PhoneCodeTimer phoneCodeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView myToolbarTitle= (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back= (LinearLayout) findViewById(R.id.view_back);
        myToolbarTitle.setText("绑定手机号");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // 60,000 ms in total with a tick every 1,000 ms gives one label update per second.
        phoneCodeTime = new PhoneCodeTimer(60000,1000);
        tv_send_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_code:
                // Trimmed before validation, so surrounding spaces neither fail the phone check
                // nor reach the request.
                String phone=et_phone.getText().toString().trim();
                if (!PhoneUtil.isPhoneNumber(phone)){
                    ToastUtils.showShortImmediately("请输入正确的手机号");
                }else {
                    getPhoneCode(phone);
                }
                break;
            case R.id.btn_confirm:
                bindPhone();
                break;
        }
    }

    //获取验证码
    public void getPhoneCode(final String phone){
            RequestParams params = new RequestParams("http://api.app.example:8080/app/captcha/sendCaptcha");
            params.addParameter("phone",phone);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleSendCodeResponse(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                    }
                    ToastUtils.showShortImmediately("验证码发送失败，请稍后重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                public void handleSendCodeResponse(String result){
                    // 响应中含有验证码，不记录响应内容
                    LogUtil.log("rejson received");
                    try {
                        JSONObject json = new JSONObject(result);
                        // The countdown and kept values are set only on code 200; on any other
                        // code the label stays clickable and the server message is shown.
                        if(json.getInt("code")==200){
                            phoneCodeTime.start();
                            phoneCode=json.getString("data");
                            codePhone=phone;
                        }else {
                            ToastUtils.showShortImmediately(json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    private void bindPhone() {
        String code=et_code.getText().toString().trim();
        final String phone=et_phone.getText().toString();

        // All three must hold: a code was received, the typed code matches it exactly, and the
        // trimmed number equals the one it was sent to. For example, requesting a code for one
        // number and then editing the field to another fails the last test and shows the code
        // error.
        if ("".equals(phoneCode)||!phoneCode.equals(code)||!phone.trim().equals(codePhone)){
            et_code.setError("验证码错误");
        }else {
            if(StringUtils.isBlank(phone)){
                et_phone.setError("请输入需要绑定的手机号");
            }else {
                RequestParams params = new RequestParams("http://api.app.example:8080/app/user/bindPhone");
                // The user id is read from shared preferences under the userID key; the number
                // sent is the field text as typed.
                params.addParameter("userId",PrefsUtils.getString(x.app(),"userID"));
                params.addParameter("bindPhone",phone);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleBindPhoneResponse(result);
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) { // 网络错误
                        }
                        ToastUtils.showShortImmediately("绑定失败，请稍后重试");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    public void handleBindPhoneResponse(String result){
                        LogUtil.log("rejson:"+result);
                        try {
                            JSONObject json = new JSONObject(result);
                            // The stored number is updated before the event is posted, so a screen
                            // that reloads from the store on refresh_ui_bind_phone sees the new
                            // value; then this screen closes.
                            if(json.getInt("code")==200){
                                ToastUtils.showShortImmediately("绑定成功");
                                UserInfoStore.setUserPhone(x.app(),phone);
                                EventBus.getDefault().post(new MessageEvent("refresh_ui_bind_phone"));
                                finish();
                            }else {
                                ToastUtils.showShortImmediately(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only printed; no toast is shown and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown here keeps ticks from updating the label after the activity is
        // gone.
        phoneCodeTime.cancel();
        super.onDestroy();
    }

    /**
     * Countdown that disables the send label while a code is fresh and enables it again when time
     * runs out.
     */
    class PhoneCodeTimer extends CountDownTimer {
        public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick, and the label shows whole seconds left by
            // integer division: 42,700 ms remaining displays (42).
            tv_send_code.setClickable(false);
            tv_send_code.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新发送");

        }

        @Override
        public void onFinish() {
            // Restores the label text and its clickability so a new code can be requested.
            tv_send_code.setText("重新获取验证码");
            tv_send_code.setClickable(true);
        }
    }
}
