/*
 * Hub screen for the "入学帮帮" section: a one-image banner above four entry tiles, all dispatched
 * through onClick by view id. Two tiles check login first and send a signed-out user to
 * SignInActivity. Of the others, one opens NewsStrategyActivity and one only shows a "coming soon"
 * toast. The school tile opens WebActivity with a link built from the stored user id and
 * coordinates.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ru_xue_bang_bnag)
public class RuXueBangBnagActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_rxfx)
    private LinearLayout view_rxfx;

    @ViewInject(R.id.view_rxgl)
    private LinearLayout view_rxgl;

    @ViewInject(R.id.view_jfrx)
    private LinearLayout view_jfrx;

    @ViewInject(R.id.view_xxbk)
    private LinearLayout view_xxbk;

    @ViewInject(R.id.banner)
    private Banner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initView, which uses the injected fields directly.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * 初始化ToolBar
     */
    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_activity_title.setText("入学帮帮");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        view_rxfx.setOnClickListener(this);
        view_rxgl.setOnClickListener(this);
        view_jfrx.setOnClickListener(this);
        view_xxbk.setOnClickListener(this);
        // The banner is fed drawable resource ids rather than URLs, here a list with a single
        // image, and BannerImageLoader renders them once start() is called.
        banner.setImageLoader(new BannerImageLoader());
        List<Integer> intList = new ArrayList<Integer>();
        intList.add(R.mipmap.img_banner_rxbb);
        banner.setImages(intList);
        banner.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_rxfx:  //入学风向
                // A user who is not logged in goes to sign-in instead; nothing here reopens the
                // tile afterwards, so it must be tapped again.
                if (!UserInfoStore.isLogin(x.app())){
                    Intent intent = new Intent(this, SignInActivity.class);
                    this.startActivity(intent);
                }else {
                    Intent intent = new Intent(this, DialogRxfxActivity.class);
                    this.startActivity(intent);
                }
                break;
            case R.id.view_rxgl: //入学攻略
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsStrategyActivity.class);
                // This tile passes nsType "2" to NewsStrategyActivity and, unlike the two
                // login-gated tiles, needs no login.
                intent.putExtra("nsType","2");
                startActivity(intent);
                break;
            case R.id.view_jfrx: //缴费入学
                ToastUtils.showShortImmediately("敬请期待");
                break;
            case R.id.view_xxbk: //学校百科
                if (!UserInfoStore.isLogin(x.app())){
                    Intent intent1 = new Intent(this, SignInActivity.class);
                    this.startActivity(intent1);
                }else {
                    // Missing coordinates default to empty strings, so the link then carries empty
                    // latitude and longitude values rather than the text "null".
                    String longitude = PrefsUtils.getStringOrDefault(x.app(), "user_lon", "");
                    String latitude = PrefsUtils.getStringOrDefault(x.app(), "user_lat", "");
                    Intent dialogSchoolintent = new Intent(ActivityTracker.getAppContext(), WebActivity.class);
                    // userId, latitude and longitude are appended as query parameters in that
                    // order, and WebActivity receives the result as the "link" extra.
                    String link = "https://www.app-server.example:8080/dist/#/enterschool/schoolRecommend?userId="
                            + PrefsUtils.getString(ActivityTracker.getAppContext(),"userID")+"&latitude="+latitude+"&longitude="+longitude;
                    dialogSchoolintent.putExtra("link", link);
                    startActivity(dialogSchoolintent);
                }
                break;
        }
    }
}
