/*
 * Shows the user's followed service providers as a paged list, with pull-to-refresh, load-more and
 * an edit mode for removing several entries at once. reload resets to page 1 and calls loadPage,
 * which posts the user id, page and size; the response handler appends the parsed rows to
 * focusList and advances pageIndex only when rows arrive. In edit mode loading is skipped and
 * load-more is turned off. Selections live in the adapter's checked map keyed by list position,
 * and deleteSelected and the item click handler read that map together with focusList. A
 * successful removal leaves edit mode first and then reloads, because loadPage does nothing while
 * editMode is set.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.goods.ServiceProviders3Activity;
import com.ralvivik.wuwu.adapter.FocusAdapter;
import com.ralvivik.wuwu.entity.FocusEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_focus)
public class FocusActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.gzRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.view_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_edit)
    private TextView editText;
    @ViewInject(R.id.tv_delete)
    private TextView deleteText;
    @ViewInject(R.id.view_delete)
    private LinearLayout deleteLayout;

    //下拉刷新监听
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * pageIndex is the last page that returned rows, and load-more asks for pageIndex+1. For
     * example, after pages 1 and 2 have loaded it is 2 and the next request is page 3; an empty
     * page 3 leaves it at 2.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private FocusAdapter focusAdapter;
    /**
     * Rows of every loaded page accumulate here in order, and adapter positions index straight
     * into this list when resolving clicks and deletions.
     */
    private List<FocusEntity.DataBean> focusList=new ArrayList<>();

    //编辑模式
    private boolean editMode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultStatusBar(this);
        // The class-level @ContentView sets the layout during this injection, so it must run
        // before initViews touches any view field.
        x.view().inject(this);
        initViews();
        reload();
    }

    private void initViews(){
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        //设置返回键
        backLayout.setOnClickListener(this);
        editText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data, so the empty view set below shows until the first page
        // is handled.
        focusAdapter=new FocusAdapter(this, R.layout.item_focus, null);
        recyclerView.setAdapter(focusAdapter);
        //上拉加载事件
        focusAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay runs the request after the adapter's callback returns.
                // editMode is checked when the runnable runs, so a load queued just before
                // entering edit mode is dropped.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!editMode) {
                            loadPage(pageIndex+1);
                        }
                    }
                },0);
            }
        },recyclerView);
        //点击事件
        focusAdapter.setOnItemClickListener(new ItemClickListener());
        //设置无数据View
        View noDataView= View.inflate(this, R.layout.view_no_data, null);
        ImageView noDataImageView=(ImageView)noDataView.findViewById(R.id.img_msg);
        TextView noDataTextView=(TextView)noDataView.findViewById(R.id.tv_msg);
        noDataImageView.setImageResource(R.mipmap.icon_no_demand);
        noDataTextView.setText("没有数据");
        focusAdapter.setEmptyView(noDataView);
    }

    /**
     * 重新加载数据
     */
    private void reload(){
        // Resetting to page 1 makes the response handler clear the accumulated list before
        // appending, so a refresh replaces the rows instead of duplicating them.
        pageIndex=1;
        loadPage(pageIndex);
    }

    /**
     * 根据页码更新页面
     */
    private void loadPage(final int page){
        // While editing, no request is sent and only the spinner is hidden, so the list keeps the
        // positions that the checked map refers to.
        if(editMode) {
            hideRefreshing();
        }else{
            RequestParams params=new RequestParams("https://www.app.example/facilitator/myAttention");
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            params.addParameter("page", page);
            params.addParameter("size", pageSize);
            LogUtil.log("关注列表:https://www.app.example/facilitator/myAttention?userId="+PrefsUtils.getString(x.app(), "userID")+"&page="+page+"&size="+pageSize);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network error marks load-more as failed; for page 1, onFinished still runs
                    // and clears the pull spinner.
                    focusAdapter.loadMoreFail();
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                    // Only page 1 uses the pull-to-refresh spinner, so only page 1 hides it; later
                    // pages report through the adapter's load-more calls.
                    if(page==1) {
                        hideRefreshing();
                    }
                }

                public void handleResponse(String json){
                    try{
                        LogUtil.log("关注列表结果:"+json);
                        JSONObject jsonObject=new JSONObject(json);
                        if(jsonObject.getString("code").equals("200")) {
                            // A fresh first page empties the list and resets the delete counter
                            // before the new rows are appended.
                            if(page==1) {
                                focusList.clear();
                                focusAdapter.setNewData(focusList);
                                deleteText.setText("删除(0)");
                            }
                            //Gson
                            FocusEntity focusEntity = new Gson().fromJson(json,FocusEntity.class);
                            // If the data field is missing, getData returns null and size()
                            // throws; the catch below then marks load-more as failed.
                            List<FocusEntity.DataBean> newFocusList = focusEntity.getData();
                            if (newFocusList.size() > 0) {
                                //设置显示列表
                                focusList.addAll(newFocusList);
                                // The page number is recorded only when rows arrive, so an empty
                                // or failed page is requested again on the next load-more.
                                pageIndex=page;
                                focusAdapter.setNewData(focusList);
                                //数据加载完毕
                                focusAdapter.loadMoreComplete();
                            } else {
                                //没有更多数据
                                focusAdapter.loadMoreEnd();
                            }

                        }else{
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                            focusAdapter.loadMoreFail();
                        }
                    }catch (Exception ex){
                        // Parse failures are logged and the load-more is marked failed; the list
                        // keeps its previous contents.
                        LogUtil.log("关注列表错误:"+ex.toString());
                        focusAdapter.loadMoreFail();
                    }
                }
            });
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                //返回
                finish();
                break;
            case R.id.tv_edit:
                toggleEditMode();
                break;
            case R.id.tv_delete:
                deleteSelected();
                break;

        }
    }

    public void showRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideRefreshing() {
        // The change is posted through the view's message queue rather than applied directly, so
        // it runs after work already queued on the layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode(){

        // Leaving edit mode clears all selection state in the adapter and on screen, resets the
        // counter and turns load-more back on.
        if(editMode){
            editMode=false;
            focusAdapter.setEditMode(editMode);
            deleteLayout.setVisibility(View.GONE);
            deleteText.setText("删除(0)");
            focusAdapter.clearChecked();
            editText.setText("编辑");
            if(focusList.size()>0){
                for(int i=0;i<focusList.size();i++) {
                    // getViewByPosition can return null, for example for a row that has no view on
                    // screen. In that case only the adapter's checked state is reset for that row.
                    CheckBox cb=(CheckBox)focusAdapter.getViewByPosition(
                            recyclerView, i, R.id.item_check_option);
                    if(cb!=null) {
                        cb.setChecked(false);
                    }
                    focusAdapter.setChecked(i,false);
                }
            }
            focusAdapter.setEnableLoadMore(true);
        }else{
            editText.setText("取消");
            editMode=true;
            focusAdapter.setEditMode(editMode);
            deleteLayout.setVisibility(View.VISIBLE);
            // Load-more is disabled so that no page is appended while a selection is open.
            focusAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * 批量删除所选的项目
     */
    private void deleteSelected() {
        // Keys are list positions and values record whether the row is checked. For example,
        // {0:true, 2:false, 3:true} builds "a,d" from the enterUserId of rows 0 and 3, in the
        // map's iteration order.
        Map<Integer,Boolean> map = focusAdapter.getCheckedMap();
        String ids="";
        for(Integer key : map.keySet()) {
            if(map.get(key)){
                if(ids.isEmpty()){
                    ids+=(focusList.get(key).getEnterUserId());
                }else{
                    ids+=(","+focusList.get(key).getEnterUserId());
                }
            }
        }

        // With nothing checked, no request is sent.
        if(!ids.isEmpty()){
            RequestParams params= new RequestParams("https://www.app.example/facilitator/removeAttention");
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            params.addParameter("ids", ids);
            LogUtil.log("删除关注:"+params.toString());
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {

                }

                public void handleResponse(String json) {
                    LogUtil.log("rejson:" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if ("200".equals(jsonObject.getString("code"))) {
                            // Called from edit mode, toggleEditMode clears the selection and
                            // re-enables loading. It must run before reload, or loadPage would
                            // skip the request.
                            toggleEditMode();
                            reload();
                        } else {
                            // On a server error the server's message is shown, and edit mode and
                            // the selection stay as they were.
                            ToastUtils.showShortImmediately(FocusActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed; the screen is left unchanged.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 点击item项目的事件监听
     */
    class ItemClickListener implements BaseQuickAdapter.OnItemClickListener{
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In edit mode a click flips the row's checkbox and its checked entry. The counter is
            // then rebuilt by counting the true values, because unchecked rows stay in the map as
            // false. For example, checking rows 1 and 4 and then unchecking 1 leaves {1:false,
            // 4:true}, which shows a count of 1.
            if(editMode){
                final CheckBox cb = (CheckBox) focusAdapter.getViewByPosition(
                        recyclerView, position, R.id.item_check_option);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                    focusAdapter.setChecked(position,false);
                } else {
                    cb.setChecked(true);
                    focusAdapter.setChecked(position,true);
                }

                Map<Integer,Boolean> map = focusAdapter.getCheckedMap();
                int selectCount=0;
                for(Integer key : map.keySet()) {
                    if(map.get(key)){
                        selectCount++;
                    }
                }
                deleteText.setText("删除("+selectCount+")");
            }else{
                // Outside edit mode a click opens that provider's page, using the row's
                // enterUserId.
                ServiceProviders3Activity.start(FocusActivity.this,focusList.get(position).getEnterUserId());
            }
        }
    }
}
