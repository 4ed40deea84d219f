/*
 * Shows a scrollable page whose header holds a banner, two service shortcut tiles, four ad images,
 * two service grids and two article lists, and whose body is a paged list of recommended services.
 * onCreate injects the views, shows a blocking loading dialog, builds the header and all adapters,
 * then calls initData, which is also what pull-to-refresh runs. initData sends two independent
 * POST requests: getTopData fills the whole header and dismisses the dialog, while getNewsData
 * loads one page into allList, which the main adapter displays. Load-more advances pageNum and
 * calls getNewsData again. Taps on ads, grid cells, rows and tiles start other activities with the
 * extras each item carries.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.RuHuXueAdapter;
import com.ralvivik.wuwu.adapter.RuXue2Grid1Adapter;
import com.ralvivik.wuwu.adapter.RuXue2Grid2Adapter;
import com.ralvivik.wuwu.adapter.RuXue2Lin2Adapter;
import com.ralvivik.wuwu.adapter.RuXue2LinAdapter;
import com.ralvivik.wuwu.entity.FixedRecommEntity;
import com.ralvivik.wuwu.entity.RuHuXueHeadEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.view.LoadingDialog;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads this annotation during x.view().inject(this) in onCreate and sets the layout from
 * it, which is why no setContentView call appears in this class.
 */
