/*
 * Lists the user's saved news items under three tabs and supports deleting several at once.
 * Selecting a tab sets collectionType to empty, 1 or 2 and calls initData, which leaves edit mode
 * and requests page 1 filtered by that type. The response replaces dataList and the adapter's
 * data. Pressing tv_edit toggles edit mode, which shows the delete bar and makes row clicks tick
 * checkboxes tracked in the adapter's position-to-boolean map. tv_delete joins the ticked rows'
 * ids into one request and reloads on success; outside edit mode, a row click opens the news
 * detail screen instead.
 */
package com.ralvivik.wuwu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.NewsCollectionAdapter;
import com.ralvivik.wuwu.adapter.ViewPagerFragmentAdapter;
import com.ralvivik.wuwu.entity.NewsCollectionInfo;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news_collection)
public class NewsCollectionActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout.OnRefreshListener listener;

    /*fragment :  tab*/
    @ViewInject(R.id.newsTabLayout)
    private TabLayout tablayout;
    @ViewInject(R.id.newsViewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.view_back)
    private LinearLayout view_back;
    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;
    @ViewInject(R.id.view_delete)
    private LinearLayout view_delete;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;
    @ViewInject(R.id.ncRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsCollectionAdapter mAdapter;
    /**
     * True while the list is in multi-select mode; only editDataChange flips it.
     */
    private boolean isEdit = false;
    private int pageNum = 1;//列表起始页
    private int pageSize = 10;//列表每页条数
    /**
     * Type filter sent with each query: empty for all, or "1" or "2" from the second and third
     * tabs. The callback compares it with the value captured per request to drop stale replies.
     */
    private String collectionType = "";
    /**
     * Indices in this list match adapter positions and the keys of the adapter's checkbox map;
     * deleteCollection and the item click listener both rely on that.
     */
    private List<NewsCollectionInfo> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initView();
        initData();
    }

    private void initView() {
        dataList = new ArrayList<>();
        initTabLayout();
        view_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 of the currently selected type, leaving edit mode first if
                // it is on.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item增加、移除动画
        // Created with no data; bindToRecyclerView below attaches it to the same recyclerView
        // again.
        mAdapter = new NewsCollectionAdapter(this, null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CollectionItemClickListener());
        // Placeholder shown by the adapter whenever its data is empty, with the message replaced
        // by the no-favourites text.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        ((TextView) noDataView.findViewById(R.id.tv_msg)).setText("暂无收藏");
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(noDataView);
    }

    /**
     * init tablayout
     */
    public void initTabLayout() {
        List<String> titles = new ArrayList<>();//页卡标题集合
        titles.add("全部");
        titles.add("入学资讯");
        titles.add("入户资讯");
        // The three pages are plain Fragment instances with no content; switching tabs only
        // changes collectionType and reloads the shared recyclerView.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> listFragments = new ArrayList<>();
        Fragment tagFragmentAll = new Fragment();//全部
        Fragment tagFragmentHot = new Fragment();
        Fragment tagFragmentNew = new Fragment();
        listFragments.add(tagFragmentAll);
        listFragments.add(tagFragmentHot);
        listFragments.add(tagFragmentNew);
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), listFragments, titles);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Edit mode is left first so the position-keyed selections for the old tab's rows
                // are cleared before the list is replaced.
                if (isEdit) {
                    editDataChange();
                }
                // Position 0 maps to "" (all), 1 to "1" and 2 to "2"; any other position would
                // keep the previous type.
                switch (tab.getPosition()) {
                    case 0:
                        collectionType = "";
                        break;
                    case 1:
                        collectionType = "1";
                        break;
                    case 2:
                        collectionType = "2";
                        break;
                }
                // Every tab change triggers a fresh page-1 request, including the programmatic
                // selection that setupWithViewPager may cause.
                initData();
                viewPager.setCurrentItem(tab.getPosition());//视图切换
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void initData() {
        // Reloading always ends edit mode, so stale checkbox positions can never point into the
        // new list.
        if (isEdit) {
            editDataChange();
        }
        pageNum = 1;
        getNewsCollectionData(pageNum);
    }

    public void getNewsCollectionData(final int page) {
        String url = "http://api.example:8080/userCollectionInformation/queryInfo";
        RequestParams params = new RequestParams(url);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        // Captured per request so handleResponse can tell whether the tab changed while this
        // request was in flight.
        final String type = collectionType;
        params.addParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error, only the adapter's load-more state is marked as failed; no
                // toast is shown.
                mAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This runs after a failed or stale response too, so the spinner from a pull or
                // tab switch is always stopped for page-1 requests.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void handleResponse(String reJson) {
                LogUtil.log("rejson:" + reJson);
                // For example, if the user taps tab 1 and then quickly tab 2, the tab-1 reply
                // arrives with type "1" while collectionType is already "2". It is discarded, so
                // only the tab-2 reply fills the list.
                if (!type.equals(collectionType)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(reJson);
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // Clearing happens inside each branch: non-empty data replaces the list on
                        // page 1. An empty page 1 clears it, which lets the empty view appear.
                        if (jsonArray.length() > 0) {
                            if (page == 1) {
                                dataList.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NewsCollectionInfo entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), NewsCollectionInfo.class);
                                dataList.add(entity);
                            }
                            mAdapter.setNewData(dataList);
                            // Lets the adapter accept another load-more request; loadMoreEnd in
                            // the empty branch marks that no further pages exist.
                            mAdapter.loadMoreComplete();
                        } else {
                            if (page == 1) {
                                dataList.clear();
                                mAdapter.setNewData(dataList);
                            }
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        // With a code other than 200, the list is left as it was and only the
                        // server message is toasted.
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.tv_edit:
                editDataChange();
                break;
            case R.id.tv_delete:
                deleteCollection();
                break;
        }
    }

    public void editDataChange() {
        // Leaving edit mode restores the label, hides the delete bar, resets the counter text and
        // clears every flag in the adapter map. Entering only switches the adapter and shows the
        // bar.
        if (isEdit) {
            //完成状态
            tv_edit.setText("编辑");
            isEdit = false;
            mAdapter.setEdit(isEdit);
            view_delete.setVisibility(View.GONE);
            tv_delete.setText("删除(0)");
            mAdapter.mapAllFalse();
        } else {
            tv_edit.setText("取消");
            isEdit = true;
            mAdapter.setEdit(isEdit);
            view_delete.setVisibility(View.VISIBLE);
        }
    }

    private void deleteCollection() {
        // Keys are adapter positions, used directly as indices into dataList to get the server
        // ids.
        Map<Integer, Boolean> checkMap = mAdapter.getMap();
        Set<Integer> set = checkMap.keySet();
        String infoids = "";
        // Example: if rows 0 and 2 are ticked and their ids are 15 and 40, infoids becomes
        // "15,40". Entries set back to false are skipped, and the order follows the key set's
        // iteration order.
        for (int id : set) {
            if (checkMap.get(id)) {
                if (infoids.isEmpty()) {
                    infoids = "" + dataList.get(id).getId();
                } else {
                    infoids = infoids + "," + dataList.get(id).getId();
                }
            }
        }
        // When nothing is ticked, no request is sent and the screen stays in edit mode.
        if (!infoids.isEmpty()) {
            String url = "http://api.example:8080/userCollectionInformation/concelInfo";
            RequestParams params = new RequestParams(url);
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
            LogUtil.log("infoids:" + infoids);
            params.addParameter("infoids", infoids);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShortImmediately("删除失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                public void handleResponse(String reJson) {
                    LogUtil.log("rejson:" + reJson);
                    try {
                        JSONObject json = new JSONObject(reJson);
                        int code = json.getInt("code");
                        if (code == 200) {
                            // On success, initData leaves edit mode and reloads page 1 of the
                            // current tab, so removed rows disappear and the selection map is
                            // reset.
                            initData();
                        } else {
                            // On a server-side refusal, the selection and edit mode stay as they
                            // were, so the user can retry.
                            ToastUtils.showShortImmediately(json.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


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

    /**
     * Row clicks toggle the row's selection in edit mode and otherwise open the news detail
     * screen.
     */
    class CollectionItemClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (isEdit) {
                // The on-screen checkbox and the adapter map entry for this position are flipped
                // together, so the map reflects what the user sees.
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id.item_check_option);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    mAdapter.putMap(position, false);
                } else {
                    checkBox.setChecked(true);
                    mAdapter.putMap(position, true);
                }
                // The count is recomputed from the whole map on each click. For example, ticking
                // rows 1 and 3 and then unticking row 1 leaves a delete label count of 1.
                Map<Integer, Boolean> checkMap = mAdapter.getMap();
                Set<Integer> set = checkMap.keySet();
                int delateCount = 0;
                for (int id : set) {
                    if (checkMap.get(id)) {
                        delateCount++;
                    }
                }
                tv_delete.setText("删除(" + delateCount + ")");
            } else {
                Intent intent = new Intent(NewsCollectionActivity.this, NewsDetailsActivity.class);
                // The item's id is passed as a string extra under informationId.
                intent.putExtra("informationId", "" + dataList.get(position).getId());
                startActivity(intent);
            }
        }
    }
}
