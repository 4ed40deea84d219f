/*
 * Shows a paged list of the signed-in user's community posts of one type, with pull-to-refresh,
 * load-more and a like toggle on each item. initData resets to page 1 and calls getActivityData,
 * which posts userId, type, pageNum and pageSize to the server and hands the reply to
 * parseResponse. parseResponse fills dataList and passes that same list to the adapter, so item
 * clicks can look posts up in dataList by position. Load-more adds one to pageNum before
 * requesting, and a failed request steps it back. The fragment registers with EventBus when its
 * views are set up and unregisters in onDestroy; events in between remove a matching post from the
 * list.
 */
package com.ralvivik.wuwu.fragment.myactivity;

import android.annotation.SuppressLint;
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

/**
 * Lists the current user's community posts of the given type.
 */

@ContentView(R.layout.fragment_myreleaseactivity)
@SuppressLint("ValidFragment")
public class MyActivityFragment extends BaseFragment {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to true before a like request is sent and cleared in that request's onFinished, so taps
     * that arrive while one is running do nothing.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    @ViewInject(R.id.myActivityRecyclerView)
    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout.OnRefreshListener listener;
    private CommunityBaseAdapter mAdapter;

    /**
     * One list shared with the adapter through setNewData; positions from click callbacks index
     * into it directly.
     */
    private List<CommunityListEntity> dataList = new ArrayList<>();

    /**
     * Last page asked for. Example: if the request for page 3 fails while pageNum is still 3,
     * onError sets it back to 2, so the next load-more asks for page 3 again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Empty until onCreate reads the value stored in the arguments.
     */
    private String type = "";

    public MyActivityFragment() {
    }

