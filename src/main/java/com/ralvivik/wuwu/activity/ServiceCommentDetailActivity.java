/*
 * Shows a service's comment summary and a three-tab list of comments. It takes goodsId from the
 * launching Intent, posts it to the comment-detail endpoint, and fills the score, star bar,
 * sub-score lines and label chips from the parsed entity. Three ServiceDetailsFragment pages share
 * one SwipeRefreshLayout, and curTab picks which page's refresh() a pull runs. The app bar's
 * offset lets the refresh layout and the pager react only when the bar is fully expanded. onCreate
 * must inject views before any step that uses the injected fields.
 */
package com.ralvivik.wuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.LabelsEntity;
import com.ralvivik.wuwu.entity.ServiceCommentDetailEntity;
import com.ralvivik.wuwu.fragment.servicedetails.ServiceDetailsFragment;
import com.ralvivik.wuwu.util.SpanUtils;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.DoubleClickCallBack;
import com.ralvivik.wuwu.view.ListFragmentPagerAdapter;
import com.ralvivik.wuwu.view.ListViewPager;
import com.ralvivik.wuwu.view.PagerSlidingTabStrip;
import com.donkingliang.labels.LabelsView;
import com.hedgehog.ratingbar.RatingBar;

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
 * Describe :服务详情二级界面
 */
@ContentView(R.layout.activity_service_comment_detail)
public class ServiceCommentDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {


    /**
     * Read from the "goodsId" extra in initOther; when null or empty, the request is sent without
     * this parameter.
     */
    public String goodsId;

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.scroll_appbar)
    AppBarLayout scrollAppbar;
    @ViewInject(R.id.scroll_pagerSlidingTabStrip)
    PagerSlidingTabStrip scrollPagerSlidingTabStrip;
    @ViewInject(R.id.scroll_Viewpager)
    public ListViewPager scrollViewpager;
    @ViewInject(R.id.scroll_coordinatorLayout)
    CoordinatorLayout scrollCoordinatorLayout;


    @ViewInject(R.id.labels)
    LabelsView labels;
    @ViewInject(R.id.tv_sorce)
    TextView tv_sorce;
    @ViewInject(R.id.tv_service_quality)
    TextView tv_service_quality;
    @ViewInject(R.id.tv_work_speed)
    TextView tv_work_speed;
    @ViewInject(R.id.tv_level)
    TextView tv_level;
    @ViewInject(R.id.tv_comment_total)
    TextView tv_comment_total;
    @ViewInject(R.id.ratingBar)
    RatingBar ratingBar;

    /**
     * Stays null until a code 200 response is parsed, so setData does nothing before then.
     */
    private ServiceCommentDetailEntity serviceCommentDetailEntity;

    //viewPager相关
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * The adapter the pager finally uses; it pairs mFragments with tabList by index, so both lists
     * must keep the same length and order.
     */
    private ListFragmentPagerAdapter listStripFragmentPagerAdapter;
    /**
     * 用于标记当前的tab,是0,1,还是2. 默认为0
     */
    private int curTab;
    /**
     * Tab titles in page order: index i titles mFragments.get(i).
     */
    private List<String> tabList = new ArrayList<>();
    private ServiceDetailsFragment goodServiceDetailsFragment;
    private ServiceDetailsFragment normalServiceDetailsFragment;
    private ServiceDetailsFragment badServiceDetailsFragment;


    /**
     * The extra key here must match the one read in initOther.
     */
    public static void goServiceCommentDetail(Context context, String goodsId) {
        Intent intent = new Intent(context, ServiceCommentDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Binds the @ViewInject fields; initOther and setListener dereference them, so this call
        // must come first.
        x.view().inject(this);
        initMyToolbar();
        initOther();
        setListener();
        // Runs after initOther because it reads goodsId, which initOther sets.
        getDetailData();

    }

    private void initMyToolbar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_title.setText("评价详情");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so the toolbar arrow acts like the system back key.
                onBackPressed();
            }
        });
    }


    private void initOther() {

        goodsId = getIntent().getStringExtra("goodsId");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        scrollPagerSlidingTabStrip.setShouldExpand(true);
        scrollPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.bg_gray_b3b3b3));
        scrollPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.app_main_color));
        scrollPagerSlidingTabStrip.setUnderlineColor(0);
        scrollPagerSlidingTabStrip.setTabTextSelectColor(getResources().getColor(R.color.color_content));
        //ViewPager
        goodServiceDetailsFragment = ServiceDetailsFragment.newInstance("1");
        // Pages 0, 1 and 2 are created with "1", "2" and "3". The add order below must match
        // tabList and the curTab branches in the refresh listener.
        normalServiceDetailsFragment = ServiceDetailsFragment.newInstance("2");
        badServiceDetailsFragment = ServiceDetailsFragment.newInstance("3");
        mFragments.add(goodServiceDetailsFragment);
        mFragments.add(normalServiceDetailsFragment);
        mFragments.add(badServiceDetailsFragment);

        // All three pages get the same refresh layout, so a pull gesture shows one spinner
        // whichever tab is visible.
        goodServiceDetailsFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        normalServiceDetailsFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        badServiceDetailsFragment.setSwipeRefreshLayout(swipeRefreshLayout);
        tabList.add("好评");
        tabList.add("中评");
        tabList.add("差评");

        scrollViewpager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 covers every other page from any position, so all three fragments stay
        // alive and any of them can take refresh().
        scrollViewpager.setOffscreenPageLimit(3);
        // The pager also holds the refresh layout; onOffsetChanged passes it the top-of-bar flag
        // through setIsTop.
        scrollViewpager.setSwipeRefreshLayout(swipeRefreshLayout);
        listStripFragmentPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);

        initFragmentPager();
    }

    public void initFragmentPager() {
        // Replaces the adapter set in initOther with the titled list adapter.
        scrollViewpager.setAdapter(listStripFragmentPagerAdapter);
        scrollPagerSlidingTabStrip.setViewPager(scrollViewpager);
        // Page changes reach this listener through the strip. Only onPageSelected is used, to keep
        // curTab in step with the visible page.
        scrollPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("--curTab--" + position);
                curTab = position;
            }
        });
        //设置双击回调,回调当前选中的Fragment
        scrollPagerSlidingTabStrip.setDoubleClickListener(new DoubleClickCallBack() {
            @Override
            public void onClick(int position) {
                // A double-tap on a tab also sets curTab, so the next pull refreshes that tab.
                curTab = position;
            }
        });
        // Starts on the first tab, which matches curTab's default of 0.
        scrollViewpager.setCurrentItem(0);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // i is the app bar's vertical offset, and 0 means fully expanded. For example, -120
        // (partly collapsed) disables pull-to-refresh, so a downward drag scrolls the bar back
        // instead of starting a refresh.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(i == 0);
        }
        scrollViewpager.setIsTop(i == 0);
    }


    private void setListener() {
        // Registers this activity so onOffsetChanged runs as the bar collapses or expands.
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
                // Any curTab other than 0 or 1 falls to the last branch, so 2 refreshes the
                // bad-review page.
                if (curTab == 0) {
                    goodServiceDetailsFragment.refresh();
                } else if (curTab == 1) {
                    normalServiceDetailsFragment.refresh();
                } else {
                    badServiceDetailsFragment.refresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void getDetailData() {
        RequestParams params = new RequestParams("http://www.app.example:8080/app/pmGoods/comment/detail");
        // TextUtils.isEmpty treats null and "" alike, so neither adds a goodsId parameter.
        if (!TextUtils.isEmpty(goodsId)) {
            params.addParameter("goodsId", goodsId);
        }
        // Cancellation gives no UI feedback, and the refresh spinner is not stopped
        // here.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A network or server error only shows a toast; the fields shown on screen keep
                // their earlier values.
                ToastUtils.showShortImmediately("加载失败");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String rejson) {
                LogUtil.error("--rejson--：" + rejson);
                try {
                    JSONObject object = new JSONObject(rejson);
                    // getInt throws JSONException when "code" is missing or not a number, which
                    // leads to the catch below.
                    int code = object.getInt("code");
                    // Only code 200 reads "data". Any other code shows the server's "message". A
                    // missing "data" or "message" throws JSONException, which shows a failure message.
                    if (code == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // The "data" object is turned back into a string and mapped by Gson onto
                        // the entity, and setData then fills the views from it.
                        serviceCommentDetailEntity = GsonUtils.getGson().fromJson(jsonObject.toString(), ServiceCommentDetailEntity.class);
                        setData();
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShortImmediately("加载失败");
                }
            }
        });
    }

    public void setData() {
        if (serviceCommentDetailEntity != null) {
            ServiceCommentDetailEntity.GoodsCommentBean goodsCommentBean = serviceCommentDetailEntity.getGoodsComment();
            if (goodsCommentBean != null) {
                // Each sub-score line takes the full text plus the value's own string as the
                // second argument. For example, a value of 4.5 gives "服务质量: 4.5" and "4.5".
                tv_service_quality.setText(SpanUtils.highlight(this, "服务质量: " + goodsCommentBean.getServiceQuantity(), "" + goodsCommentBean.getServiceQuantity()));
                tv_work_speed.setText(SpanUtils.highlight(this, "服务速度: " + goodsCommentBean.getServiceSpeed(), "" + goodsCommentBean.getServiceSpeed()));
                tv_level.setText(SpanUtils.highlight(this, "专业水平: " + goodsCommentBean.getSkills(), "" + goodsCommentBean.getSkills()));
                // The comment total is set as plain text with no span.
                tv_comment_total.setText("客户评价: " + goodsCommentBean.getCommentTotal());

                String labelsStr = goodsCommentBean.getCommentLabel();
                // Labels are rebuilt only for a non-empty string; otherwise the view keeps
                // whatever it showed before.
                if (!TextUtils.isEmpty(labelsStr)) {
                    List<String> labelsList = StringUtils.splitByComma(labelsStr);
                    // Guards against a null or empty result from the comma split, so setLabels is
                    // never called with no items.
                    if (labelsList != null && labelsList.size() > 0) {
                        List<LabelsEntity> labelEntities = new ArrayList<>();
                        for (int i = 0; i < labelsList.size(); i++) {//放入数据
                            // Each label wraps only its text; the 0 and null are never read back
                            // here.
                            LabelsEntity labelsEntity = new LabelsEntity(labelsList.get(i), 0, null);
                            labelEntities.add(labelsEntity);
                        }
                        // NONE makes the chips display-only, so tapping one changes no state.
                        labels.setSelectType(LabelsView.SelectType.NONE);
                        labels.setLabels(labelEntities, new LabelsView.LabelTextProvider<LabelsEntity>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, LabelsEntity data) {
                                return buildLabelText(label, position, data);
                            }

                            public CharSequence buildLabelText(TextView label, int position, LabelsEntity data) {
                                // position indexes the same list passed to setLabels, so chip i
                                // shows the name of labelEntities.get(i).
                                return labelEntities.get(position).getName();
                            }
                        });
                    }
                }
            }
            // Score and stars are set outside the goodsComment check, so they update even when
            // goodsComment is null.
            tv_sorce.setText("" + serviceCommentDetailEntity.getServiceScore());
            // The star value goes through string concatenation and then parseFloat; for example, 4
            // becomes "4" and then 4.0f.
            ratingBar.setStar(Float.parseFloat("" + serviceCommentDetailEntity.getStar()));
        }
    }
}
