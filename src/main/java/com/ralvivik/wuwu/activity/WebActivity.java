/*
 * Shows the page named by the "link" extra in a WebView with JavaScript, DOM storage, database and
 * geolocation turned on. An AMap assistant location client is attached to the view for the whole
 * life of the screen. Links on the starting host stay inside the WebView, while other hosts are
 * handed to an external ACTION_VIEW app. Page script calls back through JsBridge, exposed as
 * "android", to close the screen, open detail, login, real-name or chat screens, dial a number, or
 * show a share popup that uses WXShareManager. The back key walks the WebView history before
 * leaving the screen.
 */
package com.ralvivik.wuwu.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.amap.api.location.AMapLocationClient;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.util.CommonPopupWindow;
import com.ralvivik.wuwu.util.WXShareManager;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.myWebView)
    private WebView mWebView;
    /**
     * Created in initView and stopped in onDestroy.
     */
    private AMapLocationClient locationClient;
    private WXShareManager wxShare;
    @ViewInject(R.id.view_main)
    private LinearLayout view_main;
    /**
     * A new popup is built on every share request and replaces the last one.
     */
    private CommonPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initView();
    }

    private void initView() {
        wxShare = WXShareManager.getInstance();
        // The same url is reused as the host reference when deciding whether a link stays in the
        // WebView.
        String url = getIntent().getStringExtra("link");
        locationClient = new AMapLocationClient(getApplicationContext());
        // The location client serves location to this WebView until onDestroy stops it.
        locationClient.startAssistantLocation(mWebView);
        mWebView.loadUrl(url);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);
        // 设置缩放操作 添加缩放功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        /* 启用数据库 */
        webSettings.setDatabaseEnabled(true);
        // Geolocation permissions are stored under the app-private "database" directory.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        // 开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // 设置滚动条的样式
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        // 显示水平滚动条
        mWebView.setHorizontalScrollBarEnabled(true);
        // 设置具备焦点
        mWebView.requestFocus();
        // Page script reaches JsBridge methods through the name "android", for example
        // android.back().
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API 21 and later, hosts are compared without case: a link to the same host as
                // the start url loads here, and any other host opens an external app. If no app
                // can handle it, the link is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri target = request.getUrl();
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.equalsIgnoreCase(target.getHost())) {
                        view.loadUrl(target.toString());
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, target));
                        } catch (ActivityNotFoundException e) {
                            LogUtil.log("无法打开链接：" + target);
                        }
                    }
                } else {
                    view.loadUrl(request.toString());
                }
                // Returning true tells the WebView not to load the URL itself; every load is done
                // by the calls above.
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user each time. OK grants the origin location access and Cancel refuses
                // it; the false third argument means the choice is not remembered.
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
            }
        });
    }

    public void testJS(View view) {
        // Calls the page function testAndroid() and shows whatever it returns in a toast.
        mWebView.evaluateJavascript("testAndroid()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                showJsResult((String) value);
            }

            public void showJsResult(String str) {
                Log.e("@@@@", "" + str);
                ToastUtils.showShortImmediately(str);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back goes to the previous page while there is WebView history; only then does the key
        // act normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the location assistance started in initView.
        locationClient.stopAssistantLocation();
    }

    /**
     * 用于JS调用Android方法
     */
    public class JsBridge {
        @JavascriptInterface
        public void back() {
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void toServiceDetails(String goodsId, String shopId, String goodsType) {
            Intent intent = new Intent(WebActivity.this, ServiceDetails2Activity.class);
            intent.putExtra("serviceID", goodsId);
            // shopId and goodsType must be numeric strings, or Integer.parseInt throws
            // NumberFormatException.
            intent.putExtra("area", Integer.parseInt(shopId));
            intent.putExtra("goodsOneClass", Integer.parseInt(goodsType));
            startActivity(intent);
        }

        @JavascriptInterface
        public void toNewsDetails(String informationId) {
            Intent intent = new Intent(WebActivity.this, NewsDetailsActivity.class);
            intent.putExtra("informationId", informationId + "");
            startActivity(intent);
        }

        @JavascriptInterface
        public void toPhone(String phone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openPDF(String url) {
            LogUtil.log("打开pdf：" + url);
            ToastUtils.showShortImmediately("不能在线预览pdf！");
        }

        @JavascriptInterface
        public void share(String title, String content, String link) {
            LogUtil.log("分享");
            showSharePW(title, content, link);
        }

        @JavascriptInterface
        public void toLogin() {
            // The web screen closes once the login screen starts; toReadName does the same for
            // real-name checks.
            Intent intent = new Intent(WebActivity.this, SignInActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void toReadName() {
            Intent intent = new Intent(WebActivity.this, RealNameAuthenticationActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void toServiceCenter() {

            // A user who is not logged in goes to sign-in, and the web screen stays open.
            if (!UserInfoStore.isLogin(x.app())) {
                Intent intent = new Intent(WebActivity.this, SignInActivity.class);
                startActivity(intent);
            } else {
                String customerServiceAccount = UserInfoStore.getCustomerServiceAccount(WebActivity.this);
                String groupAdminAccount = UserInfoStore.getGroupAdminAccount(WebActivity.this);
                LogUtil.info("---serviceAccount--" + customerServiceAccount + "--groupAdminAccount--" + groupAdminAccount);
                // The customer-service account is preferred and the group-admin account is the
                // fallback. Chat opens only when one of them and a stored BC user id both exist.
                if (!TextUtils.isEmpty(customerServiceAccount) || !TextUtils.isEmpty(groupAdminAccount)) {
                    EServiceContact mToUserInfo = new EServiceContact(TextUtils.isEmpty(customerServiceAccount) ? groupAdminAccount : customerServiceAccount);
                    if (!TextUtils.isEmpty(UserInfoStore.getBcUserId(WebActivity.this))) {
                        YWIMKit ywimKit = YWAPI.getIMKitInstance(UserInfoStore.getBcUserId(WebActivity.this), "YOUR_YW_APP_KEY");
                        Intent intent = ywimKit.getChattingActivityIntent(mToUserInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void showSharePW(String title, String content, String link) {
        // 显示PopupWindow
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupWindow = new CommonPopupWindow.Builder(WebActivity.this)
                        .setView(R.layout.popupwindow_share)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.sharedialogWindowAnim)
                        .setBackgroundAlpha(0.5f)
                        .setViewInterface(new CommonPopupWindow.ViewInterface() {

                            @Override
                            public void getChildView(View view, int layoutResId) {
                                LinearLayout wx = view.findViewById(R.id.view_share_wx);
                                LinearLayout pyq = view.findViewById(R.id.view_share_pyq);
                                wx.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Concatenating with "" turns every argument into a
                                        // non-null string. FRIENDS sends to a chat, while the
                                        // other button uses FRIENDSCIRCLE.
                                        wxShare.shareWebpage(link + "", title + "", content + "", WXShareManager.ShareType.FRIENDS, null);
                                        popupWindow.dismiss();
                                    }
                                });
                                pyq.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wxShare.shareWebpage(link + "", title + "", content + "", WXShareManager.ShareType.FRIENDSCIRCLE, null);
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        }).setOutsideTouchable(true).create();
                // 弹出PopupWindow
                popupWindow.showAtLocation(view_main, Gravity.BOTTOM, 0, 0);
            }
        });

    }

}
