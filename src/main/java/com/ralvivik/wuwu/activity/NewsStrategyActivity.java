/*
 * Shows a strategy screen whose content set is chosen by the nsType extra: "1" selects one
 * identifier label and any other value selects the other. That label is sent with every request
 * and handed to every list screen it opens. A header view is inflated once and attached above the
 * main paged list; it holds a banner, a horizontal row of category labels, a short featured list
 * and a more link. initData runs on create and on pull-to-refresh and fires three independent
 * requests: category labels, the featured list and page 1 of the main list. Each callback fills
 * its own list and adapter; only the main list's page-1 completion stops the refresh spinner.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.NewsBaseAdapter;
import com.ralvivik.wuwu.adapter.TopTypeAdapter;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.entity.TopTypeEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news_strategy)
public class NewsStrategyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.nsRecyclerView)
    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * adapter drives the main paged list in mRecyclerView and owns the header; topAdapter drives
     * the featured list inside that header.
     */
    private NewsBaseAdapter adapter, topAdapter;
    private TopTypeAdapter topTypeAdapter;

    private Banner banner;
    private List<NewsBanner> bannerListData;
    private List<TopTypeEntity> topTypeListData;
    /**
     * moreListData backs adapter and topListData backs topAdapter; each is handed to its adapter
     * via setNewData, and item clicks index it by position.
     */
    private List<NewsEntity> moreListData, topListData;

    /**
     * Last page requested for the main list only; initData sets it to 1 and each load-more adds 1
     * before requesting.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String nsType;
    /**
     * Identifier label sent with every request and passed to the opened screens; set once in
     * onCreate from nsType.
     */
    private String strategyLabel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        // nsType decides strategyLabel here, and the title and banner image later;
        // "1".equals(null) is false, so a missing extra takes the else branches.
        nsType = getIntent().getStringExtra("nsType");
        if ("1".equals(nsType)) {
            strategyLabel = "integration_into_the_household";
        } else {
            strategyLabel = "enrolment_strategy_content";
        }
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        TextView titleName = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        if ("1".equals(nsType)) {
            titleName.setText("入户攻略");
        } else {
            titleName.setText("入学攻略");
        }
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();    //监听回退键
            }
        });
    }

    private void initView() {

        bannerListData = new ArrayList<>();
        topTypeListData = new ArrayList<>();
        topListData = new ArrayList<>();
        moreListData = new ArrayList<>();

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // The header is inflated without a parent here and handed to the main adapter by
        // setHeaderView below, so it is laid out as the first row of mRecyclerView.
        View view = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.ns_headview, null);
        TextView moreTv = (TextView) view.findViewById(R.id.tv_news_more);
        moreTv.setOnClickListener(this);
        //获取轮播控件
        banner = (Banner) view.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片网址或地址的集合(本地图片)
        List<Integer> images = new ArrayList<>();
        // A single bundled image matching nsType is shown unless server banner data replaces it.
        if ("1".equals(nsType)) {
            images.add(R.mipmap.banner_ruhu);
        } else {
            images.add(R.mipmap.banner_ruxue);
        }
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        RecyclerView topTypeRecyclerView = (RecyclerView) view.findViewById(R.id.nsTopTypeRecyclerView);
        RecyclerView topRecyclerView = (RecyclerView) view.findViewById(R.id.nsTopRecyclerView);

        topTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The category row starts empty and is filled only when getTopTypeLabels gets a non-empty
        // 200 response.
        topTypeAdapter = new TopTypeAdapter(R.layout.item_strategy_toptype, null);
        topTypeRecyclerView.setAdapter(topTypeAdapter);

        topTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a category opens a list filtered by the current label and that
                // category's twoClass name; position indexes topTypeListData, which the adapter
                // holds after setNewData.
                Intent intent = new Intent(NewsStrategyActivity.this, TopTypeNewsActivity.class);
                intent.putExtra("identifier", strategyLabel);
                intent.putExtra("twoClass", topTypeListData.get(position).getTwoClassName());
                startActivity(intent);
            }
        });

        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        topRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The featured adapter has no load-more listener, so it shows only what the single
        // getTopData request returns.
        topAdapter = new NewsBaseAdapter(NewsStrategyActivity.this, null);
        topRecyclerView.setAdapter(topAdapter);

        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", "" + topListData.get(position).getInformationId());
                startActivity(intent);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsBaseAdapter(NewsStrategyActivity.this, null);
        mRecyclerView.setAdapter(adapter);
        // Because the banner, categories and featured list sit in the header, they scroll together
        // with the paged rows instead of staying fixed.
        adapter.setHeaderView(view);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", "" + moreListData.get(position).getInformationId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero-delay post defers the increment and the request until after the adapter's
                // load-more callback has returned.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getMoreData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);

    }

    private void initData() {
        // The three requests run concurrently and may finish in any order; none waits for another,
        // and each writes to its own list and adapter.
        getTopTypeLabels();
        getTopData();
        // pageNum is reset before requesting page 1 so that parseResponse's page-1 branch clears
        // old rows.
        pageNum = 1;
        getMoreData(pageNum);
    }

    @Override
    public void onClick(View v) {
        // Only the header's more link is registered with this listener; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.tv_news_more: {
                // Opens the paged list with the same identifier and the same threeClass value that
                // getTopData uses, and an empty twoClass, so it pages through the set the header
                // previews.
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsMoreActivity.class);
                intent.putExtra("activityTitle", "专家解读");
                intent.putExtra("identifier", strategyLabel);
                intent.putExtra("twoClass", "");
                intent.putExtra("threeClass", "专家解读");
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取轮播图
     */
    private void getBannerData() {
        // On code 200 the bundled image is replaced by the server's entries; other codes show the
        // server message, and network or parse failures leave the banner unchanged.
        String url = "http://api.example:8080/informationBanner/getInformationBannersByIdentifier";
        RequestParams params = new RequestParams(url);
        params.addParameter("identifier", strategyLabel);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseResponse(String result) {
                LogUtil.log("banner:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The clear comes before the loop, so an empty data array leaves
                        // bannerListData empty before it is handed to the banner.
                        bannerListData.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bannerListData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsBanner.class));
                        }
                        banner.setImages(bannerListData);
                        // Restarting after setImages makes the banner show the new entries.
                        banner.start();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取TOP分类标签
     */
    private void getTopTypeLabels() {

        String url = "http://api.example:8080/catalogueDetails/getCatalogueDetailsByIdentifier";
        RequestParams params = new RequestParams(url);
        params.addParameter("identifier", strategyLabel);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseResponse(String result) {
                LogUtil.log("topType:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array, or any non-200 code, leaves the previous labels in
                        // place without a message.
                        if (jsonArray.length() > 0) {
                            topTypeListData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TopTypeEntity topType = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), TopTypeEntity.class);
                                // Only entries whose threeClassName is the empty string are kept.
                                // A response holding no such entries ends as an empty row, because
                                // the clear has already run.
                                if (topType.getThreeClassName().isEmpty()) {
                                    topTypeListData.add(topType);
                                }
                            }
                            topTypeAdapter.setNewData(topTypeListData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取TOP内容
     */
    private void getTopData() {
        String url = "http://api.example:8080/information/getInformationByParams";
        RequestParams params = new RequestParams(url);
        params.addParameter("identifier", strategyLabel);
        params.addParameter("threeClass", "专家解读");
        // The featured list always asks for the first five entries of this threeClass, whatever
        // pageNum is.
        params.addParameter("pageNum", "1");
        params.addParameter("pageSize", "5");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseResponse(String result) {
                LogUtil.log("topData:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            // The clear runs only when data arrived, so a refresh that returns an
                            // empty array keeps the earlier featured entries.
                            topListData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                topListData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class));
                            }
                            topAdapter.setNewData(topListData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取更多列表内容
     */
    private void getMoreData(final int page) {

        String url = "http://api.example:8080/information/getInformationByParams";
        RequestParams params = new RequestParams(url);
        params.addParameter("identifier", strategyLabel);
        params.addParameter("threeClass", "新政动态");
        params.addParameter("pageNum", page);
        // The main list uses the pageSize field, 10 per page, and a different threeClass from the
        // featured list, so the two lists show separate sets.
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The page > 1 guard keeps a failed first page from dropping pageNum to 0. The
                // equality check skips the rollback when a newer load has moved the counter. For
                // example, if page 4 fails while pageNum is 4, pageNum becomes 3 and the next
                // scroll requests 4 again.
                if (page > 1 && page == pageNum) {
                    pageNum--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the first load and pull-to-refresh request page 1, so only they stop the
                // top spinner.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void parseResponse(String result) {
                LogUtil.log("data:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 200 with an empty array and 999 are treated as the end of the list;
                    // other codes fail the load and show the server message.
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            // The clear happens only when rows arrived, so a refresh returning an
                            // empty array keeps the earlier rows on screen.
                            if (page == 1) {
                                moreListData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                moreListData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class));
                            }
                            adapter.setNewData(moreListData);
                            // This re-arms the adapter so that the next scroll to the end triggers
                            // onLoadMoreRequested again.
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        adapter.loadMoreEnd();
                    } else {
                        // This path and the catch below leave pageNum at page, so the next
                        // load-more asks for page + 1.
                        adapter.loadMoreFail();
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    adapter.loadMoreFail();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 开启顶部刷新动画
     */
    public void openTopLoding() {
        // Posting defers setRefreshing to the layout's message queue, so the change runs on the UI
        // thread after any pending layout work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 停止顶部刷新动画
     */
    public void closeTopLoding() {
        // Called from onFinished for page-1 requests; the post runs the change on the layout's
        // message queue like openTopLoding.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
