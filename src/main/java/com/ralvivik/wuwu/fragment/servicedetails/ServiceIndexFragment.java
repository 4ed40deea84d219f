/*
 * Front tab of a service-detail screen. It reads the product id, area and first-level class from
 * the host activity's intent, then loads product details and a comment summary with two
 * independent POST requests. The details response fills the banner, text fields, staged-payment
 * text, promise labels, favourite checkbox and detail-image list; the summary response replaces
 * the comment list. Pull-to-refresh re-runs both requests, and only the details request closes the
 * spinner. Clicking the favourite area sends the opposite of the checkbox state, and the checkbox
 * changes only when the server answers code 200.
 */
package com.ralvivik.wuwu.fragment.servicedetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.ImageShowAdapter;
import com.ralvivik.wuwu.adapter.ServiceCommentAdapter;
import com.ralvivik.wuwu.entity.ServiceCommentInfo;
import com.ralvivik.wuwu.entity.ServiceDetailsInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.donkingliang.labels.LabelsView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_serviceindex)
public class ServiceIndexFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.labels)
    private LabelsView labels;

    @ViewInject(R.id.commentRecyclerView)
    private RecyclerView commentRecyclerView;
    @ViewInject(R.id.detailsRecyclerView)
    private RecyclerView detailsRecyclerView;
    @ViewInject(R.id.recommendRecyclerView)
    private RecyclerView recommendRecyclerView;

    // 商品信息
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_subtitle)
    private TextView tv_subtitle;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_old_price)
    private TextView tv_old_price;
    @ViewInject(R.id.tv_serviceCycle)
    private TextView tv_serviceCycle;
    @ViewInject(R.id.tv_saleQuantity)
    private TextView tv_saleQuantity;
    @ViewInject(R.id.tv_serviceScore)
    private TextView tv_serviceScore;
    @ViewInject(R.id.tv_collectionTotal)
    private TextView tv_collectionTotal;
    @ViewInject(R.id.cb_collection)
    private CheckBox cb_collection;                    // 是否收藏商品
    @ViewInject(R.id.tv_strategy_info)
    private TextView tv_strategy_info;                  // 分期信息

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.view_collection)
    private LinearLayout view_collection;


    private SwipeRefreshLayout.OnRefreshListener listener;


    private ServiceCommentAdapter commentAdapter;
    private ImageShowAdapter imgAdapter;

    /**
     * Cleared and refilled on each successful summary response, then handed to commentAdapter as
     * its data.
     */
    List<ServiceCommentInfo> commentDataList = new ArrayList<>();
    /**
     * One entry per key of the pictureDetail JSON object, holding that key's value; refilled on
     * each details response.
     */
    private List<String> detailImgList = new ArrayList<>();


    private String serviceID;        // 商品ID

    /**
     * Read from the intent with a default of 0, and sent unchanged as request parameters.
     */
    private int area;
    private int goodsOneClass;    //  一级分类

    /**
     * Cast in initView; the cast fails if the fragment is attached to any other activity.
     */
    private ServiceDetails2Activity serviceDetails2Activity;







    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Here loadData only logs; the actual loading is started by initData from onViewCreated.
        isPrepared = true;
        loadData();

        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the requests need serviceID and the response handlers
        // use the adapters it creates.
        initView();
        initData();
    }

    private void initView(){
        serviceDetails2Activity = (ServiceDetails2Activity)getActivity();
        // The product is the one its details screen was opened for.
        serviceID = serviceDetails2Activity.getIntent().getStringExtra("serviceID");
        // Missing extras default to 0, and that 0 is what gets sent as area and goodsOneClass.
        area = serviceDetails2Activity.getIntent().getIntExtra("area", 0);
        goodsOneClass = serviceDetails2Activity.getIntent().getIntExtra("goodsOneClass", 0);

        view_collection.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends both requests again; the details request's onFinished hides the
                // spinner whether it succeeded or failed.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // With nested scrolling off, these lists do not pass drag gestures on as nested scrolls to
        // a scrolling parent.
        commentRecyclerView.setNestedScrollingEnabled(false);
        detailsRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setNestedScrollingEnabled(false);

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new ServiceCommentAdapter(getContext(),R.layout.item_service_comment,null);
        commentRecyclerView.setAdapter(commentAdapter);

        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        detailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imgAdapter = new ImageShowAdapter(getContext(),R.layout.item_img_show,null);
        detailsRecyclerView.setAdapter(imgAdapter);

        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The two requests run in parallel and neither waits for the other, so their responses can
     * arrive in either order.
     */
    public void initData(){

        getServiceInfoData();
        getServiceCommentData();

    }


    /**
     * 获取服务详情数据
     */
    public void getServiceInfoData(){
        LogUtil.log("id:"+this.serviceID + ",area:"+this.area+",goodsOneClass:"+this.goodsOneClass);
        RequestParams params = new RequestParams("http://api.service.example:8080/app/pmGoods/getGoodsDetails");
        // The user id is read from preferences under the key "userID"; the response's collection
        // flag then sets the favourite checkbox.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("id", serviceID);
        params.addParameter("area", area);
        params.addParameter("goodsOneClass", goodsOneClass);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseDetailResponse(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the pull spinner is hidden whenever this request
                // ends.
                closeTopLoding();
            }


            private void parseDetailResponse(String rejson){

                LogUtil.log("rejson:"+rejson);

                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");

                    // Code 200 fills the page. Code 404 shows a not-found toast and closes the
                    // host activity if the fragment is still attached. Any other code shows the
                    // server message.
                    if(code == 200){
                        JSONObject dataObject = jsonObject.getJSONObject("data");

                        //收藏标志(1:已收藏)
                        int collectionSign = dataObject.getInt("collection");
                        // Checked only when collection is 1; any other value unchecks it. onClick
                        // later reads this state to choose what to send.
                        cb_collection.setChecked(1 == collectionSign);

                        JSONObject goodsObject = dataObject.getJSONObject("goods");

                        ServiceDetailsInfo serviceDetailsInfo = GsonUtils.getGson().fromJson(goodsObject.toString(), ServiceDetailsInfo.class);

                        setData(serviceDetailsInfo);

                    }else if(code == 404){
                        ToastUtils.showShortImmediately("商品不存在");
                        if(getActivity() != null){
                            getActivity().finish();
                        }
                    }else{
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    // A parse failure leaves the screen as it was; onFinished still closes the
                    // spinner.
                    e.printStackTrace();
                }

            }
        });
    }



    /**
     * 获取服务详情评论数据
     */
    public void getServiceCommentData(){

        RequestParams params = new RequestParams("http://api.service.example:8080/app/pmGoods/comment/summary");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("goodsId", serviceID);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseCommentResponse(result);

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


            private void parseCommentResponse(String rejson){

                LogUtil.log("服务详情精选评论:"+rejson);

                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");

                    if(code == 200){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray commentArray = dataObject.getJSONArray("list");

                        // Cleared before the loop, so a refresh replaces the summary instead of
                        // appending duplicates.
                        commentDataList.clear();
                        for (int i = 0; i< commentArray.length(); i++) {
                            ServiceCommentInfo comment = GsonUtils.getGson().fromJson(commentArray.get(i).toString(), ServiceCommentInfo.class);
                            commentDataList.add(comment);
                        }

                        commentAdapter.setNewData(commentDataList);

                    }else{
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Fills every section from one ServiceDetailsInfo inside a single try. An exception stops all
     * the sections after it: for example, a malformed strategyBind string leaves the labels and
     * detail images unchanged.
     */
    public void setData(ServiceDetailsInfo serviceDetailsInfo){
        try {

            // 商品图片
            List<String> img = new ArrayList<>();
            // Only non-empty pic1 to pic5 go into the banner, kept in that order; if pic2 is empty
            // and the rest are set, the banner gets four images.
            if(!TextUtils.isEmpty(serviceDetailsInfo.getPic1())){
                img.add(serviceDetailsInfo.getPic1());
            }
            if(!TextUtils.isEmpty(serviceDetailsInfo.getPic2())){
                img.add(serviceDetailsInfo.getPic2());
            }
            if(!TextUtils.isEmpty(serviceDetailsInfo.getPic3())){
                img.add(serviceDetailsInfo.getPic3());
            }
            if(!TextUtils.isEmpty(serviceDetailsInfo.getPic4())){
                img.add(serviceDetailsInfo.getPic4());
            }
            if(!TextUtils.isEmpty(serviceDetailsInfo.getPic5())){
                img.add(serviceDetailsInfo.getPic5());
            }
            banner.setImages(img);
            banner.start();

            // 商品信息
            tv_title.setText(serviceDetailsInfo.getGoodsName());
            tv_subtitle.setText(serviceDetailsInfo.getGoodsViceName());
            tv_price.setText("￥"+serviceDetailsInfo.getGoodsPrice());
            tv_old_price.setText("原价："+serviceDetailsInfo.getGoodsOldPrice());
            tv_serviceCycle.setText("| 服务周期"+serviceDetailsInfo.getServiceCycle());
            // Concatenating with "" turns the value into a String before it is passed to setText.
            tv_saleQuantity.setText(""+serviceDetailsInfo.getSaleQuantity());
            tv_serviceScore.setText(""+serviceDetailsInfo.getServiceScore());
            tv_collectionTotal.setText(""+serviceDetailsInfo.getCollectionTotal());

            // 分期信息
            String strategy = "商品支持分阶段支付";

            LogUtil.log("分期支付信息:"+serviceDetailsInfo.getStrategyBind());
            // strategyBind is parsed as a JSON array; empty or null gives no stages. Only the
            // first three entries each add a line with their percent, so
            // [{"percent":"30"},{"percent":"70"}] adds two lines, 30% and 70%, and a fourth entry
            // would be ignored.
            JSONArray jsonArray = TextUtils.isEmpty(serviceDetailsInfo.getStrategyBind()) ? new JSONArray() : new JSONArray(serviceDetailsInfo.getStrategyBind());
            for(int i=0;i< jsonArray.length();i++){
                JSONObject dataObject = jsonArray.getJSONObject(i);
                if(i == 0){
                    strategy += "\n第一阶段支付商品总额的"+dataObject.getString("percent")+"%";
                }else if(i == 1){
                    strategy += "\n第二阶段支付商品总额的"+dataObject.getString("percent")+"%";
                }else if(i == 2){
                    strategy += "\n第三阶段支付商品总额的"+dataObject.getString("percent")+"%";
                }
            }
            tv_strategy_info.setText(strategy);

            // 服务承诺
            List<String> strs = TextUtils.isEmpty(serviceDetailsInfo.getServicePromise()) ? new ArrayList<String>() : Arrays.asList(serviceDetailsInfo.getServicePromise().split(","));
            // servicePromise is split on commas, so "a,b,c" becomes three labels; an empty value
            // gives no labels.
            labels.setLabels(strs);

            // 所有标签都设为必选
            List<Integer> compulsory = new ArrayList<>();
            // Every label index is marked compulsory; three labels give [0, 1, 2].
            for(int i = 0; i<strs.size(); i++){
                compulsory.add(i);
            }
            labels.setCompulsorys(compulsory);




            // 以下为照片详情数据
            detailImgList.clear();
            String detailJsonStr = serviceDetailsInfo.getPictureDetail();

            JSONObject detailJson = TextUtils.isEmpty(detailJsonStr) ? new JSONObject() : new JSONObject(detailJsonStr);

            // Values are appended in the order the keys iterator returns the names; each value is
            // read as a string.
            Iterator sIterator = detailJson.keys();
            while(sIterator.hasNext()){
                //获得key
                String key = String.valueOf(sIterator.next());
                //根据key获得value
                String value = detailJson.getString(key);

                detailImgList.add(value);
            }

            // The same list instance is passed on each refresh, after it has been cleared and
            // refilled above.
            imgAdapter.setNewData(detailImgList);

        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        // The hook does no loading here; details and comments come from initData.
        if (!isPrepared || !isVisable) return;
        LogUtil.log("----------ServiceIndexFragment-------");
    }


    public void openTopLoding(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding(){
        // Posted to the view's queue so the spinner state changes on the UI thread, even when the
        // caller is on another thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_collection:// 收藏
                // Checked means the product is already a favourite, so a click sends 0 to remove
                // it, and unchecked sends 1 to add it.
                if(cb_collection.isChecked()){
                    serviceCollection(0);
                }else{
                    serviceCollection(1);
                }
                break;

            default:
                break;
        }

    }


    /**
     *  商品收藏
     * @param isCollection
     *      0:不再收藏该商品  1:收藏该商品
     */
    private void serviceCollection(final int isCollection){
        LogUtil.log("isCollection:"+isCollection);

        RequestParams params = new RequestParams("http://api.service.example:8080/app/pmGoods/getGoodsCollection");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("goodsId", serviceID);
        params.addParameter("isCollection", isCollection);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseCollectionResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the checkbox keeps its previous state.
                ToastUtils.showShortImmediately("操作失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }


            private void parseCollectionResponse(String rejson){
                LogUtil.log("rejson:"+rejson);
                try {
                    JSONObject res = new JSONObject(rejson);
                    int code = res.getInt("code");
                    if(code == 200){

                        // Sets the checkbox to the requested state instead of toggling it, so
                        // applying the same response twice gives the same result.
                        if(isCollection == 0){
                            cb_collection.setChecked(false);
                        }else if(1 == isCollection){
                            cb_collection.setChecked(true);
                        }

                        ToastUtils.showShortImmediately(res.getString("message"));
                    }else{
                        // For any other code the checkbox is unchanged and only the server message
                        // is shown.
                        ToastUtils.showShortImmediately(res.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
