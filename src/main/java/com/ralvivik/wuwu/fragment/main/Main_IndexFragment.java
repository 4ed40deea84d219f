/*
 * Shows a home screen: a header of service shortcuts above a short list of news items fetched over
 * HTTP, with pull-to-refresh and a city label. onViewCreated runs initView, which wires views,
 * listeners and the adapter, and then initData, which starts the news request. The request
 * callback rebuilds newsList and hands it to the adapter, and onFinished stops the refresh
 * spinner. Clicks go through one onClick switch that opens activities or web pages, with login
 * checks on some entries. An EventBus subscription, registered in initView and removed in
 * onDestroy, keeps the city label in step with location changes.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.school.RuXueBangBnagActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.search.SearchMainActivity;
import com.ralvivik.wuwu.adapter.NewsBaseAdapter;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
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

@ContentView(R.layout.fragment_main_index)
public class Main_IndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created with no data; it receives newsList only after a successful fetch, so item clicks
     * index into the same entries the adapter shows.
     */
    private NewsBaseAdapter adapter;
    @ViewInject(R.id.indexRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Pull-to-refresh reruns initData, which refetches the news but leaves the header and
     * listeners as they are.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;
    private List<NewsEntity> newsList;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout view_ruhu_testing, view_ruxue_testing, view_juzhuzheng_testing;
    private CardView cv_hk_macao_permit, cv_shebao, cv_gongjijin, cv_zulin;
    private TextView tv_news_more;

    @ViewInject(R.id.view_search)
    private LinearLayout view_search;

    @ViewInject(R.id.tv_location)
    private TextView tv_location;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.fragment_main_index, container, false);
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // The isRegistered guard keeps a second initView call on the same instance from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(Main_IndexFragment.this)) {
            EventBus.getDefault().register(Main_IndexFragment.this);
        }
        view_search.setOnClickListener(this);
        //下拉刷新颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // Inflated without a parent, so layout params on the XML root are not applied; the view
        // gets its parent only when it is added as the adapter's header.
        View headview = LayoutInflater.from(getContext()).inflate(R.layout.main_index_headview, null);
        view_ruhu_testing = headview.findViewById(R.id.view_ruhu_testing);
        view_ruxue_testing = headview.findViewById(R.id.view_ruxue_testing);
        view_juzhuzheng_testing = headview.findViewById(R.id.view_juzhuzheng_testing);
        tv_news_more = headview.findViewById(R.id.tv_news_more);
        cv_hk_macao_permit = headview.findViewById(R.id.cv_hk_macao_permit);
        cv_shebao = headview.findViewById(R.id.cv_shebao);
        cv_gongjijin = headview.findViewById(R.id.cv_gongjijin);
        cv_zulin = headview.findViewById(R.id.cv_zulin);

        tv_location.setOnClickListener(this);
        // Only a stored city exactly equal to the empty string selects the fixed city label. Any
        // other result uses getStringOrDefault, whose fallback is a district label, and the same
        // fallback is used by the refresh_location handler.
        if ("".equals(PrefsUtils.getString(x.app(),"user_city"))) {
            tv_location.setText("广州市");
        }else {
            tv_location.setText(""+PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
        }
        view_ruhu_testing.setOnClickListener(this);
        view_ruxue_testing.setOnClickListener(this);
        view_juzhuzheng_testing.setOnClickListener(this);
        tv_news_more.setOnClickListener(this);
        cv_hk_macao_permit.setOnClickListener(this);
        cv_shebao.setOnClickListener(this);
        cv_gongjijin.setOnClickListener(this);
        cv_zulin.setOnClickListener(this);

        newsList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new NewsBaseAdapter(getContext(), null);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        adapter.addHeaderView(headview);
        // The position is used directly as an index into newsList, so it must count list items
        // only, not the header view.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", "" + newsList.get(position).getInformationId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_location:
                startActivity(new Intent(getContext(), LocationActivity.class));
                break;
            case R.id.view_search:
                // Search, the ruhu test and the residence test each require a login and send
                // anonymous users to SignInActivity instead. The ruxue test opens without any
                // check.
                if (!UserInfoStore.isLogin(x.app())) {
                    intent = new Intent(getContext(), SignInActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/search/SearchNone?userId=" + PrefsUtils.getString(getContext(), "userID") + "&searchIndex=" + "0");
                    startActivity(intent);
                }
                break;
            case R.id.view_ruhu_testing:
                if (!UserInfoStore.isLogin(x.app())) {
                    intent = new Intent(getContext(), SignInActivity.class);
                    startActivity(intent);
                } else {
                    String userName = PrefsUtils.getString(getContext(), "userName");
                    // The stored user name is Base64-encoded before it goes into the URL query, so
                    // it is not passed as raw text.
                    String encode = StringUtils.encodeBase64(userName);
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/teststep0?userId=" + PrefsUtils.getString(getContext(), "userID") + "&username=" + encode);
                    startActivity(intent);
                }
                break;
            case R.id.view_ruxue_testing:
                startActivity(new Intent(getContext(), RuXueBangBnagActivity.class));
                break;
            case R.id.view_juzhuzheng_testing:
                if (!UserInfoStore.isLogin(x.app())) {
                    intent = new Intent(getContext(), SignInActivity.class);
                    startActivity(intent);
                } else {
                    // Both coordinates default to an empty string, so with no stored location the
                    // URL still carries latitude and longitude keys with empty values.
                    String lon = PrefsUtils.getStringOrDefault(x.app(), "user_lon", "");
                    String lat = PrefsUtils.getStringOrDefault(x.app(), "user_lat", "");
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.service.example:8080/dist/#/residence/newresidence" +
                            "?userId=" + PrefsUtils.getString(getContext(), "userID")
                            + "&latitude=" + lat + "&longitude=" + lon);
                    startActivity(intent);
                }
                break;
            case R.id.cv_hk_macao_permit:
                // This card shows the same toast as the other three cards but also opens the
                // search page. The next three cards only show the toast.
                ToastUtils.showShortImmediately("敬请期待");
                SearchMainActivity.goSearchPage(getActivity());
                break;
            case R.id.cv_shebao:
                ToastUtils.showShortImmediately("敬请期待");
                break;
            case R.id.cv_gongjijin:
                ToastUtils.showShortImmediately("敬请期待");
                break;
            case R.id.cv_zulin:
                ToastUtils.showShortImmediately("敬请期待");
                break;
            case R.id.tv_news_more:
                // This posts a message for other subscribers. This fragment's own eventBus handler
                // reacts only to refresh_location, so it ignores this message.
                EventBus.getDefault().post(new MessageEvent("refresh_main_ui_news"));
                break;
            default:
                break;
        }
    }

    /**
     * This is called on the first view setup and again on each pull-to-refresh; it currently does
     * only the news fetch.
     */
    private void initData() {
        getNewsData();
    }

    private void getNewsData() {
        // Asks for page 1 with a page size of 3, so at most three news items appear under the
        // header.
        RequestParams params = new RequestParams("http://www.service.example:8080/information/getAllInformation");
        params.addParameter("pageNum", 1);
        params.addParameter("pageSize", 3);
        Callback.CommonCallback newsCallback = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                parseNewsList(result);
            }

            // Failures and cancellations change nothing: the previous list stays on screen, and
            // onFinished still clears the spinner.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // xUtils calls this after success, error or cancel, so the refresh indicator is turned
            // off whatever the outcome.
            @Override
            public void onFinished() {
                closeTopLoding();
            }

            public void parseNewsList(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The list is replaced only when code is 200 and data is non-empty. For
                    // example, {"code":200,"data":[a,b,c]} clears newsList, parses three
                    // NewsEntity objects and passes them to the adapter. A non-200 code or an
                    // empty array keeps the old items.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            newsList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                // Each array element is turned back into JSON text and parsed with
                                // Gson, so NewsEntity field names must match the server's keys.
                                newsList.add(GsonUtils.getGson().fromJson(data.get(i).toString(), NewsEntity.class));
                            }
                            adapter.setNewData(newsList);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        x.http().post(params, newsCallback);
    }

    public void openTopLoding() {
        // Posting defers setRefreshing to the view's message queue, so it runs on the UI thread
        // after pending layout, which lets it take effect even right after the view is created.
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

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "refresh_location":
                // This reads the city saved by the location flow. Unlike initView, there is no
                // empty-string check here, so an empty stored value is shown as given.
                tv_location.setText(""+PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onDestroyView, keeps the subscription alive while only
        // the view is torn down. Events can then reach tv_location from the old view until a new
        // view is injected.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
