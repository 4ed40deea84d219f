/*
 * Signs a user in by one of several routes: an SMS code checked against the value returned when
 * the code was requested, a phone-and-password request, or QQ or WeChat profile data posted to a
 * third-party save endpoint, while a Weibo authorization only fetches the Weibo profile. Each
 * route that gets a code-200 server response runs the same steps: user fields go to PrefsUtils and
 * UserInfoStore, a JPush alias is set, a RongIM token is fetched and connected, and the unread
 * notice count is refreshed. The RongIM token request is the step that posts the refresh events
 * and closes the screen. The WeChat result comes back as an EventBus message, so the activity
 * registers in initViews and unregisters in onDestroy.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.NoReadEntity;
import com.ralvivik.wuwu.entity.RongYunConnEntity;
import com.ralvivik.wuwu.entity.UserInfoEntity;
import com.ralvivik.wuwu.entity.WXInfo;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PhoneUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录
 */

@ContentView(R.layout.activity_sign_in)
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_wx_login)
    private LinearLayout wxLoginView;
    @ViewInject(R.id.view_user_xy)
    private LinearLayout userXyView;
    @ViewInject(R.id.tv_user_xy)
    private TextView userXyText;
    /**
     * Switching this group is the only thing that changes loginType and the visibility of the two
     * sign-in panels.
     */
    @ViewInject(R.id.rg_signin_type)
    private RadioGroup signInTypeGroup;
    //RadioGroup里面的RadioButton的引用
    @ViewInject(R.id.rb_phone)
    private RadioButton phoneRadio;
    @ViewInject(R.id.rb_pwd)
    private RadioButton pwdRadio;
    /**
     * Underline markers under the two tabs; the radio listener shows one and hides the other.
     */
    @ViewInject(R.id.rb_phone_hr)
    private View phoneRadioLine;
    @ViewInject(R.id.rb_pwd_hr)
    private View pwdRadioLine;
    @ViewInject(R.id.view_phone_signin)
    private LinearLayout phoneSignInView;
    @ViewInject(R.id.view_pwd_signin)
    private LinearLayout pwdSignInView;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox showPwdCheck;

    /**
     * Read twice: when a code is requested, to capture phoneNumber, and again at code login, where
     * the two values must match.
     */
    @ViewInject(R.id.et_phone_type1)
    private EditText phoneInput;
    @ViewInject(R.id.et_code)
    private EditText codeInput;
    /**
     * Its text is sent as the "phone" parameter of the password login request.
     */
    @ViewInject(R.id.et_phone_type2)
    private EditText accountInput;
    @ViewInject(R.id.et_pwd)
    private EditText pwdInput;
    @ViewInject(R.id.btn_sign_in)
    private Button signInButton;

    /**
     * Doubles as the countdown display; CaptchaCountDown rewrites its text and turns its
     * clickability off and back on.
     */
    @ViewInject(R.id.tv_phone_code)
    private TextView getCodeText;
    @ViewInject(R.id.tv_code_msg)
    private TextView codeMsgText;
    @ViewInject(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    @ViewInject(R.id.view_qq_login)
    private LinearLayout qqLoginView;
    @ViewInject(R.id.view_weibo_login)
    private LinearLayout weiboLoginView;

    /**
     * Built in initViews with a 60 s span and 1 s ticks, started only after a code-200 captcha
     * response, and cancelled in onDestroy.
     */
    private CaptchaCountDown countDownTimer;
    /**
     * One instance serves both the QQ login call and onActivityResult, so the SDK result always
     * reaches the same handler.
     */
    private QqLoginListener qqLoginListener;

    /**
     * The default of 1 matches the phone tab, which initViews checks before the change listener is
     * attached.
     */
    private int loginType = 1;      //登陆方式：1验证码；2密码
    /**
     * Stays empty until a captcha request succeeds; loginByCode rejects every attempt while it is
     * empty.
     */
    private String smsCode = "";    //验证码
    /**
     * Holds the number captured at the moment a code was requested, not the number currently
     * typed.
     */
    private String phoneNumber = "";//手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        // Fills the @ViewInject fields; initViews dereferences them right after, so this call has
        // to come first.
        x.view().inject(this);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout viewRight = (LinearLayout) findViewById(R.id.view_right);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);

        tvTitle.setText("务务");
        tvRight.setText("注册账号");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewRight.setVisibility(View.VISIBLE);
        viewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration and password recovery open the same screen, told apart by the type
                // constant.
                SignUpActivity.start(SignInActivity.this, SignUpActivity.TYPE_REGISTER);
            }
        });
    }

    private void initViews() {
        // Needed so eventBus can receive the WeChat login result; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        qqLoginListener = new QqLoginListener();
        // 60000 ms total with a tick every 1000 ms, giving a 60-second wait before a new code can
        // be requested.
        countDownTimer = new CaptchaCountDown(60000, 1000);
        codeMsgText.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        userXyText.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        // Runs before the change listener is set, so it does not trigger the panel switch; the
        // first visible panel comes from the layout.
        phoneRadio.setChecked(true);

        signInTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_phone:    //免密登录
                        loginType = 1;
                        phoneRadioLine.setVisibility(View.VISIBLE);
                        pwdRadioLine.setVisibility(View.GONE);
                        phoneSignInView.setVisibility(View.VISIBLE);
                        pwdSignInView.setVisibility(View.GONE);
                        userXyView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_pwd:       //密码登录
                        loginType = 2;
                        phoneRadioLine.setVisibility(View.GONE);
                        pwdRadioLine.setVisibility(View.VISIBLE);
                        phoneSignInView.setVisibility(View.GONE);
                        pwdSignInView.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the agreement row's space, so the
                        // layout below does not shift between tabs.
                        userXyView.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        showPwdCheck.setChecked(false);
        showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);   //选择状态 显示明文--设置为可见的密码
                    // Changing the input type can move the cursor, so the cursor is set back to
                    // the end of the text in both branches.
                    pwdInput.setSelection(pwdInput.getText().length());
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);   //默认状态显示密码--设置文本为隐藏的密码
                    pwdInput.setSelection(pwdInput.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_code:    //获取验证码
                // Overwritten on every tap, even when validation then fails, so a later code login
                // compares against the last tapped number.
                phoneNumber = phoneInput.getText().toString().trim();
                if (PhoneUtil.isPhoneNumber(phoneNumber)) {
                    sendCaptcha(phoneNumber);
                } else {
                    ToastUtils.showShortImmediately(SignInActivity.this, "请输入正确的手机号");
                }
                break;
            case R.id.tv_code_msg:      //验证码提示
                // Static help dialog; the button has no listener and only closes it.
                new AlertDialog.Builder(SignInActivity.this)
                        .setTitle("收不到验证码？")
                        .setMessage("1.请检查短信是否被手机安全软件拦截。\n" +
                                "2.由于运营商网络原因，可能存在延迟，请耐心等待或重新获取。\n" +
                                "3.获取更多帮助，请联系务务官方客服")
                        .setPositiveButton("知道了", null).create().show();
                break;
            case R.id.tv_forget_pwd:    //忘记密码
                SignUpActivity.start(SignInActivity.this, SignUpActivity.TYPE_FORGET_PWD);
                break;
            case R.id.btn_sign_in:      //登录按钮
                // Any value other than 1 or 2 makes the sign-in button do nothing.
                if (loginType == 1) {
                    loginByCode();
                } else if (loginType == 2) {
                    loginByPassword();
                }
                break;
            case R.id.tv_user_xy:       //用户协议
                // Opens the bundled agreement page from the app's assets, with an empty title
                // argument.
                UserProtocolActivity.start(SignInActivity.this, "", "file:///android_asset/user_xy.html");
                break;
            case R.id.view_qq_login:
                qqLogin();
                break;
            case R.id.view_wx_login:
                wxLogin();
                break;
            case R.id.view_weibo_login:
                weiboLogin();
                break;
            default:
                break;
        }
    }


    private void weiboLogin() {
        // Authorization settings come from the application object; the outcome is reported to a
        // new WeiboLoginListener.
        SsoHandler mSsoHandler = new SsoHandler(SignInActivity.this, MyApplication.getInstance().getWeiboAuthInfo());
        mSsoHandler.authorize(new WeiboLoginListener());

    }

    private class WeiboLoginListener implements WeiboAuthListener {
        @Override
        public void onComplete(final Bundle bundle) {
            LogUtil.log("---onComplete----");
            // Token parsing, the profile request and the toast run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
                    // With a valid session the Weibo profile endpoint is called with the token and
                    // uid; otherwise the bundle's "code" value is logged and shown.
                    if (token.isSessionValid()) {
//                        获取授权用户信息 https://api.weibo.com/2/users/show.json
                        RequestParams params = new RequestParams("https://api.weibo.com/2/users/show.json");
                        params.addParameter("access_token", token.getToken());//用户access_token
                        params.addParameter("uid", token.getUid());//需要查询的用户ID。
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                handleResponse(result);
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

                            // Reads the name, id and avatar fields from the Weibo profile
                            // response; nothing here calls thirdPartyLogin.
                            public void handleResponse(String rejson) {

                                LogUtil.log("rejson:" + rejson);
                                JSONTokener jsonTokener = new JSONTokener(rejson);
                                try {
                                    JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                                    jsonObject.getString("name");//  友好显示名称
                                    jsonObject.getString("id");//用户ID
                                    jsonObject.getString("profile_image_url");//用户头像地址
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        });
                    } else {
                        LogUtil.log(bundle.getString("code", ""));
                        ToastUtils.showShortImmediately(SignInActivity.this, bundle.getString("code"));
                    }
                }
            });
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LogUtil.log("---onWeiboException----" + e.toString());
        }

        @Override
        public void onCancel() {
            LogUtil.log("---onCancel----");
        }
    }

    private void qqLogin() {
        // Starts the QQ login only when the shared Tencent session is not already valid; with a
        // valid session a tap does nothing.
        if (!MyApplication.getInstance().getTencent().isSessionValid()) {
            //  all表示获取所有权限
            MyApplication.getInstance().getTencent().login(this, "all", qqLoginListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyApplication.getInstance().getTencent();
        // Passes the activity result to the QQ SDK, which is how qqLoginListener receives the
        // login outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(final Object o) {
            // The login result carries openid, access_token and expires_in; a missing key throws
            // JSONException and ends the flow with a stack trace.
            JSONObject object = (JSONObject) o;
            try {
                final String openID = object.getString("openid");
                String accessToken = object.getString("access_token");
                String expires = object.getString("expires_in");
                LogUtil.info("---qq---openID--" + openID + "---expires--" + expires);
                // The open id and token are stored on the shared Tencent instance before
                // getQQToken is read, so the profile request below is built with them.
                MyApplication.getInstance().getTencent().setOpenId(openID);
                MyApplication.getInstance().getTencent().setAccessToken(accessToken, expires);
                final com.tencent.connect.UserInfo info = new com.tencent.connect.UserInfo(SignInActivity.this, MyApplication.getInstance().getTencent().getQQToken());
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject object = (JSONObject) o;
                        try {
                            String nickname = object.getString("nickname");
                            String imageUrl = object.getString("figureurl_qq_2");
                            String sex = object.getString("gender");
                            String province = object.getString("province");
                            String city = object.getString("city");

                            LogUtil.info("---qq---object--" + object.toString());
                            // Hands the QQ profile to the server with openType "2"; the WeChat
                            // path uses "1", and the gender string is passed through as is.
                            thirdPartyLogin(openID, nickname, imageUrl, province, city, "" + sex, "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 极光推送 设置别名
     *
     * @param userId
     */

    private void setJPushAlias(String userId) {
        // Uses the user id as the push alias with no tags; the outcome is only logged by
        // tagAliasCallback.
        JPushInterface.setAliasAndTags(getApplicationContext(), userId, null, tagAliasCallback);
    }

    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // 0 logs success, 6002 logs a timeout, and any other code is logged with its number;
            // no branch retries.
            switch (code) {
                case 0:
                    LogUtil.log("Set tag and alias success极光推送别名设置成功");
                    break;
                case 6002:
                    LogUtil.log("Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试");
                    break;
                default:
                    LogUtil.log("极光推送设置失败，Failed with errorCode = " + code);
            }
        }
    };


    /**
     * 微信登录
     */
    public void wxLogin() {
        // The third argument turns on the SDK's signature check; this local instance is used for
        // the installed check.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        if (wxapi != null && wxapi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // Requests profile scope; the state string goes out with the request.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            // The request goes out through the application-wide MyApplication.wxApi; the result
            // returns here as the "event_wx_login" EventBus message.
            MyApplication.wxApi.sendReq(req);
        } else {
            ToastUtils.showShortImmediately(this, "未安装微信");
        }
    }

    /**
     * 发送验证码
     */
    public void sendCaptcha(String phoneNumber) {
        // Asks the server to send an SMS code; on code 200 the response's "data" value becomes
        // smsCode and the resend countdown starts.
        RequestParams params = new RequestParams("https://www.signin-service.example/app/captcha/sendCaptcha");
        params.addParameter("phone", phoneNumber);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the same network toast; smsCode and the countdown
                // are left as they were.
                ToastUtils.showShortImmediately(SignInActivity.this, "验证码发送失败，请检查网络连接");
                if (ex instanceof HttpException) { // 网络错误

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String result) {
                LogUtil.log("rejson:" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 starts the countdown, so a rejected request leaves the resend
                    // link clickable and shows the server's message instead.
                    if (code == 200) {
                        //启动倒计时
                        countDownTimer.start();
                        //获取验证码返回的随机数保存
                        smsCode = jsonObject.getString("data");
                    } else {
                        ToastUtils.showShortImmediately(SignInActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the form locally and posts only the phone number to the server; the typed code is
     * compared against smsCode and never sent.
     */
    public void loginByCode() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        if (StringUtils.isBlank(phone)) {
            phoneInput.setError("请输入手机号");
            return;
        }
        if (StringUtils.isBlank(code)) {
            codeInput.setError("请输入验证码");
            return;
        }

        // An empty smsCode means no captcha request has succeeded yet in this activity, so any
        // typed code is rejected.
        if ("".equals(smsCode)) {
            codeInput.setError("验证码错误");
            return;
        }

        // Both must match: requesting a code for 13800000000 and then editing the field to
        // 13900000000 fails here even with the right code.
        if (!smsCode.equals(code) || !phoneNumber.equals(phone)) {
            codeInput.setError("验证码错误");
            return;
        }

        // Shown here; the login request's onFinished hides it, and so does onFinished of the
        // RongIM token request.
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.signin-service.example/app/user/loginbymsg");
        params.addParameter("phone", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately(SignInActivity.this, "登录失败，请检查网络连接");
                if (ex instanceof HttpException) { // 网络错误

                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            public void handleResponse(String result) {
                LogUtil.log("手机号快捷登录:" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Same success handling as the password and third-party logins: preference
                    // keys, the stored user entity, then push alias, chat connect and unread
                    // count.
                    if (code == 200) {

                        String dataJson = jsonObject.getJSONObject("data").toString();
                        LogUtil.log("phonedataJson:" + dataJson);
                        UserInfoEntity entity = GsonUtils.getGson().fromJson(dataJson, UserInfoEntity.class);

                        // These keys are read later in this file: userID by refreshUnreadCount,
                        // and userName and userHead by connectRongYun.
                        PrefsUtils.put(x.app(), "isLogin", true);
                        PrefsUtils.put(x.app(), "userID", entity.getUserId());
                        PrefsUtils.put(x.app(), "userName", entity.getNickname());
                        PrefsUtils.put(x.app(), "userHead", entity.getAvatarUrl());

                        UserInfoStore.saveUserInfo(x.app(), entity);
                        if (entity.getValidUserInfo() != null) {
                            PrefsUtils.put(x.app(), "", entity.getValidUserInfo().getRealName());
                        }
                        //用户信息储存至本地，极光设置别名、连接融云
                        setJPushAlias(entity.getUserId());
                        // The three follow-up requests run on their own; only connectRongYun's
                        // response closes the activity.
                        connectRongYun(entity.getUserId());
                        refreshUnreadCount();

                    } else {
                        ToastUtils.showShortImmediately(SignInActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取统计消息个数
     */
    private void refreshUnreadCount() {
        // Fetches the unread notice total, stores it as no_read_num and posts
        // "refresh_no_read_num" so listeners can redraw.
        RequestParams params = new RequestParams("https://www.signin-service.example/app/notices/getUnreadTotal");
        String userId = PrefsUtils.getString(this, "userID");
        // If the login check fails, a fixed id string is sent in place of the stored user id.
        if (UserInfoStore.isLogin(x.app())) {
            params.addParameter("userId", userId);
        } else {
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String rejson) {
                LogUtil.log("接口未读消息个数:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int resultCode = jsonObject.getInt("code");
                    // On code 200 the whole response is parsed again with Gson so
                    // NoReadEntity.getData can supply the count; other codes are ignored.
                    if (resultCode == 200) {
                        Gson gson = new Gson();
                        NoReadEntity entity = gson.fromJson(rejson, NoReadEntity.class);
                        int no_read_num = entity.getData();
                        // Stored before the event is posted, so listeners that read no_read_num
                        // see the new value.
                        PrefsUtils.put(SignInActivity.this, "no_read_num", no_read_num);
                        EventBus.getDefault().post(new MessageEvent("refresh_no_read_num"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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


    /**
     * @param userId 连接融云，进入系统IM
     */
    private void connectRongYun(final String userId) {
        // Gets a chat token for the user and connects the RongIM library; this response is the
        // step that ends the sign-in screen.
        RequestParams params = new RequestParams("https://www.signin-service.example/app/rc/getUserToken");
        params.addParameter("userId", userId);
        params.addParameter("force", 1);

        LogUtil.log("接口:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Also hides the loading dialog opened by the login request, whichever login route
                // led here.
                hideLoadingDialog();
            }

            public void handleResponse(String data) {
                LogUtil.log("接口结果:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int resultCode = jsonObject.getInt("code");
                    // On code 200 the token is pulled out of RongYunConnEntity; any other code, or
                    // any exception while parsing, shows the same chat failure toast.
                    if (resultCode == 200) {
                        Gson gson = new Gson();
                        RongYunConnEntity entity = gson.fromJson(data, RongYunConnEntity.class);
                        String rongToken = entity.getData().getToken();
                        // The token is written under "TOKEN" before RongYunHelper.connect is
                        // called.
                        PrefsUtils.put(SignInActivity.this, "TOKEN", rongToken);
                        //连接融云系统IM
                        RongYunHelper.connect(SignInActivity.this);
                        //当前用户信息注册融云
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, PrefsUtils.getString(SignInActivity.this, "userName"), Uri.parse(PrefsUtils.getString(SignInActivity.this, "userHead"))));
                    } else {
                        ToastUtils.showShortImmediately(SignInActivity.this, "聊天服务连接失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately(SignInActivity.this, "聊天服务连接失败，请稍后重试");
                }
                //刷新个人中心
                EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
                EventBus.getDefault().post(new MessageEvent("introduceTestLogin"));
                EventBus.getDefault().post(new MessageEvent("refresh_my_red_package"));
                finish();
            }
        });
    }

    //    密码登录
    public void loginByPassword() {
        // Both fields are trimmed, so leading or trailing spaces in a password are removed before
        // sending.
        String account = accountInput.getText().toString().trim();
        String password = pwdInput.getText().toString().trim();

        if (StringUtils.isBlank(account)) {
            accountInput.setError("请输入账号");
            return;
        }
        if (StringUtils.isBlank(password)) {
            pwdInput.setError("请输入密码");
            return;
        }

        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.signin-service.example/app/user/loginByPhone");
        params.addParameter("phone", account);
        params.addParameter("password", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A timeout and a refused connection get different toasts; other errors show
                // nothing.
                if (ex instanceof SocketTimeoutException) {
                    ToastUtils.showShortImmediately(SignInActivity.this, "连接不上服务，请稍后再试");
                } else if (ex instanceof ConnectException) {
                    ToastUtils.showShortImmediately(SignInActivity.this, "请检查网络连接");
                } else {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            public void handleResponse(String result) {
                LogUtil.info("--rejson---" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {

                        String dataJson = jsonObject.getJSONObject("data").toString();
                        LogUtil.log("账号密码登录:" + dataJson);
                        UserInfoEntity entity = GsonUtils.getGson().fromJson(dataJson, UserInfoEntity.class);

                        PrefsUtils.put(x.app(), "isLogin", true);
                        PrefsUtils.put(x.app(), "userID", entity.getUserId());
                        PrefsUtils.put(x.app(), "userName", entity.getNickname());
                        PrefsUtils.put(x.app(), "userHead", entity.getAvatarUrl());
                        // The entity is saved after the optional real-name write here, the reverse
                        // of the code-login order; both run before the push alias is set.
                        if (entity.getValidUserInfo() != null) {
                            PrefsUtils.put(x.app(), "", entity.getValidUserInfo().getRealName());
                        }
                        UserInfoStore.saveUserInfo(x.app(), entity);
                        //用户信息储存至本地，极光设置别名、连接融云
                        setJPushAlias(entity.getUserId());
                        connectRongYun(entity.getUserId());

                        refreshUnreadCount();

                    } else {
                        ToastUtils.showShortImmediately(SignInActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Creates or looks up the account for an external login; openType tells the server the source,
     * "1" from the WeChat event and "2" from QQ.
     */
    private void thirdPartyLogin(String openId, String nickname, String headimgurl, String province, String city, String sex, String openType) {
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.signin-service.example/app/openUser/save");
        params.addParameter("openId", openId);
        params.addParameter("nickname", nickname);
        params.addParameter("headImgUrl", headimgurl);
        params.addParameter("province", province);
        params.addParameter("city", city);
        params.addParameter("sex", sex);
        params.addParameter("openType", openType);
        LogUtil.log("-----params------" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.info("---onError---");
                // Only a transport failure reaches this toast; a non-200 body shows the server's
                // message in handleResponse.
                ToastUtils.showShortImmediately(SignInActivity.this, "登录失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.info("---onCancelled---");
            }

            @Override
            public void onFinished() {
                LogUtil.info("---onFinished---");
                hideLoadingDialog();
            }

            public void handleResponse(String result) {
                LogUtil.log("--第三方登陆:" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code-200 answer runs the same session setup as the other two logins.
                    if (code == 200) {

                        String dataJson = jsonObject.getJSONObject("data").toString();
                        LogUtil.log("dataJson:" + dataJson);
                        UserInfoEntity entity = GsonUtils.getGson().fromJson(dataJson, UserInfoEntity.class);

                        PrefsUtils.put(x.app(), "isLogin", true);
                        PrefsUtils.put(x.app(), "userID", entity.getUserId());
                        PrefsUtils.put(x.app(), "userName", entity.getNickname());
                        PrefsUtils.put(x.app(), "userHead", entity.getAvatarUrl());
                        if (entity.getValidUserInfo() != null) {
                            PrefsUtils.put(x.app(), "", entity.getValidUserInfo().getRealName());
                        }
                        UserInfoStore.saveUserInfo(x.app(), entity);
                        //用户信息储存至本地，极光设置别名、连接融云
                        setJPushAlias(entity.getUserId());
                        connectRongYun(entity.getUserId());

                        refreshUnreadCount();
                    } else {
                        ToastUtils.showShortImmediately(SignInActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs on the main thread; only "event_wx_login" is handled, so the other messages this
     * activity posts itself reach this method and match no case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case "event_wx_login":
                LogUtil.info("--------微信登陆----");
                // The WXInfo fields are copied out and the integer sex is turned into a string
                // before calling thirdPartyLogin with openType "1".
                WXInfo wxInfo = event.getWxInfo();
                String openid = wxInfo.getOpenid();
                String headimgurl = wxInfo.getHeadimgurl();
                String nickname = wxInfo.getNickname();
                int sex = wxInfo.getSex();
                String province = wxInfo.getProvince();
                String city = wxInfo.getCity();
                thirdPartyLogin(openid, nickname, headimgurl, province, city, "" + sex, "1");
                break;

        }
    }

    /**
     * Locks the get-code link while a sent code is fresh and restores it when the time runs out.
     */
    class CaptchaCountDown extends CountDownTimer {
        public CaptchaCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            getCodeText.setClickable(false);
            // Integer division drops the fraction: with l at 42500 ms the text shows 42.
            getCodeText.setText("(" + l / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Re-enabling the link here is what allows a new captcha request after the 60 seconds.
            getCodeText.setText("重新获取验证码");
            getCodeText.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the link's text after the activity is
        // destroyed.
        countDownTimer.cancel();
        // The isRegistered check lets unregister run only when a registration exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
