/*
 * Starts app-wide services when the process starts and keeps one shared instance of each sign-in
 * and share client. The WeChat client is made in onCreate. The QQ, Weibo auth and Weibo share
 * objects are made on first request and kept in fields, so later calls get the same object.
 */
package com.ralvivik.wuwu;

import android.app.Application;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.xutils.x;

/**
 * The application: starts xUtils and holds the sign-in and share entry points of QQ, Weibo and WeChat.
 */
public class MyApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WEIBO_SCOPE = "all";

    public static IWXAPI wxApi;

    /**
     * Set in onCreate, so getInstance returns null until the system has created the application.
     */
    private static MyApplication instance;
    private Tencent tencent;
    private AuthInfo weiboAuthInfo;
    private IWeiboShareAPI weiboShareAPI;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // The third argument asks the WeChat SDK to check the app signature; registering next lets
        // WeChat accept requests made under this app id.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, this);
        }
        return tencent;
    }

    public AuthInfo getWeiboAuthInfo() {
        if (weiboAuthInfo == null) {
            weiboAuthInfo = new AuthInfo(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
        }
        return weiboAuthInfo;
    }

    /**
     * registerApp runs only when the object is first made, so repeat calls do not register again.
     */
    public IWeiboShareAPI getIWeiboShareAPI() {
        if (weiboShareAPI == null) {
            weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
            weiboShareAPI.registerApp();
        }
        return weiboShareAPI;
    }
}
