/*
 * Closing screen of the live-card flow, started by the handle and photo screens once they finish.
 * It shows a title bar with a back arrow and a button that returns to the main screen. onCreate
 * colours the status bar, injects the views, and then wires the title bar and the button
 * listeners.
 */
package com.ralvivik.wuwu.activity.livecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_live_success)
public class LiveCardSuccessActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.btn_live_success_other)
    private Button otherButton;
    @ViewInject(R.id.btn_live_success_onback)
    private Button backHomeButton;
    @ViewInject(R.id.iv_live_success)
    private ImageView successImageView;
    @ViewInject(R.id.tv_live_title)
    private TextView liveTitleView;
    @ViewInject(R.id.tv_live_content)
    private TextView liveContentView;

    public static void start(Context context){
        Intent starter = new Intent(context, LiveCardSuccessActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // Views are injected before the setup calls, because those calls would otherwise meet null
        // fields.
        x.view().inject(this);

        setupTitleBar();
        initListeners();
        initData();

    }

    private void setupTitleBar(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText("居住登记");
    }

    private void initListeners(){
        otherButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
    }

    private void initData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_live_success_onback:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task
                // before MainActivity starts. Pressing back on the main screen therefore cannot
                // return to this screen or to the form screens behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

        }
    }
}
