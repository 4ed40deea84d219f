/*
 * Shows the user's system notices as a paged list with pull-to-refresh and load-more.
 * Pull-to-refresh and the first load go through initData, which resets pageNum to 1. Scrolling to
 * the end increments pageNum and fetches the next page. getMsgData posts the page request, then
 * either replaces or extends noticesList and hands the whole list back to the adapter. Tapping a
 * notice in category 99 opens FeedBackReplyActivity with that notice's id.
 */
package com.ralvivik.wuwu.activity.user;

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
import com.ralvivik.wuwu.adapter.MSGNoticesAdapter;
import com.ralvivik.wuwu.entity.MSGNoticesInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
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

/**
 * 消息中心列表页面
 */

@ContentView(R.layout.activity_message_center_list)
public class MessageCenterListActivity extends BaseActivity {
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.msglistRecyclerView)
    private RecyclerView mRecyclerView;

    private MSGNoticesAdapter noticesAdapter;
    private SwipeRefreshLayout.OnRefreshListener listener;

    /**
     * Page number, starting at 1; initData resets it and load-more increments it before each
     * request, including after a failed request.
     */
    private int pageNum = 1;
    /**
     * Sent as pageSize on each request.
     */
    private int pageSize = 10;
    /**
     * Notices from every page loaded so far; this is the list given to the adapter, so click
     * positions index into it.
     */
    private List<MSGNoticesInfo> noticesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏相关
        StatusBarUtil.setStatusBarColor(MessageCenterListActivity.this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        TextView tvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvActivityTitle.setText("系统通知");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        //top下拉刷新加载相关
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from page 1, which replaces the list.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        //消息列表初始化
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; rows appear once the first response calls setNewData.
        noticesAdapter = new MSGNoticesAdapter(this, R.layout.item_msg_notices, null);//不显示数据
        mRecyclerView.setAdapter(noticesAdapter);

        //列表条目点击相关
        noticesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only category 99 rows navigate, passing the notice id as "feedId"; taps on other
                // rows do nothing.
                if (99 == noticesList.get(position).getNoticesCategoryId()) {
                    Intent intent = new Intent(MessageCenterListActivity.this, FeedBackReplyActivity.class);
                    intent.putExtra("feedId", noticesList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        //上拉加载
        noticesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay runs the increment and fetch on a later pass of the main thread,
                // after the adapter's callback has returned.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getMsgData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }

    private void initData() {
        pageNum = 1;
        getMsgData(pageNum);
    }

    /**
     * The parameter hides the field; the callback uses this captured value to decide whether to
     * clear the list and the refresh spinner.
     */
    public void getMsgData(final int pageNum) {
        RequestParams params = new RequestParams("http://api.service.example:8080/app/notices/myNoticesNew");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        LogUtil.log("---params-" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error ends load-more so the list stops asking for more pages.
                noticesAdapter.loadMoreEnd();
            }

            @Override
            public void onFinished() {
                // Only first-page requests started the pull spinner, so only they close it.
                if (pageNum == 1)
                    closeTopLoding();
            }

            public void handleResponse(String result) {
                LogUtil.info("---rejson:" + result);
                JSONObject reJson = null;
                try {
                    reJson = new JSONObject(result);
                    if (reJson.getInt("code") == 200) {
                        JSONArray dataArray = reJson.getJSONArray("data");
                        // With 10 notices on page 1 and 3 on page 2 the list holds 13; an empty
                        // page 3 then falls through to loadMoreEnd.
                        if (dataArray.length() > 0) {
                            if (pageNum == 1) {
                                noticesList.clear();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                noticesList.add(GsonUtils.getGson().fromJson(dataArray.get(i).toString(), MSGNoticesInfo.class));
                            }
                            noticesAdapter.setNewData(noticesList);
                        } else {
                            // An empty first page still clears the list, so stale rows go away
                            // after a refresh.
                            if (pageNum == 1) {
                                noticesList.clear();
                                noticesAdapter.setNewData(noticesList);
                            }
                            noticesAdapter.loadMoreEnd();
                        }
                    } else {
                        // Any non-200 code ends load-more and shows the server's message.
                        noticesAdapter.loadMoreEnd();
                        ToastUtils.showShortImmediately(reJson.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noticesAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * Posting to the view's queue makes the spinner change run on the UI thread after any pending
     * layout.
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
     * Called from onFinished for page-1 requests; posted for the same reason as openTopLoding.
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
