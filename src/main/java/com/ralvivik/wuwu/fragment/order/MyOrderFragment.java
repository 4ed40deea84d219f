/*
 * Shows a paged, pull-to-refresh list of the signed-in user's orders for one order status, and
 * lets each row open its details, pay, confirm completion, cancel or leave a comment. The status
 * arrives through fragment arguments and is sent with the user id, page number and page size to
 * the order-list endpoint. Parsed orders accumulate in orderInfoList, which the adapter displays
 * and which the click handlers index by row position. Pull-to-refresh, a successful cancel and a
 * "refresh_order" event all reload from page one, while scrolling to the end fetches the next
 * page. Confirming completion posts that event, so registered instances of this fragment reload.
 */
package com.ralvivik.wuwu.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.ralvivik.wuwu.activity.goods.OrderDetailsActivity;
import com.ralvivik.wuwu.activity.goods.PayAgainActivity;
import com.ralvivik.wuwu.activity.goods.ServiceCommentActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.OrderAdapter;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.OrderInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_order_all)
@SuppressLint("ValidFragment")
public class MyOrderFragment extends BaseFragment {

    /**
     * Status filter sent with every list request; it starts empty and onCreate replaces it with
     * the value stored in the arguments.
     */
    private String orderStatus = "";
    @ViewInject(R.id.orderAllRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private OrderAdapter adapter;
    /**
     * Holds every order loaded so far across pages, in server order. Positions given to the click
     * listeners are used as indexes into it, so it has to match the rows on screen.
     */
    private List<OrderInfo> orderInfoList;
    /**
     * One-based number of the last page requested: initData resets it to 1, load-more raises it,
     * and a failed load-more request steps it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    public MyOrderFragment() {
    }

    /**
     * Also stores the status in the arguments Bundle, because the framework restores arguments
     * when it recreates the fragment with the no-argument constructor.
     */
    public MyOrderFragment(String orderStatus) {
        this.orderStatus = orderStatus;
        Bundle args = new Bundle();
        args.putString("orderStatus", orderStatus);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments makes the restored Bundle value win over whatever the
        // constructor set.
        orderStatus = getArguments().getString("orderStatus");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // recyclerView and swipeRefreshLayout are usable only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first, since the request callbacks started by initData use the
        // adapter and orderInfoList it creates.
        initView();
        initData();
    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        // The guard keeps a recreated view of the same instance from registering twice; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        orderInfoList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // The adapter starts with no data; handleOrderData later hands it orderInfoList.
        adapter = new OrderAdapter(getContext(), R.layout.item_order, null);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped order's fields into extras for the details screen; the stage
                // payment info is cast to Parcelable so the Parcelable overload of putExtra is
                // chosen.
                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                intent.putExtra("orderId", orderInfoList.get(position).getOrderId());
                intent.putExtra("whereToType", 3);
                intent.putExtra("serviceID", orderInfoList.get(position).getGoodDetail().getId());
                intent.putExtra("pic1", orderInfoList.get(position).getPic());
                intent.putExtra("goodsName", orderInfoList.get(position).getGoodsName());
                intent.putExtra("enterName", orderInfoList.get(position).getEnterName());
                intent.putExtra("payFund", orderInfoList.get(position).getPayFund());
                intent.putExtra("goodsPrice", orderInfoList.get(position).getGoodDetail().getGoodsPrice());
                intent.putExtra("nodeId", orderInfoList.get(position).getCurrentNeedPayStage().getNodeId());
                intent.putExtra("stagePaymentInfo", (Parcelable) orderInfoList.get(position).getStagePaymentInfo());
                startActivity(intent);

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the tapped child view; ids not listed here are ignored.
                switch (view.getId()) {
                    case R.id.btn_pay_ok://完成支付
                        // Confirming completion calls the finish endpoint first; the comment
                        // screen opens only after the server answers with code 200.
                        payOK(orderInfoList.get(position).getOrderId(), orderInfoList.get(position).getGoodDetail().getId(),
                                orderInfoList.get(position).getPic(), orderInfoList.get(position).getGoodsName(),
                                orderInfoList.get(position).getGoodDetail().getGoodsPrice(), orderInfoList.get(position).getEnterName());

                        break;
                    case R.id.btn_cancel://取消订单
                        cancelOrder(orderInfoList.get(position).getOrderId());
                        break;
                    case R.id.btn_pay://付款
                        OrderInfo order = orderInfoList.get(position);
                        // Starts a payment for the stage still to be paid, passing its node id
                        // together with the product's price, pay strategy and strategy binding,
                        // plus the whole order.
                        PayAgainActivity.startPayAgain(getContext(), order.getOrderId(), order.getCurrentNeedPayStage().getNodeId(),
                                order.getGoodsName(), order.getGoodDetail().getGoodsPrice(), order.getEnterName(),
                                order.getGoodDetail().getPayStrategy(), order.getGoodDetail().getStrategyBind(), order);

                        break;
                    case R.id.btn_pay_again://再次购买
                        OrderInfo stageOrder = orderInfoList.get(position);
                        // Unlike btn_pay, this uses the order id held by the current pay stage
                        // rather than the order's own id.
                        PayAgainActivity.startStagePay(getContext(), stageOrder.getCurrentNeedPayStage().getOrderId(),
                                stageOrder.getCurrentNeedPayStage().getNodeId(), stageOrder.getGoodsName(),
                                stageOrder.getGoodDetail().getGoodsPrice(), stageOrder.getEnterName(), stageOrder.getStagePaymentInfo());

                        break;
                    case R.id.btn_comment://评论
                        Intent intent = new Intent(getContext(), ServiceCommentActivity.class);
                        intent.putExtra("goodsId", orderInfoList.get(position).getGoodDetail().getId());
                        intent.putExtra("orderId", orderInfoList.get(position).getOrderId());
                        intent.putExtra("pic1", orderInfoList.get(position).getPic());
                        intent.putExtra("goodsName", orderInfoList.get(position).getGoodsName());
                        intent.putExtra("goodsPrice", orderInfoList.get(position).getGoodDetail().getGoodsPrice());
                        intent.putExtra("enterName", orderInfoList.get(position).getEnterName());
                        startActivity(intent);

                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with no delay moves the request to a later turn of the main thread's
                // message queue instead of running it inside the adapter's load-more callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is raised before the request, so the callback is tied to the
                        // new page; onError lowers it again if that page fails.
                        pageNum++;
                        getOrderData(pageNum);
                    }
                }, 0);
            }
        }, recyclerView);

        // View the adapter shows while its data list is empty.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_msg);
        TextView tv = (TextView) view.findViewById(R.id.tv_msg);
        img.setImageResource(R.mipmap.icon_no_demand);
        tv.setText("没有数据");
        adapter.setEmptyView(view);
    }

    private void initData() {
        // Restarting at page one makes handleOrderData clear the list when the answer arrives, so
        // the old rows stay on screen until then.
        pageNum = 1;
        getOrderData(pageNum);
    }

    /**
     * 获取订单数据
     */
    private void getOrderData(final int page) {
        RequestParams params = new RequestParams("http://app.example:8080/app/order/myOrder");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderStatus", orderStatus);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);
        // page is captured as final, so each callback knows which page it answers even after
        // pageNum has moved on.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleOrderData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only a load-more page that is still the latest request: if page 3
                // fails while pageNum is 3, pageNum becomes 2 and the next scroll asks for page 3
                // again. A failed page 1 leaves pageNum at 1.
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
                // Only the first page uses the pull-to-refresh spinner, so only it turns the
                // spinner off; onFinished runs after both success and error.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void handleOrderData(String result) {
                LogUtil.log("allrejson:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any code other than 200 shows the server's message and goes through onError,
                    // so a rejected load-more page is rolled back the same way as a network
                    // failure.
                    if (object.getInt("code") == 200) {
                        if (page == 1) {
                            // Clearing and handing over the list on page one removes the old rows
                            // even when the new data array is empty.
                            orderInfoList.clear();
                            adapter.setNewData(orderInfoList);
                        }
                        JSONArray jsonArray = object.getJSONArray("data");
                        // An empty data array is read as the end of the list and stops further
                        // load-more calls. With pageSize 10, a page of 4 orders still ends in
                        // loadMoreComplete, so one more request is made, returns nothing and ends
                        // loading.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                orderInfoList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), OrderInfo.class));
                            }
                            adapter.setNewData(orderInfoList);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                        onError(null, false);
                    }
                } catch (JSONException e) {
                    // Unparsable JSON also ends loading, and unlike a non-200 code it does not
                    // roll pageNum back.
                    adapter.loadMoreEnd();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开顶部刷新动画
     */
    public void openTopLoding() {
        // Posting lets callers use this before the view is attached or from another thread; the
        // change itself runs on the UI thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Called from onFinished of a page-one request to stop the spinner started by a pull or by
     * openTopLoding.
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the stored user id as buyerId; a network failure is ignored without any message to the
     * user.
     */
    private void cancelOrder(String orderId) {
        RequestParams params = new RequestParams("http://app.example:8080/app/order/cancelOrder");
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleCancelResult(result);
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

            public void handleCancelResult(String result) {
                LogUtil.log("cancelOrder:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        // On success the list reloads from page one so the cancelled order shows
                        // its new state.
                        initData();
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Only the "refresh_order" message reloads; other messages are ignored. ThreadMode.MAIN
        // delivers on the main thread, so the adapter can be touched here.
        if (event.getMessage().equals("refresh_order")) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus holds no reference to this fragment
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The order's fields are passed in as finals rather than read from the list, because the list
     * may be reloaded before the server answers.
     */
    private void payOK(final String orderId, final String goodsId, final String pic, final String goodsName,
                       final String goodsPrice, final String enterName) {
        RequestParams params = new RequestParams("http://app.example:8080/app/order/finishOrder");
        params.addParameter("buyerId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("orderId", orderId);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handlePayResult(result);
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

            public void handlePayResult(String result) {
                LogUtil.log("jxzrejson:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("code") == 200) {
                        Intent intent = new Intent(getContext(), ServiceCommentActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("pic1", pic);
                        intent.putExtra("goodsName", goodsName);
                        intent.putExtra("goodsPrice", goodsPrice);
                        intent.putExtra("enterName", enterName);
                        startActivity(intent);
                        // Posted after opening the comment screen; this fragment is a subscriber
                        // too, so it also reloads from page one.
                        EventBus.getDefault().post(new MessageEvent("refresh_order"));
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

}
