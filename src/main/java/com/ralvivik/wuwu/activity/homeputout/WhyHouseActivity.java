/*
 * Lets the user pick one of three reasons for settling. It then opens HouseRequirementsActivity
 * with that reason and the sequence passed in by the caller, and closes itself. The sequence is
 * only relayed and never read here. While open, the screen also closes on a report_new EventBus
 * event.
 */
package com.ralvivik.wuwu.activity.homeputout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @remarks （置业入户）为什么要入户页面
 */

@ContentView(R.layout.activity_why_household)
public class WhyHouseActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.iv_back)
    private ImageView backIcon;

    @ViewInject(R.id.ll_why_house)
    private LinearLayout whyHouseLayout;

    @ViewInject(R.id.ll_why_school)
    private LinearLayout whySchoolLayout;

    @ViewInject(R.id.ll_why_other)
    private LinearLayout whyOtherLayout;

    /**
     * Null when the caller sent no sequence extra; it is forwarded as is.
     */
    private String sequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注解xutils
        x.view().inject(this);
        //状态栏颜色
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        StatusBarUtil.setTransparent(this);
        //参数
        sequence = getIntent().getStringExtra("sequence");
        //注册EventBus
        EventBus.getDefault().register(this);

        // All four views share this activity as listener, and onClick tells them apart by view id.
        backIcon.setOnClickListener(this);
        whyHouseLayout.setOnClickListener(this);
        whySchoolLayout.setOnClickListener(this);
        whyOtherLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.ll_why_house:
                // The reason extra is the label text itself, one of three fixed strings.
                Intent intent = new Intent(WhyHouseActivity.this,HouseRequirementsActivity.class);
                intent.putExtra("sequence",sequence);
                intent.putExtra("reason","置办房产");
                startActivityForResult(intent,100);
                // Finishing right after starting the next screen keeps this one out of the back
                // stack, so going back from HouseRequirementsActivity skips it.
                finish();
                break;

            case R.id.ll_why_school:
                Intent schoolIntent = new Intent(WhyHouseActivity.this,HouseRequirementsActivity.class);
                schoolIntent.putExtra("sequence",sequence);
                schoolIntent.putExtra("reason","子女上学");
                startActivityForResult(schoolIntent,100);
                finish();
                break;

            case R.id.ll_why_other:
                Intent otherIntent = new Intent(WhyHouseActivity.this,HouseRequirementsActivity.class);
                otherIntent.putExtra("sequence",sequence);
                otherIntent.putExtra("reason","其他");
                startActivityForResult(otherIntent,100);
                finish();
                break;
        }
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {//实现EventBus
        // Only report_new is handled; ServicerRecommendActivity posts it when the user leaves that
        // screen.
        switch (event.getMessage()){
            case "report_new":
                finish();
                break;
        }
    }
}
