/*
 * Shows a server list for one sort key, with pull-to-refresh and paged load-more. newInstance
 * stores the key in the arguments, and onCreateView reads it before inflating. onViewCreated sets
 * up the refresh listener and calls it at once to request page 1, then creates the adapter, which
 * the response callback later uses. The fields page and list are shared by refresh, load-more and
 * the callbacks. A refresh resets page to 1, a load-more raises it, and a failed later page lowers
 * it again.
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
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.RegisterAdapter;
import com.ralvivik.wuwu.entity.ManageRegisterEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fg_manage_register)
public class ManageRegisterFragment extends BaseFragment {
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private RegisterAdapter adapter;

    /**
     * Kept in a field so initRecyclerView can both register it and call it directly to start the
     * first load.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Read from the arguments in onCreateView and sent unchanged with every page request.
     */
    private String sort;

    /**
     * Rows from all pages loaded so far. The adapter is given this same list, and item clicks
     * index into it by adapter position.
     */
    private List<ManageRegisterEntity.ListBean> list = new ArrayList<>();

    /**
     * The page last requested. Load-more raises it before it requests, a refresh sets it to 1, and
     * onError lowers it when a later page fails.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * The sort key travels in the arguments Bundle, so a fragment the framework recreates still
     * has it.
     */
    public static ManageRegisterFragment newInstance(String sort) {
        Bundle args = new Bundle();
        args.putString("sort", sort);
        ManageRegisterFragment fragment = new ManageRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments returns null for an instance not built through newInstance, which makes
        // this line throw.
        sort = getArguments().getString("sort");
        // Set before loadData so the check there can pass for a visible fragment.
        isPrepared = true;
        loadData();

        // Injection inflates the layout and fills the annotated fields, so the views can only be
        // used from onViewCreated onward.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();
    }

    private void initRecyclerView() {
        //设置主色调
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(1);
            }
        };
        //进行下拉刷新
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Calls the listener directly to run the first page-1 load. This does not start the
        // spinner, and onFinished hides it when page 1 ends.
        refreshListener.onRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Created with no data, and rows arrive through setNewData. It is assigned after the
        // page-1 request above, so the callback relies on arriving after this method returns.
        adapter = new RegisterAdapter(getContext(), R.layout.item_index2_all, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only a tap on this child view opens the goods detail, using the
                    // goodsOneClass and id of the row at the same position in list.
                    case R.id.ll_item_index_2:
                        GoodsNavigator.openGoodsDetail(getActivity(), list.get(position).getGoodsOneClass(),
                                list.get(position).getId());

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
                // Waits 800 ms, then advances page and requests it. The wait runs on the
                // RecyclerView's message queue.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadData(page);
                    }
                }, 800);
            }
        }, recyclerView);


    }

    @Override
    protected void loadData() {
        // isPrepared is set in onCreateView and isVisable comes from BaseFragment. This only logs,
        // and the rows come from loadData(int).
        if (isPrepared && isVisable) {
            LogUtil.log("----------ManageRegisterFragment-------");
        }

    }

    /**
     * 加载数据
     *
     * @param pageNum 页码
     */
    public void loadData(int pageNum) {
        // Asks for page pageNum with pageSize rows for this fragment's sort key. The callback
        // captures pageNum, so it knows which page it answers even if page has since moved.
        HttpUtil.getInstance().getManageRegisterList(pageNum, pageSize, sort, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // An empty response body skips every list and adapter update.
                if (!TextUtils.isEmpty(response)) {
                    ManageRegisterEntity data = GsonUtils.getGson().fromJson(response, ManageRegisterEntity.class);
                    // A response with an empty list leaves list untouched, unless it is page 1.
                    if (data.getList().size() > 0) {

                        // Page 1 replaces the rows and later pages append to them. For example, a
                        // refresh returning 10 rows gives 10, and a next page of 4 gives 14.
                        if (pageNum == 1) {
                            list.clear();
                        }
                        for (int i = 0; i < data.getList().size(); i++) {
                            list.add(data.getList().get(i));
                        }

                        // The whole accumulated list is passed each time, not only the new rows.
                        adapter.setNewData(list);
                        adapter.loadMoreComplete();
                    } else {
                        // An empty page 1 clears the screen. Any empty page calls loadMoreEnd, so
                        // no further pages are requested.
                        if (pageNum == 1) {
                            list.clear();
                            adapter.setNewData(list);
                        }
                        adapter.loadMoreEnd();
                    }
                }

            }

            @Override
            public void onFinished() {
                // Only page-1 loads hide the pull-to-refresh spinner. Load-more progress is shown
                // by the adapter's footer instead.
                if (pageNum == 1) {
                    hideLoading();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Lowers page only for a failed later page that is still the latest request. If
                // page became 3 for this call and it fails, page returns to 2, so the next
                // load-more asks for 3 again. A failed page 1 leaves page unchanged.
                if (pageNum > 1 && page == pageNum) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Setting the refresh state through post runs it from the view's message queue rather than
     * immediately.
     */
    public void showLoading(){
        // 显示进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideLoading(){
        // 隐藏进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
