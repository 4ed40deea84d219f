/*
 * Builds a landing screen whose main list of service goods carries one large header: two image
 * banners, horizontal case and provider strips, a news list and an evaluation panel. onCreate
 * injects the views and builds the header once in setupContent. loadData then clears the shared
 * lists and starts six independent HTTP posts, plus a seventh when the user is logged in. Each
 * callback fills only its own section, so the sections can arrive in any order. The evaluation
 * status response sets isCountAlready, detectionJson and sequence, which startTest and onClick
 * read later. EventBus messages from other screens reload only that status.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.goods.ServiceProviders3Activity;
import com.ralvivik.wuwu.activity.homeputout.WhyHouseActivity;
import com.ralvivik.wuwu.activity.news.FindEnterColumnActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.CheckReportActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.StartTestActivity;
import com.ralvivik.wuwu.activity.search.SearchProvidersActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.adapter.ServiceGoodsAdapter;
import com.ralvivik.wuwu.adapter.CaseAdapter;
import com.ralvivik.wuwu.adapter.ProviderAdapter;
import com.ralvivik.wuwu.entity.BannerEntity;
import com.ralvivik.wuwu.entity.DetectionEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.NewsHead2Entity;
import com.ralvivik.wuwu.entity.RegisterMsgEntity;
import com.ralvivik.wuwu.entity.RuHu3CaseEntity;
import com.ralvivik.wuwu.entity.RuHu3Entity;
import com.ralvivik.wuwu.entity.RuHu3NewsEntity;
import com.ralvivik.wuwu.entity.RuHu3ProvideEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ruhu_3)
public class RuHu3Activity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout backLayout;
    @ViewInject(R.id.tv_activity_title)
    private TextView titleText;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * Pulling down calls loadData through this listener, which restarts every request; only the
     * service-goods request's onFinished clears the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @ViewInject(R.id.rv_ruhu_3)
    private RecyclerView recyclerView;
    /**
     * The whole header view built in setupContent is attached to this adapter, so the banners,
     * news, strips and evaluation panel scroll together with the goods rows.
     */
    private ServiceGoodsAdapter serviceAdapter;
    /**
     * Both strip adapters start with null data and receive their lists through setNewData in
     * loadCases and loadProviders.
     */
    private CaseAdapter caseAdapter;
    private ProviderAdapter providerAdapter;
    private Banner topBanner;
    //头布局新闻容器
    private LinearLayout newsContainer;
    //头布局案例控件
    private RecyclerView caseRecyclerView;
    //头布局服务商控件
    private RecyclerView providerRecyclerView;
    //头布局中部轮播
    private Banner middleBanner;
    //头布局评测按钮
    private TextView evaluationButton;

    //获取用户是否已评测
    private String isCountAlready;
    //已评测布局
    private LinearLayout commentEmptyLayout;
    //未评测布局
    private LinearLayout commentTestLayout;

    /**
     * loadData clears these four lists, and the request callbacks then replace them by assigning
     * the server's list to the field. The click listeners read these fields at click time, so a
     * clicked position indexes the same list the adapter or container was built from.
     */
    private List<RuHu3NewsEntity.InformationsBean> newsList = new ArrayList<>();
    private List<RuHu3Entity.ServiceGoodsBean> serviceGoodsList = new ArrayList<>();
    private List<RuHu3CaseEntity.DataBean> caseList = new ArrayList<>();
    private List<RuHu3ProvideEntity.FacilitatorBean> providerList = new ArrayList<>();

    //评测结论 1技能 2学历 0积分
    private TextView commentConclusionText;
    private TextView commentTitleText;
    private TextView commentResultText;
    /**
     * Raw body of the last evaluation-status response, stored as soon as it parses as JSON;
     * startTest re-parses it to open the report. It stays empty until such a response arrives.
     */
    private String detectionJson = "";
    /**
     * Scheme code from the last parsed evaluation result, and "" until then; onClick passes it to
     * WhyHouseActivity and the status handlers post it over EventBus.
     */
    private String sequence = "";
    /**
     * Holds one inflated row per recommended goods item; the show*Items methods clear and refill
     * it.
     */
    private LinearLayout itemContainer;
    /**
     * Image URL lists for the middle and top banners; each load method clears its own list when
     * called and appends to it in the callback.
     */
    private List<String> middleBannerUrls = new ArrayList<>();
    private List<String> topBannerUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run first: it sets the @ContentView layout and binds the fields that initTitleBar
        // and setupContent dereference.
        x.view().inject(this);
        // Registered before the first load, so eventBus can trigger reloads for the whole lifetime
        // of the activity; onDestroy removes the registration.
        EventBus.getDefault().register(this);

        // Order matters: setupContent creates the adapters and newsContainer that loadData clears,
        // so loadData has to come last.
        initTitleBar();
        setupContent();
        loadData();
    }

    private void initTitleBar() {
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        titleText.setText("广州入户");
    }

    private void setupContent() {
        //刷新组件监听
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        //设置recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; the goods arrive later through setNewData in loadServiceGoods.
        serviceAdapter = new ServiceGoodsAdapter(this, R.layout.item_index2_all, null);
        recyclerView.setAdapter(serviceAdapter);
        // Only the child view ll_item_index_2 reacts. It opens the service detail with the id and
        // first-level class of the serviceGoodsList entry at the clicked position.
        serviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_index_2:
                        ServiceDetailsActivity.start(RuHu3Activity.this, serviceGoodsList.get(position).getId(),
                                serviceGoodsList.get(position).getGoodsOneClass());
                        break;
                }
            }
        });

        // Inflated without a parent, so the header stays detached until addHeaderView attaches it
        // at the end of this method.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_ruhu_3, null);

        //轮播
        topBanner = (Banner) headView.findViewById(R.id.banner_ruhu_3);
        middleBanner = (Banner) headView.findViewById(R.id.banner_ruhu_3_middle);

        LinearLayout headRuHuFbxq = (LinearLayout) headView.findViewById(R.id.ll_head_ruhu_fbxq);
        newsContainer = (LinearLayout) headView.findViewById(R.id.ll_head_ruhu3_add);

        TextView headRuHuFbxqText = (TextView) headView.findViewById(R.id.tv_head_ruhu_fbxq);
        TextView headType = (TextView) headView.findViewById(R.id.tv_index3_head_type_ruhu);

        // These two panels alternate. handleResult in loadTestResult shows commentEmptyLayout once
        // an evaluation exists and commentTestLayout otherwise.
        commentEmptyLayout = (LinearLayout) headView.findViewById(R.id.ll_head_ruhu3_add_comm_gone);
        commentTestLayout = (LinearLayout) headView.findViewById(R.id.ll_head_ruhu3_add_comm_invisb);
        itemContainer = (LinearLayout) headView.findViewById(R.id.ll_head_ruhu3_add_comm);
        TextView headRuHuProviders = (TextView) headView.findViewById(R.id.tv_head_ruhu_providers_more);
        commentConclusionText = (TextView) headView.findViewById(R.id.tv_head_ruhu3_add_comm_con);
        commentTitleText = (TextView) headView.findViewById(R.id.tv_head_ruhu3_add_comm_tit);
        commentResultText = (TextView) headView.findViewById(R.id.tv_head_ruhu3_add_comm_result);
        caseRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_head_ruhu3_case);
        providerRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_head_ruhu3_comp);
        TextView ruhuNewsText = (TextView) headView.findViewById(R.id.tv_head_ruhu3_add_more);
        evaluationButton = (TextView) headView.findViewById(R.id.tv_index3_gopingce);

        //初始化案例RecyclerView
        LinearLayoutManager caseManager = new LinearLayoutManager(this);
        // Both strips scroll horizontally, each with its own layout manager, inside the vertically
        // scrolling outer list.
        caseManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        caseRecyclerView.setLayoutManager(caseManager);

        //初始化服务商RecyclerView
        LinearLayoutManager providerManager = new LinearLayoutManager(this);
        providerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        providerRecyclerView.setLayoutManager(providerManager);

        caseAdapter = new CaseAdapter(this, R.layout.item_ruhu_3_case, null);
        // The provider strip reuses the case item layout, bound by a different adapter.
        providerAdapter = new ProviderAdapter(this, R.layout.item_ruhu_3_case, null);
        caseRecyclerView.setAdapter(caseAdapter);
        providerRecyclerView.setAdapter(providerAdapter);

        // A case item opens the news detail screen and passes the case id as a string under
        // "informationId".
        caseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent =
                        new Intent(RuHu3Activity.this, NewsDetailsActivity.class);
                intent.putExtra("informationId", "" + caseList.get(position).getId());
                startActivity(intent);
            }
        });

        // A provider item opens the provider page for that item's enterUserId.
        providerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServiceProviders3Activity.start(RuHu3Activity.this, providerList.get(position).getEnterUserId());
            }
        });

        //设置文字变色
        SpannableString spannableString = new SpannableString("按需匹配，寻找最适合的入户服务");
        // The span end is exclusive, so indices 0 to 5 color the first five characters, "按需匹配，",
        // including the full-width comma.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C814")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headRuHuFbxqText.setText(spannableString);

        SpannableString headTypeSpannable = new SpannableString("不知道选择哪种入户方式？");
        // Indices 5 to 11 color "哪种入户方式"; the question mark at index 11 stays plain because the
        // end is exclusive.
        headTypeSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C814")), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headType.setText(headTypeSpannable);

        //评测结果布局
        commentEmptyLayout.setVisibility(View.GONE);
        commentTestLayout.setVisibility(View.VISIBLE);

        //设置监听
        headRuHuProviders.setOnClickListener(this);
        ruhuNewsText.setOnClickListener(this);
        headRuHuFbxq.setOnClickListener(this);
        evaluationButton.setOnClickListener(this);
        commentResultText.setOnClickListener(this);

        // Attached last, once every header view and listener is configured.
        serviceAdapter.addHeaderView(headView);
    }

    private void loadData() {

        // Clears the shared lists and the inflated news rows first, so a refresh shows empty
        // sections until each response arrives. The requests below run side by side, and their
        // callbacks can finish in any order.
        newsList.clear();
        serviceGoodsList.clear();
        caseList.clear();
        providerList.clear();
        serviceAdapter.notifyDataSetChanged();
        caseAdapter.notifyDataSetChanged();
        providerAdapter.notifyDataSetChanged();
        newsContainer.removeAllViews();

        //轮播
        loadTopBanner();

        //轮播
        loadMiddleBanner();

        //推荐案例
        loadCases();

        //推荐服务商
        loadProviders();

        //入户攻略
        loadNews();

        //今日最低价
        loadServiceGoods();

        //测评结果
        loadTestResult();

    }

    private void loadTestResult() {
        //判断是否登陆
        if (UserInfoStore.isLogin(x.app())) {
            RequestParams requestParams = new RequestParams("https://www.service.example/queryTool/isCountAlready");
            // The user id comes from preferences under the key "userID".
            requestParams.addParameter("userId", PrefsUtils.getString(RuHu3Activity.this, "userID"));
            LogUtil.log("---入户params---" + requestParams.toString());
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResult(result);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onFinished() {

                }

                private void handleResult(String result) {
                    LogUtil.log("---入户result---" + result);
                    try {
                        // A non-JSON body, or one without the isCountAlready key, throws
                        // JSONException. That exception is only printed, and isCountAlready, the
                        // panels and the preference keep their previous values.
                        JSONObject jsonObject = new JSONObject(result);
                        // Stored before the key lookup, so whenever isCountAlready is set,
                        // detectionJson already holds the same response for startTest.
                        detectionJson = result;
                        isCountAlready = jsonObject.getString("isCountAlready");
                        // "0" shows the test panel and parses nothing further. Any other value is
                        // treated as an existing evaluation, and the result is parsed in full.
                        if (isCountAlready.equals("0")) {
                            commentEmptyLayout.setVisibility(View.GONE);
                            commentTestLayout.setVisibility(View.VISIBLE);
                        } else {
                            commentEmptyLayout.setVisibility(View.VISIBLE);
                            commentTestLayout.setVisibility(View.GONE);

                            DetectionEntity detectionEntity =
                                    new Gson().fromJson(result, DetectionEntity.class);
                            DetectionEntity.ResultMapBean resultMapBean = detectionEntity.getResultMap();
                            // Saves the score-test code in preferences under the key SccoreTest.
                            PrefsUtils.put(RuHu3Activity.this, "SccoreTest", resultMapBean.getSccoreTest().getCode());
                            sequence = resultMapBean.getSequence();
                            // Broadcasts the scheme code to EventBus subscribers.
                            EventBus.getDefault().post(new MessageEvent("sequence", sequence));
                            String scheme = "";
                            //入户方式 1技能  2学历  0积分
                            if (sequence.equals("0")) {
                                scheme = "测评推荐:\u201c积分入户\u201d";
                                //测评结论
                                commentConclusionText.setText("测评推荐:\u201c积分入户\u201d");
                                commentTitleText.setText("费用低，入户无压力。");

                            } else if (sequence.equals("1")) {
                                scheme = "测评推荐:\u201c技能入户\u201d";
                                commentConclusionText.setText("测评推荐:\u201c技能入户\u201d");
                                commentTitleText.setText("社保、学历门槛低，轻松落户。");
                            } else if (sequence.equals("2")) {
                                scheme = "测评推荐:\u201c学历入户\u201d";
                                commentConclusionText.setText("测评推荐:\u201c学历入户\u201d");
                                commentTitleText.setText("成功率高，无忧入户。");
                            }
                            // Worked example: in "测评推荐:“积分入户”" the opening quote sits at index 5,
                            // so the span 6 to 10 colors exactly the four-character scheme name
                            // and leaves both quotes plain. All three scheme texts have the same
                            // layout. This spanned text replaces the plain conclusion set in the
                            // branch above.
                            SpannableString spSeq = new SpannableString(scheme);
                            spSeq.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C814")),
                                    6, 10,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            commentConclusionText.setText(spSeq);

                            // The goods rows come from the same JSON, read through a second model
                            // class.
                            showTestResults(result);

                        }
                        // Written on both branches, so the stored value always matches the latest
                        // parsed status.
                        PrefsUtils.put(RuHu3Activity.this, "isCountAlready", isCountAlready);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        }
    }

    /**
     * 显示我的测评结果
     */
    private void showTestResults(String result) {
        // Reads the goods lists for each scheme through RegisterMsgEntity. Only "0" and "1" are
        // matched explicitly, so any other code, "2" included, shows the education list.
        RegisterMsgEntity registerMsgEntity = GsonUtils.getGson().fromJson(result, RegisterMsgEntity.class);
        if (registerMsgEntity != null) {
            RegisterMsgEntity.ResultMapBean resultMap = registerMsgEntity.getResultMap();
            // Clearing first keeps a reload from stacking a second set of rows under the first.
            itemContainer.removeAllViews();
            String sequence = resultMap.getSequence();
            if (sequence.equals("0")) {
                //0积分
                showIntegralItems(resultMap);
            } else if (sequence.equals("1")) {
                //1技能
                showTechnologyItems(resultMap);
            } else {
                //2学历
                showEducationItems(resultMap);
            }
        }
    }

    /**
     * 显示学历测评名品
     */
    private void showEducationItems(RegisterMsgEntity.ResultMapBean resultMap) {
        itemContainer.removeAllViews();
        final List<RegisterMsgEntity.ResultMapBean.EducationListBean> educationList = resultMap.getEducationList();
        // A null or empty list leaves the container empty.
        if (educationList != null && educationList.size() > 0) {
            for (int i = 0; i < educationList.size(); i++) {
                // Each row is inflated without a parent and only joins the container through
                // addView at the end of the loop.
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_index2_all_yellow, null);
                ImageView imgShow = (ImageView) itemView.findViewById(R.id.img_show);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                TextView serviceScore = (TextView) itemView.findViewById(R.id.tv_index2_salenum);
                TextView tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);
                TextView tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                LinearLayout llItemIndex2 = (LinearLayout) itemView.findViewById(R.id.ll_item_index_2);
                TextView tvItemIndex2Providers = (TextView) itemView.findViewById(R.id.tv_item_index_2_providers);

                tvItemIndex2Providers.setText("" + educationList.get(i).getEnterUserVo().getEnterUserName());
                // Glide loads pic1 into the thumbnail and shows img_default both while loading and
                // on failure.
                com.bumptech.glide.Glide.with(this).
                        load(educationList.get(i).getPic1())
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(imgShow);
                // For example, a sale quantity of 12 and a score of 4.8 give "成交数12 | 服务评分4.8".
                serviceScore.setText("成交数" + educationList.get(i).getSaleQuantity() + " | " + "服务评分" + educationList.get(i).getServiceScore());
                tvMoney.setText("￥" + educationList.get(i).getGoodsPrice());
                // With no discount ids, the badge is hidden and the title is the plain goods name.
                if (TextUtils.isEmpty(educationList.get(i).getDiscountIds())) {
                    tvDiscount.setVisibility(View.GONE);
                    tvTitle.setText("" + educationList.get(i).getGoodsName());
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(educationList.get(i).getDiscountNames());

                    // Worked example: discount names "满减" and goods name "证书" give "满减证书".
                    // Characters 0 to 2 become transparent and 33 pixels tall, so the title keeps
                    // a blank gap the width of the discount text before the goods name, while
                    // tvDiscount shows the names themselves.
                    SpannableString spannableString = new SpannableString(educationList.get(i).getDiscountNames() + educationList.get(i).getGoodsName());
                    spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, educationList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(33);
                    spannableString.setSpan(textSize, 0, educationList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableString);

                }
                // An anonymous listener can capture only effectively final locals, so the index is
                // copied. The listener looks up the list entry when clicked.
                final int finalI = i;
                llItemIndex2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.log("----onClick---");
                        // Opens the goods detail through GoodsNavigator, using the item's
                        // first-level class and id.
                        GoodsNavigator.openGoodsDetail(RuHu3Activity.this, educationList.get(finalI).getGoodsOneClass(),
                                educationList.get(finalI).getId());
                    }
                });
                itemContainer.addView(itemView);
            }
        }
    }

    /**
     * 显示技能测评名品
     */
    private void showTechnologyItems(RegisterMsgEntity.ResultMapBean resultMap) {
        // Same row-building flow as showEducationItems, applied to the technology list.
        itemContainer.removeAllViews();
        final List<RegisterMsgEntity.ResultMapBean.TechnologyListBean> technologyList = resultMap.getTechnologyList();
        if (technologyList != null && technologyList.size() > 0) {
            for (int i = 0; i < technologyList.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_index2_all_yellow, null);
                ImageView imgShow = (ImageView) itemView.findViewById(R.id.img_show);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                TextView serviceScore = (TextView) itemView.findViewById(R.id.tv_index2_salenum);
                TextView tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                TextView tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);

                LinearLayout llItemIndex2 = (LinearLayout) itemView.findViewById(R.id.ll_item_index_2);
                TextView tvItemIndex2Providers = (TextView) itemView.findViewById(R.id.tv_item_index_2_providers);

                tvItemIndex2Providers.setText("" + technologyList.get(i).getEnterUserVo().getEnterUserName());
                com.bumptech.glide.Glide.with(this)
                        .load(technologyList.get(i).getPic1())
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(imgShow);
                // The title is set here and then again in both discount branches below, so the
                // branch's text is what shows.
                tvTitle.setText("" + technologyList.get(i).getGoodsName());
                serviceScore.setText("成交数" + technologyList.get(i).getSaleQuantity() + " | " + "服务评分" + technologyList.get(i).getServiceScore());
                tvMoney.setText("￥" + technologyList.get(i).getGoodsPrice());
                if (TextUtils.isEmpty(technologyList.get(i).getDiscountIds())) {
                    tvDiscount.setVisibility(View.GONE);
                    tvTitle.setText("" + technologyList.get(i).getGoodsName());
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(technologyList.get(i).getDiscountNames());

                    // Same transparent, 33-pixel discount prefix as the education rows.
                    SpannableString spannableString = new SpannableString(technologyList.get(i).getDiscountNames() + technologyList.get(i).getGoodsName());
                    spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, technologyList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(33);
                    spannableString.setSpan(textSize, 0, technologyList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableString);

                }
                final int finalI = i;
                llItemIndex2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsNavigator.openGoodsDetail(RuHu3Activity.this, technologyList.get(finalI).getGoodsOneClass(),
                                technologyList.get(finalI).getId());
                    }
                });
                itemContainer.addView(itemView);
            }
        }
    }

    /**
     * 显示积分测评名品
     */
    private void showIntegralItems(RegisterMsgEntity.ResultMapBean resultMap) {
        // Same row-building flow as showEducationItems, applied to the integral list.
        itemContainer.removeAllViews();
        //积分测评
        final List<RegisterMsgEntity.ResultMapBean.IntegralListBean> integralList = resultMap.getIntegralList();
        if (integralList != null && integralList.size() > 0) {
            for (int i = 0; i < integralList.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_index2_all_yellow, null);
                ImageView imgShow = (ImageView) itemView.findViewById(R.id.img_show);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                TextView tvSaleNumber = (TextView) itemView.findViewById(R.id.tv_index2_salenum);
                TextView tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                TextView tvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);

                LinearLayout llItemIndex2 = (LinearLayout) itemView.findViewById(R.id.ll_item_index_2);
                TextView tvItemIndex2Providers = (TextView) itemView.findViewById(R.id.tv_item_index_2_providers);

                tvItemIndex2Providers.setText("" + integralList.get(i).getEnterUserVo().getEnterUserName());
                com.bumptech.glide.Glide.with(this).load(integralList.get(i).getPic1())
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(imgShow);
                tvTitle.setText("" + integralList.get(i).getGoodsName());
                tvSaleNumber.setText("成交数" + integralList.get(i).getSaleQuantity() + " | " + "服务评分" + integralList.get(i).getServiceScore());
                tvMoney.setText("￥" + integralList.get(i).getGoodsPrice());
                if (TextUtils.isEmpty(integralList.get(i).getDiscountIds())) {
                    tvDiscount.setVisibility(View.GONE);
                    tvTitle.setText("" + integralList.get(i).getGoodsName());
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(integralList.get(i).getDiscountNames());

                    // Same transparent-prefix title as the other two row builders.
                    SpannableString spannableString = new SpannableString(integralList.get(i).getDiscountNames() + integralList.get(i).getGoodsName());
                    spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, integralList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(33);
                    spannableString.setSpan(textSize, 0, integralList.get(i).getDiscountNames().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableString);

                }
                final int finalI = i;
                llItemIndex2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsNavigator.openGoodsDetail(RuHu3Activity.this, integralList.get(finalI).getGoodsOneClass(),
                                integralList.get(finalI).getId());
                    }
                });
                itemContainer.addView(itemView);
            }
        }
    }

    private void loadProviders() {
        RequestParams requestParams = new RequestParams("https://www.service.example/app/pmGoods/getGoodsOrFacilitatorByLabel");
        // The server picks the providers by this label value.
        requestParams.addParameter("label", "推荐服务商");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("推荐服务商：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json's getString converts a numeric code to text, so both "200" and 200
                    // in the body pass this check.
                    if ("200".equals(jsonObject.getString("code"))) {
                        RuHu3ProvideEntity entity = new Gson().fromJson(result, RuHu3ProvideEntity.class);
                        // Replacing the reference keeps the click listener from setupContent
                        // indexing the same list the adapter now shows.
                        providerList = entity.getFacilitator();
                        providerAdapter.setNewData(providerList);
                    } else {
                        // Any other code shows the server's message as a toast. Parse failures,
                        // including a missing code or message key, are only logged.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("推荐服务商：" + e.toString());
                }
            }
        });
    }

    private void loadCases() {
        RequestParams requestParams = new RequestParams("https://www.service.example/information/getInformationsByLabelAndChannel");
        requestParams.addParameter("label", "入户案例");
        requestParams.addParameter("channel", "APP");
        // Asks for page 1 with 10 items; this screen requests no other page.
        requestParams.addParameter("page", 1);
        requestParams.addParameter("size", 10);
        LogUtil.log("案例:" + requestParams.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("案例:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        RuHu3CaseEntity entity = new Gson().fromJson(result, RuHu3CaseEntity.class);
                        // Replaced rather than filled, for the same reason as providerList in
                        // loadProviders.
                        caseList = entity.getData();
                        caseAdapter.setNewData(caseList);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("案例错误:" + e.toString());
                }
            }
        });
    }

    /**
     * 今日最低价
     */
    private void loadServiceGoods() {
        RequestParams requestParams = new RequestParams("https://www.service.example/recommend/fixedRecommendByLocationNum");
        requestParams.addParameter("locationNum", "T31402");
        LogUtil.log("今日最低价:" + requestParams.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel alike, so the spinner stops when
                // this request ends, whether or not the other requests from the same refresh have
                // finished.
                hideRefreshing();
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("今日最低价:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        RuHu3Entity entity = new Gson().fromJson(result, RuHu3Entity.class);
                        // The outer list's data and the child-click listener now share this list.
                        serviceGoodsList = entity.getServiceGoods();
                        serviceAdapter.setNewData(serviceGoodsList);
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                }
            }
        });
    }

    /**
     * 中部滚动图片
     */
    private void loadMiddleBanner() {
        // Cleared when the request starts, so a refresh does not append a second set of URLs.
        middleBannerUrls.clear();
        RequestParams requestParams = new RequestParams("https://www.service.example/app/advertisement/getAdByLocationNum");
        requestParams.addParameter("locationNum", "A3120101");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("入户中部轮播：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        BannerEntity entity = new Gson().fromJson(result, BannerEntity.class);
                        final List<BannerEntity.DataBean> bannerList = entity.getData();
                        // A null data list throws here; the outer catch only logs it, and the
                        // banner keeps its previous images.
                        for (int i = 0; i < bannerList.size(); i++) {
                            middleBannerUrls.add(bannerList.get(i).getImage());
                        }
                        middleBanner.setImageLoader(new BannerImageLoader());
                        middleBanner.setImages(middleBannerUrls);
                        // Each item's url field holds a JSON object whose urlType and value pick
                        // the destination through GoodsNavigator.openByUrlType. A url that is not
                        // such an object, or lacks either key, is printed and opens nothing.
                        middleBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // bannerList is this response's final local, so click positions
                                // match the image list set just above.
                                String json = bannerList.get(position).getUrl();
                                try {
                                    JSONObject urlObject = new JSONObject(json);
                                    String urlType = urlObject.getString("urlType");
                                    String value = urlObject.getString("value");
                                    GoodsNavigator.openByUrlType(RuHu3Activity.this, urlType, value);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Started only after the images, the loader and the click listener are in
                        // place.
                        middleBanner.start();


                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("入户中部轮播：" + e.toString());
                }
            }
        });
    }

    /**
     * 顶部滚动图片
     */
    private void loadTopBanner() {

        // Same flow as loadMiddleBanner, with its own location number, URL list and the top
        // banner.
        topBannerUrls.clear();

        RequestParams requestParams = new RequestParams("https://www.service.example/app/advertisement/getAdByLocationNum");
        requestParams.addParameter("locationNum", "A3210101");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("入户轮播：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        BannerEntity entity = new Gson().fromJson(result, BannerEntity.class);
                        final List<BannerEntity.DataBean> bannerList = entity.getData();
                        for (int i = 0; i < bannerList.size(); i++) {
                            topBannerUrls.add(bannerList.get(i).getImage());
                        }
                        topBanner.setImageLoader(new BannerImageLoader());
                        topBanner.setImages(topBannerUrls);
                        topBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                String json = bannerList.get(position).getUrl();
                                try {
                                    JSONObject urlObject = new JSONObject(json);
                                    String urlType = urlObject.getString("urlType");
                                    String value = urlObject.getString("value");
                                    GoodsNavigator.openByUrlType(RuHu3Activity.this, urlType, value);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        topBanner.start();


                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("轮播错误:" + e.toString());
                }
            }
        });
    }

    /**
     * 入户攻略
     */
    private void loadNews() {
        RequestParams requestParams = new RequestParams("https://www.service.example/recommend/fixedRecommendByLocationNum");
        requestParams.addParameter("locationNum", "T32203");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("入户攻略：" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        RuHu3NewsEntity entity = new Gson().fromJson(result, RuHu3NewsEntity.class);
                        // Replaces the field so each row's click listener reads from the list the
                        // rows were built from.
                        newsList = entity.getInformations();
                        // The rows are rebuilt from scratch on each successful response.
                        newsContainer.removeAllViews();
                        for (int i = 0; i < newsList.size(); i++) {
                            View view = LayoutInflater.from(RuHu3Activity.this).inflate(R.layout.item_head_ruhuxue_2, null);
                            TextView title = (TextView) view.findViewById(R.id.tv_item_head_ruhuxue_2_title);
                            TextView time = (TextView) view.findViewById(R.id.tv_item_head_ruhuxue_resource);
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_head_ruhuxue_2);
                            LinearLayout llNews2 = (LinearLayout) view.findViewById(R.id.ll_item_head_ruhuxue_2);

                            title.setText(newsList.get(i).getTitle());
                            // Keeps the text before the first space, or the whole value if it has
                            // none. For example, source "S" and update time "A B" display as "S
                            // A".
                            String[] strings = newsList.get(i).getUpdateTime().split(" ");
                            time.setText(newsList.get(i).getSource() + "  " + strings[0]);

                            // If any row throws, for example on a null update time, the loop ends;
                            // rows already added stay and the error is only logged.
                            com.bumptech.glide.Glide.with(RuHu3Activity.this).
                                    load(newsList.get(i).getImageUrl())
                                    .placeholder(R.mipmap.img_default)
                                    .error(R.mipmap.img_default)
                                    .into(imageView);
                            final int finalI = i;
                            llNews2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(RuHu3Activity.this, NewsDetailsActivity.class);
                                    // Opens the news detail with the item id as a string, the same
                                    // extra that the case strip uses.
                                    intent.putExtra("informationId", "" + newsList.get(finalI).getId());
                                    startActivity(intent);
                                }
                            });
                            newsContainer.addView(view);
                        }
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    LogUtil.log("入户攻略：" + e.toString());
                }
            }
        });
    }

    /**
     * 显示刷新动画
     */
    public void showRefreshing() {
        // Posting runs the change on the UI thread through the view's message queue, so these
        // methods can be called from any thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 隐藏刷新动画
     */
    public void hideRefreshing() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            // The result link goes straight to startTest without a login check.
            case R.id.tv_head_ruhu3_add_comm_result:
                startTest();
                break;
            case R.id.tv_index3_gopingce:
                //判断是否登陆
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(RuHu3Activity.this, SignInActivity.class));
                } else {
                    startTest();
                }
                break;
            // Opening the column needs a network lookup first; openNewsColumn starts the next
            // screen only if that lookup succeeds.
            case R.id.tv_head_ruhu3_add_more:
                //查看更多入户资讯
                openNewsColumn();

                //入户攻略更多按钮点击
                break;
            case R.id.ll_head_ruhu_fbxq:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    Intent intent = new Intent(this, WhyHouseActivity.class);
                    // sequence is still "" when no evaluation result has been parsed yet.
                    intent.putExtra("sequence", sequence);
                    startActivity(intent);
                }
                break;
            case R.id.tv_head_ruhu_providers_more:
                // Opens the provider search screen with no extras.
                startActivity(new Intent(RuHu3Activity.this, SearchProvidersActivity.class));
                break;
        }
    }

    /**
     * 开始评测
     */
    private void startTest() {
        // 评测状态尚未返回时按未评测处理
        if (TextUtils.isEmpty(isCountAlready) || isCountAlready.equals("0")) {
            // The auth flag is compared as the string "true"; any other value, null included,
            // shows the real-name dialog.
            if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {
                // Records the analytics event "home_key_test" before starting the default one-key
                // test.
                MobclickAgent.onEvent(this, "home_key_test");
                OneKeyTestActivity.start(this, OneKeyTestActivity.TYPE_DEFAULT);
            } else {
                showRealNameDialog();
            }
        } else {
            // isCountAlready is only ever assigned after detectionJson in the same handler, so
            // this branch always has stored JSON to read.
            if (!TextUtils.isEmpty(detectionJson)) {
                // Repeats the preference write and EventBus post from loadTestResult, so the
                // stored code and the posted sequence match the report about to open.
                DetectionEntity detectionEntity = new Gson().fromJson(detectionJson, DetectionEntity.class);
                DetectionEntity.ResultMapBean resultMapBean = detectionEntity.getResultMap();
                PrefsUtils.put(this, "SccoreTest", resultMapBean.getSccoreTest().getCode());
                sequence = resultMapBean.getSequence();
                EventBus.getDefault().post(new MessageEvent("sequence", sequence));
                //查看评测报告
                MobclickAgent.onEvent(this, "home_view_results");
                // Records "home_view_results" just above, then opens the report screen with an
                // empty string argument.
                CheckReportActivity.start(this, "");
            }
        }
    }

    private void showRealNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您暂未实名，授权支付宝安全验证可保存体检报告哦");
        // The positive button opens real-name authentication, and the negative button starts the
        // manual test flow instead.
        builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(RuHu3Activity.this, RealNameAuthenticationActivity.class));
            }
        });

        builder.setNegativeButton("手工填写测评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StartTestActivity.start(RuHu3Activity.this);
            }
        });
        builder.create().show();
    }

    /**
     * 查看更多入户咨询
     */
    private void openNewsColumn() {
        // Paired with hideLoadingDialog in onFinished, which runs on success, error and cancel alike.
        showLoadingDialog(true);
        //获取入户攻略更多
        RequestParams requestParams = new RequestParams("https://www.service.example/information/getHomePageInformations");
        // No parameters are sent; the server returns its home-page information groups.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            private void handleResult(String result) {
                try {
                    LogUtil.log("入户攻略查看更多:" + result);
                    // The code is read as an int through the model here, unlike the string check
                    // in the other loaders.
                    NewsHead2Entity entity = new Gson().fromJson(result, NewsHead2Entity.class);
                    if (entity.getCode() == 200) {
                        // Only the first group is used. A null data object or an empty list throws
                        // inside the try, which is only logged, so no screen opens; onFinished
                        // still closes the loading dialog.
                        List<NewsHead2Entity.DataBean.InformationHomePageDtoListBean> informationHomePageDtoList =
                                entity.getData().getInformationHomePageDtoList();
                        // All five extras come from the first group's information record.
                        Intent intent = new Intent(RuHu3Activity.this, FindEnterColumnActivity.class);
                        //标题
                        intent.putExtra("lable", informationHomePageDtoList.get(0).getInformationSeggust().getLabel());
                        intent.putExtra("lableId", informationHomePageDtoList.get(0).getInformationSeggust().getLabelId());
                        intent.putExtra("firstClass", informationHomePageDtoList.get(0).getInformationSeggust().getFirstClass());
                        //广告位ID
                        intent.putExtra("avId", informationHomePageDtoList.get(0).getInformationSeggust().getAdvertisementId());
                        intent.putExtra("seggustId", informationHomePageDtoList.get(0).getInformationSeggust().getId());
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortImmediately(RuHu3Activity.this, entity.getMessage());
                    }
                } catch (Exception e) {
                    LogUtil.log("入户攻略查看更多:" + e.toString());
                }
            }
        });
    }

    /**
     * 订阅回调，收到消息后刷新测评结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Both message keys reload only the evaluation status; every other message is ignored.
        switch (event.getMessage()) {
            //获取特定消息，判断是哪个页面发送的，再进行业务处理
            case "refresh_ui_user_activity":
            case "report_new":
                loadTestResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check means unregister runs only for a subscriber that is currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
