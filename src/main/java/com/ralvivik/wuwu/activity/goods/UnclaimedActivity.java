/*
 * Lists red packets awaiting collection in a pull-to-refresh list with load-more paging, and lets
 * the user claim them. A first load and a refresh go through loadFirstPage, and load-more
 * increments the shared page cursor; both call loadPage, which appends parsed RedPackListEntity
 * rows to packList and hands the list to UnclaimedAdapter. onPageFailed rolls the cursor back when
 * a later page fails. Tapping the claim child calls claimPacket on a row with status 0, which sets
 * that row to 1 on a 200 code and posts a refresh_red_package event with the decremented count.
 * Rows with another status open RedGoodsListActivity, and tapping a row with status 1 opens its
 * description.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.UnclaimedAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.RedPackListEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_demand)
public class UnclaimedActivity extends BaseActivity {

    @ViewInject(R.id.myDemandRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private UnclaimedAdapter adapter;
    /**
     * Starts from the reviceNum extra and drops by one per successful claim. When the extra is 0
     * or missing it stays 0, and no count event is ever posted.
     */
    private int unclaimedCount;   // 待领取红包个数
    /**
     * The single list shown by the adapter. Taps index into it by adapter position, so it must
     * stay in step with what setNewData last received.
     */
    private List<RedPackListEntity> packList = new ArrayList<>();
    /**
     * One-based page cursor. Load-more raises it before requesting, and onPageFailed lowers it
     * again when that page fails.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        setupTitleBar();
        initRecyclerView();
        loadFirstPage();
    }

    public static void start(Context context, int count) {
        Intent intent = new Intent(context, UnclaimedActivity.class);
        intent.putExtra("reviceNum", count);
        context.startActivity(intent);
    }

    private void setupTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        titleView.setText("待领取");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        // 获取待领取红包个数
        int reviceNum = getIntent().getIntExtra("reviceNum", 0);
        if (reviceNum > 0) {
            unclaimedCount = reviceNum;
        }


        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pulling to refresh reloads from page 1, which replaces the list once that page
                // returns rows.
                loadFirstPage();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityTracker.getAppContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with no data until the first page arrives.
        adapter = new UnclaimedAdapter(ActivityTracker.getAppContext(),
                R.layout.item_unclaimed, null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_get:
                        //领取收到的赠送的需求红包
                        if (packList.get(position).getRedPackageStatus() == 0) {
                            String packetId = "" + packList.get(position).getId();
                            claimPacket(packetId, position);

                        } else {
                            String packetId = "" + packList.get(position).getId();
                            RedGoodsListActivity.start(UnclaimedActivity.this, packetId);
                        }
                        break;
                }
            }
        });

        // 跳转说明页面
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only packets with status 1, including ones just claimed here, open the
                // description screen.
                if (packList.get(position).getRedPackageStatus() == 1) {   // 领取了
                    PackageExplainActivity.start(UnclaimedActivity.this,
                            packList.get(position).getDesc());
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero-delay post moves the page increment and request out of the adapter's
                // own callback to a later pass of the main message loop.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadPage(page);
                    }

                }, 0);
            }
        }, recyclerView);
    }


    /**
     * 领取需求红包
     */
    private void claimPacket(final String packetId, final int position) {
        showLoadingDialog(true);
        HttpUtil.getInstance().receiveRedPackage(packetId, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is compared as a string; a non-200 value shows the server message
                    // and leaves the row unchanged.
                    if (!jsonObject.getString("code").equals("200")) {
                        ToastUtils.showShortImmediately(UnclaimedActivity.this, jsonObject.optString("message"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response ends silently, without a toast and without changing the
                    // row.
                    return;
                }
                ToastUtils.showShortImmediately(UnclaimedActivity.this, "领取成功");
                // Updating the entity in place and notifying the adapter shows the row as claimed
                // without reloading the page.
                packList.get(position).setRedPackageStatus(1);
                adapter.notifyDataSetChanged();

                if (unclaimedCount > 0) {
                    // For example, a count of 3 becomes 2 and the event carries the text "2". The
                    // guard stops the count at 0.
                    unclaimedCount = unclaimedCount - 1;
                    EventBus.getDefault().post(new MessageEvent("refresh_red_package", "" + unclaimedCount));
                }
            }
        });
    }

    private void loadFirstPage() {
        page = 1;
        loadPage(page);
    }

    private void loadPage(final int pageNum) {
        // Requests pageSize rows of page pageNum; pageNum is captured so the callbacks act on the
        // page that was asked for, even if page changes meanwhile.
        HttpUtil.getInstance().requestEnvelopePage("0", pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onPageFailed(pageNum);
            }

            @Override
            public void onFinished() {
                // Only the first page is tied to the pull-to-refresh spinner; load-more pages
                // report through the adapter's load-more state instead.
                if (pageNum == 1) {
                    hideRefreshing();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("list");
                        // packList is cleared for the first page. An empty later page leaves the
                        // current rows in place.
                        if (jsonArray.length() > 0) {
                            if (pageNum == 1) {
                                // 第一页数据时先清空原有数据
                                packList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String entityStr = jsonArray.get(i).toString();
                                RedPackListEntity packEntity = GsonUtils.getGson().fromJson(entityStr, RedPackListEntity.class);
                                packList.add(packEntity);
                            }

                            // The same packList instance is handed over each time, so the adapter
                            // shows every page accumulated so far.
                            adapter.setNewData(packList);
                            adapter.loadMoreComplete();
                        } else {
                            // An empty first page clears the list, so rows from before a refresh
                            // do not stay on screen.
                            if (pageNum == 1) {
                                packList.clear();
                                adapter.setNewData(packList);
                            }
                            // 没有更多数据则显示无更多数据View
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // A non-200 code shows the server's message. A response without "message"
                        // throws JSONException, which marks the page as failed.
                        String message = jsonObject.getString("message");
                        ToastUtils.showShortImmediately(UnclaimedActivity.this, message);
                        onPageFailed(pageNum);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onPageFailed(pageNum);
                }
            }
        });
    }

    private void onPageFailed(int pageNum) {
        // First-page failures change nothing here, and page stays at 1; the spinner stops through
        // onFinished.
        if (pageNum > 1) {
            // The rollback applies only while page still equals the failed page. For example, if
            // page 3 fails, page returns to 2 and the next load-more asks for page 3 again. If a
            // refresh has already reset page to 1, it is left alone.
            if (page == pageNum) {
                page--;
            }
            adapter.loadMoreFail();
        }
    }

    public void showRefreshing() {
        // Posting defers the change until the layout's message queue runs it, so it also takes
        // effect when called before the view is laid out.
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
