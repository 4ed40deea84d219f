/*
 * Shows the result of a school-entry analysis: it reads the family's chosen criteria from the
 * launching Intent, shows them as boarding and day-school lists on two tabs, and asks a server for
 * the entry year. onCreate injects the views, then initData copies the Intent extras into fields
 * and builds both fragments with the same argument bundle, then initListeners wires clicks and
 * refresh and posts the analysis request. The server reply goes through handleResult, which
 * overwrites the school-time line. currentTab is shared by the pager and tab callbacks and the
 * pull-to-refresh handler, so refreshing reloads only the visible list. The map screen gets the
 * same criteria as the fragments.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.entity.DegreeTestResultZhuEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.view.ListFragmentPagerAdapter;
import com.ralvivik.wuwu.view.ListViewPager;
import com.ralvivik.wuwu.view.PagerSlidingTabStrip;
import com.ralvivik.wuwu.view.TabDoubleClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Describe:选择入学分析结果界面
 * 通过条件筛选页面提交信息,返回符合条件的学校
 */
@ContentView(R.layout.activity_degree_test)
public class DegreeTestResultActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    @ViewInject(R.id.scroll_Viewpager)
    ListViewPager viewPager;

    @ViewInject(R.id.scroll_pagerSlidingTabStrip)
    PagerSlidingTabStrip tabStrip;

    @ViewInject(R.id.scroll_appbar)
    AppBarLayout appBarLayout;

    @ViewInject(R.id.scroll_coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @ViewInject(R.id.tv_title)
    TextView titleText;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.view_back)
    LinearLayout backLayout;

    @ViewInject(R.id.lly_back)
    LinearLayout llyBackLayout;

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    //下方:了解入学时间
    @ViewInject(R.id.ll_degree_result_time)
    LinearLayout timeLayout;

    //下方:了解入学注意事项
    @ViewInject(R.id.ll_degree_result_zhuyi)
    LinearLayout attentLayout;

    @ViewInject(R.id.tv_degree_test_content)
    TextView contentText;

    @ViewInject(R.id.tv_degree_test_shool_time)
    TextView schoolTimeText;

    //定位点击事件,跳转地图界面
    @ViewInject(R.id.view_loc)
    LinearLayout locLayout;

    @ViewInject(R.id.view_loc_top)
    LinearLayout locTopLayout;

    /**
     * Index 0 in fragments and tabTitles, which is what currentTab value 0 selects on refresh.
     */
    private DegreeTestResultZhuFragment zhuFragment;
    /**
     * Index 1 in fragments and tabTitles, reloaded on refresh when currentTab is 1.
     */
    private DegreeTestResultZouFragment zouFragment;
    private ListFragmentPagerAdapter listPagerAdapter;//ViewPager的适配器
    private FragmentPagerAdapter fragmentPagerAdapter;
    //记录当前页 0-住宿 1-走读
    private int currentTab;
    private int hukouType;//户籍类型 0-有户籍 其他-无户籍
    private int addressArea;//选择的区域 0-越秀区...
    private String birthday;
    private String tuitionRange;
    private String liveArea;//具体地址
    private int schoolType;//公民办学校类型 0-公办 其他-民办


    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before initData, because every @ViewInject field is null until
        // x.view().inject(this) runs. initData must also run before initListeners, since the
        // request sent there reads the criteria fields that initData fills.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initData();
        initListeners();
    }

    private void initData() {
        // The school-time line is only set here when type is 1 or 2; for any other value it keeps
        // its layout text until handleResult replaces it.
        int type = getIntent().getIntExtra("type", 0);
        String enterTime = getIntent().getStringExtra("enterSchool");
        if (type == 1) {
            schoolTimeText.setText("您的孩子将于" + enterTime + "年9月上学");
        }
        if (type == 2) {
            schoolTimeText.setText("您的孩子将于" + enterTime + "年9月上学");
        }
        // A missing int extra falls back to 0, so absent huji and schoolType values act as the
        // with-registration and public-school cases.
        hukouType = getIntent().getIntExtra("huji", 0);
        addressArea = getIntent().getIntExtra("address", 0);
        birthday = getIntent().getStringExtra("birthday");
        tuitionRange = getIntent().getStringExtra("tuitionRange");
        liveArea = getIntent().getStringExtra("liveArea");
        schoolType = getIntent().getIntExtra("schoolType", 0);
        // Only the public-school branch makes part of the notice clickable; the private branch
        // shows a shorter plain sentence.
        if (schoolType == 0) {//公办
            contentText.setText("由于各区政策、所需资料不同，孩子入学网上统一报名网址：http://zs.gzeducms.cn 登录后按要求填写资料并提交，系统会自动为您匹配就读学校，并通知您预约到学校交材料的时间。根据您的选项，通过系统分析为您找到以下学校。");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("由于各区政策、所需资料不同，孩子入学网上统一报名网址：http://zs.gzeducms.cn 登录后按要求填写资料并提交，系统会自动为您匹配就读学校，并通知您预约到学校交材料的时间。根据您的选项，通过系统分析为您找到以下学校。");
            // Characters 27 up to 48, end excluded, become the clickable link; the span is placed
            // by character index, so editing the text before or inside that range moves which
            // characters respond to taps.
            spannableStringBuilder.setSpan(new LinkSpan(clickListener), 27, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableStringBuilder);
            // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span is
            // drawn but onClick never fires.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {//民办
            contentText.setText("根据您的选项，通过系统分析为您找到以下学校");
        }

        //下拉刷新颜色控制
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));

        //设置Tab的属性
        tabStrip.setShouldExpand(true);//设置为true,使得Tab全屏排列
        tabStrip.setDividerColor(getResources().getColor(R.color.bg_gray_b3b3b3));//设置Tab间隔线的颜色
        tabStrip.setIndicatorColor(getResources().getColor(R.color.app_main_color));//设置Tab指示器的颜色
        tabStrip.setUnderlineColor(0);//设置Tab的底线颜色
        tabStrip.setTabTextSelectColor(getResources().getColor(R.color.color_content));//设置Tab选中时候的字体颜色
        locLayout.setOnClickListener(this);
        locTopLayout.setOnClickListener(this);
        zhuFragment = new DegreeTestResultZhuFragment();
        // Both fragments get identical criteria; only the fragment class decides whether it lists
        // boarding or day schools. The address is passed under the key "location" and the live
        // area under "degreeAnalysisAddress".
        Bundle fragBundleZhu = new Bundle();
        fragBundleZhu.putInt("huji", hukouType);
        fragBundleZhu.putInt("location", addressArea);
        fragBundleZhu.putInt("schoolType", schoolType);
        fragBundleZhu.putString("birthday", birthday);
        fragBundleZhu.putString("tuitionRange", tuitionRange);
        fragBundleZhu.putString("degreeAnalysisAddress", liveArea);
        zhuFragment.setArguments(fragBundleZhu);

        zouFragment = new DegreeTestResultZouFragment();
        Bundle fragBundleZou = new Bundle();
        fragBundleZou.putInt("huji", hukouType);
        fragBundleZou.putInt("location", addressArea);
        fragBundleZou.putInt("schoolType", schoolType);
        fragBundleZou.putString("birthday", birthday);
        fragBundleZou.putString("tuitionRange", tuitionRange);
        fragBundleZou.putString("degreeAnalysisAddress", liveArea);
        zouFragment.setArguments(fragBundleZou);

        fragments.add(zhuFragment);
        fragments.add(zouFragment);
        // Both fragments share one SwipeRefreshLayout, so each can work with the same refresh
        // indicator when it loads.
        zhuFragment.setRefreshLayout(refreshLayout);
        zouFragment.setRefreshLayout(refreshLayout);

        tabTitles.add("住宿");
        tabTitles.add("走读");

        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 2 keeps both tab fragments alive when the other tab is shown, so a tab switch
        // does not rebuild its list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setSwipeRefreshLayout(refreshLayout);
        listPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        initViewPager();
    }

    private void initViewPager() {
        // This adapter takes over from any adapter set earlier, and tabStrip.setViewPager must
        // follow it so the strip reads the two titles from the adapter.
        viewPager.setAdapter(listPagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("--curTab--" + position);
                // Swiping or tapping a tab updates currentTab, which the refresh listener uses to
                // pick the fragment to reload.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip.setDoubleClickListener(new TabDoubleClickListener() {
            @Override
            public void onDoubleClick(int currentPosition) {
                // A double tap on a tab also records that position as current, keeping currentTab
                // in step even when no page change is reported.
                currentTab = currentPosition;
            }
        });
        // Starts on the boarding tab, which matches the default currentTab value of 0.
        viewPager.setCurrentItem(0);
    }


    private void initListeners() {
        backLayout.setOnClickListener(this);
        llyBackLayout.setOnClickListener(this);
        attentLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        // This adapter reads the shared fragments list on each call, so it always reflects the
        // same two fragments built in initData.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only values 0 and 1 are handled; any other currentTab triggers no reload.
                if (currentTab == 0) {
                    zhuFragment.loadDataDelayed();
                } else if (currentTab == 1) {
                    zouFragment.loadDataDelayed();
                }
            }
        });
        requestDegreeAnalysis();//选择条件后的信息
    }

    /**
     * 按选择条件请求学位分析接口，并显示入学年份
     */
    private void requestDegreeAnalysis() {
        // addressArea is mapped by index to a district name, 0 through 10; any other value leaves
        // hopeAddress empty, and the request is still sent with it.
        String hopeAddress = "";//希望去的地方
        switch (addressArea) {
            case 0:
                hopeAddress = "越秀区";
                break;
            case 1:
                hopeAddress = "天河区";
                break;
            case 2:
                hopeAddress = "白云区";
                break;
            case 3:
                hopeAddress = "番禺区";
                break;
            case 4:
                hopeAddress = "海珠区";
                break;
            case 5:
                hopeAddress = "花都区";
                break;
            case 6:
                hopeAddress = "黄埔区";
                break;
            case 7:
                hopeAddress = "荔湾区";
                break;
            case 8:
                hopeAddress = "南沙区";
                break;
            case 9:
                hopeAddress = "增城市";
                break;
            case 10:
                hopeAddress = "从化市";
                break;
        }

        // The stored coordinates are sent as-is as lat and lng.
        String userLat = PrefsUtils.getString(this, "user_lat");
        String userLon = PrefsUtils.getString(this, "user_lon");

        RequestParams params = new RequestParams("https://api.example/enterSchool/degreeAnalysisByCondition");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("lat", userLat);
        params.addParameter("lng", userLon);
        params.addParameter("birthday", birthday);
        params.addParameter("tuitionRange", tuitionRange);
        // With local registration the district goes under degreeAnalysisArea and schoolType
        // follows the user's choice. Without it the district goes under hopeArea and schoolType is
        // always sent as private, whatever was picked.
        if (hukouType == 0) {//有户籍
            params.addParameter("censusRegister", "是");
            params.addParameter("degreeAnalysisArea", hopeAddress);
            if (schoolType == 0) {//公办
                params.addParameter("schoolType", "公办");
                LogUtil.info("学位分析返回接口:https://api.example/enterSchool/degreeAnalysisByCondition?userId=" + PrefsUtils.getString(x.app(), "userID") + "&lat=" + userLat + "&lng=" + userLon + "&hopeArea=" + hopeAddress + "&birthday=" + birthday + "&censusRegister=是&schoolType=公办");
            } else {//民办
                params.addParameter("schoolType", "民办");
            }

        } else {//无户籍
            params.addParameter("censusRegister", "否");
            params.addParameter("schoolType", "民办");
            params.addParameter("hopeArea", hopeAddress);

            LogUtil.info("学位分析返回接口:https://api.example/enterSchool/degreeAnalysisByCondition?userId=" + PrefsUtils.getString(x.app(), "userID") + "&lat=" + userLat + "&lng=" + userLon + "&hopeArea=" + hopeAddress + "&birthday=" + birthday + "&censusRegister=否&tuitionRange=" + tuitionRange);

        }

        // The detailed address is sent only when it is non-empty and the family has local
        // registration.
        if (!TextUtils.isEmpty(liveArea) && hukouType == 0) {
            params.addParameter("degreeAnalysisAddress", liveArea);
        }
        // The reply arrives on the callback; only onSuccess acts on it, so on error or cancel the
        // school-time text stays as initData left it.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Parses the reply twice: first as a JSONObject to check code, then with Gson into
     * DegreeTestResultZhuEntity to read the entry year. For example, code 200 with an enter year
     * of 2020 shows that year with a September start. Any other code leaves the text alone. A
     * malformed body, a missing code or a null data object throws and is caught here, so the
     * screen keeps its earlier text.
     */
    private void handleResult(String result) {
        LogUtil.info("学位分析返回结果:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                Gson gson = new Gson();
                DegreeTestResultZhuEntity entity = gson.fromJson(result, DegreeTestResultZhuEntity.class);
                schoolTimeText.setText("您的孩子将于" + entity.getData().getEnterSchoolYear() + "年9月上学");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands span taps to the given listener, so the link can share the screen's login check.
     */
    class LinkSpan extends ClickableSpan {
        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the color and does not call super, so the link shows in the app's main
            // color without the default underline.
            ds.setColor(getResources().getColor(R.color.app_main_color));
        }
    }

    /**
     * Initialized with the instance, so it already exists when initData attaches it to the link
     * span during onCreate.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A user who is not logged in is sent to the sign-in screen instead of the web page;
            // nothing resumes the link after sign-in.
            if (!UserInfoStore.isLogin(x.app())) {
                Intent signInIntent = new Intent(DegreeTestResultActivity.this, SignInActivity.class);
                startActivity(signInIntent);
            } else {
                Intent webIntent = new Intent(DegreeTestResultActivity.this, WebActivity.class);
                webIntent.putExtra("link", "http://zs.gzeducms.cn");
                startActivity(webIntent);
            }
        }
    };


    /**
     * Called when the current offset has changed.
     *
     * @param appBarLayout  the layout which has changed
     * @param verticalOffset the vertical offset for the parent
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The compact toolbar and title appear once the bar has collapsed past about 83 percent of
        // its range. For example, with a total scroll range of 240 the threshold is 200, so an
        // offset of -210 shows them and -150 hides them again.
        if (Math.abs(verticalOffset) > this.appBarLayout.getTotalScrollRange() / 1.2) {
            titleText.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.GONE);
        }
        // Pull-to-refresh is enabled only when the app bar is fully expanded, at offset 0, so a
        // downward drag while it is collapsed scrolls the bar instead of starting a reload.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(verticalOffset == 0);
        }
        // Lets the custom pager know whether the bar is fully expanded, using the same offset-0
        // test as the refresh layout.
        viewPager.setIsTop(verticalOffset == 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back views close the screen.
            case R.id.view_back:
            case R.id.lly_back:
                finish();
                break;
            case R.id.view_loc:
            case R.id.view_loc_top:
                // The map screen gets the same six criteria under the same keys as the fragment
                // bundles, so it can run its own search on equal terms.
                Intent mapIntent = new Intent(DegreeTestResultActivity.this, DegreeTestMapActivity.class);
                mapIntent.putExtra("huji", hukouType);
                mapIntent.putExtra("location", addressArea);
                mapIntent.putExtra("schoolType", schoolType);
                mapIntent.putExtra("birthday", birthday);
                mapIntent.putExtra("tuitionRange", tuitionRange);
                mapIntent.putExtra("degreeAnalysisAddress", liveArea);
                startActivity(mapIntent);
                break;
            case R.id.ll_degree_result_time:
                // Both info screens open with no extras, so they do not depend on the user's
                // criteria.
                Intent timeIntent = new Intent(DegreeTestResultActivity.this, DegreeTestTimeActivity.class);
                startActivity(timeIntent);
                break;
            case R.id.ll_degree_result_zhuyi:
                Intent attentIntent = new Intent(DegreeTestResultActivity.this, DegreeTestAttentActivity.class);
                startActivity(attentIntent);
                break;
        }
    }
}
