/*
 * Shows a page in a WebView. The title and URL arrive through intent extras, which
 * goUserProtocolActivity puts in. onCreate reads the extras before building the title bar and
 * loading the WebView, because both use them.
 */
package com.ralvivik.wuwu.activity;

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
 * 用户/服务 协议显示
 *
 */
@ContentView(R.layout.activity_user_protocol)
public class UserProtocolActivity extends BaseActivity {

    private String title;
    private String htmlPath;
    @ViewInject(R.id.myWebView)
    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");//状态栏颜色
        x.view().inject(this);//初始化xutils注解模块
        initGetIntent();
        initMyToolbar();
        initView();
    }

    /**
     * 跳转说明
     *
     * @param context
     */
    public static void goUserProtocolActivity(Context context, String title, String htmlPath) {
        // Builds the intent under the two keys that initGetIntent reads back, so the keys must
        // stay matched.
        Intent intent = new Intent(context, UserProtocolActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("htmlPath", htmlPath);
        context.startActivity(intent);
    }

    /**
     * 动态传参数
     */
    private void initGetIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        htmlPath = intent.getStringExtra("htmlPath");
    }

    /**
     * 初始化自定义标题栏
     */
    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout ll_view_back = (LinearLayout) findViewById(R.id.view_back);
        // A missing title extra shows as "null"; the sign-up screen passes an empty string, which
        // gives a blank title.
        tv_activity_title.setText("" + title);
        ll_view_back.setVisibility(View.VISIBLE);
        ll_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // JavaScript is turned on before loading, so scripts in the page run; a missing htmlPath
        // is passed to loadUrl as the string "null".
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl("" + htmlPath);
    }

}
