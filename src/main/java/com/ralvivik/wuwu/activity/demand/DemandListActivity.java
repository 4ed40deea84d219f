/*
 * Hosts the demand list as four tabs, one DemandListFragment per category, in a ViewPager tied to
 * a TabLayout. onCreate reports an analytics event, binds the views, sets up the title bar and
 * then builds the pages and tabs in initViewPager.
 */
package com.ralvivik.wuwu.activity.demand;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 需求列表
 * */
@ContentView(R.layout.activity_demand_list)
public class DemandListActivity extends BaseActivity {

    @ViewInject(R.id.tablayout)
    private TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Pages in tab order: fragment i is shown under title i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Recorded each time the activity is created, before any view is bound.
        MobclickAgent.onEvent(this,"service_requirement_centre");
        x.view().inject(this);
        initTitleBar();
        initViewPager();

    }

    /**
     * 功能:初始化titleBar
     *
     */
    private void initTitleBar() {
        TextView titleText = ((TextView) findViewById(R.id.tv_activity_title));
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("需求列表");
        backLayout.setVisibility(View.VISIBLE);
        //返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化viewpage
     */
    private void initViewPager() {
        // Titles and fragments are parallel lists. Position 0 is the full list and positions 1 to
        // 3 are the three service types. Each fragment receives its own position as its
        // constructor argument, so reordering one list needs the same change in the other.
        List<String> modelTitles = new ArrayList<>();
        modelTitles.add("全部");
        modelTitles.add("家政服务");
        modelTitles.add("维修服务");
        modelTitles.add("建筑服务");

        // A limit of 3 keeps up to three pages on each side of the current one. With four pages,
        // none is destroyed when switching tabs, so each fragment keeps the list it has loaded.
        viewPager.setOffscreenPageLimit(3);
        DemandListFragment demand0 = new DemandListFragment(0);
        DemandListFragment demand1 = new DemandListFragment(1);
        DemandListFragment demand2 = new DemandListFragment(2);
        DemandListFragment demand3 = new DemandListFragment(3);
        fragments.add(demand0);
        fragments.add(demand1);
        fragments.add(demand2);
        fragments.add(demand3);

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, modelTitles);
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page, using the adapter's titles. The listener below then
        // moves the pager to the tapped tab's position.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
