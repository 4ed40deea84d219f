/*
 * Shows the message-center entry page, which has two rows: the latest server notice summary and a
 * built-in assistant entry. Both the first load and pull-to-refresh go through initData to
 * getMsgData. getMsgData posts the user id and, on success, rebuilds msgList as the server item
 * followed by a locally made assistant item. Tapping the assistant row opens an IM chat through
 * goSevicePage; tapping the other row opens MessageCenterListActivity.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.MSGUnreadAdapter;
import com.ralvivik.wuwu.entity.MSGUnreadInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息中心未读数
 */

@ContentView(R.layout.activity_message_center)
public class MessageCenterUnreadActivity extends BaseActivity {
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.msgRecyclerView)
    private RecyclerView msgRecyclerView;
    private MSGUnreadAdapter adapter;
    private SwipeRefreshLayout.OnRefreshListener listener;

    /**
     * Only initData sets this, and always to 1, so every successful load clears and rebuilds
     * msgList.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Holds two rows after each successful load: index 0 from the server, index 1 the assistant.
     */
    private List<MSGUnreadInfo> msgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏相关
        StatusBarUtil.setStatusBarColor(MessageCenterUnreadActivity.this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        TextView tvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvActivityTitle.setText("消息中心");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        msgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        msgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MSGUnreadAdapter(this, R.layout.item_msg_main, null);//不显示数据
        msgRecyclerView.setAdapter(adapter);

        //列表条目点击相关
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The iswuwuService flag, set only on the locally built row, chooses chat over the
                // notice list.
                if (msgList.get(position).isIswuwuService()) {
                    goSevicePage();
                } else {
                    startActivity(new Intent(MessageCenterUnreadActivity.this, MessageCenterListActivity.class));
                }
            }
        });
    }

    public void initData() {
        pageNum = 1;
        getMsgData(pageNum);
    }

    /**
     * The request sends only userId; pageNum only controls clearing the list and closing the
     * spinner.
     */
    public void getMsgData(final int pageNum) {
        RequestParams params = new RequestParams("http://api.service.example:8080/app/notices/latestNotice");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("-----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Errors show no message; the spinner is still closed in onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                if (pageNum == 1)
                    closeTopLoding();
            }

            public void handleResponse(String result) {
                LogUtil.info("--rejson:" + result);
                JSONObject reJson = null;
                try {
                    reJson = new JSONObject(result);
                    if (reJson.getInt("code") == 200) {
                        // Here "data" is one object, not an array, so exactly one server row is
                        // added.
                        JSONObject object = reJson.getJSONObject("data");
                        if (pageNum == 1) {
                            msgList.clear();
                        }
                        MSGUnreadInfo msgInfo = GsonUtils.getGson().fromJson(object.toString(), MSGUnreadInfo.class);
                        msgList.add(msgInfo);
                        // The assistant row is built locally after every successful load, so it
                        // always comes after the server row.
                        MSGUnreadInfo serviceInfo = new MSGUnreadInfo();
                        serviceInfo.setIswuwuService(true);
                        serviceInfo.setNotificationName("务务小助手");
                        serviceInfo.setNotificationDesc("务务官方小助手，很高兴为您服务！");
                        msgList.add(serviceInfo);
                        adapter.setNewData(msgList);
                    } else {
                        ToastUtils.showShortImmediately(reJson.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the customer-service account, or the group-admin account if that is empty. For example,
     * an empty customer account and admin "x" open a chat with "x". Nothing happens if both
     * accounts are empty or the stored user id is empty.
     */
    public void goSevicePage() {
        String customeraccount = UserInfoStore.getCustomerServiceAccount(MessageCenterUnreadActivity.this);
        String groupAdminAccount = UserInfoStore.getGroupAdminAccount(MessageCenterUnreadActivity.this);
        LogUtil.log("---serviceAccount--" + customeraccount + "--groupAdminAccount--" + groupAdminAccount);
        if (!TextUtils.isEmpty(customeraccount) || !TextUtils.isEmpty(groupAdminAccount)) {
            EServiceContact contact = new EServiceContact(!TextUtils.isEmpty(customeraccount) ? customeraccount : groupAdminAccount);
            if (!TextUtils.isEmpty(UserInfoStore.getBcUserId(MessageCenterUnreadActivity.this))) {
                // The IM kit is fetched by the stored user id and the app key string, then builds
                // the chat screen intent for the contact.
                YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(UserInfoStore.getBcUserId(MessageCenterUnreadActivity.this), "YOUR_APP_KEY");
                Intent intent = mIMKit.getChattingActivityIntent(contact);
                startActivity(intent);
            }
        }
    }

    /**
     * Posted to the view's queue so the spinner change runs on the UI thread.
     */
    public void openTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Called from onFinished after first-page loads.
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
