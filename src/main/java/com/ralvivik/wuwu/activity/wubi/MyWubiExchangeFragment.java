/*
 * Lists one category of the user's exchange orders with pull-to-refresh and paging. The type
 * argument, set through newInstance, picks the status sent with each request. refresh resets to
 * page 1 and load-more advances page. loadData posts userId, status, page and size, and its
 * callback replaces exchangeList on page 1 or appends to it on later pages, stepping page back on
 * error. The adapter gets the list after each successful non-empty page.
 */
package com.ralvivik.wuwu.activity.wubi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.adapter.WubiExchangeAdapter;
import com.ralvivik.wuwu.entity.MyWubiExchangeEntity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的兑换Fragment
 *
 */
@ContentView(R.layout.fragment_my_wubi_exchange)
public class MyWubiExchangeFragment extends Fragment {
    /**
     * Bundle key for the type; onCreate reads it, so the fragment must be built through
     * newInstance or getArguments returns null.
     */
    private static final String ARG_TYPE = "ARG_EXAMIN_TYPE";

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.exchangeRecyclerView)
    private RecyclerView recyclerView;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private WubiExchangeAdapter adapter;
    private int type = 0;
    private int page = 1;
    private int pageSize = 10;
    private List<MyWubiExchangeEntity.DataBean> exchangeList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields that
        // onViewCreated then uses.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = this.getArguments().getInt(ARG_TYPE);
    }

    /**
     * Called on an existing instance but reads none of its state; it only builds a new fragment
     * carrying the type.
     */
    public Fragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);

        MyWubiExchangeFragment fragment = new MyWubiExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        // Loads page 1 as soon as the views exist.
        refresh();
    }

    private void initViews() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new WubiExchangeAdapter(getActivity(), R.layout.item_my_wubi_exchange, null);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero-delay post moves the page increment and load out of the adapter's
                // callback to the next pass of the message loop.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadData(page);
                    }
                }, 0);
            }
        }, recyclerView);

        // The adapter shows this view whenever its data is empty.
        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
        ImageView noDataImage = (ImageView) noDataView.findViewById(R.id.img_msg);
        TextView noDataText = (TextView) noDataView.findViewById(R.id.tv_msg);
        noDataImage.setImageResource(R.mipmap.icon_no_demand);
        noDataText.setText("暂无相关订单");
        adapter.setEmptyView(noDataView);
    }

    private void refresh() {
        page = 1;
        loadData(page);
    }

    private void loadData(final int page) {
        String url = "https://app-server.example/coin/myExchange";
        RequestParams params = new RequestParams(url);
        String userId = PrefsUtils.getString(getActivity(), "userID");
        params.addParameter("userId", userId);
        // Maps type to status: 0 sends 2, 1 sends 1, anything else sends 3.
        if (type == 0) {
            params.addParameter("status", 2);
        } else if (type == 1) {
            params.addParameter("status", 1);
        } else {
            params.addParameter("status", 3);
        }
        params.addParameter("page", page);
        params.addParameter("size", pageSize);
        LogUtil.log("我的兑换:" + params.toString());
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the page argument captured for this request. On a failed later page the
                // field is stepped back, e.g. 3 to 2, so the next load-more asks for page 3 again.
                // A page-1 failure only shows the toast.
                if (page > 1) {
                    MyWubiExchangeFragment.this.page--;
                    adapter.loadMoreFail();
                }
                ToastUtils.showShortImmediately("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only page-1 loads, the ones started by refresh, stop the spinner; it runs after
                // both success and error.
                if (page == 1) {
                    hideRefreshing();
                }
            }

            public void handleResponse(String rejson) {
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    // The code is read as a string, so a numeric 200 in the JSON also matches
                    // "200".
                    if (jsonObject.getString("code").equals("200")) {
                        MyWubiExchangeEntity entity = new Gson().fromJson(rejson, MyWubiExchangeEntity.class);
                        List<MyWubiExchangeEntity.DataBean> dataList = entity.getData();
                        // A non-empty page clears the list first on page 1, then appends; e.g.
                        // page 2 with 10 rows grows 10 to 20. An empty page turns load-more off,
                        // and on page 1 it also clears the list so the empty view shows.
                        if (dataList.size() > 0) {
                            if (page == 1) {
                                exchangeList.clear();
                            }
                            exchangeList.addAll(dataList);
                            adapter.setNewData(exchangeList);
                            adapter.loadMoreComplete();
                        } else {
                            if (page == 1) {
                                exchangeList.clear();
                                adapter.setNewData(exchangeList);
                            }
                            adapter.setEnableLoadMore(false);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        ToastUtils.showShortImmediately(message);
                    }

                } catch (Exception e) {
                    // Parse and mapping errors, including a missing data list, are only logged.
                    LogUtil.log("错误:" + e.toString());
                }
            }
        };

        x.http().post(params, callback);
    }

    public void showRefreshing() {
        // Posted so the state change runs on the layout's own message queue after any pending
        // layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
