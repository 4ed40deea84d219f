/*
 * Shows the user's collected community posts in a paged, pull-to-refresh list where posts can be
 * opened, shared or liked, and, in edit mode, selected and removed from the collection. initData
 * resets to page 1 and getActivityData posts a paged request; its handleResponse parses the JSON
 * into dataList, which backs the adapter, and each load-more raises pageNum before requesting the
 * next page. Edit mode ties three parts together through the adapter's position-to-checked map:
 * ItemClickHandler updates it and the delete counter, deleteCollection reads it, and editList
 * clears it. initView must run before any request, because the request callbacks use mAdapter.
 * EventBus registration in initView is matched by unregistration in onDestroy, and received events
 * drop matching posts from the list.
 */
package com.ralvivik.wuwu.fragment.mycollection;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.community.CommunityDetailsActivity;
import com.ralvivik.wuwu.activity.user.MyCollectionActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

@ContentView(R.layout.fragment_my_collection_post)
public class MyCollectionPostFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set before a like toggle request and cleared in its onFinished, so taps on like while a
     * request is pending are ignored.
     */
    private boolean likeRequesting;//点赞请求是否正在进行
    private SwipeRefreshLayout.OnRefreshListener listener;

    @ViewInject(R.id.myActivityRecyclerView)
    private RecyclerView mRecyclerView;
    private CommunityBaseAdapter mAdapter;
    /**
     * Handed to the adapter through setNewData; positions from adapter callbacks index straight
     * into this list, so it has to match the rows shown.
     */
    private List<CommunityListEntity> dataList = new ArrayList<>();

    @ViewInject(R.id.view_delete)
    private LinearLayout view_delete;

    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;
    /**
     * Decides whether a row tap toggles its selection or opens the post, and whether load-more is
     * enabled.
     */
    private boolean isEdit = false;
    private MyCollectionActivity myCollectionActivity;

    /**
     * One-based page of the latest list request; raised before each load-more request and lowered
     * again when that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Fixed type value sent with every list request to the user-posts endpoint.
     */
    private String type = "userCollectPosts";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        // The flag is set before loadData so its check can pass; loadData itself only logs and
        // fetches nothing.
        isPrepared = true;
        loadData();
        // Inflates the layout and fills the injected fields; the returned view is the one
        // onViewCreated receives.
        return x.view().inject(this, inflater, group);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView creates mAdapter, which the callbacks of the request started by initData rely
        // on.
        initView();
        initData();
    }

    private void initView() {
        // Guarded because greenrobot EventBus throws when the same subscriber is registered twice,
        // and onViewCreated can run again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_delete.setOnClickListener(this);
        // Assumes the host is MyCollectionActivity; deleteCollection calls back into it after a
        // successful removal.
        myCollectionActivity =(MyCollectionActivity) getActivity();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // Pull-to-refresh reloads from page 1; the spinner is turned off by closeTopLoding in the
        // page-1 request's onFinished.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; rows appear once handleResponse passes dataList through setNewData.
        mAdapter = new CommunityBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemClickHandler());

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        TextView tv_msg = (TextView) emptyView.findViewById(R.id.tv_msg);
        tv_msg.setText("暂无收藏");
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The inflated placeholder is shown by the adapter whenever its list has no items.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lly_share:
                        LogUtil.log("------分享-------");
                        // Sharing requires login; logged-in users are sent to the post's details
                        // with the flag set to true, while a plain row tap passes false.
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getActivity(), SignInActivity.class));
                        }else {
                            CommunityDetailsActivity.goCommunityDetails(getActivity(),dataList.get(position).getPostId(),true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnLikeItemListenter(new CommunityBaseAdapter.LikeItemCallBack() {
            @Override
            public void likeItem(CommunityListEntity entity,ImageView imageView, TextView textView) {
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    setPostsLike(entity,imageView,textView);
                }
            }
        });

        //上拉加载监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A delay of 0 still queues the page increment and request as a later message on
                // the UI thread instead of running them inside the adapter's callback.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getActivityData(pageNum);
                    }
                }, 0);
            }

        }, mRecyclerView);
    }

    public void initData(){
        pageNum = 1;
        getActivityData(pageNum);
    }

    /**
     * page is captured so the callbacks can tell which page they belong to and compare it with the
     * current pageNum.
     */
    public void getActivityData(final int page) {
        RequestParams params = new RequestParams("http://www.api.example:8080/app/community/posts/getUserPosts");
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
                // Rolls back only when the failed request is still the latest page: if page 3
                // fails while pageNum is 3, pageNum becomes 2 and the next load-more asks for page
                // 3 again; page 1 is never rolled back.
                if (page > 1 && page == pageNum) {
                    pageNum--;
                }
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only first-page requests stop the refresh spinner, whether they succeed or fail.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void handleResponse(String result) {
                LogUtil.info("帖子收藏："+result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // The list is cleared before the code is checked, so any page-1 reply that
                    // parses as JSON empties the shown list, even when the code is not 200.
                    if (page == 1) {
                        dataList.clear();
                        mAdapter.setNewData(dataList);
                    }
                    switch (code) {
                        //获取成功
                        case 200:
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson into an entity appended to dataList, so later pages add their
                            // rows after the earlier ones.
                            JSONArray data = object.getJSONArray("data");
                            LogUtil.log("---data.length()---" + data.length());
                            // An empty array marks the end of paging, as code 999 also does; any
                            // other code shows the server's message text.
                            if (data.length() > 0) {
                                for(int i=0; i<data.length(); i++){
                                    CommunityListEntity bean = GsonUtils.getGson().fromJson(data.get(i).toString(), CommunityListEntity.class);
                                    dataList.add(bean);
                                }
                                mAdapter.setNewData(dataList);
                                mAdapter.loadMoreComplete();
                            }else{
                                mAdapter.loadMoreEnd();
                            }
                            break;
                        case 999:
                            mAdapter.loadMoreEnd();
                            break;
                        default:
                            ToastUtils.showShortImmediately(object.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Logs only when both flags are set; the list itself is loaded through initData and
        // load-more.
        if (isPrepared && isVisable) {
            LogUtil.log("----------MyCollectionPostFragment-------");
        }
    }

    public void openTopLoding() {
        // Posting queues the change on the view's message queue rather than applying it at once.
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

    //点赞 || 取消点赞
    private void setPostsLike(final CommunityListEntity entity, final ImageView imageView, final TextView textView) {
        // Drops the tap while an earlier like request has not finished.
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // The current status is sent with the post id; after success the local entity is flipped,
        // with "1" meaning liked and "0" not liked.
        CommunityApi.getInstance().togglePostLike(entity.getUserLikePostsStatus(),entity.getPostId(),new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

                if(entity.getUserLikePostsStatus().equals("1")){
                    ToastUtils.showShortImmediately("取消点赞");
                    imageView.setSelected(false);
                    entity.setUserLikePostsStatus("0");
                    // The count is kept as a string: "5" becomes "4" on unlike and "6" on like;
                    // Integer.valueOf throws NumberFormatException if the stored count is not
                    // numeric.
                    entity.setLikePostsCount(""+(Integer.valueOf(entity.getLikePostsCount()) -1));
                    textView.setText(entity.getLikePostsCount());
                }else{
                    ToastUtils.showShortImmediately("点赞成功");
                    imageView.setSelected(true);
                    entity.setUserLikePostsStatus("1");
                    entity.setLikePostsCount(""+(Integer.valueOf(entity.getLikePostsCount()) +1));
                    textView.setText(entity.getLikePostsCount());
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
                // onFinished runs after success, error and cancel alike, so the guard is always
                // released.
                likeRequesting = false;
            }
        });
    }

    //编辑列表
    public void editList(){
        // Leaving edit mode clears every selection with mapAllFalse, resets the delete label to
        // zero and re-enables load-more; entering it shows the delete bar and turns load-more off.
        if (isEdit) {
            isEdit = false;
            mAdapter.setEdit(isEdit);
            view_delete.setVisibility(View.GONE);
            tv_delete.setText("删除(0)");
            mAdapter.mapAllFalse();
            mAdapter.setEnableLoadMore(true);
        } else {
            isEdit = true;
            mAdapter.setEdit(isEdit);
            view_delete.setVisibility(View.VISIBLE);
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteCollection();
                break;
            default:
                break;
        }
    }

    private void deleteCollection() {
        // Keys are adapter positions and are used directly as indexes into dataList.
        Map<Integer, Boolean> map = mAdapter.getMap();
        String postIds="";
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            int key = (Integer) iter.next();
            boolean val = map.get(key);
            if (val){
                // Joins the ids of selected rows with commas, e.g. selected rows holding ids 11
                // and 42 give "11,42"; the order follows the map's key iteration.
                postIds=postIds.isEmpty()?postIds+dataList.get(key).getPostId():postIds+","+dataList.get(key).getPostId();
            }
        }

        // With nothing selected no request is sent.
        if(!postIds.isEmpty()){
            RequestParams params = new RequestParams("http://www.api.example:8080/app/community/posts/collectOrNo");
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            LogUtil.info("postId:"+postIds);
            params.addParameter("postId", postIds);
            // A collect status of 0 is sent together with every selected post id in a single
            // request.
            params.addParameter("collectStatus", 0);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
                public void handleResponse(String result) {
                    LogUtil.info("rejson:"+result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        if (code == 200) {
                            // On success the host activity updates its edit state and the list
                            // reloads from page 1, which also replaces the rows whose positions
                            // the map referred to.
                            myCollectionActivity.UpdateEditState();
                            initData();
                        }else{
                            ToastUtils.showShortImmediately(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * In edit mode a tap flips the row's checkbox and its entry in the adapter's map, then
     * refreshes the delete counter; otherwise it opens the post's details.
     */
    class ItemClickHandler implements BaseQuickAdapter.OnItemClickListener{
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEdit) {
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(mRecyclerView, position, R.id.item_check_option);

                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    mAdapter.putMap(position, false);
                } else {
                    checkBox.setChecked(true);
                    mAdapter.putMap(position, true);
                }
                Map<Integer, Boolean> map = mAdapter.getMap();
                Iterator iter = map.keySet().iterator();
                // The count is rebuilt from the whole map on each tap, e.g. {0:true, 1:false,
                // 3:true} gives 2.
                int number = 0;
                while (iter.hasNext()) {
                    int key = (Integer) iter.next();
                    boolean val = map.get(key);
                    number = val ? number + 1 : number;
                }
                tv_delete.setText("删除(" + number + ")");
            } else {
                CommunityDetailsActivity.goCommunityDetails(getActivity(),dataList.get(position).getPostId(),false);
            }
        }
    }


    /**
     * Delivered on the main thread, so dataList and the adapter are changed on the UI thread; only
     * events with the refresh_community_list message remove posts, those whose id equals the
     * event's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(CommunityDataEvent communityDataEvent) {
        LogUtil.log("-----postId---"+communityDataEvent.getPostId());
        if (communityDataEvent.getMsg().equals("refresh_community_list")) {
            String refreshPostId = communityDataEvent.getPostId();
            for (int i=0;i<dataList.size();i++){
                if(dataList.get(i).getPostId().equals(refreshPostId)){
                    dataList.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed fragment receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }



}
