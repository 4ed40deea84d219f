/*
 * Shows the flow nodes of one sub-order. The sub-order id and the summary of the current node
 * (name, description, time) come from the launching intent. The id is posted with the stored user
 * id to the order flow endpoint, and the returned ticket list is parsed and shown in a vertical
 * list. The view setup in initNodeViews has to run before fetchData, because the response handler
 * fills the list and adapter that it creates.
 */
package com.ralvivik.wuwu.activity.goods;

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
    @ViewInject(R.id.tv_node_name)
    private TextView nodeNameView;
    @ViewInject(R.id.tv_node_desc)
    private TextView nodeDescView;
    @ViewInject(R.id.tv_node_time)
    private TextView nodeTimeView;
    @ViewInject(R.id.nodeRecyclerView)
    private RecyclerView nodeRecyclerView;

    private String subOrderId;

    private List<OrderNodeInfo> nodeList;
    private OrderNodeAdapter nodeAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field injection has to happen before the init methods below, which all use the injected
        // views.
        x.view().inject(this);

        // The three steps depend on their order: initNodeViews reads subOrderId and builds
        // nodeList and nodeAdapter, and the request in fetchData uses both.
        initTitleBar();
        initNodeViews();
        fetchData();
    }


    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout viewBack = (LinearLayout) findViewById(R.id.view_back);
        tvTitle.setText("订单详情");
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the intent extras and builds the empty list. Concatenating with "" turns each extra
     * into a String, so a missing extra is shown as the text null.
     */
    private void initNodeViews() {
        subOrderId = getIntent().getStringExtra("subOrderId");
        String nodeName = getIntent().getStringExtra("nodeName");
        String nodeDesc = getIntent().getStringExtra("nodeDesc");
        String nodeTime = getIntent().getStringExtra("nodeTime");
        nodeNameView.setText(nodeName + "");
        nodeDescView.setText(nodeDesc + "");
        nodeTimeView.setText(nodeTime + "  ");

        nodeList = new ArrayList<>();

        nodeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nodeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; rows only appear once handleResponse passes it nodeList
        // through setNewData.
        nodeAdapter = new OrderNodeAdapter(this, R.layout.item_order_node, null);
        nodeRecyclerView.setAdapter(nodeAdapter);
    }

    private void fetchData() {
        requestOrderNodes();
    }

    private void requestOrderNodes() {
        RequestParams params = new RequestParams("https://www.shop.example/app/order/flowDetail");
        // The user id is read from preferences under the key userID; the same key is used by the
        // payment screens.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("subOrderId", subOrderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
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

            // Acts only when code is 200. It then takes data.subTicketList, clears nodeList,
            // converts each array element back to a JSON string and parses it into an
            // OrderNodeInfo with Gson, and hands the refilled list to the adapter. Any other code
            // shows the server's message as a toast. If parsing throws JSONException, the list
            // keeps its previous contents.
            private void handleResponse(String response) {
                LogUtil.log("节点Data:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("subTicketList");
                        // Clearing before the loop stops a repeated response from adding a second
                        // copy of every node.
                        nodeList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OrderNodeInfo info = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), OrderNodeInfo.class);
                            nodeList.add(info);
                        }
                        nodeAdapter.setNewData(nodeList);
                    } else {
                        ToastUtils.showShortImmediately(OrderNodeActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
