/*
 * Shows one service listing and lets the user chat with the seller, call the seller, favourite the
 * listing, open the shop or comments, and buy. onCreate reads the service id and class from the
 * launching intent, injects the views, wires the lists and tabs, and then sends two independent
 * POST requests, one for the details and one for the comment summary. The details response fills
 * goodsDetails, enterUserInfo, strategyBindArray and the recommendations, builds the explanation
 * dialog, and may start a discount request whose countdown is cancelled in onDestroy. The tab
 * RadioGroup and the IdeaScrollView follow each other through the syncEnabled flag and the scroll
 * offsets rebuilt in onWindowFocusChanged.
 */
package com.ralvivik.wuwu.activity.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.UserProtocolActivity;
import com.ralvivik.wuwu.adapter.ServiceCommentAdapter;
import com.ralvivik.wuwu.adapter.ServiceBaseAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.DiscountEntity;
import com.ralvivik.wuwu.entity.EnterUserVoEntity;
import com.ralvivik.wuwu.entity.EnvelopeListEntity;
import com.ralvivik.wuwu.entity.ServiceCommentInfo;
import com.ralvivik.wuwu.entity.ServiceDetailsInfo;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.rongyun.RongYunHelper;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.FormatUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.IdeaScrollView;
import com.ralvivik.wuwu.view.ResizableImageView;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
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

/**
 * Description:服务详情
 */

