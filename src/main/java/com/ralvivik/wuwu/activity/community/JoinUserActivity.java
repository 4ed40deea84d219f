/*
 * Shows a five-column, paged grid of the users who joined a post, loaded through CommunityApi.
 * initData starts over at page 1 and bumps requestGeneration, while scrolling to the end asks for
 * pageNum + 1. getJoinUserData captures the generation when it sends a request, and its callback
 * drops any success whose generation is no longer current, so pages from before a refresh are
 * never mixed in. A successful page 1 replaces listData, and later pages append to it. A failed
 * later page is rolled back through failLoadMore.
 */
package com.ralvivik.wuwu.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.JoinUserAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.JoinUserEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 参与用户
 */
@ContentView(R.layout.activity_join_user)
public class JoinUserActivity extends BaseActivity {

    @ViewInject(R.id.myRecyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;                // 下拉刷新

    private TextView tv_activity_title;                           // 标题
    private JoinUserAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener listener;        // 下拉刷新监听

    private String postId;                                        // 话题Id

    private List<JoinUserEntity> listData = new ArrayList<>();

    private int pageNum = 1;
    private int pageSize = 50;
    /**
     * Raised only by initData, not by load-more, so every page fetched after one refresh shares
     * the same generation value.
     */
    private int requestGeneration;

    public static void goJoinUser(Context context, String postId) {
        Intent intent = new Intent(context, JoinUserActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initView, because recyclerView and swipeRefreshLayout stay null until
        // they are injected.
        x.view().inject(this);
        this.initMyToolbar();
        this.initView();
        this.initData();
    }

    /**
     * 初始化标题
     */
    private void initMyToolbar() {
        tv_activity_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);

        tv_activity_title.setText("参与用户");
        view_back.setVisibility(View.VISIBLE);

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化整体View
     */
    private void initView() {

        // Reads the extra that goJoinUser puts in the Intent, and every request sends this id.
        postId = getIntent().getStringExtra("postId");

        // 设置下拉进度的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));

        // 下拉刷新
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh reuses initData, so it resets paging and makes older
                // in-flight requests stale.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // RecyclerView
        recyclerView.setLayoutManager(new GridLayoutManager(ActivityTracker.getAppContext(), 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 设置Adapter
        adapter = new JoinUserAdapter(ActivityTracker.getAppContext(), R.layout.item_join_user, null);
        recyclerView.setAdapter(adapter);

        // 上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay posts the increment and request to the view's message queue
                // instead of running them inside the adapter's callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is raised before the request, and failLoadMore undoes it. If
                        // page 3 fails, pageNum goes back to 2, so the next load-more asks for
                        // page 3 again.
                        pageNum++;
                        getJoinUserData(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);

        // 点击条目,跳转到用户首页
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes listData directly, which works because the adapter is
                // always handed this same list through setNewData.
                UserHomePageActivity.goUserHome(JoinUserActivity.this, listData.get(position).getUserId());
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        pageNum = 1;
        requestGeneration++;
        getJoinUserData(pageNum);
    }

    /**
     * 获取参与用户数据
     */
    private void getJoinUserData(final int pageNum) {
        final int generation = requestGeneration;

        CommunityApi.getInstance().listActivityParticipants(postId, pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only pages after the first are rolled back. A failed page 1 leaves the current
                // list as it was, and onFinished still closes the spinner.
                if (generation == requestGeneration && pageNum > 1) {
                    failLoadMore(pageNum);
                }
            }

            @Override
            public void onFinished() {
                // 关闭下拉刷新
                if (pageNum == 1) {
                    closeTopLoding();
                }
            }

            @Override
            public void onSuccess(String result) {
                // A refresh happened after this request was sent, so its page belongs to a list
                // that has been reset.
                if (generation != requestGeneration) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");

                        // Shown in the title, so a totalCount of 12 gives "参与用户(12)". The value is
                        // read on every page, not only the first.
                        String totalCount = data.getString("totalCount");

                        tv_activity_title.setText("参与用户(" + totalCount + ")");

                        if (list != null && list.length() > 0) {

                            // Clearing only on page 1 lets later pages append to the rows already
                            // loaded.
                            if (pageNum == 1) {
                                listData.clear();
                            }

                            for (int i = 0; i < list.length(); i++) {
                                listData.add(GsonUtils.getGson().fromJson(list.get(i).toString(), JoinUserEntity.class));
                            }

                            adapter.setNewData(listData);
                            adapter.loadMoreComplete();

                        } else {
                            // An empty first page clears the grid, so a refresh that finds no
                            // users shows nothing. In both cases loadMoreEnd stops further paging.
                            if (pageNum == 1) {
                                listData.clear();
                                adapter.setNewData(listData);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        adapter.loadMoreEnd();
                    } else {
                        String message = response.getString("message");
                        // 展示服务端返回的提示信息
                        ToastUtils.showShortImmediately(message);
                        // On page 1 only the toast is shown. On later pages pageNum is also
                        // restored so the same page can be retried.
                        if (pageNum > 1) {
                            failLoadMore(pageNum);
                        }
                    }
                } catch (JSONException e1) {
                    // A parse failure is only printed, so the load-more footer keeps whatever
                    // state it had before this response.
                    e1.printStackTrace();
                }
            }
        });
    }

    private void failLoadMore(int page) {
        // page is the number that failed, so pageNum becomes the last page that loaded.
        // loadMoreFail then lets the user retry from the footer.
        pageNum = page - 1;
        adapter.loadMoreFail();
    }

    /**
     * 打开下拉刷新
     */
    public void openTopLoding() {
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
        // Posting to the view queues the change on the UI thread, which also lets the network
        // callback call this method.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
