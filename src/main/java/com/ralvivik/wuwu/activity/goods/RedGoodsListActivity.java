/*
 * Shows a pull-to-refresh, paged list of goods for the discount activity whose ID comes from the
 * intent. A refresh resets to page 1. Scrolling to the end raises the page counter and requests
 * the next page. Each response either replaces or extends the shared list the adapter shows. On
 * success the page counter advances; on failure it is rolled back. Tapping an item opens its
 * service detail, indexed into that same list.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.RedGoodsAdapter;
import com.ralvivik.wuwu.entity.RedGoodsListEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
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
 * 拥有优惠券的商品列表
 */
@ContentView(R.layout.activity_my_demand)
public class RedGoodsListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)       //顶部返回栏
    private LinearLayout backView;
    @ViewInject(R.id.tv_activity_title)   //顶部标题
    private TextView titleView;


    @ViewInject(R.id.myDemandRecyclerView)   //商品列表
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)   //商品刷新
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * One-based page number shared by refresh, load-more and the error rollback.
     */
    private int page = 1;
    /**
     * Sent as "size" on every request.
     */
    private int pageSize = 10;
    /**
     * Read from the "id" extra and sent as the "id" request parameter.
     */
    private String packetId;  //活动ID

    private RedGoodsAdapter adapter;
    /**
     * The one list behind the adapter: page 1 clears it, later pages append, and item clicks index
     * into it.
     */
    private List<RedGoodsListEntity.DataBean.ListBean> list = new ArrayList<>();


    /**
     * The key "id" must match the one read in initViews.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, RedGoodsListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initViews();
        // The first load goes through refresh, so it starts at page 1.
        refresh();

    }

    //初始化控件
    private void initViews() {

        //获取上一个页面参数活动ID
        packetId = getIntent().getStringExtra("id");

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {  //下拉刷新
            @Override
            public void onRefresh() {
                refresh();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("红包活动页");
        backView.setOnClickListener(RedGoodsListActivity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedGoodsAdapter(this, R.layout.item_index2_all, null);
        recyclerView.setAdapter(adapter);

        //给BaseQuickAdapter设置上拉加载监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay runs the request on a later turn of the main loop, after the
                // adapter's load-more callback returns.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so onError must roll it back if
                        // the request fails.
                        page++;
                        loadPage(page);
                    }
                }, 0);
            }
        }, recyclerView);


        //Item跳转
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_index_2: //Item跳转
                        //商品详情页面P2
                        ServiceDetailsActivity.start(RedGoodsListActivity.this, list.get(position).getId(),
                                list.get(position).getGoodsOneClass());
                        break;
                }
            }
        });


        //自定义无数据展示内容
        View emptyMessageView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ImageView imgView = emptyMessageView.findViewById(R.id.img_msg);
        TextView msgView = emptyMessageView.findViewById(R.id.tv_msg);
        imgView.setImageResource(R.mipmap.icon_no_demand);
        msgView.setText("没有数据");
        // Shown when the adapter holds no items, such as when page 1 comes back empty.
        adapter.setEmptyView(emptyMessageView);


    }


    private void refresh() {
        // Reset so the next load-more after a refresh asks for page 2.
        page = 1;
        loadPage(page);
    }


    /**
     * pageNum is fixed for this request and compared with the current page in the callbacks.
     */
    private void loadPage(final int pageNum) {
        RequestParams params = new RequestParams("https://www.shop.example/discount/getGoodsByDiscout");
        params.addParameter("id", packetId);
        params.addParameter("page", pageNum);
        params.addParameter("size", pageSize);

        LogUtil.log("红包使用列表上下拉接口:https://www.shop.example/discount/getGoodsByDiscout?id=" + packetId + "&page=" + pageNum + "&size=" + pageSize);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                handleResponse(result);

            }


            public void handleResponse(String result) {

                LogUtil.log("红包列表Data:" + result);
                try {
                    JSONObject object = new JSONObject(result);

                    if (object.getString("code").equals("200")) {

                        RedGoodsListEntity entity = new Gson().fromJson(result, RedGoodsListEntity.class);
                        RedGoodsListEntity.DataBean data = entity.getData();
                        List<RedGoodsListEntity.DataBean.ListBean> mList = data.getList();
                        // For example, page 1 with 10 items leaves 10 in the list, page 2 with 10
                        // more leaves 20, and an empty page 3 ends load-more. A page shorter than
                        // pageSize still allows one more request.
                        if (mList.size() > 0) {
                            // A refresh with results replaces the old items instead of adding to
                            // them.
                            if (pageNum == 1) {
                                list.clear();
                            }
                            list.addAll(mList);
                            adapter.setNewData(list);

                            // Lets the next scroll to the end trigger another load.
                            adapter.loadMoreComplete();
                        } else {
                            // An empty page 1 clears stale items so the empty view appears.
                            if (pageNum == 1) {
                                list.clear();
                                adapter.setNewData(list);
                            }
                            adapter.loadMoreEnd(false);
                        }

                    } else {
                        //返回参数错误
                        ToastUtils.showShortImmediately(object.getString("message"));
                        // A non-200 code also stops further load-more requests.
                        adapter.loadMoreEnd(false);
                    }

                } catch (Exception e) {
                    LogUtil.log("首页错误信息:" + e.toString());
                    // Parse failures also end load-more so the footer does not keep spinning.
                    adapter.loadMoreEnd(false);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only when no newer page was requested and it is above 1; a failed
                // page 3 returns page to 2, so the next load-more asks for 3 again.
                if (page == pageNum && page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
                ToastUtils.showShortImmediately("网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only page 1 requests (the first load or a refresh) hide the spinner; this runs
                // after success and after failure.
                if (pageNum == 1) {
                    hideRefreshing();
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }


    /**
     * Posted to the layout so the spinner state changes on its message queue, after pending layout
     * work.
     */
    public void showRefreshing() {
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
