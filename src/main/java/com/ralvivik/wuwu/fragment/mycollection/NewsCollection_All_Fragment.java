/*
 * Shows the signed-in user's collected news items as a paged list with pull-to-refresh, load-more
 * and a multi-select delete mode. initView creates dataList and the adapter and wires the
 * listeners, then initData requests page 1. Every fetch goes through getNewsCollectionData, whose
 * callback parses the JSON, replaces or extends dataList and tells the adapter whether more pages
 * exist. editList toggles edit mode; in that mode a tap flips the adapter's position-to-checked
 * map instead of opening details. The delete button joins the checked ids into one request; on
 * success it calls the host activity's UpdateEditState and reloads from page 1.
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
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.user.MyCollectionActivity;
import com.ralvivik.wuwu.adapter.NewsCollectionAdapter;
import com.ralvivik.wuwu.entity.NewsCollectionInfo;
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
 * 功能：收藏资讯列表界面
 */

@ContentView(R.layout.fragment_newscollection_all)
public class NewsCollection_All_Fragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.ncRecyclerView)
    private RecyclerView recyclerView;
    /**
     * Holds the shown rows and, in edit mode, the map of checked positions. It is created with no
     * data, so the empty view shows until the first response arrives.
     */
    private NewsCollectionAdapter mAdapter;

    /**
     * The same list object is handed to setNewData, so adapter positions and indices into this
     * list refer to the same rows.
     */
    private List<NewsCollectionInfo> dataList;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;

    private MyCollectionActivity myCollectionActivity;

    private boolean isEdit=false;//是否处于编辑状态
    @ViewInject(R.id.view_delete)
    private LinearLayout view_delete;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;

    /**
     * Last page that returned rows. Load-more asks for pageNum+1, and this only advances when that
     * page is non-empty, so a failed or empty load is retried with the same number.
     */
    private int pageNum=1;
    private int pageSize=10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before loadData so its readiness check can pass. loadData here only logs and does
        // not fetch anything.
        isPrepared=true;
        loadData();//初始化完成后加载数据
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields. Those views
        // are only usable after this returns, which is why setup is done in onViewCreated.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before initData, because the request callback uses dataList and
        // mAdapter, which initView creates.
        initView();
        initData();
    }

    /**
     * 视图创建完成后执行
     */
    @Override
    protected void loadData() {
        //判断视图真正创建完成且视图可见
        if (isPrepared && isVisable) {
            LogUtil.log("----------NewsCollection_All_Fragment-------");
        }
    }

    /**初始化组件*/
    private void initView() {
        tv_delete.setOnClickListener(this);

        // The cast requires the host to be MyCollectionActivity. The reference is used after a
        // successful delete.
        myCollectionActivity= (MyCollectionActivity) getActivity();

        dataList=new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//设置下拉刷新的监听
                // A pull resets to page 1, so the list is cleared and rebuilt when that response
                // arrives.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter=new NewsCollectionAdapter(getContext(),null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new NewsCollectionItemClickListener());//Item点击事件
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_no_data,null);
        TextView tv_NoData= (TextView) view.findViewById(R.id.tv_msg);
        // Message shown by the empty view whenever the list has no rows.
        tv_NoData.setText("暂无收藏");
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(view);

        //设置加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting defers the request to a later main-thread pass instead of running it
                // inside the adapter's callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the next page without changing pageNum; parseResponse commits
                        // the number only if rows come back. For example, after pages 1 and 2 have
                        // loaded, pageNum is 2 and this asks for page 3.
                        getNewsCollectionData(pageNum+1);
                    }
                }, 0);
            }
        },recyclerView);
    }

    /**初始化数据*/
    public void initData() {
        // Reset so that later load-more requests continue from page 2.
        pageNum=1;
        getNewsCollectionData(pageNum);
    }

    /**获取资讯收藏列表数据*/
    public void getNewsCollectionData(final int page){
        RequestParams params=new RequestParams("http://api.example:8080/userCollectionInformation/queryInfo");
        // The user id is read from preferences under the key userID. The type filter is sent
        // empty, and currentPage is 1-based.
        params.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
        params.addParameter("type", "");//资讯类型
        params.addParameter("currentPage", page);
        params.addParameter("size", pageSize);
        LogUtil.log("----params---"+params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {parseResponse(result);}
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the adapter's load-more failure state. pageNum is untouched, so the next
                // attempt asks for the same page.
                mAdapter.loadMoreFail();
            }
            @Override
            public void onCancelled(CancelledException cex) {}

            @Override
            public void onFinished() {
                // Only initData requests page 1, on creation, on refresh or after a delete, so
                // only those requests close the pull-to-refresh spinner. onFinished follows
                // success, error or cancel.
                if(page==1) {
                    closeTopLoding();
                }
            }

            public void parseResponse(String result){
                LogUtil.info("rejson:"+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    int resultCode=jo.getInt("code");
                    // A page-1 response replaces the whole list. It is cleared before the code is
                    // checked, so a non-200 reply on refresh leaves the empty view showing.
                    if(page==1){
                        dataList.clear();
                        mAdapter.setNewData(dataList);
                    }
                    if(resultCode==200){
                        JSONArray ja=jo.getJSONArray("data");
                        // An empty page means there is no more data. loadMoreEnd shows the end
                        // footer and stops further load-more requests, and pageNum stays
                        // unchanged.
                        if(ja.length()>0){
                            pageNum=page;
                            for(int i=0;i<ja.length();i++){
                                // Each array element is turned back into text and parsed by Gson
                                // into one entity.
                                NewsCollectionInfo info=GsonUtils.getGson().fromJson(ja.get(i).toString(),NewsCollectionInfo.class);
                                dataList.add(info);
                            }
                            // Handing the same list over again makes the adapter redraw every row,
                            // old and new.
                            mAdapter.setNewData(dataList);
                            mAdapter.loadMoreComplete();
                        }else{
                            mAdapter.loadMoreEnd();
                        }
                    }else{
                        // For any non-200 code the server's message is shown and no rows are
                        // added.
                        ToastUtils.showShortImmediately(jo.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing field is only printed, and the list keeps its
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
        // that same list with no header.
        Map<Integer, Boolean> map=mAdapter.getMap();
        // Builds a comma-separated id string. For example, rows 0 and 2 checked with ids 7 and 9
        // give "7,9"; the order follows the map's key order.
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
            RequestParams params=new RequestParams("http://api.example:8080/userCollectionInformation/concelInfo");
            params.addParameter("userId", PrefsUtils.getString(x.app(),"userID"));
            LogUtil.info("infoids:"+ids);
            params.addParameter("infoids",ids);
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
                            // the list reloads from page 1. That reload clears dataList before
                            // refilling it.
                            myCollectionActivity.UpdateEditState();
                            initData();
                        }else{
                            ToastUtils.showShortImmediately(jo.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 列表Item点击事件监听
     */
    class NewsCollectionItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In edit mode a tap flips the row's checkbox and the adapter's flag for that
            // position. It then recounts every true flag to label the delete button, so two
            // checked rows give 删除(2).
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
                // The count is rebuilt from the whole map rather than kept in a counter, so
                // checking and unchecking share one path.
                for(int key:map.keySet()){
                    if(map.get(key)){
                        number++;
                    }
                }
                tv_delete.setText("删除("+number+")");
            }else{
                Intent intent=new Intent(getContext(),NewsDetailsActivity.class);
                // Outside edit mode a tap opens the news details screen. The row's id goes in as a
                // string under informationId.
                intent.putExtra("informationId",dataList.get(position).getId()+"");
                startActivity(intent);
            }
        }
    }
}
