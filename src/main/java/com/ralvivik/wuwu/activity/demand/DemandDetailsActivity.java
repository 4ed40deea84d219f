/*
 * Shows one demand handed over by the caller in a header above a two-column grid of service items,
 * and lets the user dial the demand's contact. onCreate binds the views and sets up the title bar,
 * then initViews reads the DemandEntity extra, builds the header and the grid adapter, and calls
 * showDemand. showDemand fills the header and ends by calling loadServices. That POST request's
 * response is parsed into the services list, and item clicks index into the same list to open a
 * goods detail screen.
 */
package com.ralvivik.wuwu.activity.demand;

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
import com.ralvivik.wuwu.util.GoodsNavigator;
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
     * Bound by x.view().inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.ddRecyclerView)
    private RecyclerView demandRecyclerView;
    /**
     * Holds the header view added in initViews. Its rows are replaced from services on each
     * non-empty response.
     */
    private ServiceBaseAdapter serviceAdapter;
    /**
     * Set from the intent extra in initViews. onClick reads its contact later, so it must remain
     * set for the activity's lifetime.
     */
    private DemandEntity demand;
    /**
     * The list that setNewData receives and that item clicks index into, so the two stay in the
     * same order.
     */
    private List<ServiceEntity> services;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private TextView typeView;
    private TextView contactsView;
    private TextView contactsPhoneView;
    /**
     * Only assigned here, so every request asks for page 1 and every non-empty response replaces
     * the grid. pageSize asks for up to six items per request.
     */
    private int currentPage=1;
    private int pageSize=6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before initViews, which uses demandRecyclerView on its first line.
        x.view().inject(this);
        initTitleBar();
        initViews();
    }



    private void initTitleBar() {
        TextView titleText = ((TextView) findViewById(R.id.tv_activity_title));
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("需求详情");
        backLayout.setVisibility(View.VISIBLE);
        //返回
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        services = new ArrayList<>();
        // The key must match the one MyDemandActivity puts when it opens this screen.
        demand = getIntent().getParcelableExtra("demandEntity");
        // The header is inflated without a parent. Its text views are kept in fields so showDemand
        // can fill them, and its contact button is routed to this activity's onClick.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_demand_details_headview, null);
        Button contractButton=(Button) headView.findViewById(R.id.btn_contact);
        contractButton.setOnClickListener(this);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        timeView = (TextView) headView.findViewById(R.id.tv_time);
        contentView = (TextView) headView.findViewById(R.id.tv_content);
        typeView = (TextView) headView.findViewById(R.id.tv_type);
        contactsView=(TextView) headView.findViewById(R.id.tv_contacts);
        contactsPhoneView=(TextView) headView.findViewById(R.id.tv_contacts_phone);

        // Two columns. Because the header is added after setAdapter, it sits above the grid rows.
        demandRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        demandRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceAdapter = new ServiceBaseAdapter(this, R.layout.item_main_service, null);
        demandRecyclerView.setAdapter(serviceAdapter);
        serviceAdapter.addHeaderView(headView);
        serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into services, and the category and id
                // of that item choose the goods detail to open.
                GoodsNavigator.openGoodsDetail(DemandDetailsActivity.this,services.get(position).getGoodsOneClass(),services.get(position).getId());
            }
        });

        showDemand(demand);
    }

    /**
     * Prefixing with an empty string turns non-string getter values into text, and it shows a null
     * field as the text "null". Each of the three known type names gets its own colour. Any other
     * type shows its raw name in the same blue as the first case.
     */
    public void showDemand(DemandEntity demand){
        titleView.setText(""+demand.getDemand_name());
        timeView.setText(""+demand.getPublishTime());
        contentView.setText(""+demand.getDemand_content());
        contactsView.setText("联系人：    "+demand.getContact_name());
        contactsPhoneView.setText("联系方式："+demand.getContact());
        switch ((demand.getDemand_type())){
            case "家政服务":
                typeView.setText("家政服务");
                typeView.setTextColor(Color.parseColor("#1992fb"));
                break;
            case "维修服务":
                typeView.setText("维修服务");
                typeView.setTextColor(Color.parseColor("#f6638f"));
                break;
            case "建筑服务":
                typeView.setText("建筑服务");
                typeView.setTextColor(Color.parseColor("#4b5d8a"));
                break;
            default:
                typeView.setText(""+demand.getDemand_type());
                typeView.setTextColor(Color.parseColor("#1992fb"));
                break;
        }
        // The grid is requested only after the header is filled, and again on every call to
        // showDemand.
        loadServices();
    }

    private void loadServices(){
        // The request carries only the page and size parameters, so the grid does not depend on
        // which demand is shown.
        RequestParams requestParams=new RequestParams("https://www.service-platform.example/app/pmGoods/getGoodsForMine");
        requestParams.addParameter("currentPage",currentPage);
        requestParams.addParameter("size",pageSize);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String object) {
                handleResponse(object);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures are only logged, so the grid keeps whatever rows it already had.
                LogUtil.log("onError:"+throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String json){
                LogUtil.log("rejson:"+json);
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    int code=jsonObject.getInt("code");
                    // When the code is 200 but the list is empty, the grid is left unchanged. Any
                    // other code shows the server message. JSON errors are printed and then
                    // dropped.
                    if (code == 200) {
                        JSONArray list=jsonObject.getJSONObject("data").getJSONArray("list");
                        if(list.length()>0){
                            // Clearing first stops repeated loads from stacking rows. For example,
                            // with 4 rows shown, a page-1 response of 6 leaves 6 rows, not 10.
                            if(currentPage==1){
                                services.clear();
                            }
                            for(int i=0;i<list.length();i++){
                                // Each array element is turned back into a JSON string and parsed
                                // with the shared Gson instance into a ServiceEntity.
                                services.add(GsonUtils.getGson().fromJson(list.get(i).toString(),ServiceEntity.class));
                            }
                            serviceAdapter.setNewData(services);
                        }
                    } else {
                        ToastUtils.showShortImmediately(DemandDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_contact:
                // Nothing happens for a blank contact. ACTION_DIAL opens the dialer prefilled with
                // the tel: number, and the user must still place the call.
                if(!StringUtils.isBlank(demand.getContact())){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + demand.getContact());
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
        }
    }
}
