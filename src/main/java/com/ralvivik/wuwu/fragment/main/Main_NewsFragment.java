/*
 * Shows a news feed screen. A header view holds a banner carousel, pinned items, a horizontal
 * strip of three items and shortcut links, and it sits above a paged list of all news. initData
 * fires four independent POST requests whose callbacks parse the JSON, check the "code" field,
 * rebuild the matching list and push it into its adapter or the banner. Pull-to-refresh reruns
 * initData from page 1, and the list's load-more hook fetches the next page. The shared pageNum
 * counter is incremented before each page request and rolled back when that request fails.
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
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.adapter.NewsBaseAdapter;
import com.ralvivik.wuwu.adapter.NewsHeadBaseAdapter;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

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

@ContentView(R.layout.fragment_main_news)
public class Main_NewsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by xUtils when onCreateView injects the view. It hosts the full paged list, with
     * headView attached as its header.
     */
    @ViewInject(R.id.newsRecyclerView)
    private RecyclerView mRecyclerView;
    private NewsBaseAdapter allAdapter;
    private View headView;
    private RecyclerView newsHeadRecyclerView;
    private RecyclerView topNewsRecyclerView;
    private Banner banner;

    /**
     * Last page requested from the paged endpoint, starting at 1. initData resets it to 1,
     * load-more increments it, and a failed page request can decrement it.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private NewsHeadBaseAdapter headAdapter;
    private List<NewsEntity> headListData;
    private NewsBaseAdapter topDataAdapter;
    private List<NewsEntity> topListData;
    /**
     * Accumulates every loaded page of the paged list. The same instance is passed to allAdapter
     * on each update, and item clicks index into it.
     */
    private List<NewsEntity> newsAllData;
    /**
     * Holds the banner entries from the last successful banner response. Banner clicks read link
     * URLs from it by position.
     */
    private List<NewsBanner> bannerListData;

    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and fills every @ViewInject field, so
        // mRecyclerView and swipeRefreshLayout are non-null from here on.
        return x.view().inject(this,inflater,container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMyToolbar(view);
        initView();
        // Must run after initView, because the request callbacks write into the lists and adapters
        // that initView creates.
        initData();
    }

    /**
     * 自定义toolbar
     * */
    private void initMyToolbar(View view) {
        TextView tv_activity_title = view.findViewById(R.id.tv_activity_title);
        LinearLayout view_search = view.findViewById(R.id.view_search);

        tv_activity_title.setText("资讯");
        view_search.setVisibility(View.VISIBLE);
        view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visitor who is not logged in is sent to sign in. Otherwise the search page
                // opens in WebActivity with the stored userID appended to the URL.
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(getContext(), SignInActivity.class));
                }else{
                    Intent it = new Intent(getContext(), WebActivity.class);
                    it.putExtra("link","http://www.newsportal.example:8080/dist/#/search/SearchNone?userId="+PrefsUtils.getString(getContext(),"userID")+"&searchIndex=1");
                    startActivity(it);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager can deliver visibility before onViewCreated has run, so banner may still be
        // null here. Autoplay runs only while this page is visible.
        if (banner != null){
            if (isVisibleToUser){
                banner.startAutoPlay();
            }else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    protected void loadData() {

    }

    /*
     * 视图初始化
     * */
    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        // A pull gesture reloads everything through initData, which also resets paging to page 1.
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // These lists are created once and then reused: each response clears and refills them
        // instead of replacing them.
        bannerListData = new ArrayList<>();
        topListData = new ArrayList<>();
        headListData = new ArrayList<>();
        newsAllData = new ArrayList<>();

        List images = new ArrayList();
        images.add(R.mipmap.img_banner1);
        images.add(R.mipmap.img_banner2);
        images.add(R.mipmap.img_banner3);

        // Inflated with no parent because it is handed to allAdapter as a header view further
        // down. Its child views are looked up on headView rather than on the fragment's root.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_news_headview, null);
        headView.findViewById(R.id.tv_news_more).setOnClickListener(this);
        topNewsRecyclerView = headView.findViewById(R.id.topNewsRecyclerView);
        topNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        topNewsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        topDataAdapter = new NewsBaseAdapter(getContext(), null);
        topNewsRecyclerView.setAdapter(topDataAdapter);
        topDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                // The id goes out as a String by concatenating it with an empty string, and
                // NewsDetailsActivity reads it under the "informationId" key.
                intent.putExtra("informationId", topListData.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });

        banner = headView.findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Clicks do nothing until a banner response has filled the list.
                if (bannerListData.size() > 0) {
                    Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                    String strUrl = bannerListData.get(position).getLinkUrl();
                    // Only links that carry an id open the details screen. The id is the text
                    // after the first "informationId=", so "detail?informationId=42" passes "42".
                    // Links without that marker are ignored.
                    if (strUrl != null && strUrl.contains("informationId=")) {
                        intent.putExtra("informationId", strUrl.split("informationId=")[1]);
                        startActivity(intent);
                    }
                }
            }
        });
        LinearLayout viwe_ruhu_gl = headView.findViewById(R.id.viwe_ruhu_gl);
        LinearLayout viwe_ruxue_gl = headView.findViewById(R.id.viwe_ruxue_gl);
        viwe_ruhu_gl.setOnClickListener(this);
        viwe_ruxue_gl.setOnClickListener(this);

        newsHeadRecyclerView = headView.findViewById(R.id.newsHeadRecyclerView);
        // Horizontal layout, so the three items returned by getHeadData are shown side by side.
        newsHeadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        newsHeadRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        headAdapter = new NewsHeadBaseAdapter(getContext(), R.layout.item_head_news, null);
        newsHeadRecyclerView.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", headListData.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        allAdapter = new NewsBaseAdapter(getContext(), null);
        mRecyclerView.setAdapter(allAdapter);
        // The header must be attached to allAdapter so that the banner, pinned items and strip
        // scroll together with the paged list.
        allAdapter.addHeaderView(headView);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                intent.putExtra("informationId", newsAllData.get(position).getInformationId() + "");
                startActivity(intent);
            }
        });

        // Passing mRecyclerView lets the adapter detect when the list end is reached. The adapter
        // then calls this listener, whose state is settled by loadMoreComplete, loadMoreEnd or
        // loadMoreFail in getNewsData.
        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //上拉加载更多
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is advanced before the request is sent. getNewsData captures
                        // the page it was given, so its onError can tell whether to roll this
                        // increment back.
                        pageNum++;
                        getNewsData(pageNum);
                    }
                }, 0);
            }
        }, mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        // Handles the three header clicks registered in initView: the more link on the three-item
        // strip and the two strategy shortcuts.
        switch (v.getId()) {
            case R.id.tv_news_more:
                //精选专家解读
                Intent itHead = new Intent(getContext(), NewsMoreActivity.class);
                itHead.putExtra("activityTitle", "精选专家解读");
                // These extras repeat the identifier and twoClass values that getHeadData sends.
                // This way the opened screen lists the same category the header strip previews.
                itHead.putExtra("identifier", "information_strategy");//分类
                itHead.putExtra("twoClass", "精选专家解读");
                itHead.putExtra("threeClass", "");
                startActivity(itHead);
                break;
            case R.id.viwe_ruhu_gl:
                //入户攻略
                Intent itRu = new Intent(getContext(), NewsStrategyActivity.class);
                itRu.putExtra("nsType", "1");//1 入户攻略  2 入学攻略
                startActivity(itRu);
                break;
            case R.id.viwe_ruxue_gl:
                //入学攻略
                Intent itXue = new Intent(getContext(), NewsStrategyActivity.class);
                itXue.putExtra("nsType", "2");
                startActivity(itXue);
                break;
        }
    }

    /*
     * 初始化数据
     * */
    private void initData() {
        // The four requests are asynchronous and independent, so their responses can arrive in any
        // order. Each one updates only its own list.
        getBannerData();
        getTopData();
        getHeadData();
        // Resetting before the fetch makes the paged request replace newsAllData instead of
        // appending to it, since page 1 clears the list.
        pageNum = 1;
        getNewsData(pageNum);
    }

    /*
     * 获取banner数据
     * */
    private void getBannerData() {
        RequestParams params = new RequestParams("http://www.newsportal.example:8080/informationBanner/getInformationBannersByIdentifier");
        params.addParameter("identifier","information_strategy");
        // Errors and cancellations are ignored, so a failed request leaves the previous banner
        // images on screen.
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

            public void handleResponse(String res) {
                LogUtil.log("bannerData:" + res);
                try {
                    JSONObject jobj = new JSONObject(res);
                    int code = jobj.getInt("code");
                    if (code == 200) {
                        // The list is cleared only after a code of 200 is read, so any other code
                        // keeps the old entries. A parse failure partway through can leave the
                        // list only partly rebuilt.
                        bannerListData.clear();

                        JSONArray array = jobj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            bannerListData.add(GsonUtils.getGson().fromJson(array.get(i).toString(), NewsBanner.class));
                        }
                        // The banner gets the parsed NewsBanner objects themselves and renders
                        // them through the BannerImageLoader set in initView. start() must follow
                        // setImages for the new images to be displayed.
                        banner.setImages(bannerListData);
                        banner.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取置顶资讯
     * */
    private void getTopData() {
        RequestParams params = new RequestParams("http://www.newsportal.example:8080/information/getTopInformation");
        // Sends no parameters. Failures are ignored, leaving the previous pinned items in place.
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

            public void handleResponse(String res) {
                try {
                    JSONObject jobj = new JSONObject(res);
                    int code = jobj.getInt("code");
                    if (code == 200) {
                        // Fully replaced on each success, so an empty data array clears the pinned
                        // section.
                        topListData.clear();

                        JSONArray array = jobj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            topListData.add(GsonUtils.getGson().fromJson(array.get(i).toString(), NewsEntity.class));
                        }
                        topDataAdapter.setNewData(topListData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取分页的所有资讯
     * */
    private void getNewsData(final int page) {
        // Called with 1 from initData and with the incremented pageNum from load-more. Each call
        // sends pageSize, which is 10.
        RequestParams params = new RequestParams("http://www.newsportal.example:8080/information/getAllInformation");
        params.addParameter("pageNum",page);
        params.addParameter("pageSize",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back only if no newer request has changed pageNum. For example, if page 3
                // fails while pageNum is still 3, it drops to 2 and the next load-more asks for 3
                // again. If a refresh has meanwhile reset pageNum to 1, the 3 no longer matches
                // and nothing changes.
                if (page == pageNum) {
                    pageNum--;
                }
                allAdapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the pull-to-refresh spinner always
                // stops once the first-page request settles. Later pages never touch the spinner.
                if (page == 1){
                    closeTopLoding();
                }
            }

            public void handleResponse(String res) {
                try {
                    JSONObject jobj = new JSONObject(res);
                    int code = jobj.getInt("code");
                    if (code == 200) {
                        JSONArray array = jobj.getJSONArray("data");
                        if (array.length() > 0) {
                            // Page 1 replaces the accumulated items and later pages append to
                            // them. The same list instance is then handed to the adapter again.
                            if (page == 1){
                                newsAllData.clear();
                            }

                            for (int i = 0; i < array.length(); i++) {
                                newsAllData.add(GsonUtils.getGson().fromJson(array.get(i).toString(), NewsEntity.class));
                            }
                            allAdapter.setNewData(newsAllData);
                            // Re-enables load-more for the next page.
                            allAdapter.loadMoreComplete();
                        } else {
                            // An empty first page empties the list, so stale items do not survive
                            // a refresh. On any page, an empty result marks the end and stops
                            // further load-more calls.
                            if (page == 1) {
                                newsAllData.clear();
                                allAdapter.setNewData(newsAllData);
                            }
                            allAdapter.loadMoreEnd();
                        }
                    } else if (code == 999) {
                        allAdapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取头部分类资讯
     * */
    private void getHeadData() {
        // Requests the first three items of the category that the "more" link opens, with paging
        // values sent as strings.
        RequestParams params = new RequestParams("http://www.newsportal.example:8080/information/getInformationByParams");
        params.addParameter("identifier","information_strategy");
        params.addParameter("twoClass","精选专家解读");
        params.addParameter("pageNum","1");
        params.addParameter("pageSize","3");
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

            public void handleResponse(String res) {
                try {
                    JSONObject jobj = new JSONObject(res);
                    int code = jobj.getInt("code");
                    if (code == 200) {
                        JSONArray array = jobj.getJSONArray("data");
                        // Only a non-empty result replaces the strip, so an empty response keeps
                        // the previously shown items.
                        if (array.length() > 0) {
                            headListData.clear();

                            for (int i = 0; i < array.length(); i++) {
                                headListData.add(GsonUtils.getGson().fromJson(array.get(i).toString(), NewsEntity.class));
                            }
                            headAdapter.setNewData(headListData);
                        }
                    } else if (code == 999) {
                        headAdapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void openTopLoding(){
        // Posting defers the change to the view's message queue, so it takes effect after any
        // pending layout work on the refresh layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }

        });
    }

    public void closeTopLoding(){
        // Called from getNewsData's onFinished for page 1. Posting keeps this update on the view's
        // message queue, in line with openTopLoding.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
