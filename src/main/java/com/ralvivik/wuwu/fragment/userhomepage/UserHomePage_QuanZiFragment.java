/*
 * Lists the topic channels followed by the user that the hosting UserHomePageActivity identifies,
 * and opens a channel's main screen on tap. The list has no paging: each fetch from loadData or
 * refresh asks for the whole set and, when the returned array is non-empty, replaces dataList and
 * hands it to the adapter. loadData fetches only when the fragment is prepared, visible and still
 * empty; refresh waits 800 ms first. The refresh spinner is injected from the layout but can be
 * swapped through setSwipeRefreshLayout, and every request stops it when it finishes.
 */
package com.ralvivik.wuwu.fragment.userhomepage;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.activity.community.UserHomePageActivity;
import com.ralvivik.wuwu.adapter.FollowTopicAdapter;
import com.ralvivik.wuwu.entity.FollowTopicInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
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

@ContentView(R.layout.fragment_userpage_quanzi)
public class UserHomePage_QuanZiFragment extends BaseFragment {

    @ViewInject(R.id.quanziRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter; item clicks read the channel id and name from it by position.
     */
    private List<FollowTopicInfo> dataList = new ArrayList<>();
    private FollowTopicAdapter mAdapter;
    /**
     * Filled from the layout on injection; setSwipeRefreshLayout can later swap in another layout,
     * and the open and close methods use whichever was set last.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private Handler handler = new Handler();
    private SwipeRefreshLayout.OnRefreshListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be set before loadData, which fetches only when this and the inherited isVisable
        // are both true.
        isPrepared = true;
        loadData();
        // Injection fills mRecyclerView and swipeRefreshLayout, so initView has to wait for
        // onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // No load-more listener is attached, since the whole list comes in one request.
        mAdapter = new FollowTopicAdapter(getContext(), R.layout.item_userpage_quanzi, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes both the channel id and its name to the channel screen.
                QuanziMainActivity.goQuanziMain(getActivity(), dataList.get(position).getId(), dataList.get(position).getChannelName());
            }
        });
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisable) {
            LogUtil.log("----------UserHomePage_QuanZiFragment-------");
            // Only the first visible load fetches; later visibility keeps the current list.
            if (dataList == null || dataList.size() == 0) {
                getFollowTopicData();
            }

        }
    }

    public void refresh() {
        // Delays 800 ms on the fragment's Handler, then refetches the full list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFollowTopicData();
            }
        }, 800);

    }

    /**
     * 获取关注的话题列表
     */
    public void getFollowTopicData() {
        RequestParams params = new RequestParams("http://www.app-server.example:8080/app/community/channel/getUserFollowChannel");
        // The host must be a UserHomePageActivity or the cast throws; a null or empty userId sends
        // no userId parameter.
        String personId = ((UserHomePageActivity) getActivity()).userId;
        if (!TextUtils.isEmpty(personId))
            params.addParameter("userId", personId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows a retry toast and keeps the current list; the adapter's load-more state is
                // marked failed.
                ToastUtils.showShortImmediately("加载失败，请稍后重试");
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or failure, so the spinner stops either way.
                closeTopLoding();
            }

            public void handleResponse(String rejson) {
                LogUtil.log("关注的话题：" + rejson);
                try {
                    JSONObject object = new JSONObject(rejson);
                    int code = object.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // An empty array leaves the previous list on screen; a non-empty one
                        // replaces it wholesale.
                        if (jsonArray.length() > 0) {
                            dataList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FollowTopicInfo parseResult = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), FollowTopicInfo.class);
                                dataList.add(parseResult);
                            }
                            mAdapter.setNewData(dataList);
                            mAdapter.loadMoreComplete();
                        }
                    } else if (code == 999) {
                        // 999 only ends the adapter's load-more state; the list is unchanged.
                        mAdapter.loadMoreEnd();
                    } else {
                        // Any other code shows the server's message.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void openTopLoding() {    //显示下拉刷新动画
        // Posting defers the spinner change to the layout's message queue.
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
}
