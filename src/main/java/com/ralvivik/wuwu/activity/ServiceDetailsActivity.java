/*
 * Shows one service's details: the service id, area and top class come from the launching intent
 * and are posted with the stored user id to a details endpoint. The reply fills a header view
 * (banner, title, prices, detail images) and a two-column "guess you like" grid below it. initView
 * builds that header and attaches it to the grid adapter, so it must run before initData's reply
 * arrives. The reply also sets contentService, which the buy button needs, and the collection
 * checkbox. Tapping the collection row posts a toggle request whose reply updates the checkbox,
 * and tapping a recommended item reopens this screen for that item or opens sign-in when no user
 * is logged in.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.ImageShowAdapter;
import com.ralvivik.wuwu.adapter.ServiceBaseAdapter;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.youth.banner.Banner;

import java.util.ArrayList;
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

/**
 * 功能：服务详情Activity
 */

@ContentView(R.layout.activity_service_details)
public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.sdRecyclerView)
    private RecyclerView sdRecyclerView;
    @ViewInject(R.id.view_collection)
    private LinearLayout view_collection;//收藏
    @ViewInject(R.id.cb_collection)
    private CheckBox cb_collection;//收藏
    @ViewInject(R.id.tv_goumai)
    private TextView tv_goumai;//购买

    private String serviceID;//服务ID
    /**
     * Read from the intent with a default of 0 and sent unchanged as request parameters.
     */
    private int area, goodsOneClass;

    /**
     * Stays null until a details reply with code 200 is parsed; the buy click checks it, so a tap
     * before then does nothing.
     */
    private ServiceEntity contentService;
    /**
     * The same list instance is handed to the grid adapter, and item clicks read from it by
     * position, so its contents must match the adapter's data.
     */
    private List<ServiceEntity> tuiJianList;//猜你喜欢列表
    private Banner banner;//顶部轮播图控件
    private ServiceBaseAdapter adapter;//猜你喜欢适配器

    /**
     * Inflated once with no parent and installed as the grid adapter's header, so the banner, text
     * fields and nested image list scroll above the recommended items.
     */
    private View headView;
    private TextView tv_title, tv_subtitle, tv_price, tv_old_price, tv_phone;
    private ImageShowAdapter imgAdapter;//底部图片展示适配器
    private RecyclerView detailsRecyclerView;//底部图片展示

    /**
     * Holds one image URL per value of the service's pictureDetail JSON object; it is cleared on
     * each setData call.
     */
    private List<String> detailImgList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection fills the @ViewInject fields, so it must precede initMyToolbar and initView,
        // which use them.
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }

    /**
     * Sets the shared toolbar title and shows the back row, routing its click to onBackPressed.
     */
    private void initMyToolbar() {
        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        tv_activity_title.setText("服务详情");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing extra gives a null serviceID and 0 for both ints, and these values are sent to
        // the server as they are.
        serviceID = intent.getStringExtra("serviceID");
        area = intent.getIntExtra("area", 0);
        goodsOneClass = intent.getIntExtra("goodsOneClass", 0);

        tuiJianList = new ArrayList<>();
        detailImgList = new ArrayList<>();

        tv_goumai.setOnClickListener(this);
        view_collection.setOnClickListener(this);

        //适配器添加头部view
        headView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.item_service_details_headview, null);
        banner = (Banner) headView.findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());

        detailsRecyclerView = (RecyclerView) headView.findViewById(R.id.detailsRecyclerView);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        detailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; setData supplies the detail image list once the reply is parsed.
        imgAdapter = new ImageShowAdapter(this, R.layout.item_img_show, null);
        detailsRecyclerView.setAdapter(imgAdapter);

        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_subtitle = (TextView) headView.findViewById(R.id.tv_subtitle);
        tv_price = (TextView) headView.findViewById(R.id.tv_price);
        tv_old_price = (TextView) headView.findViewById(R.id.tv_old_price);

        tv_phone = (TextView) headView.findViewById(R.id.tv_phone);
        LinearLayout view_telephone = (LinearLayout) headView.findViewById(R.id.view_telephone);
        view_telephone.setOnClickListener(this);


        // Two equal columns for recommended items; the header is placed above them.
        sdRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        sdRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ServiceBaseAdapter(this, R.layout.item_main_service, null);
        sdRecyclerView.setAdapter(adapter);
        adapter.setHeaderView(headView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a recommended item requires a logged-in user; otherwise only the sign-in
                // screen is started.
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(ActivityTracker.getAppContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(ActivityTracker.getAppContext(), ServiceDetailsActivity.class);
                    intent.putExtra("serviceID", tuiJianList.get(position).getId());
                    intent.putExtra("area", tuiJianList.get(position).getArea());
                    intent.putExtra("goodsOneClass", tuiJianList.get(position).getGoodsOneClass());
                    startActivity(intent);
                    // Finishing replaces the current details screen with the new one, so back does
                    // not return to the previous service.
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_collection:
                // The current checkbox state picks the request: checked sends 0, unchecked sends
                // 1. The checkbox itself changes only when the reply reports code 200.
                if (cb_collection.isChecked()) {
                    serviceCollection(0);
                } else {
                    serviceCollection(1);
                }
                break;
            case R.id.tv_goumai:
                if (contentService != null) {
                    Intent intent = new Intent(this, OrderConfirmActivity.class);
                    intent.putExtra("serviceID", contentService.getId());
                    intent.putExtra("pic1", contentService.getPic1());
                    intent.putExtra("goodsName", contentService.getGoodsName());
                    // Concatenating with "" turns the price into a string extra.
                    intent.putExtra("goodsPrice", contentService.getGoodsPrice() + "");
                    startActivity(intent);
                }
                break;

            case R.id.view_telephone:
                // The dial action opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:400-0000-000"));
                startActivity(intent);

                break;
        }
    }

    /**
     * Posts the details request asynchronously. The error, cancel and finish callbacks are empty,
     * so a failed request leaves the screen unfilled with no message.
     */
    public void initData() {
        LogUtil.log("id:" + serviceID + ",area:" + area + ",goodsOneClass:" + goodsOneClass);
        RequestParams params = new RequestParams("http://api.shop.example:8080/app/pmGoods/getGoodsDetails");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("id", serviceID);
        params.addParameter("area", area);
        params.addParameter("goodsOneClass", goodsOneClass);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Code 200 fills the screen, 404 shows a not-found toast and closes the screen, and
            // any other code shows the server's message. A missing key or malformed body throws
            // JSONException, which is printed, and the remaining steps are skipped.
            public void handleResponse(String rejson) {
                LogUtil.log("rejson:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");

                        // Only the value 1 checks the box; any other value leaves it as it was.
                        if (1 == object.getInt("collection")) {
                            cb_collection.setChecked(true);
                        }

                        JSONObject goodsJsonObj = object.getJSONObject("goods");
                        // The goods object is turned back into text so Gson can map it onto
                        // ServiceEntity.
                        contentService = GsonUtils.getGson().fromJson(goodsJsonObj.toString(), ServiceEntity.class);
                        setData(contentService);

                        JSONArray jsonArray = object.getJSONArray("hotGoods");
                        // An empty hotGoods array leaves the list and adapter untouched, so
                        // earlier recommendations stay visible.
                        if (jsonArray.length() > 0) {
                            tuiJianList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                tuiJianList.add(GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), ServiceEntity.class));
                            }
                            adapter.setNewData(tuiJianList);
                        }
                    } else if (code == 404) {
                        ToastUtils.showShortImmediately("商品不存在");
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Banner images are pic1 to pic5 in order, skipping empty strings: with only pic1 and pic3
     * set, the banner shows two images, pic1 then pic3.
     */
    public void setData(ServiceEntity service) {
        List<String> images = new ArrayList<>();
        if (!service.getPic1().isEmpty()) {
            images.add(service.getPic1());
        }
        if (!service.getPic2().isEmpty()) {
            images.add(service.getPic2());
        }
        if (!service.getPic3().isEmpty()) {
            images.add(service.getPic3());
        }
        if (!service.getPic4().isEmpty()) {
            images.add(service.getPic4());
        }
        if (!service.getPic5().isEmpty()) {
            images.add(service.getPic5());
        }
        banner.setImages(images);
        banner.start();


        tv_title.setText(service.getGoodsName());
        tv_subtitle.setText(service.getGoodsViceName());
        // The price is prefixed with the yuan sign, and the old price with a label.
        tv_price.setText("￥" + service.getGoodsPrice());
        tv_old_price.setText("原价：" + service.getGoodsOldPrice());

        // Cleared before parsing so a repeated call does not append duplicates.
        detailImgList.clear();
        String details = service.getPictureDetail();
        try {
            // pictureDetail is expected to be a JSON object string; each value becomes one image
            // URL, in the order the key iterator yields. For example, {"a":"u1","b":"u2"} gives
            // [u1, u2].
            JSONObject jsonObject = new JSONObject(details);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                detailImgList.add(jsonObject.getString(key));
            }
            imgAdapter.setNewData(detailImgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏&取消
     *
     * @param isCollection
     */
    private void serviceCollection(final int isCollection) {
        // Sends the chosen value with the stored user id and this screen's serviceID; the reply
        // alone decides the checkbox state.
        LogUtil.log("isCollection:" + isCollection);
        RequestParams params = new RequestParams("http://api.shop.example:8080/app/pmGoods/getGoodsCollection");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("goodsId", serviceID);
        params.addParameter("isCollection", isCollection);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String rejson) {
                LogUtil.log("rejson:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // On success the checkbox mirrors the requested value: 0 unchecks it and 1
                        // checks it. The server message is shown whatever the code.
                        if (isCollection == 0) {
                            cb_collection.setChecked(false);
                        } else if (1 == isCollection) {
                            cb_collection.setChecked(true);
                        }
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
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
