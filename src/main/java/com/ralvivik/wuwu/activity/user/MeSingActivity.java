/*
 * Shows the signed-in user's contract list in a paged RecyclerView with pull-to-refresh, and sends
 * each row to a follow-up screen. refreshData resets the page counter and calls loadContracts,
 * which posts the user id, page and size. Its response handler replaces or appends rows in
 * dataList; the adapter shows that list, and the click handlers index into it. Row taps switch on
 * the row's status string. Child-view taps dial the provider, fetch contract details, open the
 * welfare card, start web signing, or confirm a cancellation through a dialog. An EventBus message
 * reloads the list from page 1, so registering in initView is paired with unregistering in
 * onDestroy.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.livecard.LiveCardActivity;
import com.ralvivik.wuwu.activity.sing.LeaseContractActivity;
import com.ralvivik.wuwu.activity.sing.SingCanleActivity;
import com.ralvivik.wuwu.activity.sing.SingConfirmActivity;
import com.ralvivik.wuwu.activity.sing.SingFailActivity;
import com.ralvivik.wuwu.activity.sing.SingLandlordActivity;
import com.ralvivik.wuwu.activity.sing.SingMeDetailsActivity;
import com.ralvivik.wuwu.activity.sing.WebSingActivity;
import com.ralvivik.wuwu.adapter.SingListAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.MeSingEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.SingConfirmEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的签约
 * */
@ContentView(R.layout.activity_user_sing)
public class MeSingActivity extends BaseActivity {

    @ViewInject(R.id.view_back)
    LinearLayout backView;

    @ViewInject(R.id.tv_activity_title)
    TextView titleView;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @ViewInject(R.id.singRecyclerView)
    private RecyclerView recyclerView;

    /**
     * Fed rows and load-more state by the list response handler, and supplies the click callbacks.
     */
    private SingListAdapter adapter;

    /**
     * Holds the cancel dialog now on screen; the button listeners are built before it exists and
     * read this field to dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Last parsed list response, replaced by each successful page.
     */
    private MeSingEntity entity;

    /**
     * Rows from every page loaded since the last refresh, in server order; click positions index
     * straight into this list, so it must match what the adapter shows.
     */
    private List<MeSingEntity.DataBean> dataList = new ArrayList<>();

