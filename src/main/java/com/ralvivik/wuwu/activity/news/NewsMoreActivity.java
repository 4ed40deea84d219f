/*
 * Shows a paged, pull-to-refresh list of news items filtered by the identifier, twoClass and
 * threeClass extras of the launching Intent, and opens a detail screen for a tapped item. onCreate
 * reads the extras, sets up the title bar and list, then loads page 1. Pull-to-refresh restarts at
 * page 1, and the adapter's load-more callback advances pageNum and fetches the next page. Each
 * response is parsed into NewsEntity objects appended to newsList, which is handed to the adapter
 * and indexed by the click handler. When a later page fails, pageNum is rolled back so the next
 * load-more retries the same page.
 */
package com.ralvivik.wuwu.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.NewsAdapter;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.GsonUtils;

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

@ContentView(R.layout.activity_news_more)
public class NewsMoreActivity extends BaseActivity{
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.moreRecyclerView)
    private RecyclerView recyclerView;

    /**
     * Filter values from the launching Intent, sent unchanged with every page request;
     * getStringExtra gives null for an extra that was not supplied.
     */
    private  String identifier;
    private  String twoClass;
    private  String threeClass;
    private  String activityTitle;
    private NewsAdapter adapter;
    /**
     * Holds every loaded page in order; it is cleared only when a non-empty page 1 arrives, so a
     * refresh keeps the old items until new ones replace them.
     */
    private List<NewsEntity> newsList;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Page most recently asked for: reset to 1 by loadFirstPage, raised before each load-more and
     * lowered again when that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Fills the @ViewInject fields, so it must run before initTitleBar and initView, which use
        // refreshLayout and recyclerView.
        x.view().inject(this);
        Intent intent = getIntent();
        activityTitle = intent.getStringExtra("activityTitle");
        identifier = intent.getStringExtra("identifier");
        twoClass = intent.getStringExtra("twoClass");
        threeClass = intent.getStringExtra("threeClass");
        initTitleBar();
        initView();
        loadFirstPage();
    }
    //标题栏初始化
    private void initTitleBar(){
        TextView titleText = (TextView)findViewById(R.id.tv_activity_title);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText(""+activityTitle);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    //内容视图初化
    private void initView(){
        newsList = new ArrayList<>();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        //初始化RecycleView
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; items arrive later through setNewData in handleResponse.
        adapter = new NewsAdapter(this, null);
        recyclerView.setAdapter(adapter);
        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the page increment and request to a later message-loop
                // turn, after the adapter's callback has returned.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        loadPage(pageNum);
                    }
                },0);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(NewsMoreActivity.this, NewsDetailsActivity.class);
                // The position indexes newsList directly, and the id is turned into a String by
                // concatenation before it is passed on.
                intent.putExtra("informationId",""+newsList.get(i).getInformationId());
                startActivity(intent);
            }
        });
    }
    private void loadFirstPage(){
        pageNum = 1;
        loadPage(pageNum);
    }

    /**
     * Posts the filters and page number; the callback keeps its own page, which it compares with
     * the current pageNum to tell whether this request is still the latest load-more.
     */
    private void loadPage(final int page){
        RequestParams params = new RequestParams("https://www.cnwuwu.com/information/getInformationByParams");
        params.addParameter("identifier", identifier);
        params.addParameter("twoClass", twoClass);
        params.addParameter("threeClass", threeClass);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", "5");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleResponse(data);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls back only a load-more page that no newer request has replaced: if page 3
                // fails while pageNum is 3, pageNum becomes 2 and the next load-more asks for 3
                // again.
                if(page > 1 && pageNum == page){
                    pageNum--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success and error alike; only page-1 loads, from onCreate or
                // a pull-to-refresh, stop the refresh spinner.
                if(page == 1){
                    hideRefresh();
                }
            }

            // Code 200 with items appends them and completes the load-more; code 200 with an empty
            // array, or code 999, ends paging; any other code rolls back and shows the server
            // message; a JSON error rolls back and fails the load-more.
            public void handleResponse(String data){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if(jsonArray.length() > 0){
                            if(page == 1){newsList.clear();}
                            for (int i = 0; i < jsonArray.length(); i++){
                                newsList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),NewsEntity.class));
                            }
                            // Hands the whole accumulated list to the adapter, not just the new
                            // page.
                            adapter.setNewData(newsList);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999){
                        adapter.loadMoreEnd();
                    } else {
                        if(page > 1 && pageNum == page){
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        // If "message" is missing, getString throws and the catch block runs;
                        // pageNum no longer equals page by then, so it is not lowered a second
                        // time.
                        ToastUtils.showShortImmediately(NewsMoreActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(page > 1 && pageNum == page){
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                }
            }

        });
    }

    /**
     * Both methods post to the layout's queue, so the spinner state changes on the UI thread after
     * any pending work.
     */
    public void showRefresh() {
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
