/*
 * Shows one category's news: a header block with up to five "专家解读" items above a paged,
 * pull-to-refresh list of "新政动态" items. Both lists are fetched by POST from the same endpoint,
 * using the identifier and twoClass passed in the launching Intent. onCreate reads those extras,
 * then initViews builds both lists and adapters before loadData sends the two requests, because
 * every response callback writes into them. A pull calls loadData again and restarts paging at
 * page 1, while load-more increments pageNum and fetches the next page.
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
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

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

@ContentView(R.layout.activity_top_type_news)
public class TopTypeNewsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;


    @ViewInject(R.id.typeRecyclerView)
    private RecyclerView typeRecyclerView;
    private NewsAdapter topAdapter;
    private NewsAdapter newsAdapter;

    /**
     * Holds the header items that requestTopNews fills and topAdapter shows; each successful
     * response replaces its contents.
     */
    private List<NewsEntity> newsList;
    /**
     * Accumulates the paged "新政动态" items that newsAdapter shows; a page-1 response clears it and
     * later pages append to it.
     */
    private List<NewsEntity> topNewsList;

    private String identifier;
    private String twoClass;
    // 页码
    private int pageNum = 1;
    /**
     * Rows requested per news page; the header request sends its own fixed size of 5.
     */
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must run before initViews, which uses the injected swipeRefreshLayout and
        // typeRecyclerView.
        x.view().inject(this);
        Intent intent = getIntent();
        identifier = intent.getStringExtra("identifier");
        twoClass = intent.getStringExtra("twoClass");

        // The extras are read first because the title shows twoClass and both requests send
        // identifier and twoClass.
        initTitleBar();
        initViews();
        loadData();
    }


    // 处理标题
    private void initTitleBar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        // The string concatenation turns a missing extra into the text "null" instead of throwing.
        tv_activity_title.setText("" + twoClass);
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    private void initViews() {
        newsList = new ArrayList<>();
        topNewsList = new ArrayList<>();
        /*下拉刷新*/
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);


        // 头部view
        View headView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.toptype_headview, null);
        TextView tv_news_more = (TextView) headView.findViewById(R.id.tv_news_more);
        tv_news_more.setOnClickListener(this);
        // top数据
        RecyclerView typeTopRecyclerView = (RecyclerView) headView.findViewById(R.id.typeTopRecyclerView);
        typeTopRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeTopRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; requestTopNews supplies newsList later through setNewData.
        topAdapter = new NewsAdapter(this, null);
        typeTopRecyclerView.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                // Looks up the tapped row in newsList, the list that topAdapter displays.
                intent.putExtra("informationId", newsList.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });

        typeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        newsAdapter = new NewsAdapter(this, null);
        typeRecyclerView.setAdapter(newsAdapter);
        // 添加头部view
        newsAdapter.addHeaderView(headView);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                // Looks up the tapped row in topNewsList, the list that newsAdapter displays.
                intent.putExtra("informationId", topNewsList.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });
        // 加载更多
        newsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero-delay post runs the increment and the request in a later pass of the
                // message queue, not inside the adapter callback. pageNum is bumped before the
                // request so onError can check whether this page is still the latest one.
                typeRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        requestNews(identifier, twoClass, pageNum);
                    }
                }, 0);
            }
        }, typeRecyclerView);
    }

    private void loadData() {
        // Both sections reload on each refresh, but only the news list has paging state to reset.
        // For example, after scrolling to page 4 a pull sets pageNum to 1, and the page-1 response
        // clears topNewsList before refilling it.
        requestTopNews(identifier, twoClass);

        pageNum = 1;
        requestNews(identifier, twoClass, pageNum);
    }

    // 专家解读
    private void requestTopNews(String identifier, String twoClass) {
        // Always asks for page 1 with 5 rows, sent as strings; the response fills only the header.
        RequestParams params = new RequestParams("https://api.news-service.example/information/getInformationByParams");
        params.addParameter("identifier", identifier);
        params.addParameter("twoClass", twoClass);
        params.addParameter("threeClass", "专家解读");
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
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 200 with a non-empty data array replaces newsList. Any other code,
                    // an empty array, a network error or a malformed body leaves the earlier
                    // header items in place.
                    if (code == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0){
                            newsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into JSON text and mapped to
                                // NewsEntity by Gson.
                                NewsEntity entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class);
                                newsList.add(entity);
                            }
                            topAdapter.setNewData(newsList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 新政动态
    private void requestNews(String identifier, String twoClass, int pageNum) {
        RequestParams params = new RequestParams("https://api.news-service.example/information/getInformationByParams");
        params.addParameter("identifier", identifier);
        params.addParameter("twoClass", twoClass);
        params.addParameter("threeClass", "新政动态");
        // Sends the method parameter, not the field. Every callback below captures this parameter,
        // so each one sees the page it was sent for.
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the counter back only when the failed page is still the latest one
                // requested, so the next load-more retries it. For example, if page 3 fails,
                // pageNum goes back to 2 and the next scroll asks for page 3 again; page 1 is
                // never rolled back.
                if (pageNum > 1 && TopTypeNewsActivity.this.pageNum == pageNum) {
                    TopTypeNewsActivity.this.pageNum--;
                }
                newsAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only page-1 requests, from the first load or a pull, control the refresh
                // spinner, and it is hidden whether they succeed or fail.
                if (pageNum == 1){
                    hideRefresh();
                }
            }

            public void parseResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0){
                            // Page 1 replaces the accumulated items and later pages append, so
                            // three full pages of 10 leave 30 items.
                            if (pageNum == 1){
                                topNewsList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NewsEntity entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class);
                                topNewsList.add(entity);
                            }
                            newsAdapter.setNewData(topNewsList);
                            newsAdapter.loadMoreComplete();
                        } else {
                            // An empty array under code 200 is treated as the end of the data.
                            newsAdapter.loadMoreEnd();
                        }
                    } else if (code == 999){
                        // Code 999 also ends loading, without showing a message.
                        newsAdapter.loadMoreEnd();
                    } else {
                        // 失败
                        newsAdapter.loadMoreFail();
                        // If the body has no "message" key, getString throws and the catch below
                        // reports the load-more failure.
                        ToastUtils.showShortImmediately(TopTypeNewsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    newsAdapter.loadMoreFail();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示刷新
     */
    public void showRefresh() {
        // Posting queues the setRefreshing call on the view's UI-thread queue instead of running
        // it immediately.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭刷新
     */
    public void hideRefresh() {
        // Called by requestNews when a page-1 request finishes, so the spinner started by a pull
        // is cleared.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the header's "more" text is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_news_more:
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsMoreActivity.class);
                // The opened screen receives the same identifier, twoClass and threeClass that the
                // header request sends.
                intent.putExtra("activityTitle", "专家解读");
                intent.putExtra("identifier", identifier);
                intent.putExtra("twoClass", twoClass);
                intent.putExtra("threeClass", "专家解读");
                startActivity(intent);
                break;
        }
    }
}