    /**
     * Page of the latest request: refreshData sets it to 1 and the load-more listener increases it
     * before each further request.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent as the size parameter.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must run before initView and initRecyclerView, because both use the annotated
        // view fields, which are null until then.
        x.view().inject(this);
        initView();
        initRecyclerView();
        // The first load runs without the spinner being shown; onFinished still hides it because
        // this is page 1.
        refreshData();
    }

    private void initView(){
        // Registered here and unregistered in onDestroy, so messages reach eventBus only while the
        // screen exists.
        EventBus.getDefault().register(this);
        backView.setVisibility(View.VISIBLE);
        titleView.setText("我的签约");
        //返回
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

    }

    private void initRecyclerView(){
        //下拉刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A pull gesture reloads from page 1, replacing the shown rows.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityTracker.getAppContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; rows arrive through setNewData once a page loads.
        adapter = new SingListAdapter(MeSingActivity.this, R.layout.item_me_sing, null);
        recyclerView.setAdapter(adapter);

        //上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay runs the request on a later pass of the main loop
                // instead of inside the adapter's callback; the field is increased first so the
                // next page is requested.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadContracts(page);
                    }
                }, 0);
            }
        }, recyclerView);

        //item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Each status string opens its own screen with the row's goods and contract
                // fields; statuses 4 and 5 share one screen and pass the status as a number, and
                // any other status does nothing.
                switch (dataList.get(position).getStatus()){
                    case  "1":
                        // Only this status also passes the contract code.
                        SingLandlordActivity.start(MeSingActivity.this,
                                dataList.get(position).getGoodsId(),
                                dataList.get(position).getGoodsThumbnail(),
                                dataList.get(position).getGoodsName(),
                                dataList.get(position).getFacilitatorPhone(),
                                dataList.get(position).getContractSignId(),
                                dataList.get(position).getContractCode()
                        );
                        break;
                    case  "2":
                        SingConfirmActivity.start(MeSingActivity.this,
                                dataList.get(position).getGoodsId(),
                                dataList.get(position).getGoodsThumbnail(),
                                dataList.get(position).getGoodsName(),
                                dataList.get(position).getFacilitatorPhone(),
                                dataList.get(position).getContractSignId()
                        );
                        break;
                    case  "3":
                        SingMeDetailsActivity.open(MeSingActivity.this,
                                dataList.get(position).getGoodsId(),
                                dataList.get(position).getGoodsThumbnail(),
                                dataList.get(position).getGoodsName(),
                                dataList.get(position).getFacilitatorPhone(),
                                dataList.get(position).getContractSignId()
                        );
                        break;
                    case  "4":
                        SingFailActivity.start(MeSingActivity.this,
                                dataList.get(position).getGoodsId(),
                                dataList.get(position).getGoodsThumbnail(),
                                dataList.get(position).getGoodsName(),
                                dataList.get(position).getFacilitatorPhone(),
                                4,
                                dataList.get(position).getContractSignId()
                        );
                        break;

                    case  "5":
                        SingFailActivity.start(MeSingActivity.this,
                                dataList.get(position).getGoodsId(),
                                dataList.get(position).getGoodsThumbnail(),
                                dataList.get(position).getGoodsName(),
                                dataList.get(position).getFacilitatorPhone(),
                                5,
                                dataList.get(position).getContractSignId()
                        );
                        break;
                }

            }
        });

        //子view点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case  R.id.rl_sing_apply_goods_phone:
                        //联系商家
                        String facilitatorPhone = dataList.get(position).getFacilitatorPhone();
                        if (!TextUtils.isEmpty(facilitatorPhone)){
                            // ACTION_DIAL opens the dialer with the number filled in and needs no
                            // call permission; an empty or null phone skips it.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + facilitatorPhone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                        break;
                    case R.id.btn_item_me_sing_details:
                        //查看合同
                        String contractSignId = dataList.get(position).getContractSignId();
                        // The lease screen opens only from the response handler, after the
                        // contract is fetched.
                        loadContractDetail(contractSignId);
                        break;
                    case R.id.btn_item_me_sing_welfare:
                        //生活福利卡
                        LiveCardActivity.start(MeSingActivity.this);
                        break;
                    // The cancel request is sent only if the user confirms in the dialog.
                    case R.id.btn_item_me_sing_canle:
                        //取消签约
                        showCancelDialog(
                                dataList.get(position).getGoodsId(),
                                dataList.get(position).getGoodsThumbnail(),
                                dataList.get(position).getGoodsName(),
                                dataList.get(position).getFacilitatorPhone(),
                                dataList.get(position).getContractCode(),
                                dataList.get(position).getContractSignId());
                        break;
                    case R.id.btn_item_me_sing_ok:
                        //去签约
                        String link = dataList.get(position).getRenterSignUrl();
                        // The row's signing URL goes to the web screen as the link extra.
                        Intent intent = new Intent(MeSingActivity.this, WebSingActivity.class);
                        intent.putExtra("link", link);
                        startActivity(intent);
                        break;

                }

            }
        });

        //若无数据,显示缺省页面
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        // The adapter shows this view whenever it has no rows, such as after an empty first page.
        ImageView image = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
        image.setImageResource(R.mipmap.icon_no_demand);
        tvMsg.setText("没有签约");
        adapter.setEmptyView(emptyView);
    }

    /****************************************查看合同*****************************************************/

