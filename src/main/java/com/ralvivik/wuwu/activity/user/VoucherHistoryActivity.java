/*
 * Shows two tabs, labelled from titles, in a ViewPager driven by a TabIndicator, and each page is
 * a RedEnvelopeFragment built by newInstance with a type chosen from its position. The page count
 * comes from the size of fragments, and titles are read from titles by position, so both lists
 * need the same length. Tapping a tab moves the pager to that position.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.fragment.userhomepage.RedEnvelopeFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:历史红包
 */
@ContentView(R.layout.activity_voucher_history)
public class VoucherHistoryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.line_indicator_voucher_history)
    private TabIndicator tabIndicator;
    @ViewInject(R.id.viewpager_voucher_history)
    private ViewPager viewPager;

    /**
     * The order matters: index 0 goes with type 0 in getItem and index 1 with type 1.
     */
    private List<String> titles = Arrays.asList("已使用", "已过期");
    /**
     * Only its size is read, by getCount, so its two entries give two pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RedEnvelopeFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultStatusBar(this);
        x.view().inject(this);
        initViewPager();
        initData();
    }

    private void initViewPager() {
        backLayout.setOnClickListener(this);
        // With two pages and a limit of 1, both pages stay created while either one is showing.
        viewPager.setOffscreenPageLimit(1);
        fragment = new RedEnvelopeFragment();
        fragments.add(fragment);
        fragments.add(fragment);
        VoucherPagerAdapter adapter = new VoucherPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        tabIndicator.setTabData(viewPager, titles, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int position) {
                // Tab taps and pager swipes both end on the same page, because the tab calls
                // setCurrentItem.
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    private class VoucherPagerAdapter extends FragmentStatePagerAdapter {

        public VoucherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 maps to type 1; position 0 and any other position fall through to type 0.
            int type = 0;
            switch (position) {
                case 1:
                    type = 1;
                    break;
            }
            // The returned fragment comes from newInstance, not from the fragments list, and
            // FragmentStatePagerAdapter calls getItem each time it needs a page.
            return fragment.newInstance(type);
        }

        @Override
        public int getCount() {
            // Returns 2 with the two entries added in initViewPager.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null ? null : titles.get(position);
        }
    }
}
