/*
 * Builds a screen whose scrolling list starts with a header and then shows paged recommendation
 * items. The header holds a banner, four ad images, two three-column service grids and two
 * information lists. onCreate shows a loading dialog, wires the views, then calls refreshData,
 * which sends two independent POST requests: one fills the whole header from a single response,
 * and the other fills the recommendation list one page at a time. Pull-to-refresh calls
 * refreshData again, and the adapter's load-more callback increments page before calling
 * loadRecommend, so page and dataList are state shared by refresh, load-more and the response
 * handlers. Clicks lead to goods detail, news detail, search, or GoodsNavigator's URL-type
 * handling.
 */
package com.ralvivik.wuwu.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ralvivik.wuwu.activity.search.SearchMainActivity;
import com.ralvivik.wuwu.adapter.RuXue2LinAdapter;
import com.ralvivik.wuwu.adapter.RuXue2Grid1Adapter;
import com.ralvivik.wuwu.adapter.IndexRecommendAdapter;
import com.ralvivik.wuwu.adapter.RuXue2Lin2Adapter;
import com.ralvivik.wuwu.adapter.RuXue2Grid2Adapter;
import com.ralvivik.wuwu.entity.FixedRecommEntity;
import com.ralvivik.wuwu.entity.RuHuXueHeadEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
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
 * xUtils sets the layout from ContentView and fills the ViewInject fields only inside
 * x.view().inject in onCreate, so refreshLayout and recyclerView are null before that call.
 */
