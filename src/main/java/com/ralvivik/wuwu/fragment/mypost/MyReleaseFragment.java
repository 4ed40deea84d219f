/*
 * Shows the signed-in user's own posts in a paged list with pull-to-refresh and load-more. After
 * the view is injected, initView sets up the adapter, click and like listeners and the EventBus
 * subscription, then initData fetches page 1. getActivityData posts the user id, type and page to
 * the server and parses the JSON reply into dataList, which is shared with the adapter and indexed
 * by every click handler. pageNum is shared by refresh, load-more and error rollback. Like toggles
 * go through CommunityApi and are serialized by likeRequesting, and CommunityDataEvent messages
 * remove posts by id.
 */
package com.ralvivik.wuwu.fragment.mypost;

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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.adapter.CommunityBaseAdapter;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDataEvent;
import com.ralvivik.wuwu.entity.CommunityListEntity;
import com.ralvivik.wuwu.util.CommunityApi;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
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
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my_release)
public class MyReleaseFragment extends BaseFragment {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;    // 刷新
    /**
     * Set before a like request starts and cleared in onFinished, so taps on any item are dropped
     * while one request is in flight; the single flag covers all rows.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    private SwipeRefreshLayout.OnRefreshListener listener;

    @ViewInject(R.id.myActivityRecyclerView)
    private RecyclerView mRecyclerView;

    private CommunityBaseAdapter mAdapter;
    /**
     * The same instance is handed to setNewData, and the click handlers read it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private List<CommunityListEntity> dataList = new ArrayList<>();
    /**
     * Last page requested: reset to 1 on refresh, raised by load-more and rolled back when that
     * page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Sent as the "type" parameter to choose which of the user's posts the server returns.
     */
    private String type="userReleasePosts";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before loadData, which acts only when the fragment is also visible.
        isPrepared = true;
        loadData();
        // Inflates the layout and fills the @ViewInject fields, which are null until this returns,
        // so view setup waits for onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because the response handler started by initData uses mAdapter.
        initView();
        initData();
    }


    private void initView() {
        // Registration happens here, after the view exists, and onDestroyView undoes it.
        EventBus.getDefault().register(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // listener监听
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; rows arrive through setNewData.
        mAdapter = new CommunityBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the post details with the flag false; the share button uses the same
                // screen with true.
                CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), false);
            }
        });

        /* 列表项内元素点击处理  */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lly_share: {
                        LogUtil.log("------分享-------");

                        // Sharing needs a login; without one the sign-in screen opens and nothing
                        // else happens.
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getActivity(), SignInActivity.class));
                            return;
                        }
                        CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), true);
                        break;
                    }
                }
            }
        });

        // 设置listener
        mAdapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity entity, ImageView likeIcon, TextView likeCount) {
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    return;
                }

                setPostsLike(entity, likeIcon, likeCount);
            }
        });

        // Shown by the adapter when it has no rows.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        ImageView imgMsg = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
        imgMsg.setImageResource(R.mipmap.icon_no_demand);
        tvMsg.setText("没有数据");

        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still moves the fetch to a later pass of the main loop instead of
                // running it inside the adapter callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // After a refresh pageNum is 1, so the first load-more asks for page 2,
                        // the next for page 3.
                        pageNum++;
                        getActivityData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }


    public void initData() {
        pageNum = 1;
        getActivityData(pageNum);
    }

    /* 获取我的发布列表 */
    public void getActivityData(final int page) {
        // Page 1 here comes from initData, higher pages from load-more; the list is replaced or
        // extended in handleResponse.
        RequestParams params = new RequestParams("http://api.app.example:8080/app/community/posts/getUserPosts");
        // The user id is read from preferences under "userID"; pageSize is fixed at 10.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("type", type);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If page 3 fails, pageNum goes back to 2 so the next load-more asks for 3 again;
                // the equality check leaves pageNum alone if a refresh has already reset it to 1.
                if (page > 1 && pageNum == page) pageNum = page - 1;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only page-1 requests end the refresh spinner, whether they succeed or fail.
                if (page == 1) closeTopLoding();
            }


            public void handleResponse(String response) {
                LogUtil.error("我的发布：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // Code 200 with a non-empty array fills the list; an empty array changes
                    // neither the list nor the load-more state.
                    if (code == 200) {
                        JSONArray data = object.getJSONArray("data");
                        LogUtil.log("---data.length()---" + data.length());
                        if (data.length() > 0) {
                            // Clearing only for page 1 makes a refresh replace the list while
                            // later pages append to it.
                            if (page == 1) dataList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                CommunityListEntity entity = GsonUtils.getGson().fromJson(data.get(i).toString(), CommunityListEntity.class);
                                dataList.add(entity);
                            }

                            // Passes the same list back to the adapter, and loadMoreComplete lets
                            // the next scroll to the end trigger load-more again.
                            mAdapter.setNewData(dataList);
                            mAdapter.loadMoreComplete();

                        }
                    } else if (code == 999) {//无数据
                        // 999 marks no more data, so the load-more footer shows its end state and
                        // stops asking.
                        mAdapter.loadMoreEnd();
                    } else {
                        // Any other code shows the server's message text.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the list stays as it was.
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * 点赞
     */
    private void setPostsLike(final CommunityListEntity entity, final ImageView likeIcon, final TextView likeCount) {
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // The current status is sent so the call knows which way to toggle this post.
        CommunityApi.getInstance().togglePostLike(entity.getUserLikePostsStatus(), entity.getPostId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

                // Flips the local state from the status held before the request. For example a
                // count of "5" with status "1" becomes "4" with status "0", and the row's icon and
                // text are updated to match.
                if (entity.getUserLikePostsStatus().equals("1")) {
                    ToastUtils.showShortImmediately("取消点赞");
                    likeIcon.setSelected(false);
                    entity.setUserLikePostsStatus("0");
                    entity.setLikePostsCount((Integer.valueOf(entity.getLikePostsCount()) - 1) + "");
                    likeCount.setText(entity.getLikePostsCount());
                } else {
                    ToastUtils.showShortImmediately("点赞成功");
                    likeIcon.setSelected(true);
                    entity.setUserLikePostsStatus("1");
                    entity.setLikePostsCount((Integer.valueOf(entity.getLikePostsCount()) + 1) + "");
                    likeCount.setText(entity.getLikePostsCount());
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
                // Runs after success, error or cancel, so the next like tap is accepted.
                likeRequesting = false;
            }
        });
    }


    @Override
    protected void loadData() {
        // Only logs once the view is prepared and the fragment is visible; the list itself is
        // loaded by initData.
        if (isPrepared && isVisable) {
            LogUtil.log("----------MyReleaseFragment-------");

        }
    }

    public void openTopLoding() {
        // Posting to the layout's queue applies the spinner change on the main thread after any
        // pending layout.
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


    /**
     * Delivered on the main thread, so dataList and the adapter are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent event) {
        LogUtil.log("-----postId---" + event.getPostId());
        if (event.getMsg().equals("refresh_community_list")) {
            String postId = event.getPostId();

            // Removes entries whose post id matches the event's id and redraws the whole adapter
            // after each removal.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getPostId().equals(postId)) {
                    dataList.remove(i);

                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView; the check keeps a second call harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /* 解注册EventBus  */
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
