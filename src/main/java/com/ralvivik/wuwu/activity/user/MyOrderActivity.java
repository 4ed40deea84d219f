/*
 * Shows the user's orders as four tabs, each a MyOrderFragment built with its own status filter,
 * paired with a TabLayout. The pageType intent extra decides which tab is visible when the screen
 * opens. pageType is read in onCreate before initView, which depends on it.
 */
package com.ralvivik.wuwu.activity.user;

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
import com.ralvivik.wuwu.fragment.order.MyOrderFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity{
    private List<Fragment> myFragments=new ArrayList<>();
    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        pageType=getIntent().getStringExtra("pageType");
        initMyToolbar();
        initView();
    }

    private void initMyToolbar(){
        TextView tv_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        tv_title.setText("我的订单");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView(){
        List<String> titles=new ArrayList<>();
        titles.add("全部"); //0
        titles.add("待支付"); // 1
        titles.add("进行中"); // 2
        titles.add("待确认"); // 3

        // A limit of 3 keeps all four order pages alive at once.
        viewPager.setOffscreenPageLimit(3);
        // Filter arguments by tab: "" for 全部, "0" for 待支付, "1" for 进行中, "2" for 待确认. Tab index and
        // filter value differ by one after the first tab.
        MyOrderFragment allFragment = new MyOrderFragment("");
        MyOrderFragment dzfFragment = new MyOrderFragment("0");
        MyOrderFragment jxzFragment = new MyOrderFragment("1");
        MyOrderFragment dqrFragment = new MyOrderFragment("2");
        myFragments.add(allFragment);
        myFragments.add(dzfFragment);
        myFragments.add(jxzFragment);
        myFragments.add(dqrFragment);
        // The titles are passed to the adapter so setupWithViewPager can label the tabs from it,
        // in the same order as myFragments.
        ViewPagerFragmentAdapter viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), myFragments,titles);
        viewPager.setAdapter(viewPagerAdapter);

        tablayout.setupWithViewPager(viewPager);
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
        // Maps the extra to a tab: "all"→0, "dzf"→1, "fwz"→2 (进行中, filter "1"), "dqr"→3. Any other
        // value matches no case, so the pager stays on page 0.
        switch (pageType){
            case "all":
                viewPager.setCurrentItem(0);
                break;
            case "dzf":
                viewPager.setCurrentItem(1);
                break;
            case "fwz":
                viewPager.setCurrentItem(2);
                break;
            case "dqr":
                viewPager.setCurrentItem(3);
                break;
        }
    }

}
