/*
 * Shows another user's profile page: a header with avatar, nickname, level, region and labels sits
 * above a tab strip whose three list fragments share one pull-to-refresh control. The page is
 * opened through goUserHome with a userId extra. onCreate injects the views, builds the tabs and
 * pager, wires the listeners and then posts the profile request, whose response is parsed into
 * userHomeEntity and drawn by setData. The collapsing app bar decides when the toolbar title shows
 * and when pull-to-refresh is allowed. curTab, updated by tab selection, sends each refresh to the
 * matching fragment.
 */
package com.ralvivik.wuwu.activity.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.bumptech.glide.Glide;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.UserHomeEntity;
import com.ralvivik.wuwu.fragment.userhomepage.UserHomePage_DemandFragment;
import com.ralvivik.wuwu.fragment.userhomepage.UserHomePage_PostFragment;
import com.ralvivik.wuwu.fragment.userhomepage.UserHomePage_QuanZiFragment;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.DoubleClickCallBack;
import com.ralvivik.wuwu.view.ListFragmentPagerAdapter;
import com.ralvivik.wuwu.view.ListViewPager;
import com.ralvivik.wuwu.view.PagerSlidingTabStrip;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户个人主页
 */
@ContentView(R.layout.activity_user_home_page)
public class UserHomePageActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,View.OnClickListener {


