/*
 * Shows three pages of EpisodGroupDetailsFragment under a tab indicator, with the toolbar title
 * following the current page. initMyToolbar reads the "type" extra and finds the title view.
 * initView needs both, so it must run second: it picks the starting page from type and sets the
 * title. Tab clicks, the type switch and page scrolling all set the matching entry of mTitle, so
 * the title list and the page order must stay aligned.
 */
package com.ralvivik.wuwu.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.fragment.main.EpisodGroupDetailsFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_episod_group)
public class EpisodGroupActivity extends BaseActivity {
    @ViewInject(R.id.line_indicator)
    TabIndicator tabIndicator;

    private String type;

    private TextView tv_activity_title;

    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;

    private EpisodGroupDetailsFragment fragment;

    /**
     * Entry i is the title for page i.
     */
    private List<String> mTitle = Arrays.asList("学历入户", "技能入户", "积分入户");
    /**
     * Page list for CusAdapter: page i gets positions.get(i) + 1, so pages 0, 1 and 2 get 1, 2 and
     * 3.
     */
    List<Integer> positions = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        // Read here and used by the switch in initView; a missing extra leaves type null.
        type = getIntent().getStringExtra("type");
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        positions.add(0);
        positions.add(1);
        positions.add(2);
        fragment = new EpisodGroupDetailsFragment();
        viewPager.setAdapter(new CusAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps all pages in memory.
        viewPager.setOffscreenPageLimit(2);
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        tabIndicator.setTabData(viewPager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int num) {
                viewPager.setCurrentItem(num);
                if (num == 0) {
                    tv_activity_title.setText(mTitle.get(0));
                } else if (num == 1) {
                    tv_activity_title.setText(mTitle.get(1));
                } else {
                    tv_activity_title.setText(mTitle.get(2));
                }
            }
        });

        // For example, type "2" opens page 1 with its title. A value other than "1" to "3" leaves
        // page 0 shown and the title unset, and a null type throws NullPointerException.
        switch (type) {
            case "1":
                viewPager.setCurrentItem(0);
                tv_activity_title.setText(mTitle.get(0));
                break;
            case "2":
                viewPager.setCurrentItem(1);
                tv_activity_title.setText(mTitle.get(1));
                break;
            case "3":
                viewPager.setCurrentItem(2);
                tv_activity_title.setText(mTitle.get(2));
                break;
        }
        /**
         * 设置title滑动
         */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    tv_activity_title.setText(mTitle.get(0));
                } else if (position == 1) {
                    tv_activity_title.setText(mTitle.get(1));
                } else {
                    tv_activity_title.setText(mTitle.get(2));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    class CusAdapter extends FragmentPagerAdapter {
        public CusAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // newInstance receives 1, 2 or 3, the same numbering as the type extra.
            return EpisodGroupDetailsFragment.newInstance(positions.get(i) + 1);
        }

        @Override
        public int getCount() {
            return positions.size();
        }
    }

}