@ContentView(R.layout.activity_ru_hu_xue_2)
public class RuHuXue2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the injection in onCreate and null before it; hosts the paged recommendation rows,
     * with the inflated header view shown above them.
     */
    @ViewInject(R.id.ruxueRecyclerView)
    private RecyclerView ruxueRecyclerView;
    /**
     * Also injected; its spinner is switched off from getNewsData once a page-1 request ends.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Accumulated rows of every page loaded since the last page-1 response. The same list object
     * is handed to the main adapter and indexed by its item click handler, so its order has to
     * match what the adapter shows.
     */
    private List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> allList;
    private RuHuXueAdapter adapter;
    /**
     * True while the dialog shown in initMyToolbar is still up. Only the header request's
     * callbacks clear it, so the dialog closes on the first header success or error, and later
     * refreshes never show it again.
     */
    private boolean isProgress;
    /**
     * Created and shown once in initMyToolbar; only getTopData's callbacks dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Page last requested from the recommendation endpoint, starting at 1. Load-more increments it
     * before the request and the error callback rolls it back, so a failed page is requested again
     * on the next load-more.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size on every recommendation request. The adapter is told to stop only when
     * a page comes back empty, not when a page is shorter than this.
     */
    private int pageSize = 10;

    /**
     * Declared but never assigned or read anywhere in this class.
     */
    private View footerview;
    private View headview;
    private Banner banner;
    private ImageView iv_ruhuxue_head_adv_1;
    private RecyclerView rv_ruhuxue_grid1;
    private RecyclerView rv_ruhuxue_grid2;
    private ImageView iv_ruhuxue_head_adv_2;
    private RecyclerView rv_ruhuxue_add1;
    private RecyclerView rv_ruhuxue_add2;
    private ImageView iv_ruhuxue_head_adv_3;
    private ImageView iv_ruhuxue_head_adv_4;
    private RuXue2Grid1Adapter grid1Adapter;
    private RuXue2Grid2Adapter grid2Adapter;
    private RuXue2LinAdapter linAdapter;
    private RuXue2Lin2Adapter lin2Adapter;
    /**
     * Holds the refresh handler that initView registers; it only reruns initData.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar white before the content view is attached.
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Has to run before initMyToolbar and initView: it applies the @ContentView layout and
        // fills the @ViewInject fields, so findViewById and the injected views only work after it.
        x.view().inject(this);
        initMyToolbar();
        initView();
        // Runs last because the response callbacks write into the header views and adapters that
        // initView creates; calling it earlier would reach null fields.
        initData();
    }

    private void initMyToolbar() {
        // Set before the dialog is shown so the header callbacks know there is a dialog to
        // dismiss.
        isProgress = true;
        mLoadingDialog = new LoadingDialog(this);
        // Outside touches are ignored, so the dialog stays until getTopData's callback dismisses
        // it.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();

        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_activity_title.setText("入户入学");
        // The back button only closes this screen.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        // Created before any request goes out, so the item click listener and handleNewsData
        // always have a list to work with.
        allList = new ArrayList<>();
        //设置刷新按钮的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A pull reruns initData, which reloads the header and resets paging to page 1. The
        // spinner is stopped in getNewsData's onFinished for that page-1 request.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);


        // Inflated without a parent and then given to the main adapter as its header, so the
        // banner, ads and nested lists scroll together with the recommendation rows.
        headview = LayoutInflater.from(this).inflate(R.layout.ruhuxue_headview2, null);
        banner = (Banner) headview.findViewById(R.id.ruhuxueBanner);
        LinearLayout view_ruhu_service = (LinearLayout) headview.findViewById(R.id.view_ruhu_service2);
        LinearLayout view_laowu_service = (LinearLayout) headview.findViewById(R.id.view_laowu_service2);
        iv_ruhuxue_head_adv_1 = (ImageView) headview.findViewById(R.id.iv_ruhuxue_head_adv_1);
        rv_ruhuxue_grid1 = (RecyclerView) headview.findViewById(R.id.rv_ruhuxue_grid1);
        rv_ruhuxue_grid2 = (RecyclerView) headview.findViewById(R.id.rv_ruhuxue_grid2);
        iv_ruhuxue_head_adv_2 = (ImageView) headview.findViewById(R.id.iv_ruhuxue_head_adv_2);
        rv_ruhuxue_add1 = (RecyclerView) headview.findViewById(R.id.rv_ruhuxue_add1);
        rv_ruhuxue_add2 = (RecyclerView) headview.findViewById(R.id.rv_ruhuxue_add2);
        iv_ruhuxue_head_adv_3 = (ImageView) headview.findViewById(R.id.iv_ruhuxue_head_adv_3);
        iv_ruhuxue_head_adv_4 = (ImageView) headview.findViewById(R.id.iv_ruhuxue_head_adv_4);

        // Both tiles route to this activity's onClick, which tells them apart by view id.
        view_ruhu_service.setOnClickListener(this);
        view_laowu_service.setOnClickListener(this);

        // Every nested list starts with no data; handleTopData fills each one with setNewData once
        // the header response arrives. Both grids lay out three cells per row.
        rv_ruhuxue_grid1.setLayoutManager(new GridLayoutManager(this, 3));
        rv_ruhuxue_grid1.setItemAnimator(new DefaultItemAnimator());
        grid1Adapter = new RuXue2Grid1Adapter(this, R.layout.item_episod_head, null);
        rv_ruhuxue_grid1.setAdapter(grid1Adapter);

        rv_ruhuxue_grid2.setLayoutManager(new GridLayoutManager(this, 3));
        rv_ruhuxue_grid2.setItemAnimator(new DefaultItemAnimator());
        grid2Adapter = new RuXue2Grid2Adapter(this, R.layout.item_episod_head, null);
        rv_ruhuxue_grid2.setAdapter(grid2Adapter);

        // The two article lists are plain vertical lists sharing one row layout.
        rv_ruhuxue_add1.setLayoutManager(new LinearLayoutManager(this));
        rv_ruhuxue_add1.setItemAnimator(new DefaultItemAnimator());
        linAdapter = new RuXue2LinAdapter(this, R.layout.item_head_ruhuxue_2, null);
        rv_ruhuxue_add1.setAdapter(linAdapter);

        rv_ruhuxue_add2.setLayoutManager(new LinearLayoutManager(this));
        rv_ruhuxue_add2.setItemAnimator(new DefaultItemAnimator());
        lin2Adapter = new RuXue2Lin2Adapter(this, R.layout.item_head_ruhuxue_2, null);
        rv_ruhuxue_add2.setAdapter(lin2Adapter);

        // The main list is vertical, and its rows come only from allList through handleNewsData.
        ruxueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ruxueRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Starts empty; handleNewsData later hands it allList.
        adapter = new RuHuXueAdapter(this, R.layout.item_ruhuxue_2, null);
        ruxueRecyclerView.setAdapter(adapter);

        //顶部
        adapter.addHeaderView(headview);

        // The position is used directly as an index into allList, so this handler relies on the
        // adapter's item positions lining up with allList.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                // Passes the row's id, area and first-level class to the service detail screen
                // under the keys serviceID, area and goodsOneClass.
                intent.putExtra("serviceID", allList.get(position).getId());
                intent.putExtra("area", allList.get(position).getArea());
                intent.putExtra("goodsOneClass", allList.get(position).getGoodsOneClass());
                startActivity(intent);
            }
        });

        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posts the work to the list's message queue instead of running it inside the
                // adapter's load-more callback. The field is incremented before the request, so
                // with pageNum at 1 the request asks for page 2.
                ruxueRecyclerView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                pageNum++;
                                getNewsData(pageNum);
                            }
                        }, 0);
            }
        }, ruxueRecyclerView);

    }

    /**
     * Reloads everything: the header and the first page. Resetting pageNum to 1 makes
     * handleNewsData clear allList before it adds the fresh rows.
     */
    private void initData() {
        getTopData();
        pageNum = 1;
        getNewsData(pageNum);
    }

    /**
     * Base address shared by both request endpoints and by the two web links that onClick builds.
     */
    private static String url = "http://www.service.example:8080";
    //入户入学头部数据
    private void getTopData() {
        // Sent as a POST with no parameters. The response carries a code, a message and a data
        // object holding the banners, home and school sections.
        String urlapi = url + "/app/community/sceneGuide/enterSchoolAndHomeInfo";
        RequestParams params = new RequestParams(urlapi);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleTopData(result);
            }

            // Dismisses the loading dialog before parsing, so a malformed response still releases
            // the screen. Only code 200 is parsed with Gson; any other code shows the server's
            // message as a toast. An exception while reading the nested objects, such as a missing
            // section, is caught and logged, and sections before it stay filled while those after
            // it stay as they were.
            public void handleTopData(String result) {
                try {
                    if (isProgress) {
                        mLoadingDialog.dismiss();
                        isProgress = false;
                    }
                    JSONObject js = new JSONObject(result);
                    int code = js.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        final RuHuXueHeadEntity entity = gson.fromJson(result, RuHuXueHeadEntity.class);
                        RuHuXueHeadEntity.DataBean data = entity.getData();

                        //轮播
                        final List<RuHuXueHeadEntity.DataBean.BannersBean> banners = data.getBanners();
                        // The banner receives only the image addresses. The full banners list is
                        // kept final so the click handler can look up each slide's link by
                        // position.
                        List<String> bannerlist = new ArrayList<>();
                        for (int i = 0; i < banners.size(); i++) {
                            bannerlist.add(banners.get(i).getImage());
                        }
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(bannerlist);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Chooses the target by urlType: url opens the web screen with
                                // value as the link, informationId opens an article, serviceId
                                // opens service details with empty area and class, demandCenter
                                // opens the demand list with no extras, and tab opens the group
                                // screen with value as the type. Any other type does nothing. The
                                // four ad images below repeat this dispatch with their own link
                                // objects.
                                RuHuXueHeadEntity.DataBean.BannersBean.AdUrlBeanXXXX adUrlBean = banners.get(position).getAdUrl();
                                if ("url".equals(adUrlBean.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                                    intent.putExtra("link", adUrlBean.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(adUrlBean.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", adUrlBean.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(adUrlBean.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", adUrlBean.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass","");
                                    startActivity(intent);
                                }else if("demandCenter".equals(adUrlBean.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                }else if("tab".equals(adUrlBean.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", adUrlBean.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        // Starts the carousel once its image loader, images and click listener are
                        // all in place.
                        banner.start();

                        // home and school are final because the click handlers below read their ad
                        // links when tapped, not when they are bound.
                        final RuHuXueHeadEntity.DataBean.HomeBean home = data.getHome();
                        //入户广告大
                        Glide.with(RuHuXue2Activity.this).load(home.getHomeAd().getImage()).placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default).into(iv_ruhuxue_head_adv_1);
                        // The same default image covers both loading and failure. A tap reads the
                        // large home ad's link at tap time and follows the banner's dispatch.
                        iv_ruhuxue_head_adv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RuHuXueHeadEntity.DataBean.HomeBean.HomeAdBean.AdUrlBeanXXX homeAd = home.getHomeAd().getAdUrl();
                                if ("url".equals(homeAd.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                                    intent.putExtra("link", homeAd.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(homeAd.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", homeAd.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(homeAd.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", homeAd.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass","");
                                    startActivity(intent);
                                }else if("demandCenter".equals(homeAd.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                }else if("tab".equals(homeAd.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", homeAd.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        //入户广告小
                        Glide.with(RuHuXue2Activity.this).load(home.getHomeFloor().getImage()).placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default).into(iv_ruhuxue_head_adv_2);
                        // Same dispatch as the banner, for the smaller home ad.
                        iv_ruhuxue_head_adv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RuHuXueHeadEntity.DataBean.HomeBean.HomeFloorBean.AdUrlBeanXX homeFloor = home.getHomeFloor().getAdUrl();
                                if ("url".equals(homeFloor.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                                    intent.putExtra("link", homeFloor.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(homeFloor.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", homeFloor.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(homeFloor.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", homeFloor.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass","");
                                    startActivity(intent);
                                }else if("demandCenter".equals(homeFloor.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                }else if("tab".equals(homeFloor.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", homeFloor.getValue());
                                    startActivity(intent);
                                }
                            }
                        });

                        //入户广告下的SKU
                        final List<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedSkuBean.ServiceGoodsBeanX> serviceGoods = home.getHomeFixedSku().getServiceGoods();
                        // The list is captured final so the click handler indexes the same list
                        // the grid shows; each refresh binds a new list together with a new
                        // handler.
                        grid1Adapter.setNewData(serviceGoods);
                        grid1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                // Same detail extras as the main list's rows, taken from the
                                // tapped grid cell.
                                intent.putExtra("serviceID", serviceGoods.get(position).getId());
                                intent.putExtra("area", serviceGoods.get(position).getArea());
                                intent.putExtra("goodsOneClass", serviceGoods.get(position).getGoodsOneClass());
                                startActivity(intent);
                            }
                        });

                        //入户广告下的咨询
                        final List<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedInfoBean.InformationsBeanX> informations = home.getHomeFixedInfo().getInformations();
                        // Home article rows open the news screen with the row's id.
                        linAdapter.setNewData(informations);
                        linAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                // The id is concatenated onto an empty string so that the extra is
                                // put as a String.
                                intent.putExtra("informationId", "" + informations.get(position).getId());
                                startActivity(intent);
                            }
                        });

                        // The school section is laid out like the home section: a large ad, a
                        // small ad, a service grid and an article list, each wired to the same
                        // kinds of targets.
                        final RuHuXueHeadEntity.DataBean.SchoolBean school = data.getSchool();
                        //入校大
                        Glide.with(RuHuXue2Activity.this).load(school.getSchoolAd().getImage()).placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default).into(iv_ruhuxue_head_adv_3);
                        // Large school ad, using the banner's dispatch.
                        iv_ruhuxue_head_adv_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RuHuXueHeadEntity.DataBean.SchoolBean.SchoolAdBean.AdUrlBeanX schoolAd = school.getSchoolAd().getAdUrl();
                                if ("url".equals(schoolAd.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                                    intent.putExtra("link", schoolAd.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(schoolAd.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", schoolAd.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(schoolAd.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", schoolAd.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass","");
                                    startActivity(intent);
                                }else if("demandCenter".equals(schoolAd.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                }else if("tab".equals(schoolAd.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", schoolAd.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        //入校小
                        Glide.with(RuHuXue2Activity.this).load(school.getSchoolFloor().getImage()).placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default).into(iv_ruhuxue_head_adv_4);
                        // Small school ad, using the banner's dispatch.
                        iv_ruhuxue_head_adv_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFloorBean.AdUrlBean schoolFloor = school.getSchoolFloor().getAdUrl();
                                if ("url".equals(schoolFloor.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                                    intent.putExtra("link", schoolFloor.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(schoolFloor.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", schoolFloor.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(schoolFloor.getUrlType())) {
                                    Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", schoolFloor.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass","");
                                    startActivity(intent);
                                }else if("demandCenter".equals(schoolFloor.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                }else if("tab".equals(schoolFloor.getUrlType())){
                                    Intent intent = new Intent(RuHuXue2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", schoolFloor.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        //入校广告下的SKU
                        final List<RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedSkuBean.ServiceGoodsBean> serviceGoods1 = school.getSchoolFixedSku().getServiceGoods();
                        // Fills the second grid; the captured list is what its click handler
                        // indexes.
                        grid2Adapter.setNewData(serviceGoods1);
                        grid2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(RuHuXue2Activity.this, ServiceDetails2Activity.class);
                                intent.putExtra("serviceID", serviceGoods1.get(position).getId());
                                intent.putExtra("area", serviceGoods1.get(position).getArea());
                                intent.putExtra("goodsOneClass", serviceGoods1.get(position).getGoodsOneClass());
                                startActivity(intent);
                            }
                        });

                        //入校广告下的咨询
                        final List<RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedInfoBean.InformationsBean> informations1 = school.getSchoolFixedInfo().getInformations();
                        // Fills the second article list; rows open the news screen the same way as
                        // the home articles.
                        lin2Adapter.setNewData(informations1);
                        lin2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                intent.putExtra("informationId", "" + informations1.get(position).getId());
                                startActivity(intent);
                            }
                        });

                    } else {
                        // Non-200 codes end here; the header keeps whatever it showed before, and
                        // the server's message field is shown unchanged.
                        ToastUtils.showShortImmediately(js.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("解析错误:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the dialog is released just as on success, but no header
                // content changes.
                if (isProgress) {
                    mLoadingDialog.dismiss();
                    isProgress = false;
                }
                ToastUtils.showShortImmediately("网络连接失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 打开下拉刷新
     */
    public void openTopLoding() {
        // Posted to the layout's message queue rather than applied immediately.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭下拉刷新
     */
    public void closeTopLoding() {
        // Also posted to the layout's queue; getNewsData calls this when a page-1 request ends.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Requests one page of recommendations. The parameter pageNum is the page asked for, fixed at
     * call time, while RuHuXue2Activity.this.pageNum is the shared counter; the callbacks read the
     * parameter and only the error path touches the counter.
     */
    private void getNewsData(final int pageNum) {
        String urlapi = url + "/recommend/individuationRecommend2";
        RequestParams params = new RequestParams(urlapi);
        // A logged-in user sends the stored user id; otherwise the fixed id written here is sent
        // in its place.
        String userId = PrefsUtils.getString(this, "userID");
        if (UserInfoStore.isLogin(x.app()))
            params.addParameter("userId", userId);
        else
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335");
        // Fixed values sent with every page, alongside the page number and size.
        params.addParameter("multi", 0);
        params.addParameter("page", pageNum);
        params.addParameter("size", pageSize);
        params.addParameter("code", "T32601");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleNewsData(result);
            }

            public void handleNewsData(String result) {
                // Logs the raw response before parsing, so it is recorded even when parsing fails.
                LogUtil.log("入户入学Data:" + result);
                try {
                    Gson gson = new Gson();
                    FixedRecommEntity entity = gson.fromJson(result, FixedRecommEntity.class);
                    List<FixedRecommEntity.ListBean> list = entity.getList();
                    // Only the first list entry's page bean is read. An empty list or a null
                    // anywhere along this path throws, and the catch turns that into loadMoreFail.
                    List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data = list.get(0).getPageBean().getData();
                    // An empty page means there is nothing more: loadMoreEnd(false) ends loading
                    // more, and allList is left as it was.
                    if (data.size() > 0) {//正常数据
                        // Only page 1 clears the list; later pages append. With pageSize 10, page
                        // 1 leaves 10 rows and page 2 brings the total to 20.
                        if (pageNum == 1)
                            allList.clear();
                        allList.addAll(data);
                        // setNewData gets the same allList each time, so the adapter shows the
                        // whole accumulated list, not just this page.
                        adapter.setNewData(allList);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("首页错误信息:" + e.toString());
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls the shared counter back by one for any page after the first, so the next
                // load-more asks for the failed page again: a failed page 3 sets it to 2, and the
                // next increment requests 3. Page 1 needs no rollback because initData resets it.
                if (pageNum > 1)
                    RuHuXue2Activity.this.pageNum--;
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Only a page-1 request stops the pull-to-refresh spinner, whatever its outcome;
                // load-more pages leave it alone.
                if (pageNum == 1)
                    closeTopLoding();
            }
        });
    }

    /**
     * Handles the two service tiles in the header. Both open the web screen on a search page under
     * the base url and differ only in the type query value, 5 or 6.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_ruhu_service2:{
                Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                intent.putExtra("link", url + "/dist/#/search/service?searchIndex=3&type=5");
                startActivity(intent);
                break;}
            case R.id.view_laowu_service2: {
                Intent intent = new Intent(RuHuXue2Activity.this, WebActivity.class);
                intent.putExtra("link", url + "/dist/#/search/service?searchIndex=3&type=6");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
