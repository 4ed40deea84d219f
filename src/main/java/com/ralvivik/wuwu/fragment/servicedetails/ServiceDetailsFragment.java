/*
 * Shows one paged list of service comments, filtered by a level passed in at creation. newInstance
 * stores the level in the arguments, and onCreateView reads it back. Once the view is injected,
 * initView wires a RecyclerView whose load-more callback fetches the page after pageNum.
 * getServiceDetailData posts goodsId, level, page and pageSize; its handler replaces the list on
 * page 1, appends on later pages, and moves pageNum only when a page had rows. The host must
 * supply the spinner with setSwipeRefreshLayout, because page-1 requests close it through that
 * field.
 */
package com.ralvivik.wuwu.fragment.servicedetails;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.ServiceCommentDetailActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.ServiceDetailItemAdapter;
import com.ralvivik.wuwu.entity.ServiceCommentEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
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

@ContentView(R.layout.fragment_servicedetails)
public class ServiceDetailsFragment extends BaseFragment {

    @ViewInject(R.id.tieziRecyclerView)
    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ServiceDetailItemAdapter adapter;

    /**
     * Holds every row loaded so far; each successful page is appended, and the whole list is
     * handed to the adapter again. It is cleared only when page 1 returns rows.
     */
    private List<ServiceCommentEntity> dataList = new ArrayList<>();

    private Handler handler = new Handler();


    private String level;

    /**
     * Advanced only after a non-empty response, so a failed or empty load-more request asks for
     * the same next page again.
     */
    private int pageNum = 1;                                // 当前已加载到的页码
    private int pageSize = 10;


    public ServiceDetailsFragment() {
    }

    /**
     * The level goes into the argument bundle, which the framework restores when it re-creates the
     * fragment through the no-argument constructor.
     */
    public static ServiceDetailsFragment newInstance(String level) {
        Bundle args = new Bundle();
        args.putString("level", level);
        ServiceDetailsFragment fragment = new ServiceDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }






    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The arguments exist only for instances built by newInstance; with the bare constructor,
        // getArguments returns null.
        level = getArguments().getString("level");

        isPrepared = true;
        loadData();

        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView(){

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; setNewData fills it after the first successful response.
        adapter = new ServiceDetailItemAdapter(getContext(),R.layout.item_service_detail_comment,null);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // pageNum + 1 is read when the runnable runs 800 ms later, not when it is posted.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getServiceDetailData(pageNum + 1);

                    }
                },800);

            }
        },mRecyclerView);

    }

    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        if (!isPrepared || !isVisable) return;
        LogUtil.log("----------ServiceDetailsFragment-------");
        // Fetches page 1 only when nothing is loaded yet, so becoming visible again does not
        // reload a list that is already shown.
        if(dataList == null || dataList.size() == 0) {
            getServiceDetailData(1);
        }
    }


    /**
     * Re-requests page 1 after 800 ms. A non-empty result clears dataList before adding rows, and
     * onFinished closes the top spinner.
     */
    public void refresh(){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getServiceDetailData(1);
            }
        },800);

    }

    /**
     * 按评论级别分页获取服务评论数据
     */
    public void getServiceDetailData(final int page){

        RequestParams params = new RequestParams("http://api.service.example:8080/app/pmGoods/comment/getCommentByLevel");
        // The host must be a ServiceCommentDetailActivity for this cast to succeed. If the
        // fragment is detached, getActivity is null and the request is sent without goodsId.
        ServiceCommentDetailActivity activity = (ServiceCommentDetailActivity)getActivity();
        if(activity != null){
            params.addParameter("goodsId", activity.goodsId);
        }
        params.addParameter("level", level);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error marks load-more as failed, so the adapter's footer leaves its
                // loading state.
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Only page-1 requests, from the first load or a refresh, close the top spinner,
                // after either success or error.
                if(page == 1){
                    closeTopLoding();
                }
            }


            private void parseResponse(String rejson){

                LogUtil.log("--rejson--："+rejson);

                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");

                    // Code 200 with rows appends them; 200 with an empty array, or code 999, ends
                    // load-more; any other code only shows the server message. For example, if
                    // page 3 returns 0 rows, pageNum stays 2 and loadMoreEnd is called.
                    if(code == 200){
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        if(dataArray.length()>0){
                            if(page == 1) {
                                dataList.clear();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                ServiceCommentEntity comment = GsonUtils.getGson().fromJson(dataArray.get(i).toString(), ServiceCommentEntity.class);

                                dataList.add(comment);
                            }
                            // Recorded after the rows are added, so pageNum names the last page
                            // that returned data. After a successful refresh it drops back to 1.
                            pageNum = page;
                            // The same dataList instance is passed each time, so the adapter shows
                            // the rows of every page loaded so far.
                            adapter.setNewData(dataList);
                            adapter.loadMoreComplete();
                        }else{
                            adapter.loadMoreEnd();
                        }
                    }else if(code == 999){
                        adapter.loadMoreEnd();
                    }else{
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a missing code or data field, ends load-more instead of
                    // leaving the footer loading.
                    adapter.loadMoreEnd();
                }

            }
        });

    }



    /**
     * Must be called before any page-1 request finishes. This field is not injected from the
     * layout, and both spinner methods use it.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        this.swipeRefreshLayout = swipeRefreshLayout;
    }


    public void openTopLoding(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
