/*
 * Shows a paged list of demand entries for the user whose id the hosting UserHomePageActivity
 * holds, fetched by POST and parsed from the data.list array of the JSON reply. The first fetch
 * runs from loadData once the fragment is prepared and visible and the list is still empty;
 * refresh restarts at page 1 after a delay, and the adapter's load-more callback advances pageNum.
 * pageNum and listData are shared between these paths and the request callback, which clears the
 * list for page 1, appends later pages and sets the adapter's load-more state. The refresh spinner
 * belongs to a SwipeRefreshLayout supplied through setSwipeRefreshLayout.
 */
package com.ralvivik.wuwu.fragment.userhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandDetailsActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.community.UserHomePageActivity;
import com.ralvivik.wuwu.adapter.DemandBaseAdapter;
import com.ralvivik.wuwu.entity.DemandEntity;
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

@ContentView(R.layout.fragment_userpage_demand)
public class UserHomePage_DemandFragment extends BaseFragment {

    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView recyclerView;
    /**
     * Created in initView; the request callbacks call it, so they rely on onViewCreated having run
     * before a reply arrives.
     */
    private DemandBaseAdapter adapter;
    /**
     * Backing list for the adapter; item clicks read it by position, so its order must match the
     * rows the adapter shows.
     */
    private List<DemandEntity> listData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler handler = new Handler();
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * pageNum is the last page asked for: it is raised before a load-more request and lowered
     * again if that request fails. pageSize goes out with every request.
     */
    private int pageNum = 1, pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // isPrepared and isVisable are inherited flags; loadData fetches only when both are set,
        // so this must be set before the call below.
        isPrepared = true;
        loadData();
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here, so
        // recyclerView is only usable from onViewCreated on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; rows arrive through setNewData in the request callback.
        adapter = new DemandBaseAdapter(getContext(), R.layout.item_demand_all, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), DemandDetailsActivity.class);
                // Passes the tapped entity itself as an extra, so DemandEntity has to be
                // Serializable or Parcelable for putExtra to accept it.
                intent.putExtra("demandEntity", listData.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still runs the fetch on a later main-loop pass instead of inside
                // the adapter's own callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request, e.g. from 2 to 3 so page 3 is asked for;
                        // onError lowers it again on failure.
                        pageNum++;
                        getDemandData(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);
    }

    public void refresh() {
        // Waits 800 ms on the fragment's Handler, then reloads from page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 800);
    }

    private void initData() {
        // Resetting to 1 makes the response clear listData before filling it.
        pageNum = 1;
        getDemandData(pageNum);
    }

    private void getDemandData(final int page) {

        RequestParams params = new RequestParams("http://www.app-server.example:8080/app/pmDemad/get/my");

        // The host must be a UserHomePageActivity or this cast throws; a null or empty userId
        // leaves the parameter out.
        String personId = ((UserHomePageActivity) getActivity()).userId;
        if (!TextUtils.isEmpty(personId))
            params.addParameter("userId", personId);
        params.addParameter("page", page);
        params.addParameter("pageSize", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if nothing has moved pageNum since: with pageNum 3 and page 3
                // failing it becomes 2, so the next load-more asks for 3 again; page 1 failures
                // and requests overtaken by a refresh keep the current value.
                if (page > 1 && pageNum == page) {
                    pageNum = page - 1;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogUtil.log("--------onFinished---------");
                // Runs after success or error alike, so the spinner stops either way; it needs
                // swipeRefreshLayout to have been set.
                closeTopLoding();
            }

            public void handleResponse(String rejson) {
                LogUtil.log("rejson" + rejson);
                try {
                    JSONObject object = new JSONObject(rejson);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        // Entries sit under data.list here, one level below the data object.
                        JSONArray jsonArray = data.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            // Page 1 replaces the list; any later page is appended after the
                            // existing rows.
                            if (page == 1) {
                                listData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DemandEntity demandEntity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), DemandEntity.class);
                                listData.add(demandEntity);
                            }
                            adapter.setNewData(listData);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page 1 empties the shown list, and any empty page tells the
                            // adapter there is nothing more to load.
                            if (page == 1) {
                                listData.clear();
                                adapter.setNewData(listData);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        // 999 ends loading without changing the list.
                        adapter.loadMoreEnd();
                    } else {
                        // Other codes show the server's message and leave the list and load-more
                        // state as they were.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void openTopLoding() {    //显示下拉刷新动画
        // Posting defers setRefreshing to the layout's message queue, so it takes effect even if
        // the layout has not been laid out yet.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding() {    //隐藏下拉刷新动画
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------UserHomePage_DemandFragment-------");
            // Fetches only while the list is empty, so becoming visible again does not reload rows
            // already shown.
            if (listData == null || listData.size() == 0) {
                initData();
            }
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

}
