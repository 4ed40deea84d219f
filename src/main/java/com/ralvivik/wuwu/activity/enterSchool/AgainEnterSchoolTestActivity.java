/*
 * Entrance-assessment page with two actions. The start button opens ChoiceMainActivity with true
 * and OneKeyTestActivity.TYPE_OTHER and leaves this page on the back stack. The report text opens
 * ScoreReportActivity with an empty string and closes this page. It registers with the default
 * EventBus in onCreate and unregisters in onDestroy, so while it is alive a "go_home" MessageEvent
 * closes it on the main thread.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.ChoiceMainActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 入学测评界面
 */
@ContentView(R.layout.activity_again_enter_school_test)
public class AgainEnterSchoolTestActivity extends BaseActivity implements View.OnClickListener {
    // 开始测试按钮
    @ViewInject(R.id.btn_start_test)
    Button startTest;
    // 测试报告文字
    @ViewInject(R.id.tv_report)
    TextView report;

    /**
     * 启动此活动的方法
     */
    public static void start(Context context) {
        // The context must be an Activity, since it is cast before startActivity is called; any
        // other Context throws ClassCastException.
        Intent intent = new Intent(context, AgainEnterSchoolTestActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // This registration lasts for the page's whole life, until onDestroy removes it.
        EventBus.getDefault().register(this);

        x.view().inject(this);
        initTitleBar();
        initClickListeners();
    }

    /**
     * 初始化页面标题
     */
    private void initTitleBar() {
        // 绑定控件
        TextView titleTextView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);

        // 设置文字与点击事件
        titleTextView.setText("入学测评");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化页面控件点击事件
     */
    private void initClickListeners() {
        startTest.setOnClickListener(this);
        report.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_test:
                // This page is not finished here, so pressing back in the test returns to it.
                ChoiceMainActivity.start(this, true, OneKeyTestActivity.TYPE_OTHER);
                break;

            case R.id.tv_report:
                ScoreReportActivity.start(this, "");
                // Finishing right after starting the report means that pressing back from the
                // report skips this page.
                finish();
                break;
        }
    }

    /**
     * 接收EventBus事件的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        // Only "go_home" is acted on; any other message is ignored.
        switch (messageEvent.getMessage()) {
            case "go_home":
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check means unregister runs only when this instance is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
