/*
 * Sign-in screen that offers SMS-code login, phone-and-password login, and third-party login
 * through QQ, WeChat and Weibo. A radio group switches between the two form layouts and sets
 * sign_in_type, which decides what the sign-in button submits. getPhoneCode stores the
 * server-issued code in phoneCode and the requesting number in codePhone, and signInForPhone later
 * checks the user's input against both. The phone, password and OpenLogin server calls share one
 * success path: parse "data" into a UserInfoEntity, write login flags to prefs and UserInfoStore,
 * then baiChuangLogin, which posts a refresh event and finishes the screen. WeChat results come
 * back through the EventBus subscriber, so registration in initView must stay paired with
 * unregistration in onDestroy.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.UserInfoEntity;
import com.ralvivik.wuwu.entity.WXInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PhoneUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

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
 * @ Describe:登录
 */
@ContentView(R.layout.activity_sign_in)
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Phone field of the SMS form; both getPhoneCode (through onClick) and signInForPhone read it.
     */
    @ViewInject(R.id.et_phone_type1)
    private EditText et_phone_type1;
    /**
     * Account field of the password form, read only by signInForPassword.
     */
    @ViewInject(R.id.et_phone_type2)
    private EditText et_phone_type2;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cb_show_pwd;
    @ViewInject(R.id.tv_phone_code)
    private TextView tv_phone_code;
    @ViewInject(R.id.tv_code_msg)
    private TextView tv_code_msg;
    @ViewInject(R.id.tv_user_xy)
    private TextView tv_user_xy;
    @ViewInject(R.id.rg_signin_type)
    private RadioGroup rg_signin_type;
    @ViewInject(R.id.rb_phone)
    private RadioButton rb_phone;
    @ViewInject(R.id.rb_pwd)
    private RadioButton rb_pwd;
    @ViewInject(R.id.rb_phone_hr)
    private View rb_phone_hr;
    @ViewInject(R.id.rb_pwd_hr)
    private View rb_pwd_hr;
    @ViewInject(R.id.view_wx_login)
    private LinearLayout view_wx_login;
    @ViewInject(R.id.view_weibo_login)
    private LinearLayout view_weibo_login;
    @ViewInject(R.id.view_qq_login)
    private LinearLayout view_qq_login;
    @ViewInject(R.id.view_user_xy)
    private LinearLayout view_user_xy;
    @ViewInject(R.id.view_pwd_signin)
    private LinearLayout view_pwd_signin;
    @ViewInject(R.id.view_phone_signin)
    private LinearLayout view_phone_signin;
    @ViewInject(R.id.btn_sign_in)
    private Button btn_sign_in;
    /**
     * Starts at 1 because rb_phone is checked in initView; btn_sign_in dispatches on this value.
     */
    private int sign_in_type = 1;//2-密码登录，1-手机登录
    /**
     * Built once in initView and cancelled in onDestroy; start() is called only after a successful
     * captcha reply.
     */
    private PhoneCodeTimer phoneCodeTime;//获取验证码倒计时
    /**
     * Set only when the captcha request returns code 200; while it is still empty, signInForPhone
     * rejects every entered code.
     */
    private String phoneCode = "";//验证码
    /**
     * Number the current code was requested for, recorded at tap time even when it fails
     * validation; signInForPhone requires the login number to equal it.
     */
    private String codePhone = "";
    /**
     * One instance is passed both to the Tencent login call and to onActivityResult, so the result
     * delivered there reaches the same callbacks.
     */
    private QqLoginListener qqLoginListener;

    /**
     * Order matters: view injection, then the toolbar, then initView, which dereferences the
     * injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar white before the content views are bound.
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initView, because every @ViewInject field is null until injection binds
        // it.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * Toolbar views are looked up with findViewById rather than injected; they set the title and
     * wire back and "register account" actions.
     */
    private void initMyToolbar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout view_right = (LinearLayout) findViewById(R.id.view_right);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("务务");
        tv_right.setText("注册账号");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration without finishing this screen, so returning lands back here.
                startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
            }
        });
    }

    /**
     * Registers for EventBus, creates the QQ listener and the 60-second countdown, attaches click
     * handlers, and wires the form switch and password visibility toggle.
     */
    private void initView() {
        // Needed so the WeChat login result posted as a MessageEvent reaches eventBus(); onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        qqLoginListener = new QqLoginListener();
        // 60 000 ms total with a tick every 1 000 ms, giving about one label update per second for
        // a minute.
        phoneCodeTime = new PhoneCodeTimer(60 * 1000, 1000);
        tv_code_msg.setOnClickListener(this);
        view_wx_login.setOnClickListener(this);
        view_weibo_login.setOnClickListener(this);
        view_qq_login.setOnClickListener(this);
        tv_phone_code.setOnClickListener(this);
        tv_user_xy.setOnClickListener(this);
        btn_sign_in.setOnClickListener(this);

        // Checked before the change listener is attached, so the switch below does not run for
        // this initial state; sign_in_type already holds 1 to match.
        rb_phone.setChecked(true);
        rg_signin_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch toggles the indicator line and form under the chosen tab and sets
                // sign_in_type, which onClick reads for btn_sign_in.
                switch (checkedId) {
                    case R.id.rb_phone:
                        //手机登录
                        sign_in_type = 1;
                        rb_phone_hr.setVisibility(View.VISIBLE);
                        rb_pwd_hr.setVisibility(View.GONE);
                        view_phone_signin.setVisibility(View.VISIBLE);
                        view_pwd_signin.setVisibility(View.GONE);
                        view_user_xy.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_pwd:
                        //密码登录
                        sign_in_type = 2;
                        rb_phone_hr.setVisibility(View.GONE);
                        rb_pwd_hr.setVisibility(View.VISIBLE);
                        view_phone_signin.setVisibility(View.GONE);
                        view_pwd_signin.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the protocol row's space, so views
                        // below do not shift when switching to password login.
                        view_user_xy.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        //默认为隐藏密码
        cb_show_pwd.setChecked(false);
        // Swaps the password field's input type between visible and masked text when the checkbox
        // flips.
        cb_show_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选择状态：  显示明文--设置成可见的密码
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Replacing the input type can move the cursor, so it is put back at the end
                    // of the typed text.
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {// 未选择状态  隐藏明文--设置成隐藏的密码
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().length());
                }
            }
        });
    }

    /**
     * Single dispatcher for every clickable view registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_code:
                //获取验证码
                codePhone = et_phone_type1.getText().toString().trim();
                if (PhoneUtil.isPhoneNumber(codePhone)) {
                    getPhoneCode(codePhone);
                } else {
                    // Invalid numbers never reach the server and leave the countdown untouched.
                    ToastUtils.showShortImmediately("请输入正确的手机号");
                }
                break;
            case R.id.tv_user_xy:
                // Shows the user agreement from a page bundled in the app's assets.
                UserProtocolActivity.goUserProtocolActivity(this, "", "file:///android_asset/user_xy.html");
                break;
            case R.id.tv_code_msg:
                // Static help dialog; the positive button has no listener, so tapping it only
                // dismisses.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("收不到验证码？")
                        .setMessage("1.请检查短信是否被手机安全软件拦截。\n2.由于运营商网络原因，可能存在延迟，请耐心等待或重新获取。\n3.获取更多帮助，请联系务务官方客服")
                        .setPositiveButton("知道了", null)
                        .create();
                alertDialog.show();
                break;
            case R.id.btn_sign_in:
                //登录
                if (sign_in_type == 1) {
                    signInForPhone();
                } else if (sign_in_type == 2) {
                    //密码登录
                    signInForPassword();
                }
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
        }
    }

    /**
     * 微博登录
     */
    private void weiboLogin() {
        // A new SsoHandler is built on each tap from the application's Weibo auth info, and the
        // outcome goes to a fresh WeiboLoginListener.
        SsoHandler mSsoHandler = new SsoHandler(SignInActivity.this, MyApplication.getInstance().getWeiboAuthInfo());
        mSsoHandler.authorize(new WeiboLoginListener());
    }

    /**
     * QQ登录
     */
    private void qqLogin() {
        // Starts QQ authorization only when the shared Tencent session is not valid; with a valid
        // session the tap does nothing.
        if (!MyApplication.getInstance().getTencent().isSessionValid()) {
            MyApplication.getInstance().getTencent().login(SignInActivity.this, "all", qqLoginListener);
        }
    }

    /**
     * The QQ SDK delivers its login result through this callback, and Tencent.onActivityResultData
     * routes it into qqLoginListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登陆需要
        MyApplication.getInstance().getTencent();
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // Creates and registers an IWXAPI for the app id, but the request itself is sent through
        // MyApplication.wxApi.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // The user-info scope is requested; the answer does not come back here but as an
        // event_wx_login MessageEvent handled in eventBus().
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            MyApplication.wxApi.sendReq(req);
        } else {
            ToastUtils.showShortImmediately("未安装微信");
        }
    }

    /**
     * 获取手机验证码
     */
    public void getPhoneCode(String mobilePhone) {
        RequestParams params = new RequestParams("http://www.app-server.example:8080/app/captcha/sendCaptcha");
        params.addParameter("phone", mobilePhone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                }
                // Every request error gives the same toast, whatever the exception type.
                ToastUtils.showShortImmediately("获取验证码失败，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }


            // Expects a JSON object with an integer "code"; 200 means sent, any other code shows
            // the server's "message".
            public void handleResult(String rejson) {
                LogUtil.log("rejson:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    if (jsonObject.getInt("code") == 200) {
                        // Starts the 60-second lockout only after the server confirms, then keeps
                        // "data" as the code to match at login.
                        phoneCodeTime.start();
                        phoneCode = jsonObject.getString("data");
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the user gets no feedback and
                    // phoneCode stays unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 短信验证码登录
     */
    public void signInForPhone() {
        String phone = et_phone_type1.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        if (StringUtils.isBlank(phone)) {
            et_phone_type1.setError("请输入手机号");
        } else {
            if (StringUtils.isBlank(code)) {
                et_code.setError("请输入验证码");
            } else {
                // All three must hold: a code was received, it equals the typed code, and the
                // phone is unchanged. Example: request a code for number A, edit the field to B,
                // and login fails with the wrong-code error.
                if (!"".equals(phoneCode) && phoneCode.equals(code) && codePhone.equals(phone)) {
                    // The dialog is hidden in onFinished; on success baiChuangLogin also hides it.
                    showLoadingDialog(false);
                    // Only the phone is sent; the code check has already happened above.
                    RequestParams params = new RequestParams("http://www.app-server.example:8080/app/user/loginbymsg");
                    params.addParameter("phone", phone);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            handleResult(result);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (ex instanceof HttpException) { // 网络错误
                            }
                            ToastUtils.showShortImmediately("登录失败，请稍后再试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after both success and error, so the loading dialog never stays
                            // up after the request ends.
                            hideLoadingDialog();
                        }


                        public void handleResult(String rejson) {
                            LogUtil.log("手机号快捷登录:" + rejson);
                            try {
                                JSONObject jsonObject = new JSONObject(rejson);
                                // On 200 the "data" object is re-serialized and mapped to
                                // UserInfoEntity with Gson; a missing "data" object throws
                                // JSONException and is only printed.
                                if (jsonObject.getInt("code") == 200) {
                                    String dataJson = jsonObject.getJSONObject("data").toString();
                                    LogUtil.log("phonedataJson:" + dataJson);
                                    UserInfoEntity userInfoEntity = GsonUtils.getGson().fromJson(dataJson, UserInfoEntity.class);

                                    // These prefs keys mark the session as logged in and cache id,
                                    // nickname and avatar for other screens.
                                    PrefsUtils.putBoolean(x.app(), "isLogin", true);
                                    PrefsUtils.putString(x.app(), "userID", userInfoEntity.getUserId());
                                    PrefsUtils.putString(x.app(), "userName", userInfoEntity.getNickname());
                                    PrefsUtils.putString(x.app(), "userHead", userInfoEntity.getAvatarUrl());

                                    //保存用户信息
                                    UserInfoStore.saveUserInfo(x.app(), userInfoEntity);
                                    // baiChuangLogin reads credentials back through UserInfoStore,
                                    // so it is called only after saveUserInfo.
                                    baiChuangLogin();
                                } else {
                                    ToastUtils.showShortImmediately(jsonObject.getString("message"));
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
        }
    }

    /**
     * 密码登录
     */
    public void signInForPassword() {
        String phone = et_phone_type2.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();

        if (StringUtils.isBlank(phone)) {
            et_phone_type2.setError("请输入账号");
        } else {
            if (StringUtils.isBlank(password)) {
                et_pwd.setError("请输入密码");
            } else {
                showLoadingDialog(false);
                RequestParams params = new RequestParams("https://www.app-server.example:8080/app/user/loginByPhone");
                params.addParameter("phone", phone);
                params.addParameter("password", password);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Timeouts and refused connections get distinct toasts.
                        if (ex instanceof SocketTimeoutException) {
                            ToastUtils.showShortImmediately("连接不上服务，请稍后再试");
                        } else if (ex instanceof ConnectException) {
                            ToastUtils.showShortImmediately("请检查网络连接");
                        } else if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            int responseCode = httpEx.getCode();
                            String responseMsg = httpEx.getMessage();
                            String errorResult = httpEx.getResult();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        hideLoadingDialog();
                    }


                    // Success handling matches the SMS and third-party paths: store the entity and
                    // prefs, then baiChuangLogin.
                    public void handleResult(String rejson) {
                        try {
                            JSONObject jsonObject = new JSONObject(rejson);
                            if (jsonObject.getInt("code") == 200) {
                                String dataJson = jsonObject.getJSONObject("data").toString();
                                LogUtil.log("账号密码登录:" + dataJson);
                                UserInfoEntity userInfoEntity = GsonUtils.getGson().fromJson(dataJson, UserInfoEntity.class);

                                PrefsUtils.putBoolean(x.app(), "isLogin", true);
                                PrefsUtils.putString(x.app(), "userID", userInfoEntity.getUserId());
                                PrefsUtils.putString(x.app(), "userName", userInfoEntity.getNickname());
                                PrefsUtils.putString(x.app(), "userHead", userInfoEntity.getAvatarUrl());

                                //保存用户信息
                                UserInfoStore.saveUserInfo(x.app(), userInfoEntity);
                                baiChuangLogin();
                            } else {
                                ToastUtils.showShortImmediately(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * 第三方登录
     *
     * @param openId   QQ 或者微信openId
     * @param loginType 1-微信，2-QQ  openType
     */
    private void OpenLogin(String openId, String nickname, String headUrl,
                           String province, String city, final String sex, final String loginType) {
        showLoadingDialog(false);
        RequestParams params = new RequestParams("http://www.app-server.example:8080/app/openUser/save");
        params.addParameter("openId", openId);
        params.addParameter("nickname", nickname);
        params.addParameter("headImgUrl", headUrl);
        params.addParameter("province", province);
        params.addParameter("city", city);
        params.addParameter("sex", sex);
        params.addParameter("openType", loginType);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request error gives one toast; the dialog is hidden in onFinished.
                ToastUtils.showShortImmediately("登录失败，请稍后再试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            // Identical to the other login handlers: a 200 code stores the user and continues to
            // baiChuangLogin, anything else shows "message".
            public void handleResult(String rejson) {
                LogUtil.log("第三方登陆:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    if (jsonObject.getInt("code") == 200) {
                        String dataJson = jsonObject.getJSONObject("data").toString();
                        LogUtil.log("dataJson:" + dataJson);
                        UserInfoEntity userInfoEntity = GsonUtils.getGson().fromJson(dataJson, UserInfoEntity.class);

                        PrefsUtils.putBoolean(x.app(), "isLogin", true);
                        PrefsUtils.putString(x.app(), "userID", userInfoEntity.getUserId());
                        PrefsUtils.putString(x.app(), "userName", userInfoEntity.getNickname());
                        PrefsUtils.putString(x.app(), "userHead", userInfoEntity.getAvatarUrl());

                        //保存用户信息
                        UserInfoStore.saveUserInfo(x.app(), userInfoEntity);
                        baiChuangLogin();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //******************获取QQ openID Token**************//
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // The SDK's result object is cast to JSONObject; a missing openid, access_token or
            // expires_in throws JSONException and the flow stops.
            final JSONObject object = (JSONObject) o;
            try {
                final String openID = object.getString("openid");
                final String accessToken = object.getString("access_token");
                final String expires = object.getString("expires_in");
                LogUtil.info("---qq---openID--" + openID + "---expires--" + expires);

                //设置openid和access_token
                MyApplication.getInstance().getTencent().setOpenId(openID);
                MyApplication.getInstance().getTencent().setAccessToken(accessToken, expires);

                //获取用户信息
                final UserInfo info = new UserInfo(SignInActivity.this, MyApplication.getInstance().getTencent().getQQToken());
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject obj = (JSONObject) o;
                        try {
                            String nickName = obj.getString("nickname");//昵称
                            // The avatar comes from "figureurl_qq_2"; gender, province and city
                            // are passed to OpenLogin as returned.
                            String headUrl = obj.getString("figureurl_qq_2");//头像
                            String sex = obj.getString("gender");//性别
                            String province = obj.getString("province");//省份
                            String city = obj.getString("city");//城市

                            LogUtil.info("---qq---object--" + o.toString());
                            OpenLogin(openID, nickName, headUrl, province, city, sex + "", "2");//openType 1-微信，2-QQ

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
     * 登录微博的监听器
     */
    private class WeiboLoginListener implements WeiboAuthListener {

        @Override
        public void onComplete(final Bundle bundle) {
            LogUtil.log("---onComplete----");
            // Token parsing and the follow-up request are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 如果返回的Bundle数据中可以解析出AccessToken对象，则表示授权成功
                    Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                    LogUtil.log("uid:" + accessToken.getUid());
                    // A parsed but invalid token means authorization failed; the else branch shows
                    // the bundle's "code" value.
                    if (accessToken.isSessionValid()) {

                        // Weibo profile lookup keyed by the token and the uid from the same token.
                        RequestParams params = new RequestParams("https://api.weibo.com/2/users/show.json");
                        params.addParameter("access_token",accessToken.getToken());
                        params.addParameter("uid",accessToken.getUid());
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                handleResult(result);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }


                            public void handleResult(String rejson) {
                                LogUtil.log("rejson:" + rejson);
                                // JSONTokener.nextValue returns the top-level JSON value, which is
                                // cast to JSONObject before the fields are read.
                                JSONTokener jsonTokener = new JSONTokener(rejson);
                                try {
                                    JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                                    String name = jsonObject.getString("name");
                                    String id = jsonObject.getString("id");
                                    String head_url = jsonObject.getString("profile_image_url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    } else {
                        LogUtil.log(bundle.getString("code", ""));
                        ToastUtils.showShortImmediately(bundle.getString("code"));
                    }
                }
            });

        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Weibo errors and cancellation are only logged; the user sees no message.
            LogUtil.log("---onWeiboException----" + e.toString());
        }

        @Override
        public void onCancel() {
            LogUtil.log("---onCancel----");
        }
    }

    /**
     * 百川登录
     */
    public void baiChuangLogin() {
        //调用IMKit的登录接口
        final String userid = UserInfoStore.getBcUserId(SignInActivity.this);
        final String password = UserInfoStore.getBcPassword(SignInActivity.this);
        // IM login runs only when both stored credentials are non-empty; otherwise the else branch
        // skips it and still completes sign-in.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(password)) {
            // The kit instance is keyed by user id and app key, and login runs asynchronously with
            // results in the callback.
            YWIMKit mIMKit = YWAPI.getIMKitInstance(userid, "YOUR_BAICHUAN_APP_KEY");
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
            mIMKit.getLoginService().login(loginParam, new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    hideLoadingDialog();
                    LogUtil.info("------alibaichuang---onSuccess-------");
                    // Success posts the refresh event and closes this screen, so the app login
                    // counts as done from here.
                    EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
                    finish();
                }

                @Override
                public void onProgress(int arg0) {
                    LogUtil.info("----alibaichuang-----arg0-------" + arg0);
                }

                @Override
                public void onError(int arg0, String description) {
                    // An IM failure takes the same exit as success (hide, post refresh, finish),
                    // so it never blocks app sign-in.
                    hideLoadingDialog();
                    //错误码code:错误信息description
                    LogUtil.info("----alibaichuang-----description-------" + description + "---errCode--" + arg0);
                    EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
                    finish();
                }
            });
        } else {
            // Without IM credentials the dialog is not hidden here; the request's onFinished hides
            // it.
            EventBus.getDefault().post(new MessageEvent("refresh_ui_user_activity"));
            finish();
        }
    }

    /**
     * 获取验证码倒计时
     */
    class PhoneCodeTimer extends CountDownTimer {
        /**
         * Constructed once in initView with a 60 000 ms span and 1 000 ms ticks.
         */
        public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Disables the code link each tick so no new request can start during the countdown.
            tv_phone_code.setClickable(false);
            // Remaining milliseconds use integer division, e.g. 59 500 ms shows "(59)".
            tv_phone_code.setText("(" + l / 1000 + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the link text and makes it tappable again for another request.
            tv_phone_code.setText("重新获取验证码");
            tv_phone_code.setClickable(true);
        }
    }

    /**
     * Delivered on the main thread, so OpenLogin can show its dialog directly; only
     * "event_wx_login" is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent success) {
        switch (success.getMessage()) {
            case "event_wx_login":
                //微信第三方登录
                WXInfo wxInfo = success.getWxInfo();
                // The WeChat profile from the event goes to OpenLogin with openType "1"; the + ""
                // turns sex into the String parameter OpenLogin takes.
                OpenLogin(wxInfo.getOpenid(), wxInfo.getNickname(), wxInfo.getHeadimgurl(), wxInfo.getProvince(),
                        wxInfo.getCity(), wxInfo.getSex() + "", "1");//openType 1-微信，2-QQ
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the countdown so it does not update views after destruction, and unregisters from
     * EventBus, guarded because unregistering twice is not allowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (phoneCodeTime != null) {
            phoneCodeTime.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