    @ViewInject(R.id.scroll_pagerSlidingTabStrip)
    PagerSlidingTabStrip scrollPagerSlidingTabStrip;
    @ViewInject(R.id.scroll_Viewpager)
    public ListViewPager scrollViewpager;
    @ViewInject(R.id.scroll_appbar)
    AppBarLayout scrollAppbar;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.scroll_coordinatorLayout)
    CoordinatorLayout scrollCoordinatorLayout;
    @ViewInject(R.id.lly_back)
    LinearLayout lly_back;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.iv_icon)
    ImageView iv_icon;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_level)
    TextView tv_level;
    @ViewInject(R.id.labels)
    private LabelsView labels;
    @ViewInject(R.id.view_back)
    LinearLayout view_back;

    /**
     * Adapter the pager actually uses, built in initOther from mFragments and tabList, so both
     * lists must keep the same order.
     */
    private ListFragmentPagerAdapter listStripFragmentPagerAdapter;
    /**
     * Plain FragmentPagerAdapter over mFragments, created in setListener; initFragmentPager has
     * already installed listStripFragmentPagerAdapter on the pager by then.
     */
    private FragmentPagerAdapter fragmentPagerAdapter;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    /**
     * Read from the "userId" extra in initOther and sent as the only parameter of the profile
     * request.
     */
    public String userId;
    /**
     * Index of the selected tab (0 post fragment, 1 quanzi fragment, 2 demand fragment), kept
     * current by page selection and tab double clicks and read by the refresh listener to pick
     * which fragment reloads.
     */
    private int curTab;
    private UserHomePage_PostFragment userHomePage_postFragment;
    private UserHomePage_QuanZiFragment userHomePage_quanZiFragment;
    private UserHomePage_DemandFragment userHomePage_demandFragment;
    /**
     * Null until the profile request succeeds with code 200; setData and the avatar click both
     * check for null before using it.
     */
    private UserHomeEntity userHomeEntity;

    //跳转
    public static void goUserHome(Context context,String userId){

        // The userId travels as the "userId" extra, which initOther reads back with the same key,
        // so the two strings must match.
        Intent intent = new Intent(context,UserHomePageActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // Must run before initOther and setListener, since both use the @ViewInject fields, which
        // stay null until injection binds them.
        x.view().inject(this);
        initOther();
        setListener();
        // The request goes last so that userId has been read and the header views are bound before
        // its callback fills them.
        getUserData();
    }

    private void initOther() {
        userId = getIntent().getStringExtra("userId");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        scrollPagerSlidingTabStrip.setShouldExpand(true);
        scrollPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.bg_gray_b3b3b3));
        scrollPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.app_main_color));
        // A transparent underline colour, so the tab strip draws no underline.
        scrollPagerSlidingTabStrip.setUnderlineColor(Color.TRANSPARENT); //tab背景线
        scrollPagerSlidingTabStrip.setTabTextSelectColor(getResources().getColor(R.color.color_content));  //设置字体的颜色
        // One instance per tab, kept in fields so the refresh listener can call refresh() on the
        // current one; the add order below must match the tabList order.
        userHomePage_postFragment = new UserHomePage_PostFragment();
        userHomePage_quanZiFragment = new UserHomePage_QuanZiFragment();
        userHomePage_demandFragment = new UserHomePage_DemandFragment();
        mFragments.add(userHomePage_postFragment);
        mFragments.add(userHomePage_quanZiFragment);
        mFragments.add(userHomePage_demandFragment);
        // All three fragments get the activity's single SwipeRefreshLayout, so the visible tab and
        // the header share one pull gesture.
        userHomePage_postFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        userHomePage_quanZiFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        userHomePage_demandFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        tabList.add("帖子");
        tabList.add("关注的话题");
        tabList.add("需求");
        scrollViewpager.setAdapter(fragmentPagerAdapter);
        // With exactly three pages, a limit of 3 keeps every page alive once created, so switching
        // tabs does not rebuild them.
        scrollViewpager.setOffscreenPageLimit(3);
        scrollViewpager.setSwipeRefreshLayout(swipeRefreshLayout);

        // Built only after both the fragment list and the title list are filled, so the adapter
        // sees three pages with three titles.
        listStripFragmentPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        initFragmentPager();
    }

    /**
     * Binds the strip to the pager so taps and swipes stay in sync, and keeps curTab pointing at
     * the page the user last selected.
     */
    public void initFragmentPager() {
        scrollViewpager.setAdapter(listStripFragmentPagerAdapter);
        scrollPagerSlidingTabStrip.setViewPager(scrollViewpager);
        scrollPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("--curTab--" + position);
                // Without this update a pull would always refresh the first tab's fragment.
                curTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollPagerSlidingTabStrip.setDoubleClickListener(new DoubleClickCallBack() {
            @Override
            public void onClick(int position) {
                // A double tap on a tab also makes that tab the target of the next refresh.
                curTab = position;
            }
        });
        // Starts on the first tab, matching curTab's default of 0.
        scrollViewpager.setCurrentItem(0);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when the header is fully expanded down to minus the total
        // scroll range when collapsed. The title shows once more than about 83% has scrolled away:
        // with a range of 600 px the threshold is 600 / 1.2 = 500, so an offset of -510 shows it
        // and -400 hides it.
        if (Math.abs(verticalOffset) > (scrollAppbar.getTotalScrollRange() / 1.2)) {
            tv_title.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);

        } else {
            tv_title.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.GONE);
        }
        // Pull-to-refresh is enabled only at offset 0, so a downward drag on a partly collapsed
        // header expands the app bar instead of starting a refresh; the same at-top flag goes to
        // the pager.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(verticalOffset == 0);
        }
        scrollViewpager.setIsTop(verticalOffset == 0 ? true : false);
    }

    /**
     * Must run after initOther, because the refresh listener calls the fragments created there.
     */
    private void setListener() {
        view_back.setOnClickListener(this);
        lly_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        scrollAppbar.addOnOffsetChangedListener(this);

        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.log("--------------onRefresh------------");
                // Routes a pull to the current tab's fragment: 0 goes to the post fragment, 1 to
                // the quanzi fragment and any other index to the demand fragment.
                if(curTab==0) {
                    userHomePage_postFragment.refresh();
                }else if(curTab==1){
                    userHomePage_quanZiFragment.refresh();
                }else {
                    userHomePage_demandFragment.refresh();
                }
            }
        });
    }

    /**
     * Posts userId to the profile endpoint. Only a response with code 200 fills the header; other
     * codes show the server's message as a toast.
     */
    private void getUserData() {
        RequestParams params = new RequestParams("http://api.example:8080/app/user/myIndex");
        params.addParameter("userId",userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleUserResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
            // Expects a JSON body with an int "code", a "data" object and a "message" string; a
            // missing field throws JSONException, which is only printed, and the header stays
            // empty.
            public void handleUserResponse(String result){
                LogUtil.error("--rejson:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // Gson maps the data object onto UserHomeEntity, and setData then renders
                        // it on the views.
                        userHomeEntity = GsonUtils.getGson().fromJson(jsonObject.toString(),UserHomeEntity.class);
                        setData();
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setData() {
        if(userHomeEntity!=null){

            // Falls back to the default head image when the avatar URL fails to load.
            Glide.with(this).load(userHomeEntity.getAvatarUrl()).error(R.mipmap.img_no_head).into(iv_icon);

            tv_name.setText(userHomeEntity.getNickname());
            // The level is shown as the literal prefix "VIP" followed by the level value.
            tv_level.setText("VIP"+userHomeEntity.getMenberLevel());
            // Region is province, city and area joined with no separator.
            tv_address.setText(userHomeEntity.getProvince()+userHomeEntity.getCity()+ userHomeEntity.getArea());

            // Labels are set only when the list has at least one entry; otherwise the label view
            // is left untouched.
            if(userHomeEntity.getLabelList()!=null&&userHomeEntity.getLabelList().size()>0){
                List<LabelsEntity> labelList=new ArrayList<>();
                for (int i = 0; i < userHomeEntity.getLabelList().size(); i++) {
                    // Only each label's name is carried over; 0 and the empty string fill the
                    // remaining LabelsEntity constructor arguments.
                    labelList.add(new LabelsEntity(userHomeEntity.getLabelList().get(i).getName(),0,""));
                }
                labels.setLabels(labelList, new LabelsView.LabelTextProvider<LabelsEntity>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                        // The text shown for each position is the name stored in labelList at that
                        // same index.
                        return labelText(label, position, data);
                    }
                    public CharSequence labelText(TextView tv, int position, LabelsEntity l) {
                        return labelList.get(position).getName();
                    }
                });

                // Passes every label index to setCompulsorys: three labels give [0, 1, 2].
                List<Integer> items = new ArrayList<>();
                for (int i = 0; i < labelList.size(); i++) {
                    items.add(i);
                }
                labels.setCompulsorys(items);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back views close the page.
            case R.id.view_back:
            case R.id.lly_back:
                finish();
                break;
            case R.id.iv_icon:
                // user data may not be loaded yet
                if (userHomeEntity == null) {
                    break;
                }
                ArrayList<String> tempLists = new ArrayList<>();
                // The photo viewer takes a list of URLs, so the single avatar goes in as a
                // one-item list opened at position 0 with saving allowed.
                tempLists.add(userHomeEntity.getAvatarUrl());
                new PhotoPagerConfig.Builder(this)
                        .setBigImageUrls(tempLists)
                        .setSavaImage(true)
                        .setPosition(0)
                        .build();
                break;

        }
    }
}
