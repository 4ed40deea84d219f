/*
 * Builds the app's main home screen: a pull-to-refresh list whose single header view holds a
 * toolbar area, an evaluation card, fixed shortcut grids, three ad slots and two news lists, with
 * a paged recommendation list below. onViewCreated wires views, then initData fires five
 * independent HTTP requests whose callbacks fill shared lists and adapters. Pull-to-refresh reruns
 * initData, and scrolling to the end asks for the next recommendation page through the pageNum
 * field. An EventBus subscription refreshes the city label and the evaluation card when other
 * screens post messages. Taps open web pages, detail screens or the sign-in screen depending on
 * login state.
 */
package com.ralvivik.wuwu.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.news.EpisodGroupActivity;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.user.MessageCenterUnreadActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.adapter.HomeIndex2Adapter;
import com.ralvivik.wuwu.adapter.HomeIndex2CsfuAdapter;
import com.ralvivik.wuwu.adapter.HomeIndex2XueBangAdapter;
import com.ralvivik.wuwu.adapter.IndexXwzxAdapter;
import com.ralvivik.wuwu.adapter.IndexXwzxBottomAdapter;
import com.ralvivik.wuwu.entity.CsfuEntity;
import com.ralvivik.wuwu.entity.DetectionEntity;
import com.ralvivik.wuwu.entity.FixedRecommEntity;
import com.ralvivik.wuwu.entity.Index2XWEntity;
import com.ralvivik.wuwu.entity.IndexHomeAdInfo;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.News2Entity;
import com.ralvivik.wuwu.entity.Test2Entity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StringUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Layout comes from the annotation and is inflated by the xUtils injector in onCreateView. The
 * fragment is its own click listener for toolbar and header views and dispatches them by view id
 * in onClick.
 */
