/*
 * Opens the URL from the "link" intent extra in a WebView with JavaScript, DOM and database
 * storage and geolocation turned on. It exposes JsBridge to page scripts as "android", so a page
 * can close the screen, open native screens, dial, share or start a chat. Page requests for
 * location are answered through a dialog, and links clicked in the page load in the same WebView.
 * The back key walks the WebView history before leaving. The assistant location that initWebView
 * starts on locationClient is stopped in onDestroy, so the two calls must stay paired.
 */
package com.ralvivik.wuwu.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.CommonPopupWindow;
import com.ralvivik.wuwu.util.WXShareManager;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:webView
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.view_main)
    private LinearLayout rootLayout;
    @ViewInject(R.id.myWebView)
    private WebView webView;

    /**
     * A new popup is built on every share call, and the click listeners dismiss whichever one is
     * current.
     */
    private CommonPopupWindow sharePopup;//分享

    private WXShareManager shareManager;

    /**
     * Created and started in initWebView; onDestroy relies on it being non-null.
     */
    private AMapLocationClient locationClient;//声明一个高德地图的AMapLocationClient类对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initWebView();
    }

    private void initWebView() {
        shareManager = WXShareManager.getInstance();
        Intent intent = getIntent();
        // The "link" extra is the only source of the page address.
        String url = intent.getStringExtra("link");

        locationClient = new AMapLocationClient(getApplicationContext());//初始化定位
        // Attaches the location client to this WebView; onDestroy calls stopAssistantLocation to
        // undo it.
        locationClient.startAssistantLocation(webView);//开启定位 支持热启动

        webView.loadUrl(url);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置可以运行JS脚本
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath());
        // 开启定位
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持自适应屏幕
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        //滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); //取消滚动条白边效果
        webView.setHorizontalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.requestFocus();
        // Page scripts reach JsBridge through the global object "android", for example
        // window.android.back(); only methods marked @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                // Returning true after loading the URL keeps link navigation inside this WebView
                // instead of passing it to another app.
                return true;
            }
        });

        //设置 WebChromeClient 类
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // setCancelable(false) means the dialog closes only through OK, which grants, or
                // Cancel, which denies, so one of the two buttons answers the page's request.
                new AlertDialog.Builder(WebActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // 参数说明
                // param callback - A GeolocationPermissions.Callback - invoke with
                // (origin, true, false) to always allow, (origin, false, false)
                // to always deny. The 3rd boolean parameter is used to retain
                // this decision over application restarts.
                // 方法说明
                // param origin The origin of the web content attempting to use
                // the Geolocation API.
                // param callback The callback to use to set the permission state
                // for the origin.
            }
        });
    }

    //web中的javascript调原生的方法
    public class JsBridge {
        //返回
        @JavascriptInterface
        public void back() {
            // Closes the whole screen whatever the web history holds, unlike the back key.
            finish();
        }

        //跳转到商品详情页
        @JavascriptInterface
        public void toServiceDetails(final String mustService, final String bidFilter, final String serviceId) {
            // Only serviceId and mustService are forwarded.
            GoodsNavigator.openServiceDetails(WebActivity.this, serviceId, mustService);
        }

        //跳转到资讯详情
        @JavascriptInterface
        public void toNewsDetails(final String informationId) {
            Intent mIntent = new Intent(WebActivity.this, NewsDetailsActivity.class);
            // Appending "" turns a null id into the text "null".
            mIntent.putExtra("informationId", informationId + "");
            startActivity(mIntent);
        }

        //拨打电话弹窗
        @JavascriptInterface
        public void toPhone(final String phone) {
            // ACTION_DIAL opens the dialer with the number filled in but places no call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        //打开pdf
        @JavascriptInterface
        public void openPDF(final String url) {
            LogUtil.log("打开pdf：" + url);
            // The URL is only logged; the user sees a toast and nothing is opened.
            ToastUtils.showShortImmediately(WebActivity.this,"不能在线预览pdf！");
        }

        //分享弹窗
        @JavascriptInterface
        public void share(String title, String content, String link) {
            LogUtil.log("分享");
            showShareDialog(title, content, link);
        }

        //跳转到登录页
        @JavascriptInterface
        public void toLogin() {
            // Finishing after starting sign-in means leaving sign-in does not come back to this
            // page.
            startActivity(new Intent(WebActivity.this, SignInActivity.class));
            finish();
        }

        //跳转到实名认证
        @JavascriptInterface
        public void toReadName() {
            startActivity(new Intent(WebActivity.this, RealNameAuthenticationActivity.class));
            finish();
        }

        //跳转客服聊天
        @JavascriptInterface
        public void toServiceCenter() {
            // A user who is not logged in is sent to sign-in without closing this screen; a
            // logged-in user goes straight to the service chat.
            if (!UserInfoStore.isLogin(x.app())) {
                startActivity(new Intent(WebActivity.this, SignInActivity.class));
            } else {
                RongYunHelper.startServiceChat(WebActivity.this, false);
            }
        }
    }

    //html传递数据到native 有返回值
    public void testJS(View view) {
        // Takes a View so it can serve as a click handler. evaluateJavascript runs testAndroid()
        // in the page and delivers its result JSON-encoded, so a returned string arrives with its
        // quotes.
        webView.evaluateJavascript("testAndroid()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                showResult((String) value);
            }

            public void showResult(String s) {
                Log.e("@@@@", "" + s);
                ToastUtils.showShortImmediately(WebActivity.this, s);
            }
        });
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // A back press with web history goes back one page and consumes the key; otherwise the
            // normal back handling runs.
            webView.goBack();// 返回前一个页面
            return true;
        }
        // 如果不是back键正常响应
        return super.onKeyDown(keyCode, event);
    }

    private void showShareDialog(final String title, final String description, final String url) {

        // share is called on the bridge thread, so the popup is built and shown inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharePopup = new CommonPopupWindow.Builder(WebActivity.this)
                        .setView(R.layout.popupwindow_share)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.sharedialogWindowAnim)
                        .setBackgroundAlpha(0.5f)
                        .setViewInterface(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int height) {
                                LinearLayout shareWX = (LinearLayout) view.findViewById(R.id.view_share_wx);
                                LinearLayout sharePYQ = (LinearLayout) view.findViewById(R.id.view_share_pyq);
                                //微信好友
                                shareWX.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Prefixing "" turns null arguments into the text "null"
                                        // before they reach shareWebpage.
                                        shareManager.shareWebpage("" + url, "" + title,
                                                "" + description, WXShareManager.ShareType.FRIENDS, null);
                                        sharePopup.dismiss();
                                    }
                                });
                                //微信朋友圈
                                sharePYQ.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareManager.shareWebpage("" + url, "" + title,
                                                "" + description, WXShareManager.ShareType.FRIENDSCIRCLE, null);
                                        sharePopup.dismiss();
                                    }
                                });
                            }
                        }).setOutsideTouchable(true).create();
                // Anchored to rootLayout at the bottom of the screen.
                sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        //关闭定位 移除定位请求
        locationClient.stopAssistantLocation();
        super.onDestroy();
    }
}
