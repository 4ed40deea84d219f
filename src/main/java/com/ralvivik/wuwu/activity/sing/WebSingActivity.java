/*
 * Shows a web page whose address arrives as the "link" intent extra, keeps every followed link
 * inside the same WebView, and on back posts a "sing_state" event on the default EventBus before
 * closing. onCreate must set the layout and run injection before the other init steps, and
 * initData must run before initWebView because the load reads link.
 */
package com.ralvivik.wuwu.activity.sing;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebSingActivity extends BaseActivity {
    private String link;

    @ViewInject(R.id.web_sing)
    private WebView webView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleText;
    @ViewInject(R.id.view_back)
    private LinearLayout backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_web);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(WebSingActivity.this);
        initToolbar();
        initData();
        initWebView();
    }

    /**
     * 设置头部
     */
    private void initToolbar() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText.setText("签约");
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        link = getIntent().getStringExtra("link");
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView.loadUrl(link);
        // Loading each requested URL in this view and returning true keeps navigation inside the
        // activity instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The event is posted before super.onBackPressed, so subscribers hear of it before the
        // activity finishes. The toolbar back button and the system back key both come through
        // here, since initToolbar calls onBackPressed.
        EventBus.getDefault().post(new MessageEvent("sing_state"));
        super.onBackPressed();
    }
}
