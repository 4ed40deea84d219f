/*
 * Shows a paged list of articles for the segment id passed in the Intent, under a fixed title,
 * with pull-to-refresh and load-more on scroll. onCreate injects the views, reads seggustId, wires
 * the list, then initData requests page 1. Each response either replaces the list for page 1,
 * appends to it, or ends load-more; pageNum is shared by refresh and load-more and reset to 1 on
 * each refresh.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.FindEnterColumnAdapter;
import com.ralvivik.wuwu.entity.News2Entity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_column)
public class FindPolicyActivity extends BaseActivity {

    @ViewInject(R.id.columnRecyclerView)
    private RecyclerView columnRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private String seggustId;
    private SwipeRefreshLayout.OnRefreshListener listener;

    private FindEnterColumnAdapter allAdapter;

    private int pageNum = 1;
    private int pageSize = 15;

    private List<News2Entity.DataBean> newsAllData = new ArrayList<>();

    private List<String> imgUrls = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        x.view().inject(this);

        initMyToolbar();
        initView();
        initData();
    }

    //    设置自定义Toolbar
    private void initMyToolbar() {
        // The only filter sent with every request; it is null if the launching Intent omitted the
        // extra.
        seggustId = getIntent().getStringExtra("seggustId");
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_activity_title);
        Button btnBack = (Button) this.findViewById(R.id.btn_back);

        tvTitle.setText("政策法规");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        //设置下拉刷新颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        //设置下拉刷新监听事件
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        columnRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        columnRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allAdapter = new FindEnterColumnAdapter(this, R.layout.item_head_ruhuxue_2, null);
        columnRecyclerView.setAdapter(allAdapter);

        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FindPolicyActivity.this, NewsDetailsActivity.class);
                // newsAllData is the list handed to allAdapter.setNewData, so the position indexes
                // the loaded items.
                intent.putExtra("informationId", "" + newsAllData.get(position).getInformationId());
                startActivity(intent);
            }
        });
        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Zero delay defers the increment and request to a later pass of the UI message
                // queue, out of the adapter's callback.
                columnRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; a failed load rolls it back.
                        pageNum++;
                        getNewsData(pageNum);
                    }
                }, 0);
            }
        }, columnRecyclerView);
    }

    //初始数据
    private void initData() {
        // Reset first so the page-1 response clears newsAllData rather than appending.
        pageNum = 1;
        getNewsData(pageNum);
    }

    //    获取所有新闻资讯
    private void getNewsData(final int pageN) {
        String url = "http://news.example:8080/information/getInformationsBySeggustId";
        RequestParams params = new RequestParams(url);
        params.addParameter("seggustId", seggustId);
        params.addParameter("pageNum", pageN);
        // Fifteen items per page; a page with no items ends load-more.
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseNewsData((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more failures roll back: pageNum becomes one less than the failed
                // page, so if page 4 fails, pageNum is 3 and the next scroll asks for page 4
                // again. A page-1 failure leaves the list and pageNum as they were.
                if (pageN > 1) {
                    pageNum = pageN - 1;
                    allAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the page-1 request, from onCreate or a refresh, stops the pull-to-refresh
                // spinner.
                if (pageN == 1) {
                    closeTopLoding();
                }
            }

            //            解析资讯数据
            public void parseNewsData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        News2Entity entity = new Gson().fromJson(result, News2Entity.class);
                        List<News2Entity.DataBean> listData = entity.getData();
                        // Page 1 replaces the list and later pages append, so two full pages of 15
                        // give 30 items; an empty page or code 999 ends load-more.
                        if (listData.size() > 0) {
                            if (pageN == 1) {
                                newsAllData.clear();
                            }
                            newsAllData.addAll(listData);
                            allAdapter.setNewData(newsAllData);
                            allAdapter.loadMoreComplete();
                        } else {
                            allAdapter.loadMoreEnd(false);
                        }
                    } else if (code == 999) {
                        allAdapter.loadMoreEnd(false);
                    } else {
                        // Other codes are parsed again only to read the message for a toast.
                        News2Entity entity = new Gson().fromJson(result, News2Entity.class);
                        ToastUtils.showShortImmediately(entity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures on later pages roll back the same way as onError; a failed
                    // page 1 is only printed.
                    if (pageN > 1) {
                        pageNum = pageN - 1;
                        allAdapter.loadMoreFail();
                    }
                }

            }
        });
    }

    /**
     * 开启下拉刷新
     */
    public void openTopLoding() {
        // Posting runs setRefreshing through the view's message queue rather than immediately.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭下拉刷新
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
