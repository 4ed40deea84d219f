/*
 * Shows one community channel: a header with the channel's description, participant count, follow
 * button and a list of pinned posts, above a paged list of the channel's posts with
 * pull-to-refresh and load-more. onCreate reads the channel id and name from the launching intent,
 * builds the toolbar and header, then getChannelMsg fills the header and pinned list while
 * initData loads page one of the posts. The two lists are backed by the fields toplDatas and
 * totailDatas, and pageNum tracks the last page asked for across refresh, load-more and failure
 * rollback. EventBus events remove a deleted post or trigger a full refresh; registration happens
 * in onCreate and is undone in onDestroy.
 */
package com.ralvivik.wuwu.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendActivityActivity;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.Send.SendRentActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.CommunityBaseAdapter;
import com.ralvivik.wuwu.adapter.QuanziMainTopAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDataEvent;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.QuanziMainEntity;
import com.ralvivik.wuwu.entity.QuanziMainPostsEntity;
import com.ralvivik.wuwu.entity.QuanziMainTopEntity;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//圈子列表页
@ContentView(R.layout.activity_quanzi_main)
public class QuanziMainActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.quanziMainRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Guards setPostsLike so a second tap is ignored until the first request's onFinished clears
     * it.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter for the pinned posts inside the header; it starts with no data and gets toplDatas
     * once the channel detail arrives.
     */
    private QuanziMainTopAdapter topAdapter;
    private List<QuanziMainTopEntity> topDataList = new ArrayList<>();
    private List<CommunityListEntity> dataList = new ArrayList<>();
    private CommunityBaseAdapter adapter;
    /**
     * One-based page of posts last requested; load-more raises it before the request and failures
     * lower it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String channelId;
    private String name;
    private TextView tv_describe;
    private TextView tv_name;
    private TextView tv_str;
    private TextView tv_join_num;
    private TextView tv_attation;
    /**
     * Backing list of the main post adapter; item clicks look up posts here by position, and page
     * one clears it before new items are added.
     */
    private List<CommunityListEntity> totailDatas = new ArrayList<>();
    /**
     * Pinned posts from the channel detail; the top adapter's child clicks read post ids from it
     * by position.
     */
    private List<QuanziMainPostsEntity> toplDatas = new ArrayList<>();
    /**
     * Sent unchanged to followChannel, and reloaded from the channel detail after each follow
     * request.
     */
    private int userFollowStatus;//用户关注状态（1：已关注）
    private ImageView iv_right;
    /**
     * Kept in a field so the MessageEvent handler can start the same refresh the swipe gesture
     * does.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    /**
     * Puts the extras under the keys "channelId" and "name", which onCreate reads back.
     */
    public static void goQuanziMain(Context context, String channelId, String channelName) {
        Intent intent = new Intent(context, QuanziMainActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("name", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets the subscriber methods below receive events for the whole life of
        // the screen.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Injection fills mRecyclerView and swipeRefreshLayout, which initView uses.
        x.view().inject(this);
        channelId = getIntent().getStringExtra("channelId");
        name = getIntent().getStringExtra("name");
        // Must run before initView, because initView attaches a click listener to iv_right, which
        // is only assigned here.
        initMyToolbar();
        initView();
        // The channel detail request and the first page of posts are started one after the other
        // and complete independently.
        getChannelMsg();
        initData();
    }

    private void initMyToolbar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout ly_back = (LinearLayout) findViewById(R.id.view_back);
        LinearLayout view_right = (LinearLayout) findViewById(R.id.view_search);
        view_right.setVisibility(View.VISIBLE);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // The right-hand toolbar slot is reused as a publish button; its click handler is attached
        // in initView.
        iv_right.setImageResource(R.mipmap.icon_circle_publish);

        tv_title.setText(name);
        ly_back.setVisibility(View.VISIBLE);
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuanziMainActivity.this.onBackPressed();
            }
        });

    }

    private void initView() {
        // The header is inflated without a parent and later added to the post adapter with
        // addHeaderView, so it scrolls with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.headview_quanzi_main, null);
        tv_describe = headerView.findViewById(R.id.tv_describe);
        tv_name = headerView.findViewById(R.id.tv_name);
        tv_str = headerView.findViewById(R.id.tv_str);
        tv_join_num = headerView.findViewById(R.id.tv_join_num);
        tv_attation = headerView.findViewById(R.id.tv_attation);
        ImageView iv_bg = headerView.findViewById(R.id.iv_bg);
        tv_name.setText(name);
        tv_attation.setOnClickListener(this);

        // Four fixed channel names get their own background image; any other non-empty name
        // instead shows its first character in tv_str as a placeholder badge.
        switch (name) {
            case "入户":
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setBackgroundResource(R.mipmap.icon_community_home);
                break;
            case "入学":
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setBackgroundResource(R.mipmap.icon_community_school);
                break;
            case "租赁":
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setBackgroundResource(R.mipmap.icon_community_rent);
                break;
            case "大积分":
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setBackgroundResource(R.mipmap.icon_community_work);
                break;
            default:
                if (!TextUtils.isEmpty(name)) {
                    String str = name.substring(0, 1);
                    tv_str.setVisibility(View.VISIBLE);
                    tv_str.setText(str);
                }
                break;

        }
        //右上角icon的监听
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (name) {
                    case "入户":
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                        } else {
                            SendArticleActivity.goSendArticle(QuanziMainActivity.this, false, null, "入户");
                        }
                        break;
                    case "入学":
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                        } else {
                            SendArticleActivity.goSendArticle(QuanziMainActivity.this, false, null, "入学");
                        }
                        break;
                    case "租赁":
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                        } else {
                            SendRentActivity.goSendRent(QuanziMainActivity.this, false, null, "租赁");
                        }
                        break;
                    case "大积分":
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                        } else {
                            SendArticleActivity.goSendArticle(QuanziMainActivity.this, false, null, "大积分");
                        }
                        break;
                    default:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                        } else {
                            if (!TextUtils.isEmpty(name)) {
                                SendActivityActivity.goSendActivity(QuanziMainActivity.this, false, null, name);
                            }
                        }
                        break;
                }
            }
        });

        RecyclerView topRecycleView = (RecyclerView) headerView.findViewById(R.id.topRecycleListView);
        topRecycleView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        topRecycleView.setItemAnimator(new DefaultItemAnimator());
        topAdapter = new QuanziMainTopAdapter(R.layout.item_quanzi_main_top, null);
        topRecycleView.setAdapter(topAdapter);
        // Only taps on the tv_content child open a post; the position indexes toplDatas, the same
        // list the top adapter was given.
        topAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        CommunityDetailsActivity.goCommunityDetails(QuanziMainActivity.this, toplDatas.get(position).getId(), false);
                        break;
                }

            }
        });
        //进度条
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        //下拉刷新数据
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        //社区帖子列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created without data; rows come from totailDatas through setNewData in
        // getCommunityListData.
        adapter = new CommunityBaseAdapter(QuanziMainActivity.this, null);
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped post's details; the final false argument is the flag the share
                // button sets to true.
                CommunityDetailsActivity.goCommunityDetails(QuanziMainActivity.this, totailDatas.get(position).getPostId(), false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Sharing requires sign-in and opens the same detail screen with the flag set
                    // to true.
                    case R.id.lly_share:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                        } else {
                            LogUtil.log("------分享-------");
                            CommunityDetailsActivity.goCommunityDetails(QuanziMainActivity.this, totailDatas.get(position).getPostId(), true);
                        }
                        break;
                }

            }
        });
        // The adapter hands over the post and the row's icon and count views so the like result
        // can be shown in place without reloading the list.
        adapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity entity, ImageView mImageView, TextView countView) {
                //点赞逻辑
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                } else {
                    setPostsLike(entity, mImageView, countView);
                }
            }
        });
        // Passing mRecyclerView lets the adapter ask for the next page as the list scrolls toward
        // its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载下一页帖子列表数据
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getCommunityListData();
                    }
                }, 0);
            }
        }, mRecyclerView);

    }


    /**
     * Resetting to page one makes getCommunityListData clear totailDatas when results arrive and
     * close the refresh spinner when the request ends.
     */
    private void initData() {
        pageNum = 1;
        getCommunityListData();//主页面社区帖子列表数据
    }

    private void setPostsLike(final CommunityListEntity entity, final ImageView mImageView, final TextView countView) {
        //点赞或者取消点赞帖子接口
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // The current like status goes with the request; the response is then checked with
        // answeredOk before any local state changes.
        CommunityApi.getInstance().togglePostLike(entity.getUserLikePostsStatus(), entity.getPostId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (!CommunityApi.answeredOk(result)) {
                    return;
                }
                // Status "1" means liked, so success flips it and adjusts the count by one in the
                // entity and on screen; for example a liked post showing "5" becomes unliked with
                // "4", and an unliked one showing "5" becomes liked with "6".
                if (entity.getUserLikePostsStatus().equals("1")) {
                    //取消点赞
                    ToastUtils.showShortImmediately("取消点赞");
                    mImageView.setSelected(false);
                    entity.setUserLikePostsStatus("0");
                    entity.setLikePostsCount((Integer.valueOf(entity.getLikePostsCount()) - 1) + "");
                    countView.setText(entity.getLikePostsCount());

                } else {
                    //点赞成功
                    ToastUtils.showShortImmediately("点赞成功");
                    mImageView.setSelected(true);
                    entity.setUserLikePostsStatus("1");
                    entity.setLikePostsCount((Integer.valueOf(entity.getLikePostsCount()) + 1) + "");
                    countView.setText(entity.getLikePostsCount());

                }
            }

            // Errors and cancellations change nothing; onFinished still clears likeRequesting.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Releasing the guard here covers success, error and cancellation alike.
                likeRequesting = false;
            }
        });
    }

    private void getChannelMsg() {
        // Without a channel id no header data is fetched, so the header keeps only the name set in
        // initView.
        if (!TextUtils.isEmpty(channelId)) {
            showLoadingDialog(true);
            CommunityApi.getInstance().getChannelDetail(channelId, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    hideLoadingDialog();
                    try {
                        JSONObject response = new JSONObject(result);
                        int code = response.getInt("code");
                        if (code == 200) {
                            JSONObject data = response.getJSONObject("data");
                            //圈子详情
                            JSONObject postChannel = data.getJSONObject("postChannel");
                            //圈子所有的贴子
                            JSONArray posts = data.getJSONArray("posts");
                            //解析
                            QuanziMainEntity quanziMainEntity = GsonUtils.getGson().fromJson(postChannel.toString(), QuanziMainEntity.class);

                            //赋值相应的字段
                            tv_describe.setText(quanziMainEntity.getChannelContent());
                            // For example a partakeCount of 12 shows as "12人参与".
                            tv_join_num.setText(data.getInt("partakeCount") + "人参与");

                            userFollowStatus = quanziMainEntity.getUserFollowStatus();
                            // A status of 1 shows the followed label; every other value shows the
                            // plain follow label.
                            if (userFollowStatus == 1) {
                                tv_attation.setText("已关注");
                            } else {
                                tv_attation.setText("关注");
                            }

                            // An empty or absent posts array leaves the previous pinned list
                            // showing; a non-empty one replaces it completely.
                            if (posts != null && posts.length() > 0) {
                                LogUtil.log("----posts---" + posts.length());
                                toplDatas.clear();
                                for (int j = 0; j < posts.length(); j++) {
                                    QuanziMainPostsEntity quanziMainPostsEntity = GsonUtils.getGson().fromJson(posts.get(j).toString(), QuanziMainPostsEntity.class);
                                    toplDatas.add(quanziMainPostsEntity);
                                }
                                LogUtil.log("----toplDatas---" + toplDatas.size());
                                topAdapter.setNewData(toplDatas);
                                topAdapter.loadMoreComplete();
                            }
                        } else {
                            // Any code other than 200 shows the server's message field as a toast.
                            ToastUtils.showShortImmediately(response.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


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
                    // hideLoadingDialog is also called from the other callbacks, so the dialog is
                    // hidden more than once on a normal response.
                    hideLoadingDialog();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_attation is the only view registered with this listener, in initView; following
            // requires sign-in.
            case R.id.tv_attation: {
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(QuanziMainActivity.this, SignInActivity.class));
                } else {
                    setAttation();
                }
            }
            break;

        }
    }

    private void setAttation() {
        showLoadingDialog(true);
        // The response body is not inspected; any success reloads the channel detail, which
        // updates userFollowStatus and the button label from the server.
        CommunityApi.getInstance().followChannel(userFollowStatus, channelId, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                getChannelMsg();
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
        });
    }


    /**
     * Requests page pageNum of pageSize posts for the channel; the result either replaces
     * totailDatas (page one) or is appended to it.
     */
    private void getCommunityListData() {
        //获取社区帖子列表数据
        CommunityApi.getInstance().listPosts(pageNum, pageSize, channelId, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONArray data = response.getJSONArray("data");
                        LogUtil.log("---data.length()---" + data.length());
                        // An empty data array leaves the list as it was and ends load-more.
                        if (data.length() > 0) {
                            // Clearing only on page one makes a refresh replace the list while
                            // later pages add to it.
                            if (pageNum == 1) {
                                totailDatas.clear();
                            }
                            for (int k = 0; k < data.length(); k++) {
                                CommunityListEntity communityListEntity = GsonUtils.getGson().fromJson(data.get(k).toString(), CommunityListEntity.class);
                                totailDatas.add(communityListEntity);
                            }
                            // The same list object is handed over each time, so the adapter always
                            // shows every page loaded so far.
                            adapter.setNewData(totailDatas);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }

                    } else if (code == 999) {//最后一页加载完成
                        adapter.loadMoreEnd();
                    } else {
                        // Undoing the earlier increment lets the next load-more ask for the same
                        // page again; for example a failed page 3 resets pageNum to 2, and the
                        // next request raises it back to 3.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtils.showShortImmediately(response.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only page-one requests, from the first load or a refresh, hide the
                // pull-to-refresh spinner; load-more has its own footer state.
                if (pageNum == 1) {
                    closeTopLoding();
                }
            }
        });

    }

    /**
     * Posting to the layout's queue makes the change take effect after any pending layout pass;
     * closeTopLoding works the same way to stop the spinner.
     */
    public void openTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent event) {
        //收到帖子id后从列表中移除该帖子
        LogUtil.log("-----postId---" + event.getPostId());
        // Only the "refresh_community_list" message is handled: every post in totailDatas whose id
        // matches the event's post id is removed and the adapter is redrawn.
        if (event.getMsg().equals("refresh_community_list")) {
            String postId = event.getPostId();
            for (int i = 0; i < totailDatas.size(); i++) {
                if (totailDatas.get(i).getPostId().equals(postId)) {
                    totailDatas.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // The "refresh_main_ui_quanzi_lIST" message runs the same refresh as a pull gesture,
        // reloading page one of posts; other messages are ignored.
        switch (event.getMessage()) {
            case "refresh_main_ui_quanzi_lIST":
                listener.onRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解绑
        }
    }
}