    /**
     * The type is kept in the arguments, so a fragment the system makes again after a restart
     * still sends it as the "type" filter with every page request.
     */
    public MyActivityFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value from the arguments rather than the field, so a fragment the system
        // recreates after a restart gets the type stored by the one-argument constructor.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadData only acts once both this flag and isVisable are true.
        isPrepared = true;
        loadData();
        // Inflates the layout named in @ContentView and fills the @ViewInject fields, so view
        // setup has to wait for onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run before initData, because the request callbacks use mAdapter, which
        // is created here.
        initView();
        initData();
    }

    private void initView() {

        // initView runs on every view creation, and EventBus does not allow registering the same
        // subscriber twice, so it checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; items appear once the first response calls setNewData.
        mAdapter = new CommunityBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), false);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lly_share:
                        LogUtil.log("------分享-------");

                        // Share needs a login. A signed-in user gets the same details screen as an
                        // item click, but with true passed instead of false.
                        boolean isLogin = UserInfoStore.isLogin(x.app());
                        if (!isLogin) {
                            startActivity(new Intent(getActivity(), SignInActivity.class));
                        } else {
                            CommunityDetailsActivity.goCommunityDetails(getActivity(), dataList.get(position).getPostId(), true);
                        }

                        break;
                }

            }
        });
        mAdapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity entity, ImageView imageView, TextView likenum) {
                boolean isLogin = UserInfoStore.isLogin(x.app());
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    setPostsLike(entity, imageView, likenum);
                }
            }
        });

        // Inflated with no parent. The adapter is bound to the list and then shows this view while
        // its data is empty.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        ImageView no_data_img = (ImageView) view.findViewById(R.id.img_msg);
        TextView no_data_text = (TextView) view.findViewById(R.id.tv_msg);
        no_data_img.setImageResource(R.mipmap.icon_no_demand);
        no_data_text.setText("没有数据");
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(view);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The zero delay runs the page increment and the request as a later message on the
                // list's thread, not inside the adapter's callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = pageNum + 1;
                        getActivityData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);

    }

    public void initData() {
        // Pull-to-refresh and the first load both come here, so paging always starts again from
        // page 1.
        pageNum = 1;
        getActivityData(pageNum);
    }

    /**
     * Loads one page of the user's posts; page 1 replaces the current list.
     */
    public void getActivityData(final int page) {
        RequestParams params = new RequestParams("http://www.app-server.example:8080/app/community/posts/getUserPosts");
        // The user id comes from the "userID" preference, not from the fragment's arguments.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("type", type);
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back only when this page is still the latest one asked for, so an older
                // failed page cannot undo a newer increment.
                if (page > 1 && pageNum == page)
                    pageNum = page - 1;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a page-1 load shows the top spinner, so only it closes the spinner;
                // load-more pages use the adapter's footer instead.
                if (page == 1)
                    closeTopLoding();
            }

            public void parseResponse(String result) {
                LogUtil.info("我的活动：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("code");
                    // Code 200 with an empty data array empties the list on page 1 and otherwise
                    // ends the paging as 999 does, 999 marks the last page, and any other code
                    // shows the server message and fails the page as a network error does.
                    if (status == 200) {
                        //请求成功
                        JSONArray data = jsonObject.getJSONArray("data");
                        LogUtil.log("---data.length()---" + data.length());
                        if (data.length() > 0) {
                            // The list is cleared only after page 1 has returned rows, so the old
                            // items stay on screen until new ones arrive.
                            if (page == 1) dataList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                dataList.add(GsonUtils.getGson().fromJson(data.get(i).toString(), CommunityListEntity.class));
                            }
                            // Passes the same list instance each time, which keeps the adapter and
                            // dataList in step.
                            mAdapter.setNewData(dataList);
                            mAdapter.loadMoreComplete();//加载完毕
                        } else if (page == 1) {
                            dataList.clear();
                            mAdapter.setNewData(dataList);
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else if (status == 999) {
                        mAdapter.loadMoreEnd();
                    } else {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                        // Calls the request's own onError, so a server error rolls back pageNum
                        // and marks load-more as failed, just as a network error does.
                        onError(null, false);
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged; onFinished still closes the
                    // spinner for page 1.
                    e.printStackTrace();
                }
            }
        });

    }

    private void setPostsLike(final CommunityListEntity entity, final ImageView imageView, final TextView likenum) {
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // Sends the current status, and on success flips the local state: status "1" becomes "0"
        // with the count minus one, and anything else becomes "1" with the count plus one.
        // Example: status "0" with count "4" becomes "1" with "5". The views passed in are updated
        // directly, without refreshing the adapter.
        CommunityApi.getInstance().togglePostLike(entity.getUserLikePostsStatus(), entity.getPostId(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (entity.getUserLikePostsStatus().equals("1")) {
                    ToastUtils.showShortImmediately("取消点赞");
                    imageView.setSelected(false);
                    entity.setUserLikePostsStatus("0");
                    entity.setLikePostsCount("" + (Integer.valueOf(entity.getLikePostsCount()).intValue() - 1));
                    likenum.setText(entity.getLikePostsCount());
                } else {
                    ToastUtils.showShortImmediately("点赞成功");
                    imageView.setSelected(true);
                    entity.setUserLikePostsStatus("1");
                    entity.setLikePostsCount("" + (Integer.valueOf(entity.getLikePostsCount()).intValue() + 1));  //点赞数量+1
                    likenum.setText(entity.getLikePostsCount());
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
                // Clears the flag so that the next tap can send a new request.
                likeRequesting = false;
            }
        });
    }

    @Override
    protected void loadData() {
        // Both flags must be set; even then this only writes a log line.
        if (isPrepared && isVisable) {
            LogUtil.log("----------MyReleaseActivityFragment-------");

        }
    }

    public void openTopLoding() {
        // Posting queues the change on the layout's own message queue, not applying it right away.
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
    public void eventBus(CommunityDataEvent dataEvent) {
        LogUtil.log("-----postId---" + dataEvent.getPostId());
        // Only events with this message are handled. The post whose id matches is removed from the
        // shared list and the adapter is told to redraw.
        if (dataEvent.getMsg().equals("refresh_community_list")) {
            String postId = dataEvent.getPostId();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getPostId().equals(postId)) {
                    dataList.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView; after this, no more events reach a fragment
        // that has been destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
