/*
 * Shows a paged, pull-to-refresh list of news entries filtered by identifier, twoClass and
 * threeClass values taken from the launching Intent, and opens a detail screen for a tapped entry.
 * onCreate reads the extras, builds the toolbar, list and refresh wiring, then loads page 1. The
 * first load and each pull-to-refresh go through initData, which resets pageNum to 1;
 * scroll-driven loads increment pageNum and call getMoreData. Each response is parsed into
 * moreListData, which page 1 replaces and later pages extend, and the outcome sets the adapter's
 * load-more state to complete, end or fail.
 */
package com.ralvivik.wuwu.activity;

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
import com.ralvivik.wuwu.adapter.NewsBaseAdapter;
import com.ralvivik.wuwu.entity.NewsEntity;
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

@ContentView(R.layout.activity_news_more)
public class NewsMoreActivity extends BaseActivity {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.moreRecyclerView)
    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * Backs the adapter: page 1 replaces its contents, later pages append, and item clicks index
     * it by position.
     */
    private List<NewsEntity> moreListData;
    private NewsBaseAdapter adapter;

    /**
     * Last page requested; initData resets it to 1, each load-more adds 1 before its request, and
     * failures may roll it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private String activityTitle, identifier, twoClass, threeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection has to run before initMyToolbar and initView, because both use the injected
        // swipeRefreshLayout and mRecyclerView fields.
        x.view().inject(this);
        Intent intent = getIntent();
        // The extras are stored before any request is made, because getMoreData sends identifier,
        // twoClass and threeClass with every page.
        activityTitle = intent.getStringExtra("activityTitle");
        identifier = intent.getStringExtra("identifier");
        twoClass = intent.getStringExtra("twoClass");
        threeClass = intent.getStringExtra("threeClass");
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        TextView titleName = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        // Concatenating with an empty string turns a missing title extra into the text null
        // instead of throwing.
        titleName.setText("" + activityTitle);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();    //监听回退键
            }
        });
    }

    private void initView() {

        moreListData = new ArrayList<>();

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; rows appear only after the first successful parse calls
        // setNewData.
        adapter = new NewsBaseAdapter(NewsMoreActivity.this, null);
        mRecyclerView.setAdapter(adapter);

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

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(NewsMoreActivity.this, NewsDetailsActivity.class);
                // position indexes moreListData directly, because it is the same list the adapter
                // was given through setNewData; the id is passed on as a string extra.
                intent.putExtra("informationId", "" + moreListData.get(position).getInformationId());
                startActivity(intent);
            }
        });

    }

    private void initData() {
        // Resetting to 1 makes parseResponse take its page-1 branch and clear old items, so a
        // refresh replaces the list instead of appending to it.
        pageNum = 1;
        getMoreData(pageNum);
    }

    private void getMoreData(final int page) {

        String url = "http://api.example:8080/information/getInformationByParams";
        RequestParams params = new RequestParams(url);
        params.addParameter("identifier", identifier);
        params.addParameter("twoClass", twoClass);
        params.addParameter("threeClass", threeClass);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", "5");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The counter is rolled back only if no newer load has moved it, so the next
                // load-more asks for the same page again. For example, if page 3 fails while
                // pageNum is 3, pageNum becomes 2 and the next scroll requests 3 again; a failed
                // page 1 leaves pageNum at 0, so the next load-more requests page 1.
                if (page == pageNum) {
                    pageNum = page - 1;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the first load and pull-to-refresh request page 1, so only they stop the
                // top spinner; load-more pages leave it alone.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void parseResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 200 with an empty data array is treated as the end of the list.
                    // Code 999 is treated as the end of the list; any other code
                    // fails the load and shows the server message.
                    if (code == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            if (page == 1) {
                                // The clear happens only when the page has rows, so a refresh that
                                // returns an empty array keeps the earlier items on screen.
                                moreListData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                moreListData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsEntity.class));
                            }
                            adapter.setNewData(moreListData);
                            // This re-arms the adapter so that the next scroll to the end fires
                            // onLoadMoreRequested again.
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        adapter.loadMoreEnd();
                    } else {
                        if (page == pageNum) {
                            pageNum = page - 1;
                        }
                        adapter.loadMoreFail();
                        // A missing message field throws JSONException into the catch below.
                        // Because of the rollback above, page no longer equals pageNum there, so
                        // pageNum is not lowered a second time.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing code or data field lands here and is handled
                    // like a network error.
                    e.printStackTrace();
                    if (page == pageNum) {
                        pageNum = page - 1;
                    }
                    adapter.loadMoreFail();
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
