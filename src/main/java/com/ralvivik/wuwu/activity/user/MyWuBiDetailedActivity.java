/*
 * Loads and lists the current user's 务币 detail records in a pull-to-refresh RecyclerView. onCreate
 * injects the views, sets up the toolbar and the list, and then calls initData. initData resets to
 * page 1 and posts the stored user ID to the detail endpoint. The response callback parses the
 * code/data JSON, refills the shared wubiDetailedList and hands it to the adapter. onFinished then
 * stops the refresh spinner. The first load and every pull-to-refresh take this same path.
 */
package com.ralvivik.wuwu.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.WubiDetailedAdapter;
import com.ralvivik.wuwu.entity.WubiDetailedEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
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

/**
 * The layout comes from the xUtils ContentView annotation, so onCreate never calls setContentView;
 * x.view().inject applies it together with the ViewInject fields.
 */
@ContentView(R.layout.activity_wubi_detailed)
public class MyWuBiDetailedActivity extends BaseActivity {

    private SwipeRefreshLayout.OnRefreshListener listener;

    private WubiDetailedAdapter adapter;
    @ViewInject(R.id.wbdRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number handed to getMyWubiDetailed; initData always resets it to 1, and the request
     * itself sends only userId, so each load replaces the list instead of appending to it.
     */
    private int pageNum = 1;//列表起始页
    private int pageSize = 10;//列表每页条数
    /**
     * Backing list owned by the activity: cleared and refilled in place on a page-1 response, and
     * the same instance is passed to the adapter each time.
     */
    private List<WubiDetailedEntity> wubiDetailedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Sets the content view and fills recyclerView and swipeRefreshLayout; initView
        // dereferences both, so this call has to come before it.
        x.view().inject(this);
        initMyToolbar();
        initView();
        initData();
    }

    private void initMyToolbar() {
        TextView title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout view_back = (LinearLayout) findViewById(R.id.view_back);
        title.setText("务币明细");
        view_back.setVisibility(View.VISIBLE);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        wubiDetailedList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from page 1; the spinner shown by the gesture is cleared by
                // closeTopLoding in onFinished.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item增加、移除动画
        // The adapter starts with no data; rows appear only after the first successful response
        // calls setNewData.
        adapter = new WubiDetailedAdapter(R.layout.item_wubi_detailed, null);
        recyclerView.setAdapter(adapter);

    }

    private void initData() {
        pageNum = 1;
        getMyWubiDetailed(pageNum);
    }

    private void getMyWubiDetailed(final int page) {
        LogUtil.log("USER_ID:" + PrefsUtils.getString(x.app(), "userID"));
        String url = "http://api.example:8080/coin/queryCurrentCoinDetail";
        RequestParams params = new RequestParams(url);
        // The user ID is read from shared preferences under the key userID and is the only request
        // parameter.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast is shown on failure; the list keeps its previous contents, and
                // onFinished still runs afterwards.
                ToastUtils.showShortImmediately("加载失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the indicator is cleared
                // whatever the outcome; initData is the only caller and always passes 1.
                if (page == 1) {
                    closeTopLoding();
                }
            }

            public void handleResponse(String reJson) {
                LogUtil.log("rejson:" + reJson);
                try {
                    JSONObject json = new JSONObject(reJson);
                    // Expects a body with code, data and message. Any code other than 200 toasts
                    // message. A missing key or non-JSON text throws JSONException, which is only
                    // printed, and the list stays unchanged.
                    int code = json.getInt("code");
                    if (code == 200) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // The list is cleared before the length check, so an empty data array on
                        // page 1 leaves an empty list on screen.
                        if (page == 1) {
                            wubiDetailedList.clear();
                        }
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into JSON text and parsed by
                                // Gson into one entity.
                                WubiDetailedEntity entity = GsonUtils.getGson().fromJson(jsonArray.get(i).toString(), WubiDetailedEntity.class);
                                wubiDetailedList.add(entity);
                            }
                        }
                        adapter.setNewData(wubiDetailedList);
                    } else {
                        ToastUtils.showShortImmediately(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void openTopLoding() {
        // Posting defers setRefreshing to the view's message queue on the UI thread.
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
}
