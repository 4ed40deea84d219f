/*
 * Shows the user's activities on two swipeable tabs: ones they posted and ones they joined.
 * initView creates two MyActivityFragment pages that differ only in the string passed to them, and
 * adds them in the same order as the titles. It then connects the ViewPager to the tab indicator,
 * so swiping and tapping a tab stay in step.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ViewPagerFragmentAdapter;
import com.ralvivik.wuwu.fragment.myactivity.MyActivityFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的活动
 * 分为我发布的和我参与的活动两页
 */
@ContentView(R.layout.activity_my_activity)
public class MyActivityActivity extends BaseActivity {

    @ViewInject(R.id.line_indicator)
    TabIndicator tabIndicator;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles in the same order as mFragments: index 0 is posted, index 1 is joined.
     */
    private List<String> mTitle = Arrays.asList("我发布的", "我参与的");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏相关
        StatusBarUtil.setStatusBarColor(MyActivityActivity.this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView tvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvActivityTitle.setText("我的活动");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // The two pages differ only in this string passed to the fragment.
        MyActivityFragment postedFragment = new MyActivityFragment("userReleaseActivityPosts");
        MyActivityFragment applyFragment = new MyActivityFragment("userJoinActivityPosts");
        mFragments.add(postedFragment);
        mFragments.add(applyFragment);
        // The adapter serves the fragments in list order, so page positions match the title
        // positions.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);

        // Sets how fast the pager moves when the indicator switches pages.
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        // A tab tap selects the page at the same index, which works because mTitle and mFragments
        // are in the same order.
        tabIndicator.setTabData(viewPager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int position) {
                //处理点击事件
                viewPager.setCurrentItem(position);
            }
        });
    }
}
