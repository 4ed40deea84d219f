/*
 * Shows the signed-in user's collected services in a pull-to-refresh list and opens a service's
 * detail screen when a row is tapped. onCreate injects the views and wires up the toolbar, list,
 * adapter and refresh listener. onResume and each pull both call initData, which restarts at page
 * 1 and posts a request. The response handler fills the shared dataList, hands it to the adapter
 * and sets the adapter's load-more state, while onFinished hides the refresh spinner after a page
 * 1 request.
 */
package com.ralvivik.wuwu.activity.user;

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
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ServiceCollectionAdapter;
import com.ralvivik.wuwu.entity.ServiceEntity;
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

@ContentView(R.layout.activity_service_collection)
public class ServiceCollectionActivity extends BaseActivity{
    @ViewInject(R.id.scRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * Sent to the server as currentPage; initData resets it to 1 before every fetch, so each
     * resume or pull reloads from the first page.
     */
    private int pageNum = 1;
    /**
     * Sent as size, so each request asks the server for 10 entries per page.
     */
    private int pageSize = 10;
    /**
     * The one backing list of parsed entries: the response handler clears and refills it, and the
     * row click handler indexes into it by position.
     */
    private List<ServiceEntity> dataList;
    private ServiceCollectionAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        // Must run before initView, which calls methods on the injected recyclerView and
        // swipeRefreshLayout fields.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads page 1 each time the activity comes to the
        // foreground, including on return from the detail screen.
        initData();
    }
    /**
     *  初始化标题
     */
    private void initMyToolbar(){
        TextView textViewTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        textViewTitle.setText("服务收藏");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initView(){
        dataList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created with no data; rows arrive later through setNewData once the first response is
        // handled.
        adapter = new ServiceCollectionAdapter(this,R.layout.item_service_collection, null);
        recyclerView.setAdapter(adapter);
        // The adapter shows this view when it has no rows, with its message text replaced by this
        // screen's own label.
        View noData = LayoutInflater.from(this).inflate(R.layout.view_no_data,null);
        TextView tv_msg = (TextView) noData.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无收藏");
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(noData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ServiceCollectionActivity.this,ServiceDetails2Activity.class);
                // The clicked position is used directly as an index into dataList, so this relies
                // on the adapter rows being in the same order as dataList.
                intent.putExtra("serviceID",dataList.get(position).getId());
                intent.putExtra("area",dataList.get(position).getArea());
                intent.putExtra("goodsOneClass",dataList.get(position).getGoodsOneClass());
                startActivity(intent);
            }
        });
    }
    private void initData(){
        // Starting from page 1 makes the response handler clear dataList before adding entries,
        // instead of appending to the old ones.
        pageNum = 1;
        getServiceCollectionData(pageNum);
    }
    /**
     * page is final so the callbacks below can capture it and tell a first-page load from later
     * pages.
     */
    private void getServiceCollectionData(final int page){
        RequestParams requestParams = new RequestParams("http://www.appservice.example:8080/app/pmGoods/getGoodsList");
        // The user id is read from shared preferences under "userID"; SettingActivity's sign-out
        // stores an empty string under this key.
        requestParams.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
        requestParams.addParameter("currentPage", page);
        requestParams.addParameter("size", pageSize);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                adapter.loadMoreFail();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
                // This runs once the request ends, whether it succeeded or failed, and only a page
                // 1 request hides the pull-to-refresh spinner.
                if (page == 1){
                    closeTopLoding();
                }
            }
            public void handleResponse(String result){
                LogUtil.log("rejson:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code == 200){
                        JSONObject json= jsonObject.getJSONObject("data");
                        // The item array is the first element of data.content, so content is
                        // expected to wrap another array; a missing "data" or "content" key throws
                        // JSONException, which is caught below.
                        JSONArray jsonArray = (JSONArray) json.getJSONArray("content").get(0);
                        // Clearing only on page 1 lets any later page append to the entries
                        // already loaded.
                        if (page == 1){
                            dataList.clear();
                        }
                        // For example, page 1 with 3 items clears the list, adds the 3 parsed
                        // entries, refreshes the adapter and marks the load complete. An empty
                        // array instead only tells the adapter there is no more data.
                        if (jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i ++){
                                ServiceEntity serviceEntity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(),ServiceEntity.class);
                                dataList.add(serviceEntity);
                            }
                            adapter.setNewData(dataList);
                            adapter.loadMoreComplete();
                        }else{
                            adapter.loadMoreEnd();
                        }
                    }else if(code == 404){
                        if (page == 1){
                            dataList.clear();
                        }
                        adapter.setNewData(dataList);
                        adapter.loadMoreEnd();
                    }else{
                        // Any other code shows the server's "message" field as a toast and leaves
                        // the list unchanged.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 打开loading
     */
    public void openTopLoding(){
        // The change is posted through the view's message queue, so it runs on the UI thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }
    /**
     * 关闭loading
     */
    public void closeTopLoding(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
