/*
 * Shows one demand passed in through the launching intent and, below it, a two-column grid of
 * recommended services fetched from the server. onCreate injects the views, sets up the toolbar
 * and calls initView, which builds a header holding the demand fields, attaches it to the grid
 * adapter and calls setData. setData fills the header and starts the recommendation request. The
 * request callback parses the JSON reply into serviceListData and hands that same list to the
 * adapter, so grid clicks can index into it to open a service's details. The contact button opens
 * the phone dialer with the demand's contact number.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ServiceBaseAdapter;
import com.ralvivik.wuwu.entity.DemandEntity;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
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

@ContentView(R.layout.activity_demand_details)
public class DemandDetailsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by x.view().inject in onCreate and null before that call.
     */
    @ViewInject(R.id.ddRecyclerView)
    private RecyclerView mRecyclerView;

    private ServiceBaseAdapter adapter;

    private TextView tv_title, tv_time, tv_content, tv_type, tv_contacts, tv_contacts_phone;

    private DemandEntity demandEntity;

    /**
     * Paging values sent with the recommendation request; nothing in this class changes pageNum,
     * so it stays 1.
     */
    private int pageNum = 1, pageSize = 6;

    /**
     * Backing list for the grid: the same instance is passed to setNewData, so click positions are
     * read from it.
     */
    private List<ServiceEntity> serviceListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must run before initView, which uses mRecyclerView.
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    private void initMyToolbar() {
    	TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
    	LinearLayout view_back = (LinearLayout)findViewById(R.id.view_back);
    	tv_activity_title.setText("需求详情");
    	view_back.setVisibility(View.VISIBLE);
    	view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
    }

    private void initView() {
        serviceListData = new ArrayList<>();
        // Precondition: the launching intent carries a DemandEntity under "demandEntity"; without
        // it setData fails on the null entity.
        demandEntity = getIntent().getParcelableExtra("demandEntity");
        // Inflated with no parent and later added as the adapter header, so the demand fields
        // scroll together with the grid.
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.item_demand_details_headview, null);
        Button btn = (Button) mHeadView.findViewById(R.id.btn_contact);
        btn.setOnClickListener(this);
        tv_title = mHeadView.findViewById(R.id.tv_title);
        tv_time = mHeadView.findViewById(R.id.tv_time);
        tv_content = mHeadView.findViewById(R.id.tv_content);
        tv_type = mHeadView.findViewById(R.id.tv_type);
        tv_contacts = mHeadView.findViewById(R.id.tv_contacts);
        tv_contacts_phone = mHeadView.findViewById(R.id.tv_contacts_phone);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; items arrive later through setNewData in the request callback.
        adapter = new ServiceBaseAdapter(this, R.layout.item_main_service, null);
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(mHeadView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DemandDetailsActivity.this, ServiceDetails2Activity.class);
                // position is used as an index into serviceListData, which holds the items the
                // adapter shows.
                intent.putExtra("serviceID", serviceListData.get(position).getId());
                intent.putExtra("area", serviceListData.get(position).getArea());
                intent.putExtra("goodsOneClass", serviceListData.get(position).getGoodsOneClass());
                startActivity(intent);
            }
        });

        setData(demandEntity);
    }

    /**
     * Appending "" turns each value into text, so a null getter result is shown as "null". The
     * switch on the demand type throws NullPointerException if the type is null. The three known
     * types each get their own colour, and any other type is shown as it is, in the same colour as
     * the first case.
     */
    public void setData(DemandEntity demandEntity) {
        tv_title.setText(demandEntity.getDemand_name() + "");
        tv_time.setText(demandEntity.getPublishTime() + "");
        tv_content.setText(demandEntity.getDemand_content() + "");
        tv_contacts.setText("联系人：    " + demandEntity.getContact_name());
        tv_contacts_phone.setText("联系方式：" + demandEntity.getContact());
        switch (demandEntity.getDemand_type()) {
            case "家政服务":
                tv_type.setText("家政服务");
                tv_type.setTextColor(Color.parseColor("#1992fb"));
                break;
            case "维修服务":
                tv_type.setText("维修服务");
                tv_type.setTextColor(Color.parseColor("#f6638f"));
                break;
            case "建筑服务":
                tv_type.setText("建筑服务");
                tv_type.setTextColor(Color.parseColor("#4b5d8a"));
                break;
            default:
                tv_type.setText(demandEntity.getDemand_type() + "");
                tv_type.setTextColor(Color.parseColor("#1992fb"));
                break;
        }
        // The recommendation request is started only from here, once per setData call.
        getTuijianData();
    }

    //获取推荐
    private void getTuijianData() {
        // Posts page pageNum of size pageSize to the recommendation endpoint; errors are only
        // logged, and cancellation and completion do nothing.
        RequestParams params = new RequestParams("http://api.example:8080/app/pmGoods/getGoodsForMine");
        params.addParameter("currentPage", pageNum);
        params.addParameter("size", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String re) {
                parseServiceList(re);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("onError:" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Expects a JSON object with an int "code". On 200 it reads data.list; otherwise it
            // shows "message" as a toast. A missing key or a malformed body raises JSONException,
            // which is only printed. An empty list leaves the grid unchanged.
            public void parseServiceList(String re) {
                LogUtil.log("rejson:" + re);
                try {
                    JSONObject object = new JSONObject(re);
                    int mCode = object.getInt("code");
                    if (mCode == 200) {
                        JSONArray dataListA = object.getJSONObject("data").getJSONArray("list");
                        if (dataListA.length() > 0) {
                            // With pageNum at 1 the old items are dropped first, so a reply of 6
                            // items replaces the grid rather than growing it to 12; any other page
                            // number would append.
                            if (pageNum == 1) serviceListData.clear();
                            for (int i = 0; i < dataListA.length(); i++) {
                                ServiceEntity bannerBean = GsonUtils.getGson().fromJson(dataListA.get(i).toString(), ServiceEntity.class);
                                serviceListData.add(bannerBean);
                            }
                            // Each element is serialised back to a string and mapped by Gson onto
                            // ServiceEntity before being added.
                            adapter.setNewData(serviceListData);
                        }
                    } else {
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact:
                // A blank contact makes the button do nothing. ACTION_DIAL only opens the dialer
                // with the number filled in; it places no call.
                if (!StringUtils.isBlank(demandEntity.getContact())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + demandEntity.getContact());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }
}
