/*
 * Shows the overall rating of one service and pages through its reviews in good, neutral and bad
 * tabs. loadDetail posts the goodsId, and bindDetail fills the score, the per-aspect figures and
 * the tag labels from the parsed ServiceCommentDetailEntity. Three ServiceDetailsFragment
 * instances share one SwipeRefreshLayout. currentTab, updated by page selection and by tab double
 * clicks, decides which fragment a pull-to-refresh reloads. The app bar offset listener allows
 * pulling only while the header is fully expanded, and loadDetail must run after initViews, which
 * reads goodsId from the Intent.
 */
package com.ralvivik.wuwu.activity.goods;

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
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.SpanUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.ListFragmentPagerAdapter;
import com.ralvivik.wuwu.view.ListViewPager;
import com.ralvivik.wuwu.view.PagerSlidingTabStrip;
import com.ralvivik.wuwu.view.TabDoubleClickListener;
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
 * 描述:服务评价列表
 */
@ContentView(R.layout.activity_service_comment_detail)
public class ServiceCommentDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    @ViewInject(R.id.scroll_Viewpager)
    public ListViewPager scrollViewPager;
    @ViewInject(R.id.scroll_pagerSlidingTabStrip)
    PagerSlidingTabStrip tabStrip;
    @ViewInject(R.id.scroll_appbar)
    AppBarLayout appBarLayout;
    @ViewInject(R.id.scroll_coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.tv_sorce)
    TextView scoreText;
    @ViewInject(R.id.ratingBar)
    RatingBar starRating;
    @ViewInject(R.id.tv_service_quality)
    TextView qualityText;
    @ViewInject(R.id.tv_work_speed)
    TextView speedText;
    @ViewInject(R.id.tv_level)
    TextView levelText;
    @ViewInject(R.id.tv_comment_total)
    TextView commentTotalText;
    @ViewInject(R.id.labels)
    LabelsView labelsView;


    // 好评、中评和差评的Fragment
    private ServiceDetailsFragment praiseFragment;
    private ServiceDetailsFragment neutralFragment;
    private ServiceDetailsFragment negativeFragment;
    /**
     * Kept parallel with tabTitles: index 0 is good, 1 neutral and 2 bad, which is the order the
     * refresh dispatch in initListeners relies on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Read from the Intent in initViews; loadDetail adds it to the request only when it is
     * non-empty.
     */
    public String goodsId;
    /**
     * Index of the tab on screen, 0 until another page is selected; onRefresh maps 0 and 1 to good
     * and neutral and any other value to bad.
     */
    private int currentTab;

    private ListFragmentPagerAdapter pagerAdapter;
    private FragmentPagerAdapter fragmentAdapter;
    private ServiceCommentDetailEntity detailEntity;

    /**
     * The "goodsId" extra key must match the one read in initViews.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, ServiceCommentDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initTitleBar();
        initViews();
        initListeners();
        loadDetail();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("评价详情");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("goodsId");
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.bg_gray_b3b3b3));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.app_main_color));
        tabStrip.setUnderlineColor(0);
        tabStrip.setTabTextSelectColor(getResources().getColor(R.color.color_content));
        // The string argument gives each fragment its review category, "1", "2" and "3" in tab
        // order: good, neutral, bad.
        praiseFragment = ServiceDetailsFragment.newInstance("1");
        neutralFragment = ServiceDetailsFragment.newInstance("2");
        negativeFragment = ServiceDetailsFragment.newInstance("3");
        fragments.add(praiseFragment);
        fragments.add(neutralFragment);
        fragments.add(negativeFragment);
        // All three fragments get the same refresh layout that the pager and the app bar offset
        // listener also control.
        praiseFragment.setSwipeRefreshLayout(refreshLayout);
        neutralFragment.setSwipeRefreshLayout(refreshLayout);
        negativeFragment.setSwipeRefreshLayout(refreshLayout);
        tabTitles.add("好评");
        tabTitles.add("中评");
        tabTitles.add("差评");
        scrollViewPager.setAdapter(fragmentAdapter);
        // A limit of 3 with three pages keeps every tab's fragment in memory when switching tabs.
        scrollViewPager.setOffscreenPageLimit(3);
        scrollViewPager.setSwipeRefreshLayout(refreshLayout);
        // Built over the same fragment and title lists; setupViewPager installs this adapter on
        // the pager.
        pagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        setupViewPager();

    }

    public void setupViewPager() {
        scrollViewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(scrollViewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("--curTab--" + position);
                // Keeps currentTab in step with the visible page so a pull-to-refresh reloads the
                // tab on screen.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabStrip.setDoubleClickListener(new TabDoubleClickListener() {
            @Override
            public void onDoubleClick(int tab) {
                // A double tap on a tab also records that tab as current.
                currentTab = tab;
            }
        });

        // Starts on the good-review tab, matching the initial value 0 of currentTab.
        scrollViewPager.setCurrentItem(0);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 only when the app bar is fully expanded and negative once it
        // collapses, so refresh is disabled while collapsed and an upward drag scrolls the content
        // instead.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(verticalOffset == 0);
        }
        // The pager is told the same top-or-not state.
        scrollViewPager.setIsTop(verticalOffset == 0);
    }

    private void initListeners() {
        appBarLayout.addOnOffsetChangedListener(this);
        fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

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
                LogUtil.log("--------------onRefresh------------");
                // Dispatches on currentTab: 0 reloads good reviews, 1 neutral reviews, and
                // anything else bad reviews.
                if (currentTab == 0) {
                    praiseFragment.refresh();
                } else if (currentTab == 1) {
                    neutralFragment.refresh();
                } else {
                    negativeFragment.refresh();
                }
            }
        });
    }


    /**
     * 获取评价详情
     */
    public void loadDetail() {
        RequestParams params = new RequestParams("https://www.service-mall.example/app/pmGoods/comment/detail");
        // With no goodsId the request is still sent, just without that parameter.
        if (!TextUtils.isEmpty(goodsId)) {
            params.addParameter("goodsId", goodsId);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("--detail error--：" + ex);
                // Network failures only show a retry message; the header keeps its layout
                // defaults.
                ToastUtils.showShortImmediately(ServiceCommentDetailActivity.this, "评价详情加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String json) {
                LogUtil.log("--rejson--：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // On code 200 the data object is re-serialized and parsed with Gson into the
                    // detail entity before binding; any other code shows the server's message.
                    if (jsonObject.getInt("code") == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        detailEntity = GsonUtils.getGson().fromJson(object.toString(), ServiceCommentDetailEntity.class);
                        bindDetail();
                    } else {
                        ToastUtils.showShortImmediately(ServiceCommentDetailActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body, or a missing code, data or message key, is reported with
                    // the same retry message as a network error.
                    ToastUtils.showShortImmediately(ServiceCommentDetailActivity.this, "评价详情加载失败，请稍后重试");
                }
            }
        });
    }

    public void bindDetail() {
        // Nothing is bound without an entity. A missing goodsComment skips the aspect texts and
        // labels, but the score and stars are still set.
        if (detailEntity != null) {
            ServiceCommentDetailEntity.GoodsCommentBean goodsCommentBean = detailEntity.getGoodsComment();
            if (goodsCommentBean != null) {
                // The full line and the value's own text are passed to SpanUtils.highlight; for a
                // quality of 4.8 the line reads "服务质量: 4.8" and "4.8" is the part passed for
                // highlighting.
                qualityText.setText(SpanUtils.highlight(this, "服务质量: " + goodsCommentBean.getServiceQuantity(), goodsCommentBean.getServiceQuantity() + ""));
                speedText.setText(SpanUtils.highlight(this, "服务速度: " + goodsCommentBean.getServiceSpeed(), goodsCommentBean.getServiceSpeed() + ""));
                levelText.setText(SpanUtils.highlight(this, "专业水平: " + goodsCommentBean.getSkills(), goodsCommentBean.getSkills() + ""));
                commentTotalText.setText("客户评价: " + goodsCommentBean.getCommentTotal());
                String label = goodsCommentBean.getCommentLabel();
                if (!TextUtils.isEmpty(label)) {
                    // The label string is split on commas, so "a,b" gives two labels; each is
                    // wrapped in a LabelsEntity with 0 and null only to carry its name.
                    List<String> labels = StringUtils.splitByComma(label);
                    if (labels != null && labels.size() > 0) {
                        List<LabelsEntity> labelsEntities = new ArrayList<>();
                        for (int i = 0; i < labels.size(); i++) {
                            labelsEntities.add(new LabelsEntity(labels.get(i), 0, null));
                        }
                        // SelectType.NONE makes the labels display-only, so the user cannot select
                        // them.
                        labelsView.setSelectType(LabelsView.SelectType.NONE);
                        labelsView.setLabels(labelsEntities, new LabelsView.LabelTextProvider<LabelsEntity>() {
                            @Override
                            public CharSequence getLabelText(TextView textView, int position, LabelsEntity labelsEntity) {
                                return labelsEntities.get(position).getName();
                            }
                        });
                    }
                }
            }
            scoreText.setText(detailEntity.getServiceScore() + "");
            // The star value is turned into text and parsed as a float, so 4 becomes "4" and then
            // 4.0.
            starRating.setStar(Float.parseFloat(detailEntity.getStar() + ""));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
