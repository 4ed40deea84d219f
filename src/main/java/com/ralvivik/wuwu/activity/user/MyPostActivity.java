/*
 * Shows the user's forum activity as three swipeable pages (my posts, my comments, followed
 * topics) linked to a TabLayout. The fragments and titles are set up once in initView, in matching
 * order, and the tab strip is built from the adapter's titles.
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
import com.ralvivik.wuwu.fragment.mypost.MyCommentFragment;
import com.ralvivik.wuwu.fragment.mypost.MyFollowTopicFragment;
import com.ralvivik.wuwu.fragment.mypost.MyReleaseFragment;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_post)
public class MyPostActivity extends BaseActivity{
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are positional: the entry at each index labels the fragment at the same index in
     * mFragments.
     */
    private List<String> mTitle = Arrays.asList("我的发布", "我的评论","关注的话题");
    @ViewInject(R.id.postViewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.postTabLayout)
    private TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must come before initView, which uses viewPager and tabLayout.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar(){
        TextView tv_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        tv_title.setText("我的帖子");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView(){
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        MyReleaseFragment myReleaseFragment = new MyReleaseFragment();
        MyCommentFragment myCommentFragment = new MyCommentFragment();
        MyFollowTopicFragment myFollowTopicFragment = new MyFollowTopicFragment();
        mFragments.add(myReleaseFragment);
        mFragments.add(myCommentFragment);
        mFragments.add(myFollowTopicFragment);
        ViewPagerFragmentAdapter viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments,mTitle);
        viewPager.setAdapter(viewPagerAdapter);
        // Builds one tab per adapter page, titled from mTitle, and keeps the tab and the pager in
        // sync.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Also moves the pager when a tab is selected, on top of the syncing set up just
                // above.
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
