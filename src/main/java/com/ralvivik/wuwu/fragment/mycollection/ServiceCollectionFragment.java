/*
 * Shows the user's collected services as a paged list with pull-to-refresh, load-more and a
 * multi-select delete mode. initView builds the adapter, empty view and listeners once. Because
 * onResume calls initData, page 1 is fetched again every time the fragment resumes. Load-more
 * advances pageNum before requesting and winds it back if that request fails. editList toggles
 * edit mode, in which taps check rows in the adapter's map. The delete button sends the checked
 * ids with isCollection set to 0, then calls the host activity's UpdateEditState and reloads.
 */
package com.ralvivik.wuwu.fragment.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.user.MyCollectionActivity;
import com.ralvivik.wuwu.adapter.ServiceCollectionAdapter;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：服务收藏
 */
@ContentView(R.layout.fragment_service_collection)
public class ServiceCollectionFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.scRecyclerView)
    private RecyclerView recyclerView;
    private ServiceCollectionAdapter mAdapter;

    private List<ServiceEntity> dataList;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;

    private MyCollectionActivity myCollectionActivity;

    /**
     * Page most recently requested. It is advanced before a load-more request and stepped back if
     * that request fails.
     */
    private int pageNum=1;
    /**
     * Five rows per page, sent as size.
     */
    private int pageSize=5;
    @ViewInject(R.id.view_delete)
    private LinearLayout view_delete;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;

    private boolean isEdit=false;//是否处于编辑状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before loadData so its readiness check can pass. loadData here only logs and does
        // not fetch anything.
        isPrepared=true;
        loadData();//初始化完成后加载数据
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields, which can only
        // be used after this returns.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only builds the views. The first fetch happens in onResume, which the lifecycle runs
        // after this.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so returning from the details screen shows a freshly
        // fetched list.
        initData();
    }

    /**
     * 视图创建完成后执行
     */
    @Override
    protected void loadData() {
        //判断视图真正创建完成且视图可见
        if (isPrepared && isVisable) {
            // Only logs; the rows come from initData.
            LogUtil.log("----------UserHomePage_TieZiFragment-------");
        }
    }

    /**初始化组件*/
    private void initView() {
        // The cast requires the host to be MyCollectionActivity, which is called back after a
        // successful delete.
        myCollectionActivity= (MyCollectionActivity) getActivity();
        tv_delete.setOnClickListener(this);

        dataList=new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//设置下拉刷新的监听
                // A pull resets to page 1, which clears and rebuilds the list when the response
                // arrives.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created with the row layout and no data, so the empty view shows until the first
        // response fills it.
        mAdapter=new ServiceCollectionAdapter(getContext(),R.layout.item_service_collection ,null);
        recyclerView.setAdapter(mAdapter);

        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_no_data,null);
        TextView tv_NoData= (TextView) view.findViewById(R.id.tv_msg);
        tv_NoData.setText("暂无收藏");
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(view);

        mAdapter.setOnItemClickListener(new ServiceCollectionItemClickListener());
        //设置加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is advanced before the request, so this page counts as the
                        // current one, and onError steps it back. For example, with pages 1 and 2
                        // loaded, this sets 3 and asks for it; if that fails, pageNum returns to
                        // 2.
                        pageNum++;
                        getServiceCollectionData(pageNum);
                    }
                }, 0);
            }
        },recyclerView);
    }

    /**初始化数据*/
    private void initData() {
        // After this reset, a load-more request that fails later does not roll pageNum back,
        // because its page no longer equals pageNum.
        pageNum=1;
        getServiceCollectionData(pageNum);
    }

    /**获取服务收藏列表数据*/
    private void getServiceCollectionData(final int page){
        RequestParams params=new RequestParams("http://api.example:8080/app/pmGoods/getGoodsList");
        // The user id is read from preferences under userID, and currentPage is 1-based.
        params.addParameter("userId",PrefsUtils.getString(x.app(),"userID"));
        params.addParameter("currentPage",page);
        params.addParameter("size", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {parseResponse(result);}

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if this page is still the latest load-more page. A page-1
                // failure or a request overtaken by a refresh leaves pageNum alone.
                if(page>1 && page==pageNum){
                    pageNum--;
                }
                mAdapter.loadMoreFail();
            }
            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                // Only page-1 requests, which come from resume, refresh or delete, close the
                // pull-to-refresh spinner.
                if(page==1) {
                    closeTopLoding();
                }
            }

            public void parseResponse(String result){
                LogUtil.info("rejson:"+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    int resultCode=jo.getInt("code");
                    // A page-1 response replaces the whole list, and it is cleared before the code
                    // is checked.
                    if(page==1){
                        dataList.clear();
                        mAdapter.setNewData(dataList);
                    }
                    if(resultCode==200){
                        JSONObject jsonObject = jo.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        // The rows sit in the first element of data.content, which must itself be
                        // an array.
                        JSONArray ja=(JSONArray) jsonArray.get(0);
                        // An empty page ends load-more. pageNum keeps its advanced value, but
                        // load-more has stopped, so no further page is requested.
                        if(ja.length()>0){
                            for(int i=0;i<ja.length();i++){
                                ServiceEntity service=GsonUtils.getGson().fromJson(ja.get(i).toString(),ServiceEntity.class);
                                dataList.add(service);
                            }
                            mAdapter.setNewData(dataList);
                            mAdapter.loadMoreComplete();
                        }else{
                            mAdapter.loadMoreEnd();
                        }
                    }else if(resultCode == 404){
                        mAdapter.loadMoreEnd();
                    }else{
                        // Any other code shows the server's message, and no rows are added.
                        ToastUtils.showShortImmediately(jo.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only printed, and the list keeps its
                    // current state.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开顶部刷新控件
     */
    public void openTopLoding(){
        // Posted to the view's queue, so the change runs on the main thread after pending layout
        // work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭顶部刷新控件
     */
    public void closeTopLoding(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**服务收藏列表Item点击事件*/
    class ServiceCollectionItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In edit mode a tap flips the row's checkbox and the adapter's flag for that
            // position. It then recounts every true flag for the delete button, so three checked
            // rows give 删除(3).
            if(isEdit){
                CheckBox checkBox= (CheckBox) adapter.getViewByPosition(recyclerView,position,R.id.item_check_option);
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                    mAdapter.putMap(position,false);
                }else{
                    checkBox.setChecked(true);
                    mAdapter.putMap(position,true);
                }
                Map<Integer, Boolean> map=mAdapter.getMap();
                int number=0;
                for(int key:map.keySet()){
                    if(map.get(key)){
                        number++;
                    }
                }
                tv_delete.setText("删除("+number+")");
            }else{
                // Outside edit mode a tap opens the service details screen for that row, with the
                // area and goodsOneClass extras sent empty.
                Intent intent=new Intent(getContext(),ServiceDetails2Activity.class);
                intent.putExtra("serviceID",dataList.get(position).getId());
                intent.putExtra("area","");
                intent.putExtra("goodsOneClass","");
                startActivity(intent);
            }
        }
    }

    /**编辑当前列表*/
    public void editList(){
        // Leaving edit mode hides the delete bar, resets its count to 0, clears every checked flag
        // and turns load-more back on.
        if(isEdit){
            isEdit=false;
            mAdapter.setEdit(isEdit);
            view_delete.setVisibility(View.GONE);

            tv_delete.setText("删除(0)");
            mAdapter.mapAllFalse();
            mAdapter.setEnableLoadMore(true);
        }else{
            isEdit=true;
            mAdapter.setEdit(isEdit);
            view_delete.setVisibility(View.VISIBLE);

            // No new pages are fetched while editing, so dataList holds exactly the rows the user
            // can check.
            mAdapter.setEnableLoadMore(false);
        }
    }

    /**界面控件点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_delete://删除
                deleteCollection();
                break;
        }
    }

    /**删除收藏*/
    private void deleteCollection(){
        // Keys are adapter positions, which equal indices into dataList because the adapter shows
        // that same list.
        Map<Integer, Boolean> map=mAdapter.getMap();
        // Builds a comma-separated id string. For example, rows 1 and 3 checked with ids 4 and 8
        // give "4,8"; the order follows the map's key order.
        String ids="";
        for(int key:map.keySet()){
            if(map.get(key)){
                if (ids.isEmpty()) {
                    ids+=dataList.get(key).getId();
                } else {
                    ids+=","+dataList.get(key).getId();
                }
            }
        }

        // Nothing is sent when no row is checked.
        if(!ids.isEmpty()) {
            RequestParams params=new RequestParams("http://api.example:8080/app/pmGoods/getGoodsCollection");
            params.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
            LogUtil.info("goodsId:"+ids);
            params.addParameter("goodsId",ids);
            // isCollection is sent as 0 for this removal request, and all checked ids go together
            // in goodsId.
            params.addParameter("isCollection", 0);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {parseResponse(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {}
                @Override
                public void onCancelled(CancelledException cex) {}

                @Override
                public void onFinished() {}

                public void parseResponse(String result){
                    LogUtil.info("rejson:"+result);
                    try {
                        JSONObject jo=new JSONObject(result);
                        int resultCode=jo.getInt("code");
                        if(resultCode==200){
                            // On success the host activity's UpdateEditState is called, and then
                            // page 1 is reloaded, which clears dataList before refilling it.
                            myCollectionActivity.UpdateEditState();
                            initData();
                        }else{
                            // On failure the server's message is shown, and the rows and checked
                            // flags stay as they were.
                            ToastUtils.showShortImmediately(jo.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
