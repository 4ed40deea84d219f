/*
 * Shows the user's usable vouchers as a paged, pull-to-refresh list, with a banner that counts
 * vouchers still waiting to be claimed. onCreate injects the views, then initViews wires the
 * listeners and the adapter and starts the unclaimed-count request, and refreshData then loads
 * page 1. loadVouchers fills the shared vouchers list that backs the adapter, and the item click
 * handlers read that same list by position, so the two must stay in step. pageIndex holds the last
 * requested page: refreshData resets it to 1, load-more raises it, and a failed load-more lowers
 * it again. An EventBus "refresh_red_package" event updates the banner count and reloads page 1.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.goods.PackageExplainActivity;
import com.ralvivik.wuwu.activity.goods.RedGoodsListActivity;
import com.ralvivik.wuwu.activity.goods.UnclaimedActivity;
import com.ralvivik.wuwu.adapter.RedEnvelopeAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.EnvelopeListEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:优惠券
 */
@ContentView(R.layout.activity_voucher)
public class VoucherActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.rv_voucher)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_voucher_history)
    private TextView historyText;//历史优惠券
    @ViewInject(R.id.tv_voucher_num)
    private TextView voucherNumText;//待领取优惠券
    @ViewInject(R.id.ll_voucher_receive)
    private LinearLayout receiveLayout;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    /**
     * Created in initViews with null data, so the empty view shows until a page with items
     * arrives.
     */
    private RedEnvelopeAdapter adapter;
    /**
     * Set either by the count request or by the refresh event, and passed to UnclaimedActivity
     * when the banner is tapped.
     */
    private int unclaimedCount;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * 1-based number of the page last requested; page 1 replaces the list on success, and higher
     * pages append to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * One list instance is handed to the adapter by every setNewData call, so click positions
     * index straight into it.
     */
    private List<EnvelopeListEntity.DataBean.ListBean> vouchers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDefaultStatusBar(this);
        // Must run before initViews, because the @ViewInject fields stay null until injection.
        x.view().inject(this);
        // Registration lets eventBus receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews, because loadVouchers' callbacks use adapter and refreshLayout.
        refreshData();
    }

    private void initViews() {
        //刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        backLayout.setOnClickListener(this);
        receiveLayout.setOnClickListener(this);
        historyText.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedEnvelopeAdapter(this, 0, R.layout.item_red_envelope, null);
        recyclerView.setAdapter(adapter);
        //点击查看详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is valid for vouchers because vouchers is the adapter's own data list.
                PackageExplainActivity.start(VoucherActivity.this, vouchers.get(position).getDesc());
            }
        });
        //立即使用
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the child with this id reacts; clicks on other registered children fall
                    // through the switch.
                    case R.id.btn_item_red_envelope:
                        String id = vouchers.get(position).getId();
                        RedGoodsListActivity.start(VoucherActivity.this, id);
                        break;
                }
            }
        });
        //上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay moves the page increment and the request onto a later main-thread
                // message instead of running them inside the adapter's load-more callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        loadVouchers(pageIndex);
                    }
                }, 0);
            }
        }, recyclerView);
        //无内容
        View view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ImageView imageView = view.findViewById(R.id.img_msg);
        TextView messageText = view.findViewById(R.id.tv_msg);
        imageView.setImageResource(R.mipmap.icon_no_demand);
        messageText.setText("暂无红包");
        // Shown whenever the adapter data is empty, for example after page 1 comes back with no
        // items.
        adapter.setEmptyView(view);

        // The count request runs alongside the list load, and each one updates different views.
        loadUnclaimedCount();
    }

    private void refreshData() {
        // Resetting to 1 makes a successful load clear the list instead of appending, even after
        // several load-more pages.
        pageIndex = 1;
        loadVouchers(pageIndex);
    }

    //优惠券、未领取的数量
    private void loadUnclaimedCount() {
        // The banner count is the size of the list this request returns. Errors, cancellations and
        // non-"200" codes leave the banner as it is.
        HttpUtil.getInstance().requestEnvelopes("0", new HttpCallBack() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable e, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    if (object.getString("code").equals("200")) {
                        EnvelopeListEntity listEntity = new Gson().fromJson(string, EnvelopeListEntity.class);
                        List<EnvelopeListEntity.DataBean.ListBean> list = listEntity.getData().getList();
                        // Example: a list of 3 entries shows the banner with "3" in red through
                        // Html.fromHtml, while an empty list hides it.
                        if (list.size() == 0) {
                            receiveLayout.setVisibility(View.GONE);
                        } else {
                            receiveLayout.setVisibility(View.VISIBLE);
                            unclaimedCount = list.size();
                            String unclaimed = "您有<font color = '#DD3030'>" + unclaimedCount + "</font>张待领取的优惠券";
                            voucherNumText.setText(Html.fromHtml(unclaimed));
                        }
                    }
                } catch (Exception e) {
                    // JSON or Gson failures are only printed, and the banner keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }
        });
    }

    //获取优惠券列表
    private void loadVouchers(final int page) {
        HttpUtil.getInstance().requestEnvelopePage("1", page, pageSize, new HttpCallBack() {
            @Override
            public void onFinished() {
                // onFinished runs after both success and failure; only page-1 loads clear the
                // pull-to-refresh spinner, because load-more has its own footer state.
                if (page == 1) {
                    hideRefreshing();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                // After a failed page 2, pageIndex goes back to 1, so the next load-more asks for
                // page 2 again; loadMoreFail marks the footer as failed.
                if (page > 1) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject object = new JSONObject(string);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        EnvelopeListEntity listEntity = new Gson().fromJson(string, EnvelopeListEntity.class);
                        List<EnvelopeListEntity.DataBean.ListBean> list = listEntity.getData().getList();
                        if (list.size() > 0) {
                            // Page 1 clears the list before adding, so a refresh replaces the
                            // content, while later pages append; two full pages of 10 leave 20
                            // entries.
                            if (page == 1) {
                                vouchers.clear();
                            }
                            vouchers.addAll(list);
                            // Passing the same list keeps the adapter data and vouchers identical.
                            adapter.setNewData(vouchers);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page 1 clears the list so the empty view appears. Any page
                            // with no items calls loadMoreEnd, which stops further load-more
                            // requests.
                            if (page == 1) {
                                vouchers.clear();
                                adapter.setNewData(vouchers);
                            }
                            adapter.loadMoreEnd();
                        }
                    } else if (code.equals("999")) {
                        // A "999" code also ends load-more, and shows no message.
                        adapter.loadMoreEnd();
                    } else {
                        // Any other code shows the server's message and leaves the list and the
                        // load-more state unchanged.
                        ToastUtils.showShortImmediately(VoucherActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, so the load-more footer can stay in its
                    // loading state.
                    LogUtil.log("红包error:" + e.toString() + "");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case "refresh_red_package":
                String content = event.getContent();
                // content must be a decimal integer string, or parseInt throws; the count from the
                // event replaces the banner count without a new count request.
                unclaimedCount = Integer.parseInt(content);
                if (unclaimedCount > 0) {
                    receiveLayout.setVisibility(View.VISIBLE);
                    String unclaimed = "您有<font color = '#DD3030'>" + content + "</font>张待领取的优惠券";
                    voucherNumText.setText(Html.fromHtml(unclaimed));
                } else {
                    receiveLayout.setVisibility(View.GONE);
                }
                // Reloads the list from page 1 after the count changes.
                refreshData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_voucher_history:
                startActivity(new Intent(this, VoucherHistoryActivity.class));
                break;
            case R.id.ll_voucher_receive:
                // Passes the count most recently set by the request or the event.
                UnclaimedActivity.start(this, unclaimedCount);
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
        // Posting runs the change on the UI thread after any pending work on refreshLayout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//注销
        }
    }
}