@ContentView(R.layout.activity_ru_hu_xue_2)
public class RuHuXue2Activity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    /**
     * The main list; the header is added to recommendAdapter, so it scrolls together with the
     * recommendation items.
     */
    @ViewInject(R.id.ruxueRecyclerView)
    private RecyclerView recyclerView;

    /**
     * Inflated in initViews; every header widget below is looked up inside this view, not in the
     * activity layout.
     */
    private View headerView;
    private View footerView;
    private Banner bannerView;

    /**
     * Each ad image gets its click listener only after a successful header response, since the
     * listener needs that response's ad URL data.
     */
    private ImageView homeAdImage;
    private ImageView homeFloorImage;
    private ImageView schoolAdImage;
    private ImageView schoolFloorImage;

    private RecyclerView homeServiceRecycler;
    private RecyclerView schoolServiceRecycler;
    private RecyclerView homeInfoRecycler;
    private RecyclerView schoolInfoRecycler;

    /**
     * All four header adapters start with null data and receive their lists through setNewData in
     * the header response handler.
     */
    private RuXue2Grid1Adapter homeServiceAdapter;
    private RuXue2Grid2Adapter schoolServiceAdapter;
    private RuXue2LinAdapter homeInfoAdapter;
    private RuXue2Lin2Adapter schoolInfoAdapter;
    private IndexRecommendAdapter recommendAdapter; //推荐信息的适配器
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Accumulates recommendation items across pages and is the same list handed to
     * recommendAdapter, so the child click handler indexes into it by adapter position.
     */
    private List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> dataList; //推荐信息集合

    /**
     * One-based page number sent with each recommendation request; pageSize is sent as the "size"
     * parameter.
     */
    private int page = 1;
    private int pageSize = 10;
    private LoadingDialog loadingDialog;
    /**
     * Set to true in initTitleBar and cleared by the first header success or error, so only that
     * first callback closes the loading dialog.
     */
    private boolean firstLoad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: inject must run before initViews uses refreshLayout and recyclerView,
        // and initViews must create the adapters before refreshData's callbacks call setNewData on
        // them.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initTitleBar();
        initViews();
        refreshData();
    }

    private void initTitleBar() {
        firstLoad = true;

        loadingDialog = new LoadingDialog(this);
        // Tapping outside does not dismiss the dialog; it closes only from the header request
        // callbacks.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        final TextView tvActivityTitle = (TextView) findViewById(R.id.tv_activity_title);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        tvActivityTitle.setText("入户服务");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuHuXue2Activity.this.finish();
            }
        });
    }

    private void initViews() {
        dataList = new ArrayList<>();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));

        // A swipe reruns both requests through refreshData, just as the first load does.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        headerView = LayoutInflater.from(this).inflate(R.layout.ruhuxue_headview2, null);

        bannerView = headerView.findViewById(R.id.ruhuxueBanner);

        LinearLayout ruhuServiceView = headerView.findViewById(R.id.view_ruhu_service2);
        LinearLayout laowuServiceView = headerView.findViewById(R.id.view_laowu_service2);

        homeAdImage = headerView.findViewById(R.id.iv_ruhuxue_head_adv_1);
        homeServiceRecycler = headerView.findViewById(R.id.rv_ruhuxue_grid1);
        schoolServiceRecycler = headerView.findViewById(R.id.rv_ruhuxue_grid2);
        homeFloorImage = headerView.findViewById(R.id.iv_ruhuxue_head_adv_2);
        homeInfoRecycler = headerView.findViewById(R.id.rv_ruhuxue_add1);
        schoolInfoRecycler = headerView.findViewById(R.id.rv_ruhuxue_add2);
        schoolAdImage = headerView.findViewById(R.id.iv_ruhuxue_head_adv_3);
        schoolFloorImage = headerView.findViewById(R.id.iv_ruhuxue_head_adv_4);

        // Both section header views route to this activity's onClick, which opens search with a
        // keyword.
        ruhuServiceView.setOnClickListener(this);
        laowuServiceView.setOnClickListener(this);

        // Three columns per row; for example, six service goods fill two rows.
        homeServiceRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        homeServiceRecycler.setItemAnimator(new DefaultItemAnimator());
        homeServiceAdapter = new RuXue2Grid1Adapter(this, R.layout.item_episod_head, null);
        homeServiceRecycler.setAdapter(homeServiceAdapter);

        schoolServiceRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        schoolServiceRecycler.setItemAnimator(new DefaultItemAnimator());
        schoolServiceAdapter = new RuXue2Grid2Adapter(this, R.layout.item_episod_head, null);
        schoolServiceRecycler.setAdapter(schoolServiceAdapter);

        homeInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        homeInfoRecycler.setItemAnimator(new DefaultItemAnimator());
        homeInfoAdapter = new RuXue2LinAdapter(this, R.layout.item_head_ruhuxue_2, null);
        homeInfoRecycler.setAdapter(homeInfoAdapter);

        schoolInfoRecycler.setLayoutManager(new LinearLayoutManager(this));
        schoolInfoRecycler.setItemAnimator(new DefaultItemAnimator());
        schoolInfoAdapter = new RuXue2Lin2Adapter(this, R.layout.item_head_ruhuxue_2, null);
        schoolInfoRecycler.setAdapter(schoolInfoAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendAdapter = new IndexRecommendAdapter(this, R.layout.item_index2_all, null);
        recyclerView.setAdapter(recommendAdapter);

        // The header is added after the adapter is attached, and it stays the adapter's first row
        // across every later setNewData call.
        recommendAdapter.addHeaderView(headerView);

        // Only taps on the ll_item_index_2 child react; the item at the given position in dataList
        // supplies goodsOneClass and id for the goods detail screen.
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item_index_2:
                        GoodsNavigator.openGoodsDetail(RuHuXue2Activity.this, dataList.get(position).getGoodsOneClass(),
                                dataList.get(position).getId());
                        break;
                }
            }
        });

        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay runs the page increment and request on a later pass of
                // the message loop instead of inside the adapter's callback. page is advanced
                // before the request, and loadRecommend's onError steps it back on failure.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadRecommend(page);
                    }
                }, 0L);
            }
        }, recyclerView);
    }

    /**
     * The header request and page 1 of the recommendations are sent back to back and may complete
     * in either order. page is reset to 1 so the recommendation handler clears dataList before
     * appending.
     */
    private void refreshData() {
        requestHomeData();
        page = 1;
        loadRecommend(page);
    }

    private void requestHomeData() {
        // No parameters are added; the whole header comes from this one response.
        RequestParams params = new RequestParams("https://api.example/app/community/sceneGuide/enterSchoolAndHomeInfo");
        LogUtil.log("--入户入学top-params--" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String resultJson) {
                LogUtil.log("--入户入学top-Data：" + resultJson);
                try {
                    // The dialog is dismissed before any parsing, so a malformed response still
                    // closes it.
                    if (firstLoad) {
                        loadingDialog.dismiss();
                        firstLoad = false;
                    }

                    // The response is parsed twice: first with JSONObject only to read "code",
                    // then with Gson into the full entity when code is 200.
                    JSONObject object = new JSONObject(resultJson);

                    if (object.getInt("code") == 200) {
                        RuHuXueHeadEntity ruHuXueHeadEntity = new Gson().fromJson(resultJson, RuHuXueHeadEntity.class);
                        RuHuXueHeadEntity.DataBean data = ruHuXueHeadEntity.getData();
                        //轮播图数据解析
                        final List<RuHuXueHeadEntity.DataBean.BannersBean> banners = data.getBanners();
                        // Image URLs keep the order of banners, so the position passed to the
                        // banner click listener indexes the same element in banners.
                        List<String> bannersList = new ArrayList<>();
                        for (int i = 0; i < banners.size(); i++) {
                            bannersList.add(banners.get(i).getImage());
                        }
                        // The loader, images and click listener are all set before start(), and
                        // this setup repeats on every successful refresh.
                        bannerView.setImageLoader(new BannerImageLoader());
                        bannerView.setImages(bannersList);
                        bannerView.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The clicked banner's adUrl supplies the urlType and value that
                                // GoodsNavigator uses to decide where to go.
                                RuHuXueHeadEntity.DataBean.BannersBean.AdUrlBeanXXXX adUrl = banners.get(position).getAdUrl();
                                String dataType = adUrl.getUrlType();
                                String dataValue = adUrl.getValue();
                                GoodsNavigator.openByUrlType(RuHuXue2Activity.this, dataType, dataValue);
                            }
                        });
                        bannerView.start();

                        final RuHuXueHeadEntity.DataBean.HomeBean home = data.getHome();
                        //第一张图片
                        String homeAdImage2 = home.getHomeAd().getImage();
                        // TextUtils.isEmpty treats null and "" alike, so a missing image hides the
                        // view instead of loading a placeholder.
                        if (!TextUtils.isEmpty(homeAdImage2)) {
                            homeAdImage.setVisibility(View.VISIBLE);
                            Glide.with(RuHuXue2Activity.this).load(homeAdImage2).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(homeAdImage);
                            homeAdImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // home is captured as final, so a click reads the ad URL from
                                    // the response that was current when this listener was set.
                                    RuHuXueHeadEntity.DataBean.HomeBean.HomeAdBean.AdUrlBeanXXX adUrl = home.getHomeAd().getAdUrl();
                                    String dataType = adUrl.getUrlType();
                                    String dataValue = adUrl.getValue();
                                    GoodsNavigator.openByUrlType(RuHuXue2Activity.this, dataType, dataValue);
                                }
                            });
                        } else {
                            homeAdImage.setVisibility(View.GONE);
                        }
                        //第二张图片
                        String homeFloorImage2 = home.getHomeFloor().getImage();
                        // Same show-or-hide rule as the first image, applied to the home floor
                        // image.
                        if (!TextUtils.isEmpty(homeFloorImage2)) {
                            homeFloorImage.setVisibility(View.VISIBLE);
                            Glide.with(RuHuXue2Activity.this).load(homeFloorImage2).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(homeFloorImage);
                            homeFloorImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RuHuXueHeadEntity.DataBean.HomeBean.HomeFloorBean.AdUrlBeanXX adUrl = home.getHomeFloor().getAdUrl();
                                    String dataType = adUrl.getUrlType();
                                    String dataValue = adUrl.getValue();
                                    GoodsNavigator.openByUrlType(RuHuXue2Activity.this, dataType, dataValue);
                                }
                            });
                        } else {
                            homeFloorImage.setVisibility(View.GONE);
                        }

                        //入户服务
                        final List<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedSkuBean.ServiceGoodsBeanX> homeServiceGoods = home.getHomeFixedSku().getServiceGoods();
                        // setNewData replaces the grid contents, and the listener set next
                        // replaces the previous one, so clicks index into the newest list.
                        homeServiceAdapter.setNewData(homeServiceGoods);
                        homeServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                GoodsNavigator.openGoodsDetail(RuHuXue2Activity.this, homeServiceGoods.get(position).getGoodsOneClass(),
                                        homeServiceGoods.get(position).getId());
                            }
                        });

                        //入户资讯
                        final List<RuHuXueHeadEntity.DataBean.HomeBean.HomeFixedInfoBean.InformationsBeanX> homeInformations = home.getHomeFixedInfo().getInformations();
                        homeInfoAdapter.setNewData(homeInformations);
                        homeInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                // The id is turned into a String by appending "", and
                                // NewsDetailsActivity receives it under the "informationId" key.
                                intent.putExtra("informationId", homeInformations.get(position).getId() + "");
                                startActivity(intent);
                            }
                        });

                        // The school section follows the same pattern as the home section: ad
                        // images, a service grid and an information list.
                        final RuHuXueHeadEntity.DataBean.SchoolBean school = data.getSchool();
                        //第三张图片
                        String schoolAdImage2 = school.getSchoolAd().getImage();
                        // This image is loaded and made clickable without an empty check or
                        // visibility change, so it keeps the visibility the layout gives it.
                        Glide.with(RuHuXue2Activity.this).load(schoolAdImage2).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(schoolAdImage);
                        schoolAdImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RuHuXueHeadEntity.DataBean.SchoolBean.SchoolAdBean.AdUrlBeanX adUrl = school.getSchoolAd().getAdUrl();
                                String dataType = adUrl.getUrlType();
                                String dataValue = adUrl.getValue();
                                GoodsNavigator.openByUrlType(RuHuXue2Activity.this, dataType, dataValue);
                            }
                        });

                        //第四张图片
                        String schoolFloorImage2 = school.getSchoolFloor().getImage();
                        // The school floor image is hidden when its URL is null or empty, as the
                        // home images are.
                        if (!TextUtils.isEmpty(schoolFloorImage2)) {
                            schoolFloorImage.setVisibility(View.VISIBLE);
                            Glide.with(RuHuXue2Activity.this).load(schoolFloorImage2).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(schoolFloorImage);
                            schoolFloorImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFloorBean.AdUrlBean adUrl = school.getSchoolFloor().getAdUrl();
                                    String dataType = adUrl.getUrlType();
                                    String dataValue = adUrl.getValue();
                                    GoodsNavigator.openByUrlType(RuHuXue2Activity.this, dataType, dataValue);
                                }
                            });
                        } else {
                            schoolFloorImage.setVisibility(View.GONE);
                        }

                        //入学服务
                        final List<RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedSkuBean.ServiceGoodsBean> schoolServiceGoods = school.getSchoolFixedSku().getServiceGoods();
                        // The school service grid is replaced by the new list, and its click
                        // handler opens goods detail by goodsOneClass and id.
                        schoolServiceAdapter.setNewData(schoolServiceGoods);
                        schoolServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                GoodsNavigator.openGoodsDetail(RuHuXue2Activity.this, schoolServiceGoods.get(position).getGoodsOneClass(),
                                        schoolServiceGoods.get(position).getId());
                            }
                        });

                        //入学资讯解析
                        final List<RuHuXueHeadEntity.DataBean.SchoolBean.SchoolFixedInfoBean.InformationsBean> schoolInformations = school.getSchoolFixedInfo().getInformations();
                        // Taps on school information items open NewsDetailsActivity with the
                        // item's id as a string, as in the home list.
                        schoolInfoAdapter.setNewData(schoolInformations);
                        schoolInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(RuHuXue2Activity.this, NewsDetailsActivity.class);
                                intent.putExtra("informationId", schoolInformations.get(position).getId() + "");
                                startActivity(intent);
                            }
                        });

                    } else {
                        //服务器请求失败
                        ToastUtils.showShortImmediately(RuHuXue2Activity.this, object.getString("message"));
                    }
                } catch (Exception dataEx) {
                    // The sections are filled in order, so an exception midway keeps the sections
                    // already updated and leaves later ones as they were.
                    dataEx.printStackTrace();
                    LogUtil.log("解析错误:" + dataEx.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also closes the first-load dialog. This request never touches
                // the refresh spinner, which only loadRecommend's onFinished hides.
                if (firstLoad) {
                    loadingDialog.dismiss();
                    firstLoad = false;
                }
                ToastUtils.showShortImmediately(RuHuXue2Activity.this, "网络连接失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void showRefresh() {
        // Posting to the view's queue makes setRefreshing run on the UI thread after pending
        // layout, whatever thread calls this method.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Called when a page-1 recommendation request finishes, which ends the pull-to-refresh
     * spinner.
     */
    public void hideRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * curPage is fixed for each request and is compared with the shared page field in onError to
     * decide whether to step page back.
     */
    private void loadRecommend(final int curPage) {
        RequestParams params = new RequestParams("https://api.example/recommend/individuationRecommend2");
        // The stored userID is read every time but sent only when UserInfoStore reports a login.
        // Otherwise a fixed id string is sent in its place.
        String userId = PrefsUtils.getString(RuHuXue2Activity.this, "userID"); //userId
        if (UserInfoStore.isLogin(x.app())) {
            params.addParameter("userId", userId);
        } else {
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335");
        }
        // multi and code are constant for this screen; only page and userId vary between calls.
        params.addParameter("multi", 0);
        params.addParameter("page", curPage);
        params.addParameter("size", pageSize);
        params.addParameter("code", "T32601");
        LogUtil.log("--params--" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            public void handleResponse(String resultJson) {
                LogUtil.log("--入户入学Data:" + resultJson);
                try {
                    FixedRecommEntity fixedRecommEntity = new Gson().fromJson(resultJson, FixedRecommEntity.class);
                    // Only the first element of list is read; an empty list makes get(0) throw,
                    // which the catch turns into loadMoreFail.
                    List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> dataBeanList = fixedRecommEntity.getList().get(0).getPageBean().getData();
                    // For example, page 1 returning ten items leaves dataList with ten, and page 2
                    // returning ten more brings it to twenty. Since clearing happens only in this
                    // branch, an empty page 1 keeps the earlier items on screen.
                    if (dataBeanList.size() > 0) {
                        if (curPage == 1) dataList.clear();
                        dataList.addAll(dataBeanList);
                        recommendAdapter.setNewData(dataList);
                        recommendAdapter.loadMoreComplete();
                    } else {
                        //数据加载完成
                        recommendAdapter.loadMoreEnd(false);
                    }
                } catch (Exception dataEx) {
                    LogUtil.log("首页错误信息:" + dataEx.toString());
                    recommendAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Suppose page was 2, load-more raised it to 3, and the request fails: curPage
                // equals page, so page goes back to 2 and the next load-more asks for page 3
                // again. If a refresh reset page to 1 in the meantime, the values differ and page
                // is left alone; page 1 is never decremented.
                if (curPage > 1 && page == curPage) page--;
                recommendAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancellation, so the spinner started by a
                // refresh is cleared whatever the outcome; load-more pages leave it alone.
                if (curPage == 1) hideRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both section views start SearchMainActivity with type 3 and a section keyword under the
        // "keywork" key; any other id builds the intent without starting it.
        Intent intent = new Intent(RuHuXue2Activity.this, SearchMainActivity.class);
        switch (v.getId()) {
            case R.id.view_ruhu_service2:
                intent.putExtra("type", 3);
                intent.putExtra("keywork", "入户服务");
                startActivity(intent);
                break;
            case R.id.view_laowu_service2:
                intent.putExtra("type", 3);
                intent.putExtra("keywork", "入学服务");
                startActivity(intent);
                break;
        }
    }
}
