/*
 * Shows a contract-details screen with two rows that open other screens: the registration row
 * opens LiveRegistrationActivity and the handling row opens LiveCardHandleActivity. start launches
 * it with no extras. onCreate sets the status bar colour, injects the annotated views through
 * xUtils, and then wires the back button, the title and the row listeners, in that order.
 */
package com.ralvivik.wuwu.activity.sing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.livecard.LiveCardHandleActivity;
import com.ralvivik.wuwu.activity.livecard.LiveRegistrationActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 签约详情
 */
@ContentView(R.layout.activity_sing_details)
public class SingDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout viewBack;
    @ViewInject(R.id.tv_activity_title)
    private TextView activityTitle;

    @ViewInject(R.id.ll_livecard_registration)
    private LinearLayout registrationLayout;
    @ViewInject(R.id.ll_livecard_handle)
    private LinearLayout handleLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, SingDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must run before initToolbar and setClickListeners, because every @ViewInject
        // field stays null until it does.
        x.view().inject(this);
        initToolbar();
        setClickListeners();
        initData();
    }

    private void initToolbar() {
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activityTitle.setText("签约详情");
    }

    private void setClickListeners() {
        handleLayout.setOnClickListener(this);
        registrationLayout.setOnClickListener(this);
    }

    private void initData() {


    }

    @Override
    public void onClick(View view) {
        // Both rows share this activity as their listener, so dispatch goes by view id. Any other
        // id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.ll_livecard_registration:
                LiveRegistrationActivity.start(this);
                break;
            case R.id.ll_livecard_handle:
                LiveCardHandleActivity.start(this);
                break;
        }
    }
}
