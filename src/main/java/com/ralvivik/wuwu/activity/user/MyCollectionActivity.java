/*
 * Shows the user's saved items as three swipeable pages (services, news, posts) under a tab
 * indicator, with a toolbar button that toggles an edit mode. Two fields tie everything together:
 * isEdit tracks whether edit mode is on, and pageSign holds the index of the visible page.
 * UpdateEditState flips the button label and the flag, then calls editList on the fragment at
 * pageSign. Tab clicks and swipes both turn edit mode off before pageSign moves, so edit mode
 * never carries over to a new page.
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
import com.ralvivik.wuwu.fragment.mycollection.MyCollectionPostFragment;
import com.ralvivik.wuwu.fragment.mycollection.NewsCollection_All_Fragment;
import com.ralvivik.wuwu.fragment.mycollection.ServiceCollectionFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_collection)
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.line_indicator)
    TabIndicator tabIndicator;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    private NewsCollection_All_Fragment newsCollectionAllFragment;
    private ServiceCollectionFragment serviceCollectionFragment;
    private MyCollectionPostFragment postCollectionFragment;
    /**
     * The order of fragments here must match mTitle and the cases in UpdateEditState: index 0 is
     * services, 1 is news, 2 is posts.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle = Arrays.asList("服务收藏", "资讯收藏", "帖子收藏");
    private TextView tv_right;
    /**
     * True while the toolbar button reads "取消" and false while it reads "编辑"; only UpdateEditState
     * changes it.
     */
    private boolean isEdit = false;
    /**
     * Index of the page currently shown. UpdateEditState uses it to pick which fragment receives
     * editList.
     */
    private int pageSign = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Fills the ViewInject fields; this must run before initView, which dereferences viewPager
        // and tabIndicator.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
        TextView tv_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        //编辑
        LinearLayout view_right = findViewById(R.id.view_right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);
        //编辑文字
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("编辑");
        tv_title.setText("我的收藏");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        // With three pages, a limit of 2 keeps every page within reach of the current one, so no
        // fragment is torn down while another is shown.
        viewPager.setOffscreenPageLimit(2);
        serviceCollectionFragment = new ServiceCollectionFragment();
        newsCollectionAllFragment = new NewsCollection_All_Fragment();
        postCollectionFragment = new MyCollectionPostFragment();

        mFragments.add(serviceCollectionFragment);
        mFragments.add(newsCollectionAllFragment);
        mFragments.add(postCollectionFragment);
        ViewPagerFragmentAdapter viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(viewPagerAdapter);
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);
        tabIndicator.setTabData(viewPager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int position) {
                //是否是编辑状态，若是编辑状态，切换页面改为普通状态
                if (isEdit) UpdateEditState();
                // The edit-mode check just above must run before pageSign is overwritten, so the
                // toggle reaches the page being left. Example: while editing page 0, tapping tab 2
                // calls serviceCollectionFragment.editList(), then sets pageSign to 2.
                pageSign = position;
                // Changing the item also fires onPageSelected below, but isEdit is already false
                // by then, so the toggle does not happen a second time.
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //是否是编辑状态，若是编辑状态，切换页面改为普通状态
                if (isEdit) UpdateEditState();
                // Same rule for swipes: leave edit mode on the old page first, then record the new
                // index.
                pageSign = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_right:
                UpdateEditState();
                break;
        }
    }

    /**
     * Each call is a toggle, so entering and leaving edit mode on a page is two editList calls on
     * the same fragment. The label and isEdit change before the dispatch.
     */
    public void UpdateEditState() {
        if (isEdit) {
            tv_right.setText("编辑");
            isEdit = false;
        } else {
            tv_right.setText("取消");
            isEdit = true;
        }
        switch (pageSign) {
            case 0:
                serviceCollectionFragment.editList();
                break;
            case 1:
                newsCollectionAllFragment.editList();
                break;
            case 2:
                postCollectionFragment.editList();
                break;
            // If pageSign is outside 0 to 2, only the label and flag change.
            default:
                break;
        }
    }
}
