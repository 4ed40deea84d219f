/*
 * Shows one of two targeted screens, picked by the "type" intent extra. On creation it registers
 * with EventBus and shows a blocking loading dialog. It then builds a header view holding a
 * banner, a cover image, a three-column goods grid and an info list, and attaches that header
 * above a list of community posts. A single GET request, repeated on pull-to-refresh, fills all of
 * these from one JSON response. Post taps and like taps require a signed-in user, and a like
 * request is blocked while another is in flight. An EventBus subscriber removes posts by id from
 * the shared post list until onDestroy unregisters it.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.adapter.CommunityAdapter;
import com.ralvivik.wuwu.adapter.EpisodicHead1Adapter;
import com.ralvivik.wuwu.adapter.EpisodicHead2Adapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDataEvent;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.EpisodicTargetedEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GoodsNavigator;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.LoadingDialog;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 入户靶向页面
 */
@ContentView(R.layout.activity_ru_hu_xue_2)
public class EpisodicTargetedActivity extends BaseActivity {
    /**
     * Shows the posts in communityList below headView; its item click handler uses the clicked
     * position to index communityList.
     */
    private CommunityAdapter communityAdapter;
    /**
     * One list instance kept for the activity's lifetime: each successful response clears and
     * refills it, item clicks read from it, and eventBus removes entries from it.
     */
    private List<CommunityDetails> communityList = new ArrayList<>();
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.ruxueRecyclerView)
    private RecyclerView recyclerView;
    /**
     * Kept as a field but only ever handed to the SwipeRefreshLayout; a pull runs loadData, which
     * sends the same request again.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    //入户热门商品
    private EpisodicHead1Adapter goodsAdapter;
    //轮播图
    private Banner banner;
    //1 入户热门2 高端人才
    private int targetType;

    /**
     * Created once in initBaseViews; it is dismissed only while loadingShown is true, so later
     * refreshes never touch it.
     */
    private LoadingDialog loadingDialog;
    //判断是否正在加载中
    private boolean loadingShown;
    //判断点赞请求是否正在进行
    private boolean likeRequesting;
    //入户资料列表适配器
    private EpisodicHead2Adapter groupInfoAdapter;
    //封面图片
    private ImageView headImage;
    //title头部布局
    private View headView, emptyView;
    //更多点击跳转社区
    private TextView communityMoreView;
    //    标题
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any CommunityDataEvent is posted for eventBus to receive
        // it; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        //        绑定xutils
        x.view().inject(this);
        // initBaseViews must run first, because initRecyclerViews writes to titleView, which is
        // looked up here.
        initBaseViews();
        // Must run before loadData, since handleResponse writes into banner, headImage and the
        // three adapters created in this method.
        initRecyclerViews();
        loadData();
    }

    //    初始化基本控件
    private void initBaseViews() {
        // The dialog is shown only once, on the first load. The first response or error
        // dismisses it and clears this flag, so pull-to-refresh uses only the swipe spinner.
        loadingShown = true;
        // The dialog does not close on an outside touch, so the screen stays blocked until the
        // first response or error dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        //        标题
        titleView = (TextView) findViewById(R.id.tv_activity_title);
        //       返回
        Button backBtn = (Button) findViewById(R.id.btn_back);
        // The back button only finishes the activity; no result is set.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerViews() {
        // Defaults to 1 when the extra is absent. A value of 1 picks the hot-goods title, and any
        // other value, e.g. 2, picks the talent title. The same value is sent as typeId in
        // requestTargetData.
        targetType = getIntent().getIntExtra("type", 1);
        if (targetType == 1) {
            titleView.setText("入户热门商品");
        } else {
            titleView.setText("高端人才入户");
        }
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        // Inflated with no parent, because the adapter places this view as a list header itself.
        headView = LayoutInflater.from(EpisodicTargetedActivity.this).inflate(R.layout.episodic_targeted_head, null);
        banner = (Banner) headView.findViewById(R.id.episodicBanner);
        headImage = (ImageView) headView.findViewById(R.id.iv_episodic_grid_head);
        communityMoreView = (TextView) headView.findViewById(R.id.tv_episodic_targeted_head_communtiy_more);
        // Both header lists are found inside headView rather than the activity layout, so they
        // scroll together with the posts.
        RecyclerView gridRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_episodic_grid_head);
        RecyclerView linearRecyclerView = (RecyclerView) headView.findViewById(R.id.rv_episodic_lin_head);

        //入户热门商品
        gridRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        List<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean> goodsList = null;
        // Starts with a null list; handleResponse supplies the goods through setNewData.
        goodsAdapter = new EpisodicHead1Adapter(EpisodicTargetedActivity.this, R.layout.item_head_comment_type, goodsList);
        gridRecyclerView.setAdapter(goodsAdapter);
        //入户资料
        linearRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        linearRecyclerView.setItemAnimator(new DefaultItemAnimator());
        List<EpisodicTargetedEntity.DataBean.GroupInfosBean> info = null;
        // Starts empty as well; groupInfoAdapter receives the info items through setNewData in
        // handleResponse.
        groupInfoAdapter = new EpisodicHead2Adapter(EpisodicTargetedActivity.this, R.layout.item_head_ruhuxue_2, info);
        linearRecyclerView.setAdapter(groupInfoAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 列表
        communityAdapter = new CommunityAdapter(EpisodicTargetedActivity.this, null);
        recyclerView.setAdapter(communityAdapter);
        //添加头布局
        communityAdapter.addHeaderView(headView);

        //        更多的点击跳转社区
        communityMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the "jump_new2_community" message and then closes this screen; the screen
                // does not handle that message itself.
                EventBus.getDefault().post(new MessageEvent("jump_new2_community"));
                finish();
            }
        });


        //        条目的点击事件
        communityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A signed-out user is sent to SignInActivity, and the tapped post is not opened
                // afterwards.
                if (!UserInfoStore.isLogin(x.app())) {
                    Intent intentS = new Intent(EpisodicTargetedActivity.this, SignInActivity.class);
                    startActivity(intentS);
                } else {
                    // Uses the click position as an index into communityList, so that list and the
                    // adapter's data must stay in the same order.
                    CommunityDetailsActivity.goCommunityDetails(EpisodicTargetedActivity.this, communityList.get(i).getPostId(), false);
                }
            }
        });


        /** 条目子view的点击事件*/
        communityAdapter.setLikeClickListener(new CommunityAdapter.LikeClickListener() {
            @Override
            public void onLikeClick(CommunityDetails details, ImageView imageView, TextView textView) {
                // Same sign-in gate as item clicks; only a signed-in user reaches toggleLike.
                if (!UserInfoStore.isLogin(x.app())) {
                    Intent intentS = new Intent(EpisodicTargetedActivity.this, SignInActivity.class);
                    startActivity(intentS);
                } else {
//                    便去点赞
                    LogUtil.log("-----item----" + details.getPostId() + "--" + details);
                    toggleLike(details, imageView, textView);
                }
            }
        });
    }

    /**
     * Single entry point shared by onCreate and pull-to-refresh; every load is one request to
     * requestTargetData.
     */
    private void loadData() {
        //请求轮播图数据、入户热门商品的gridView、入户资料、入户圈子
        requestTargetData();
    }

    //    请求轮播图数据、入户热门商品的gridView、入户资料、入户圈子---入户靶向接口
    private void requestTargetData() {
        // Each call builds a new request, and an earlier request still in flight is not cancelled,
        // so two quick refreshes can both deliver responses.
        RequestParams params = new RequestParams("https://api.example/app/community/sceneGuide/targetRecommend");
        // typeId carries targetType, so the server returns content for the screen chosen by the
        // intent extra.
        params.addParameter("typeId", targetType);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error path clears loadingShown in the same way as handleResponse, so
                // whichever arrives first dismisses the dialog.
                if (loadingShown) {
                    loadingDialog.dismiss();
                    loadingShown = false;
                }
                // Only a toast is shown; the lists keep whatever content they had before.
                ToastUtils.showShortImmediately(EpisodicTargetedActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Stops the swipe spinner once the request has ended, after success or error
                // alike.
                hideRefreshing();
            }

            // Checks the response code with JSONObject, and only on 200 maps the full body with
            // Gson. It then fills, in order: banner, cover image, goods grid, info list, posts. An
            // exception at any step is logged, and the parts not yet reached keep their earlier
            // content.
            private void handleResponse(String result) {
                LogUtil.log("----result----" + result);

                try {
                    // The dialog is dismissed only the first time a response or an error
                    // arrives.
                    if (loadingShown) {
                        loadingDialog.dismiss();
                        loadingShown = false;
                    }
                    JSONObject responseObject = new JSONObject(result);
                    // getInt throws if "code" is missing; the catch below then logs it and nothing
                    // on screen changes.
                    int code = responseObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        // Gson maps the same string that was already parsed as JSON, so the body
                        // is read twice.
                        EpisodicTargetedEntity info = gson.fromJson(result, EpisodicTargetedEntity.class);
                        final EpisodicTargetedEntity.DataBean dataBean = info.getData();
                        final List<EpisodicTargetedEntity.DataBean.BannerBean> banners = dataBean.getBanner();
                        List<String> images = new ArrayList<>();
                        // Copies only the image URLs for the banner; a null banner list throws
                        // here, and the catch stops every later step.
                        for (int i = 0; i < banners.size(); i++) {
                            images.add(banners.get(i).getImage());
                        }
                        //设置图片加载器
                        banner.setImageLoader(new BannerImageLoader());
                        //设置图片集合
                        banner.setImages(images);
                        // The listener reads the banners list captured from this response, so a
                        // click at position 2 opens the ad URL of banners.get(2).
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int postion) {
                                //点击条目的连接跳转
                                EpisodicTargetedEntity.DataBean.BannerBean.AdUrlBeanX adUrlBean = banners.get(postion).getAdUrl();
                                String type = adUrlBean.getUrlType();
                                String url = adUrlBean.getValue();
                                GoodsNavigator.openByUrlType(EpisodicTargetedActivity.this, type, url);
                            }
                        });
                        //banner设置方法全部调用完毕时最后调用
                        banner.start();

                        //热门商品列表
                        final EpisodicTargetedEntity.DataBean.GoodsMapBean goodsMap = dataBean.getGoodsMap();
                        // Captured as final so the grid click handler uses the goods list from
                        // this response.
                        final List<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean> groupGoods = goodsMap.getGroupGoods();
                        //封面图片数据
                        String image = goodsMap.getGroupGoodsAdverts().getImage();
                        // A null or empty image hides the cover. The click listener is set only
                        // when the cover is shown, and a listener from an earlier response stays
                        // attached.
                        if (!TextUtils.isEmpty(image)) {
                            headImage.setVisibility(View.VISIBLE);
                            Glide.with(EpisodicTargetedActivity.this)
                                    .load(image)
                                    .placeholder(R.mipmap.img_default)
                                    .error(R.mipmap.img_default)
                                    .into(headImage);
                            //点击跳转
                            headImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The ad URL is read when the cover is clicked, from the
                                    // goodsMap captured when the listener was set.
                                    EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsAdvertsBean.AdUrlBean adUrlBean = goodsMap.getGroupGoodsAdverts().getAdUrl();
                                    String type = adUrlBean.getUrlType();
                                    String url = adUrlBean.getValue();
                                    GoodsNavigator.openByUrlType(EpisodicTargetedActivity.this, type, url);
                                }
                            });

                        } else {
                            // Hidden with GONE, so the cover takes no space in the header.
                            headImage.setVisibility(View.GONE);
                        }
                        //列表
                        goodsAdapter.setNewData(groupGoods);
                        /**点击gridView的某一项跳转到商品列表界面*/
                        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            // Opens the product by its goods_one_class and id, both taken from
                            // groupGoods at the clicked position.
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                //点击条目的连接跳转
                                GoodsNavigator.openGoodsDetail(EpisodicTargetedActivity.this,
                                        groupGoods.get(i).getGoods_one_class(), groupGoods.get(i).getId());
                            }
                        });
                        //列表资料
                        final List<EpisodicTargetedEntity.DataBean.GroupInfosBean> groupInfos = dataBean.getGroupInfos();
                        // The info list captured below is the same one the adapter receives, so
                        // click positions match the rows.
                        groupInfoAdapter.setNewData(groupInfos);
                        //列表条目点击事件,跳转详情
                        groupInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                Intent detailsIntent = new Intent(EpisodicTargetedActivity.this, NewsDetailsActivity.class);
                                // The id is turned into a string by concatenation, e.g. 15 becomes
                                // "15", because the extra is read as a string.
                                detailsIntent.putExtra("informationId", groupInfos.get(i).getId() + "");
                                startActivity(detailsIntent);
                            }
                        });
                        //        社区列表展示
                        List<CommunityDetails> dataList = dataBean.getPosts();
                        // Clearing and refilling keeps the same list instance, which the click
                        // handler and eventBus both read. A null posts list leaves it empty.
                        communityList.clear();
                        if (dataList != null) {
                            communityList.addAll(dataList);
                        }
                        // The adapter is handed the list only when there is at least one post;
                        // otherwise it is told that the list is now empty.
                        if (communityList != null && communityList.size() > 0) {
                            // setNewData is handed communityList itself, not a copy.
                            communityAdapter.setNewData(communityList);
                        } else {
                            communityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A code other than 200 shows the server's "message" text; getString
                        // throws if that key is absent, and the catch then logs it.
                        ToastUtils.showShortImmediately(EpisodicTargetedActivity.this, responseObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Catches any failure from parsing or binding, so a bad response never crashes
                    // the screen; it only leaves the screen partly updated.
                    LogUtil.error("错误:" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

//	点赞

    /**
     * 帖子点赞、取消点赞功能
     *
     * @param details       帖子数据
     * @param iv_click_like 点赞图标
     * @param tv_click_like 点赞数
     */
    private void toggleLike(final CommunityDetails details, final ImageView iv_click_like,
                            final TextView tv_click_like) {
        // A tap is ignored, with no feedback, when the status or post id is empty, or while an
        // earlier like request has not finished.
        if (!TextUtils.isEmpty(details.getUserLikePostsStatus())
                && !TextUtils.isEmpty(details.getPostId())
                && !likeRequesting) {
            // Set before the call and cleared in onFinished, so rapid taps cannot send overlapping
            // toggles for any post.
            likeRequesting = true;
            // The current like status is sent along with the post id; the local state is changed
            // only after the server reports success.
            CommunityApi.getInstance().togglePostLike(details.getUserLikePostsStatus(), details.getPostId(),
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Status "1" counts as liked and is toggled off; any other value
                            // counts as not liked and is toggled on.
                            if (details.getUserLikePostsStatus().equals("1")) {
                                ToastUtils.showShortImmediately(EpisodicTargetedActivity.this, "取消点赞");
                                iv_click_like.setSelected(false);
                                details.setUserLikePostsStatus("0");
                                // The count is stored as a string: it is parsed, decreased by one
                                // and joined back, e.g. "12" becomes "11".
                                details.setLikePostsCount(Integer
                                        .valueOf((details.getLikePostsCount())).intValue() - 1 + "");
                                tv_click_like.setText(details.getLikePostsCount());
                            } else {
                                ToastUtils.showShortImmediately(EpisodicTargetedActivity.this, "点赞成功");
                                iv_click_like.setSelected(true);
                                details.setUserLikePostsStatus("1");
                                // Same round trip upward: "12" becomes "13", and the status
                                // becomes "1".
                                details.setLikePostsCount(Integer
                                        .valueOf((details.getLikePostsCount())).intValue() + 1 + "");
                                tv_click_like.setText(details.getLikePostsCount());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // On failure the icon, the count and details stay as they were.
                            ToastUtils.showShortImmediately(EpisodicTargetedActivity.this, "网络异常，请稍后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {
                        }

                        @Override
                        public void onFinished() {
                            // Cleared whether the request succeeded, failed or was cancelled, so
                            // the next tap is accepted.
                            likeRequesting = false;
                        }
                    });
        }
    }

    public void showRefreshing() {
        // Posting defers the change until the view's message queue runs it, so calling this before
        // layout still shows the spinner.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideRefreshing() {
        // Called from the request's onFinished; posting keeps the spinner change on the view's
        // queue.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    //    社区列表刷新事件，移除对应的帖子
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent msg) {
        LogUtil.log("-----postId---" + msg.getPostId());
        // Only the "refresh_community_list" message acts; the post whose id matches is dropped
        // from communityList and the adapter is redrawn.
        if (msg.getMsg().equals("refresh_community_list")) {
            String postId = msg.getPostId();
            // An empty list skips the loop, e.g. when an event arrives before the first response.
            if (communityList.size() > 0) {
                for (int i = 0; i < communityList.size(); i++) {
                    if (communityList.get(i).getPostId().equals(postId)) {
                        communityList.remove(i);
                        communityAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onCreate's registration is still active, so eventBus stops receiving
        // once the screen is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
