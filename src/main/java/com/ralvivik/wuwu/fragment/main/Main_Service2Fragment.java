/*
 * Builds a service page as a fragment: a toolbar with a city label and a search entry, then one
 * RecyclerView whose scrolling header holds a banner, category shortcuts, two small lists and two
 * ad images, followed by a paged recommendation list. onViewCreated sets up the toolbar, then
 * initView wires the adapters and listeners, then initData resets to page 1 and starts two
 * independent HTTP requests. One request fills the header, and the other fills a page of
 * recommendations. Pull-to-refresh reruns initData, scrolling to the end fetches the next page,
 * and a failed later page rolls pageNum back. An EventBus subscription, registered in initView and
 * removed in onDestroy, keeps the city label in step with location changes.
 */
package com.ralvivik.wuwu.fragment.main;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.CommentType2Activity;
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.news.EpisodGroupActivity;
import com.ralvivik.wuwu.activity.EpisodicTargetedActivity;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.demand.PutOutDemandActivity;
import com.ralvivik.wuwu.activity.news.RuHuXue2Activity;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.Service2BaseAdapter;
import com.ralvivik.wuwu.adapter.Service2Head2BaseAdapter;
import com.ralvivik.wuwu.adapter.Service2HeadBaseAdapter;
import com.ralvivik.wuwu.entity.FixedRecommEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.Service2Entity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_service)
public class Main_Service2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the last page requested. initData resets it to 1, and load-more increments it before
     * fetching. A failed request for any page above 1 sets it back to that page minus one, so the
     * next scroll retries the same page.
     */
    private int pageNum = 1; // 当前页码
    /**
     * Sent as the "size" parameter with every recommendation request, and never changed.
     */
    private int pageSize = 10; // 页数大小

    @ViewInject(R.id.serviceRecyclerView)
    private RecyclerView serviceRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;

    /**
     * Inflated once in initView and added as the adapter's header, so the banner, ads and head
     * lists scroll together with the recommendation items.
     */
    private View headview;
    private View footerview;
    private TextView tv_location;


    private Service2BaseAdapter adapter;
    private Service2HeadBaseAdapter headAdapter;
    private Service2Head2BaseAdapter head2Adapter;

    private Banner banner;
    private ImageView iv_service_adv;
    private ImageView iv_main_service_head_top_ad;

    /**
     * Accumulates recommendation items across pages. The same list instance is passed to
     * adapter.setNewData, and item clicks index into it by position, so it must stay in step with
     * what the adapter shows.
     */
    private List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> serviceListData;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Lets xUtils inflate the layout named in @ContentView and inject the annotated view
        // fields before returning the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The order matters: initView creates the adapters, banner and serviceListData, and the
        // response callbacks started by initData write into all of them.
        initMyToolbar(v);
        initView();
        initData();
    }

    private void initMyToolbar(View v) {
        tv_location = (TextView) v.findViewById(R.id.tv_location);
        TextView tv_activity_title = (TextView) v.findViewById(R.id.tv_activity_title);
        LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.view_search);
        // An empty stored city shows one fixed name. Otherwise the stored value is shown, and a
        // different default is used when the key is absent.
        if ("".equals(PrefsUtils.getString(x.app(), "user_city"))) {
            tv_location.setText("广州市");
        } else {
            tv_location.setText("" + PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
        }
        tv_activity_title.setText("服务");
        searchLayout.setVisibility(View.VISIBLE);
        // The search bar opens the in-app web page, passing the target address in the "link"
        // extra.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("link", "http://www.service-host.example:8080/dist/#/search/SearchNone?searchIndex=3");
                startActivity(intent);
            }
        });
        // Tapping the city label opens location selection. The label is refreshed later through
        // the "refresh_location" event handled in eventBus.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LocationActivity.class));
            }
        });
    }

    /**
     * Starts banner auto-play when the fragment becomes visible and stops it when it is hidden.
     * The null check covers calls made before initView has created the banner.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (banner != null) {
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
        // The guard prevents a second registration if the view is recreated while the fragment
        // instance lives on. Unregistering only happens in onDestroy, and EventBus rejects a
        // subscriber that registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        serviceListData = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A pull-to-refresh reloads both the header content and page 1 of the recommendations
        // through initData.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // 添加顶部视图
        headview = LayoutInflater.from(getContext()).inflate(R.layout.main_service_headview2, null);
        // 发布按钮
        final Button btn_putout = (Button) headview.findViewById(R.id.btn_putout);
        btn_putout.setOnClickListener(this);
        // 头部广告
        banner = (Banner) headview.findViewById(R.id.serviceBanner);
        iv_service_adv = (ImageView) headview.findViewById(R.id.iv_service_adv);
        // 分类
        LinearLayout view_ruhu_ruxue = (LinearLayout) headview.findViewById(R.id.view_ruhu_ruxue);
        LinearLayout view_government = (LinearLayout) headview.findViewById(R.id.view_government);
        LinearLayout view_education_train = (LinearLayout) headview.findViewById(R.id.view_education_train);
        iv_main_service_head_top_ad = (ImageView) headview.findViewById(R.id.iv_main_service_head_top_ad);
        LinearLayout view_laowu = (LinearLayout) headview.findViewById(R.id.view_laowu);
        // Two secondary lists inside the header. The first scrolls horizontally and the second
        // vertically, and both start empty until getHeadData delivers data.
        RecyclerView serviceHeadRecyclerView = (RecyclerView) headview.findViewById(R.id.serviceHeadRecyclerView);
        RecyclerView serviceHeadRecyclerView2 = (RecyclerView) headview.findViewById(R.id.serviceHeadRecyclerView2);

        // 事件
        view_ruhu_ruxue.setOnClickListener(this);
        view_government.setOnClickListener(this);
        view_education_train.setOnClickListener(this);
        view_laowu.setOnClickListener(this);
        // 实例化布局管理器，并设置列表视图方向
        serviceHeadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 设置动画
        serviceHeadRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 实例化布局管理器，并设置列表视图方向
        serviceHeadRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 设置动画
        serviceHeadRecyclerView2.setItemAnimator(new DefaultItemAnimator());
        // 实例化适配器并指定视图项的样式
        headAdapter = new Service2HeadBaseAdapter(getContext(), R.layout.item_head_service2, null);
        head2Adapter = new Service2Head2BaseAdapter(getContext(), R.layout.item_head_service2_add, null);
        // 将适配器应用于列表视图
        serviceHeadRecyclerView.setAdapter(headAdapter);
        serviceHeadRecyclerView2.setAdapter(head2Adapter);

        // 设置列表项单击事件监听器
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), EpisodicTargetedActivity.class);
                if (position == 0) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 2);
                }
                startActivity(intent);
            }
        });
        // 实例化布局管理器，并设置列表视图方向
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置动画
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 实例化适配器并指定视图项的样式
        adapter = new Service2BaseAdapter(getContext(), R.layout.item_ruhuxue_2, null);
        // 将适配器应用于列表视图
        serviceRecyclerView.setAdapter(adapter);
        //添加顶部视图
        adapter.addHeaderView(headview);
        // 设置列表项单击事件监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), ServiceDetails2Activity.class);
                intent.putExtra("serviceID", serviceListData.get(position).getId());
                intent.putExtra("area", serviceListData.get(position).getArea());
                intent.putExtra("goodsOneClass", serviceListData.get(position).getGoodsOneClass());
                startActivity(intent);
            }
        });
        //滚动到底自动加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A zero delay still queues the fetch on the view's message queue, so it runs
                // after the load-more callback has returned instead of inside it.
                serviceRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum++;
                        getRecommendData(pageNum);
                    }
                }, 0);
            }
        }, serviceRecyclerView);
    }

    /**
     * Shared handler for the publish button and the four category views in the header. Views with
     * other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_putout: // 发布需求
                // Publishing needs a login. Users who are not logged in are sent to sign-in
                // instead of the publish form.
                if (!UserInfoStore.isLogin(x.app())) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getContext(), PutOutDemandActivity.class));
                }
                break;
            case R.id.view_ruhu_ruxue: // 入户入学
                startActivity(new Intent(getContext(), RuHuXue2Activity.class));
                break;
            case R.id.view_government: // 政务
                intent = new Intent(getContext(), CommentType2Activity.class);
                // The government and education entries open the same screen, told apart only by
                // the "type" extra.
                intent.putExtra("type", CommentType2Activity.TYPE_GOVERNMENT);
                startActivity(intent);
                break;
            case R.id.view_education_train: // 教育培训
                intent = new Intent(getContext(), CommentType2Activity.class);
                intent.putExtra("type", CommentType2Activity.TYPE_EDUCATION);
                startActivity(intent);
                break;
            case R.id.view_laowu: // 劳务
                intent = new Intent(getContext(), CommentType2Activity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resetting pageNum here makes a refresh restart paging from the first page. When page 1
     * returns items, parseRecommendData clears the accumulated list before adding them.
     */
    private void initData() {
        pageNum = 1;
        getRecommendData(pageNum);
        getHeadData();
    }


    // 获取服务页头部数据
    private void getHeadData() {
        // Fetches the header content with a GET. The callbacks below leave onError, onCancelled
        // and onFinished empty, so a failed request leaves the header as it was.
        RequestParams params = new RequestParams("http://www.service-host.example:8080/app/community/sceneGuide/goodsIndexPage");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseGoodsIndex(result);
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

            // Parses the JSON only when "code" is 200; any other code shows the server's "message"
            // as a toast. The sections are applied in order: floor ad, head list and top ad,
            // second list, then banner. An exception stops the remaining sections, while those
            // already applied stay.
            public void parseGoodsIndex(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 200) {
                        Gson gson = new Gson();
                        Service2Entity entity = gson.fromJson(json, Service2Entity.class);

                        // 楼层广告
                        final List<Service2Entity.DataBean.FloorAdsBean> floorAds = entity.getData().getFloorAds();
                        // Only the first floor ad is used. An empty list leaves the image and any
                        // earlier click listener unchanged.
                        if (floorAds.size() > 0) {
                            Glide.with(getActivity())
                                    .load(floorAds.get(0).getImage())
                                    .placeholder(R.mipmap.img_default)
                                    .error(R.mipmap.img_default)
                                    .into(iv_service_adv);

                            iv_service_adv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = null;
                                    // Opens a screen chosen by urlType: a web page, a news detail,
                                    // a service detail, the demand list or a group tab. Any other
                                    // urlType does nothing. The same five-way choice is repeated
                                    // for the top ad, the second list and the banner.
                                    String urlType = floorAds.get(0).getAdUrl().getUrlType();
                                    if ("url".equals(urlType)) {
                                        intent = new Intent(getContext(), WebActivity.class);
                                        intent.putExtra("link", floorAds.get(0).getAdUrl().getValue());
                                        startActivity(intent);
                                    } else if ("informationId".equals(urlType)) {
                                        intent = new Intent(getContext(), NewsDetailsActivity.class);
                                        intent.putExtra("informationId", floorAds.get(0).getAdUrl().getValue());
                                        startActivity(intent);
                                    } else if ("serviceId".equals(urlType)) {
                                        intent = new Intent(getContext(), ServiceDetails2Activity.class);
                                        intent.putExtra("serviceID", floorAds.get(0).getAdUrl().getValue());
                                        // An ad link carries only the service id, so area and
                                        // goodsOneClass are sent as empty strings.
                                        intent.putExtra("area", "");
                                        intent.putExtra("goodsOneClass", "");
                                        startActivity(intent);
                                    } else if ("demandCenter".equals(urlType)) {
                                        intent = new Intent(getContext(), DemandListActivity.class);
                                        startActivity(intent);
                                    } else if ("tab".equals(urlType)) {
                                        intent = new Intent(getContext(), EpisodGroupActivity.class);
                                        intent.putExtra("type", floorAds.get(0).getAdUrl().getValue());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }

                        final List<Service2Entity.DataBean.ListBean> list = entity.getData().getList();
                        List<Service2Entity.DataBean.ListBean> headList = new ArrayList<>();
                        // Splits the list between the head list and the top ad. With five items,
                        // items 0 and 1 go to headAdapter, item 2 becomes the top ad, and items 3
                        // and 4 are not shown. With two items, both go to headAdapter and the top
                        // ad is left as it was.
                        if (list.size() < 3) {
                            headList.addAll(list);
                        } else {
                            headList.add(list.get(0));
                            headList.add(list.get(1));
                            // 广告图片
                            Glide.with(getContext())
                                    .load(list.get(2).getImage())
                                    .placeholder(R.mipmap.img_default)
                                    .error(R.mipmap.img_default)
                                    .into(iv_main_service_head_top_ad);

                            iv_main_service_head_top_ad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = null;
                                    String urlType = list.get(2).getAdUrl().getUrlType();
                                    if ("url".equals(urlType)) {
                                        intent = new Intent(getContext(), WebActivity.class);
                                        intent.putExtra("link", list.get(2).getAdUrl().getValue());
                                        startActivity(intent);
                                    } else if ("informationId".equals(urlType)) {
                                        intent = new Intent(getContext(), NewsDetailsActivity.class);
                                        intent.putExtra("informationId", list.get(2).getAdUrl().getValue());
                                        startActivity(intent);
                                    } else if ("serviceId".equals(urlType)) {
                                        intent = new Intent(getContext(), ServiceDetails2Activity.class);
                                        intent.putExtra("serviceID", list.get(2).getAdUrl().getValue());
                                        intent.putExtra("area", "");
                                        intent.putExtra("goodsOneClass", "");
                                        startActivity(intent);
                                    } else if ("demandCenter".equals(urlType)) {
                                        intent = new Intent(getContext(), DemandListActivity.class);
                                        startActivity(intent);
                                    } else if ("tab".equals(urlType)) {
                                        intent = new Intent(getContext(), EpisodGroupActivity.class);
                                        intent.putExtra("type", list.get(2).getAdUrl().getValue());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        // Replaces the head list each time, so a refresh never duplicates its
                        // items.
                        headAdapter.setNewData(headList);

                        // Kept final so the click listener below can index into it by the adapter
                        // position of the tapped row.
                        final List<Service2Entity.DataBean.List2Bean> list2 = entity.getData().getList2();
                        head2Adapter.setNewData(list2);
                        head2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Each row has two clickable children, told apart by view id: the
                                // ad image follows the row's own link, and the "more" label opens
                                // that row's group.
                                switch (view.getId()) {
                                    case R.id.iv_item_head_service2_add:
                                        String urlType = list2.get(position).getGroupAds().getAdUrl().getUrlType();
                                        Intent intent = null;
                                        if ("url".equals(urlType)) {
                                            intent = new Intent(getContext(), WebActivity.class);
                                            intent.putExtra("link", list2.get(position).getGroupAds().getAdUrl().getValue());
                                            startActivity(intent);
                                        } else if ("informationId".equals(urlType)) {
                                            intent = new Intent(getContext(), NewsDetailsActivity.class);
                                            intent.putExtra("informationId", list2.get(position).getGroupAds().getAdUrl().getValue());
                                            startActivity(intent);
                                        } else if ("serviceId".equals(urlType)) {
                                            intent = new Intent(getContext(), ServiceDetails2Activity.class);
                                            intent.putExtra("serviceID", list2.get(position).getGroupAds().getAdUrl().getValue());
                                            intent.putExtra("area", "");
                                            intent.putExtra("goodsOneClass", "");
                                            startActivity(intent);
                                        } else if ("demandCenter".equals(urlType)) {
                                            intent = new Intent(getContext(), DemandListActivity.class);
                                            startActivity(intent);
                                        } else if ("tab".equals(urlType)) {
                                            intent = new Intent(getContext(), EpisodGroupActivity.class);
                                            intent.putExtra("type", list2.get(position).getGroupAds().getAdUrl().getValue());
                                            startActivity(intent);
                                        }
                                        break;
                                    case R.id.tv_item_head_service2_add_more:
                                        intent = new Intent(getContext(), EpisodGroupActivity.class);
                                        // The group type comes from the row's position, not from
                                        // the server. For example, position 0 sends "1" and
                                        // position 2 sends "3".
                                        intent.putExtra("type", (position + 1) + "");
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });

                        // 轮播图
                        final List<Service2Entity.DataBean.TopListBean> topList = entity.getData().getTopList();
                        // Collects the image of each topList entry in the same order, so a banner
                        // click position maps straight to a topList index.
                        List<Object> topLists = new ArrayList<>();
                        for (int i = 0; i < entity.getData().getTopList().size(); i++) {
                            topLists.add(entity.getData().getTopList().get(i).getImage());
                        }
                        // 轮播图
                        banner.setImageLoader(new BannerImageLoader());
                        banner.setImages(topLists);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Looks up the tapped entry in topList by banner position and uses
                                // the same urlType dispatch as the ad images.
                                String urlType = topList.get(position).getAdUrl().getUrlType();
                                if (urlType.equals("url")) {
                                    Intent intent = new Intent(getContext(), WebActivity.class);
                                    intent.putExtra("link", topList.get(position).getAdUrl().getValue());
                                    startActivity(intent);
                                } else if ("informationId".equals(urlType)) {
                                    Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                                    intent.putExtra("informationId", topList.get(position).getAdUrl().getValue());
                                    startActivity(intent);
                                } else if ("serviceId".equals(urlType)) {
                                    Intent intent = new Intent(getContext(), ServiceDetails2Activity.class);
                                    intent.putExtra("serviceID", topList.get(position).getAdUrl().getValue());
                                    intent.putExtra("area", "");
                                    intent.putExtra("goodsOneClass", "");
                                    startActivity(intent);
                                } else if ("demandCenter".equals(urlType)) {
                                    Intent intent = new Intent(getContext(), DemandListActivity.class);
                                    startActivity(intent);
                                } else if ("tab".equals(urlType)) {
                                    Intent intent = new Intent(getContext(), EpisodGroupActivity.class);
                                    intent.putExtra("type", topList.get(position).getAdUrl().getValue());
                                    startActivity(intent);
                                }
                            }
                        });
                        banner.start();
                    } else {
                        // Reached when the response code is not 200. The header keeps its previous
                        // content.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Any parse or access error is caught here and logged, so a malformed response
                    // cannot crash the fragment.
                    e.printStackTrace();
                    LogUtil.log("错误：" + e.toString());
                }
            }
        });
    }


    // 获取服务推荐列表
    private void getRecommendData(final int page) {
        // 分页获取数据
        RequestParams params = new RequestParams("http://www.service-host.example:8080/recommend/individuationRecommend2");
        // The stored user id is sent only when logged in. Otherwise a fixed id from the code is
        // sent, so the request always carries a userId.
        String userId = PrefsUtils.getString(getActivity(), "userID");
        if (UserInfoStore.isLogin(x.app())) {
            params.addParameter("userId", userId); // 用户ID
        } else {
            params.addParameter("userId", "7364F81A3D1B42AB85F6ABAC8177F335"); // 用户ID
        }
        // These fixed parameters go with every page. Only page varies between calls, and size
        // always comes from pageSize.
        params.addParameter("multi", 0);
        params.addParameter("page", page); // 页码
        params.addParameter("size", pageSize); // 大小
        params.addParameter("code", "T31801");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseRecommendData(result);
            }

            // A failed page above 1 rolls pageNum back and marks load-more as failed. For example,
            // if page 3 fails, pageNum returns to 2, so the next trigger asks for page 3 again. A
            // failed page 1 leaves paging state alone.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.log("onError:" + ex.getMessage());
                if (page > 1) {
                    pageNum = page - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // onFinished runs after either success or error, so the refresh indicator started by a
            // pull (page 1) always closes. Later pages use the load-more footer instead.
            @Override
            public void onFinished() {
                // 如果是第一页数据
                if (page == 1) {
                    closeTopLoding();
                }
            }

            // Takes the page data from the first element of the response's list. If the response
            // has no such element, the resulting exception goes through the same rollback as a
            // network error.
            public void parseRecommendData(String result) {
                LogUtil.log("服务推荐：" + result);
                try {
                    Gson gson = new Gson();
                    FixedRecommEntity fixedRecommEntity = gson.fromJson(result, FixedRecommEntity.class);
                    List<FixedRecommEntity.ListBean.PageBeanBean.DataBean> serviceData = fixedRecommEntity.getList().get(0).getPageBean().getData();
                    // A non-empty page is appended, after clearing first when it is page 1. An
                    // empty page tells the adapter no more pages exist, and both pageNum and
                    // serviceListData stay as they are.
                    if (serviceData.size() > 0) {
                        if (page == 1) {
                            serviceListData.clear(); // 首页先清空
                        }
                        serviceListData.addAll(serviceData); // 追加数据
                        // 设置适配器数据
                        adapter.setNewData(serviceListData);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    LogUtil.log("错误信息:" + e.toString());
                    if (page > 1) {
                        pageNum = page - 1;
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }


    /**
     * 打开顶部的刷新
     */
    public void openTopLoding() {
        // Posted to the layout's queue so the change runs on the UI thread after any pending
        // layout work. closeTopLoding does the same.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭顶部刷新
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
     * Runs on the main thread, because it touches the city label. Only "refresh_location" is
     * handled; any other message is ignored. Unlike initMyToolbar, no special case applies to an
     * empty stored city here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent event) {
        switch (event.getMessage()) {
            case "refresh_location":
                tv_location.setText("" + PrefsUtils.getStringOrDefault(x.app(), "user_city", "天河区"));
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
