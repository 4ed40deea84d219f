/*
 * Shows a guide screen whose content is chosen by the nsType extra, which selects one of two
 * identifiers. A header holds a banner with a local default image, a horizontal row of
 * second-level categories and a short list of featured news, and below it sits a paged,
 * pull-to-refresh news list. loadFirstPage fires three separate requests, for the categories, the
 * featured news and page 1 of the main list, and each callback fills only its own list and
 * adapter, so they may finish in any order. Taps open a category screen, a news detail screen, or
 * NewsMoreActivity filtered to the featured category.
 */
package com.ralvivik.wuwu.activity.news;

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
import com.ralvivik.wuwu.adapter.NewsAdapter;
import com.ralvivik.wuwu.adapter.TopTypeAdapter;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.entity.TopTypeEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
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
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.nsRecyclerView)
    private RecyclerView recyclerView;

    private String nsType;//1：入户  其他:入学
    /**
     * Set once in onCreate from nsType; sent with every request and forwarded to each screen this
     * activity opens.
     */
    private String identifier = "";
    private Banner banner;
    private TopTypeAdapter topTypeAdapter;
    private NewsAdapter topNewsAdapter;
    private NewsAdapter newsAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Each of these lists backs one adapter or the banner, and the matching click handler indexes
     * it by the tapped position.
     */
    private List<TopTypeEntity> topTypeList;
    private List<NewsEntity> topNewsList;
    private List<NewsEntity> newsList;
    private List<NewsBanner> bannerList;

    /**
     * Only the main list is paged; pageNum is reset by loadFirstPage, raised before each load-more
     * and lowered when that page's request errors.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every main-list request.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        nsType = getIntent().getStringExtra("nsType");
        // Calling equals on the literal handles a missing extra, so a null nsType takes the else
        // branch.
        if ("1".equals(nsType)){
            identifier = "integration_into_the_household";
        }else{
            identifier = "enrolment_strategy_content";
        }
        initTitleBar();
        initView();
        loadFirstPage();
    }

    //标题栏初始化
    private void initTitleBar(){
        TextView textView = (TextView)findViewById(R.id.tv_activity_title);
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.view_back);
        if ("1".equals(nsType)){
            textView.setText("入户攻略");
        }else{
            textView.setText("入学攻略");
        }
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    //内容视图初始化
    private void initView(){
        bannerList = new ArrayList<>();
        topTypeList = new ArrayList<>();
        topNewsList = new ArrayList<>();
        newsList = new ArrayList<>();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        // The header is inflated with no parent and is attached to the main list later through
        // setHeaderView.
        View header = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.ns_headview,null);
        //查看更多
        TextView moreView = (TextView)header.findViewById(R.id.tv_news_more);
        moreView.setOnClickListener(this);
        //顶部广告
        banner = (Banner)header.findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());
        // A local image picked by nsType fills the banner until server banners, if any, replace
        // it.
        List<Integer> defaultList = new ArrayList<>();
        if ("1".equals(nsType)){
            defaultList.add(R.mipmap.banner_ruhu);
        }else{
            defaultList.add(R.mipmap.banner_ruxue);
        }
        banner.setImages(defaultList);
        banner.start();
        //顶部二级分类
        RecyclerView ntRecyclerView = (RecyclerView)header.findViewById(R.id.nsTopTypeRecyclerView);
        //顶部要闻
        RecyclerView tNewsView = (RecyclerView)header.findViewById(R.id.nsTopRecyclerView);

        ntRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        ntRecyclerView.setItemAnimator(new DefaultItemAnimator());
        topTypeAdapter = new TopTypeAdapter(R.layout.item_strategy_toptype,null);
        ntRecyclerView.setAdapter(topTypeAdapter);
        // A category tap passes the identifier and that category's two-class name; no threeClass
        // is sent.
        topTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(NewsStrategyActivity.this,TopTypeNewsActivity.class);
                intent.putExtra("identifier",identifier);
                intent.putExtra("twoClass",topTypeList.get(i).getTwoClassName());
                startActivity(intent);
            }
        });

        tNewsView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        tNewsView.setItemAnimator(new DefaultItemAnimator());
        topNewsAdapter = new NewsAdapter(this,null);
        tNewsView.setAdapter(topNewsAdapter);
        topNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId",""+topNewsList.get(i).getInformationId());
                startActivity(intent);
            }
        });

        //RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        newsAdapter = new NewsAdapter(this, null);
        recyclerView.setAdapter(newsAdapter);
        //RecyclerView头
        newsAdapter.setHeaderView(header);
        //监听
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId",""+newsList.get(i).getInformationId());
                startActivity(intent);
            }
        });
        //加载更多
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay defers the increment and request until after the adapter's callback
                // returns.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        loadNewsPage(pageNum);
                    }
                },0);
            }
        }, recyclerView);
    }

    /**
     * Each refresh reloads categories and featured news as well as page 1; the spinner is tied
     * only to the page-1 request, so it can stop before the header data arrives.
     */
    private void loadFirstPage(){
        loadTopTypes();
        loadTopNews();
        pageNum = 1;
        loadNewsPage(pageNum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_news_more:
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsMoreActivity.class);
                intent.putExtra("activityTitle","专家解读");
                intent.putExtra("identifier",identifier);
                intent.putExtra("twoClass","");
                intent.putExtra("threeClass","专家解读");
                startActivity(intent);
                break;

        }
    }
    //加载轮播图
    private void loadBanners(){
        RequestParams params = new RequestParams("https://www.cnwuwu.com/informationBanner/getInformationBannersByIdentifier");
        params.addParameter("identifier",identifier);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleBannerResponse(data);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            public void handleBannerResponse(String data){
                LogUtil.log("banner:"+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 200){
                        bannerList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++){
                            bannerList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),NewsBanner.class));
                        }
                        // Swaps the default resource list for the server list; start() is called
                        // again so the banner shows the new images.
                        banner.setImages(bannerList);
                        banner.start();
                    }else {
                        ToastUtils.showShortImmediately(NewsStrategyActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //加载顶部分类
    private void loadTopTypes(){
        // Request errors are ignored, so a failed load leaves the previous categories on screen.
        RequestParams params = new RequestParams("https://www.cnwuwu.com/catalogueDetails/getCatalogueDetailsByIdentifier");
        params.addParameter("identifier",identifier);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleTopTypeResponse(data);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            public void handleTopTypeResponse(String data){
                LogUtil.log("topType:"+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array leaves the previous categories in place rather than
                        // clearing them.
                        if(jsonArray.length() > 0){
                            topTypeList.clear();
                            for (int i = 0; i < jsonArray.length(); i++){
                                TopTypeEntity entity =  GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),TopTypeEntity.class);
                                // Keeps only entries with an empty three-class name: an entry with
                                // a three-class value is dropped, so topTypeList positions match
                                // the adapter rows.
                                if (entity.getThreeClassName().isEmpty()){
                                    topTypeList.add(entity);
                                }
                            }
                            topTypeAdapter.setNewData(topTypeList);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //加载顶部要闻
    private void loadTopNews(){
        // Fetches only the first five items of the fixed featured category; this list is not
        // paged.
        RequestParams params = new RequestParams("https://www.cnwuwu.com/information/getInformationByParams");
        params.addParameter("identifier", identifier);
        params.addParameter("threeClass", "专家解读");
        params.addParameter("pageNum", "1");
        params.addParameter("pageSize", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleTopNewsResponse(data);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            public void handleTopNewsResponse(String data){
                LogUtil.log("topData:"+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getInt("code") == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // As with the categories, an empty result keeps the previous featured
                        // items.
                        if(jsonArray.length() > 0){
                            topNewsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++){
                                topNewsList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),NewsEntity.class));
                            }
                            topNewsAdapter.setNewData(topNewsList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The parameter hides the field of the same name, so the field is reached as
     * NewsStrategyActivity.this.pageNum.
     */
    private void loadNewsPage(final int pageNum){
        RequestParams params = new RequestParams("https://www.cnwuwu.com/information/getInformationByParams");
        params.addParameter("identifier",identifier);
        params.addParameter("threeClass","新政动态");
        params.addParameter("pageNum",pageNum);
        params.addParameter("pageSize",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleNewsPageResponse(data);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls back only if this failed page is still the latest request: if page 2 fails
                // while the field is 2, it drops to 1 and the next load-more asks for 2 again.
                if (pageNum > 1 && NewsStrategyActivity.this.pageNum == pageNum) {
                    NewsStrategyActivity.this.pageNum--;
                }
                newsAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Uses the parameter, so only page-1 loads from onCreate or a pull-to-refresh stop
                // the spinner.
                if(pageNum == 1){
                    hideRefresh();
                }
            }

            public void handleNewsPageResponse(String data){
                LogUtil.log("data:"+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if(jsonArray.length() > 0){
                            // Clearing only on a non-empty page 1 means a refresh that returns
                            // nothing keeps the old items.
                            if(pageNum == 1){newsList.clear();}
                            for (int i = 0; i < jsonArray.length(); i++){
                                newsList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),NewsEntity.class));
                            }
                            newsAdapter.setNewData(newsList);
                            newsAdapter.loadMoreComplete();
                        } else {
                            newsAdapter.loadMoreEnd();
                        }
                    } else if (code == 999){
                        newsAdapter.loadMoreEnd();
                    } else {
                        newsAdapter.loadMoreFail();
                        ToastUtils.showShortImmediately(NewsStrategyActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "code" or "data" key fails the load-more.
                    newsAdapter.loadMoreFail();
                    e.printStackTrace();
                }
            }
        });
    }

//页面刷新
    public void showRefresh() {
        // Both methods post to the layout's queue, so the spinner state changes on the UI thread
        // after any pending work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