@ContentView(R.layout.activity_service_details2)
public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the service id; start writes it and onCreate reads it back, so both
     * must use this constant.
     */
    private static final String ID = "serviceID";
    /**
     * Intent extra key for the goods class, sent to the details request as goodsOneClass.
     */
    private static final String GOODS_CLASS = "goodsOneClass";
    @ViewInject(R.id.iv_belong)
    private ImageView belongImage;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_comment_size)
    private TextView commentSizeText;
    @ViewInject(R.id.tv_subtitle)
    private TextView subtitleText;
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    @ViewInject(R.id.tv_serviceCycle)
    private TextView serviceCycleText;
    @ViewInject(R.id.tv_saleQuantity)  //已购
    private TextView saleQuantityText;
    @ViewInject(R.id.tv_serviceScore)   //好评度
    private TextView serviceScoreText;
    @ViewInject(R.id.tv_collectionTotal)     //收藏量
    private TextView collectionTotalText;
    @ViewInject(R.id.labels)
    private LabelsView labelsView;
    @ViewInject(R.id.labels_comment)
    private LabelsView commentLabelsView;
    @ViewInject(R.id.rly_back)     //返回
    private RelativeLayout backLayout;
    @ViewInject(R.id.iv_explain_more)        //解释说明
    private ImageView explainMoreImage;
    @ViewInject(R.id.lly_ds_phased)
    private LinearLayout phasedLayout;               //分阶段支付
    @ViewInject(R.id.iv_phased_more)
    private ImageView phasedMoreImage;  // 分阶段支付 三角号
    @ViewInject(R.id.lly_price_view)
    private LinearLayout priceLayout;
    @ViewInject(R.id.rly_discount_view)
    private RelativeLayout discountView;
    @ViewInject(R.id.tv_discount_time_msg)
    private TextView discountTimeMsgText;
    @ViewInject(R.id.tv_discount_time)
    private TextView discountTimeText;
    @ViewInject(R.id.tv_discount_price)
    private TextView discountPriceText;
    @ViewInject(R.id.tv_old_price)
    private TextView oldPriceText;
    @ViewInject(R.id.tv_discount_service_msg)
    private TextView discountServiceMsgText;
    @ViewInject(R.id.rly_red_package_view)
    private RelativeLayout redPackageLayout;
    /**
     * Container that fillDetails appends one inflated image row to for each entry of the picture
     * detail JSON.
     */
    @ViewInject(R.id.lly_service_detail)
    LinearLayout serviceDetailLayout; //服务详情-》》大图

    /**
     * Created with no data in setupViews and filled by the comment summary response through
     * setNewData.
     */
    private ServiceCommentAdapter commentAdapter;
    /**
     * Null until the details response has been parsed; the shop, purchase and dialog paths read
     * it, so anything running before that response must check it.
     */
    private ServiceDetailsInfo goodsDetails;

    private String serviceId;
    private String goodsClass;

    /**
     * Recommendation grid adapter; it is given hotGoodsList itself, so the click handler can index
     * hotGoodsList with the adapter position.
     */
    private ServiceBaseAdapter serviceAdapter;
    /**
     * Built by showExplainDialog once details arrive; both info icons only show it, and the null
     * check keeps taps before loading harmless.
     */
    private Dialog explainDialog;
    /**
     * Scroll offsets, one per tab, rebuilt in onWindowFocusChanged and handed to the
     * IdeaScrollView.
     */
    private ArrayList<Integer> distanceList;
    /**
     * Discount countdown started by showDiscount; kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only when the discount request returns code "200"; passed on to the order screen, where
     * it stays null for listings without a discount.
     */
    private DiscountEntity.DataBean discountData;   //折扣数据

    /**
     * Seller data parsed from the enterUserVo object of the details response; fillDetails reads it
     * directly, and the chat and phone clicks check it for null.
     */
    private EnterUserVoEntity enterUserInfo;     //商家信息

    /**
     * Read with optJSONArray, so it is null when the response has no strategyBind key; the buy
     * button does nothing while it is null.
     */
    private JSONArray strategyBindArray;       //服务阶段列表
    @ViewInject(R.id.tv_look_all)
    private TextView lookAllText;

    /**
     * Builds the intent with the two extras that onCreate reads; either value may be null if the
     * caller passes null.
     */
    public static void start(Context context, String id, String goodsClass) {
        Intent intent = new Intent(context, ServiceDetailsActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(GOODS_CLASS, goodsClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection must run before setupViews and bindClickListeners, because every @ViewInject
        // field is still null until then.
        x.view().inject(this);

        serviceId = getIntent().getStringExtra(ID);
        goodsClass = getIntent().getStringExtra(GOODS_CLASS);
        // Views are wired before loadData so the adapters and listeners exist when the
        // asynchronous responses arrive.
        setupViews();
        bindClickListeners();
        loadData();

        // The red packet check only runs for a signed-in user; otherwise the red packet entry
        // keeps its layout visibility.
        if (UserInfoStore.isLogin(x.app())) {
            checkRedPackage();
        }
    }


    @ViewInject(R.id.tv_goumai)
    private TextView buyText;
    @ViewInject(R.id.view_service_phone)
    private LinearLayout servicePhoneLayout;
    @ViewInject(R.id.view_service_people)
    private LinearLayout servicePeopleLayout;
    @ViewInject(R.id.headerParent)
    private LinearLayout headerParentLayout;

    @ViewInject(R.id.radioGroup)
    private RadioGroup tabRadioGroup;  // tab 滚动组件
    @ViewInject(R.id.ideaScrollView)
    private IdeaScrollView ideaScrollView;  // 滚动布局
    @ViewInject(R.id.lly_service)
    private LinearLayout serviceLayout;           //服务 位置
    @ViewInject(R.id.lly_comment)
    private LinearLayout commentLayout;
    @ViewInject(R.id.lly_detail)
    private LinearLayout detailLayout;
    @ViewInject(R.id.view_relay)
    private LinearLayout relayLayout;
    @ViewInject(R.id.lly_shop_view)
    private LinearLayout shopLayout;
    @ViewInject(R.id.iv_shop_name)
    private ImageView shopImage;           //商家头像
    @ViewInject(R.id.tv_shop_name)
    private TextView shopNameText;
    @ViewInject(R.id.tv_shop_type)
    private TextView shopTypeText;
    @ViewInject(R.id.tv_shop_address)
    private TextView shopAddressText;

    @ViewInject(R.id.ll_lables)
    private LinearLayout labelsLayout;

    @ViewInject(R.id.commentRecyclerView)
    private RecyclerView commentRecyclerView;
    @ViewInject(R.id.recommendRecyclerView)
    private RecyclerView recommendRecyclerView;

    @ViewInject(R.id.banner)
    private Banner banner;

    @ViewInject(R.id.view_collection)
    private LinearLayout collectionLayout;   //收藏
    @ViewInject(R.id.cb_collection)
    private CheckBox collectionCheckBox;    //收藏多选框


    /**
     * Sets up the tab and scroll pairing and both RecyclerViews; it needs the injected views and
     * nothing loaded yet.
     */
    private void setupViews() {
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        // The first tab is checked before the change listener is attached further down, so this
        // initial check never scrolls the view.
        tabRadioGroup.check(tabRadioGroup.getChildAt(0).getId());
        // Every scroll step recolours the tabs so the checked one shows the main colour.
        ideaScrollView.setOnScrollChangedColorListener(new IdeaScrollView.OnScrollChangedColorListener() {
            @Override
            public void onScrolled(float percentage) {
                updateTabColors();
            }

            @Override
            public void onScrollBegin(float percentage) {

            }

            @Override
            public void onScrollEnd(float percentage) {

            }
        });

        // When scrolling moves into another section, the matching tab is checked; syncEnabled is
        // cleared around the check so checkedChangeListener recolours but does not call
        // setPosition back into the scroll view.
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onIndicateChanged(int dstIndicate) {
                syncEnabled = false;
                tabRadioGroup.check(tabRadioGroup.getChildAt(dstIndicate).getId());
                syncEnabled = true;
            }
        });
        // Attached after the initial check and the scroll listeners, so from here on user tab taps
        // drive the scroll position.
        tabRadioGroup.setOnCheckedChangeListener(checkedChangeListener);

        //seting adapter
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Comments are listed vertically; nested scrolling is turned off so the list moves with
        // the outer IdeaScrollView rather than scrolling by itself.
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new ServiceCommentAdapter(this, R.layout.item_service_comment, null);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.setHasFixedSize(true);
        commentRecyclerView.setNestedScrollingEnabled(false);


        // Recommendations are laid out three per row, also scrolling only with the outer view.
        recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        serviceAdapter = new ServiceBaseAdapter(this, R.layout.item_main_service, null);
        recommendRecyclerView.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped recommendation by its class and id and finishes this screen, so
                // moving through recommendations does not stack detail screens.
                GoodsNavigator.openGoodsDetail(ServiceDetailsActivity.this, hotGoodsList.get(position).getGoodsOneClass(), hotGoodsList.get(position).getId());
                finish();
            }
        });
    }


    /**
     * Every registered view goes to onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        collectionLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        relayLayout.setOnClickListener(this);
        buyText.setOnClickListener(this);
        lookAllText.setOnClickListener(this);
        servicePhoneLayout.setOnClickListener(this);
        servicePeopleLayout.setOnClickListener(this);
        explainMoreImage.setOnClickListener(this);
        phasedMoreImage.setOnClickListener(this);
        redPackageLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);

    }

    /**
     * The two requests run in parallel, and their responses may arrive in either order; each one
     * only touches its own views.
     */
    private void loadData() {
        loadDetails();          //加载详情
        loadComments();         //加载评论
    }

    //推荐数据
    private List<ServiceEntity> hotGoodsList = new ArrayList<>();

    /**
     * Cleared while a tab is checked from scroll code, so the change listener does not move the
     * scroll view in response.
     */
    private boolean syncEnabled = true;     //同步 多选按钮

    /**
     * Backing list of the comment adapter, cleared and refilled when a non-empty comment list
     * arrives.
     */
    List<ServiceCommentInfo> commentList = new ArrayList<ServiceCommentInfo>();

    /**
     * Image addresses taken from the picture detail JSON, cleared at the start of each
     * fillDetails.
     */
    private List<String> detailImages = new ArrayList<>();  //服务详情 图片列表

    /**
     * Recolours every tab: the checked one gets the main colour and the others the content colour.
     * When the change came from the user (syncEnabled true), it also scrolls to the section whose
     * index equals the checked tab's position in the group.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
                    LogUtil.log("------checkedId----" + checkId);
                    for (int i = 0; i < tabRadioGroup.getChildCount(); i++) {
                        RadioButton rb = (RadioButton) tabRadioGroup.getChildAt(i);
                        if (rb.isChecked()) {
                            rb.setTextColor(getResources().getColor(R.color.app_main_color));
                        } else {
                            rb.setTextColor(getResources().getColor(R.color.color_content));
                        }
                        if (rb.isChecked() && syncEnabled) {
                            ideaScrollView.setPosition(i);
                        }
                    }
                }
            };


    /**
     * Same colouring as the change listener but without scrolling; called on each scroll step.
     */
    public void updateTabColors() {
        for (int i = 0; i < tabRadioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) tabRadioGroup.getChildAt(i);
            if (rb.isChecked()) {
                rb.setTextColor(getResources().getColor(R.color.app_main_color));
            } else {
                rb.setTextColor(getResources().getColor(R.color.color_content));
            }

        }
    }


    /**
     * Asks for the user's red packets and shows the red packet entry when the response code is
     * "200" and the list has at least one item. Parse errors are only logged, and request failures
     * are ignored.
     */
    private void checkRedPackage() {
        HttpUtil.getInstance().requestEnvelopes("0", new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    final JSONObject object = new JSONObject(json);
                    if (object.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        EnvelopeListEntity entity = gson.fromJson(json, EnvelopeListEntity.class);
                        List<EnvelopeListEntity.DataBean.ListBean> list = entity.getData().getList();
                        if (list != null && list.size() > 0) {
                            redPackageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error("红包error:" + ex.toString());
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

            }
        });
    }

    /**
     * Fetches discount data for the listing's discount ids and this service id, storing it and
     * filling the discount view when the code is "200". Other codes and request failures leave the
     * discount view without values.
     */
    private void loadDiscount(String ids) {
        HttpUtil.getInstance().queryDiscount(ids, serviceId, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                DiscountEntity entity = gson.fromJson(json, DiscountEntity.class);
                if (entity.getCode().equals("200")) {
                    discountData = entity.getData();
                    showDiscount(discountData);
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

            }
        });
    }

    /**
     * Fills the discount banner from the listing price and the discount, which is treated as a
     * percentage. For example, a price of "100" and a discount of 85 give 100 * 0.85 = 85.0. Both
     * prices are rounded to two decimals with Math.round(x * 100) / 100.0, so 19.999 becomes 20.0.
     * It relies on goodsDetails being set, which holds because only fillDetails starts the
     * discount request.
     */
    protected void showDiscount(DiscountEntity.DataBean data) {
        int foldNumber = StringUtils.toFoldNumber(data.getDiscount());
        discountTimeMsgText.setText(foldNumber + "折倒计时");
        double listPrice = Double.parseDouble(goodsDetails.getGoodsPrice());
        listPrice = Math.round(listPrice * 100) / 100.0;
        oldPriceText.setText("" + listPrice);
        double discountedPrice = listPrice * (data.getDiscount() / 100.0);
        discountedPrice = Math.round(discountedPrice * 100) / 100.0;
        discountPriceText.setText("￥" + discountedPrice);
        discountServiceMsgText.setText("服务周期" + goodsDetails.getServiceCycle());
        // The timestamp is the discount end time in epoch milliseconds, and 0 means there is no
        // countdown. If the end has already passed, the delay is zero or negative and
        // CountDownTimer.start calls onFinish at once, showing the ended text.
        long endTime = data.getTimestamp();
        if (endTime != 0) {
            long delayTime = endTime - System.currentTimeMillis();
            countDownTimer = new CountDownTimer(delayTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into hours, minutes and seconds without a day
                    // part: 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s, each passed
                    // through padTwoDigits. Ninety thousand seconds show as 25 hours.
                    long totalSeconds = millisUntilFinished / 1000;
                    int hours = (int) (totalSeconds / 3600);
                    int minutes = (int) (totalSeconds % 3600) / 60;
                    int seconds = (int) (totalSeconds % 3600) % 60;
                    StringBuffer timeBuffer = new StringBuffer();
                    timeBuffer
                            .append(FormatUtils.padTwoDigits(hours))
                            .append(":")
                            .append(FormatUtils.padTwoDigits(minutes))
                            .append(":")
                            .append(FormatUtils.padTwoDigits(seconds));
                    discountTimeText.setText("" + timeBuffer.toString());
                }

                @Override
                public void onFinish() {
                    discountTimeText.setText("已结束");
                }
            }.start();
        }
    }

    /**
     * Posts the stored user id, the service id and the goods class, then hands the body to
     * handleDetailsResponse. Failures and cancellations leave the screen as it is.
     */
    public void loadDetails() {   //加载商品的详细数据
        String userId = PrefsUtils.getString(x.app(), "userID");
        RequestParams params = new RequestParams("https://www.shop.example/app/pmGoods/getGoodsDetails");
        params.addParameter("userId", userId);
        params.addParameter("id", serviceId);
        params.addParameter("goodsOneClass", goodsClass);

        LogUtil.log("---params---" + params.toString());
        LogUtil.error("商品详情接口:https://www.shop.example/app/pmGoods/getGoodsDetails?userId=" + userId + "&id=" + serviceId + "&goodsOneClass" + goodsClass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleDetailsResponse(result);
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


            // Code 200 parses the data block; 404 shows a not-found toast and closes the screen;
            // any other code shows the server message. A missing required key throws
            // JSONException, which skips the rest of the parsing and is only printed.
            public void handleDetailsResponse(String json) {
                LogUtil.error("rejson:" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject obj = object.getJSONObject("data");
                        // The favourite flag and enterUserVo are read first because fillDetails
                        // uses enterUserInfo; a missing key here stops the whole response from
                        // being applied.
                        int isCollection = obj.getInt("collection");
                        JSONObject enterUserJson = obj.getJSONObject("enterUserVo");   //商家信息
                        enterUserInfo = GsonUtils.getGson().fromJson(enterUserJson.toString(), EnterUserVoEntity.class);
                        // Only a value of 1 checks the box, and nothing in this path unchecks it.
                        if (1 == isCollection) {
                            collectionCheckBox.setChecked(true);
                        }

                        JSONObject goodsJson = obj.getJSONObject("goods");
                        goodsDetails = GsonUtils.getGson().fromJson(goodsJson.toString(), ServiceDetailsInfo.class);
                        if (null != goodsDetails) {
                            // fillDetails runs before showExplainDialog, and both dereference
                            // goodsDetails, so they only run after a successful parse.
                            fillDetails();
                            showExplainDialog();
                        }
                        strategyBindArray = obj.optJSONArray("strategyBind");

                        // The recommendations are replaced only when the array is non-empty. The
                        // same hotGoodsList object is given to the adapter, so the click handler's
                        // index lookup matches what is shown.
                        JSONArray hotGoodsArray = obj.getJSONArray("hotGoods");    //热销商品
                        if (hotGoodsArray.length() > 0) {
                            hotGoodsList.clear();
                            for (int i = 0; i < hotGoodsArray.length(); i++) {
                                hotGoodsList.add(GsonUtils.getGson().fromJson(hotGoodsArray.get(i).toString(), ServiceEntity.class));
                            }
                            serviceAdapter.setNewData(hotGoodsList);
                        }
                    } else if (code == 404) {
                        ToastUtils.showShortImmediately(ServiceDetailsActivity.this, "商品不存在");
                        finish();
                    } else {
                        ToastUtils.showShortImmediately(ServiceDetailsActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the user id and service id for the comment summary and hands the body to
     * handleCommentsResponse.
     */
    public void loadComments() {
        String url = "https://www.shop.example/app/pmGoods/comment/summary";
        RequestParams params = new RequestParams(url);
        String userId = PrefsUtils.getString(x.app(), "userID");
        params.addParameter("userId", userId);
        params.addParameter("goodsId", serviceId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleCommentsResponse(result);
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

            void handleCommentsResponse(String json) {
                LogUtil.error("服务详情精选评论:" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONObject obj = object.getJSONObject("data");
                        // commentTotal fills the heading count, so a total of 12 shows the heading
                        // with 12 in brackets.
                        int commentTotal = obj.getInt("commentTotal");
                        commentSizeText.setText("客户评价（" + commentTotal + "）");
                        // The comma-separated commentLabel becomes one label per piece, so
                        // "fast,kind" gives two labels; every label index is passed to
                        // setCompulsorys.
                        String commentLabel = obj.getString("commentLabel");
                        if (!TextUtils.isEmpty(commentLabel)) {
                            commentLabelsView.setVisibility(View.VISIBLE);
                            List<String> labels = Arrays.asList(commentLabel.split(","));
                            commentLabelsView.setLabels(labels);
                            List<Integer> indexList = new ArrayList<>();
                            for (int i = 0; i < labels.size(); i++) {
                                indexList.add(i);
                            }
                            commentLabelsView.setCompulsorys(indexList);
                        }
                        // A non-empty list replaces the adapter data. An empty list hides the
                        // see-all link with INVISIBLE, which keeps its space in the layout.
                        JSONArray array = obj.getJSONArray("list");
                        if (null != array && array.length() > 0) {
                            commentList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                commentList.add(GsonUtils.getGson().fromJson(array.get(i).toString(), ServiceCommentInfo.class));
                            }
                            commentAdapter.setNewData(commentList);
                        } else {
                            lookAllText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ToastUtils.showShortImmediately(ServiceDetailsActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies goodsDetails and enterUserInfo into the page. A single outer try catches any failure,
     * so a bad field stops every step after it while earlier views stay filled. Each call appends
     * new image rows without removing old ones.
     */
    public void fillDetails() {   //数据 详情
        // A non-empty discount id string shows the discount block and starts loadDiscount;
        // otherwise the plain price row is shown instead.
        if (!TextUtils.isEmpty(goodsDetails.getDiscountIds())) {
            discountView.setVisibility(View.VISIBLE);
            loadDiscount(goodsDetails.getDiscountIds());
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }
        try {
            // Up to five banner pictures are used in pic1 to pic5 order, and empty ones are
            // skipped; for example, pic1 and pic3 alone give a two-image banner.
            List<String> bannerArray = new ArrayList<>();
            if (!TextUtils.isEmpty(goodsDetails.getPic1())) {
                bannerArray.add(goodsDetails.getPic1());
            }
            if (!TextUtils.isEmpty(goodsDetails.getPic2())) {
                bannerArray.add(goodsDetails.getPic2());
            }
            if (!TextUtils.isEmpty(goodsDetails.getPic3())) {
                bannerArray.add(goodsDetails.getPic3());
            }
            if (!TextUtils.isEmpty(goodsDetails.getPic4())) {
                bannerArray.add(goodsDetails.getPic4());
            }
            if (!TextUtils.isEmpty(goodsDetails.getPic5())) {
                bannerArray.add(goodsDetails.getPic5());
            }

            banner.setImageLoader(new BannerImageLoader());
            //设置图片网址或地址的集合
            banner.setImages(bannerArray);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
            // Any belong type other than 0 hides the belong badge; the explanation dialog applies
            // the same test to its belong row.
            if (0 != goodsDetails.getBelongType()){
                belongImage.setVisibility(View.GONE);
            }

            titleText.setText(goodsDetails.getGoodsName());

            subtitleText.setText(goodsDetails.getGoodsViceName());
            priceText.setText("￥" + goodsDetails.getGoodsPrice());
            serviceCycleText.setText("服务周期" + goodsDetails.getServiceCycle());
            com.bumptech.glide.Glide.with(this).load(enterUserInfo.getHeadImg()).placeholder(R.mipmap.icon_detail_shop).error(R.mipmap.icon_detail_shop).into(shopImage);
            shopNameText.setText(enterUserInfo.getEnterUserName());
            // A seller type of 2 is labelled as a company, and every other value as an individual.
            if (enterUserInfo.getEnterUserType() == 2) {
                shopTypeText.setText("企业");
            } else {
                shopTypeText.setText("个人");
            }
            shopAddressText.setText(enterUserInfo.getEnterAddress());

            saleQuantityText.setText("" + goodsDetails.getSaleQuantity());
            serviceScoreText.setText("" + goodsDetails.getServiceScore());
            collectionTotalText.setText("" + goodsDetails.getCollectionTotal());

            // The strategyBind string is parsed here only to decide whether the phased payment row
            // is shown, which happens when it is a JSON array with at least one element.
            String strategyBind = goodsDetails.getStrategyBind();
            if (!StringUtils.isBlank(strategyBind)) {
                JSONArray array = null;
                try {
                    array = new JSONArray(strategyBind);
                    if (array.length() > 0) {
                        phasedLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The promise string is split on commas into labels; when it is empty the whole label
            // row is hidden, otherwise every label index is passed to setCompulsorys.
            List<String> labels = Arrays.asList(goodsDetails.getServicePromise().split(","));
            labelsView.setLabels(labels);
            List<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                indexList.add(i);
            }
            if (TextUtils.isEmpty(goodsDetails.getServicePromise())) {
                labelsLayout.setVisibility(View.GONE);
            } else {
                labelsLayout.setVisibility(View.VISIBLE);
                labelsView.setCompulsorys(indexList);
            }

            detailImages.clear();
            String pictureDetail = goodsDetails.getPictureDetail();
            // The picture detail must be a JSON object; each of its values is taken as one image
            // address, in the order keys() returns them.
            JSONObject object = new JSONObject(pictureDetail);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                String value = object.getString(key);
                detailImages.add(value);
            }
            if (detailImages != null && detailImages.size() > 0) {
                for (int i = 0; i < detailImages.size(); i++) {
                    // Each image gets its own inflated row; an empty address leaves the row
                    // without a loaded image.
                    View detailView = LayoutInflater.from(this).inflate(R.layout.item_img_show, null);
                    ResizableImageView showImg = detailView.findViewById(R.id.img_show);
                    if (!TextUtils.isEmpty(detailImages.get(i))){
                        com.bumptech.glide.Glide.with(this).load(detailImages.get(i)).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(showImg);
                    }
                    serviceDetailLayout.addView(detailView);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes each registered view by id; chat, favourite and buy send the user to SignInActivity
     * when nobody is signed in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_red_package_view:
                UnclaimedActivity.start(this, 0);
                break;
            case R.id.tv_ruhu_xy:
                UserProtocolActivity.start(this, "", "file:///android_asset/ruhu_xy.html");
                break;
            case R.id.view_service_people:
                // With seller data loaded and a user signed in, a linkman id equal to "1" opens
                // startServiceChat and any other non-empty id opens startPrivateChat, both
                // carrying goodsDetails. An empty id does nothing.
                MobclickAgent.onEvent(this, "service_buy_purpose");
                if (enterUserInfo != null) {
                    if (UserInfoStore.isLogin(x.app())) {
                        if (!TextUtils.isEmpty(enterUserInfo.getLinkmanId())) {
                            if (enterUserInfo.getLinkmanId().equals("1")) {
                                RongYunHelper.startServiceChat(this, enterUserInfo.getLinkmanId(), enterUserInfo.getEnterUserName(), goodsDetails, null, null);
                            } else {
                                RongYunHelper.startPrivateChat(this, enterUserInfo.getLinkmanId(), enterUserInfo.getEnterUserName(), goodsDetails, null, null);
                            }
                        }
                    } else {
                        startActivity(new Intent(this, SignInActivity.class));
                    }
                }
                break;
            case R.id.view_service_phone:
                // A linkman id of "1" dials the fixed number; any other value dials the seller's
                // contact phone. The dialer is only opened and no call is placed.
                MobclickAgent.onEvent(this, "service_buy_purpose");
                if (enterUserInfo != null) {
                    if ("1".equals(enterUserInfo.getLinkmanId())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + enterUserInfo.getContactPhone()));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.view_collection:
                // The checkbox is not toggled here. A checked box sends 0 (remove favourite) and
                // an unchecked one sends 1 (add), and the box only changes after the server
                // returns 200.
                MobclickAgent.onEvent(this, "service_order_page_control");
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                if(collectionCheckBox.isChecked()){
                    updateCollection(0);
                }else{
                    updateCollection(1);
                }
                break;
            case R.id.lly_shop_view:
                // Opens the seller's shop by enterUserId, or shows a toast when the listing has no
                // seller id.
                if (goodsDetails != null) {
                    String enterUserId = goodsDetails.getEnterUserId();
                    if (TextUtils.isEmpty(enterUserId)) {
                        ToastUtils.showLongImmediately("该商品暂无添加入服务商!");
                    } else {
                        ServiceProviders3Activity.start(ServiceDetailsActivity.this, enterUserId);
                    }
                }
                break;
            case R.id.tv_look_all:
                MobclickAgent.onEvent(this, "service_order_page_control");
                ServiceCommentDetailActivity.start(this, serviceId);
                break;
            case R.id.rly_back:
                finish();
                break;
            case R.id.tv_goumai:
                MobclickAgent.onEvent(this, "service_buy_purpose");
                // Opening the order screen needs a signed-in user, the parsed details and the
                // stage array; discountData may still be null.
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                if (goodsDetails != null && strategyBindArray != null) {
                    OrderConfirmActivity.launch(this,
                            goodsDetails.getId(),
                            goodsDetails.getThumbnail(),
                            goodsDetails.getGoodsName(),
                            goodsDetails.getEnterName(),
                            goodsDetails.getGoodsPrice() + "",
                            goodsDetails.getPayStrategy(),
                            strategyBindArray.toString(),
                            goodsDetails.getGoodsTwoClass(), discountData);
                }
                break;
            case R.id.iv_phased_more:  //分阶段支付 三角号
                // Both info icons open the same dialog, and only after the details have arrived.
                if (explainDialog != null) {
                    explainDialog.show();
                }
                break;
            case R.id.iv_explain_more:
                if (explainDialog != null) {
                    explainDialog.show();
                }
                break;
        }
    }


    /**
     * 0：取消收藏，1：收藏商品
     */
    private void updateCollection(final int isCollection) {
        // Posts the user id, service id and the requested favourite state; on code 200 it updates
        // the checkbox, the favourite counter and a toast, and otherwise it shows the server
        // message.
        LogUtil.error("isCollection:" + isCollection);
        String url = "https://www.shop.example/app/pmGoods/getGoodsCollection";
        RequestParams params = new RequestParams(url);
        String userId = PrefsUtils.getString(x.app(), "userID");
        params.addParameter("userId", userId);
        params.addParameter("goodsId", serviceId);
        params.addParameter("isCollection", isCollection);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleCollectionResponse(result);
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

            void handleCollectionResponse(String json) {
                LogUtil.error("rejson:" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 200) {
                        if (isCollection == 0) {
                            collectionCheckBox.setChecked(false);
                            // The counter is derived from the number already on screen, so a
                            // displayed 12 becomes 11 on removal or 13 on adding; it relies on
                            // fillDetails having written a plain integer.
                            collectionTotalText.setText("" + (Integer.parseInt(collectionTotalText.getText().toString()) - 1));
                            ToastUtils.showShortImmediately(ServiceDetailsActivity.this, "已取消收藏");
                        } else if (1 == isCollection) {
                            collectionCheckBox.setChecked(true);
                            collectionTotalText.setText("" + (Integer.parseInt(collectionTotalText.getText().toString()) + 1));
                            ToastUtils.showShortImmediately(ServiceDetailsActivity.this, "已收藏");
                        }
                    } else {
                        ToastUtils.showShortImmediately(ServiceDetailsActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获得 各自的高度
        int commentH = commentLayout.getHeight();//评论的高度
        int serviceH = serviceLayout.getHeight();
        int headerH = headerParentLayout.getHeight();

        LogUtil.log("---onWindowFocusChanged: commentH = " + commentH + "   serviceH = " + serviceH + "   headerParentH=" + headerH);
        // Builds one offset per tab, each measured from the top minus the header height. For
        // example, a service height of 1500, a comment height of 800 and a header height of 200
        // give [0, 1300, 2100].
        distanceList = new ArrayList<>();
        distanceList.add(0);
        distanceList.add(serviceH - headerH);
        distanceList.add(commentH + serviceH - headerH);

        ideaScrollView.setArrayDistance(distanceList);   // 用于  滚动view 对应多选按钮 onScrolled()回调函数

        //测试打印
        for (int i = 0; i < distanceList.size(); i++) {
            LogUtil.log("---araryDistance---" + String.valueOf(distanceList.get(i)));
        }
    }


    /**
     * Builds a new full-screen explanation dialog from goodsDetails each time it is called.
     * Tapping the top area or the confirm button dismisses it, as does touching outside.
     */
    public void showExplainDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_service_explain, null);
        explainDialog = new Dialog(this, R.style.dialog);
        explainDialog.setContentView(dialogView);

        View topView = dialogView.findViewById(R.id.top_view);
        LinearLayout belongLayout = (LinearLayout) dialogView.findViewById(R.id.lly_belong);
        LinearLayout phasedLayout = (LinearLayout) dialogView.findViewById(R.id.lly_phased);
        // Uses the same belong type test as the page badge, hiding the belong row for any value
        // other than 0.
        if (0 != goodsDetails.getBelongType()) {
            belongLayout.setVisibility(View.GONE);
        }

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.dismiss();
            }
        });
        Button confirmButton = (Button) dialogView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.dismiss();
            }
        });

        TextView payText = (TextView) dialogView.findViewById(R.id.tv_stages_info);
        //服务保障
        TextView guaranteeText = (TextView) dialogView.findViewById(R.id.tv_service_guarantee);
        guaranteeText.setText("" + goodsDetails.getServicePromise());

        if (goodsDetails != null) {
            LogUtil.error("分期支付信息:" + goodsDetails.getStrategyBind());
            String strategyBind = goodsDetails.getStrategyBind();
            // Describes the payment stages: [{"percent":"30"},{"percent":"70"}] gives a two-stage
            // text with 30% for the first stage and 70% for the second. Only the first three
            // stages get a sentence, and an empty array hides the stage row and says phased
            // payment is unsupported.
            if (!StringUtils.isBlank(strategyBind)) {
                JSONArray array = null;
                String content = "";
                try {
                    array = new JSONArray(strategyBind);
                    if (array.length() > 0) {
                        content = "此商品共分" + array.length() + "期";
                    } else {
                        phasedLayout.setVisibility(View.GONE);
                        content = "该商品不支持分阶段支付";
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (i == 0) {
                            content = content + "，第一期支付" + obj.getString("percent") + "%";
                        } else if (i == 1) {
                            content = content + "，第二期支付" + obj.getString("percent") + "%";
                        } else if (i == 2) {
                            content = content + "，第三期支付" + obj.getString("percent") + "%";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payText.setText(content);
            } else {
                phasedLayout.setVisibility(View.GONE);
                payText.setText("该商品不支持分阶段支付");
            }
        }

        // Padding is removed and the width and height are set to MATCH_PARENT so the dialog layout
        // fills the screen; the window must be configured after setContentView.
        Window window = explainDialog.getWindow();
        explainDialog.setCanceledOnTouchOutside(true);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops onTick from writing to views after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
