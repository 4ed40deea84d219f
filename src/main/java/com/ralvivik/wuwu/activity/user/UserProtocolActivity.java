/*
 * Shows a page in a WebView under a caller-given title. start packs the title and page address
 * into the intent, and onCreate reads them back before the toolbar and the page use them. The
 * toolbar's back control behaves like the system back key.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户协议
 */
@ContentView(R.layout.activity_user_protocol)
public class UserProtocolActivity extends BaseActivity {

    @ViewInject(R.id.myWebView)
    private WebView webView;
    private String title;
    private String htmlPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        // Must run first, because initToolbar and loadHtml read the title and htmlPath fields it
        // fills.
        readIntentData();
        initToolbar();
        loadHtml();
    }

    /**
     * Callers pass the title shown in the toolbar and the address or path the WebView loads.
     */
    public static void start(Context context, String title, String htmlPath){
        Intent starter = new Intent(context,UserProtocolActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("htmlPath", htmlPath);
        context.startActivity(starter);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        htmlPath = intent.getStringExtra("htmlPath");
    }

    private void initToolbar() {
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        // A missing extra is null, which the concatenation turns into the text null rather than
        // throwing.
        titleView.setText(title + "");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * 加载html
     */
    private void loadHtml() {
        // JavaScript is switched on before loading, so scripts in the page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(htmlPath + "");
    }
}
