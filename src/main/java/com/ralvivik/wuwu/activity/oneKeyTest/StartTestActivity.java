/*
 * Shows a start screen with an empty title and a visible back control. Its one button opens
 * ChoiceMainActivity with the arguments true and OneKeyTestActivity.TYPE_DEFAULT. onCreate injects
 * views before it wires listeners, because the button field is filled by injection.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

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
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 开始测试时活动
 */

@ContentView(R.layout.activity_start_test)
public class StartTestActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.btn_start_test)
    Button startTestButton;

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StartTestActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置白色状态栏
        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        //绑定xUtil
        x.view().inject(this);

        initTitleBar();
        // Must follow injection, because startTestButton is null until inject runs.
        initListeners();
    }

    private  void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);

        // The title is set to an empty string, while the back control stays visible and calls
        // onBackPressed.
        titleText.setText("");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initListeners() {
        startTestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_start_test:
                // Passes true and TYPE_DEFAULT to ChoiceMainActivity.start, with this activity as
                // the context.
                ChoiceMainActivity.start(this,true, OneKeyTestActivity.TYPE_DEFAULT);
                break;
            default:
                break;
        }
    }
}
