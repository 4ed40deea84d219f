/*
 * Shows the posts released by the user the hosting UserHomePageActivity points at, paged from a
 * JSON data array, and lets the viewer open, share or like them. Loading starts from loadData when
 * the fragment is prepared, visible and still empty, refresh reloads page 1 after 800 ms, and
 * load-more asks for pageNum + 1; pageNum only moves when a page comes back with rows. Like taps
 * go through setPostsLike, which blocks overlapping requests with likeRequesting and updates the
 * entity and its row views on success. The fragment also listens on EventBus from initView until
 * onDestroy, dropping posts named in a refresh_community_list event.
 */
package com.ralvivik.wuwu.fragment.userhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ralvivik.wuwu.activity.community.UserHomePageActivity;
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

@ContentView(R.layout.fragment_userpage_post)
public class UserHomePage_PostFragment extends BaseFragment {

    @ViewInject(R.id.tieziRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Set while a like toggle is in flight; further taps are ignored until the request's
     * onFinished clears it.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    /**
     * Backing list handed to the adapter; clicks and the EventBus handler index it by position, so
     * it must stay in the adapter's order.
     */
    private List<CommunityListEntity> dataList = new ArrayList<>();
    private CommunityBaseAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler handler = new Handler();
    /**
     * pageNum is the highest page that has returned rows; a failed or empty request leaves it
     * alone.
     */
    private int pageNum = 1, pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must precede loadData, which fetches only when this and the inherited isVisable are both
        // set.
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    private void initView() {
        // The check stops a second registration if the view is created again for the same
        // instance; onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; the response callback fills it through setNewData.
        adapter = new CommunityBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passing false here versus true from the share button is the only difference
                // between the two ways into the details screen.
                CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lly_share://分享
                        LogUtil.log("------分享-------");
                        // Sharing needs a signed-in user; otherwise the sign-in screen opens
                        // instead.
                        if (UserInfoStore.isLogin(x.app())) {
                            CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), true);

                        } else {
                            Intent intent = new Intent(getActivity(), SignInActivity.class);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;

                }
            }
        });
        // The adapter hands over the entity together with its row's icon and count views, so the
        // like result can be shown without rebuilding the row.
        adapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity entity, ImageView likeIcon, TextView likeCount) {
                if (UserInfoStore.isLogin(x.app())) {
                    setPostsLike(entity, likeIcon, likeCount);
                } else {
                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the page after the last one that returned rows, e.g. pageNum 2
                        // gives page 3; pageNum itself is only updated in handleResponse.
                        getActivityData(pageNum + 1);
                    }
                }, 800);
            }
        }, mRecyclerView);


    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------UserHomePage_TieZiFragment-------");
            if (dataList == null || dataList.size() == 0) {
                // Fetches only while the list is empty, so becoming visible again does not reload
                // existing posts.
                getActivityData(1);
            }

        }
    }

    public void refresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivityData(1);
            }
        }, 800);

    }

    public void getActivityData(final int page) {
        RequestParams params = new RequestParams("http://www.app-server.example:8080/app/community/posts/getUserPosts");

        // The host must be a UserHomePageActivity or the cast throws; a null or empty userId
        // leaves the parameter out.
        String personId = ((UserHomePageActivity)getActivity()).userId;
        if (!TextUtils.isEmpty(personId))
            params.addParameter("userId", personId);
        // currentUser carries the viewer's stored id, separate from the userId whose posts are
        // listed.
        params.addParameter("currentUser", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("type", "userReleasePosts");
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // There is no page counter to undo here, since pageNum only advances on a
                // non-empty reply.
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Page 1 is what loadData and refresh request, so the spinner is stopped for
                // those; load-more requests, which ask for pageNum + 1, leave it alone.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void handleResponse(String rejson) {
                LogUtil.log("--rejson--：" + rejson);
                try {
                    JSONObject object = new JSONObject(rejson);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // Here data is itself the array of posts, not an object wrapping a list.
                        JSONArray jsonArray = object.getJSONArray("data");
                        LogUtil.log("---data.length()---" + jsonArray.length());

                        // An empty array changes nothing: pageNum, the list and the load-more
                        // state stay as they were, so the next load-more asks for the same page.
                        if (jsonArray.length() > 0) {
                            // Records the page only now, e.g. a non-empty page 3 sets pageNum to
                            // 3.
                            pageNum = page;
                            // Page 1 replaces the list; later pages are appended.
                            if (page == 1) {
                                dataList.clear();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommunityListEntity parseResult = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), CommunityListEntity.class);
                                dataList.add(parseResult);
                            }
                            adapter.setNewData(dataList);
                            adapter.loadMoreComplete();
                        }
                    } else if (code == 999) {
                        // 999 is treated as no more pages.
                        adapter.loadMoreEnd();
                    } else {
                        // Other codes show the server's message without touching the list.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 动态点赞操作
    private void setPostsLike(final CommunityListEntity entity, final ImageView likeIcon, final TextView likeCount) {
        // Drops taps while a toggle is running, so a quick double tap cannot send two opposite
        // requests.
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // Sends the current status so the server can flip it; the entity is only changed once the
        // request succeeds.
        CommunityApi.getInstance().togglePostLike(entity.getUserLikePostsStatus(), entity.getPostId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Status "1" counts as liked and anything else as not liked, and the branch flips
                // it; e.g. status "1" with count "7" becomes "0" with "6".
                if (entity.getUserLikePostsStatus().equals("1")) {
                    ToastUtils.showShortImmediately("取消点赞");
                    likeIcon.setSelected(false);
                    entity.setUserLikePostsStatus("0");
                    // The count is held as a string, so it is parsed, adjusted and turned back
                    // into text; a non-numeric count throws NumberFormatException here.
                    entity.setLikePostsCount("" + (Integer.valueOf(entity.getLikePostsCount()) - 1));
                    likeCount.setText(entity.getLikePostsCount());
                } else {
                    ToastUtils.showShortImmediately("点赞成功");
                    likeIcon.setSelected(true);
                    entity.setUserLikePostsStatus("1");
                    entity.setLikePostsCount("" + (Integer.valueOf(entity.getLikePostsCount()) + 1));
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
                // Runs after success, error or cancel, so a failed request still frees the gate.
                likeRequesting = false;
            }
        });


    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void openTopLoding() {    //显示下拉刷新动画
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void closeTopLoding() {    //隐藏下拉刷新动画
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Delivered on the main thread, so dataList and the adapter are only touched from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent event) {
        LogUtil.log("-----postId---" + event.getPostId());
        // Only this message removes anything; other events are just logged.
        if (event.getMsg().equals("refresh_community_list")) {
            String postId = event.getPostId();
            for (int i = 0; i < dataList.size(); i++) {
                // A post whose id matches the event's is taken out of the list and the adapter is
                // told to redraw.
                if (dataList.get(i).getPostId().equals(postId)) {
                    dataList.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
