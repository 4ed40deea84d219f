/*
 * Shows the user's exchange orders in three tabs: successful, processing and failed. A ViewPager
 * with a state pager adapter drives them, and a TabIndicator is bound to the same titles. The
 * adapter builds a fresh MyWubiExchangeFragment for each page with type 0, 1 or 2 matching its
 * position, and the fragment turns that type into a server status filter. The fragments list only
 * decides the page count.
 */
package com.ralvivik.wuwu.activity.wubi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
 * 我的兑换界面
 *
 */
@ContentView(R.layout.activity_my_wu_bi_exchange)
public class MyWubiExchangeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleView;
    @ViewInject(R.id.line_indicator_exchange)
    private TabIndicator tabIndicator;
    @ViewInject(R.id.viewpager_wubi_exchange)
    private ViewPager viewPager;

    /**
     * The order must match the fragment types: position 0 is success, 1 processing, 2 failed.
     */
    private List<String> titles = Arrays.asList("成功订单", "处理中", "失败订单");
    private List<Fragment> fragments = new ArrayList<>();
    private MyWubiExchangeFragment exchangeFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWubiExchangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);

        initViews();
        initData();
    }

    private void initViews() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView.setText("我的兑换");

        // A limit of 2 keeps all three pages alive, so switching tabs doesn't rebuild and reload
        // them.
        viewPager.setOffscreenPageLimit(2);

        // Used only as a factory through newInstance; the same object fills all three slots so the
        // list has size 3.
        exchangeFragment = new MyWubiExchangeFragment();
        fragments.add(exchangeFragment);
        fragments.add(exchangeFragment);
        fragments.add(exchangeFragment);

        ExchangePagerAdapter pagerAdapter = new ExchangePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // 600 is the switch speed given to the indicator; tapping tab i moves the pager to index
        // i.
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        tabIndicator.setTabData(viewPager, titles, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int i) {
                viewPager.setCurrentItem(i);
            }
        });
    }

    private void initData() {

    }

    private class ExchangePagerAdapter extends FragmentStatePagerAdapter {

        public ExchangePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to the same type number; a position outside 0 to 2 falls back to
            // type 0.
            int type = 0;
            switch (position) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
            }

            return exchangeFragment.newInstance(type);
        }

        @Override
        public int getCount() {
            // Three entries, so three pages, each built in getItem.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles has three entries, matching getCount, so every position has a title.
            return titles == null ? null : titles.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                this.finish();
                break;
        }
    }
}
