/*
 * Shows demand lists in four tabs: one for all demands and one for each demand category, each tab
 * backed by its own DemandListFragment. initView builds the fragments with indices 0 to 3 in the
 * same order as the titles. It hands both lists to a ViewPagerFragmentAdapter and links the
 * TabLayout to the ViewPager, so tabs and pages stay in step.
 */
package com.ralvivik.wuwu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ViewPagerFragmentAdapter;
import com.ralvivik.wuwu.fragment.demand.DemandListFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_demand_list)
public class DemandListActivity extends BaseActivity {

    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private List<Fragment> myFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Created before initView, which fills it.
        myFragments = new ArrayList<>();
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
    	TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
    	LinearLayout view_back = (LinearLayout)findViewById(R.id.view_back);
    	tv_activity_title.setText("需求列表");
    	view_back.setVisibility(View.VISIBLE);
    	view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
    }
    
    private void initView() {
        List<String> myTitle = new ArrayList<>();
        myTitle.add("全部");
        myTitle.add("家政服务");
        myTitle.add("维修服务");
        myTitle.add("建筑服务");
        // With four pages, a limit of 3 keeps every other page alive, so fragments are not
        // recreated on tab switches.
        viewPager.setOffscreenPageLimit(3);
        // The constructor index matches the title position: 0 is the all tab, and 1 to 3 follow
        // the three category titles.
        DemandListFragment fragment1 = new DemandListFragment(0);
        DemandListFragment fragment2 = new DemandListFragment(1);
        DemandListFragment fragment3 = new DemandListFragment(2);
        DemandListFragment fragment4 = new DemandListFragment(3);
        myFragments.add(fragment1);
        myFragments.add(fragment2);
        myFragments.add(fragment3);
        myFragments.add(fragment4);
        //适配器,将fragment和title绑定上
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), myFragments, myTitle);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager); //千万不能少
        //指示器
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
