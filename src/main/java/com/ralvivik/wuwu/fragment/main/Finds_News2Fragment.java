/*
 * Shows a news page: a header holding a featured-items list and an advertisement banner, which one
 * GET fills, above a paged list of latest articles fetched by POST. Both requests start from
 * onViewCreated and again on pull-to-refresh, through initData rather than loadData. pageNum is
 * shared between refresh and the adapter's load-more callback, and article responses for a page
 * that is no longer current are dropped. A banner click reads a JSON link whose urlType picks the
 * screen to open. The banner auto-plays only while the fragment is visible to the user.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.NewsBottom2Adapter;
import com.ralvivik.wuwu.adapter.NewsHead2TopAdapter;
import com.ralvivik.wuwu.entity.News2Entity;
import com.ralvivik.wuwu.entity.NewsHead2Entity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_find_news)
public class Finds_News2Fragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.newsRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private NewsBottom2Adapter allAdapter;
    private NewsHead2TopAdapter topAdapter;
    /**
     * Null until initView runs, which is why setUserVisibleHint checks it.
     */
    private Banner banner;
    private RecyclerView rv_news2_headview;
    private List<NewsHead2Entity.DataBean.InformationHomePageDtoListBean> topListData;
    private List<NewsHead2Entity.DataBean.InformationAdvertisementDtoListBean> bannerListData;
    /**
     * Articles from all loaded pages. It is cleared only when page 1 returns a non-empty list, and
     * item clicks look up their article here by position.
     */
    private List<News2Entity.DataBean> newsAllData;
    private View headView;

    /**
     * Current page; getNewsData compares each response's page against it and sets it back on
     * failure.
     */
    private int pageNum = 1;//页码
    private int pageSize = 15;//每页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and injects the layout; nothing is fetched here.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView has to come first, because the callbacks that initData starts write to
        // topAdapter, banner and allAdapter.
        initData();
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both the header data and page 1 of the articles.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        topListData = new ArrayList<>();
        newsAllData = new ArrayList<>();
        // One header view holds both the featured list and the banner; it is added to allAdapter
        // below so it scrolls with the articles.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_news2_headview, null);
        rv_news2_headview = (RecyclerView) headView.findViewById(R.id.rv_news2_headview);
        banner = (Banner) headView.findViewById(R.id.banner_new2);
        rv_news2_headview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_news2_headview.setItemAnimator(new DefaultItemAnimator());//item刷新动画
        // Starts empty; parseTopData fills it with the featured list from the response.
        topAdapter = new NewsHead2TopAdapter(getContext(), R.layout.item_head_news2, null);
        rv_news2_headview.setAdapter(topAdapter);

        LinearLayout viwe_ruhu_gl = (LinearLayout) headView.findViewById(R.id.viwe_ruhu_gl);
        LinearLayout viwe_ruxue_gl = (LinearLayout) headView.findViewById(R.id.viwe_ruxue_gl);
        viwe_ruhu_gl.setOnClickListener(this);
        viwe_ruxue_gl.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//item刷新动画
        allAdapter = new NewsBottom2Adapter(getContext(), R.layout.item_head_ruhuxue_2, null);
        mRecyclerView.setAdapter(allAdapter);
        allAdapter.addHeaderView(headView);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                // The id is sent as a string extra, converted by appending "".
                intent.putExtra("informationId", newsAllData.get(position).getInformationId() + "");//informationId
                startActivity(intent);
            }
        });

        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted with zero delay so the page increment and request run in a later message,
                // outside the adapter callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with pages 1 and 2 shown, pageNum goes from 2 to 3 and page 3
                        // is requested; an error or an unexpected code sets it back to 2.
                        pageNum++;
                        getNewsData(pageNum);
                    }
                }, 0);//delayMillis

            }
        }, mRecyclerView);
    }

    private void initData() {
        // The header request and the article request run side by side; neither waits for the
        // other.
        getTopData();
        // Reset before the request, so a load-more reply still in flight now has page != pageNum
        // and is ignored.
        pageNum = 1;
        getNewsData(pageNum);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views exist, hence the null check; once the banner
        // exists, auto-play starts and stops with visibility.
        if (banner != null) {
            if (isVisibleToUser) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    protected void loadData() {
    }
    //---------------------------获取Top的显示数据--------------------------------

    private void getTopData() {
        // The GET carries no parameters; its single response supplies both the featured list and
        // the adverts.
        RequestParams params = new RequestParams("http://www.api.example:8080/information/getHomePageInformations");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseTopData(result);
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

            // A code other than 200 shows the response's message; any parse or null failure is
            // only printed, leaving the header as it was.
            public void parseTopData(String result) {
                try {
                    Gson gson = new Gson();
                    NewsHead2Entity newsHeadEntity = gson.fromJson(result, NewsHead2Entity.class);
                    if (newsHeadEntity.getCode() == 200) {
                        NewsHead2Entity.DataBean data = newsHeadEntity.getData();
                        List<NewsHead2Entity.DataBean.InformationHomePageDtoListBean> topList = data.getInformationHomePageDtoList();
                        // Replaces the featured list as a whole on every successful load.
                        topAdapter.setNewData(topList);
                        final List<NewsHead2Entity.DataBean.InformationAdvertisementDtoListBean> adverts = data.getInformationAdvertisementDtoList();
                        List<String> images = new ArrayList<String>();
                        // Images are added in advert order, so banner position i maps to
                        // adverts.get(i) in the click handler.
                        for (int i = 0; i < adverts.size(); i++) {
                            images.add(adverts.get(i).getImage());
                        }
                        // The loader, images and click listener are set again on every load, and
                        // start() shows them.
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(images);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The advert's url field holds a JSON object with urlType and
                                // value, not a plain address. Example:
                                // {"urlType":"informationId","value":"42"} opens
                                // NewsDetailsActivity with informationId "42".
                                String url = adverts.get(position).getUrl();
                                try {
                                    JSONObject jsonObject = new JSONObject(url);
                                    String urlType = jsonObject.getString("urlType");//type链接，url：跳到web端，informationId：跳到文章内页，serviceId：跳到服务内页，demandCenter：跳到需求大厅
                                    String value = jsonObject.getString("value");//值
                                    // A urlType that matches no case opens nothing; link text that
                                    // is not valid JSON throws and is only printed by the catch.
                                    switch (urlType) {
                                        case "url":
                                            LogUtil.log("url  =" + value);
                                            Intent intent_link = new Intent(getContext(), WebActivity.class);
                                            intent_link.putExtra("link", value);
                                            startActivity(intent_link);
                                            break;
                                        case "informationId":
                                            LogUtil.log("文章 =" + value);
                                            Intent intent_infor = new Intent(getContext(), NewsDetailsActivity.class);
                                            intent_infor.putExtra("informationId", value);
                                            startActivity(intent_infor);
                                            break;
                                        case "serviceId":
                                            LogUtil.log("服务=" + value);
                                            Intent intent_service = new Intent(getContext(), ServiceDetails2Activity.class);
                                            intent_service.putExtra("serviceID", value);
                                            // Banners open service details with empty area and
                                            // goodsOneClass extras.
                                            intent_service.putExtra("area", "");
                                            intent_service.putExtra("goodsOneClass", "");
                                            startActivity(intent_service);
                                            break;
                                        case "demandCenter":
                                            LogUtil.log("需求大厅=" + value);
                                            Intent intent_dem = new Intent(getContext(), DemandListActivity.class);
                                            startActivity(intent_dem);
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        banner.start();
                    } else {
                        ToastUtils.showShortImmediately(newsHeadEntity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

//---------------------------获取底部的最新文章显示数据--------------------------------

    private void getNewsData(final int page) {
        // Sends pageNum and pageSize as request parameters; page is final so the callbacks can
        // compare it with the current pageNum.
        RequestParams params = new RequestParams("http://www.api.example:8080/information/getNoShowSeggustInformations");
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Drops stale replies. Example: load-more for page 3 is in flight, the user pulls
                // to refresh and pageNum becomes 1; page 3's reply then has page != pageNum and is
                // discarded.
                if (page != pageNum) return;
                parseNewsData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page != pageNum) return;
                // Only pages after the first are set back, so the next load-more asks for the
                // failed page again.
                if (page > 1) pageNum--;
                allAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Not behind the stale check, so when a page-1 request ends, the spinner is hidden
                // whatever the result.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void parseNewsData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        News2Entity newsEntity = gson.fromJson(result, News2Entity.class);
                        List<News2Entity.DataBean> newsList = newsEntity.getData();
                        // An empty page is treated as the end of the feed; loadMoreEnd(false)
                        // marks the end without hiding the load-more footer.
                        if (newsList.size() > 0) {
                            // Page 1 replaces the list only after new articles arrive, so a
                            // refresh that returns nothing keeps the current articles.
                            if (page == 1) {
                                newsAllData.clear();
                            }
                            newsAllData.addAll(newsList);
                            allAdapter.setNewData(newsAllData);
                            allAdapter.loadMoreComplete();
                        } else {
                            allAdapter.loadMoreEnd(false);
                        }
                    } else if (code == 999) {
                        // Code 999 is handled as the end of the feed, the same as an empty page.
                        allAdapter.loadMoreEnd(false);
                    } else {
                        if (page > 1) pageNum--;
                        allAdapter.loadMoreFail();
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed; loadMoreFail is not called and pageNum is
                    // not set back.
                    e.printStackTrace();
                }
            }
        });
    }

    //刷新列表控件
    public void openTopLoding() {
        // Posted so setRefreshing runs from the view's UI-thread message queue rather than in the
        // caller's frame.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viwe_ruhu_gl://入户攻略图标点击
                break;
            case R.id.viwe_ruxue_gl://入学攻略图标点击
                break;
            default:
                break;
        }
    }
}
