/*
 * Lets the signed-in user link or unlink a WeChat account, and shows the link state in the cb_wx
 * checkbox. Tapping the WeChat row either confirms and posts an unbind request, or starts WeChat
 * authorization. The authorization result comes back as an EventBus MessageEvent, which triggers
 * the bind request. The server's reply code then decides what happens: 200 marks the account
 * bound, 1420 and 1421 ask for confirmation and retry through a separate endpoint, and any other
 * code shows the server's message. After each successful call, the checkbox and the bind flag in
 * UserInfoStore are updated together.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.WXInfo;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_gam_account)
public class SocialAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Besides showing the bind state, this checkbox is what onClick reads to choose between
     * unbinding and binding, so it acts as the screen's working copy of that state.
     */
    @ViewInject(R.id.cb_wx)
    private CheckBox cb_wx;

    @ViewInject(R.id.cb_wb)
    private CheckBox cb_wb;

    @ViewInject(R.id.cb_qq)
    private CheckBox cb_qq;

    /**
     * This row is the only control wired to a click listener here, so taps on it drive both
     * binding and unbinding.
     */
    @ViewInject(R.id.view_wx)
    private LinearLayout view_wx;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection has to come before initMyToolbar and initView, because both of them use the
        // views it provides.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * Sets the screen title and shows the back control, which simply delegates to onBackPressed.
     */
    private void initMyToolbar() {
        TextView activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        activity_title.setText("社交账号绑定");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView(){
        // Registering here is what lets eventBus receive the authorization result; onDestroy
        // removes this registration again.
        EventBus.getDefault().register(this);
        view_wx.setOnClickListener(this);
        // A stored value of 1 means bound. Any other value leaves the checkbox as the layout
        // defines it.
        if(1==UserInfoStore.getBindWeixin(x.app())){
            cb_wx.setChecked(true);
        }


    }


    /**
     * Builds an authorization request with the user-info scope and a fixed state string. The reply
     * is not handled here; it reaches eventBus as an "event_wx_login" message. If WeChat is not
     * installed, the method only shows a toast and sends nothing.
     */
    public void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        if (api != null && api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.scope = "snsapi_userinfo";
            //用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = "diandi_wx_login";
            // The request is sent through the app-wide MyApplication.wxApi instance, not the local
            // api object created above.
            MyApplication.wxApi.sendReq(req);
        } else {
            ToastUtils.showShortImmediately("未安装微信");
        }
    }


    /**
     * ThreadMode.MAIN delivers events on the UI thread. Any message other than "event_wx_login"
     * falls through and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case "event_wx_login":
                // The event carries the WeChat openid, nickname and avatar URL, and all three are
                // passed unchanged to bindWX.
                WXInfo wxInfo=event.getWxInfo();
                LogUtil.log("@@@@@@@@@@@@:"+wxInfo.getOpenid());
                bindWX(wxInfo.getOpenid(),wxInfo.getNickname(),wxInfo.getHeadimgurl());
                break;
            default:
                break;
        }
    }

    /**
     * The parameters are final because the callback and the dialog listeners capture them, so they
     * can resend the same identity to a retry endpoint.
     */
    private void bindWX(final String openId, final String nickname, final String headImageUrl) {
        RequestParams params = new RequestParams("https://www.appserver.example:8080/app/user/bindWeixin");
        // The user id is read from PrefsUtils under the "userID" key each time a request is built.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("openId", openId);
        params.addParameter("nickname", nickname);
        params.addParameter("headImageUrl", headImageUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error, whether from the network or the HTTP status, produces the same
                // toast, and the checkbox is left unchanged.
                ToastUtils.showShortImmediately("绑定失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


            // Parses the body as JSON and branches on its integer "code" field. If the body is not
            // JSON or has no "code" field, a JSONException is thrown and the generic failure toast
            // is shown.
            public void handleResponse(String response) {
                LogUtil.log("rejson:" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // On success, the checkbox is checked and 1 is saved as the bind flag, so
                    // initView shows the account as bound on the next visit.
                    if (code == 200) {
                        cb_wx.setChecked(true);
                        UserInfoStore.setBindWeixin(x.app(), 1);
                        ToastUtils.showShortImmediately("绑定微信成功");
                    }else if(code==1420){
                        AlertDialog.Builder  builder = new AlertDialog.Builder(SocialAccountActivity.this );
                        builder.setTitle("提示");
                        builder.setMessage("此微信账号已被其他账户绑定，重新绑定会清除原账号数据，是否确定？");
                        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bindWX1420(openId, nickname, headImageUrl);
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if(code==1421){
                        AlertDialog.Builder  builder = new AlertDialog.Builder(SocialAccountActivity.this );
                        builder.setTitle("提示");
                        builder.setMessage("此微信账号已被其他账户绑定，是否重新绑定？");
                        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bindWX1421(openId, nickname, headImageUrl);
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        // For any other code the server's "message" is shown. If that field is
                        // missing, the catch below shows the generic failure text instead.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("绑定失败");
                }
            }
        });
    }

    /**
     * Sends the same fields as bindWX, but to the endpoint used after a 1420 reply. Its handler
     * only tells 200 apart from everything else, so a confirmed retry cannot open another dialog.
     */
    private void bindWX1420(String openId, String nickname, String headImageUrl) {
        RequestParams params = new RequestParams("https://www.appserver.example:8080/app/user/bindWeixinS1");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("openId", openId);
        params.addParameter("nickname", nickname);
        params.addParameter("headImageUrl", headImageUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("绑定失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


            public void handleResponse(String response) {
                LogUtil.log("rejson:" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        cb_wx.setChecked(true);
                        UserInfoStore.setBindWeixin(x.app(), 1);
                        ToastUtils.showShortImmediately("绑定微信成功");
                    } else{
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("绑定失败");
                }
            }
        });
    }

    /**
     * Sends the same fields to the endpoint used after a 1421 reply. As with bindWX1420, any code
     * other than 200 only shows the server message.
     */
    private void bindWX1421(String openId, String nickname, String headImageUrl) {
        RequestParams params = new RequestParams("https://www.appserver.example:8080/app/user/bindWeixinS2");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("openId", openId);
        params.addParameter("nickname", nickname);
        params.addParameter("headImageUrl", headImageUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("绑定失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


            public void handleResponse(String response) {
                LogUtil.log("rejson:" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        cb_wx.setChecked(true);
                        UserInfoStore.setBindWeixin(x.app(), 1);
                        ToastUtils.showShortImmediately("绑定微信成功");
                    } else{
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("绑定失败");
                }
            }
        });
    }

    /**
     * Sends only the user id. On code 200 the checkbox is cleared and 0 is stored, which puts the
     * screen back into bind mode.
     */
    private void unBindWX() {
        RequestParams params = new RequestParams("https://www.appserver.example:8080/app/user/unBindWeixin");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("解绑失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


            public void handleResponse(String response) {
                LogUtil.log("rejson:" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        cb_wx.setChecked(false);
                        UserInfoStore.setBindWeixin(x.app(), 0);
                        ToastUtils.showShortImmediately("解绑成功");
                    } else{
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("解绑失败");
                }
            }
        });
    }


    /**
     * The isRegistered check means unregister runs only for a subscriber that is actually
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Uses the checkbox, not the stored flag, to decide what to do: a checked box asks for
     * confirmation and then unbinds, and an unchecked box starts WeChat authorization.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_wx:
               if(cb_wx.isChecked()){
                   AlertDialog.Builder builder = new AlertDialog.Builder(this);
                   builder.setTitle("解除绑定");
                   builder.setMessage("要解除与微信号的绑定吗");
                   builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           unBindWX();
                       }
                   });

                   AlertDialog dialog = builder.create();
                   dialog.show();
               }else {
                   wxLogin();
               }
                break;

        }
    }

}
