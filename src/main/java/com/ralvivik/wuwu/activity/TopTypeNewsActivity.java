/*
 * Shows news for one category, selected by the identifier and twoClass extras, as two lists in one
 * scrolling view. A header holds up to five '专家解读' items and a link to their full list. Below it,
 * a paged list of '新政动态' items loads ten at a time. initData loads the header list and page 1, and
 * pull-to-refresh calls it again; reaching the end of the list increments pageNum and loads the
 * next page. topListData and typeListData are both what the adapters display and what the click
 * handlers index into.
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

    @ViewInject(R.id.typeRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter of the paged list; it also carries the header view that holds the top list.
     */
    private NewsBaseAdapter adapter;

    /**
     * Backing list for the header adapter; it is cleared and refilled only when a top reply
     * contains items.
     */
    private List<NewsEntity> topListData;
    /**
     * Collects the pages for the main adapter; it is cleared only when a page-1 reply contains
     * items.
     */
    private List<NewsEntity> typeListData;
    private SwipeRefreshLayout.OnRefreshListener listener;
    //Top模块
    private NewsBaseAdapter typeTopAdapter;
    private String identifier;
    private String twoClass;
    /**
     * Last page requested. It is reset to 1 on refresh, incremented before each load-more request,
     * and decremented when that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");//状态栏颜色
        x.view().inject(this);//初始化xutils注解模块

        Intent intent = getIntent();
        // Both extras are sent as filters on every request, and twoClass also becomes the title.
        identifier = intent.getStringExtra("identifier");
        twoClass = intent.getStringExtra("twoClass");

        initMyToolbar();
        initView();
        initData();
    }

    /**
     * 初始化自定义标题栏
     */
    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout ll_view_back = (LinearLayout) findViewById(R.id.view_back);
        // Concatenating with an empty string shows the text "null" if the extra is missing.
        tv_activity_title.setText("" + twoClass);
        ll_view_back.setVisibility(View.VISIBLE);
        ll_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        topListData = new ArrayList<NewsEntity>();
        typeListData = new ArrayList<NewsEntity>();

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A refresh reloads both lists, starting again from page 1.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        //头布局
        View headView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.toptype_headview, null);
        TextView tv_news_more = (TextView) headView.findViewById(R.id.tv_news_more);
        tv_news_more.setOnClickListener(this);
        //Top模块
        RecyclerView typeTopRecyclerView = (RecyclerView) headView.findViewById(R.id.typeTopRecyclerView);
        typeTopRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        typeTopRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both adapters start empty and receive their lists through setNewData once replies
        // arrive.
        typeTopAdapter = new NewsBaseAdapter(TopTypeNewsActivity.this, null);
        typeTopRecyclerView.setAdapter(typeTopAdapter);
        typeTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                // The position indexes topListData, the same list handed to typeTopAdapter.
                intent.putExtra("informationId", topListData.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });

        //more模块
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsBaseAdapter(TopTypeNewsActivity.this, null);
        mRecyclerView.setAdapter(adapter);
        //添加头布局
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsDetailsActivity.class);
                // The position indexes typeListData, the list given to this adapter by setNewData.
                intent.putExtra("informationId", typeListData.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });
        //分页加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                          @Override
                                          public void onLoadMoreRequested() {
                                              // Posted with zero delay, so the page increment and
                                              // the request run on a later main-thread pass
                                              // instead of inside the adapter's callback.
                                              mRecyclerView.postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      pageNum++;
                                                      getMoreData(identifier, twoClass, pageNum);
                                                  }
                                              }, 0);

                                          }
                                      },
                mRecyclerView);
    }

    /**
     * Loads the header list and restarts paging. pageNum is reset before the request so that the
     * page-1 reply clears the old items.
     */
    private void initData() {
        getTopData(identifier, twoClass);

        pageNum = 1;
        getMoreData(identifier, twoClass, pageNum);
    }

    private void getTopData(String identifier, String twoClass) {
        String path = "http://www.server.example:8080/information/getInformationByParams";
        RequestParams params = new RequestParams(path);
        params.addParameter("identifier", identifier);
        params.addParameter("twoClass", twoClass);
        // The header list asks for the first five items of the '专家解读' class, the same class that
        // the "more" link opens.
        params.addParameter("threeClass", "专家解读");
        params.addParameter("pageNum", "1");
        params.addParameter("pageSize", "5");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleTopResponse((String) result);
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

            public void handleTopResponse(String getJson) {
                try {
                    JSONObject jsonObject = new JSONObject(getJson);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty reply, or one with a code other than 200, keeps the previous
                        // header items.
                        if (jsonArray.length() > 0) {
                            topListData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                topListData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class));
                            }
                            typeTopAdapter.setNewData(topListData);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * The final pageNum parameter lets the callbacks see the page this request was made for,
     * separate from the field that later scrolls change.
     */
    private void getMoreData(String identifier, String twoClass, final int pageNum) {
        String path = "http://www.server.example:8080/information/getInformationByParams";
        RequestParams params = new RequestParams(path);
        params.addParameter("identifier", identifier);
        params.addParameter("twoClass", twoClass);
        params.addParameter("threeClass", "新政动态");
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleMoreResponse((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the field back only if it still equals this page. For example, a failed
                // page 3 returns the field to 2, so the next load-more retries page 3. Page 1 is
                // never rolled back.
                if (pageNum > 1 && TopTypeNewsActivity.this.pageNum == pageNum) {
                    TopTypeNewsActivity.this.pageNum--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a page-1 request ends the pull-to-refresh spinner, whichever way that
                // request ended.
                if (pageNum == 1) {
                    closeTopLoding();
                }
            }

            public void handleMoreResponse(String getJson) {
                try {
                    JSONObject jsonObject = new JSONObject(getJson);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            // Page 1 replaces the collected items and later pages append to them;
                            // for example, two full pages leave 20 items.
                            if (pageNum == 1) {
                                typeListData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                typeListData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class));
                            }
                            // The whole collected list is handed over again after each page.
                            adapter.setNewData(typeListData);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty data array ends paging the same way code 999 does.
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        //没有更多数据
                        adapter.loadMoreEnd();
                    } else {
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

    public void openTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Called when a page-1 request finishes, both on the first load and on each refresh.
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full '专家解读' list for the same category, using the same filter as the
            // header request.
            case R.id.tv_news_more:
                //更多文章
                Intent intent = new Intent(ActivityTracker.getAppContext(), NewsMoreActivity.class);
                intent.putExtra("activityTitle", "专家解读");
                intent.putExtra("identifier", identifier);
                intent.putExtra("twoClass", twoClass);
                intent.putExtra("threeClass", "专家解读");
                startActivity(intent);
                break;
        }
    }
}
