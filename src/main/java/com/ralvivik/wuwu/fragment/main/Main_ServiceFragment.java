/*
 * Shows the service tab: a toolbar with a city label and a search entry, a header with a two-image
 * banner and shortcut tiles, and a two-column grid of recommended services loaded from the server.
 * onViewCreated runs initMyToolbar, then initView, then initData. That order matters because the
 * first request's callback writes to serviceListData and adapter, which initView creates. The
 * first load and pull-to-refresh both go through initData to getTuijianData, whose parsed response
 * fills serviceListData and hands it to the adapter; item clicks read back from that same list.
 * From initView until onDestroy the fragment is an EventBus subscriber and updates the city label
 * when a location change is posted.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.demand.PutOutDemandActivity;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.ServiceBaseAdapter;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.ServiceEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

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

@ContentView(R.layout.fragment_main_service)
public class Main_ServiceFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.serviceRecyclerView)
    private RecyclerView serviceRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initView with no data; it receives serviceListData after each successful response
     * that has items.
     */
    private ServiceBaseAdapter adapter;
    /**
     * Backing list for the grid; item clicks look up the tapped service in it by position.
     */
    private List<ServiceEntity> serviceListData;
    /**
     * Sent as currentPage; while it is 1, each response clears the list before adding, and
     * onFinished stops the refresh spinner.
     */
    private int pageNum = 1;
    /**
     * Sent as size; with the two-column grid, six items fill three rows.
     */
    private int pageSize = 6;
    /**
     * Header inflated in initView and attached to the adapter; it holds the banner, the publish
     * button and the three shortcut tiles.
     */
    private View headview;
    private View footerview;
    /**
     * Null until initView runs, which is why setUserVisibleHint checks it: a ViewPager can call
     * that hint before the view exists.
     */
    private Banner banner;
    private TextView tv_location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injected fields such as swipeRefreshLayout and serviceRecyclerView can be used only
        // after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initMyToolbar(view);

        initView();

        initData();
    }

    private void initMyToolbar(View view) {
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        TextView tv_activity_title = (TextView) view.findViewById(R.id.tv_activity_title);
        LinearLayout view_search = (LinearLayout) view.findViewById(R.id.view_search);
        // An empty stored city shows a fixed default city; otherwise the stored value is read
        // through getStringOrDefault with a fixed district as its fallback.
        if ("".equals(PrefsUtils.getString(x.app(), "user_city"))) {
            tv_location.setText("广州市");
        } else {
            tv_location.setText("" + PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
        }
        tv_activity_title.setText("服务");
        view_search.setVisibility(View.VISIBLE);

        // Search needs a signed-in user: without one it opens sign-in, otherwise a web search page
        // that gets the stored user ID and searchIndex=3 as query parameters.
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.app.example:8080/dist/#/search/SearchNone?userId=" + PrefsUtils.getString(getContext(), "userID")+"&searchIndex=3");
                    startActivity(intent);
                }
            }
        });
        // The label does not change on return from LocationActivity; it changes only when a
        // refresh_location event arrives in eventBus.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), LocationActivity.class));
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Autoplay runs only while the tab is visible, so a hidden tab does not keep cycling
        // images.
        if (null != banner) {
            if (isVisibleToUser) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        // EventBus throws if the same subscriber registers twice, so the guard protects against
        // initView running again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh empty list each time the view is built; the adapter starts with null data and
        // gets this list on the first successful load.
        serviceListData = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A swipe reloads through initData with the same pageNum, so the response replaces the
        // grid's contents instead of adding to them.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // Inflated with no parent because the adapter hosts it as a header row, not this
        // fragment's layout.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.main_service_headview, null);
        Button btn_putout = (Button) headview.findViewById(R.id.btn_putout);
        btn_putout.setOnClickListener(this);
        banner = (Banner) headview.findViewById(R.id.serviceBanner);
        // Banner images are local drawable resource IDs, which BannerImageLoader turns into
        // images.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.img_banner_service1);
        list.add(R.mipmap.img_banner_service2);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(list);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only the second image (position 1) opens the demand list; tapping the first
                // image does nothing.
                if (position == 1) {
                    startActivity(new Intent(getContext(), DemandListActivity.class));
                }
            }
        });
        // The three tiles and the publish button all use this fragment's onClick, which tells them
        // apart by view ID.
        LinearLayout view_ruhu = (LinearLayout) headview.findViewById(R.id.view_ruhu);
        LinearLayout view_ruxue = (LinearLayout) headview.findViewById(R.id.view_ruxue);
        LinearLayout view_laowu = (LinearLayout) headview.findViewById(R.id.view_laowu);
        view_ruhu.setOnClickListener(this);
        view_ruxue.setOnClickListener(this);
        view_laowu.setOnClickListener(this);

        // Two columns, so a page of six items makes three rows below the header.
        serviceRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ServiceBaseAdapter(getContext(), R.layout.item_main_service, null);
        serviceRecyclerView.setAdapter(adapter);
        // The header goes above the grid items and stays there across setNewData calls.
        adapter.addHeaderView(headview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ServiceDetails2Activity.class);
                // Each extra comes from serviceListData at the clicked position and is passed
                // under the keys serviceID, area and goodsOneClass.
                intent.putExtra("serviceID", serviceListData.get(position).getId());
                intent.putExtra("area", serviceListData.get(position).getArea());
                intent.putExtra("goodsOneClass", serviceListData.get(position).getGoodsOneClass());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every case here opens SignInActivity when no user is signed in. The three tiles all open
        // the same web service-search page with searchIndex=3 and the user ID; only btn_putout
        // opens a native screen.
        switch (view.getId()) {
            case R.id.btn_putout:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), PutOutDemandActivity.class));
                }
                break;
            case R.id.view_ruhu:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.app.example:8080/dist/#/search/service?searchIndex=3&userId=" + PrefsUtils.getString(getContext(), "userID"));
                    startActivity(intent);
                }
                break;
            case R.id.view_ruxue:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.app.example:8080/dist/#/search/service?searchIndex=3&userId=" + PrefsUtils.getString(getContext(), "userID"));
                    startActivity(intent);
                }
                break;
            case R.id.view_laowu:
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("link", "http://www.app.example:8080/dist/#/search/service?searchIndex=3&userId=" + PrefsUtils.getString(getContext(), "userID"));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Single entry point for both the first load and pull-to-refresh.
     */
    private void initData() {
        getTuijianData();
    }


    /**
     * 获取推荐服务列表数据
     */
    private void getTuijianData() {
        // Posts currentPage and size as form parameters; the reply arrives on the callback below.
        RequestParams params = new RequestParams("http://www.app.example:8080/app/pmGoods/getGoodsForMine");
        params.addParameter("currentPage", pageNum);
        params.addParameter("size", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseTuijianResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the grid keeps whatever it showed, and onFinished still
                // stops the spinner.
                LogUtil.log("onError:" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the spinner only for page 1; for that page it runs whether the request
                // succeeded, failed or was cancelled.
                if (pageNum == 1) {
                    closeTopLoding();
                }
            }

            // Expects JSON with code 200 and an array at data.list; any other code leaves the list
            // untouched, and a JSONException is printed, not thrown.
            public void parseTuijianResponse(String result) {
                LogUtil.log("rejson:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        JSONObject dataobj = jsonObject.getJSONObject("data");
                        JSONArray array = dataobj.getJSONArray("list");
                        // An empty array also leaves the grid as it was. Example: page 1 returns 6
                        // items, so the list is cleared, 6 are added and 6 are shown; a later
                        // refresh that returns 0 keeps those 6.
                        if (array.length() > 0) {
                            if (pageNum == 1) {
                                serviceListData.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is turned back into a JSON string and mapped
                                // by Gson onto a ServiceEntity.
                                ServiceEntity se = GsonUtils.getGson().fromJson(array.get(i).toString(), ServiceEntity.class);
                                serviceListData.add(se);
                            }
                            // Runs once per non-empty page, after all of that page's items have
                            // been added.
                            adapter.setNewData(serviceListData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Assigned in initView, where it is also set on swipeRefreshLayout; its onRefresh calls
     * initData.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    public void openTopLoding() {
        // post queues the change on the view's message queue, so it runs on the UI thread even
        // when called from a network callback.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Same queuing as openTopLoding; onFinished calls this for page 1.
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Only refresh_location is handled: it rereads the stored city into the label. Other
        // messages are ignored.
        switch (event.getMessage()) {
            case "refresh_location":
                tv_location.setText("" + PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView, so events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
