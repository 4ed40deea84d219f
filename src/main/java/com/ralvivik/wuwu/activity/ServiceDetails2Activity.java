/*
 * Shows one service product's detail page and lets the user favourite it, buy it, read its
 * comments or contact support. onCreate reads serviceID, area and goodsOneClass from the intent,
 * then wires views and listeners, then starts two POST requests: one for the details and one for
 * the comment summary. The details response fills the banner, the text fields, the staged-payment
 * text, the promise labels, the detail images and the recommendation grid. The comment response
 * fills the comment list. The tab RadioGroup and the IdeaScrollView drive each other, and the
 * isNeedScrollTo flag stops them from looping. The click handlers share serviceID, contentService
 * and the cb_collection state with the response handlers.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.goods.OrderConfirmActivity;
import com.ralvivik.wuwu.activity.goods.ServiceCommentDetailActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.adapter.ServiceBaseAdapter;
import com.ralvivik.wuwu.adapter.ServiceCommentAdapter;
import com.ralvivik.wuwu.entity.ServiceCommentInfo;
import com.ralvivik.wuwu.entity.ServiceDetailsInfo;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.view.IdeaScrollView;
import com.ralvivik.wuwu.view.ResizableImageView;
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

@ContentView(R.layout.activity_service_details2)
public class ServiceDetails2Activity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.banner)
    private Banner banner;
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
    @ViewInject(R.id.labels)
    private LabelsView labels;
    @ViewInject(R.id.tv_goumai)
    private TextView tv_goumai;
    @ViewInject(R.id.view_relay)
    private LinearLayout view_relay;
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.ideaScrollView)
    private IdeaScrollView ideaScrollView;
    @ViewInject(R.id.commentRecyclerView)
    private RecyclerView commentRecyclerView;
    @ViewInject(R.id.recommendRecyclerView)
    private RecyclerView recommendRecyclerView;
    @ViewInject(R.id.lly_service)
    private LinearLayout lly_service;
    @ViewInject(R.id.headerParent)
    private LinearLayout headerParent;
    @ViewInject(R.id.lly_comment)
    private LinearLayout lly_comment;
    @ViewInject(R.id.tv_look_all)
    private TextView tv_look_all;
    @ViewInject(R.id.tv_ruhu_xy)
    private TextView tv_ruhu_xy;
    @ViewInject(R.id.tv_comment_size)
    private TextView tv_comment_size;
    @ViewInject(R.id.view_collection)
    private LinearLayout view_collection;
    @ViewInject(R.id.cb_collection)
    private CheckBox cb_collection;
    @ViewInject(R.id.rly_back)
    RelativeLayout rly_back;
    @ViewInject(R.id.view_service_phone)
    private LinearLayout view_service_phone;
    @ViewInject(R.id.view_service_people)
    private LinearLayout view_service_people;
    @ViewInject(R.id.tv_strategy_info)
    private TextView tv_strategy_info;
    @ViewInject(R.id.view_fenqi_info)
    private LinearLayout view_fenqi_info;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.lly_detail)
    private LinearLayout lly_detail;
    /**
     * Both adapters start with null data, and each response handler replaces their contents with
     * setNewData.
     */
    private ServiceCommentAdapter commentAdapter;
    private ServiceBaseAdapter tuijianAdapter;
    /**
     * This is the same list the recommendation adapter receives, so the item click handler can
     * look up a tapped position here.
     */
    private List<ServiceEntity> tuiJianList = new ArrayList<>();
    /**
     * Stays null until the details request succeeds; the buy button does nothing while it is null.
     */
    private ServiceDetailsInfo contentService;
    /**
     * False only while a scroll-driven tab change is being applied, so that radioGroupListener
     * recolours the tabs without asking the scroll view to move back.
     */
    private boolean isNeedScrollTo = true;
    /**
     * The comment handler clears and refills this list on each response before handing it to the
     * adapter.
     */
    List<ServiceCommentInfo> commentDataList = new ArrayList<ServiceCommentInfo>();
    private String serviceID;
    private int area;//用户所在区域
    private int goodsOneClass;//商品所属一级分类
    @ViewInject(R.id.lly_service_detail)
    LinearLayout lly_service_detail;
    /**
     * Filled from the keys of the pictureDetail JSON object, one URL per key.
     */
    private List<String> detailImgList = new ArrayList<>();


    /**
     * The order matters: inject binds the views, initView reads the extras into serviceID and the
     * other fields, and getData then sends them to the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initView();
        initListener();
        getData();
    }

    private void initView() {
        // A missing serviceID stays null and is sent as the id and goodsId parameter of every
        // request.
        serviceID = getIntent().getStringExtra("serviceID");
        // getIntExtra returns 0 when the extra is absent, so 0 is sent to the details request as
        // the area and the first-level class.
        area = getIntent().getIntExtra("area", 0);
        goodsOneClass = getIntent().getIntExtra("goodsOneClass", 0);
        tv_phone.setText("400-0000-000");
        tv_phone.setOnClickListener(this);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The first tab is checked before radioGroupListener is attached at the end of this
        // method, so this initial check neither recolours the tabs nor scrolls.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        // Measured again after every layout, so the offsets follow the sections as the details and
        // comments fill them.
        ideaScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each entry is the scroll offset where a section starts. For example, if
                // lly_service measures 1200, headerParent 100 and lly_comment 600, the list is [0,
                // 1100, 1700], and the header height is subtracted so a section starts just below
                // it.
                List<Integer> arrayDistance = new ArrayList<Integer>();
                arrayDistance.add(0);
                arrayDistance.add((getMeasureHeight(lly_service) - getMeasureHeight(headerParent)));
                arrayDistance.add((getMeasureHeight(lly_service) + getMeasureHeight(lly_comment) - getMeasureHeight(headerParent)));
                ideaScrollView.setArrayDistance(arrayDistance);
            }
        });
        // Only onChanged reacts; it recolours the tabs to match whichever one is currently
        // checked.
        ideaScrollView.setOnScrollChangedColorListener(new IdeaScrollView.OnScrollChangedColorListener() {
            @Override
            public void onChanged(float scrollY) {
                setRadioButtonTextColor();
            }

            @Override
            public void onChangedFirstColor(float scrollY) {

            }

            @Override
            public void onChangedSecondColor(float scrollY) {

            }
        });
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int index) {
                // The flag is lowered around check() so that radioGroupListener only recolours the
                // tabs. Without it, the scroll view would be sent to the index it just reported.
                isNeedScrollTo = false;
                radioGroup.check(radioGroup.getChildAt(index).getId());
                isNeedScrollTo = true;
            }
        });
        // Attached after the initial check, so from here on both user taps and scroll-driven
        // checks pass through it.
        radioGroup.setOnCheckedChangeListener(radioGroupListener);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new ServiceCommentAdapter(this, R.layout.item_service_comment, null);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off on both lists so the outer scroll view handles all
        // scrolling and each list is laid out at full height.
        commentRecyclerView.setNestedScrollingEnabled(false);

        // Recommendations use a two-column grid.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        tuijianAdapter = new ServiceBaseAdapter(this, R.layout.item_main_service, null);
        recommendRecyclerView.setAdapter(tuijianAdapter);
        // Tapping a recommendation opens a new details page for that item and closes this one.
        // area and goodsOneClass are put as strings, so the new page's getIntExtra calls return
        // their default of 0.
        tuijianAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ServiceDetails2Activity.this, ServiceDetails2Activity.class);
                intent.putExtra("serviceID", tuiJianList.get(position).getId());
                intent.putExtra("area", "");
                intent.putExtra("goodsOneClass", "");
                startActivity(intent);
                finish();

            }
        });
    }


    /**
     * Every clickable view routes to onClick, which switches on the view id.
     */
    private void initListener() {
        view_collection.setOnClickListener(this);
        rly_back.setOnClickListener(this);
        tv_ruhu_xy.setOnClickListener(this);
        view_relay.setOnClickListener(this);
        tv_goumai.setOnClickListener(this);
        tv_look_all.setOnClickListener(this);
        view_service_phone.setOnClickListener(this);
        view_service_people.setOnClickListener(this);
    }


    /**
     * The two requests are independent and may complete in either order, since each fills its own
     * views.
     */
    private void getData() {
        getServiceInfoData();//获取商品详情
        getServiceCommentData();//获取商品评价

    }

    /**
     * Checked state drives the colour: the checked button gets the main colour and the rest get
     * the content colour. Scrolling to section i happens only for the checked button, and only
     * when isNeedScrollTo is true.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            LogUtil.log("------checkedId----" + checkedId);
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                if (rb.isChecked()) {
                    rb.setTextColor(getResources().getColor(R.color.app_main_color));
                } else {
                    rb.setTextColor(getResources().getColor(R.color.color_content));
                }
                if (rb.isChecked() && isNeedScrollTo) {
                    ideaScrollView.setPosition(i);
                }
            }
        }
    };

    /**
     * Same recolouring as radioGroupListener, without scrolling; it is called on every scroll
     * change.
     */
    public void setRadioButtonTextColor() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.isChecked()) {
                rb.setTextColor(getResources().getColor(R.color.app_main_color));
            } else {
                rb.setTextColor(getResources().getColor(R.color.color_content));
            }
        }
    }

    /**
     * 商品详情
     */
    public void getServiceInfoData() {
        LogUtil.info("id:" + serviceID + ",area:" + area + ",goodsOneClass:" + goodsOneClass);
        String userId = PrefsUtils.getString(x.app(), "userID");
        // The request sends the stored user id, the service id, the area and the first-level class
        // as POST parameters.
        RequestParams params = new RequestParams("http://www.shop.example:8080/app/pmGoods/getGoodsDetails");
        params.addParameter("userId", userId);
        params.addParameter("id", serviceID);
        params.addParameter("area", area);
        params.addParameter("goodsOneClass", goodsOneClass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            // Network errors and cancellations are ignored, so the page stays empty and no message
            // is shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            // Runs only on success. Any JSONException from a missing or mistyped field is caught
            // and logged, and whatever was filled before it stays on screen.
            public void handleResponse(String rejson) {
                LogUtil.info("rejson:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Only a value of 1 checks the favourite box; any other value leaves it in
                        // its current state.
                        if (1 == object.getInt("collection")) {
                            cb_collection.setChecked(true);
                        }
                        JSONObject goods = object.getJSONObject("goods");
                        // The goods object is kept in contentService because the buy button reads
                        // its fields later.
                        contentService = GsonUtils.getGson().fromJson(goods.toString(), ServiceDetailsInfo.class);
                        setData(contentService);
                        //热门商品

                        JSONArray hotGoods = object.getJSONArray("hotGoods");
                        // An empty hotGoods array leaves the previous recommendations in place
                        // instead of clearing them.
                        if (hotGoods.length() > 0) {
                            tuiJianList.clear();
                            for (int i = 0; i < hotGoods.length(); i++) {
                                ServiceEntity info = GsonUtils.getGson().fromJson(hotGoods.get(i).toString(), ServiceEntity.class);
                                tuiJianList.add(info);
                            }
                            tuijianAdapter.setNewData(tuiJianList);
                        }
                    } else if (code == 404) {
                        ToastUtils.showShortImmediately("商品不存在");
                        finish();
                    } else {
                        // Any other code shows the server's message field as a toast.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商品评论
     */
    public void getServiceCommentData() {
        RequestParams params = new RequestParams("http://www.shop.example:8080/app/pmGoods/comment/summary");
        String userId = PrefsUtils.getString(x.app(), "userID");
        params.addParameter("userId", userId);
        params.addParameter("goodsId", serviceID);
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

            // On code 200 the header shows the total, for example 客户评价（12）, and the list is
            // replaced with the returned items. Any other code shows the server message.
            public void handleResponse(String rejson) {
                LogUtil.info("服务详情精选评论:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        int commentTotal = object.getInt("commentTotal");
                        tv_comment_size.setText("客户评价（" + commentTotal + "）");
                        JSONArray jsonArray = object.getJSONArray("list");
                        // The list is cleared before it is refilled, so a repeated response
                        // replaces the comments instead of appending to them.
                        commentDataList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ServiceCommentInfo bean = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), ServiceCommentInfo.class);
                            commentDataList.add(bean);
                        }
                        commentAdapter.setNewData(commentDataList);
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
     * 设置商品详情数据
     */
    public void setData(ServiceDetailsInfo info) {
        try {
            List<String> imgList = new ArrayList<>();
            // Blank picture fields are skipped, so the banner shows between zero and five images
            // in order pic1 to pic5.
            if (!TextUtils.isEmpty(info.getPic1())) {
                imgList.add(info.getPic1());
            }
            if (!TextUtils.isEmpty(info.getPic2())) {
                imgList.add(info.getPic2());
            }
            if (!TextUtils.isEmpty(info.getPic3())) {
                imgList.add(info.getPic3());
            }
            if (!TextUtils.isEmpty(info.getPic4())) {
                imgList.add(info.getPic4());
            }
            if (!TextUtils.isEmpty(info.getPic5())) {
                imgList.add(info.getPic5());
            }
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            //设置图片集合
            banner.setImages(imgList);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            // Numeric fields are turned into text by concatenating them with an empty string.
            tv_title.setText(info.getGoodsName());//标题
            tv_subtitle.setText(info.getGoodsViceName());//副标题
            tv_price.setText("￥" + info.getGoodsPrice());//商品价格
            tv_old_price.setText("原价：" + info.getGoodsOldPrice());//原价
            tv_serviceCycle.setText("| 服务周期" + info.getServiceCycle());
            tv_saleQuantity.setText(info.getSaleQuantity() + "");//销售数量
            tv_serviceScore.setText(info.getServiceScore() + "");//评分
            tv_collectionTotal.setText(info.getCollectionTotal() + "");//收藏数量
            //分期支付信息
            LogUtil.info("分期支付信息:" + info.getStrategyBind());
            // strategyBind is a JSON array string. For example,
            // [{"percent":"30"},{"percent":"70"}] becomes 商品支持分阶段支付 followed by lines for stage
            // one at 30% and stage two at 70%. A blank value and an empty array both give the
            // not-supported text.
            String strategyBind = info.getStrategyBind();
            if (!StringUtils.isBlank(strategyBind)) {
                JSONArray array = new JSONArray(strategyBind);
                String strategyText = "";
                if (array.length() > 0) {
                    strategyText = "商品支持分阶段支付";
                } else {
                    strategyText = "该商品不支持分阶段支付";
                }

                // Only the first three stages produce lines; any further entries are read but
                // ignored.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (i == 0) {
                        strategyText = strategyText + ("\n第一阶段支付商品总额的" + jsonObject.getString("percent") + "%");
                    } else if (i == 1) {
                        strategyText = strategyText + ("\n第二阶段支付商品总额的" + jsonObject.getString("percent") + "%");
                    } else if (i == 2) {
                        strategyText = strategyText + ("\n第三阶段支付商品总额的" + jsonObject.getString("percent") + "%");
                    }
                }
                tv_strategy_info.setText(strategyText);
            } else {
                tv_strategy_info.setText("该商品不支持分阶段支付");
            }

            //服务承诺信息
            List<String> promiseLabels = Arrays.asList(info.getServicePromise().split(","));

            // servicePromise is split on commas. For example, "a,b,c" gives three labels, and
            // indices 0, 1 and 2 are all marked compulsory, so every label is shown as selected.
            labels.setLabels(promiseLabels);
            List<Integer> compulsory = new ArrayList<>();
            for (int i = 0; i < promiseLabels.size(); i++) {
                compulsory.add(i);
            }
            labels.setCompulsorys(compulsory);
            //服务详情图片

            detailImgList.clear();
            // pictureDetail must be a JSON object. Each value becomes one detail image URL, and a
            // malformed string ends setData here through the catch below.
            JSONObject jsonObject = new JSONObject(info.getPictureDetail());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                detailImgList.add(jsonObject.getString(key));
            }
            if(detailImgList!=null&&detailImgList.size()>0){
                for(int index=0;index<detailImgList.size();index++){
                    // Each detail image is inflated from its own layout and appended to
                    // lly_service_detail. Glide shows the default image while loading and on
                    // failure.
                    View view= LayoutInflater.from(this).inflate(R.layout.item_img_show,null);
                    ResizableImageView imageView = (ResizableImageView) view.findViewById(R.id.img_show);
                    Glide.with(this).load(detailImgList.get(index)).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(imageView);
                    lly_service_detail.addView(view);
                }
            }


        } catch (Exception e) {
            // The exception is only printed, and no message is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // ACTION_DIAL only fills in the dialer; the user still has to place the call, so
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "400-0000-000"));
                startActivity(intent);
                break;
            case R.id.tv_ruhu_xy:
                UserProtocolActivity.start(this, "", "file:///android_asset/ruhu_xy.html");
                break;
            case R.id.view_service_phone:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + "400-0000-000"));
                startActivity(dialIntent);
                break;
            case R.id.view_service_people:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    goSevicePage();
                }
                break;
            case R.id.view_collection:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    // The request asks for the opposite of the current state: a checked box sends
                    // 0 to remove the favourite and an unchecked box sends 1 to add it. The box
                    // changes only when the server answers 200.
                    if (cb_collection.isChecked()) {
                        serviceCollection(0);
                    } else {
                        serviceCollection(1);
                    }
                }
                break;
            case R.id.tv_goumai:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    // Buying is ignored until the details have loaded. The price and strategyBind
                    // are passed as strings, so a null strategyBind arrives as the text null.
                    if (contentService != null) {
                        Intent intent3 = new Intent(this, OrderConfirmActivity.class);
                        intent3.putExtra("serviceID", contentService.getId());
                        intent3.putExtra("pic1", contentService.getPic1());
                        intent3.putExtra("goodsName", contentService.getGoodsName());
                        intent3.putExtra("enterName", contentService.getEnterName());
                        intent3.putExtra("goodsPrice", contentService.getGoodsPrice() + "");
                        intent3.putExtra("payStrategy", contentService.getPayStrategy());
                        intent3.putExtra("strategyBind", contentService.getStrategyBind() + "");
                        startActivity(intent3);
                    }
                }
                break;
            case R.id.tv_look_all:
                // Opens the full comment list for the same serviceID.
                ServiceCommentDetailActivity.start(this, serviceID);

                break;
            case R.id.rly_back:
                finish();
                break;
        }
    }


    /**
     * Opens a chat with support. The customer service account is used when it is set, and the
     * group admin account otherwise. If both are empty, or the stored chat user id is empty,
     * nothing happens.
     */
    public void goSevicePage() {
        String serviceAccount = UserInfoStore.getCustomerServiceAccount(this);//客服账号
        String groupAdminAccount = UserInfoStore.getGroupAdminAccount(this);//管理员账号
        LogUtil.log("---serviceAccount--" + serviceAccount + "--groupAdminAccount--" + groupAdminAccount);
        if (!TextUtils.isEmpty(serviceAccount) || !TextUtils.isEmpty(groupAdminAccount)) {
            EServiceContact contact = new EServiceContact(!TextUtils.isEmpty(serviceAccount) ? serviceAccount : groupAdminAccount);
            String bcUserId = UserInfoStore.getBcUserId(this);
            if (!TextUtils.isEmpty(bcUserId)) {
                YWIMKit imKit = YWAPI.getIMKitInstance(UserInfoStore.getBcUserId(this), "YOUR_APP_KEY");
                Intent intent = imKit.getChattingActivityIntent(contact);
                startActivity(intent);
            }
        }
    }

    /**
     * isCollection is 1 to add the favourite and 0 to remove it. On a 200 reply the box is set to
     * match and a toast confirms the change; otherwise the server message is shown.
     */
    private void serviceCollection(final int isCollection) {
        LogUtil.info("isCollection:" + isCollection);
        RequestParams params = new RequestParams("http://www.shop.example:8080/app/pmGoods/getGoodsCollection");
        String userId = PrefsUtils.getString(x.app(), "userID");
        params.addParameter("userId", userId);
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
                LogUtil.info("rejson:" + rejson);
                try {
                    JSONObject jsonObject = new JSONObject(rejson);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // Values other than 0 or 1 leave the box unchanged even on success.
                        if (isCollection == 0) {
                            cb_collection.setChecked(false);
                            ToastUtils.showShortImmediately("已取消收藏");
                        } else if (1 == isCollection) {
                            cb_collection.setChecked(true);
                            ToastUtils.showShortImmediately("已收藏");
                        }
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
     * Both measure specs are UNSPECIFIED with size 0, so the view reports the height its content
     * wants with no limit from the parent. onGlobalLayout calls this each time to compute the
     * section offsets.
     */
    public int getMeasureHeight(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 按照规则生成
        view.measure(widthSpec, heightSpec);
        // 计算出实际高度
        return view.getMeasuredHeight();
    }

}
