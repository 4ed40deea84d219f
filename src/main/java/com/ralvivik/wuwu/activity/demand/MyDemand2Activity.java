/*
 * Lists the signed-in user's demands in a pull-to-refresh list that loads more pages on scrolling.
 * refreshDemands resets page to 1, and a load-more request advances it. Both paths go through
 * loadDemands, whose callback parses the response into Demand2Entity and then either replaces or
 * extends demands. The shared page field, the callback's rollback of page on failure and the
 * spinner stop in onFinished keep refresh and load-more in step. Tapping a row opens the servicer
 * recommendation screen for that demand's id.
 */
package com.ralvivik.wuwu.activity.demand;

import android.content.Intent;
import android.os.Bundle;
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
import com.ralvivik.wuwu.activity.homeputout.ServicerRecommendActivity;
import com.ralvivik.wuwu.adapter.Demand2Adapter;
import com.ralvivik.wuwu.entity.Demand2Entity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_demand)
public class MyDemand2Activity extends BaseActivity {

    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept in a field and attached in initViews. A swipe gesture reruns the page-1 load.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private Demand2Adapter adapter;
    /**
     * The rows handed to the adapter and used to resolve item clicks. Page-1 responses clear it
     * and later pages append to it. initViews replaces this instance before any load.
     */
    private List<Demand2Entity.DataBean> demands=new ArrayList<>();
    /**
     * The last page requested. A refresh sets it to 1, a load-more request adds 1, and a failed
     * load-more request subtracts 1 again.
     */
    private int page=1;
    /**
     * Rows asked for per request.
     */
    private int pageSize=10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initTitleBar();
        initViews();
        // The first load starts at creation, after initViews has attached the adapter that the
        // callback updates.
        refreshDemands();
    }



    private void initTitleBar() {
        TextView titleText = ((TextView) findViewById(R.id.tv_activity_title));
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("我的需求");
        backLayout.setVisibility(View.VISIBLE);
        //返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews(){
        demands = new ArrayList<>();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener=new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDemands();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        // A vertical linear list built with the application context, not this activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityTracker.getAppContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter=new Demand2Adapter(ActivityTracker.getAppContext(), R.layout.item_demand2_all,null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes demands. entrance 2 and the demand id go to
                // ServicerRecommendActivity as extras.
                Intent intent=new Intent(MyDemand2Activity.this,ServicerRecommendActivity.class);
                intent.putExtra("entrance",2);
                intent.putExtra("id",demands.get(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A delay of 0 posts the request to a later pass of the main loop, so it does not
                // start inside the adapter's load-more callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request is sent; a failed request moves it
                        // back so a retry asks for the same page.
                        page++;
                        loadDemands(page);
                    }
                }, 0);
            }
        },recyclerView);

        //显示暂无数据
        View noDataView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ImageView imgNoData = (ImageView) noDataView.findViewById(R.id.img_msg);
        TextView tvNoData = (TextView) noDataView.findViewById(R.id.tv_msg);
        imgNoData.setImageResource(R.mipmap.icon_no_demand);
        tvNoData.setText("没有数据");
        // The adapter shows this view when its data is empty, for example after page 1 returns no
        // rows or code 999.
        adapter.setEmptyView(noDataView);

    }

    private void refreshDemands() {
        page = 1;
        loadDemands(page);
    }

    private void loadDemands(final int pageNum) {
        RequestParams requestParams = new RequestParams("https://www.service-platform.example/app/demand/list");
        // The user id is read from preferences under "userID" on every call. The page is sent as
        // pageNum.
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        requestParams.addParameter("pageNum",pageNum);
        requestParams.addParameter("pageSize",pageSize);
        LogUtil.log("我得需求:https://www.service-platform.example/app/demand/list?userId="+PrefsUtils.getString(x.app(), "userID")+"&page="+pageNum+"&pageSize="+pageSize);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String o) {
                handleResponse(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The rollback applies only to load-more pages, and only if no later refresh or
                // load has changed page. Example: page 3 fails while page is 3, so page becomes 2
                // and the next load-more asks for 3 again. If a pull-to-refresh has already reset
                // page to 1, page is left at 1.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1;
                }
                // Marks the load-more footer as failed. This also runs for page-1 failures.
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Only page-1 requests come from the initial load or a refresh, so only they stop
                // the swipe spinner. Later pages report through the adapter's load-more footer.
                if (pageNum == 1) {
                    stopRefreshing();
                }
            }

            public void handleResponse(String json){
                LogUtil.log("rejson"+json);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    int code=jsonObject.getInt("code");
                    if (code == 200) {
                        // The whole response body is parsed by Gson into Demand2Entity, and
                        // getData returns its list of rows.
                        Demand2Entity demandEntityList=new Gson().fromJson(json,Demand2Entity.class);
                        List<Demand2Entity.DataBean> demandEntitys=demandEntityList.getData();
                        // A page with rows appends them, or replaces the list on page 1. An empty
                        // page and code 999 take the same branch. Any other code shows the server
                        // message and, like a parse error, marks the load failed.
                        if(demandEntitys.size()>0){
                            if(pageNum==1){
                                demands.clear();
                            }
                            demands.addAll(demandEntitys);
                            adapter.setNewData(demands);
                            adapter.loadMoreComplete();
                        }else{
                            if(pageNum==1){
                                demands.clear();
                                adapter.setNewData(demands);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if(code == 999){
                        if(pageNum==1){
                            demands.clear();
                            adapter.setNewData(demands);
                        }
                        adapter.loadMoreEnd();
                    }else{
                        ToastUtils.showShortImmediately(MyDemand2Activity.this, jsonObject.getString("message"));
                        // This calls the callback's own onError, so server errors and parse errors
                        // get the same page rollback and failure footer as network errors.
                        onError(null, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e, true);
                }
            }
        });

    }


    public void startRefreshing() {
        // The change to the layout is posted to its message queue, so it runs on the main thread
        // after the current work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void stopRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
