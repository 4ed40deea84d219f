/*
 * Shows one of two categories chosen by the launching Intent's "type" extra. The screen is a
 * single RecyclerView: its header holds a banner, an advert image, a three-column goods grid and
 * an article list, and community posts follow below. onCreate wires the views, then initData sends
 * one GET whose JSON reply fills every header part and the posts list; pull-to-refresh repeats
 * that same request. Taps open other activities chosen by a URL type or an id from the reply, and
 * every post action first sends a logged-out user to sign-in. Likes go through CommunityApi one
 * request at a time, and an EventBus event removes posts from the shared posts list.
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
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.news.EpisodGroupActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.adapter.CommunityBaseAdapter;
import com.ralvivik.wuwu.adapter.EpisodicHead1Adapter;
import com.ralvivik.wuwu.adapter.EpisodicHead2Adapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDataEvent;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.ralvivik.wuwu.entity.EpisodicTargetedEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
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

@ContentView(R.layout.activity_ru_hu_xue_2)
public class EpisodicTargetedActivity extends BaseActivity {
    /**
     * Header banner; its images, loader and click targets are set again on each successful load.
     */
    private Banner banner;
    /**
     * Advert image above the goods grid, loaded with Glide, with the default image used as
     * placeholder and on error.
     */
    private ImageView iv_episodic_grid_head;
    private TextView tv_episodic_targeted_head_communtiy_more;
    /**
     * head1Adapter feeds the three-column goods grid and head2Adapter the linear article list;
     * both start with null data and are filled from the reply.
     */
    private EpisodicHead1Adapter head1Adapter;
    private EpisodicHead2Adapter head2Adapter;
    /**
     * True only from initMyToolbar until the first reply or error, so the blocking dialog is
     * dismissed once and later refreshes show only the swipe indicator.
     */
    private boolean isProgress;
    private LoadingDialog mLoadingDialog;
    /**
     * Set just before a like call and cleared in onFinished, so taps made while a call is running
     * are dropped.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    /**
     * Read from the Intent with 1 as the default and sent as typeId, so both the title and the
     * server reply depend on it.
     */
    private int type;//1 热门商品   其他 高端人才


    /**
     * Inflated without a parent and added to the posts adapter as its header, so the whole header
     * scrolls with the posts.
     */
    private View headview;
    private CommunityBaseAdapter adapter;

    /**
     * Kept as a field; a pull runs initData, which repeats the first load.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;


    @ViewInject(R.id.ruxueRecyclerView)
    private RecyclerView mRecyclerView;

    private TextView tv_activity_title;//标题
    /**
     * Backing list for the posts adapter. It is cleared and refilled on every successful load,
     * indexed by click position, and pruned by the EventBus handler.
     */
    private List<CommunityListEntity> posts = new ArrayList<CommunityListEntity>();
    private View footerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so eventBus can receive events for the whole life of the activity;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must come before initMyToolbar and initView, because it sets the layout and the injected
        // swipeRefreshLayout and mRecyclerView they use.
        x.view().inject(this);
        initMyToolbar();
        initView();
        // Starts the first load; the dialog shown in initMyToolbar stays up until the reply or the
        // error arrives.
        initData();
    }

    /**
     * Shows the blocking loading dialog, marks isProgress, looks up the title view and makes the
     * back button finish the activity.
     */
    private void initMyToolbar() {
        isProgress = true;
        //点击窗口外部不可取消
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after initMyToolbar, since it writes the title into tv_activity_title, which is
     * looked up there.
     */
    private void initView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        // Any value other than 1, for example 2 or 0, picks the second title.
        if (type == 1) {
            tv_activity_title.setText("入户热门商品");
        } else {
            tv_activity_title.setText("高端人才入户");
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        headview = LayoutInflater.from(this).inflate(R.layout.episodic_targeted_head, null);
        banner = (Banner) headview.findViewById(R.id.episodicBanner);
        iv_episodic_grid_head = (ImageView) headview.findViewById(R.id.iv_episodic_grid_head);
        tv_episodic_targeted_head_communtiy_more = (TextView) headview.findViewById(R.id.tv_episodic_targeted_head_communtiy_more);


        RecyclerView gridrv = (RecyclerView) headview.findViewById(R.id.rv_episodic_grid_head);
        RecyclerView linrv = (RecyclerView) headview.findViewById(R.id.rv_episodic_lin_head);
        // Three columns, so for example six goods fill two rows.
        gridrv.setLayoutManager(new GridLayoutManager(this, 3));
        gridrv.setItemAnimator(new DefaultItemAnimator());
        head1Adapter = new EpisodicHead1Adapter(this, R.layout.item_head_comment_type, null);
        gridrv.setAdapter(head1Adapter);

        linrv.setLayoutManager(new LinearLayoutManager(this));
        linrv.setItemAnimator(new DefaultItemAnimator());
        head2Adapter = new EpisodicHead2Adapter(this, R.layout.item_head_ruhuxue_2, null);
        linrv.setAdapter(head2Adapter);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with null data, so only the header shows until posts arrive.
        adapter = new CommunityBaseAdapter(this, null);
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(headview);

        // Posts a MessageEvent string for another screen to act on, then closes this one.
        tv_episodic_targeted_head_communtiy_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("jump_new2_community"));
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A logged-out user goes to sign-in; the tapped post is not remembered, so it must
                // be tapped again after signing in.
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(EpisodicTargetedActivity.this, SignInActivity.class));
                } else {
                    // The click position is used directly as an index into posts.
                    CommunityListEntity post = posts.get(position);
                    CommunityDetailsActivity.goCommunityDetails(EpisodicTargetedActivity.this, post.getPostId(),
                            false);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Only the share view is handled; other child ids fall through and do nothing.
                switch (view.getId()) {

                    case R.id.lly_share:
                        LogUtil.log("------分享-------");
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(EpisodicTargetedActivity.this, SignInActivity.class));
                        } else {
                            CommunityListEntity post = posts.get(position);
                            // The true flag is the only difference from a plain item tap, which
                            // passes false.
                            CommunityDetailsActivity.goCommunityDetails(EpisodicTargetedActivity.this,
                                    post.getPostId(), true);
                        }
                        break;
                }
            }
        });

        // The adapter hands over the post together with its icon and count views, so setPostsLike
        // can update that row in place.
        adapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity communityListEntity, ImageView likeIcon, TextView likeCount) {
                //点赞
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(EpisodicTargetedActivity.this, SignInActivity.class));
                } else {
                    LogUtil.log("-----item----" + communityListEntity.getPostId() + "--" + communityListEntity);
                    setPostsLike(communityListEntity, likeIcon, likeCount);
                }
            }
        });
    }

    /**
     * Both the first load and every refresh go through this single request.
     */
    private void initData() {
        getHeadGridRecyclerView();
    }

    private void getHeadGridRecyclerView() {
        final String url = "http://www.app-service.example:8080/app/community/sceneGuide/targetRecommend";
        RequestParams params = new RequestParams(url);
        // The screen type is the only query parameter.
        params.addParameter("typeId", type);

        // xUtils calls onSuccess or onError, then onFinished.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleTargetedResponse(result);
            }

            private void handleTargetedResponse(String result) {
                LogUtil.log("----result----" + result);

                try {
                    // Dismissed before parsing, so a malformed reply still clears the dialog.
                    if (isProgress) {
                        mLoadingDialog.dismiss();
                        isProgress = false;
                    }
                    JSONObject jsonObject = new JSONObject(result);

                    // For any other code, the server's message field is shown as a toast and
                    // nothing is redrawn.
                    if (jsonObject.getInt("code") == 200) {
                        Gson gson = new Gson();
                        final EpisodicTargetedEntity episodicTargetedEntity = gson.fromJson(result, EpisodicTargetedEntity.class);
                        EpisodicTargetedEntity.DataBean data = episodicTargetedEntity.getData();
                        final List<EpisodicTargetedEntity.DataBean.BannerBean> banners = data.getBanner();
                        // The URLs are built in the same order as banners, so the position from a
                        // banner click indexes banners directly.
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < banners.size(); i++) {
                            urls.add(banners.get(i).getImage());
                        }
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(urls);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                final EpisodicTargetedEntity.DataBean.BannerBean.AdUrlBeanX adUrl = banners.get(position).getAdUrl();
                                // urlType selects the target screen. "url" opens WebActivity with
                                // the value as link; "informationId" opens news details;
                                // "serviceId" opens service details with empty area and
                                // goodsOneClass; "demandCenter" opens the demand list with no
                                // extras; "tab" opens EpisodGroupActivity. Any other type does
                                // nothing.
                                if ("url".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, WebActivity.class);
                                    i.putExtra("link", adUrl.getValue());
                                    startActivity(i);
                                } else if ("informationId".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, NewsDetailsActivity.class);
                                    i.putExtra("informationId", adUrl.getValue());
                                    startActivity(i);
                                } else if ("serviceId".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, ServiceDetails2Activity.class);
                                    i.putExtra("serviceID", adUrl.getValue());
                                    i.putExtra("area", "");
                                    i.putExtra("goodsOneClass", "");
                                    startActivity(i);
                                } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, DemandListActivity.class);
                                    startActivity(i);
                                } else if ("tab".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, EpisodGroupActivity.class);
                                    i.putExtra("type", adUrl.getValue());
                                    startActivity(i);
                                }
                            }
                        });
                        banner.start();
                        // Held in a final local, so the advert listener set below reads the
                        // goodsMap of the load that created it.
                        final EpisodicTargetedEntity.DataBean.GoodsMapBean goodsMap = data.getGoodsMap();
                        Glide.with(EpisodicTargetedActivity.this)
                                .load(goodsMap.getGroupGoodsAdverts().getImage())
                                .placeholder(R.mipmap.img_default)
                                .error(R.mipmap.img_default)
                                .into(iv_episodic_grid_head);
                        iv_episodic_grid_head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the same five type strings and targets as the banner chain,
                                // but reads the advert's AdUrlBean.
                                final EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsAdvertsBean.AdUrlBean adUrl = goodsMap.getGroupGoodsAdverts().getAdUrl();
                                if ("url".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, WebActivity.class);
                                    i.putExtra("link", adUrl.getValue());
                                    startActivity(i);
                                } else if ("informationId".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, NewsDetailsActivity.class);
                                    i.putExtra("informationId", adUrl.getValue());
                                    startActivity(i);
                                } else if ("serviceId".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, ServiceDetails2Activity.class);
                                    i.putExtra("serviceID", adUrl.getValue());
                                    i.putExtra("area", "");
                                    i.putExtra("goodsOneClass", "");
                                    startActivity(i);
                                } else if ("demandCenter".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, DemandListActivity.class);
                                    startActivity(i);
                                } else if ("tab".equals(adUrl.getUrlType())) {
                                    Intent i = new Intent(EpisodicTargetedActivity.this, EpisodGroupActivity.class);
                                    i.putExtra("type", adUrl.getValue());
                                    startActivity(i);
                                }
                            }
                        });
                        final List<EpisodicTargetedEntity.DataBean.GoodsMapBean.GroupGoodsBean> groupGoods = goodsMap.getGroupGoods();
                        head1Adapter.setNewData(groupGoods);
                        head1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent i = new Intent(EpisodicTargetedActivity.this, ServiceDetails2Activity.class);
                                // The goods id becomes serviceID with empty area and
                                // goodsOneClass, as in serviceId adverts.
                                i.putExtra("serviceID", groupGoods.get(position).getId());
                                i.putExtra("area", "");
                                i.putExtra("goodsOneClass", "");
                                startActivity(i);
                            }
                        });
                        final List<EpisodicTargetedEntity.DataBean.GroupInfosBean> groupInfos = data.getGroupInfos();
                        head2Adapter.setNewData(groupInfos);
                        head2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent i = new Intent(EpisodicTargetedActivity.this, NewsDetailsActivity.class);
                                // Appending "" makes the extra a String whatever type getId
                                // returns, matching the String informationId that adverts pass.
                                i.putExtra("informationId", groupInfos.get(position).getId() + "");
                                startActivity(i);
                            }
                        });
                        // Cleared first so a refresh replaces posts instead of appending; a null
                        // posts field leaves the list empty.
                        posts.clear();
                        if (data.getPosts() != null) {
                            posts.addAll(data.getPosts());
                        }
                        // With three posts, for example, the list is handed to setNewData; with
                        // none, the adapter is only asked to redraw.
                        if (posts != null && posts.size() > 0) {
                            adapter.setNewData(posts);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Any parse error or missing field is logged and swallowed, so the screen
                    // keeps whatever it showed before; the dialog was already closed above.
                    LogUtil.error("错误:" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.error("错误:" + ex.toString());
                // The error path also closes the dialog, but only on the first load.
                if (isProgress) {
                    mLoadingDialog.dismiss();
                    isProgress = false;
                }
                ToastUtils.showShortImmediately("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the swipe indicator always stops.
                closeTopLoding();
            }
        });
    }

    /**
     * Toggles the like on one post and updates its model, icon and count only after a successful
     * call.
     */
    private void setPostsLike(final CommunityListEntity communityListEntity, final ImageView likeIcon, final TextView likeCount) {
        // Without a known status it cannot tell liking from unliking, so the tap is ignored.
        if (TextUtils.isEmpty(communityListEntity.getUserLikePostsStatus())) {
            return;
        }
        // An empty post id, or a like call still running, also ends the tap silently.
        if (TextUtils.isEmpty(communityListEntity.getPostId()) || likeRequesting) {
            return;
        }
        likeRequesting = true;

        // Passes the current status and the post id; the reply body is never inspected here.
        CommunityApi.getInstance().togglePostLike(communityListEntity.getUserLikePostsStatus(), communityListEntity.getPostId(), new HttpCallBack() {
            @Override
            public void onError(Throwable ex, boolean param2) {
                ToastUtils.showShortImmediately("网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Cleared here rather than in onSuccess, so an error or cancellation also unlocks
                // further likes.
                likeRequesting = false;
            }

            @Override
            public void onSuccess(String result) {
                // The direction comes from the status held before the call. Example: status "1"
                // with count "5" becomes "0" and "4"; status "0" with count "5" becomes "1" and
                // "6".
                if (communityListEntity.getUserLikePostsStatus().equals("1")) {
                    //已经点赞 - -取消点赞
                    ToastUtils.showShortImmediately("取消点赞");
                    likeIcon.setSelected(false);
                    communityListEntity.setUserLikePostsStatus("0");
                    // The count is kept as a String, so it is parsed, changed by one and turned
                    // back into a String.
                    communityListEntity.setLikePostsCount((Integer.valueOf(communityListEntity.getLikePostsCount()) - 1) + "");
                    likeCount.setText(communityListEntity.getLikePostsCount());

                } else {
                    ToastUtils.showShortImmediately("点赞成功");
                    likeIcon.setSelected(true);
                    communityListEntity.setUserLikePostsStatus("1");
                    communityListEntity.setLikePostsCount((Integer.valueOf(communityListEntity.getLikePostsCount()) + 1) + "");
                    likeCount.setText(communityListEntity.getLikePostsCount());
                }
            }
        });

    }

    /**
     * Posting to the view queues setRefreshing on its message queue, so it runs after any pending
     * layout.
     */
    public void openTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Called from onFinished after every load to stop the pull-to-refresh spinner.
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Delivered on the main thread because the handler changes posts and redraws the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent event) {
        LogUtil.log("-----postId---" + event.getPostId());
        // Events with any other message are ignored.
        if (event.getMsg().equals("refresh_community_list")) {
            String postId = event.getPostId();
            if (posts.size() > 0) {
                for (int i = 0; i < posts.size(); i++) {
                    // Each post whose id equals the event's id is removed, and the adapter is
                    // redrawn after each removal.
                    if (posts.get(i).getPostId().equals(postId)) {
                        posts.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running when this activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
