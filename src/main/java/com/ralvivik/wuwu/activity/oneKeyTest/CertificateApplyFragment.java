/*
 * Shows one tab's paged list of ManageRegisterEntity items, requested through
 * HttpUtil.getManageRegisterList with the sort key from the fragment's arguments. onCreateView
 * injects the view, and onViewCreated then sets up pull-to-refresh, the adapter and load-more. The
 * first page is loaded by calling the refresh listener directly. The pageNum field tracks the
 * latest page requested, while each request's callbacks use the page they were sent for to decide
 * whether to clear the list, hide the spinner or roll the counter back.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.os.Bundle;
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
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.RegisterAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.ManageRegisterEntity;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fg_manage_register)
public class CertificateApplyFragment extends BaseFragment{
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private RegisterAdapter adapter;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Accumulates items across pages; it is handed to the adapter after each successful load and
     * used to resolve taps by position.
     */
    private List<ManageRegisterEntity.ListBean> list = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 10;

    private String sort;

    /**
     * Stores the sort key in the arguments bundle so it is restored with the fragment;
     * onCreateView reads it back.
     */
    public static CertificateApplyFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("sort", param1);
        CertificateApplyFragment fragment = new CertificateApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; if there are none, getArguments returns null and
        // this line throws.
        sort = getArguments().getString("sort");
        // Set before loadData so the check sees the view as prepared; the check itself only
        // logs.
        isPrepared = true;
        loadData();
        // Injection happens here, so the injected fields can be used only from onViewCreated
        // onward, which is where initViews runs.
        return x.view().inject(this,inflater,container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    // 初始化属性
    private void initViews() {
        /*下拉刷新*/
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestPage(1);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Calling the listener directly requests page 1 without turning the spinner on.
        refreshListener.onRefresh();


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new RegisterAdapter(getContext(), R.layout.item_index2_all, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_index_2:
                        // Only taps on the ll_item_index_2 child open the goods detail, using the
                        // tapped item's goodsOneClass and id from list.
                        GoodsNavigator.openGoodsDetail(getActivity(), list.get(position).getGoodsOneClass(), list.get(position).getId());
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 800 ms, then bumps pageNum before requesting, so onError can compare the
                // failed page with the current counter.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        requestPage(pageNum);
                    }
                }, 800);
            }
        }, recyclerView);
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------ManageRegisterFragment-------");
        }

    }


    // 发起获取当前页数据
    public void requestPage(int pageNum) {
        HttpUtil.getInstance().getManageRegisterList(pageNum,pageSize,sort, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page rolls the counter back if no newer page has been requested
                // since, so the next load-more retries it. For example, if page 2 fails, pageNum
                // returns to 1.
                if (pageNum > 1 && CertificateApplyFragment.this.pageNum == pageNum) {
                    CertificateApplyFragment.this.pageNum--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onFinished() {
                // Only page-1 requests hide the spinner, whatever their outcome.
                if (pageNum == 1) {
                    hideRefresh();
                }
            }

            @Override
            public void onSuccess(String result) {
                // An empty response body is ignored and leaves the load-more state unchanged.
                if (!TextUtils.isEmpty(result)){
                    ManageRegisterEntity entity = GsonUtils.getGson().fromJson(result, ManageRegisterEntity.class);
                    // Example with pageSize 10: a page-1 result of 10 items replaces the list, a
                    // page-2 result of 4 brings it to 14, and an empty page 3 ends loading.
                    if (entity.getList().size() > 0) {
                        if (pageNum == 1) {
                            list.clear();
                        }
                        for (int i = 0; i < entity.getList().size(); i++) {
                            list.add(entity.getList().get(i));
                        }
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    } else {
                        // An empty first page clears the old items, so a refresh that finds
                        // nothing shows an empty list.
                        if (pageNum == 1) {
                            list.clear();
                            adapter.setNewData(list);
                        }
                        // 全部加载成功
                        adapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * 显示刷新
     */
    public void showRefresh() {
        // Posting queues the setRefreshing call on the view's UI-thread queue instead of running
        // it immediately.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭刷新
     */
    public void hideRefresh() {
        // Called by requestPage when a page-1 request finishes, so the spinner started by a pull
        // is cleared.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
