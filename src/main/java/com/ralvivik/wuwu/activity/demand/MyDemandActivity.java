/*
 * Lists the signed-in user's demands in a pull-to-refresh list that loads more pages on scrolling,
 * backed by DemandAdapter. refreshDemands resets page to 1, and a load-more request advances it.
 * Both paths call loadDemands, whose callback replaces demands on page 1 or appends to it, and
 * then tells the adapter whether more pages remain. A failed load-more request moves page back.
 * onFinished stops the spinner only for page-1 requests. Tapping a row opens DemandDetailsActivity
 * with the tapped DemandEntity.
 */
package com.ralvivik.wuwu.activity.demand;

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
import com.ralvivik.wuwu.adapter.DemandAdapter;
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

    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept in a field and attached in initViews. A swipe gesture reruns the page-1 load.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Created in initViews before the first load. It holds the rows given to the adapter and
     * indexed by item clicks.
     */
    private List<DemandEntity> demands;
    private DemandAdapter adapter;
    /**
     * The last page requested. A refresh sets it to 1, a load-more request increments it, and a
     * failed load-more request decrements it.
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
        // The first load starts only after initViews has created demands and the adapter that the
        // callback touches.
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
        adapter=new DemandAdapter(ActivityTracker.getAppContext(), R.layout.item_demand_all,null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(ActivityTracker.getAppContext(), DemandDetailsActivity.class);
                // The cast requires DemandEntity to be Parcelable. DemandDetailsActivity reads it
                // back with getParcelableExtra under the same "demandEntity" key.
                intent.putExtra("demandEntity",(Parcelable) demands.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A delay of 0 runs the request on a later pass of the main loop, outside the
                // adapter's load-more callback.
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
        // The adapter shows this view whenever its data is empty, for example after page 1 returns
        // no rows or code 999.
        adapter.setEmptyView(noDataView);

    }

    private void refreshDemands() {
        page = 1;
        loadDemands(page);
    }

    private void loadDemands(final int pageNum) {
        LogUtil.log("pageNum:"+pageNum);
        LogUtil.log("userId:"+PrefsUtils.getString(x.app(), "userID"));
        RequestParams requestParams = new RequestParams("https://www.service-platform.example/app/pmDemad/get/my");
        // The user id is read from preferences under "userID" on every call. This endpoint takes
        // the page number under "page".
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        requestParams.addParameter("page",pageNum);
        requestParams.addParameter("pageSize",pageSize);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String o) {
                handleResponse(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The rollback happens only for load-more pages that are still the latest request.
                // Example: page 4 fails while page is 4, so page drops to 3 and the next scroll
                // asks for 4 again. If a refresh reset page to 1 in between, page is left at 1.
                if (pageNum > 1 && pageNum == page) {
                    page--;
                }
                // Marks the load-more footer as failed. This also runs for page-1 failures.
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Only the initial load and a refresh request page 1, so only those stop the swipe
                // spinner.
                if (pageNum == 1) {
                    stopRefreshing();
                }
            }

            // Rows are read from data.list, and each element is mapped to DemandEntity one by one.
            // An empty list and code 999 take the same branch. Any other code shows the server
            // message and, like a parse error, marks the load failed.
            public void handleResponse(String json){
                LogUtil.log("rejson"+json);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    int code=jsonObject.getInt("code");
                    if (code == 200) {
                        JSONArray list=jsonObject.getJSONObject("data").getJSONArray("list");
                        if(list.length()>0){
                            // Page 1 clears the old rows first, so a refresh replaces them. For
                            // example, 10 rows on page 1 replace the list, and then 4 rows on page
                            // 2 bring it to 14.
                            if(pageNum==1){
                                demands.clear();
                            }
                            for(int i=0;i<list.length();i++){
                                demands.add(GsonUtils.getGson().fromJson(list.get(i).toString(), DemandEntity.class));
                            }
                            adapter.setNewData(demands);
                            // Tells the adapter this page finished, so scrolling to the end can
                            // request the next one.
                            adapter.loadMoreComplete();
                        }else{
                            // When page 1 comes back empty, the list is cleared so the empty view
                            // shows. An empty later page keeps the rows already loaded.
                            if(pageNum==1){
                                demands.clear();
                                adapter.setNewData(demands);
                            }
                            // Marks the list as ending, so the adapter treats the last page as
                            // reached.
                            adapter.loadMoreEnd();
                        }
                    } else if(code == 999){
                        if(pageNum==1){
                            demands.clear();
                            adapter.setNewData(demands);
                        }
                        adapter.loadMoreEnd();
                    }else{
                        ToastUtils.showShortImmediately(MyDemandActivity.this, jsonObject.getString("message"));
                        // Calls the callback's own onError, so a server error rolls page back and
                        // shows the failure footer exactly as a network error does.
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
