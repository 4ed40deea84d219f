/*
 * Hosts three CertificateApplyFragment pages in a ViewPager with a TabIndicator tab bar, one page
 * per title. Each page gets a sort key, matched by position to the titles list, and tapping a tab
 * moves the pager to that index.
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

@ContentView(R.layout.activity_manage_register)
public class CertificateApplyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.line_indicator)
    TabIndicator lineIndicator;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The order must match the fragments added in initViewPager, because the indicator and the
     * adapter pair them by index.
     */
    private List<String> titles = Arrays.asList("综合", "价格", "销量");

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CertificateApplyActivity.class);
        ((Activity) context).startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injects viewPager and lineIndicator, which initViewPager uses right after this.
        x.view().inject(this);

        initTitleBar();
        initViewPager();
    }


    private void initTitleBar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_activity_title.setText("证书申考");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //viewpage 初始化
    private void initViewPager() {
        // The first tab, titled "综合", gets an empty sort key; the other two get "price" and
        // "sale_quantity".
        CertificateApplyFragment allFragment = CertificateApplyFragment.newInstance("");
        CertificateApplyFragment priceFragment = CertificateApplyFragment.newInstance("price");
        CertificateApplyFragment saleFragment = CertificateApplyFragment.newInstance("sale_quantity");
        fragments.add(allFragment);
        fragments.add(priceFragment);
        fragments.add(saleFragment);
        // The fragments list must be filled before the adapter is set, because getCount reads its
        // size.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        lineIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        lineIndicator.setTabData(viewPager, titles, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int pos) {
                viewPager.setCurrentItem(pos);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Serves pages straight from the activity's fragments list. With the three fragments added in
     * initViewPager, getCount returns 3 and positions 0 to 2 map to the tabs in order.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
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
