/*
 * Shows the channels the signed-in user follows as a single list with pull-to-refresh.
 * onViewCreated sets up the list and fetches it, and refresh fetches it again through initData.
 * Each successful reply replaces dataList whole, and the adapter is handed that same list. Tapping
 * a row opens the channel page with that row's id and channel name.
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
import com.ralvivik.wuwu.activity.community.QuanziMainActivity;
import com.ralvivik.wuwu.adapter.FollowTopicAdapter;
import com.ralvivik.wuwu.entity.FollowTopicInfo;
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

@ContentView(R.layout.fragment_my_follow_topic)
public class MyFollowTopicFragment extends BaseFragment {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;    // 刷新
    private SwipeRefreshLayout.OnRefreshListener listener;

    @ViewInject(R.id.followTopicRecyclerView)
    private RecyclerView mRecyclerView;

    private FollowTopicAdapter mAdapter;
    /**
     * Handed to the adapter through setNewData and cleared and refilled in place, so positions in
     * the click handler match the rows shown.
     */
    private List<FollowTopicInfo> dataList = new ArrayList<>();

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
        // Runs after initView because the reply handler uses mAdapter and the refresh layout
        // created there.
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
        // Built with no data; rows arrive only through setNewData in the reply handler.
        mAdapter = new FollowTopicAdapter(getContext(), R.layout.item_my_follow_topic, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads dataList directly, which matches the rows shown because the adapter was
                // given this same list on the last reply.
                QuanziMainActivity.goQuanziMain(getActivity(), dataList.get(position).getId(), dataList.get(position).getChannelName());
            }
        });

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        ImageView imgMsg = (ImageView) emptyView.findViewById(R.id.img_msg);
        TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
        imgMsg.setImageResource(R.mipmap.icon_no_demand);
        tvMsg.setText("没有数据");

        mAdapter.bindToRecyclerView(mRecyclerView);
        // The no-data view appears whenever the list is empty, for example after a 999 reply.
        mAdapter.setEmptyView(emptyView);
    }


    /**
     * The followed channels come in one reply, so there is no load-more; pull-to-refresh reloads all.
     */
    public void initData() {
        getFollowTopicData();
    }

    /* 获取关注的话题列表 */
    public void getFollowTopicData() {
        RequestParams params = new RequestParams("http://api.app.example:8080/app/community/channel/getUserFollowChannel");
        // Only the user id is sent, read from preferences at request time; there are no paging
        // parameters.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the rows shown stay as they were, and a toast asks the user to try
                // again later.
                ex.printStackTrace();
                ToastUtils.showShortImmediately("加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the refresh spinner whatever the outcome, since onFinished follows
                // success, error and cancel alike.
                closeTopLoding();
            }


            public void handleResponse(String response) {
                LogUtil.error("关注的话题：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    // The whole list comes in one reply, so each reply replaces the rows; 999 (none
                    // followed) empties the list.
                    if (code == 200) {
                        JSONArray data = object.getJSONArray("data");
                        // Cleared only after the data array has been read, so a reply without one
                        // keeps the previous rows.
                        dataList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            FollowTopicInfo entity = GsonUtils.getGson().fromJson(data.get(i).toString(), FollowTopicInfo.class);
                            dataList.add(entity);
                        }

                        mAdapter.setNewData(dataList);
                    } else if (code == 999) {//无数据
                        dataList.clear();
                        mAdapter.setNewData(dataList);
                    } else {
                        // Other codes show the server's message and keep the old rows.
                        ToastUtils.showShortImmediately(object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, and the list is left
                    // unchanged.
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    protected void loadData() {
        // Only logs. Fetching starts from onViewCreated and from refresh.
        if (isPrepared && isVisable) {
            LogUtil.log("----------MyFollowTopicFragment-------");

        }
    }

    public void closeTopLoding() {
        // Posted so that setRefreshing(false) runs from the refresh layout's message queue.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
