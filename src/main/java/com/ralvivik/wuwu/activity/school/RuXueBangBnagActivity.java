/*
 * Hub screen for school entry help: four tiles and a banner, with every tile routed through one
 * click handler. onCreate injects the layout and views, then sets up the title bar, then wires the
 * tiles and banner, in that order because the injected fields stay null until injection runs. The
 * analysis and encyclopedia tiles send a signed-out user to SignInActivity instead. The strategy
 * tile opens a news list, and the remaining tile only shows a toast.
 */
package com.ralvivik.wuwu.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.news.DialogRxfxActivity;
import com.ralvivik.wuwu.activity.news.NewsStrategyActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 入学帮帮
 */
@ContentView(R.layout.activity_ru_xue_bang_bnag)
public class RuXueBangBnagActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_rxfx)
    private LinearLayout analysisLayout;
    @ViewInject(R.id.view_rxgl)
    private LinearLayout strategyLayout;
    @ViewInject(R.id.view_jfrx)
    private LinearLayout comingSoonLayout;      //敬请期待
    @ViewInject(R.id.view_xxbk)
    private LinearLayout encyclopediaLayout;
    @ViewInject(R.id.banner)
    private Banner banner;      //轮播图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Sets the layout named in @ContentView and fills the @ViewInject fields; initTitleBar and
        // initViews read those fields, so they must run after this call.
        x.view().inject(this);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("入学帮帮");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        analysisLayout.setOnClickListener(this);
        strategyLayout.setOnClickListener(this);
        comingSoonLayout.setOnClickListener(this);
        encyclopediaLayout.setOnClickListener(this);

        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        // The banner shows one bundled image; the image loader is set before start() so that it is
        // in place when the banner begins rendering the list.
        List<Integer> images = new ArrayList<>();
        images.add(R.mipmap.img_banner_rxbb);
        banner.setImages(images);
        banner.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_rxfx:
                // Login is read from UserInfoStore on each tap, so a user who signs in and comes
                // back reaches the analysis dialog on the next tap.
                if (!UserInfoStore.isLogin(x.app())) {
                    Intent intent = new Intent(this, SignInActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, DialogRxfxActivity.class));
                }
                break;

            case R.id.view_rxgl:
                // The strategy tile needs no login; nsType is passed as the string "2", not as an
                // int.
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsStrategyActivity.class);
                intent.putExtra("nsType", "2");
                startActivity(intent);
                break;
            case R.id.view_jfrx:
                ToastUtils.showShortImmediately(this,"敬请期待");
                break;
            case R.id.view_xxbk:
                if (!UserInfoStore.isLogin(x.app())) {
                    Intent intent2 = new Intent(this, SignInActivity.class);
                    startActivity(intent2);
                } else {
                    // Stored coordinates default to empty strings, so without a saved location the
                    // page gets latitude= and longitude= with no values.
                    String userLongitude = PrefsUtils.getStringOrDefault(x.app(), "user_lon", "");
                    String userLatitude = PrefsUtils.getStringOrDefault(x.app(), "user_lat", "");
                    Intent intent1 = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
                    // The web page receives the stored user id and both coordinates as query
                    // parameters appended to a fixed address.
                    intent1.putExtra("link", "https://www.edu-portal.example:8080/dist/#/enterschool/schoolRecommend?userId=" + PrefsUtils.getString(ActivityTracker.getAppContext(), "userID")
                            + "&latitude=" + userLatitude + "&longitude=" + userLongitude);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }
}
