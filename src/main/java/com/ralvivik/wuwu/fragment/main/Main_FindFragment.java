/*
 * Hosts the two tabs of the find section in a ViewPager driven by a TabIndicator: the first page
 * is a Finds_News2Fragment and the second a Find_CommunityFragment, titled from mTitle in the same
 * order. onViewCreated registers the fragment with EventBus, and eventBus switches tabs when one
 * of two message strings arrives. onDestroy stops location and unregisters the fragment. The
 * search bar opens WebActivity on a fixed link.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.GDLocationUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.zhengsr.viewpagerlib.indicator.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_find)
public class Main_FindFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept in a field so refreshDatas can reach the community page.
     */
    private Find_CommunityFragment find_communityFragment;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles pair with mFragments by index, so both lists must keep the same order and length.
     */
    private List<String> mTitle = Arrays.asList("资讯", "社区");

    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.line_indicator)
    TabIndicator tabIndicator;
    @ViewInject(R.id.lly_address)
    LinearLayout lly_address;//地址
    @ViewInject(R.id.lly_search)
    LinearLayout lly_search;//搜索
    @ViewInject(R.id.tv_address)
    TextView tv_address;//地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isPrepared is set before loadData checks it; whether anything is logged also depends on
        // isVisable.
        isPrepared = true;//预加载处理
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is recreated while the fragment lives on, and
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViewPager();
        initListener();
    }

    private void initViewPager() {
        // Cleared so a recreated view does not end up with four pages instead of two.
        mFragments.clear();
        Finds_News2Fragment fragment = new Finds_News2Fragment();
        find_communityFragment = new Find_CommunityFragment();
        mFragments.add(fragment);
        mFragments.add(find_communityFragment);
        // The pages are nested fragments, so they belong to the child fragment manager.
        viewPager.setAdapter(new CusAdapter(getChildFragmentManager()));
        tabIndicator.setViewPagerSwitchSpeed(viewPager, 600);//设置viewpager切换时间
        // Tapping a tab moves the pager to the page with the same index.
        tabIndicator.setTabData(viewPager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void initListener() {
        lly_search.setOnClickListener(this);
        lly_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_search://搜索
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("link", "http://www.app-server.example:8080/dist/#/search/SearchNone?searchIndex=1");
                startActivity(intent);
                break;
            case R.id.lly_address:
                break;
        }
    }


    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------Main_FindFragment-------");
        }
    }

    /**
     * 发现刷新数据
     */
    public void refreshDatas() {
        // find_communityFragment stays null until initViewPager has run.
        find_communityFragment.setRefreshDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Other messages are ignored; indices 0 and 1 follow the order in initViewPager.
        switch (event.getMessage()) {
            case "jump_new2":
                viewPager.setCurrentItem(0);
                break;
            case "jump_new2_community":
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放定位
        GDLocationUtil.stop();
        //解除EventBus注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The page count comes from mFragments, so it follows whatever initViewPager added.
     */
    class CusAdapter extends FragmentPagerAdapter {

        public CusAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when that page is not already in the
            // fragment manager, and here it hands back the instance built in initViewPager.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}