    private void loadContractDetail(String signId){
        // Hidden in onFinished, which runs after success, error or cancel alike; error and cancel
        // show nothing else.
        showLoadingDialog(true);
        RequestParams params = new RequestParams("https://www.rental.example/app/community/rent/getContractMessage");
        //合同签约ID
        params.addParameter("contractSignId", signId);
        LogUtil.log("查看合同接口:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleContractDetail(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();//取消加载动画
            }
        });
    }

    private void handleContractDetail(String result) {
        LogUtil.log("查询合同详情--result:" + result);
        try {
            // A missing code or message key throws JSONException, which falls to the catch below
            // and shows the generic failure toast.
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if (code.equals("200")) {
                // The whole response is parsed again into an entity; the lease screen opens only
                // when both contract information and the signature record are present, otherwise
                // nothing happens.
                SingConfirmEntity entity = new Gson().fromJson(result, SingConfirmEntity.class);
                if (entity != null){
                    SingConfirmEntity.ContractInformationBean contractInformation = entity.getContractInformation();
                    SingConfirmEntity.ContractSignBean contractSign = entity.getContractSign();
                    if (contractInformation != null && contractSign != null){
                        LeaseContractActivity.start(MeSingActivity.this,
                                contractSign.getContractCode(),
                                contractSign.getContractUrl());
                    }
                }

            } else {
                // Any code other than 200 shows the server's message.
                ToastUtils.showShortImmediately(json.getString("message"));
            }
        } catch (Exception e) {
            ToastUtils.showShortImmediately("合同详情请求失败!请稍后重试");
            LogUtil.log("错误:" + e.toString());
        }
    }

    /****************************************取消签约弹窗***************************************************/

    private void showCancelDialog(final String goodsId, final String goodsThumbnail, final String goodsName, final String facilitatorPhone, final String contractNo, final String contractSignId){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View alertView = LayoutInflater.from(this).inflate(R.layout.alt_live_card_photo, null);
        TextView tvMsg = (TextView) alertView.findViewById(R.id.tv_alt_live_card_photo);//提示语
        TextView tvCanle = (TextView) alertView.findViewById(R.id.tv_alt_live_card_photo_canle);
        TextView tvOk = (TextView) alertView.findViewById(R.id.tv_alt_live_card_photo_ok);


        // The grey left button, labelled as cancelling, closes the dialog and submits the
        // cancellation; the right button only closes it.
        tvMsg.setText("一旦脱离平台交易，平台将无法保证您的交易安全!");
        tvCanle.setText("取消签约");
        tvCanle.setTextColor(Color.parseColor("#cccccc"));
        tvCanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();//取消弹窗
                //向后台提交取消
                cancelContract(goodsId, goodsThumbnail, goodsName, facilitatorPhone, contractNo, contractSignId);
            }
        });


        tvOk.setText("继续签约");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();//取消弹窗
            }
        });

        builder.setView(alertView);
        // show() returns the dialog that the button listeners dismiss; the buttons can only be
        // tapped after this assignment.
        dialog = builder.show();
        // Only outside touches are blocked; the back key can still close the dialog.
        dialog.setCanceledOnTouchOutside(false);//触摸外部不能取消
    }

    /**
     * 取消签约
     */
    private void cancelContract(final String goodsId, final String goodsThumbnail, final String goodsName, final String facilitatorPhone, final String contractNo, final String contractSignId) {
        showLoadingDialog(true);
        // Only the contract code goes to the server; the other arguments are passed through to the
        // result screen.
        HttpUtil.getInstance().cancelContract(contractNo, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // On success the cancellation screen opens with the row's fields; this list
                    // reloads only when eventBus receives refresh_sing_canle.
                    if ("200".equals(code)) {
                        //取消成功,跳转到取消签约页面

                        SingCanleActivity.start(MeSingActivity.this,
                                goodsId,
                                goodsThumbnail,
                                goodsName,
                                facilitatorPhone,
                                contractNo,
                                contractSignId);
                    } else {
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                }catch (Exception e){
                    ToastUtils.showShortImmediately("取消签约失败!");
                    LogUtil.log("报错:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    private void refreshData(){
        // With page at 1 the response handler clears dataList instead of appending.
        page = 1;
        loadContracts(page);
    }

    /**
     * The parameter page shadows the field, so the callbacks below see the page this request asked
     * for even if a refresh changes the field meanwhile.
     */
    private void loadContracts(final int page){
        RequestParams params = new RequestParams("https://www.rental.example/app/community/rent/myContracts");
        // The user id comes from the stored preference userID; for example, the third load-more
        // after a refresh sends page 4 with size 10.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("page", page);
        params.addParameter("size", pageSize);
        LogUtil.log("签约列表params:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleContractList(result);
            }

            private void handleContractList(String result) {
                try{
                    LogUtil.log("result:" + result);
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(result, MeSingEntity.class);
                        List<MeSingEntity.DataBean> data = entity.getData();
                        // An empty first page empties the list; an empty later page leaves the
                        // shown rows unchanged.
                        if (data.size() > 0){
                            // Example: page 1 with 10 rows replaces the list with those 10; page 2
                            // with 4 rows appends to 14 and completes load-more so scrolling can
                            // ask for page 3.
                            if (page == 1){
                                dataList.clear();
                            }
                            dataList.addAll(data);
                            adapter.setNewData(dataList);
                            adapter.loadMoreComplete();
                        } else {
                            if (page == 1){
                                dataList.clear();
                                adapter.setNewData(dataList);
                            }
                            // Marks the end, so the adapter stops asking for more pages.
                            adapter.loadMoreEnd();
                        }

                    } else if(code.equals("999")) {
                        // Code 999 also ends paging, without a message.
                        adapter.loadMoreEnd();
                    } else {
                        // Other codes show the server message and leave rows and paging state as
                        // they are.
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                }catch (Exception e){
                    // Parse failures are only logged; rows and paging state stay as they were.
                    LogUtil.log("错误:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error marks paging as ended.
                adapter.loadMoreEnd();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a first-page request hides the pull-to-refresh spinner, so a finished
                // load-more never touches it.
                if (page == 1){
                    hideRefreshing();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so refreshData and the adapter calls it leads to run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent){
        switch (messageEvent.getMessage()){
            // Only this message is handled, reloading from page 1; any other message is ignored.
            case "refresh_sing_canle":
                refreshData();
                break;
        }
    }


    /**
     * Posting queues the change on the layout's message queue, so it takes effect on the UI
     * thread.
     */
    public void showRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);

            }
        });
    }

    /**
     * Called when a first-page request finishes; the change is posted to the layout's queue as
     * well.
     */
    public void hideRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
