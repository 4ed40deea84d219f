/*
 * Lists the current user's demands in a paged RecyclerView, with pull-to-refresh and load-more.
 * getDemandData posts the user id, page and page size, then parseResponse writes the results into
 * listData and the adapter. A refresh goes through initData, which resets pageNum to 1 so the list
 * is replaced. A load-more increments pageNum first and rolls it back if the request fails.
 * Tapping a row opens DemandDetailsActivity with the entity at that position in listData.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.DemandDetailsActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.DemandBaseAdapter;
import com.ralvivik.wuwu.entity.DemandEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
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

@ContentView(R.layout.activity_my_demand)
public class MyDemandActivity extends BaseActivity {

    private SwipeRefreshLayout.OnRefreshListener listener;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView recyclerView;
    private DemandBaseAdapter adapter;
    /**
     * Holds every page loaded so far. The adapter is handed this same list, and item clicks index
     * into it by adapter position.
     */
    private List<DemandEntity> listData;
    /**
     * pageNum is the last page requested. Each request asks for up to 10 rows.
     */
    private int pageNum = 1, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        TextView tv_title = findViewById(R.id.tv_activity_title);
        LinearLayout view_back = findViewById(R.id.view_back);
        tv_title.setText("我的需求");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initView() {
        listData = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityTracker.getAppContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; parseResponse fills it with setNewData.
        adapter = new DemandBaseAdapter(ActivityTracker.getAppContext(), R.layout.item_demand_all, null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), DemandDetailsActivity.class);
                // The entity is passed as a Parcelable extra, so DemandEntity must implement
                // Parcelable or this cast throws ClassCastException.
                intent.putExtra("demandEntity", (Parcelable) listData.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the request to a later turn of the main loop, outside
                // the adapter's load-more callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is advanced before the request; onError undoes this if
                        // the request fails.
                        pageNum = pageNum + 1;
                        getDemandData(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);
        // The adapter shows this view in place of rows whenever its data is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ImageView img_msg = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        img_msg.setImageResource(R.mipmap.icon_no_demand);
        tv_msg.setText("没有数据");
        adapter.setEmptyView(emptyView);
    }

    private void initData() {
        // Resetting to 1 makes the response replace the list. Example: after pages 1 to 3 are
        // loaded, a refresh sets pageNum to 1, so the next load-more asks for page 2.
        pageNum = 1;
        getDemandData(pageNum);
    }

    /**
     * page is captured by the callback, so each response is handled against the page it asked for,
     * not against whatever pageNum holds when it arrives.
     */
    private void getDemandData(final int page) {
        LogUtil.log("pageNum:" + page);
        LogUtil.log("userId:" + PrefsUtils.getString(x.app(), "userID"));
        RequestParams params = new RequestParams("http://app-server.example:8080/app/pmDemad/get/my"); // 我的需求
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID")); // 用户id
        params.addParameter("page", page); // 当前页
        params.addParameter("pageSize", pageSize); // 当前页显示条数
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if no other request has moved pageNum since. Example: if
                // load-more for page 3 fails, pageNum returns to 2 and the next load-more asks for
                // 3 again. If a refresh set pageNum to 1 in the meantime, 1 ≠ 3 and it is left
                // alone. Failures on page 1 never change pageNum.
                if (page > 1 && pageNum == page)
                    pageNum = page - 1;
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error. Only page-1 requests (first load and
                // refresh) turn off the top refresh indicator.
                if (page == 1)
                    closeTopLoding();
            }

            void parseResponse(String json) {
                LogUtil.log("rejson" + json);
                try {
                    JSONObject result = new JSONObject(json);
                    int resultCode = result.getInt("code");
                    if (resultCode == 200) { // 系统正常
                        JSONObject jsonObject = result.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        // A non-empty page on page 1 clears the old rows first so a refresh
                        // replaces them; later pages append.
                        if (jsonArray.length() > 0) {
                            if (page == 1)
                                listData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listData.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), DemandEntity.class));
                            }
                            // The whole accumulated list is set again each time, then load-more is
                            // marked ready for the next page.
                            adapter.setNewData(listData);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page 1 clears the rows so the empty view appears. An empty
                            // page of any number marks the end of load-more.
                            if (page == 1) {
                                listData.clear();
                                adapter.setNewData(listData);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (resultCode == 999) {
                        // Code 999 ends load-more without touching the rows.
                        adapter.loadMoreEnd();
                    } else {
                        // Any other code shows the server's message and leaves the rows and the
                        // load-more state as they are.
                        ToastUtils.showShortImmediately(result.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the list stays unchanged.
                    e.printStackTrace();
                }

            }
        });
    }

    public void openTopLoding() {
        // Posting to the view's queue applies the change on the main thread once the view has
        // handled its pending work.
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


}
