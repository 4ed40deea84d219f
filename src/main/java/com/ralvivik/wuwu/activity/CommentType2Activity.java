/*
 * Shows a category landing page whose content depends on the integer "type" extra: 1, 2 or any
 * other value selects the title and the icons and labels of the header's entry tiles. The header
 * holds a banner, top and bottom ad images and a three-column grid of service items, and is filled
 * from one POST request. The recommended-services list below it comes from a paged POST request
 * that appends each page into allList. onCreate reads the extra, shows a blocking loading dialog,
 * builds the views and then calls initData. Pull-to-refresh also calls initData, which reloads the
 * header and restarts the list at page 1.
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
import com.ralvivik.wuwu.adapter.CommentTypeHeadAdapter;
import com.ralvivik.wuwu.adapter.RuHuXueAdapter;
import com.ralvivik.wuwu.entity.CommentTypeEntity;
import com.ralvivik.wuwu.entity.FixedRecommEntity;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The class itself handles clicks only for the four header entry tiles; every other listener here
 * is an anonymous class.
 */
@ContentView(R.layout.activity_ru_hu_xue_2)
public class CommentType2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The main list; the inflated header view is attached to its adapter, so the banner, ads and
     * grid scroll together with the recommended services.
     */
    @ViewInject(R.id.ruxueRecyclerView)
    private RecyclerView ruxueRecyclerView;
    private Banner banner;
    private View headview;
    /**
     * Page currently requested by the list. It starts at 1, initData resets it to 1, load-more
     * raises it, and it is lowered again when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Items per page, sent as the "size" parameter.
     */
    private int pageSize = 10;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;
    private RuHuXueAdapter adapter;
    /**
     * Rows of every loaded page, in order. Row clicks index into it, so it must stay the same list
     * the adapter was given.
     */
    private List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> allList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * True while the dialog opened in initMyToolbar is still showing. The first header response or
     * error clears it, so the dialog is dismissed at most once.
     */
    private boolean isProgress;
    /**
     * Category read from the "type" extra, defaulting to 1. It drives the header labels, the
     * header request, the list request code and the tile links.
     */
    private int type;
    private RecyclerView rv_comment_type_head;
    private CommentTypeHeadAdapter headAdapter;
    /**
     * Replaced by the server's service goods on each header load; grid clicks read from it by
     * position.
     */
    private List<CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean> headList = new ArrayList<>();
    private ImageView iv_comment_type_head_topad, iv_comment_type_head_bottomad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // initView uses swipeRefreshLayout and ruxueRecyclerView, which carry @ViewInject and are
        // assigned nowhere else in this class, so this line must come before initView.
        x.view().inject(this);
        // initMyToolbar must run first, because it sets type, which initView and initData read,
        // and it shows the dialog before any request starts.
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        isProgress = true;
        // The dialog ignores outside touches, so the screen stays covered until the header request
        // answers.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();

        // A missing extra behaves like type 1.
        type = getIntent().getIntExtra("type", 1);

        Button btn_back = (Button) findViewById(R.id.btn_back);
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole first load: the header plus page 1 of the list.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        // Inflated with no parent; it is attached to the list later through adapter.addHeaderView.
        headview = LayoutInflater.from(this).inflate(R.layout.comment_type_headview2, null);
        banner = (Banner) headview.findViewById(R.id.ruhuxueBanner);
        //查找头部布局的总配置view
        LinearLayout view_comment_type_juzhu = (LinearLayout) headview.findViewById(R.id.view_comment_type_juzhu);
        ImageView iv_comment_type_juzhu = (ImageView) headview.findViewById(R.id.iv_comment_type_juzhu);
        TextView tv_comment_type_juzhu = (TextView) headview.findViewById(R.id.tv_comment_type_juzhu);
        LinearLayout view_comment_type_gjj = (LinearLayout) headview.findViewById(R.id.view_comment_type_gjj);
        ImageView iv_comment_type_gjj = (ImageView) headview.findViewById(R.id.iv_comment_type_gjj);
        TextView tv_comment_type_gjj = (TextView) headview.findViewById(R.id.tv_comment_type_gjj);
        LinearLayout view_comment_type_crj = (LinearLayout) headview.findViewById(R.id.view_comment_type_crj);
        ImageView iv_comment_type_crj = (ImageView) headview.findViewById(R.id.iv_comment_type_crj);
        TextView tv_comment_type_crj = (TextView) headview.findViewById(R.id.tv_comment_type_crj);
        LinearLayout view_comment_type_car = (LinearLayout) headview.findViewById(R.id.view_comment_type_car);
        ImageView iv_comment_type_car = (ImageView) headview.findViewById(R.id.iv_comment_type_car);
        TextView tv_comment_type_car = (TextView) headview.findViewById(R.id.tv_comment_type_car);
        //获取广告图片-控件id
        iv_comment_type_head_topad = (ImageView) headview.findViewById(R.id.iv_comment_type_head_topad);
        iv_comment_type_head_bottomad = (ImageView) headview.findViewById(R.id.iv_comment_type_head_bottomad);
        rv_comment_type_head = (RecyclerView) headview.findViewById(R.id.rv_comment_type_head);

        TextView tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);

        // Only texts and icons differ between categories. The four tile views and their ids are
        // the same, so onClick tells categories apart by type, not by view.
        if (type == 1) {//政务综合
            tv_activity_title.setText("政务综合");
            iv_comment_type_juzhu.setImageResource(R.mipmap.icon_comment_type_juzhu);
            tv_comment_type_juzhu.setText("居住证服务");
            iv_comment_type_gjj.setImageResource(R.mipmap.icon_comment_type_gjj);
            tv_comment_type_gjj.setText("社保公积金");
            iv_comment_type_crj.setImageResource(R.mipmap.icon_comment_type_crj);
            tv_comment_type_crj.setText("出入境服务");
            iv_comment_type_car.setImageResource(R.mipmap.icon_comment_type_car);
            tv_comment_type_car.setText("车辆服务");
            //显示全部控件
            view_comment_type_juzhu.setVisibility(View.VISIBLE);
            view_comment_type_gjj.setVisibility(View.VISIBLE);
            view_comment_type_crj.setVisibility(View.VISIBLE);
            view_comment_type_car.setVisibility(View.VISIBLE);
        } else if (type == 2) {//教育培训
            tv_activity_title.setText("教育培训");
            //配置布局上的内容
            iv_comment_type_juzhu.setImageResource(R.mipmap.icon_xueli_gao);
            tv_comment_type_juzhu.setText("学历提升");
            iv_comment_type_gjj.setImageResource(R.mipmap.icon_jineng_peixun);
            tv_comment_type_gjj.setText("技能培训");
            iv_comment_type_crj.setImageResource(R.mipmap.icon_zhiye_jiaoyu);
            tv_comment_type_crj.setText("职业教育");
            //显示部分控件
            view_comment_type_juzhu.setVisibility(View.VISIBLE);
            view_comment_type_gjj.setVisibility(View.VISIBLE);
            view_comment_type_crj.setVisibility(View.VISIBLE);
            // The fourth tile is hidden here, so only type 1 can reach the car case in onClick by
            // a tap.
            view_comment_type_car.setVisibility(View.GONE);
        } else {//劳务服务
            tv_activity_title.setText("劳务服务");
            iv_comment_type_juzhu.setImageResource(R.mipmap.icon_laowu_paiqian);
            tv_comment_type_juzhu.setText("劳务派遣");
            iv_comment_type_gjj.setImageResource(R.mipmap.icon_jianzhu_shigong);
            tv_comment_type_gjj.setText("建筑施工");
            iv_comment_type_crj.setImageResource(R.mipmap.icon_jiazheng_fuwu);
            tv_comment_type_crj.setText("家政服务");
            //显示部分控件
            view_comment_type_juzhu.setVisibility(View.VISIBLE);
            view_comment_type_gjj.setVisibility(View.VISIBLE);
            view_comment_type_crj.setVisibility(View.VISIBLE);
            view_comment_type_car.setVisibility(View.GONE);
        }

        //点击事件
        view_comment_type_juzhu.setOnClickListener(this);
        view_comment_type_gjj.setOnClickListener(this);
        view_comment_type_crj.setOnClickListener(this);
        view_comment_type_car.setOnClickListener(this);

        /** 小标题栏 **/
        rv_comment_type_head.setLayoutManager(new GridLayoutManager(this, 3));
        rv_comment_type_head.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; handleHeadData later supplies headList.
        headAdapter = new CommentTypeHeadAdapter(this, R.layout.item_head_comment_type, null);
        rv_comment_type_head.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Grid items pass only their id; area and goodsOneClass are sent empty.
                Intent intent = new Intent(CommentType2Activity.this, ServiceDetails2Activity.class);
                intent.putExtra("serviceID", headList.get(position).getId());
                intent.putExtra("area", "");
                intent.putExtra("goodsOneClass", "");
                startActivity(intent);
            }
        });

        /** 推荐服务列表 **/
        ruxueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ruxueRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RuHuXueAdapter(this, R.layout.item_ruhuxue_2, null);
        ruxueRecyclerView.setAdapter(adapter);
        // Added before any data arrives, so the header shows even while the list is empty.
        adapter.addHeaderView(headview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CommentType2Activity.this, ServiceDetails2Activity.class);
                // Unlike the grid and the ads, list rows also pass their own area and
                // goodsOneClass.
                intent.putExtra("serviceID", allList.get(position).getId());
                intent.putExtra("area", allList.get(position).getArea());
                intent.putExtra("goodsOneClass", allList.get(position).getGoodsOneClass());
                startActivity(intent);
            }
        });
        // The adapter calls this when the user scrolls near the end of ruxueRecyclerView.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero-delay post moves the page increment and the request out of the adapter's
                // callback, so they run after it returns.
                ruxueRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with page 1 shown, this makes pageNum 2 and requests page=2. On
                        // failure pageNum returns to 1, so the next trigger asks for page 2 again.
                        pageNum++;
                        getNewsData(pageNum);
                    }

                }, 0);
            }
        }, ruxueRecyclerView);
    }

    private void initData() {
        //刷新头数据
        getHeadRecyclerView();
        //刷新服务列表
        pageNum = 1;
        getNewsData(pageNum);
    }

    //刷新头数据
    private void getHeadRecyclerView() {
        RequestParams params = new RequestParams("http://www.service.example:8080/app/community/sceneGuide/generalTopic");
        // The header request carries only the category type.
        params.addParameter("type", type);
        LogUtil.log("教育培训:http://www.service.example:8080/app/community/sceneGuide/generalTopic?type=" + type);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleHeadData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The initial dialog is also dismissed on failure, so a failed header call does
                // not leave the screen blocked; the header keeps its empty layout.
                if (isProgress) {
                    mLoadingDialog.dismiss();
                    isProgress = false;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


            // Runs on success. A body whose code is not 200 shows its message as a toast and
            // leaves the header unchanged.
            public void handleHeadData(String json) {

                try {
                    // The dialog closes before parsing, so it also closes when the body cannot be
                    // parsed.
                    if (isProgress) {
                        mLoadingDialog.dismiss();
                        isProgress = false;
                    }

                    JSONObject js = new JSONObject(json);
                    // The code is read with JSONObject first, so that Gson binds only successful
                    // bodies to CommentTypeEntity.
                    int code = js.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        CommentTypeEntity commentTypeEntity = gson.fromJson(json, CommentTypeEntity.class);
                        CommentTypeEntity.DataBean data = commentTypeEntity.getData();
                        //刷新轮播
                        final List<CommentTypeEntity.DataBean.BannerBean> banners = data.getBanner();
                        // URLs are collected in the same order as banners, so a slide's click
                        // position indexes the matching BannerBean.
                        List<String> imageUrls = new ArrayList<>();//轮播的图片
                        for (int i = 0; i < banners.size(); i++) {
                            imageUrls.add(banners.get(i).getImage());
                        }
                        // Loader, images and listener are all set before banner.start() below.
                        banner.setImageLoader(new BannerImageLoader());//设置加载器
                        banner.setImages(imageUrls); //设置图片资源
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                CommentTypeEntity.DataBean.BannerBean.AdUrlBeanXX adUrl = banners.get(position).getAdUrl();
                                // urlType picks the target: "url" opens the web screen,
                                // "informationId" a news item, "serviceId" service details,
                                // "demandCenter" the demand list, and "tab" a group screen with
                                // the value as its type. Any other urlType ignores the tap.
                                if ("url".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, WebActivity.class);
                                    intent.putExtra("link", adUrl.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", adUrl.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", adUrl.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass", "");
                                    startActivity(intent);
                                } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                } else if ("tab".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", adUrl.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        banner.start();
                        //刷新顶部广告图片
                        final CommentTypeEntity.DataBean.TopAdBean topAd = data.getTopAd();
                        // img_default shows while the image loads and stays if loading fails.
                        Glide.with(CommentType2Activity.this).load(topAd.getImage())
                                .placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default)
                                .into(iv_comment_type_head_topad);
                        // The listener captures this response's topAd, so each reload rebinds the
                        // tap to the newest ad.
                        iv_comment_type_head_topad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same urlType dispatch as the banner slides.
                                CommentTypeEntity.DataBean.TopAdBean.AdUrlBeanX adUrl = topAd.getAdUrl();
                                if ("url".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, WebActivity.class);
                                    intent.putExtra("link", adUrl.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", adUrl.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", adUrl.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass", "");
                                    startActivity(intent);
                                } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                } else if ("tab".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", adUrl.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        //刷新底部图片
                        final CommentTypeEntity.DataBean.BottomAdBean bottomAd = data.getBottomAd();
                        // Same loading and placeholder handling as the top ad.
                        Glide.with(CommentType2Activity.this).load(bottomAd.getImage())
                                .placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default)
                                .into(iv_comment_type_head_bottomad);
                        iv_comment_type_head_bottomad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same urlType dispatch as the banner and top ad, using the bottom
                                // ad's own link.
                                CommentTypeEntity.DataBean.BottomAdBean.AdUrlBean adUrl = bottomAd.getAdUrl();
                                if ("url".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, WebActivity.class);
                                    intent.putExtra("link", adUrl.getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, NewsDetailsActivity.class);
                                    intent.putExtra("informationId", adUrl.getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", adUrl.getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass", "");
                                    startActivity(intent);
                                } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, DemandListActivity.class);
                                    startActivity(intent);
                                } else if ("tab".equals(adUrl.getUrlType())) {
                                    Intent intent = new Intent(CommentType2Activity.this, EpisodGroupActivity.class);
                                    intent.putExtra("type", adUrl.getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        //刷新小标题
                        List<CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean> serviceGoods = data.getSkus().getServiceGoods();
                        // headList is pointed at the new list before the grid refreshes, which
                        // keeps grid positions aligned with the click listener.
                        headList = serviceGoods;
                        headAdapter.setNewData(headList);
                    } else {
                        ToastUtils.showShortImmediately(js.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed envelope is only printed, and the header keeps its earlier
                    // content.
                    e.printStackTrace();
                }
            }
        });
    }

    //刷新服务列表
    private void getNewsData(final int page) {
        // Requests one page of recommended services. page is final and captured by the callbacks,
        // so they know whether this was a first load or a load-more, whatever pageNum becomes
        // meanwhile.
        RequestParams params = new RequestParams("http://www.service.example:8080/recommend/individuationRecommend2");
        String userID = PrefsUtils.getString(this, "userID");
        // Signed-out users send a fixed userId; signed-in users send the one stored in
        // preferences.
        if (!UserInfoStore.isLogin(x.app())) {
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335");//用户ID
        } else {
            params.addParameter("userId", userID);//用户ID
        }
        // Types 1, 2 and 3 each send their own code; any other value sends no code parameter.
        if (type == 1) {
            params.addParameter("code", "T33401");
        } else if (type == 2) {
            params.addParameter("code", "T34401");
        } else if (type == 3) {
            params.addParameter("code", "T35401");
        }
        params.addParameter("multi", 0);
        params.addParameter("page", page);  // 页码
        params.addParameter("size", pageSize);// 分页大小

        LogUtil.log("杀下:http://www.service.example:8080/recommend/individuationRecommend2?userId=" + userID + "&code=T33401&multi=0&" + "page=" + page + "&size=" + pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleNewsData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more failures are rolled back. A page-1 failure keeps the current
                // list, and onFinished stops the spinner.
                if (page > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs once the request completes, so every page-1 outcome clears the
                // pull-to-refresh spinner; load-more pages use the adapter's footer instead.
                if (page == 1) {
                    closeTopLoding();
                }
            }


            // Reads list[0].pageBean.data. Any exception on that path, such as an empty list, is
            // handled below like a network failure.
            public void handleNewsData(String json) {
                try {
                    LogUtil.log("结果：" + json);
                    Gson gson = new Gson();
                    FixedRecommEntity fixedRecommEntity = gson.fromJson(json, FixedRecommEntity.class);
                    FixedRecommEntity.ListBean listBean = fixedRecommEntity.getList().get(0);
                    FixedRecommEntity.ListBean.PageBeanBean pageBean = listBean.getPageBean();
                    List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data = pageBean.getData();
                    // Example: a refresh returning 10 rows clears allList and refills it with
                    // those 10, and a following page 2 with 10 rows makes it 20. A page with 0
                    // rows ends loading instead.
                    if (data.size() > 0) {
                        if (page == 1) {
                            allList.clear();
                        }
                        allList.addAll(data);
                        //刷新适配器
                        adapter.setNewData(allList);
                        // Lets the adapter ask for the next page on the next scroll to the end.
                        adapter.loadMoreComplete();
                    } else {
                        // An empty first page still clears old rows, so a refresh never keeps
                        // earlier results.
                        if (page == 1) {
                            allList.clear();
                            adapter.setNewData(allList);
                        }
                        //显示没有更多数据
                        adapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                    // Same rollback as onError: a failed later page lowers pageNum so the same
                    // page is retried.
                    if (page > 1) {
                        pageNum--;
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    //开启刷新
    public void openTopLoding() {
        // The spinner change is posted to the layout's queue rather than applied directly in the
        // caller.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    //关闭刷新
    public void closeTopLoding() {
        // Called from the list callback's onFinished; posting applies the change through the
        // layout's own queue.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Each tile opens the web screen with a search link whose type value depends on both tile
        // and category. For example, the first tile uses 7, 11 and 14 for types 1, 2 and 3.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.view_comment_type_juzhu:
                if (type == 1) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=7");
                } else if (type == 2) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=11");
                } else if (type == 3) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=14");
                }
                startActivity(intent);
                break;
            case R.id.view_comment_type_gjj:
                if (type == 1) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=8");
                } else if (type == 2) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=12");
                } else if (type == 3) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=15");
                }
                startActivity(intent);
                break;
            case R.id.view_comment_type_crj:
                if (type == 1) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=9");
                } else if (type == 2) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=13");
                } else if (type == 3) {
                    intent = new Intent(this, WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=16");
                }
                startActivity(intent);
                break;
            // The car tile is visible only for type 1, so it has a single link.
            case R.id.view_comment_type_car:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("link", "http://www.service.example:8080/dist/#/" + "search/service?searchIndex=3&type=10");
                startActivity(intent);
                break;
            // Only the four tiles register this listener, so no other id is expected here.
            default:
                break;
        }
    }
}
