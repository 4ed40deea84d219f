/*
 * Shows a paged, pull-to-refresh list of demand entries of one type, fetched with a POST and
 * parsed from JSON. The first view creation and every pull-to-refresh go through initData, which
 * resets to page 1. The adapter's load-more callback advances pageNum and requests the next page.
 * A page-1 response replaces listData and later pages append to it; item clicks index into that
 * same list to open the details screen. A failed page request rolls pageNum back so the next
 * load-more asks for the same page again.
 */
package com.ralvivik.wuwu.fragment.demand;

import android.annotation.SuppressLint;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandDetailsActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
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

@ContentView(R.layout.fragment_demand_all)
@SuppressLint("ValidFragment")
public class DemandListFragment extends BaseFragment {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.demandAllRecyclerView)
    private RecyclerView recyclerView;
    private DemandBaseAdapter adapter;
    /**
     * Backing list handed to the adapter by setNewData, so click positions index straight into it.
     */
    private List<DemandEntity> listData;
    private SwipeRefreshLayout.OnRefreshListener listener;
    //分页参数
    private int pageNum = 1;
    private int pageSize = 10;
    private int type = 0;

    public DemandListFragment() {
    }

    /**
     * The type goes into the arguments bundle as well as the field, so onCreate can read it back
     * from the arguments.
     */
    @SuppressLint("ValidFragment")
    public DemandListFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument value overwrites the field, so the bundle is what decides the type.
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the response callback uses adapter and listData.
        initView();
        initData();
    }

    private void initView() {
        listData = new ArrayList<>();
        //下拉刷新
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        //recyclerView设置
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with null data and is filled by setNewData after the first response.
        adapter = new DemandBaseAdapter(getContext(), R.layout.item_demand_all, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), DemandDetailsActivity.class);
                // DemandEntity travels as an extra, so it has to be Serializable or Parcelable for
                // this overload to compile.
                intent.putExtra("demandEntity", listData.get(position));
                startActivity(intent);
            }
        });
        //上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the request to a later main-thread pass, after the
                // adapter's load-more callback has returned.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with page 1 loaded this requests page 2; onError puts it
                        // back to 1 if the request fails.
                        pageNum += 1;
                        getDemandData(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);
    }

    private void initData() {
        pageNum = 1;
        getDemandData(pageNum);
    }

    /**
     * 加载需求列表数据
     *
     * @param page
     */
    private void getDemandData(final int page) {
        // type, page and pageSize are sent as POST parameters.
        RequestParams params = new RequestParams("http://www.app.example:8080/app/pmDemad/get/type");
        params.addParameter("type", type);
        params.addParameter("page", page);
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            void parseResponse(String rejson) {
                LogUtil.log("rejson:" + rejson);
                try {
                    JSONObject object = new JSONObject(rejson);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject objectData = object.getJSONObject("data");
                        JSONArray jsonArray = objectData.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            // Page 1 means an initial load or a refresh, so old rows are dropped
                            // before the new ones are added.
                            if (page == 1) {
                                listData.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                DemandEntity entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), DemandEntity.class);
                                listData.add(entity);
                            }
                            // The whole list is rebound each time, including rows appended from
                            // earlier pages.
                            adapter.setNewData(listData);
                            // Lets the adapter fire load-more again when the user reaches the end.
                            adapter.loadMoreComplete();
                        } else {
                            // An empty first page clears the list; an empty page of any number
                            // stops further load-more.
                            if (page == 1) {
                                listData.clear();
                                adapter.setNewData(listData);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        // Code 999 ends paging and leaves the list as it is.
                        adapter.loadMoreEnd();
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                        // Any other code shows the server message and then reuses onError to roll
                        // back the page and mark load-more as failed.
                        onError(null, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The rollback happens only if no newer request has moved pageNum. For example, a
                // failed page 3 with pageNum 3 sets it to 2, but it is left alone if a refresh has
                // since reset it to 1.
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
                // onFinished follows both success and error, and only page-1 requests hide the top
                // spinner.
                if (page == 1) {
                    closeTopLoding();
                }
            }
        });
    }

    /**
     * 显示下拉刷新
     */
    public void openTopLoding() {
        // Posting defers the change to the view's message queue so it also works before the layout
        // has run.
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
