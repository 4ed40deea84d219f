/*
 * Shows the signed-in user's comments as a paged list with pull-to-refresh and load-more.
 * onViewCreated sets up the list and then fetches page 1. Refresh restarts at page 1 through
 * initData, and the adapter's load-more asks getCommentData for pageNum + 1. Each reply appends
 * rows to dataList and their post ids to postIdList in step. pageNum moves only when a page brings
 * rows. Tapping a row or its post block opens that post by the id at the same position.
 */
package com.ralvivik.wuwu.fragment.mypost;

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
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.adapter.MyCommentAdapter;
import com.ralvivik.wuwu.entity.MyCommentInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my_comment)
public class MyCommentFragment extends BaseFragment {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;    // 刷新
    private SwipeRefreshLayout.OnRefreshListener listener;

    @ViewInject(R.id.myCommentRecyclerView)
    private RecyclerView mRecyclerView;

    private MyCommentAdapter mAdapter;
    private List<MyCommentInfo> dataList = new ArrayList<>();
    // MyCommentInfo has no postId, so the id of each row's post is kept here at the same position.
    private List<String> postIdList = new ArrayList<>();
    /**
     * The last page that actually brought rows; load-more asks for the page after it.
     */
    private int pageNum = 1;
    /**
     * The number of rows asked for in every request, sent as pageSize.
     */
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPrepared = true;
        loadData();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // The first fetch runs after initView because its reply handler uses mAdapter and the
        // refresh layout set up there.
        initData();
    }


    private void initView() {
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
        mAdapter = new MyCommentAdapter(getContext(), R.layout.item_my_comment, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions match postIdList because both lists are filled in the same loop and
                // cleared together on page 1.
                CommunityDetailsActivity.goCommunityDetails(getActivity(), postIdList.get(position), false);
            }
        });

        /* 点击被评论的帖子，打开帖子详情  */
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rly_activity_note: {
                        CommunityDetailsActivity.goCommunityDetails(getActivity(), postIdList.get(position), false);
                        break;
                    }
                }
            }
        });

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        ImageView imgMsg = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
        imgMsg.setImageResource(R.mipmap.icon_no_demand);
        tvMsg.setText("没有数据");

        mAdapter.bindToRecyclerView(mRecyclerView);
        // Shown while the adapter holds no rows, for example after page 1 comes back with an empty
        // data array.
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posted with a 0 ms delay, so the request starts from the message queue rather
                // than inside the adapter's load-more callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after pages 1 and 2 have brought rows, pageNum is 2, so this
                        // asks for page 3. If that request fails, pageNum stays 2 and the next
                        // attempt asks for page 3 again.
                        getCommentData(pageNum + 1);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }


    /**
     * Every full reload, including pull-to-refresh, starts again from page 1.
     */
    public void initData() {
        pageNum = 1;
        getCommentData(pageNum);
    }

    /* 获取我的评论列表 */
    public void getCommentData(final int page) {
        RequestParams params = new RequestParams("http://api.app.example:8080/app/community/posts/getUserComments");
        // The user id is read from preferences on every request, so it follows whoever is signed
        // in at that moment.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("pageNum", page);
        params.addParameter("pageSize", pageSize);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Marks the adapter's load-more as failed, so the adapter can ask for the page
                // again.
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only a page-1 request comes from the first load or from pull-to-refresh, so only
                // that request stops the refresh spinner.
                if (page == 1) closeTopLoding();
            }


            public void handleResponse(String response) {
                LogUtil.error("我的评论：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONArray data = object.getJSONArray("data");
                        LogUtil.log("---data.length()---" + data.length());
                        // Page 1 replaces everything. Both lists are emptied together to keep
                        // positions in step, and the adapter is given the emptied list even if no
                        // rows follow.
                        if (page == 1) {
                            dataList.clear();
                            postIdList.clear();
                            mAdapter.setNewData(dataList);
                        }
                        if (data.length() > 0) {
                            // pageNum changes only here, so a page that brings no rows leaves it
                            // unchanged.
                            pageNum = page;
                            for (int i = 0; i < data.length(); i++) {
                                MyCommentInfo entity = GsonUtils.getGson().fromJson(data.get(i).toString(), MyCommentInfo.class);
                                dataList.add(entity);
                                // optString yields an empty string instead of throwing when a row
                                // has no postId, so the two lists never fall out of step.
                                postIdList.add(data.getJSONObject(i).optString("postId"));
                            }

                            mAdapter.setNewData(dataList);
                            // Lets the adapter ask for the next page when the user scrolls to the
                            // end again.
                            mAdapter.loadMoreComplete();

                        }
                    } else if (code == 999) {//无数据
                        // Code 999 ends load-more, so the adapter stops asking for further pages.
                        mAdapter.loadMoreEnd();
                    } else {
                        // Any other code shows the server's message and leaves the rows and
                        // pageNum as they were.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks code or data, is only logged;
                    // the list stays as it was.
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    protected void loadData() {
        // Only logs. The fetch itself starts from onViewCreated and from refresh.
        if (isPrepared && isVisable) {
            LogUtil.log("----------MyCommentFragment-------");

        }
    }

    public void closeTopLoding() {
        // Posted so that setRefreshing(false) runs from the refresh layout's message queue on the
        // UI thread.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
