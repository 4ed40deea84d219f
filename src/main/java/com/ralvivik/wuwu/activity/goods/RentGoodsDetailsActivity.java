/*
 * Shows one rental listing and the actions around it. It reads a goods id and class from the
 * launching Intent, requests the listing detail, and spreads the returned leaseDto over a banner,
 * text rows, shared-room rows, an indoor-facility grid, a map marker and a signing section. Data
 * flows loadDetail → rentDetail → fillDetail, which runs the fill steps in a fixed order; later
 * click handlers read the shared rentDetail field, which stays null until the first successful
 * response. The favourite toggle posts its own request, and a separate signing-status request
 * decides the signing button's text and target. A "sing_state" EventBus message re-runs that
 * status request, and the MapView follows the activity by having each lifecycle call forwarded to
 * it.
 */
package com.ralvivik.wuwu.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.sing.SingApplyActivity;
import com.ralvivik.wuwu.activity.sing.SingConfirmActivity;
import com.ralvivik.wuwu.activity.sing.SingLandlordActivity;
import com.ralvivik.wuwu.adapter.ServiceBaseAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.BannerImgTagEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.RentDeatilEntity;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.entity.SingStateEntity;
import com.ralvivik.wuwu.util.SpanUtils;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.BitmapUtils;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.view.BelongExplainDialog;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

/**
 * 租赁详情
 */
