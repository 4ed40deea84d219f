/*
 * Shows three swipeable pages of the same list fragment, each built with a different sort key,
 * under a tab bar whose labels match the pages by index. onCreate sets a white status bar and
 * injects the annotated views with xUtils, and only then builds the title bar and tabs, because
 * both steps use views that injection fills. initTabs fills the fragment list before it creates
 * the pager adapter, and the adapter reads that shared list for every page it shows. A tab tap and
 * a swipe move the same pager.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 入户办理
 */

@ContentView(R.layout.activity_manage_register)
public class ManageRegisterActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Stays null until x.view().inject runs in onCreate, so nothing may touch it before that call.
     */
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    
    @ViewInject(R.id.line_indicator)
    TabIndicator tabIndicator;
    
    /**
     * The page list in display order. TabPagerAdapter reads this list directly, so initTabs must
     * fill it before setAdapter is called.
     */
    private List<Fragment> fragments = new ArrayList<>();
    
    /**
     * Labels pair with fragments by position: index 0 goes with the empty sort key, index 1 with
     * "price" and index 2 with "sale_quantity".
     */
    private List<String> titles = Arrays.asList("综合", "价格", "销量");
    
    /**
     * Casts the context to Activity, so an application or service context throws
     * ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ManageRegisterActivity.class);
        ((Activity) context).startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        //设置白色状态栏
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        
        //绑定xUtil
        x.view().inject(this);
        
        // Both setup steps run after injection because they use the injected pager, indicator and
        // title views.
        initTitleBar();
        initTabs();
    }
    
    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        
        titleText.setText("入户办理");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    private void initTabs() {
        // Each page gets the sort key that it sends with every list request. The first tab sends
        // an empty string.
        ManageRegisterFragment fragment1 = ManageRegisterFragment.newInstance("");
        ManageRegisterFragment fragment2 = ManageRegisterFragment.newInstance("price");
        ManageRegisterFragment fragment3 = ManageRegisterFragment.newInstance("sale_quantity");
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        // A tab tap jumps the pager to the same index, so titles and fragments must keep the same
        // size and order.
        tabIndicator.setTabData(viewPager, titles, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // With only a default branch, any click sent here is ignored.
        switch (v.getId()) {
            default:
                break;
        }
    }
    
    //入户办理的Tab选项卡adapter
    class TabPagerAdapter extends FragmentPagerAdapter {
        
        /**
         * getItem returns the prebuilt fragment at that position rather than creating a new one,
         * and getCount follows the size of the shared list.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
