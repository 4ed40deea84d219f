/*
 * Receives WeChat's callbacks: onCreate passes the launching intent to the shared API object,
 * which calls back onReq or onResp on this activity. A sign-in response with a code starts two
 * chained HTTP GETs. The first exchanges the code for an access token and openid, and the second
 * fetches the user profile. Only the second posts its result on the default EventBus. Each branch
 * of onResp, each failed parse of the token reply and each request error closes the page with
 * finish(), and all request errors share WXCallback.
 */
package com.ralvivik.wuwu.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvivik.wuwu.MyApplication;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.WXInfo;
import com.ralvivik.wuwu.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 微信回调页面：WeChat opens it with its answer to a request of this app. A sign-in answer's code is
 * turned into the WeChat user, which the waiting screen gets as "event_wx_login"; any other answer
 * only closes the page.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when it cannot read the intent as a WeChat callback; then
        // neither onReq nor onResp runs, so the page closes here instead of staying blank.
        if (!MyApplication.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that WeChat starts are not served; the page only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a SendAuth response with a non-empty code goes on. A null or empty code, or any
        // other response type, closes the page with nothing posted.
        if (baseResp instanceof SendAuth.Resp && !TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    /**
     * 用授权码换取access_token和openid
     */
    private void getAccessToken(String code) {
        // First step of the OAuth exchange: the app id, app secret and one-time code go as query
        // parameters of a GET, and the JSON reply carries access_token and openid.
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/oauth2/access_token");
        params.addParameter("appid", MyApplication.WX_APP_ID);
        params.addParameter("secret", WX_APP_SECRET);
        params.addParameter("code", code);
        params.addParameter("grant_type", "authorization_code");
        x.http().get(params, new WXCallback() {
            @Override
            public void onSuccess(String result) {
                // getString throws JSONException when either key is missing, so a reply without
                // tokens (such as an error object) is logged with its raw text and then closes the
                // page.
                try {
                    JSONObject object = new JSONObject(result);
                    // The page stays open here; the callback in getUserInfo finishes it.
                    getUserInfo(object.getString("access_token"), object.getString("openid"));
                } catch (JSONException e) {
                    LogUtil.log("微信授权失败:" + result);
                    finish();
                }
            }
        });
    }

    /**
     * 获取微信用户信息
     */
    private void getUserInfo(String accessToken, String openid) {
        RequestParams params = new RequestParams("https://api.weixin.qq.com/sns/userinfo");
        params.addParameter("access_token", accessToken);
        params.addParameter("openid", openid);
        x.http().get(params, new WXCallback() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the profile JSON onto WXInfo, and a reply without an openid posts
                // nothing.
                WXInfo wxInfo = new Gson().fromJson(result, WXInfo.class);
                if (!TextUtils.isEmpty(wxInfo.getOpenid())) {
                    // The subscriber waiting for a WeChat sign-in matches on this event name, and
                    // the profile travels on the event.
                    MessageEvent event = new MessageEvent("event_wx_login");
                    event.setWxInfo(wxInfo);
                    EventBus.getDefault().post(event);
                }
                // The page closes whether or not the event was posted.
                finish();
            }
        });
    }

    /** Closes the page when a request fails. */
    private abstract class WXCallback implements Callback.CommonCallback<String> {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            finish();
        }

        /**
         * Subclasses only supply onSuccess, and cancellation and completion take no action here.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
