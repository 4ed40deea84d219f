/*
 * Entry screen of the live-card flow, with a title bar, a back arrow and two rows, each of which
 * starts its own screen when tapped. onCreate colours the status bar, lets xUtils inject the
 * views, and then wires the title bar and the row listeners, in that order.
 */
package com.ralvivik.wuwu.activity.livecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_livecard)
public class LiveCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;

    @ViewInject(R.id.ll_livecard_handle)
    private LinearLayout handleLayout;
    @ViewInject(R.id.ll_livecard_registration)
    private LinearLayout registrationLayout;

    public static void start(Context context){
        Intent starter = new Intent(context, LiveCardActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // xUtils inflates the @ContentView layout and fills every @ViewInject field here. The
        // setup calls below dereference those fields, so they must stay after this line.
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
        titleView.setText("房屋福利办理");
    }

    private void initListeners(){
        handleLayout.setOnClickListener(this);
        registrationLayout.setOnClickListener(this);
    }

    private void initData() {}

    @Override
    public void onClick(View v) {
        // One listener serves both rows, so the view id decides which screen opens. A view id with
        // no case does nothing.
        switch (v.getId()){
            case R.id.ll_livecard_registration:
                LiveRegistrationActivity.start(this);
                break;
            case R.id.ll_livecard_handle:
                LiveCardHandleActivity.start(this);
                break;
        }
    }
}
