/*
 * Shows the signed-in user's demands as a paged list that supports pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. Pull-to-refresh and the first load both go
 * through initData, which resets pageNum to 1. The load-more footer increments pageNum and
 * requests the next page. Each request posts userId, page and pageSize and parses the JSON reply
 * into the shared listData, which the adapter displays. Failed pages step pageNum back so the next
 * load-more asks for the same page.
 */
package com.ralvivik.wuwu.activity;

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

/**
 * The layout is attached by the xUtils inject call in onCreate, not by setContentView.
 */
@ContentView(R.layout.activity_my_demand)
public class MyDemandActivity extends BaseActivity {
    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private DemandBaseAdapter adapter; //适配器
    private List<DemandEntity> listData; //数据源
    /**
     * The 1-based number of the newest page requested. initData resets it, load-more raises it and
     * loadPageFailed lowers it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private SwipeRefreshLayout.OnRefreshListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initView, because the injected recyclerView and swipeRefreshLayout
        // fields are null until then.
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }


    /**
     * 初始化头部
     */
    private void initMyToolbar() {
        TextView titleTextView = findViewById(R.id.tv_activity_title);
        LinearLayout backView = findViewById(R.id.view_back);
        titleTextView.setText("我的需求");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDemandActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 界面设置
     */
    private void initView() {

        listData = new ArrayList<>();

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A refresh goes through initData, so it always reloads from page 1 and replaces the list
        // rather than appending to it.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };

        swipeRefreshLayout.setOnRefreshListener(listener);

        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityTracker.getAppContext(), LinearLayoutManager.VERTICAL, false));
        //设置item动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //创建适配器
        adapter = new DemandBaseAdapter(ActivityTracker.getAppContext(), R.layout.item_demand_all, null);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // 点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ActivityTracker.getAppContext(), DemandDetailsActivity.class);

                // The position is used to index listData, which only lines up because every
                // setNewData call passes this same list. The cast requires DemandEntity to be
                // Parcelable.
                intent.putExtra("demandEntity", (Parcelable) listData.get(position));

                startActivity(intent);
            }
        });

        //加载更多数据
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the request to a later pass of the UI message loop
                // instead of running it inside the adapter's callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is raised before the request. If the request fails,
                        // loadPageFailed undoes the increment.
                        pageNum++;
                        getDemandData(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);

        // The adapter shows this view in place of rows whenever its data is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ImageView imgMsg = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
        imgMsg.setImageResource(R.mipmap.icon_no_demand);
        tvMsg.setText("没有数据");

        adapter.setEmptyView(emptyView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        pageNum = 1;
        getDemandData(pageNum);
    }

    /**
     * Marks the load-more footer failed and steps the page counter back so a retry requests the
     * same page again.
     */
    private void loadPageFailed(int page) {
        // For example, if page 3 fails while pageNum is 3, pageNum drops to 2 and the next
        // load-more asks for page 3 again. A failed page 1 leaves the counter alone, and a request
        // that no longer matches pageNum leaves it alone as well.
        if (page > 1 && page == pageNum) {
            pageNum--;
        }
        adapter.loadMoreFail();
    }

    /**
     * 获取需求
     */
    private void getDemandData(final int page) {

        LogUtil.log("pageNum:" + page);
        // userId is read from preferences, and the same key is sent with the request below.
        LogUtil.log("userId:" + PrefsUtils.getString(x.app(), "userID"));

        RequestParams params = new RequestParams("http://demand-service.example:8080/app/pmDemad/get/my");

        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("page", page);
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                parseResponse((String) o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadPageFailed(page);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Only page 1 is shown with the pull-down spinner. Later pages report their
                // progress through the adapter footer instead.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void parseResponse(String jsondata) {
                //解析返回的json字符串
                LogUtil.log("rejson" + jsondata);//打印返回的json数据
                try {
                    JSONObject jsonObj = new JSONObject(jsondata);
                    // Code 200 carries data, and 999 is handled the same way as an empty page. Any
                    // other code counts as a failure.
                    int code = jsonObj.getInt("code");
                    if (code == 200) {
                        // 获取data数据
                        JSONObject data = jsonObj.getJSONObject("data");
                        // 获取List列表
                        JSONArray list = data.getJSONArray("list");
                        if (list.length() > 0) {
                            // Page 1 clears the list so that a refresh replaces it. Later pages
                            // append, so a second page of 10 rows takes the list from 10 to 20
                            // entries.
                            if (page == 1) {
                                listData.clear();
                            }
                            for (int i = 0; i < list.length(); i++) {
                                // Each array element is turned back into a JSON string and mapped
                                // to a DemandEntity by Gson.
                                DemandEntity demandEntity = GsonUtils.getGson().fromJson(list.get(i).toString(), DemandEntity.class);
                                listData.add(demandEntity);
                            }
                            // The whole accumulated list is handed over again, not just the new
                            // rows.
                            adapter.setNewData(listData);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page means there is no more data; the footer stops asking
                            // for more. An empty page 1 empties the list.
                            if (page == 1) {
                                listData.clear();
                                adapter.setNewData(listData);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        // Treated like an empty page: page 1 empties the list, and the footer
                        // stops asking for more.
                        if (page == 1) {
                            listData.clear();
                            adapter.setNewData(listData);
                        }
                        adapter.loadMoreEnd();

                    } else {

                        // 提示失败原因
                        String message = jsonObj.getString("message");
                        // For any other code the server message is shown and the footer is
                        // marked failed.
                        ToastUtils.showShortImmediately(message);
                        // If "message" is absent, getString throws before this line and the catch
                        // block marks the page failed instead.
                        loadPageFailed(page);

                    }
                } catch (JSONException e) {
                    // A malformed response is logged and the footer is marked failed; the list
                    // stays as it was.
                    e.printStackTrace();
                    loadPageFailed(page);
                }
            }

        });

    }


    /**在顶部打开下拉刷新*/
    public void openTopLoding() {
        // Posting defers the change until the layout's message queue runs, so the call also works
        // before the view is laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**关闭下拉刷新*/
    public void closeTopLoding() {
        // Called from onFinished after each page 1 request, whatever its outcome.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