@ContentView(R.layout.fragment_main2_index)
public class Main_Index2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the xUtils injector; hosts allAdapter, whose header is headview, so every other
     * list on the screen scrolls inside this one view.
     */
    @ViewInject(R.id.indexRecyclerView)
    private RecyclerView indexRecyclerView;
    /**
     * Its refresh listener reruns initData; the spinner is cleared by closeTopLoding when the
     * first recommendation page finishes.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflated once in initView without a parent and attached as the header of allAdapter; the
     * header widgets below are all looked up from it.
     */
    private View headview;
    private TextView tv_location;
    private RecyclerView rv_index2_head_cnxh;
    /**
     * Customer-service entry in the toolbar; a tap leads to goSevicePage once the user is logged
     * in.
     */
    private LinearLayout ll_main2_index_customer;
    // 搜索图标
    private LinearLayout view_search;
    // 消息图标
    private LinearLayout view_msg;

    /**
     * Kept in a field, but only passed to the refresh layout; a pull calls initData, which
     * restarts every request and resets paging.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;

    //入户精灵
    //标题
    private TextView tv_index2_cd_title;
    //内容
    private TextView tv_index2_cd_content;
    //说明
    private TextView tv_index2_cd_explain;
    //按钮
    private Button btn_index2_keyboard;

    //首页学邦
    private HomeIndex2XueBangAdapter xueBangAdapter;
    /**
     * Two fixed entries built in initView; click positions 0 and 1 map to these entries in
     * insertion order.
     */
    private List<Test2Entity> ruxueList = new ArrayList<>();

    //城市服务
    private HomeIndex2CsfuAdapter csfuAdapter;
    /**
     * Four fixed shortcut entries; onItemClick reacts to positions 0 to 2, so the fourth entry
     * does nothing when tapped.
     */
    private List<CsfuEntity> csfuList = new ArrayList<>();

    //首页热门资讯
    private IndexXwzxBottomAdapter xwzxBottomAdapter;
    /**
     * Same list object is passed to the adapter and refilled in place by getIndexXwzx, so click
     * handlers can index it by position.
     */
    private List<Index2XWEntity.InformationsBean> xwzxBottomList = new ArrayList<>();

    //底部列表
    private HomeIndex2Adapter allAdapter;
    /**
     * Accumulates every loaded recommendation page; the child-click handler reads id, area and
     * class from it by position.
     */
    private List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> allList = new ArrayList<>();

    private TextView tv_news2_ruhu_more;

    //资讯推荐
    private IndexXwzxAdapter xwzxAdapter;
    /**
     * Holds at most three entries, chosen in getTopData from the first request page.
     */
    private List<News2Entity.DataBean> xwzxList = new ArrayList<>();

    /**
     * 1-based page of the recommendation list; initData resets it to 1, load-more increments it,
     * and a failed later page decrements it back.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size of each recommendation request.
     */
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injector inflates the layout named by @ContentView and assigns the @ViewInject
        // fields, so they are set before onViewCreated runs.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Left empty; this screen starts loading from onViewCreated instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView must create the header widgets and adapters before initData,
        // because the request callbacks and getDetection write into them.
        initMyToolbar(view);
        initView();
        initData();
    }

    private void initMyToolbar(View view) {
        // Registration is guarded because onViewCreated can run again on the same instance, and
        // registering twice would make EventBus reject the call; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        // 获取城市名称
        if ("".equals(PrefsUtils.getString(x.app(), "user_city"))) {
            tv_location.setText("广州市");
        } else {
            tv_location.setText("" + PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
        }
        view_search = (LinearLayout) view.findViewById(R.id.view_search);
        view_msg = (LinearLayout) view.findViewById(R.id.view_msg);
        ll_main2_index_customer = (LinearLayout) view.findViewById(R.id.ll_main2_index_customer);
        view_search.setOnClickListener(this);
        view_msg.setOnClickListener(this);
        ll_main2_index_customer.setOnClickListener(this);
    }

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // Inflated with a null parent so it can be handed to the adapter as a header; it is
        // attached to the list further down via addHeaderView.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.main_index2_headview, null);

        btn_index2_keyboard = (Button) headview.findViewById(R.id.btn_index2_keyboard);
        tv_index2_cd_title = (TextView) headview.findViewById(R.id.tv_index2_cd_title);
        tv_index2_cd_content = (TextView) headview.findViewById(R.id.tv_index2_cd_content);
        tv_index2_cd_explain = (TextView) headview.findViewById(R.id.tv_index2_cd_explain);

        tv_news2_ruhu_more = (TextView) headview.findViewById(R.id.tv_news2_ruhu_more);

        // These three labels open the route introduction dialogs handled in onClick.
        headview.findViewById(R.id.tv_jifen).setOnClickListener(this);
        headview.findViewById(R.id.tv_jineng).setOnClickListener(this);
        headview.findViewById(R.id.tv_xueli).setOnClickListener(this);

        // The ad image fields are declared near getIndexHomeAd; they are bound here so
        // setIndexHomeAdData can fill them when the ad response arrives.
        img_ad1 = (ImageView) headview.findViewById(R.id.img_ad1);
        img_ad2 = (ImageView) headview.findViewById(R.id.img_ad2);
        img_ad3 = (ImageView) headview.findViewById(R.id.img_ad3);

        // The fragment-level onClick has no case for this id, so until getDetection installs its
        // own listener a tap on the button does nothing; getDetection replaces this listener each
        // time it runs.
        btn_index2_keyboard.setOnClickListener(this);
        tv_news2_ruhu_more.setOnClickListener(this);

        RecyclerView rv_xbb = (RecyclerView) headview.findViewById(R.id.rv_index2_head_xbb);
        RecyclerView rv_csfw = (RecyclerView) headview.findViewById(R.id.rv_index2_head_csfu);
        RecyclerView rv_xwzx = (RecyclerView) headview.findViewById(R.id.rv_index2_head_xwzx);
        rv_index2_head_cnxh = (RecyclerView) headview.findViewById(R.id.rv_index2_head_cnxh);

        //学邦
        rv_xbb.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_xbb.setItemAnimator(new DefaultItemAnimator());
        xueBangAdapter = new HomeIndex2XueBangAdapter(getContext(), R.layout.item_head_xuebang_2, null);
        rv_xbb.setAdapter(xueBangAdapter);

        //底部热门资讯
        rv_index2_head_cnxh.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_index2_head_cnxh.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares xwzxBottomList, and the click handler reads the same list to get the
        // id of the tapped article.
        xwzxBottomAdapter = new IndexXwzxBottomAdapter(getContext(), R.layout.item_head_ruhuxue_2, xwzxBottomList);
        rv_index2_head_cnxh.setAdapter(xwzxBottomAdapter);
        xwzxBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                // The id is turned into a string by concatenation with an empty string, matching
                // the string extra read by the ad click path.
                intent.putExtra("informationId", "" + xwzxBottomList.get(position).getId());
                startActivity(intent);
            }
        });

        //城市服务
        csfuList.clear();
        CsfuEntity csfuEntity0 = new CsfuEntity();
        csfuEntity0.setImg(R.mipmap.icon_index_csfu_sb);
        csfuEntity0.setName("社保");
        csfuList.add(csfuEntity0);

        CsfuEntity csfuEntity1 = new CsfuEntity();
        csfuEntity1.setImg(R.mipmap.icon_index_csfu_gjj);
        csfuEntity1.setName("公积金");
        csfuList.add(csfuEntity1);

        CsfuEntity csfuEntity2 = new CsfuEntity();
        csfuEntity2.setImg(R.mipmap.icon_index_csfu_jdc);
        csfuEntity2.setName("违章查询");
        csfuList.add(csfuEntity2);

        CsfuEntity csfuEntity3 = new CsfuEntity();
        csfuEntity3.setImg(R.mipmap.icon_stay_tuned_for);
        csfuEntity3.setName("敬请期待");
        csfuList.add(csfuEntity3);

        rv_csfw.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_csfw.setItemAnimator(new DefaultItemAnimator());
        csfuAdapter = new HomeIndex2CsfuAdapter(getContext(), R.layout.item_head_csfw_2, csfuList);
        rv_csfw.setAdapter(csfuAdapter);
        csfuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // Position follows the insertion order above: 0 social insurance, 1 housing fund,
                // 2 traffic violation lookup; the last entry has no case. A logged-out user is
                // sent to sign-in for each handled position.
                switch (position) {
                    case 0:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getContext(), SignInActivity.class));
                        } else {
                            // The user name is Base64-encoded before going into the query string,
                            // while user id and id card are appended as stored.
                            String userName = StringUtils.encodeBase64(PrefsUtils.getString(getContext(), "userName"));
                            // Social insurance also needs real-name authentication; the flag is
                            // compared as the string "true", and any other value, including null,
                            // leads to the authentication screen.
                            if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {
                                intent.putExtra("link", "https://www.portal.example:8080/dist/#/insurance/socialSecHall?userId=" + PrefsUtils.getString(getContext(), "userID") + "&idCard=" + UserInfoStore.getIdCard(x.app()) + "&username=" + userName);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(getContext(), RealNameAuthenticationActivity.class));
                            }
                        }
                        break;
                    case 1:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getContext(), SignInActivity.class));
                        } else {
                            intent.putExtra("link", "http://www.portal.example:8080/dist/#/providentFund/login");
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getContext(), SignInActivity.class));
                        } else {
                            intent.putExtra("link", "http://www.portal.example:8080/dist/#/carEnquiry/carEnquiryHome");
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        //首页资讯
        rv_xwzx.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_xwzx.setItemAnimator(new DefaultItemAnimator());
        xwzxAdapter = new IndexXwzxAdapter(getContext(), R.layout.item_head_ruhuxue_2, xwzxList);
        rv_xwzx.setAdapter(xwzxAdapter);
        xwzxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", "" + xwzxList.get(position).getInformationId());
                startActivity(intent);
            }
        });

        //首页底部列表
        indexRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        indexRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created with null data; rows arrive through setNewData in getRecommendData, while the
        // header view is shown regardless of data.
        allAdapter = new HomeIndex2Adapter(getContext(), R.layout.item_index2_all, null);
        indexRecyclerView.setAdapter(allAdapter);
        allAdapter.addHeaderView(headview);
        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the item's root container id is handled; other child views registered for
                // clicks in the adapter would fall through.
                switch (view.getId()) {
                    case R.id.ll_item_index_2:
                        Intent intent = new Intent(getContext(), ServiceDetails2Activity.class);
                        intent.putExtra("serviceID", allList.get(position).getId());
                        intent.putExtra("area", allList.get(position).getArea());
                        intent.putExtra("goodsOneClass", allList.get(position).getGoodsOneClass());
                        startActivity(intent);
                        break;
                }
            }
        });
        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still defers the page request to a later pass of the message loop
                // instead of running inside the adapter's load-more callback.
                indexRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request; getRecommendData's error handler steps
                        // it back for pages above 1 so the same page is retried.
                        pageNum++;
                        getRecommendData(pageNum);
                    }
                }, 0);
            }
        }, indexRecyclerView);

        // Cleared first so that running initView again does not duplicate the two entries.
        ruxueList.clear();

        Test2Entity schoolWikiEntity = new Test2Entity();
        schoolWikiEntity.setTitle("学校百科");
        schoolWikiEntity.setImg(R.mipmap.icon_home_gonglue);
        ruxueList.add(schoolWikiEntity);

        Test2Entity enrolServiceEntity = new Test2Entity();
        enrolServiceEntity.setTitle("入学服务");
        enrolServiceEntity.setImg(R.mipmap.icon_home_xuebang);
        ruxueList.add(enrolServiceEntity);
        xueBangAdapter.setNewData(ruxueList);
        xueBangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                switch (position) {
                    case 0:
                        if (!UserInfoStore.isLogin(x.app())) {
                            startActivity(new Intent(getContext(), SignInActivity.class));
                        } else {
                            // Coordinates default to empty strings when nothing is stored, and are
                            // then sent as empty latitude and longitude parameters.
                            String lon = PrefsUtils.getStringOrDefault(x.app(), "user_lon", "");
                            String lat = PrefsUtils.getStringOrDefault(x.app(), "user_lat", "");
                            Intent intent1 = new Intent(getContext(), WebActivity.class);
                            intent1.putExtra("link", "https://www.portal.example:8080/dist/#/enterschool/schoolRecommend?userId=" + PrefsUtils.getString(getContext(), "userID") + "&latitude=" + lat + "&longitude=" + lon);
                            startActivity(intent1);
                        }
                        break;
                    case 1:
                        // The second entry is not opened; it only shows a notice dialog.
                        showDialog("敬请期待", "九月底正式开放");
                        break;
                }
            }
        });
    }

    /**
     * Also the pull-to-refresh handler. Each request runs independently, so the sections can fill
     * in any order; only the recommendation request closes the refresh spinner.
     */
    private void initData() {
        //头部数据
        getTopData();
        //首页底部列表
        pageNum = 1;
        getRecommendData(pageNum);
        //首页广告位请求
        getIndexHomeAd();
        //首页热门资讯
        getIndexXwzx();
    }

    private void getIndexXwzx() {
        // Fetches the hot-news list for a fixed location code; failures and cancellations are
        // ignored, so the section keeps its previous contents.
        RequestParams indexParams = new RequestParams("http://www.portal.example:8080/recommend/fixedRecommendByLocationNum");
        indexParams.addParameter("locationNum", "T11102");
        x.http().get(indexParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            public void parseResponse(String result) {
                try {
                    Gson gson = new Gson();
                    // Any parse problem, including a missing informations list, ends in the catch
                    // and only logs, leaving the old list shown.
                    Index2XWEntity indexEntity = gson.fromJson(result, Index2XWEntity.class);
                    List<Index2XWEntity.InformationsBean> informations = indexEntity.getInformations();
                    // Refilled in place, because the adapter and the click handler hold this same
                    // list object.
                    xwzxBottomList.clear();
                    xwzxBottomList.addAll(informations);
                    xwzxBottomAdapter.setNewData(xwzxBottomList);
                } catch (Exception e) {
                    LogUtil.log("首页资讯错误:" + e.toString());
                }
            }
        });
    }

    private void getTopData() {
        // The evaluation card is refreshed as part of the header data, before the top news request
        // is sent.
        getDetection();

        // Requests the first page with three items; the response code decides between filling the
        // list, ending load-more or showing the server message.
        RequestParams params_zx = new RequestParams("http://www.portal.example:8080/information/getNoShowSeggustInformations");
        params_zx.addParameter("pageNum", 1);
        params_zx.addParameter("pageSize", 3);
        x.http().post(params_zx, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Marks the news adapter's load-more as failed; nothing else is reset on a network
                // error.
                xwzxAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void parseResponse(String response) {
                LogUtil.log("首页资讯Data:" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        News2Entity entity = gson.fromJson(response, News2Entity.class);
                        List<News2Entity.DataBean> data = entity.getData();
                        // An empty data list leaves the current three items untouched. More than
                        // three items are cut to the first three, e.g. five items keep indexes 0,
                        // 1 and 2; three or fewer are copied whole, e.g. two items give two rows.
                        if (data.size() > 0) {
                            xwzxList.clear();
                            if (data.size() > 3) {
                                xwzxList.add(data.get(0));
                                xwzxList.add(data.get(1));
                                xwzxList.add(data.get(2));
                            } else {
                                xwzxList.addAll(data);
                            }
                            xwzxAdapter.setNewData(xwzxList);
                            xwzxAdapter.loadMoreComplete();
                        }
                    } else if (code == 999) {
                        // 数据没了
                        xwzxAdapter.loadMoreEnd(false);
                    } else {
                        // Any other code is parsed again only to show the server's message as a
                        // short toast.
                        Gson gson = new Gson();
                        News2Entity entity = gson.fromJson(response, News2Entity.class);
                        ToastUtils.showShortImmediately(entity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Sets the evaluation card from login state: logged out shows a fixed prompt at once, logged
     * in asks the server whether the user has done the evaluation. Each call replaces the button's
     * click listener.
     */
    private void getDetection() {
        if (!UserInfoStore.isLogin(x.app())) {
            //未登录
            btn_index2_keyboard.setText("一键测评");
            btn_index2_keyboard.setBackgroundResource(R.drawable.btn_home_sel);
            tv_index2_cd_title.setText("入户精灵");
            tv_index2_cd_content.setText("");
            tv_index2_cd_explain.setText("入户权威测评，定制专属方案");
            btn_index2_keyboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged-out link carries no user parameters.
                    Intent mIntent = new Intent(getContext(), WebActivity.class);
                    mIntent.putExtra("link", "http://www.portal.example:8080/dist/#/onePressTest/onePressStart");
                    startActivity(mIntent);
                }
            });
        } else {
            //已登录
            RequestParams params = new RequestParams("http://www.portal.example:8080/queryTool/isCountAlready");
            params.addParameter("userId", PrefsUtils.getString(getActivity(), "userID"));
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    parseResponse(result);
                }

                public void parseResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String isCountAlready = jsonObject.getString("isCountAlready");
                        // The flag is read as a string; a missing key throws JSONException, which
                        // is caught below and leaves the card unchanged.
                        if (isCountAlready.equals("0")) {
                            //0,未测评
                            btn_index2_keyboard.setText("一键测评");
                            btn_index2_keyboard.setBackgroundResource(R.drawable.btn_home_sel);
                            tv_index2_cd_title.setText("入户精灵");
                            tv_index2_cd_content.setText("");
                            tv_index2_cd_explain.setText("入户权威测评，定制专属方案");
                            btn_index2_keyboard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String userName = StringUtils.encodeBase64(PrefsUtils.getString(getContext(), "userName"));
                                    Intent mIntent = new Intent(getContext(), WebActivity.class);
                                    // Authenticated users get a link with user id and id card;
                                    // others get user id and the Base64-encoded user name.
                                    if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {
                                        mIntent.putExtra("link", "http://www.portal.example:8080/dist/#/onePressTest/onePressStart1?userId=" + PrefsUtils.getString(getContext(), "userID") + "&idCard=" + UserInfoStore.getIdCard(x.app()));
                                    } else {
                                        mIntent.putExtra("link", "http://www.portal.example:8080/dist/#/onePressTest/onePressStart?userId=" + PrefsUtils.getString(getContext(), "userID") + "&username=" + userName);
                                    }
                                    startActivity(mIntent);
                                }
                            });
                        } else {
                            //1，已测评
                            Gson gson = new Gson();
                            DetectionEntity entity = gson.fromJson(result, DetectionEntity.class);
                            // The recommended route is a string code: "0" points, "1" skill, "2"
                            // education. Any other value keeps the previous content and
                            // explanation text while title and button still switch to the result
                            // state.
                            String sequence = entity.getResultMap().getSequence();

                            if (sequence.equals("0")) {
                                tv_index2_cd_content.setText("积分入户");
                                tv_index2_cd_explain.setText("费用低，入户无压力。");
                            } else if (sequence.equals("1")) {
                                tv_index2_cd_content.setText("技能入户");
                                tv_index2_cd_explain.setText("社保、学历门槛低，轻松落户。");
                            } else if (sequence.equals("2")) {
                                tv_index2_cd_content.setText("学历入户");
                                tv_index2_cd_explain.setText("成功率高，无忧入户。");
                            }
                            btn_index2_keyboard.setText("查看结果");
                            tv_index2_cd_title.setText("推荐:");
                            btn_index2_keyboard.setBackgroundResource(R.drawable.btn_home_nor);
                            btn_index2_keyboard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //查看测评结果
                                    Intent mIntent1 = new Intent(getContext(), WebActivity.class);
                                    //webview 加载这个URL
                                    String userId = PrefsUtils.getString(getContext(), "userID");
                                    mIntent1.putExtra("link", "http://www.portal.example:8080/dist/#/enterRecordAccResult?userId=" + userId);
                                    LogUtil.log("--------", "http://www.portal.example:8080/dist/#/enterRecordAccResult?userId=" + userId);
                                    startActivity(mIntent1);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shared handler for the toolbar and header views registered in initMyToolbar and initView;
     * views reach it only if setOnClickListener(this) was called for them.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.tv_location:
                //地址
                startActivity(new Intent(getContext(), LocationActivity.class));
                break;
            case R.id.view_search:
                //搜索
                mIntent = new Intent(getContext(), WebActivity.class);
                mIntent.putExtra("link", "http://www.portal.example:8080/dist/#/search/SearchNone?searchIndex=0");
                startActivity(mIntent);
                break;
            case R.id.view_msg:
                //消息
                if (!UserInfoStore.isLogin(x.app())) {
                    //未登录
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MessageCenterUnreadActivity.class));
                }
                break;
            case R.id.ll_main2_index_customer:
                //客服
                if (!UserInfoStore.isLogin(x.app())) {
                    //未登录
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    goSevicePage();
                }
                break;
            case R.id.tv_news2_ruhu_more:
                //入户*****查看更多
                if (onIndexFragButtonClick != null) {
                    onIndexFragButtonClick.onClick(tv_news2_ruhu_more);
                    EventBus.getDefault().post(new MessageEvent("jump_new2"));
                }
                break;
            case R.id.tv_jifen:
                //积分入户
                showDialog("积分入户简介", "积分有7大块指标：\"文化程度\"、\"技术能力\"、\"急需工种或职业资格\"、\"社会服务\"、\"纳税\"、\"创新创业\"、\"职住区域\"累计。总积分达到85分即可提出入户申请。");
                break;
            case R.id.tv_jineng:
                //技能入户
                showDialog("技能入户简介", "高中以上学历，在广州连续缴纳社保满一年（紧缺工种需连续缴纳社保满两年），所从事工作须与证书工种一致，技能分为一级、二级、三级。");
                break;
            case R.id.tv_xueli:
                //学历入户
                showDialog("学历入户简介", "本科及以上学历，连续缴纳社保满一年，有中级以上职称更加。应届生无需满足\"连续缴纳社保满一年\"的条件。");
                break;
        }
    }

    /**
     * The positive button has a null listener, so tapping it just closes the dialog.
     */
    private void showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    /**
     * 跳转到客服聊天页面
     */
    public void goSevicePage() {
        // Chat needs at least one account: the customer-service account wins when set, and the
        // group admin account is the fallback. If both are empty, or the stored chat user id is
        // empty, nothing happens.
        String customerServiceAccount;
        String groupAdminAccount;

        customerServiceAccount = UserInfoStore.getCustomerServiceAccount(getActivity());
        groupAdminAccount = UserInfoStore.getGroupAdminAccount(getActivity());

        LogUtil.info("---serviceAccount--" + customerServiceAccount + "--groupAdminAccount--" + groupAdminAccount);
        if (!(TextUtils.isEmpty(customerServiceAccount) && TextUtils.isEmpty(groupAdminAccount))) {
            EServiceContact contact = new EServiceContact(!TextUtils.isEmpty(customerServiceAccount) ? customerServiceAccount : groupAdminAccount);
            if (!TextUtils.isEmpty(UserInfoStore.getBcUserId(getActivity()))) {
                // The IM kit instance is looked up by the stored chat user id and the app key, and
                // returns the intent for a chat with the chosen contact.
                Intent mIntent = ((YWIMKit) YWAPI.getIMKitInstance(UserInfoStore.getBcUserId(getActivity()), "YOUR_IM_APP_KEY")).getChattingActivityIntent(contact);
                startActivity(mIntent);
            }
        }
    }

    /**
     * 处理定位刷新和用户状态刷新事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        // Runs on the main thread, so views can be updated directly. Messages other than these two
        // are ignored.
        switch (event.getMessage()) {
            case "refresh_location":
                tv_location.setText("" + PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
                break;
            case "refresh_ui_user_activity":
                // Every branch reloads the evaluation card through getDetection; the branches
                // differ only in the log line.
                if (UserInfoStore.isLogin(x.app())) {
                    if ("true".equals(UserInfoStore.getHasAuth(x.app()))) {
                        LogUtil.log("已实名");
                        getDetection();
                    } else {
                        LogUtil.log("未实名");
                        getDetection();
                    }
                } else {
                    LogUtil.log("未登录");
                    getDetection();
                }
                break;
        }
    }

    /**
     * Set by the host; onClick uses it for the more-news label and skips that action when it is
     * null.
     */
    private OnIndexFragButtonClick onIndexFragButtonClick;

    public OnIndexFragButtonClick getOnIndexFragButtonClick() {
        return onIndexFragButtonClick;
    }

    public void setOnIndexFragButtonClick(OnIndexFragButtonClick onIndexFragButtonClick) {
        this.onIndexFragButtonClick = onIndexFragButtonClick;
    }

    /**
     * Callback the host implements to react to the header's more-news label.
     */
    public interface OnIndexFragButtonClick {
        void onClick(View v);
    }

    /**
     * Posting defers setRefreshing to the view's message queue, so it runs on the main thread
     * after any pending layout of the refresh layout.
     */
    public void openTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Called from getRecommendData when page 1 finishes, whether it succeeded or failed, so a
     * pull-to-refresh spinner stops.
     */
    public void closeTopLoding() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Inside the callbacks below, pageNum is this final parameter, which shadows the field; writes
     * to the field use the qualified Main_Index2Fragment.this.pageNum.
     */
    private void getRecommendData(final int pageNum) {
        RequestParams params = new RequestParams("http://www.portal.example:8080/recommend/individuationRecommend2");
        String userId = PrefsUtils.getString(getActivity(), "userID");
        // Logged-out users are sent with a fixed user id in place of their own.
        if (UserInfoStore.isLogin(x.app())) {
            //已登录
            params.addParameter("userId", userId);
        } else {
            //未登录
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335");
        }
        params.addParameter("multi", 0);
        params.addParameter("page", pageNum);
        params.addParameter("size", pageSize);
        params.addParameter("code", "T11101");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // A failed first page only closes the spinner in onFinished; a failed later page
                // moves the field back, e.g. from 3 to 2, so the next load-more asks for page 3
                // again.
                if (pageNum > 1) {
                    Main_Index2Fragment.this.pageNum--;
                    allAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFinished() {
                if (pageNum == 1) {
                    closeTopLoding();
                }
            }

            @Override
            public void onSuccess(String result) {
                parseResponse(result);
            }

            public void parseResponse(String result) {
                LogUtil.log("首页Data:" + result);

                try {
                    Gson gson = new Gson();
                    FixedRecommEntity fixedRecommEntity = gson.fromJson(result, FixedRecommEntity.class);
                    // Only the first entry of the list is used; a missing or empty list throws and
                    // ends in the catch, which only logs.
                    FixedRecommEntity.ListBean listBean = fixedRecommEntity.getList().get(0);
                    FixedRecommEntity.ListBean.PageBeanBean pageBean = listBean.getPageBean();
                    List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> data = pageBean.getData();

                    // Page 1 replaces the list, later pages append: ten rows from page 1 and four
                    // from page 2 give fourteen rows; an empty page ends load-more without the end
                    // footer.
                    if (data.size() > 0) {
                        if (pageNum == 1) {
                            allList.clear();
                        }
                        allList.addAll(data);
                        allAdapter.setNewData(allList);
                        allAdapter.loadMoreComplete();
                    } else {
                        //暂无更多数据
                        allAdapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("首页错误信息:" + e.toString());
                }

            }
        });

    }

    //首页广告位
    private ImageView img_ad1;
    private ImageView img_ad2;
    private ImageView img_ad3;

    private void getIndexHomeAd() {
        // Fetches the three home ad slots; network failures are ignored and the slots keep their
        // current images and click handlers.
        RequestParams indexParams = new RequestParams("http://www.portal.example:8080/app/community/sceneGuide/indexHomeAd");
        x.http().post(indexParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResponse(result);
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

            public void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 is handled; the nested data object is re-serialised and parsed
                    // into the ad model.
                    if (200 == jsonObject.getInt("code")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        IndexHomeAdInfo indexHomeAdInfo = GsonUtils.getGson().fromJson(data.toString(), IndexHomeAdInfo.class);
                        setIndexHomeAdData(indexHomeAdInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Each non-null slot gets its image, with the default picture while loading and on error, plus
     * a click handler; a null slot is left as it was.
     */
    private void setIndexHomeAdData(IndexHomeAdInfo indexHomeAdInfo) {
        if (indexHomeAdInfo.getAd1() != null) {
            Glide.with(getContext())
                    .load(indexHomeAdInfo.getAd1().getImage())
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(img_ad1);

            AdOnClick(img_ad1, indexHomeAdInfo, 1);
        }

        if (indexHomeAdInfo.getAd2() != null) {
            Glide.with(getContext())
                    .load(indexHomeAdInfo.getAd2().getImage())
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(img_ad2);

            AdOnClick(img_ad2, indexHomeAdInfo, 2);
        }

        if (indexHomeAdInfo.getAd3() != null) {
            Glide.with(getContext())
                    .load(indexHomeAdInfo.getAd3().getImage())
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(img_ad3);

            AdOnClick(img_ad3, indexHomeAdInfo, 3);
        }
    }

    /**
     * adIndex selects which slot of indexHomeAdInfo to read, and must be 1, 2 or 3; any other
     * value leaves type and value empty, so the handler matches no case.
     */
    private void AdOnClick(ImageView imgAd, IndexHomeAdInfo indexHomeAdInfo, int adIndex) {
        String type = "";
        String value = "";
        //设置点击事件
        switch (adIndex) {
            case 1:
                type = indexHomeAdInfo.getAd1().getAdUrl().getUrlType();
                value = indexHomeAdInfo.getAd1().getAdUrl().getValue();
                break;
            case 2:
                type = indexHomeAdInfo.getAd2().getAdUrl().getUrlType();
                value = indexHomeAdInfo.getAd2().getAdUrl().getValue();
                break;
            case 3:
                type = indexHomeAdInfo.getAd3().getAdUrl().getUrlType();
                value = indexHomeAdInfo.getAd3().getAdUrl().getValue();
                break;
        }

        // Copied into new locals so the anonymous listener can capture them; type and value are
        // reassigned in the switch and so cannot be captured directly.
        String finalType = type;
        String finalValue = value;
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by the ad's link type; an unknown type makes the tap do nothing. For
                // url the value is the page link, for informationId and serviceId it is an id, and
                // for tab it is passed on as the tab type.
                switch (finalType) {
                    case "url":
                        //跳转URL
                        LogUtil.log("url  =" + finalValue);
                        Intent intent2 = new Intent(getContext(), WebActivity.class);
                        intent2.putExtra("link", finalValue);
                        startActivity(intent2);
                        break;
                    case "informationId":
                        //跳转文章ID
                        LogUtil.log("文章 =" + finalValue);
                        Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                        intent.putExtra("informationId", finalValue);
                        startActivity(intent);
                        break;
                    case "serviceId":
                        //跳转服务ID
                        LogUtil.log("服务=" + finalValue);
                        Intent intent3 = new Intent(getContext(), ServiceDetails2Activity.class);
                        intent3.putExtra("serviceID", finalValue);
                        // Ad links carry only a service id, so area and class are sent as empty
                        // strings.
                        intent3.putExtra("area", "");
                        intent3.putExtra("goodsOneClass", "");
                        startActivity(intent3);
                        break;
                    case "demandCenter":
                        //需求大厅
                        LogUtil.log("需求大厅=" + finalValue);
                        // The value is logged but not passed to the demand list screen.
                        Intent intent4 = new Intent(getContext(), DemandListActivity.class);
                        startActivity(intent4);
                        break;
                    case "tab":
                        //跳转分集tab
                        Intent intent5 = new Intent(getContext(), EpisodGroupActivity.class);
                        intent5.putExtra("type", finalValue);
                        startActivity(intent5);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initMyToolbar so EventBus stops delivering events to this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
