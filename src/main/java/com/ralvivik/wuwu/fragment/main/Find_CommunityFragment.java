/*
 * Shows the community feed: a header of fixed category shortcuts and channel entries read from
 * ChannelTagCache, above a paged list of posts fetched from CommunityApi. Page 1 is requested when
 * loadData finds the fragment prepared and visible, or when the user pulls to refresh. Later pages
 * come from the adapter's load-more callback. Both paths share pageNum, which is rolled back when
 * a later page fails. dataList holds every loaded post: it is the adapter's data and the lookup
 * for item clicks, sharing and the EventBus handler that removes posts. Likes go one request at a
 * time, guarded by likeRequesting, and update the entity and its row in place; users who are not
 * logged in are sent to SignInActivity instead of publishing, sharing or liking.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.adapter.CommunityBaseAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.ChannelTagEntity;
import com.ralvivik.wuwu.entity.CommunityDataEvent;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.view.PublishDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发现-社区
 */

@ContentView(R.layout.fragment_find_community)
public class Find_CommunityFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.newsRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Set before a like request starts and cleared in that request's onFinished, so taps made
     * while it is pending are dropped.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    @ViewInject(R.id.iv_publish)
    ImageView iv_publish;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;
    /**
     * Receives dataList after each successful page; the positions it reports to the click
     * listeners are used as indexes into dataList.
     */
    private CommunityBaseAdapter allAdapter;
    private PublishDialog publishDialog;
    private View headView;


    /**
     * Posts from all loaded pages in order. It is cleared only when page 1 returns a non-empty
     * array, and the EventBus handler also removes entries from it.
     */
    private List<CommunityListEntity> dataList = new ArrayList<>();
    /**
     * Last page requested. It is incremented before a load-more request and set back when that
     * request fails, so the next load-more asks for the same page again.
     */
    private int pageNum = 1;//页码
    private int pageSize = 10;//每页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the fragment prepared before calling loadData, because loadData does nothing
        // unless both isPrepared and the inherited isVisable flag are true.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after injection in onCreateView, so the @ViewInject fields used by initOther and
        // initListener are already set.
        initOther();
        initListener();
    }

    private void initListener() {
        iv_publish.setOnClickListener(this);
    }

    private void initOther() {
        // The check prevents a second registration when the view is created again while the
        // fragment instance is still registered; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // Kept in a field so setRefreshDatas can start the same page-1 reload from code.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // The header is built on each view creation; its four fixed shortcuts are handled by
        // onClick below.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_head, null);
        ((LinearLayout) headView.findViewById(R.id.lly_community_home)).setOnClickListener(this);
        ((LinearLayout) headView.findViewById(R.id.lly_community_school)).setOnClickListener(this);
        ((LinearLayout) headView.findViewById(R.id.lly_community_rent)).setOnClickListener(this);
        ((LinearLayout) headView.findViewById(R.id.lly_community_work)).setOnClickListener(this);

        LinearLayout lly_area_view = (LinearLayout) headView.findViewById(R.id.lly_area_view);
        // The channel row uses whatever ChannelTagCache holds at this moment; when it is null or
        // has no activity entries, the row stays empty and nothing here fills it later.
        ChannelTagEntity channelTagEntity = ChannelTagCache.getInstance().get();
        if (channelTagEntity != null) {
            List<ChannelTagEntity.ActivityBean> activityBeanList = channelTagEntity.getActivity();
            if (activityBeanList != null && activityBeanList.size() > 0) {
                for (int i = 0; i < activityBeanList.size(); i++) {
                    View channelView = LayoutInflater.from(getActivity()).inflate(R.layout.item_community_area_view, null);
                    ((TextView) channelView.findViewById(R.id.tv_content)).setText(activityBeanList.get(i).getChannelName());
                    // Copied into final locals so each listener keeps its own channel's name and
                    // id instead of reading the loop index later.
                    final String channelName = activityBeanList.get(i).getChannelName();
                    final String channelId = activityBeanList.get(i).getId();
                    channelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuanziMainActivity.goQuanziMain(getActivity(), channelId, channelName);
                        }
                    });
                    lly_area_view.addView(channelView);
                }
            }

        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//item刷新动画
        // Starts with no data; rows appear once getCommunityListData calls setNewData.
        allAdapter = new CommunityBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(allAdapter);
        // The header is added to the adapter, so it scrolls in the same RecyclerView as the posts.
        allAdapter.addHeaderView(headView);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the post's details with false; the share branch below opens the same
                // screen for the same post with true.
                CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), false);
            }
        });
        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lly_share://------分享-------
                        LogUtil.log("------分享-------");
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getActivity(), SignInActivity.class));
                        } else {
                            CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), true);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        //帖子的点赞接口
        allAdapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity clicked, ImageView likeView, TextView tvLikeCount) {
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    setPostsLike(clicked, likeView, tvLikeCount);
                }
            }
        });

        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted with zero delay so the page increment and request run in a later message
                // instead of inside the adapter's callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with pages 1 and 2 loaded, pageNum goes from 2 to 3 and page 3
                        // is requested; if that fails, pageNum returns to 2.
                        pageNum++;
                        getCommunityListData(pageNum);
                    }
                }, 0);//delayMillis

            }
        }, mRecyclerView);
    }

    private void initData() {
        // Resets paging only. The list itself is cleared when page 1 actually returns posts, so a
        // failed or empty refresh leaves the old posts on screen.
        pageNum = 1;
        getCommunityListData(pageNum);
    }

    //刷新数据
    public void setRefreshDatas() {
        // Depends on initOther having run, since that is where listener is assigned.
        listener.onRefresh();
    }

    /**
     * Fetches one page of pageSize posts, passing an empty string as the third argument. page is
     * final so each callback acts on the page it asked for, not on the current pageNum.
     */
    private void getCommunityListData(final int page) {
        CommunityApi.getInstance().listPosts(page, pageSize, "", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Code 200 with posts appends them, 999 marks the end of the feed, and any
                    // other code shows the response's message without changing the load-more
                    // state.
                    if (code == 200) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        LogUtil.log("---data.length()---" + data.length());
                        // When a 200 response has an empty array, nothing is changed: the list,
                        // the adapter and the load-more state stay as they were.
                        if (data.length() > 0) {
                            if (page == 1) {
                                dataList.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                // Each element is converted on its own through GsonUtils; one
                                // element that fails to convert throws and sends the whole page to
                                // the catch block.
                                CommunityListEntity entity = GsonUtils.getGson().fromJson(data.get(i).toString(), CommunityListEntity.class);
                                dataList.add(entity);
                            }
                            allAdapter.setNewData(dataList);
                            allAdapter.loadMoreComplete();
                        }
                    } else if (code == 999) {
                        allAdapter.loadMoreEnd();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    LogUtil.log("----e--" + e.toString());
                    e.printStackTrace();
                    // A response that cannot be parsed is handled like a network error: pageNum is
                    // set back for pages above 1 and the adapter shows its load-more failure
                    // state.
                    if (page > 1) {
                        pageNum = page - 1;
                    }
                    allAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page > 1) {
                    pageNum = page - 1;
                }
                allAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the request for page 1, from the first load or a refresh, hides the
                // pull-to-refresh spinner.
                if (page == 1) {
                    closeTopLoding();
                }
            }
        });
    }

    //点赞/取消点赞-接口
    private void setPostsLike(final CommunityListEntity clicked, final ImageView likeView, final TextView tvLikeCount) {
        // A single flag for all posts, so while any like request is pending, a tap on any post is
        // ignored.
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // The current status is sent with the post id; the entity and views change only in
        // onSuccess, after a response arrives.
        CommunityApi.getInstance().togglePostLike(clicked.getUserLikePostsStatus(), clicked.getPostId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Status "1" means already liked, so this branch unlikes. Example: count "5"
                // becomes "4", status becomes "0" and the icon is deselected. The stored count
                // must parse as an integer.
                if (clicked.getUserLikePostsStatus().equals("1")) {//取消点赞
                    ToastUtils.showShortImmediately("取消点赞");
                    likeView.setSelected(false);
                    clicked.setUserLikePostsStatus("0");//点赞-未点赞
                    clicked.setLikePostsCount("" + (Integer.valueOf(clicked.getLikePostsCount()) - 1));//点赞总数-1
                    tvLikeCount.setText(clicked.getLikePostsCount());//点赞总数
                } else {//进行点赞
                    ToastUtils.showShortImmediately("点赞成功");
                    likeView.setSelected(true);
                    clicked.setUserLikePostsStatus("1");//点赞-已点赞
                    clicked.setLikePostsCount("" + (Integer.valueOf(clicked.getLikePostsCount()) + 1));//点赞总数+1
                    tvLikeCount.setText(clicked.getLikePostsCount());//点赞总数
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
                // The guard is released here rather than in onSuccess, so an error also frees it
                // for the next tap.
                likeRequesting = false;
            }
        });
    }

    @Override
    protected void loadData() {
        // Both flags must be true; otherwise the call does nothing and no page is requested.
        if (!isPrepared || !isVisable) {
            return;
        } else {
            LogUtil.log("----------Find_CommunityFragment-------");
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    // The dialog is created on the first tap and reused afterwards.
                    if (publishDialog == null) {
                        publishDialog = new PublishDialog(getActivity());
                    }
                    publishDialog.showDialog();
                }
                break;
            case R.id.lly_community_home://入户
                // The fixed shortcuts get their circle id from StringUtils by display name; the
                // rent shortcut uses its own StringUtils lookup.
                QuanziMainActivity.goQuanziMain(getActivity(), StringUtils.getPostIdByName("入户"), "入户");
                break;
            case R.id.lly_community_school://入学
                QuanziMainActivity.goQuanziMain(getActivity(), StringUtils.getPostIdByName("入学"), "入学");
                break;
            case R.id.lly_community_rent://租赁
                QuanziMainActivity.goQuanziMain(getActivity(), StringUtils.getRentId(), "租赁");
                break;
            case R.id.lly_community_work://大积分
                QuanziMainActivity.goQuanziMain(getActivity(), StringUtils.getPostIdByName("大积分"), "大积分");
                break;
            default:
                break;
        }
    }

    //刷新列表控件
    public void openTopLoding() {
        // Posted so setRefreshing runs from the view's UI-thread message queue rather than in the
        // caller's frame.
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

    //Event 通知数据变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent event) {
        LogUtil.log("-----postId---" + event.getPostId());
        // Only the "refresh_community_list" message is handled: each loaded post whose id equals
        // the event's postId is removed and the adapter is redrawn.
        if (event.getMsg().equals("refresh_community_list")) {
            String postId = event.getPostId();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getPostId().equals(postId)) {
                    dataList.remove(i);
                    allAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initOther, so no further events reach this fragment
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
