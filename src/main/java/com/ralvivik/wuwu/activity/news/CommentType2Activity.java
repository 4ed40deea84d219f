/*
 * Shows a category screen for one of three service types, chosen by the int extra "type". A header
 * holds a banner, up to four shortcut tiles, two ad images and a three-column goods grid, and it
 * sits above a paged recommendation list. refreshData starts two independent POST requests:
 * loadHeadData fills the header, and loadPage fills the list one page at a time. Pull-to-refresh
 * calls refreshData again, and scrolling to the end of the list calls loadPage with the next page.
 * firstLoad ties the loading dialog to the header request, while the swipe spinner stops when a
 * page-1 list request finishes. Tile clicks open the search screen with a keyword picked from
 * serviceType and the tapped tile.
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
import com.ralvivik.wuwu.adapter.IndexRecommendAdapter;
import com.ralvivik.wuwu.adapter.CommentTypeHeadAdapter;
import com.ralvivik.wuwu.entity.CommentTypeEntity;
import com.ralvivik.wuwu.entity.FixedRecommEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.LogUtil;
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
 * 分类页：政务综合、教育培训、房屋租赁
 */
@ContentView(R.layout.activity_ru_hu_xue_2)
public class CommentType2Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Values of serviceType. Any value other than 1 or 2 gets the housing header layout, but
     * loadPage sends a "code" only for exactly 1, 2 or 3.
     */
    public static final int TYPE_GOVERNMENT = 1;
    public static final int TYPE_EDUCATION = 2;
    public static final int TYPE_HOUSING = 3;

    @ViewInject(R.id.ruxueRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;      //下拉刷新控件

    private SwipeRefreshLayout.OnRefreshListener refreshListener; //下拉刷新监听器
    /**
     * Drives the main list. headView is added as its header, so the header scrolls together with
     * the recommendations.
     */
    private IndexRecommendAdapter indexAdapter;
    /**
     * Feeds the grid inside the header. Its items come from serviceGoodsList, and grid click
     * positions index into that list.
     */
    private CommentTypeHeadAdapter headAdapter;

    private View headView;
    private View extraView;
    private RecyclerView headRecyclerView;

    private Banner banner;          //轮播图
    private ImageView topAdView;
    private ImageView bottomAdView;
    private int serviceType;        //1:政务综合   2：教育培训   3：房屋租赁
    /**
     * Page number of the latest list request. It starts at 1, is raised before each load-more, and
     * is lowered again if that page fails, so a retry asks for the same page.
     */
    private int pageIndex = 1;      //分页的页数
    private int pageSize = 10;      //页数大小
    /**
     * Set by refreshData and cleared by the first header response or header request error.
     */
    private boolean firstLoad;      //首次返回结果时关闭加载框

    /**
     * Collects every list page loaded since the last page-1 response. The same list object is
     * passed to indexAdapter each time, and child-click positions index into it.
     */
    private List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> recommendList = new ArrayList<>();
    /**
     * Replaced, not appended to, by each successful header response.
     */
    private List<CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean> serviceGoodsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor( CommentType2Activity.this, "#ffffff");
        // Injection must run before initViews, which uses the injected recyclerView and
        // refreshLayout.
        x.view().inject(this);

        initIntentAndBack();
        initViews();
        refreshData();
    }

    private void initIntentAndBack() {
        // Read before initViews because the header title, labels, icons and visible tiles depend
        // on it. It defaults to TYPE_GOVERNMENT when the extra is absent.
        serviceType = getIntent().getIntExtra("type",TYPE_GOVERNMENT);

        Button back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        //刷新监听
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        // Inflated with no parent. It is attached later through indexAdapter.addHeaderView.
        headView = LayoutInflater.from(this).inflate(R.layout.comment_type_headview2, null);
        banner = (Banner) headView.findViewById(R.id.ruhuxueBanner);

        LinearLayout viewIv1 = (LinearLayout) headView.findViewById(R.id.view_comment_type_juzhu);
        ImageView iconIv1 = (ImageView) headView.findViewById(R.id.iv_comment_type_juzhu);
        TextView nameTv1 = (TextView) headView.findViewById(R.id.tv_comment_type_juzhu);
        LinearLayout viewIv2 = (LinearLayout) headView.findViewById(R.id.view_comment_type_gjj);
        ImageView iconIv2 = (ImageView) headView.findViewById(R.id.iv_comment_type_gjj);
        TextView nameTv2 = (TextView) headView.findViewById(R.id.tv_comment_type_gjj);
        LinearLayout viewIv3 = (LinearLayout) headView.findViewById(R.id.view_comment_type_crj);
        ImageView iconIv3 = (ImageView) headView.findViewById(R.id.iv_comment_type_crj);
        TextView nameTv3 = (TextView) headView.findViewById(R.id.tv_comment_type_crj);
        LinearLayout viewIv4 = (LinearLayout) headView.findViewById(R.id.view_comment_type_car);
        ImageView iconIv4 = (ImageView) headView.findViewById(R.id.iv_comment_type_car);
        TextView nameTv4 = (TextView) headView.findViewById(R.id.tv_comment_type_car);

        topAdView = (ImageView) headView.findViewById(R.id.iv_comment_type_head_topad);
        bottomAdView = (ImageView) headView.findViewById(R.id.iv_comment_type_head_bottomad);

        headRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_comment_type_head);

        TextView msgName = (TextView) headView.findViewById(R.id.tv_msg_name);
        TextView titleTv = (TextView) findViewById(R.id.tv_activity_title);
        // Each branch sets the title and the labels and icons of the tiles it shows, and hides the
        // rest. Government shows four tiles, education three and housing two; housing also renames
        // the section heading to its own text.
        if(serviceType == TYPE_GOVERNMENT){
            titleTv.setText("政务综合");
            iconIv1.setImageResource(R.mipmap.icon_comment_type_juzhu);
            nameTv1.setText("居住证服务");
            iconIv2.setImageResource(R.mipmap.icon_comment_type_gjj);
            nameTv2.setText("社保公积金");
            iconIv3.setImageResource(R.mipmap.icon_comment_type_crj);
            nameTv3.setText("出入境服务");
            iconIv4.setImageResource(R.mipmap.icon_comment_type_car);
            nameTv4.setText("车辆服务");

            viewIv1.setVisibility(View.VISIBLE);
            viewIv2.setVisibility(View.VISIBLE);
            viewIv3.setVisibility(View.VISIBLE);
            viewIv4.setVisibility(View.VISIBLE);

        }else if(serviceType == TYPE_EDUCATION){
            titleTv.setText("教育培训");
            iconIv1.setImageResource(R.mipmap.icon_xueli_gao);
            nameTv1.setText("学历提升");
            iconIv2.setImageResource(R.mipmap.icon_jineng_peixun);
            nameTv2.setText("技能培训");
            iconIv3.setImageResource(R.mipmap.icon_zhiye_jiaoyu);
            nameTv3.setText("职业教育");

            viewIv1.setVisibility(View.VISIBLE);
            viewIv2.setVisibility(View.VISIBLE);
            viewIv3.setVisibility(View.VISIBLE);
            viewIv4.setVisibility(View.GONE);

        }else {
            titleTv.setText("房屋租赁");
            iconIv1.setImageResource(R.mipmap.icon_rent_all);
            nameTv1.setText("整租");
            iconIv2.setImageResource(R.mipmap.icon_rent_toget);
            nameTv2.setText("合租");
            msgName.setText("精选房源");

            viewIv1.setVisibility(View.VISIBLE);
            viewIv2.setVisibility(View.VISIBLE);
            viewIv3.setVisibility(View.GONE);
            viewIv4.setVisibility(View.GONE);
        }
        // Listeners go on all four tiles even when some are hidden. GONE views receive no clicks,
        // so only visible tiles reach onClick.
        viewIv1.setOnClickListener(this);
        viewIv2.setOnClickListener(this);
        viewIv3.setOnClickListener(this);
        viewIv4.setOnClickListener(this);

        //宫格数据Recyclerview
        headRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        headRecyclerView.setItemAnimator(new DefaultItemAnimator());
        headAdapter = new CommentTypeHeadAdapter(this,R.layout.item_head_comment_type,null);
        headRecyclerView.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as the index into serviceGoodsList, which holds the goods the
                // last header response gave headAdapter.
                GoodsNavigator.openGoodsDetail(CommentType2Activity.this,serviceGoodsList.get(position).getGoodsOneClass(),serviceGoodsList.get(position).getId());
            }
        });

        //列表数据Recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        indexAdapter = new IndexRecommendAdapter(this, R.layout.item_index2_all, null);
        recyclerView.setAdapter(indexAdapter);

        //在Recyclerview上面添加顶部view
        indexAdapter.addHeaderView(headView);

        //设置列表子项的点击事件
        indexAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_item_index_2:
                        // Only the ll_item_index_2 child opens the detail screen. The position is
                        // used directly as the index into recommendList.
                        GoodsNavigator.openGoodsDetail(CommentType2Activity.this,recommendList.get(position).getGoodsOneClass(),recommendList.get(position).getId());
                        break;
                }
            }
        });

        //设置上拉加载更多
        indexAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay runs the increment and the request on a later pass of the main
                // thread, not inside the adapter's load-more callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is raised before the request. loadPage's failure paths undo
                        // this for any page above 1.
                        pageIndex+=1;
                        loadPage(pageIndex);
                    }
                }, 0);
            }
        },recyclerView);
    }

    /**
     * Reloads the header and restarts paging. firstLoad makes the next header response or header
     * request error hide the loading dialog.
     */
    private void refreshData(){
        // Set before the dialog is shown so that the header response that follows can hide it. The
        // list request never touches the dialog.
        firstLoad = true;
        showLoadingDialog(false);

        // The header request and the page-1 request run at the same time. Their responses may
        // arrive in either order, and neither waits for the other.
        loadHeadData();
        // Resetting to 1 makes the response clear recommendList instead of appending to it, and
        // makes onFinished stop the refresh spinner.
        pageIndex = 1;
        loadPage(pageIndex);
    }

    //顶部布局数据加载
    private void loadHeadData() {

        final RequestParams params = new RequestParams("https://www.service.example/app/community/sceneGuide/generalTopic");
        // serviceType tells the server which category's header content to return.
        params.addParameter("type",serviceType);
        LogUtil.log("教育培训:https://www.service.example/app/community/sceneGuide/generalTopic?type="+serviceType);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("教育培训result:"+result);
                try {
                    // This check runs before the response code is read, so a non-200 reply also
                    // hides the dialog. A failed header request hides it in onError.
                    if(firstLoad){
                        hideLoadingDialog();
                        firstLoad = false;
                    }

                    JSONObject resultObject = new JSONObject(result);
                    // getInt throws JSONException when "code" is missing or not numeric. That
                    // exception is only printed, and the header keeps its previous content.
                    int code = resultObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        CommentTypeEntity commentTypeEntity = gson.fromJson(result,CommentTypeEntity.class);
                        CommentTypeEntity.DataBean dataBean = commentTypeEntity.getData();

                        //设置轮播图并设置点击事件
                        final List<CommentTypeEntity.DataBean.BannerBean> banners = dataBean.getBanner();
                        List<String> images = new ArrayList<String>();
                        // Only the image URLs go to the banner. The full banners list is kept
                        // final so the click listener can map a banner position back to its ad
                        // target.
                        for (int i = 0; i < banners.size(); i++){
                            images.add(banners.get(i).getImage());
                        }
                        //轮播图赋值图片和设置点击事件
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(images);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                CommentTypeEntity.DataBean.BannerBean.AdUrlBeanXX adUrl = banners.get(position).getAdUrl();
                                String urlType = adUrl.getUrlType();
                                String value = adUrl.getValue();
                                GoodsNavigator.openByUrlType(CommentType2Activity.this,urlType,value);
                            }
                        });
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();

                        //设置顶部广告图并设置点击事件
                        final CommentTypeEntity.DataBean.TopAdBean topAd = dataBean.getTopAd();
                        String topImage = topAd.getImage();
                        // An empty or null image hides the ad view, so no image from an earlier
                        // refresh stays on screen.
                        if(!TextUtils.isEmpty(topImage)){
                            topAdView.setVisibility(View.VISIBLE);
                            Glide.with(CommentType2Activity.this).load(topImage).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(topAdView);
                            topAdView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommentTypeEntity.DataBean.TopAdBean.AdUrlBeanX adUrl = topAd.getAdUrl();
                                    String urlType = adUrl.getUrlType();
                                    String value = adUrl.getValue();
                                    GoodsNavigator.openByUrlType(CommentType2Activity.this,urlType,value);
                                }
                            });
                        }else {
                            topAdView.setVisibility(View.GONE);
                        }

                        //设置底部广告图并设置点击事件
                        final CommentTypeEntity.DataBean.BottomAdBean bottomAd = dataBean.getBottomAd();
                        String bottomImage = bottomAd.getImage();
                        // Same rule as the top ad: the view is visible and clickable only when
                        // this response gives an image.
                        if(!TextUtils.isEmpty(bottomImage)){
                            bottomAdView.setVisibility(View.VISIBLE);
                            Glide.with(CommentType2Activity.this).load(bottomImage).placeholder(R.mipmap.img_default).error(R.mipmap.img_default).into(bottomAdView);
                            bottomAdView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommentTypeEntity.DataBean.BottomAdBean.AdUrlBean adUrl = bottomAd.getAdUrl();
                                    String urlType = adUrl.getUrlType();
                                    String value = adUrl.getValue();
                                    GoodsNavigator.openByUrlType(CommentType2Activity.this,urlType,value);
                                }
                            });
                        }else {
                            bottomAdView.setVisibility(View.GONE);
                        }

                        //设置宫格数据加载
                        List<CommentTypeEntity.DataBean.SkusBean.ServiceGoodsBean> serviceGoods = dataBean.getSkus().getServiceGoods();
                        // Assigned before setNewData so the grid adapter and the grid click
                        // handler read the same list.
                        serviceGoodsList = serviceGoods;
                        headAdapter.setNewData(serviceGoodsList);

                    } else {
                        // On any code other than 200, the server's message is shown as a toast,
                        // and the banner, ads and grid keep their previous content.
                        String message = resultObject.getString("message");
                        ToastUtils.showShortImmediately(CommentType2Activity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the dialog is handled here. A failed header request leaves the banner, ads
                // and grid unchanged.
                if(firstLoad){
                    hideLoadingDialog();
                    firstLoad = false;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //列表数据加载
    private void loadPage (final int page) {
        RequestParams params = new RequestParams( "https://www.service.example/recommend/individuationRecommend2");

        // The stored id is read every time but sent only when UserInfoStore reports a login.
        // Otherwise a fixed userId string is sent.
        String userId = PrefsUtils.getString(CommentType2Activity.this,"userID");
        if(UserInfoStore.isLogin(x.app())){
            params.addParameter("userId",userId);
        }else{
            params.addParameter("userId","7364F81A3D1B42AB85F6ABAC8177F335");
        }
        // "code" selects the recommendation set for the category. A serviceType outside 1 to 3
        // sends no code at all.
        if(serviceType == TYPE_GOVERNMENT){
            params.addParameter("code","T33401");
        }else if (serviceType == TYPE_EDUCATION){
            params.addParameter("code","T34401");
        }else if(serviceType == TYPE_HOUSING){
            params.addParameter("code","T35401");
        }
        params.addParameter("multi",0);
        params.addParameter("page",page);
        params.addParameter("size",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.log("结果：" + result);

                    Gson gson = new Gson();
                    FixedRecommEntity fixedRecommEntity = gson.fromJson(result, FixedRecommEntity.class);
                    // Only the first element of "list" is read. An empty list or missing fields
                    // throws, which is caught below and logged; a later page reports a load-more
                    // failure.
                    FixedRecommEntity.ListBean listBean = fixedRecommEntity.getList().get(0);
                    // pageBean and its data list must both be present, or the next lines throw
                    // into the catch below.
                    FixedRecommEntity.ListBean.PageBeanBean pageBeanBean = listBean.getPageBean();
                    List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data = pageBeanBean.getData();

                    // An empty page 1 clears recommendList, so a refresh that returns nothing
                    // shows no old items.
                    if (data.size() > 0) {
                        if (page == 1) {
                            recommendList.clear();
                        }
                        // Example: page 1 returns 10 items and page 2 returns 10 more, so
                        // recommendList holds 20. setNewData receives the same list object each
                        // time.
                        recommendList.addAll(data);
                        indexAdapter.setNewData(recommendList);
                        // Ends the current load-more, so the adapter can request the next page
                        // when the user reaches the end again.
                        indexAdapter.loadMoreComplete();

                    }else{
                        if (page == 1) {
                            recommendList.clear();
                            indexAdapter.setNewData(recommendList);
                        }
                        // Marks that no more pages exist, so scrolling to the end stops requesting
                        // pages until the next refresh.
                        indexAdapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("错误:" + e.toString());
                    // A failed page 1 leaves recommendList as it was. For later pages the rollback
                    // means a retry repeats the same page: if page 3 fails, pageIndex goes back to
                    // 2, and the next load-more asks for page 3 again.
                    if (page > 1) {
                        pageIndex--;
                        indexAdapter.loadMoreFail();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rollback as the parse-failure path: a failed page above 1 restores
                // pageIndex and shows the load-more failure state.
                if (page > 1) {
                    pageIndex--;
                    indexAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after onSuccess, onError or onCancelled, so the spinner stops
                // for a page-1 request whatever its outcome. Later pages affect only the load-more
                // footer.
                if (page == 1) {
                    hideRefreshing();
                }
            }
        });
    }

    //显示加载动画
    public void showRefreshing() {
        // Posting queues setRefreshing on the layout's message queue, so it runs on the main
        // thread after any pending work there.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    //隐藏加载动画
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
        // One intent serves every tile. Each case adds "type" 3 and a "keywork" string equal to
        // the tile label for the current serviceType, then starts SearchMainActivity.
        Intent intent = new Intent(this, SearchMainActivity.class);
        switch (v.getId()){
            case R.id.view_comment_type_juzhu:
                if(serviceType == TYPE_GOVERNMENT){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","居住证服务");
                }else if(serviceType == TYPE_EDUCATION){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","学历提升");
                }else if(serviceType == TYPE_HOUSING){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","整租");
                }
                startActivity(intent);
                break;
            case R.id.view_comment_type_gjj:
                if(serviceType == TYPE_GOVERNMENT){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","社保公积金");
                }else if(serviceType == TYPE_EDUCATION){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","技能培训");
                }else if(serviceType == TYPE_HOUSING){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","合租");
                }
                startActivity(intent);
                break;
            case R.id.view_comment_type_crj:
                if(serviceType == TYPE_GOVERNMENT){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","出入境服务");
                }else if(serviceType == TYPE_EDUCATION){
                    intent.putExtra("type",3);
                    intent.putExtra("keywork","职业教育");
                }
                startActivity(intent);
                break;
            // This tile is visible only for government, so this case does not check serviceType.
            case R.id.view_comment_type_car:
                intent.putExtra("type",3);
                intent.putExtra("keywork","车辆服务");
                startActivity(intent);
                break;
        }
    }
}
