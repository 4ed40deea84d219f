/*
 * Runs the signing application screen for one listing: it shows the listing image, title and
 * contact phone from the intent, collects lease start and end dates, and submits the application.
 * refreshUserState reads the stored real-name flag and shows either a prompt to authenticate or
 * the main form, which also has phone and SMS captcha fields when no phone is bound. phoneWatcher
 * enables the captcha button once the input reaches 11 characters. requestCaptcha stores the
 * server's code in captchaCode, and onClick compares the entered code with it before calling
 * submitSign. The screen is registered on EventBus from initData until onDestroy; a "refresh_sing"
 * event re-runs refreshUserState. A successful submission opens SingLandlordActivity, finishes
 * this screen and posts "sing_state".
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PhoneUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sing_apply)
public class SingApplyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @ViewInject(R.id.iv_sing_apply_goods)
    private ImageView goodsImage;
    @ViewInject(R.id.tv_sing_apply_goods_title)
    private TextView goodsTitle;
    @ViewInject(R.id.rl_sing_apply_goods_phone)
    private RelativeLayout goodsPhoneLayout;
    @ViewInject(R.id.rb_sing_process_line_one)
    private RadioButton lineOneRadio;

    @ViewInject(R.id.ll_sing_apply_shiming)
    private LinearLayout realNameLayout;
    @ViewInject(R.id.ll_sing_apply_main)
    private LinearLayout mainLayout;
    @ViewInject(R.id.tv_sing_apply_realname)
    private TextView realNameText;
    @ViewInject(R.id.tv_sing_apply_idcard)
    private TextView idCardText;
    @ViewInject(R.id.tv_sing_apply_phone)
    private TextView phoneText;
    @ViewInject(R.id.ll_sing_apply_nophone)
    private LinearLayout noPhoneLayout;
    @ViewInject(R.id.tv_sing_apply_start_date)
    private TextView startDateText;
    @ViewInject(R.id.tv_sing_apply_end_date)
    private TextView endDateText;
    @ViewInject(R.id.btn_sing_apply)
    private Button submitButton;
    @ViewInject(R.id.et_sing_apply_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_sing_apply_yzm)
    private EditText captchaEdit;
    @ViewInject(R.id.tv_sing_apply_yzm)
    private TextView captchaButton;

    /**
     * Sent to the server as goodsId and passed on to SingLandlordActivity together with the other
     * listing fields.
     */
    private String singId;
    private String imageUrl;
    private String goodsName;
    /**
     * Used as the number for the dial intent; when it is empty, tapping the phone row does
     * nothing.
     */
    private String landlordPhone;

    private String inputPhone;
    /**
     * Holds the code from the latest successful captcha response; it stays null until then, so the
     * equality check in onClick fails before any code arrives.
     */
    private String captchaCode;

    /**
     * Both dates are "yyyy-MM-dd" strings and submitSign needs both; endDate is cleared when a new
     * start date falls after it.
     */
    private String startDate;
    private String endDate;
    private SmsCountDownTimer smsTimer;
    private int countdownSeconds;

    /**
     * The extra keys written here must match those read in initData.
     */
    public static void start(Context context, String singId, String imageUrl, String goodsName, String phone) {
        Intent intent = new Intent(context, SingApplyActivity.class);
        intent.putExtra("singId", singId);
        intent.putExtra("img", imageUrl);
        intent.putExtra("title", goodsName);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // With no setContentView call, xUtils takes the layout from the @ContentView annotation
        // during this inject call and also fills the fields, so it must run before initViews and
        // initData.
        x.view().inject(this);
        initViews();
        initData();
        onInitDone();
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
    }

    private void initData() {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        singId = getIntent().getStringExtra("singId");
        imageUrl = getIntent().getStringExtra("img");
        goodsName = getIntent().getStringExtra("title");
        landlordPhone = getIntent().getStringExtra("phone");

        // The same icon is shown as the placeholder while the image loads and as the fallback on
        // error.
        Glide.with(this).load(imageUrl).placeholder(R.mipmap.icon_detail_shop).error(R.mipmap.icon_detail_shop).into(goodsImage);
        goodsTitle.setText(goodsName);

        goodsPhoneLayout.setOnClickListener(this);
        lineOneRadio.setChecked(true);
        refreshUserState();
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 刷新用户状态
     */
    private void refreshUserState() {
        // The auth flag is stored as a string, and only the exact value "true" counts as
        // authenticated.
        if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {//已实名认证
            realNameLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            realNameText.setText("姓名：              " + PrefsUtils.getString(this, "realName"));
            LogUtil.log("身份证号码：" + PrefsUtils.getString(this, "idCard"));
            // Masks the ID number as its first 6 characters, four asterisks, then everything from
            // index 14 on; an 18-character number therefore shows its first 6 and last 4
            // characters.
            idCardText.setText("身份证号码：  " + PrefsUtils.getString(this, "idCard").substring(0, 6)
                    + "****" + PrefsUtils.getString(this, "idCard").substring(14, PrefsUtils.getString(this, "idCard").length()));
            // A stored phone that is empty after trimming means none is bound, so the phone and
            // captcha inputs are shown and the watcher is attached to the phone field.
            if ("".equals(UserInfoStore.getUserPhone(x.app()).trim())) {//未绑定手机号
                phoneText.setVisibility(View.GONE);
                noPhoneLayout.setVisibility(View.VISIBLE);
                phoneEdit.addTextChangedListener(phoneWatcher);
            } else {
                phoneText.setVisibility(View.VISIBLE);
                noPhoneLayout.setVisibility(View.GONE);
                phoneText.setText("手机号码：      " + UserInfoStore.getUserPhone(x.app()));
            }
        } else {
            realNameLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            // When the user is not authenticated, tapping the prompt opens the real-name
            // authentication screen.
            realNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//实名认证
                    startActivity(new Intent(SingApplyActivity.this, RealNameAuthenticationActivity.class));
                }
            });
        }
    }

    private void onInitDone() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sing_apply_goods_phone://拨打商品联系电话
                if (!TextUtils.isEmpty(landlordPhone)) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + landlordPhone);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sing_apply_start_date://选择起租时间
                showStartDatePicker();
                break;
            case R.id.tv_sing_apply_end_date://选择结束时间
                // The end picker compares its choice against startDate, so a start date has to be
                // chosen first.
                if (TextUtils.isEmpty(startDate)) {
                    ToastUtils.showShortImmediately("请先选择开始时间");
                    return;
                }
                showEndDatePicker();
                break;
            case R.id.btn_sing_apply://签约申请
                // The stored auth flag and phone are read again at submit time rather than taken
                // from the layout shown earlier.
                if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {//已实名认证
                    if ("".equals(UserInfoStore.getUserPhone(x.app()).trim())) {//未绑定手机号
                        String phone = phoneEdit.getText().toString().trim();
                        String code = captchaEdit.getText().toString().trim();
                        // When no phone is bound, both inputs must be non-empty and the code must
                        // equal captchaCode before the request is sent.
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                            ToastUtils.showShortImmediately("手机号或者验证码不能为空!");
                            return;
                        }
                        if (!code.equals(captchaCode)) {
                            ToastUtils.showShortImmediately("验证码错误!");
                            return;
                        }
                        //发起签约申请
                        submitSign();
                    } else {//发起签约申请
                        submitSign();
                    }
                } else {//未实名认证
                    ToastUtils.showShortImmediately("未实名认证,请先进行实名认证");
                }
                break;
        }
    }

    /**
     * 发起签约申请
     */
    private void submitSign() {
        // When either date is missing, the method shows a toast and sends nothing.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            showLoadingDialog(true);
            RequestParams params = new RequestParams("https://api.rental-app.example/app/community/rent/submitSign");
            // The renter id is read from preferences under the "userID" key.
            params.addParameter("renterId", PrefsUtils.getString(this, "userID"));
            params.addParameter("goodsId", singId);
            params.addParameter("startTime", startDate);
            params.addParameter("endTime", endDate);
            LogUtil.log("params:" + params.toString());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleSubmitResult(result);
                }

                public void handleSubmitResult(String result) {
                    LogUtil.log("result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("code");
                        if ("200".equals(status)) {
                            // On code "200" the response must carry contractSignId and
                            // contractCode; a missing key throws JSONException, which the catch
                            // below turns into the failure toast.
                            String signId = jsonObject.getString("contractSignId");
                            String contractCode = jsonObject.getString("contractCode");
                            SingLandlordActivity.start(SingApplyActivity.this, singId, imageUrl, goodsName, landlordPhone, signId, contractCode);
                            // The result is handed to SingLandlordActivity and this screen is
                            // finished, then "sing_state" is posted for other subscribers.
                            finish();
                            EventBus.getDefault().post(new MessageEvent("sing_state"));
                        } else {
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        LogUtil.log("错误:" + e.toString());
                        ToastUtils.showShortImmediately("发起签约失败!");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    LogUtil.log("错误:" + throwable);
                    ToastUtils.showShortImmediately("发起签约失败!");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Hides the loading dialog after success, error or cancellation.
                    hideLoadingDialog();
                }

            });
        } else {
            ToastUtils.showShortImmediately("开始时间或结束时间不能为空!");
        }
    }

    /**
     * 选择结束时间
     */
    private void showEndDatePicker() {
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formatting to "yyyy-MM-dd" drops the time of day, so the comparison works on
                // whole days.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String selectedDate = simpleDateFormat.format(date);
                // Only a strictly earlier day is rejected; an end date equal to the start date
                // compares as 0 and is accepted.
                if (compareDates(selectedDate, startDate) == -1) {
                    ToastUtils.showShortImmediately("不可选择比租赁开始时间早的时间");
                } else {
                    endDate = selectedDate;
                    endDateText.setText(endDate);
                    endDateText.setTextColor(Color.parseColor("#333333"));
                }
            }
        }).build().show();
    }

    /**
     * 选择开始时间
     */
    private void showStartDatePicker() {
        new TimePickerBuilder(SingApplyActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String selectedDate = simpleDateFormat.format(date);
                // Today's date is formatted the same way, so choosing today is allowed and
                // choosing any earlier day is rejected.
                String currentDate = simpleDateFormat.format(System.currentTimeMillis());
                if (compareDates(selectedDate, currentDate) == -1) {
                    ToastUtils.showShortImmediately("不可选择比当前时间早的时间");
                } else {
                    startDate = selectedDate;
                    startDateText.setText(startDate);
                    startDateText.setTextColor(Color.parseColor("#333333"));
                    // If the new start date falls after an end date already chosen, the end date
                    // is cleared in both the field and the label, so the user has to pick it
                    // again.
                    if (!TextUtils.isEmpty(endDate) && compareDates(endDate, startDate) == -1) {
                        endDate = null;
                        endDateText.setText("");
                    }
                }
            }
        }).build().show();
    }

    /**
     * 比较时间(第一个时间早于后者时返回-1，相同返回0，大于返回1)
     */
    public int compareDates(String date1, String date2) {
        // The result starts at 0 and a parse failure is caught, so unparseable input returns 0,
        // the same value as equal dates.
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            // Compares the epoch milliseconds of the two parsed dates, each at midnight.
            if (dt1.getTime() > dt2.getTime()) {
                LogUtil.log("start在end前");
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                LogUtil.log("start在end后");
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 手机号输入监听
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        // Holds the sequence passed to beforeTextChanged; afterTextChanged tests its length.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // At 11 characters the captcha button is highlighted and given a click listener; any
            // other length only turns its text grey.
            if (temp.length() == 11) {
                captchaButton.setTextColor(Color.parseColor("#F8C814"));
                captchaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The phone number is read when the button is clicked, not when the
                        // listener is set, so later edits are picked up.
                        inputPhone = phoneEdit.getText().toString().trim();
                        startCountdown(inputPhone);
                    }
                });
            } else {
                captchaButton.setTextColor(Color.parseColor("#cccccc"));
            }
        }
    };

    /**
     * 开始倒计时
     *
     * @param phone
     */
    private void startCountdown(String phone) {
        // An invalid number shows a toast and starts neither the timer nor the request.
        if (PhoneUtil.isPhoneNumber(phone)) {
            //开启倒计时, 60秒倒计时
            smsTimer = new SmsCountDownTimer(60000, 1000);
            smsTimer.start();
            //发送验证码
            requestCaptcha(phone);
        } else {
            ToastUtils.showShortImmediately("请输入正确的手机号码!");
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void requestCaptcha(String phone) {
        RequestParams params = new RequestParams("https://api.rental-app.example/app/captcha/sendCaptcha");
        params.addParameter("phone", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleCaptchaResult(result);
            }

            public void handleCaptchaResult(String result) {
                LogUtil.log("rejson:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Here the code is compared as an int, and the captcha value comes from the
                    // "data" field; a JSONException is only logged, with no toast.
                    if (jsonObject.getInt("code") == 200) {
                        captchaCode = jsonObject.getString("data");
                    } else {
                        ToastUtils.showShortImmediately(SingApplyActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    LogUtil.log("签约失败!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                }
                ToastUtils.showShortImmediately("验证码发送失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 获取验证码的定时器
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick keeps the button unclickable until onFinish makes it clickable again.
            captchaButton.setClickable(false);
            // l is the remaining time in milliseconds, so 59500 becomes 59.
            countdownSeconds = (int) (l / 1000);
            captchaButton.setText((l / 1000) + "s");
        }

        @Override
        public void onFinish() {
            captchaButton.setText("获取验证码");
            captchaButton.setClickable(true);
            phoneEdit.addTextChangedListener(phoneWatcher);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Only "refresh_sing" is handled; other messages are ignored. MAIN thread mode runs this
        // on the UI thread, so it can update views.
        switch (event.getMessage()) {
            case "refresh_sing":
                refreshUserState();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops later ticks from updating views of a destroyed screen.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        // The isRegistered check means unregister runs only while the screen is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
