/*
 * Shows the service progress of one sub-order. The header is filled from the extras sent by the
 * details page. The sub-order id and the stored user id are then posted, and each entry of
 * data.subTicketList is parsed into an OrderNodeInfo and handed to the RecyclerView adapter, which
 * starts empty and receives the list only when the request returns code 200.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.OrderNodeAdapter;
import com.ralvivik.wuwu.entity.OrderNodeInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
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

@ContentView(R.layout.activity_order_node)
public class OrderNodeActivity extends BaseActivity {

    @ViewInject(R.id.nodeRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_node_name)
    private TextView tv_node_name;
    @ViewInject(R.id.tv_node_desc)
    private TextView tv_node_desc;
    @ViewInject(R.id.tv_node_time)
    private TextView tv_node_time;

    /**
     * The one list handed to the adapter; it is cleared and refilled on each successful response.
     */
    private List<OrderNodeInfo> nodeList;
    private OrderNodeAdapter adapter;
    /**
     * Read from the intent in initView and sent as the subOrderId parameter of the progress
     * request.
     */
    private String subOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which sets text on the injected views and configures the
        // RecyclerView.
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }

    /*
     * 初始化标题栏
     */
    private void initMyToolbar() {
        final TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        final LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_title.setText("订单详情");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        Intent intent = this.getIntent();
        subOrderId = intent.getStringExtra("subOrderId");
        String nodeName = intent.getStringExtra("nodeName");
        String nodeDesc = intent.getStringExtra("nodeDesc");
        String nodeTime = intent.getStringExtra("nodeTime");

        // A missing extra shows as the text null, because string concatenation turns null into
        // that word.
        tv_node_name.setText("" + nodeName);
        tv_node_desc.setText("" + nodeDesc);
        tv_node_time.setText(nodeTime + "  ");

        nodeList = new ArrayList<OrderNodeInfo>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created with no data, so rows appear only after setNewData in the response handler.
        adapter = new OrderNodeAdapter(this, R.layout.item_order_node, null);
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        getNodeData();
    }

    private void getNodeData() {
        String url = "http://api.example:8080/app/order/flowDetail";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("subOrderId", subOrderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                this.handleResponse(result);
            }

            // Network failures are ignored, leaving an empty list under the header.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

            public void handleResponse(String responseStr) {
                LogUtil.info("节点Data:" + responseStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // If subTicketList is missing, this throws before the list is cleared, so
                        // the catch leaves the previous contents in place.
                        JSONArray subTicketLists = data.getJSONArray("subTicketList");
                        nodeList.clear();
                        for (int i = 0; i < subTicketLists.length(); i++) {
                            // Each element is turned back into a JSON string and mapped by Gson; a
                            // JSONException partway through skips setNewData, so the adapter is
                            // not updated.
                            nodeList.add(GsonUtils.getGson().fromJson(subTicketLists.get(i).toString(), OrderNodeInfo.class));
                        }
                        adapter.setNewData(nodeList);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
