/*
 * Shows a news feed made of one scrolling list: a header view holding a banner carousel, a
 * vertical list of pinned items, a horizontal strip requested as one page of five items from one
 * category, and two guide links, followed by a paged list of all items. initData sends four
 * independent POST requests through xUtils. Each callback parses a JSON body with code, data and
 * message, turns each data element into an entity with Gson, refills the matching list and hands
 * it to its adapter. Only the paged request is tied to pageNum and requestGeneration, so
 * pull-to-refresh restarts at page 1 and drops page replies sent before it. initView must run
 * before initData because the callbacks use the lists and adapters it creates.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.news.NewsMoreActivity;
import com.ralvivik.wuwu.activity.news.NewsStrategyActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.NewsBaseAdapter;
import com.ralvivik.wuwu.adapter.NewsHeadBaseAdapter;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.ToastUtils;
import com.youth.banner.Banner;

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
 * @Description: 资讯
 */
@ContentView(R.layout.fragment_find_news)
public class Finds_NewsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the xUtils injection in onCreateView, so it can be used from onViewCreated on;
     * initView gives it its color and refresh listener.
     */
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;  //下拉控件
    /**
     * Pulling down calls initData, which reloads the banner, pinned and header data and starts the
     * paged list over from page 1.
     */
    private SwipeRefreshLayout.OnRefreshListener listener;//下拉刷新listener
    /**
     * Inflated without a parent in initView and then added as the header row of allAdapter, so the
     * banner and both small lists scroll together with the paged list.
     */
    private View headView;                          //第一层头部View
    private RecyclerView topNewsRecyclerView;       //置顶RecyclerView
    /**
     * Built with no data; getTopData fills it from topListData after each successful reply.
     */
    private NewsBaseAdapter topDataAdapter;        //置顶数据adapter
    private RecyclerView newsHeadRecyclerView;      //头部Top5RecyclerView
    private NewsHeadBaseAdapter headAdapter;  //头部Top5数据adapter
    /**
     * Null until initView runs, which is why setUserVisibleHint checks it first.
     */
    private Banner banner;  //轮播图

    @ViewInject(R.id.newsRecyclerView)
    private RecyclerView mRecyclerView;             //ALLRecyclerView
    private NewsBaseAdapter allAdapter;            //ALL数据adapter

    /**
     * The last page loaded. initData resets it to 1 and each accepted page response stores its
     * number. getNewsData takes its own pageNum parameter, which hides this field inside that
     * method.
     */
    private int pageNum = 1;                        //加载页数
    /**
     * Incremented by initData; paged responses from an earlier generation are ignored.
     */
    private int requestGeneration;
    /**
     * Sent as the size of every paged request; the header strip sends its own size of 5.
     */
    private int pageSize = 10;                      //加载数量,每页加载的数量

    /**
     * All four lists are created in initView. Each click handler indexes the list behind its own
     * adapter with the clicked position, so each list has to hold exactly what its adapter shows.
     */
    private List<NewsBanner> bannerListData;        // banner数据
    private List<NewsEntity> topListData;           //置顶数据
    private List<NewsEntity> headListData;          //头部数据
    private List<NewsEntity> newsAllData;           //ALL数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and fills the @ViewInject fields, so
        // swipeRefreshLayout and mRecyclerView exist once this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to come first: the request callbacks started by initData write into lists
        // and adapters that initView creates.
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated, while banner is still null, so autoplay is
        // only toggled once the view exists.
        if (banner != null) {
            if (isVisibleToUser) {
                // 开始自动轮播
                banner.startAutoPlay();
            } else {
                // 结束自动轮播
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化资源id，设置监听
     */
    private void initView() {
        // getColor resolves the color resource to the int the refresh spinner needs.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        bannerListData = new ArrayList<>();
        topListData = new ArrayList<>();
        headListData = new ArrayList<>();
        newsAllData = new ArrayList<>();

        List<Integer> integerList = new ArrayList<>();
        integerList.add(R.mipmap.img_banner1);
        integerList.add(R.mipmap.img_banner2);
        integerList.add(R.mipmap.img_banner3);


        //添加头布局
        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_news_headview, null);

        ((TextView) headView.findViewById(R.id.tv_news_more)).setOnClickListener(this);

        // The pinned list lives inside the header view and gets its own vertical layout manager.
        topNewsRecyclerView = (RecyclerView) headView.findViewById(R.id.topNewsRecyclerView);
        topNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        topNewsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        topDataAdapter = new NewsBaseAdapter(getContext(), null);
        topNewsRecyclerView.setAdapter(topDataAdapter);
        topDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                // Concatenating onto a string literal turns the numeric id into a String extra.
                intent.putExtra("informationId", "" + topListData.get(position).getInformationId());
                startActivity(intent);
            }
        });

        //设置轮播图图片加载器
        banner = (Banner) headView.findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());

        LinearLayout viewRuhuGl = (LinearLayout) headView.findViewById(R.id.viwe_ruhu_gl);
        LinearLayout viewRuxueGl = (LinearLayout) headView.findViewById(R.id.viwe_ruxue_gl);

        viewRuhuGl.setOnClickListener(this);
        viewRuxueGl.setOnClickListener(this);

        newsHeadRecyclerView = (RecyclerView) headView.findViewById(R.id.newsHeadRecyclerView);
        // Horizontal, so the category items sit in a side-scrolling row inside the header.
        newsHeadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        newsHeadRecyclerView.setItemAnimator(new DefaultItemAnimator());
        headAdapter = new NewsHeadBaseAdapter(getContext(), R.layout.item_head_news, null);
        newsHeadRecyclerView.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", "" + headListData.get(position).getInformationId());
                startActivity(intent);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allAdapter = new NewsBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(allAdapter);
        // The header becomes the first row of the main list, so the screen has a single vertical
        // scroll container; taps inside the header go to the listeners set on its own views.
        allAdapter.addHeaderView(headView);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                // The position reported by allAdapter is used as is to index newsAllData.
                intent.putExtra("informationId", "" + newsAllData.get(position).getInformationId());
                startActivity(intent);
            }
        });

        //设置上拉监听
        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Registered together with mRecyclerView as the list the adapter is bound to; the
            // adapter calls this when it needs another page.
            @Override
            public void onLoadMoreRequested() {
                // With a delay of 0, the request runs on a later message loop pass, not inside the
                // load-more callback itself.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is requested; pageNum advances only when its response
                        // is accepted, so a retry asks for the same page again.
                        getNewsData(pageNum + 1);
                    }
                }, 0);
            }
        }, mRecyclerView);

    }

    /**
     * 点击事件处理
     *
     * @param v 控件id
     */
    @Override
    public void onClick(View v) {
        // Each case matches the id of a header view that registered this fragment as its click
        // listener.
        switch (v.getId()) {
            case R.id.tv_news_more://精选专家解读 更多
                Intent intent = new Intent(getContext(), NewsMoreActivity.class);
                intent.putExtra("activityTitle", "精选专家解读");
                // identifier and twoClass carry the same values getHeadData sends for the header
                // strip.
                intent.putExtra("identifier", "information_strategy");
                intent.putExtra("twoClass", "精选专家解读");
                intent.putExtra("threeClass", "");
                startActivity(intent);
                break;
            case R.id.viwe_ruhu_gl://入户攻略
                Intent intent1 = new Intent(getContext(), NewsStrategyActivity.class);
                // The two guide links open the same activity and differ only in the nsType extra.
                intent1.putExtra("nsType", "1");
                startActivity(intent1);
                break;
            case R.id.viwe_ruxue_gl://入学攻略
                Intent intent2 = new Intent(getContext(), NewsStrategyActivity.class);
                intent2.putExtra("nsType", "2");
                startActivity(intent2);
                break;
        }
    }

    /**
     * The banner, pinned and header requests run alongside the paged one and may finish in any
     * order; only the paged reply is checked against requestGeneration.
     */
    private void initData() {
        getBannerData();//获取轮播图数据
        getTopData();//获取置顶资讯
        getHeadData();//获取头部资讯
        // Both fields are set before getNewsData reads requestGeneration. Example: a load-more for
        // page 3 is sent under generation 1, then a pull sets generation 2 and asks for page 1;
        // when the page 3 reply arrives its captured generation 1 no longer matches, so it cannot
        // append to the list rebuilt from page 1.
        pageNum = 1;
        requestGeneration++;
        getNewsData(pageNum);//获取分页资讯
    }

    //获取轮播图数据
    private void getBannerData() {
        //请求路径
        RequestParams params = new RequestParams("http://www.app-server.example:8080/informationBanner/getInformationBannersByIdentifier");
        //参数
        params.addParameter("identifier", "information_strategy");
        //发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            // Failed banner, pinned and header requests do nothing, so whatever was shown before
            // stays on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String strResult) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    // getInt and getJSONArray throw JSONException when a key is missing or has the
                    // wrong type; the catch below only logs it, so nothing on screen changes.
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            // Cleared before refilling so a refresh replaces the banners instead
                            // of adding to them.
                            bannerListData.clear();
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                // Each array element is turned back into JSON text and parsed by
                                // Gson into the entity type.
                                NewsBanner newsBanner = GsonUtils.getGson().fromJson(dataJsonArray.get(i).toString(), NewsBanner.class);
                                bannerListData.add(newsBanner);
                            }
                            //显示图片
                            banner.setImages(bannerListData);
                            //开始轮播
                            banner.start();
                            break;
                        default:
                            // Any code other than 200 shows the server's message; if message is
                            // absent, getString throws and the catch logs it instead.
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //获取置顶资讯 数据
    private void getTopData() {
        //请求路径
        RequestParams params = new RequestParams("http://www.app-server.example:8080/information/getTopInformation");
        //发送请求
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

            public void handleResponse(String strResult) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            // Same replace-on-200 rule as the banner, so a 200 with an empty array
                            // empties the pinned list.
                            topListData.clear();
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                NewsEntity newsEntity = GsonUtils.getGson().fromJson(dataJsonArray.get(i).toString(), NewsEntity.class);
                                topListData.add(newsEntity);
                            }
                            topDataAdapter.setNewData(topListData);
                            break;
                        default:
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    //获取分页资讯 数据
    private void getNewsData(final int pageNum) {
        // Captured when the request is sent and compared when the reply arrives. Inside this
        // method, pageNum means the parameter, not the field.
        final int generation = requestGeneration;
        //请求路径
        RequestParams params = new RequestParams("http://www.app-server.example:8080/information/getAllInformation");
        //参数
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        //发送请求
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error puts load-more into its failed state and leaves the pageNum
                // field as it was.
                allAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the refresh spinner
                // closes after every outcome of a page 1 request, even a discarded one.
                if (pageNum == 1) {
                    closeTopLoding();
                }
            }

            public void handleResponse(String strResult) {
                // A reply to a request sent before the latest initData is dropped without touching
                // the list or the adapter.
                if (generation != requestGeneration) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                            int dataSize = dataJsonArray.length();
                            // The field advances only here, after a 200. Example: with the field
                            // at 2, load-more asks for 3; on success the field becomes 3 and the
                            // next load-more asks for 4, while an error or non-200 code leaves it
                            // at 2, so the next try asks for 3 again.
                            Finds_NewsFragment.this.pageNum = pageNum;
                            if (pageNum == 1) {
                                // Page 1 replaces the list; later pages append to it.
                                newsAllData.clear();
                            }
                            // A 200 response with an empty page ends load-more.
                            if (dataSize > 0) {
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    NewsEntity newsEntity = GsonUtils.getGson().fromJson(dataJsonArray.get(i).toString(), NewsEntity.class);
                                    newsAllData.add(newsEntity);
                                }
                                allAdapter.setNewData(newsAllData);
                                allAdapter.loadMoreComplete();
                            } else {
                                allAdapter.setNewData(newsAllData);
                                // The list is still pushed so that a refresh whose first page is
                                // empty shows an empty list.
                                allAdapter.loadMoreEnd();
                            }
                            break;
                        case 999:
                            // Code 999 ends load-more without changing the list or pageNum.
                            allAdapter.loadMoreEnd();
                            break;
                        default:
                            // Other codes leave pageNum alone, so a retry asks for the same page.
                            allAdapter.loadMoreFail();
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is handled like a failed page.
                    allAdapter.loadMoreFail();
                    e.printStackTrace();
                }
            }

        });
    }

    //获取头部资讯 数据
    private void getHeadData() {
        //请求路径
        RequestParams params = new RequestParams("http://www.app-server.example:8080/information/getInformationByParams");
        //参数
        params.addParameter("identifier", "information_strategy");
        // The header strip always asks for the first page of five items in this category, sending
        // the numbers as strings.
        params.addParameter("twoClass", "精选专家解读");
        params.addParameter("pageNum", "1");
        params.addParameter("pageSize", "5");
        //发送请求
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

            public void handleResponse(String strResult) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                            int dataSize = dataJsonArray.length();
                            // Unlike the pinned list, an empty result keeps the items already
                            // shown.
                            if (dataSize > 0) {
                                headListData.clear();
                                for (int i = 0; i < dataJsonArray.length(); i++) {
                                    NewsEntity newsEntity = GsonUtils.getGson().fromJson(dataJsonArray.get(i).toString(), NewsEntity.class);
                                    headListData.add(newsEntity);
                                }
                                headAdapter.setNewData(headListData);
                            }
                            break;
                        case 999:
                            headAdapter.loadMoreEnd();
                            break;
                        default:
                            ToastUtils.showShortImmediately(jsonObject.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 打开顶部刷新控件
     */
    public void openTopLoding() {
        // post queues the change on the view's message queue, so it takes effect on the UI thread
        // whichever thread calls this.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭顶部刷新控件
     */
    public void closeTopLoding() {
        // Called from onFinished of every page 1 request, including the one started by a
        // pull-to-refresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