@ContentView(R.layout.activity_rent_goods_details2)
public class RentGoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping it opens BelongExplainDialog with the listing's belongType, but only once the detail
     * has loaded.
     */
    @ViewInject(R.id.lly_explain_view)
    LinearLayout explainView;
    @ViewInject(R.id.lly_look_house)
    private LinearLayout lookHouseView;   //预约看房
    @ViewInject(R.id.view_service_phone)
    private LinearLayout servicePhoneView;  //电话咨询
    /**
     * Bottom-bar favourite entry. It shares its click case with collectionView, and loadDetail and
     * setCollection keep both checkboxes and collectionBottomText in step.
     */
    @ViewInject(R.id.view_collection_bottom)
    private LinearLayout collectionBottomView;  //收藏
    @ViewInject(R.id.lly_service)
    private LinearLayout serviceView;   //服务
    @ViewInject(R.id.lly_detail)
    private LinearLayout detailView;        //详情
    @ViewInject(R.id.rly_mapview)
    private RelativeLayout mapViewLayout;   //地图
    @ViewInject(R.id.tv_goods_details2_phone)
    private TextView phoneText;         //电话咨询
    /**
     * Signing button. It is bound to this activity's onClick, which has no case for its id, so
     * taps do nothing until loadContractStatus swaps in a listener for the current contract state.
     */
    @ViewInject(R.id.tv_goods_details2_qy)
    private TextView qyText;       //签约
    @ViewInject(R.id.tv_goods_details2_kf)
    private TextView kfText;            //客服咨询
    /**
     * Hidden in both branches of updateSignView.
     */
    @ViewInject(R.id.ll_item_house_welfare)
    private LinearLayout welfareView;
    /**
     * Picture-title tabs over the banner. initBanner keeps the selected tab and the banner page in
     * step in both directions.
     */
    @ViewInject(R.id.labels_viewPaper)
    private LabelsView labelsView;          //标题集合
    @ViewInject(R.id.cb_collection_bottom)
    private CheckBox collectionBottomCheckBox;
    @ViewInject(R.id.recommendRecyclerView)
    private RecyclerView recommendRecyclerView;
    @ViewInject(R.id.banner)
    private Banner banner;   //轮播图
    @ViewInject(R.id.view_collection)
    private LinearLayout collectionView;
    /**
     * The favourite toggle reads this box's checked state to choose between adding and removing.
     */
    @ViewInject(R.id.cb_collection)
    private CheckBox collectionCheckBox;
    /**
     * Hidden by fillTextViews when belongType is not 0; otherwise left as the layout sets it.
     */
    @ViewInject(R.id.iv_belong)
    private ImageView belongImage;
    @ViewInject(R.id.iv_belong_explain)
    private ImageView belongExplainImage;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_subtitle)
    private TextView subtitleText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.tv_area)
    private TextView areaText;
    @ViewInject(R.id.tv_house_type)
    private TextView houseTypeText;
    @ViewInject(R.id.tv_orientation)
    private TextView orientationText;
    @ViewInject(R.id.tv_floor)
    private TextView floorText;
    @ViewInject(R.id.tv_fitment)
    private TextView fitmentText;
    @ViewInject(R.id.tv_address)
    private TextView addressText;
    @ViewInject(R.id.tv_traffic)
    private TextView trafficText;
    @ViewInject(R.id.gridview)
    private GridView gridView;
    @ViewInject(R.id.tv_house_msg)
    private TextView houseMsgText;
    @ViewInject(R.id.lly_shop_view)
    private LinearLayout shopView;
    @ViewInject(R.id.iv_shop_name)
    private ImageView shopNameImage;
    @ViewInject(R.id.tv_shop_name)
    private TextView shopNameText;
    @ViewInject(R.id.tv_shop_type)
    private TextView shopTypeText;
    @ViewInject(R.id.tv_shop_address)
    private TextView shopAddressText;
    @ViewInject(R.id.lly_join_rent_view_show)
    private LinearLayout joinRentViewShow;
    /**
     * showJoinRentRooms appends one inflated row per listed room A, B or C to this container.
     */
    @ViewInject(R.id.lly_join_rent_view)
    private LinearLayout joinRentView;
    @ViewInject(R.id.tv_collection_bottom_msg)
    private TextView collectionBottomText;
    @ViewInject(R.id.tv_deposit)
    private TextView depositText;

    /**
     * 签约入口(在线签约)
     */
    @ViewInject(R.id.ll_rent_good_sing)
    private LinearLayout rentGoodSingView;

    /**
     * 签约入口(线下签约)
     */
    @ViewInject(R.id.ll_rent_good_sing_no)
    private LinearLayout rentGoodSingNoView;


    /**
     * Goods id from the "serviceID" extra. It is sent with the detail request and the favourite
     * request, and passed to the comment page.
     */
    private String serviceId;
    /**
     * Parsed leaseDto of the latest detail response. It is null until that response arrives, which
     * is why several click cases check it.
     */
    private RentDeatilEntity rentDetail;
    /**
     * Recommended goods for the grid. The same list instance is handed to the adapter, and item
     * clicks index into it by adapter position.
     */
    private List<ServiceEntity> hotGoods = new ArrayList<>();
    private ServiceBaseAdapter adapter;
    private AMap aMap;
    /**
     * Rebuilt from imgList on every banner tap and handed to the photo pager.
     */
    private ArrayList<String> photoList;
    private List<String> imgList;
    private String goodsOneClass;
    /**
     * Title/image pairs matched by index, built only when picTitleList is non-empty. Otherwise it
     * stays null, and the page listener checks for that.
     */
    private List<BannerImgTagEntity> bannerTags;
    @ViewInject(R.id.mapview)
    MapView mapView;
    /**
     * Tab texts derived from picTitleList. Each is compared by equals with the bannerTag titles to
     * map a tab to a page and back.
     */
    private List<String> labelTexts;
    private List<String> picTitleList;
    /**
     * Set in fillTextViews and passed on when the shop row is tapped; it is null before the detail
     * loads.
     */
    private String enterUserId;//商家ID

    /**
     * Launch helper. The "serviceID" and "goodsOneClass" keys must match what initData reads back.
     */
    public static void start(Context context, String serviceID, String goodsOneClass) {
        Intent starter = new Intent(context, RentGoodsDetailsActivity.class);
        starter.putExtra("serviceID", serviceID);
        starter.putExtra("goodsOneClass", goodsOneClass);
        context.startActivity(starter);
    }

    /**
     * Registering with EventBus comes first so a "sing_state" message can reach eventBus. initData
     * and bindClickListeners use the injected views and the map, and loadDetail runs last because
     * its reply fills those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        EventBus.getDefault().register(this);
        x.view().inject(this);
        initTitleBar();
        initData();
        bindClickListeners();
        // Forwards the saved state so the MapView can restore itself; the overrides at the bottom
        // forward the remaining lifecycle calls.
        mapView.onCreate(savedInstanceState);
        loadDetail();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // This local titleText is the bar title (tv_activity_title) and shadows the field of the
        // same name, which holds the listing title (tv_title).
        TextView titleText = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout backView = (LinearLayout) findViewById(R.id.view_back);
        titleText.setText("租赁详情");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow takes the same path as the system back key rather than calling
                // finish().
                onBackPressed();

            }
        });
    }

    private void initData() {
        // Either extra may be absent. A missing one is null and is passed on to the detail request
        // as it is.
        serviceId = getIntent().getStringExtra("serviceID");
        goodsOneClass = getIntent().getStringExtra("goodsOneClass");
        // The null check applies the map settings once per instance. It turns off the location
        // layer, its button and the zoom buttons, leaving a static map that only shows the listing
        // marker.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示：true显示，false不显示
            aMap.setMyLocationEnabled(false);// 可触发定位并显示当前位置；false：隐藏位置指示图标
            uiSettings.setZoomControlsEnabled(false); //设置默认缩放按钮是否显示
        }
        // Three-column recommendation grid. Nested scrolling is switched off so the list does not
        // scroll on its own, and fixed size tells the RecyclerView that data changes do not alter
        // its own size.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        // Created with no data; loadDetail fills it through setNewData once hotGoods arrives.
        adapter = new ServiceBaseAdapter(RentGoodsDetailsActivity.this, R.layout.item_main_service, null);
        recommendRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped recommendation in a new instance of this screen and finishes
                // the current one, so back does not return here. goodsOneClass is sent empty for
                // that request.
                Intent intent = new Intent(RentGoodsDetailsActivity.this, RentGoodsDetailsActivity.class);
                intent.putExtra("serviceID", hotGoods.get(position).getId());
                intent.putExtra("area", "");
                intent.putExtra("goodsOneClass", "");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * All these views share onClick below, which switches on the view id; a view not listed here
     * never reaches it.
     */
    private void bindClickListeners() {
        collectionView.setOnClickListener(this);
        lookHouseView.setOnClickListener(this);
        kfText.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        collectionBottomView.setOnClickListener(this);
        qyText.setOnClickListener(this);
        mapViewLayout.setOnClickListener(this);
        explainView.setOnClickListener(this);
        shopView.setOnClickListener(this);
    }


    /**
     * 请求详情页
     */
    public void loadDetail() {
        // Each of the four callbacks hides the dialog, so success, error, cancel and completion
        // all clear it.
        showLoadingDialog(true);
        HttpUtil.getInstance().loadGoodsDetail(serviceId, goodsOneClass, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // The body's code decides the branch: 200 fills the page, 404 closes the
                    // screen with a not-found message, and anything else shows the server message.
                    // A missing key or a wrong type throws JSONException, which is only printed,
                    // so whatever was filled before the failing key stays on screen.
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject js = object.getJSONObject("data");
                        // 收藏标识，1：已收藏
                        int isCollection = js.getInt("collection");
                        // Only a value of 1 sets the favourite state; any other value leaves both
                        // checkboxes as they are. Example: collection 1 checks both boxes and sets
                        // the bottom text to 已收藏.
                        if (1 == isCollection) {
                            collectionCheckBox.setChecked(true);
                            collectionBottomCheckBox.setChecked(true);
                            collectionBottomText.setText("已收藏");
                        }
                        JSONObject jsonObject = js.getJSONObject("leaseDto");
                        // rentDetail is replaced by the parse result. fillDetail and every
                        // rentDetail-based click depend on it.
                        rentDetail = GsonUtils.getGson().fromJson(jsonObject.toString(), RentDeatilEntity.class);
                        if (rentDetail != null) {
                            fillDetail();
                        }
                        JSONArray tuiJianArray = js.getJSONArray("hotGoods");
                        // An empty hotGoods array leaves the previous list and the adapter
                        // untouched; a non-empty one replaces hotGoods and rebinds the adapter.
                        // Example: three entries give hotGoods.size() of 3, which is one grid row
                        // at three columns.
                        if (tuiJianArray.length() > 0) {
                            hotGoods.clear();
                            for (int i = 0; i < tuiJianArray.length(); i++) {
                                ServiceEntity tuiJianGoods = GsonUtils.getGson().fromJson(tuiJianArray.get(i).toString(), ServiceEntity.class);
                                hotGoods.add(tuiJianGoods);
                            }
                            LogUtil.log("----tuiJianList---" + hotGoods.size());
                            adapter.setNewData(hotGoods);
                        }
                    } else if (code == 404) {
                        ToastUtils.showShortImmediately(RentGoodsDetailsActivity.this, "商品不存在");
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(RentGoodsDetailsActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Requires a non-null rentDetail, which loadDetail checks before calling. Each step reads
     * rentDetail on its own, and updateSignView runs last because it may start a second request.
     */
    public void fillDetail() {
        initBanner();
        fillTextViews();
        showJoinRentRooms();
        showIndoorConfig();
        showMapMarker();
        updateSignView();
    }

    /**
     * 填充签约
     */
    private void updateSignView() {

        //1.在线签约
        if (rentDetail.getIsOnlineSign() == 1) {
            // Online signing shows the online entry and fetches the contract state, which then
            // sets qyText's text and target.
            rentGoodSingView.setVisibility(View.VISIBLE);
            rentGoodSingNoView.setVisibility(View.GONE);
            loadContractStatus();
            // 优惠福利
            welfareView.setVisibility(View.GONE);

        } else {
            // Offline signing makes no status request, so qyText keeps the shared onClick, which
            // ignores it.
            rentGoodSingView.setVisibility(View.GONE);
            rentGoodSingNoView.setVisibility(View.VISIBLE);
            welfareView.setVisibility(View.GONE);
        }


    }

    /**
     * 获取线上签约状态
     */
    private void loadContractStatus() {
        // Posts the stored userID with the listing's goodsId. Because it reads rentDetail, every
        // caller needs the detail to be loaded first.
        RequestParams params = new RequestParams("https://api.rental-app.example/app/community/rent/getContractStatus");
        params.addParameter("renterId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("goodsId", rentDetail.getGoodsId());
        LogUtil.log("签约状态值:" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.log("签约状态值:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // code is compared as a string here, unlike the int in loadDetail. "200"
                    // carries a contract record whose status picks the next screen, "400" offers a
                    // fresh application, and any other code shows the server message.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        SingStateEntity singStateEntity = new Gson().fromJson(result, SingStateEntity.class);
                        // Only status "1" shows the wait-for-landlord state. Any other status,
                        // including null or unknown values, falls to the confirm branch. If data
                        // or contractSign is missing, the nested getters throw, the catch below
                        // logs it and shows a message, and the button keeps its previous text and listener.
                        if (singStateEntity.getData().getContractSign().getStatus().equals("1")) {
                            qyText.setText("等待房东签约");
                            // The listener captures this response's singStateEntity but reads the
                            // listing fields from rentDetail at tap time.
                            qyText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The landlord screen also receives the contract code, which
                                    // the confirm branch does not pass.
                                    String code = singStateEntity.getData().getContractSign().getContractCode();
                                    String contractSignId = singStateEntity.getData().getContractSign().getId();
                                    String thumbnailImg = rentDetail.getThumbnailImg();
                                    String goodsName = rentDetail.getGoodsName();
                                    String enterTelephone = rentDetail.getEnterTelephone();
                                    String goodsId = rentDetail.getGoodsId();
                                    SingLandlordActivity.start(RentGoodsDetailsActivity.this, goodsId, thumbnailImg, goodsName, enterTelephone, contractSignId, code);
                                }
                            });
                        } else {
                            qyText.setText("确认签约");
                            // Every status other than "1" lands here and opens the confirm screen
                            // with only the contract sign id.
                            qyText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String contractSignId = singStateEntity.getData().getContractSign().getId();
                                    String thumbnailImg = rentDetail.getThumbnailImg();
                                    String goodsName = rentDetail.getGoodsName();
                                    String enterTelephone = rentDetail.getEnterTelephone();
                                    String goodsId = rentDetail.getGoodsId();
                                    SingConfirmActivity.start(RentGoodsDetailsActivity.this, goodsId, thumbnailImg, goodsName, enterTelephone, contractSignId);
                                }
                            });
                        }
                    } else if (code.equals("400")) {
                        qyText.setText("在线签约");
                        // With no contract yet, the button starts a new application; the listener
                        // re-checks rentDetail before reading it.
                        qyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (rentDetail != null) {
                                    String thumbnailImg = rentDetail.getThumbnailImg();
                                    String goodsName = rentDetail.getGoodsName();
                                    String enterTelephone = rentDetail.getEnterTelephone();
                                    String goodsId = rentDetail.getGoodsId();
                                    SingApplyActivity.start(RentGoodsDetailsActivity.this, goodsId, thumbnailImg, goodsName, enterTelephone);
                                }
                            }
                        });

                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));

                    }
                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                    ToastUtils.showShortImmediately(RentGoodsDetailsActivity.this, "获取签约状态失败");
                }
            }

            // Transport errors, cancels and completion are ignored, so after a failed request
            // qyText keeps its earlier text and listener.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * 显示地图标记
     */
    protected void showMapMarker() {

        // Both coordinates must be non-empty strings that parse as decimals, since
        // Double.parseDouble throws NumberFormatException otherwise. Example: "31.23" and "121.47"
        // give LatLng(31.23, 121.47).
        if (!TextUtils.isEmpty(rentDetail.getLatitude()) && !TextUtils.isEmpty(rentDetail.getLongitude())) {
            //定位地图
            LatLng latLng = new LatLng(Double.parseDouble(rentDetail.getLatitude()), Double.parseDouble(rentDetail.getLongitude()));
            // Zoom is set first, then the camera is centred on the point, both without animation.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng)); //定位
            // The drawable is turned into a bitmap for the marker icon. The 0.5, 0.5 anchor puts
            // the icon's centre, not its bottom edge, on the coordinate.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.icon_kindergarten_big)));
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(bitmapDescriptor)
                    .position(latLng)
                    .draggable(true));
        }
    }

    protected void fillTextViews() {
        // Only belongType 0 keeps the badge; 1, 2 or any other value hides it.
        if (rentDetail.getBelongType() != 0) {
            belongImage.setVisibility(View.GONE);
        }
        //title
        titleText.setText(rentDetail.getGoodsName());
        // Price and deposit are plain string concatenation. A goodsPrice of 2500 reads "￥2500/月",
        // and a null object value prints as the text null.
        subtitleText.setText(rentDetail.getGoodsViceName());
        //price
        priceText.setText("￥" + rentDetail.getGoodsPrice() + "/月");
        //押金
        depositText.setText(rentDetail.getDeposit()+"");
        //area
        areaText.setText("面积  " + rentDetail.getMeasure() + "㎡");
        // Each row is first set as "label  value". The finished text, its leading label word and
        // color_time then go to SpanUtils.highlight, and the result replaces the text.
        areaText.setText(SpanUtils.highlight(areaText.getText().toString(), "面积", getResources().getColor(R.color.color_time)));
        //room
        houseTypeText.setText("户型  " + rentDetail.getRoom());
        houseTypeText.setText(SpanUtils.highlight(houseTypeText.getText().toString(), "户型", getResources().getColor(R.color.color_time)));
        //orientation
        orientationText.setText("朝向  " + rentDetail.getOrientation());
        orientationText.setText(SpanUtils.highlight(orientationText.getText().toString(), "朝向", getResources().getColor(R.color.color_time)));
        //floor
        floorText.setText("楼层  第" + rentDetail.getLayer() + "层/共" + rentDetail.getLayerSum() + "层");
        // Example: layer 5 and layerSum 18 give "楼层  第5层/共18层".
        floorText.setText(SpanUtils.highlight(floorText.getText().toString(), "楼层", getResources().getColor(R.color.color_time)));
        //Renovation
        fitmentText.setText("装修  " + rentDetail.getRenovation());
        fitmentText.setText(SpanUtils.highlight(fitmentText.getText().toString(), "装修", getResources().getColor(R.color.color_time)));
        //address
        addressText.setText(rentDetail.getLeaseAddress() + "");

        // The metro row that follows joins line, station and distance. Example: line "2", station
        // "Central" and distance "500m" read "2-Central站  500m".
        enterUserId = rentDetail.getEnterUserId();
        //地铁
        trafficText.setText(rentDetail.getMetroLine() + "-"
                + rentDetail.getMetro() + "站  "
                + rentDetail.getDistanceDescription());
        //房间描述
        houseMsgText.setText(rentDetail.getDescription() + "");
        //商家
        shopAddressText.setText(rentDetail.getEnterAddress() + "");
        shopNameText.setText(rentDetail.getEnterUserName() + "");
        // Only enterUserType 2 shows 企业; any other value, including 0, shows 个人.
        if (rentDetail.getEnterUserType() == 2) {
            shopTypeText.setText("企业");
        } else {
            shopTypeText.setText("个人");
        }
        // An empty or null picture skips Glide, leaving whatever image the layout gives
        // shopNameImage.
        if (!TextUtils.isEmpty(rentDetail.getEnterPic())) {
            com.bumptech.glide.Glide.with(this)
                    .load(rentDetail.getEnterPic())
                    .placeholder(R.mipmap.img_no_head)
                    .into(shopNameImage);
        }

    }


    protected void initBanner() {
        // picTitleList and imgList are read as parallel lists, with title i paired to image i in
        // bannerTags. Example: titles [客厅, 卧室] and images [u0, u1, u2] give the pairs (u0, 客厅) and
        // (u1, 卧室); u2 still shows in the banner but has no tag.
        picTitleList = rentDetail.getPicTitleList();

        if (picTitleList != null && picTitleList.size() > 0) {
            bannerTags = new ArrayList<>();
            for (int i = 0; i < rentDetail.getPicTitleList().size(); i++) {
                BannerImgTagEntity tags = new BannerImgTagEntity();
                tags.setImg(rentDetail.getImgList().get(i));
                tags.setPicTitle(picTitleList.get(i));
                bannerTags.add(tags);

            }
        }

        imgList = rentDetail.getImgList();
        // The banner only starts when there are images. With none, the loader and the images are
        // never set.
        if (imgList != null && imgList.size() > 0) {
            // Called once per page. Each ImageView gets its own tap listener that opens the photo
            // pager on all images, starting at the tapped one.
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    //Glide 加载图片
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    com.bumptech.glide.Glide.with(context).load(path).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoList = new ArrayList<String>();
                            photoList.clear();
                            photoList.addAll(imgList);
                            // The start position comes from imgList.indexOf(path), so a repeated
                            // URL opens at its first occurrence. Example: images [a, b, a] and a
                            // tap on the third page start the pager at 0.
                            new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(RentGoodsDetailsActivity.this)
                                    .setBigImageUrls(photoList)
                                    .setSavaImage(true)
                                    .setPosition(imgList.indexOf(path)).build();
                        }
                    });
                }
            });
            //设置图片集合
            banner.setImages(imgList);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }
        if (picTitleList != null && picTitleList.size() > 0) {
            //处理label
            labelTexts = StringUtils.toLabelList(picTitleList);
            labelsView.setLabels(labelTexts);
            // Tab 0 is selected up front to match the banner's first page.
            labelsView.setSelects(0);
            labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView textView, Object data, int position) {
                    LogUtil.log("----position----" + position);
                    if (labelTexts != null && labelTexts.size() > 0) {
                        // Jumps to the first banner page whose title equals the tapped tab text
                        // and stops there; a tab with no matching title leaves the banner where it
                        // is. Example: pages titled [客厅, 卧室, 卧室] and a tap on 卧室 go to page 1.
                        String tagName = labelTexts.get(position);
                        for (int i = 0; i < bannerTags.size(); i++) {
                            if (bannerTags.get(i).getPicTitle().equals(tagName)) {
                                banner.setCurrentItem(i);
                                return;
                            }
                        }

                    }

                }
            });
        }
        // This is the reverse mapping, where the selected page's title picks the tab. It is set
        // even when there are no titles; bannerTags stays null then, and the listener does
        // nothing.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                // position indexes bannerTags directly, so pages and tags are taken to line up one
                // to one.
                if (bannerTags != null && bannerTags.size() > 0) {
                    String tagName = bannerTags.get(position).getPicTitle();
                    if (labelTexts != null && labelTexts.size() > 0) {
                        // The loop does not stop at a match, so if several tabs share a title, the
                        // last one ends up selected.
                        for (int i = 0; i < labelTexts.size(); i++) {
                            String label = labelTexts.get(i);
                            if (label.equals(tagName)) {
                                labelsView.setSelects(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * 设置合租房间详情
     */
    private void showJoinRentRooms() {

        // Only goodsTwoClass 15 has per-room rows; any other class leaves joinRentView as the
        // layout has it.
        if (rentDetail.getGoodsTwoClass() != 15) {
            return;
        }

        LogUtil.log("--contentGoods.getAAacreage()---" + rentDetail.getAAacreage() + "---contentGoods.getAPrice()--" + rentDetail.getAPrice());

        // A room is listed only when its area and price strings both differ from "0"; the B and C
        // blocks repeat these steps with their own getters. Example: AAacreage "15", APrice "1800"
        // and AReserve 0 give a row reading A室, --, 15㎡, 1800元/月, 可租.
        if (!rentDetail.getAAacreage().equals("0") && !rentDetail.getAPrice().equals("0")) {
            // Inflated with no parent, so the row gets the container's default layout params when
            // added to joinRentView.
            View itemView = getLayoutInflater().inflate(R.layout.item_join_rent_msg, null);
            TextView roomText = (TextView) itemView.findViewById(R.id.tv_room);
            TextView sexText = (TextView) itemView.findViewById(R.id.tv_sex);
            TextView areaText = (TextView) itemView.findViewById(R.id.tv_area);
            TextView moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            TextView statusText = (TextView) itemView.findViewById(R.id.tv_status);
            roomText.setText("A室");
            // Reserve 1 means rented: the row is greyed and shows the tenant's sex, 1 for 男 and
            // anything else for 女. Otherwise the sex column shows "--".
            if (rentDetail.getAReserve() == 1) {
                //出租
                statusText.setText("已出租");
                roomText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                sexText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                areaText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                moneyText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                statusText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                if (rentDetail.getASex() == 1) {
                    sexText.setText("男");
                } else {
                    sexText.setText("女");
                }
            } else {
                statusText.setText("可租");
                sexText.setText("--");
            }
            moneyText.setText(rentDetail.getAPrice() + "元/月");
            areaText.setText(rentDetail.getAAacreage() + "㎡");
            joinRentView.addView(itemView);
        }

        // Same rules as room A, applied with the B getters.
        if (!rentDetail.getBAacreage().equals("0") && !rentDetail.getBPrice().equals("0")) {
            View itemView = getLayoutInflater().inflate(R.layout.item_join_rent_msg, null);
            TextView roomText = (TextView) itemView.findViewById(R.id.tv_room);
            TextView sexText = (TextView) itemView.findViewById(R.id.tv_sex);
            TextView areaText = (TextView) itemView.findViewById(R.id.tv_area);
            TextView moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            TextView statusText = (TextView) itemView.findViewById(R.id.tv_status);
            roomText.setText("B室");
            if (rentDetail.getBReserve() == 1) {
                //出租
                statusText.setText("已出租");
                roomText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                sexText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                areaText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                moneyText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                statusText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));

                if (rentDetail.getBSex() == 1) {
                    sexText.setText("男");
                } else {
                    sexText.setText("女");
                }
            } else {
                statusText.setText("可租");
                sexText.setText("--");
            }
            moneyText.setText(rentDetail.getBPrice() + "元/月");
            areaText.setText(rentDetail.getBAacreage() + "㎡");
            joinRentView.addView(itemView);
        }

        // Same rules as room A, applied with the C getters.
        if (!rentDetail.getCAacreage().equals("0") && !rentDetail.getCPrice().equals("0")) {
            View itemView = getLayoutInflater().inflate(R.layout.item_join_rent_msg, null);
            TextView roomText = (TextView) itemView.findViewById(R.id.tv_room);
            TextView sexText = (TextView) itemView.findViewById(R.id.tv_sex);
            TextView areaText = (TextView) itemView.findViewById(R.id.tv_area);
            TextView moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            TextView statusText = (TextView) itemView.findViewById(R.id.tv_status);
            roomText.setText("C室");
            if (rentDetail.getCReserve() == 1) {
                //出租
                statusText.setText("已出租");
                roomText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                sexText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                areaText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                moneyText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                statusText.setTextColor(getResources().getColor(R.color.bg_gray_b3b3b3));
                if (rentDetail.getCSex() == 1) {
                    sexText.setText("男");
                } else {
                    sexText.setText("女");
                }
            } else {
                statusText.setText("可租");
                sexText.setText("--");
            }
            moneyText.setText(rentDetail.getCPrice() + "元/月");
            areaText.setText(rentDetail.getCAacreage() + "㎡");
            joinRentView.addView(itemView);
        }
    }

    /**
     * 显示室内设施
     */
    private void showIndoorConfig() {
        // The raw configuration string is normalised and parsed into maps with "img" and "text"
        // keys. SimpleAdapter matches from and to by index, so img goes to iv_icon and text goes
        // to tv_text. An empty or null string leaves the grid unchanged.
        String config = rentDetail.getIndoorConfiguration();
        if (!TextUtils.isEmpty(config)) {
            ArrayList<Map<String, Object>> configList = StringUtils.parseList(StringUtils.normalize(config));
            String from[] = {"img", "text"};
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, configList,
                    R.layout.item_rent_detail_gridview, from, new int[]{R.id.iv_icon, R.id.tv_text});
            gridView.setAdapter(simpleAdapter);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatch is by view id, and paired ids share a case.
        switch (view.getId()) {
            case R.id.rly_back:
                finish();
                break;
            case R.id.view_collection:
            case R.id.view_collection_bottom:
                MobclickAgent.onEvent(this, "service_order_page_control");
                // Logged-out users go to sign-in instead, and no favourite request is sent.
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    // The top checkbox's current state picks the request: checked sends 0 to
                    // remove, unchecked sends 1 to add. The boxes themselves only change when the
                    // server replies 200.
                    if (collectionCheckBox.isChecked()) {
                        //已经收藏过了
                        setCollection(0);
                    } else {
                        //还未收藏
                        setCollection(1);
                    }

                }
                break;
            case R.id.lly_shop_view:
                ServiceProviders3Activity.start(this, enterUserId);
                break;
            case R.id.tv_goods_details2_phone:
            case R.id.view_service_phone: {
                MobclickAgent.onEvent(this, "service_buy_purpose");
                //拨打电话
                String phoneNumber = rentDetail != null ? rentDetail.getEnterTelephone() : null;
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_goods_details2_kf:
            case R.id.lly_look_house:
                //预约看房
                SubscribeHouseActivity.start(this, rentDetail);
                break;
            case R.id.rly_mapview:
                if (rentDetail != null) {
                    // The coordinates go on as the raw strings from the detail, unparsed.
                    HouseMapActivity.start(this, rentDetail.getLatitude(), rentDetail.getLongitude(), "房屋地址");
                }
                break;
            case R.id.lly_explain_view:
                if (rentDetail != null) {
                    BelongExplainDialog explainDialog = new BelongExplainDialog(this, rentDetail.getBelongType());
                    explainDialog.show();
                }
                break;
            case R.id.tv_look_all: {
                MobclickAgent.onEvent(this, "service_order_page_control");
                ServiceCommentDetailActivity.start(this, serviceId);
            }
            break;

            default:
                break;
        }

    }

    /**
     * 设置收藏
     *
     * @param isCollection: 0 取消收藏 1收藏
     */
    private void setCollection(int isCollection) {
        // The callback captures the parameter, and on a 200 reply it decides which state the views
        // move to.
        showLoadingDialog(true);
        LogUtil.log("isCollection:" + isCollection);
        RequestParams params = new RequestParams("https://api.rental-app.example/app/pmGoods/getGoodsCollection");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("goodsId", serviceId);
        params.addParameter("isCollection", isCollection);//0 取消收藏 1 收藏
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            // Called from onSuccess. A non-200 code shows the server message and leaves both
            // checkboxes as they were. Example: isCollection 1 with code 200 checks both boxes and
            // sets the bottom text to 已收藏.
            public void handleResponse(String result) {
                hideLoadingDialog();
                LogUtil.log("rejson:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (isCollection == 0) {
                            collectionCheckBox.setChecked(false);
                            collectionBottomCheckBox.setChecked(false);
                            ToastUtils.showShortImmediately(RentGoodsDetailsActivity.this, "已取消收藏");
                            collectionBottomText.setText("收藏");
                        } else if (1 == isCollection) {
                            collectionCheckBox.setChecked(true);
                            collectionBottomCheckBox.setChecked(true);
                            ToastUtils.showShortImmediately(RentGoodsDetailsActivity.this, "已收藏");
                            collectionBottomText.setText("已收藏");
                        }

                    } else {
                        ToastUtils.showShortImmediately(RentGoodsDetailsActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * mapView 的生命周期
     */
    @Override
    protected void onResume() {
        // Each lifecycle override forwards to the MapView after the activity's own call, keeping
        // the map's state in step with the screen.
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the same Bundle that onCreate later hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Delivered on the main thread. Only "sing_state" is handled; it re-runs loadContractStatus,
     * which reads rentDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "sing_state":
                //刷新签约状态
                loadContractStatus();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The isRegistered check means unregister is only called while this instance is still
        // registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
