/*
 * Shows one column of news: a header with a rotating banner and up to three top items, followed by
 * a paged list that loads more items as the user scrolls. onCreate reads the column's ids from the
 * launching Intent, builds both lists and the header, and then initData fires three independent
 * requests whose callbacks fill the banner, the top list and the paged list. Pull-to-refresh
 * reruns initData, so pageNum is shared by refresh and load-more and is reset to 1 on every
 * refresh. A loading dialog shown at start is dismissed once, when the first top-items request
 * finishes.
 */
package com.ralvivik.wuwu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.FindEnterColumnAdapter;
import com.ralvivik.wuwu.entity.News2Entity;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.ralvivik.wuwu.entity.NewsZiBanner;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.view.LoadingDialog;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_column)
public class FindEnterColumnActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.columnRecyclerView)
    private RecyclerView columnRecyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Read from the Intent extras in initMyToolbar: lable titles the header, and the ids are the
     * request parameters of the three calls; a missing extra leaves its field null.
     */
    private String lable, seggustId, lableId, avId;
    private SwipeRefreshLayout.OnRefreshListener listener;

    private View headview;
    private RecyclerView topColumnRecyclerView;
    private FindEnterColumnAdapter allAdapter, topDataAdapter;
    private Banner banner;

    private List<NewsBanner> bannerListData;
    private List<News2Entity.DataBean> topListData, newsAllData;
    /**
     * Set true in initMyToolbar and cleared when the first top-items request finishes, so the
     * loading dialog is dismissed once even though refresh repeats that request.
     */
    private boolean isProgress;

    /**
     * Last page requested for the paged list; load-more increments it before each request,
     * initData resets it to 1, and failed load-more pages roll it back.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private LoadingDialog mLoadingDialog;

    private List<String> imgUrls = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        // Applies the @ContentView layout and fills the @ViewInject fields, which initView uses,
        // so this must come first.
        x.view().inject(this);

        // Order matters: the toolbar step reads the ids that initData's requests send, and
        // initView creates the lists and adapters that the request callbacks write into.
        initMyToolbar();
        initView();
        initData();
    }

    //    设置自定义Toolbar
    private void initMyToolbar() {
        // The dialog is shown before any request starts; only getTopData's onFinished dismisses
        // it.
        isProgress = true;
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        String firstClass = getIntent().getStringExtra("firstClass");
        lable = getIntent().getStringExtra("lable");
        avId = getIntent().getStringExtra("avId");
        seggustId = getIntent().getStringExtra("seggustId");
        lableId = getIntent().getStringExtra("lableId");


        TextView tvTitle = (TextView) this.findViewById(R.id.tv_activity_title);
        Button btnBack = (Button) this.findViewById(R.id.btn_back);

        tvTitle.setText(firstClass);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        //设置下拉刷新颜色
        swipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#ff00ddff"), Color.parseColor("#ff99cc00"),
                Color.parseColor("#ffffbb33"), Color.parseColor("#ffff4444"));
        //设置下拉刷新监听事件
        listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads all three sections and restarts paging from page 1.
                initData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(listener);

        // Created before any request so the callbacks and click listeners never meet a null list.
        bannerListData = new ArrayList<>();
        topListData = new ArrayList<>();
        newsAllData = new ArrayList<>();

        //头部内容
        headview = LayoutInflater.from(this).inflate(R.layout.find_column_head, null);
        // The header holds its own RecyclerView for the top items plus the banner; it is added to
        // allAdapter below so it scrolls together with the paged list.
        topColumnRecyclerView = (RecyclerView) headview.findViewById(R.id.topColumnRecyclerView);
        TextView tv_all = (TextView) headview.findViewById(R.id.tv_colunm_head_all);
        TextView tv_colunm_head_title = (TextView) headview.findViewById(R.id.tv_column_head_title);
        tv_colunm_head_title.setText(lable);

        tv_all.setOnClickListener(this);
        topColumnRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topColumnRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; getTopData supplies the items later through setNewData.
        topDataAdapter = new FindEnterColumnAdapter(this, R.layout.item_head_ruhuxue_2, null);
        topColumnRecyclerView.setAdapter(topDataAdapter);
        topDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FindEnterColumnActivity.this, NewsDetailsActivity.class);
                // topListData is replaced by the same list handed to topDataAdapter, so the
                // clicked position indexes the item shown.
                intent.putExtra("informationId", "" + topListData.get(position).getInformationId());
                startActivity(intent);
            }
        });

        banner = (Banner) headview.findViewById(R.id.columnBanner);
        // Images are set and the banner started only after the banner request succeeds.
        banner.setImageLoader(new BannerImageLoader());

        columnRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        columnRecyclerView.setItemAnimator(new DefaultItemAnimator());
        allAdapter = new FindEnterColumnAdapter(this, R.layout.item_head_ruhuxue_2, null);
        columnRecyclerView.setAdapter(allAdapter);
        allAdapter.addHeaderView(headview);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FindEnterColumnActivity.this, NewsDetailsActivity.class);
                // newsAllData is the list passed to allAdapter.setNewData, so the position indexes
                // the loaded items.
                intent.putExtra("informationId", "" + newsAllData.get(position).getInformationId());
                startActivity(intent);
            }
        });
        allAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay moves the page increment and the request out of the
                // adapter's callback to a later pass of the UI message queue.
                columnRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request: after page 1 has loaded, the first
                        // scroll to the bottom requests page 2, and a failure rolls the counter
                        // back.
                        pageNum++;
                        getNewsData(pageNum);
                    }
                }, 0);
            }
        }, columnRecyclerView);
    }

    //初始数据
    private void initData() {
        getBannerData();
        getTopData();
        // Reset before getNewsData so the page-1 response clears newsAllData instead of appending
        // to it.
        pageNum = 1;
        getNewsData(pageNum);
    }

    //    获取置顶新闻资讯
    private void getTopData() {
        String url = "http://news.example:8080/information/getInformationsBySeggustId";

        RequestParams params = new RequestParams(url);
        params.addParameter("seggustId", seggustId);
        // Always the first three items of the segment, independent of pageNum; a refresh repeats
        // the same request.
        params.addParameter("pageNum", 1);
        params.addParameter("pageSize", 3);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseNewsData((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShortImmediately("加载失败，请下拉刷新");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog closes even when the request fails;
                // the flag keeps later refreshes from dismissing it again.
                if (isProgress) {
                    mLoadingDialog.dismiss();
                    isProgress = false;
                }
            }

            //            解析资讯数据
            public void parseNewsData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("code");
                    // Code 200 replaces the top items wholesale, 999 is ignored silently, and any
                    // other code shows the server's message.
                    if (code == 200) {
                        News2Entity entity = new Gson().fromJson(result, News2Entity.class);
                        List<News2Entity.DataBean> listData = entity.getData();
                        topListData = listData;
                        topDataAdapter.setNewData(listData);
                    } else if (code != 999) {
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // A parse failure is only printed; the top list keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    //    获取所有新闻资讯
    private void getNewsData(final int pageN) {
        String url = "http://news.example:8080/information/getNoShowInformationsBySeggustIdAndLabelId";
        RequestParams params = new RequestParams(url);
        params.addParameter("seggustId", seggustId);
        params.addParameter("labelId", lableId);
        params.addParameter("pageNum", pageN);
        params.addParameter("pageSize", pageSize);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseNewsData((String) result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more failures are handled. pageNum is lowered only if it still equals
                // the failed page, since a refresh may already have reset it to 1 and lowering it
                // then would give 0. Example: page 3 fails while pageNum is 3, so pageNum becomes
                // 2 and the next load-more asks for page 3 again.
                if (pageN > 1) {
                    if (pageNum == pageN) {
                        pageNum--;
                    }
                    allAdapter.loadMoreFail();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Only the page-1 request, started by onCreate or a refresh, stops the
                // pull-to-refresh spinner.
                if (pageN == 1) {
                    closeTopLoding();
                }
            }

            //            解析资讯数据
            public void parseNewsData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        News2Entity entity = new Gson().fromJson(result, News2Entity.class);
                        List<News2Entity.DataBean> listData = entity.getData();
                        // A non-empty page is merged: page 1 replaces the list and later pages
                        // append, so two full pages of 10 give 20 items. An empty page ends
                        // load-more, as does code 999 below.
                        if (listData.size() > 0) {
                            if (pageN == 1) {
                                newsAllData.clear();
                            }
                            newsAllData.addAll(listData);
                            // The adapter receives newsAllData itself, so the click listener and
                            // the displayed rows read the same list.
                            allAdapter.setNewData(newsAllData);
                            allAdapter.loadMoreComplete();
                        } else {
                            allAdapter.loadMoreEnd(false);
                        }
                    } else if (code == 999) {
                        allAdapter.loadMoreEnd(false);
                    } else {
                        // Other codes are parsed again only to read the message for a toast;
                        // pageNum and the list are left as they are.
                        News2Entity entity = new Gson().fromJson(result, News2Entity.class);
                        ToastUtils.showShortImmediately(entity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, including a response without a data list, rolls the page
                    // back under the same check as onError and marks load-more as failed.
                    if (pageN > 1 && pageNum == pageN) {
                        pageNum--;
                    }
                    allAdapter.loadMoreFail();
                }

            }
        });
    }

    //    获取Banner数据
    private void getBannerData() {
        String url = "http://news.example:8080/app/informationSeggust/getAdvertisementByAdvertisementId";
        RequestParams params = new RequestParams(url);
        params.addParameter("advertisementId", avId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseBannerData((String) result);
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

            //            解析banner数据
            public void parseBannerData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        bannerListData.clear();
                        // This local named banner shadows the field, so the Banner view is reached
                        // through FindEnterColumnActivity.this.banner.
                        NewsZiBanner banner = new Gson().fromJson(result, NewsZiBanner.class);

                        final List<NewsZiBanner.DataBean> banners = banner.getData();
                        List<String> images = new ArrayList<>();
                        // Images keep the response order, so a banner position maps to the same
                        // index in banners.
                        for (int i = 0; i < banners.size(); i++) {
                            images.add(banners.get(i).getImage());
                        }
                        FindEnterColumnActivity.this.banner.setImages(images);
                        FindEnterColumnActivity.this.banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // Each banner's url field is itself JSON holding urlType and
                                // value; the switch opens a web page, an article, a service or the
                                // demand list, and an unmatched urlType does nothing. A link that
                                // does not parse is caught and printed, so the click is ignored.
                                String link = banners.get(position).getUrl();

                                try {
                                    JSONObject jsonObject = new JSONObject(link);
                                    String urlType = jsonObject.getString("urlType");
                                    String value = jsonObject.getString("value");
                                    switch (urlType) {
                                        case "url":
                                            LogUtil.log("url");
                                            Intent intent = new Intent(FindEnterColumnActivity.this, WebActivity.class);
                                            intent.putExtra("link", value);
                                            startActivity(intent);
                                            break;
                                        case "informationId":
                                            LogUtil.log("文章" + value);
                                            Intent intent2 = new Intent(FindEnterColumnActivity.this, NewsDetailsActivity.class);
                                            intent2.putExtra("informationId", value);
                                            startActivity(intent2);
                                            break;
                                        case "serviceId":
                                            LogUtil.log("服务");
                                            Intent intent1 = new Intent(FindEnterColumnActivity.this, ServiceDetails2Activity.class);
                                            intent1.putExtra("serviceID", value);
                                            intent1.putExtra("area", "");
                                            intent1.putExtra("goodsOneClass", "");
                                            startActivity(intent1);
                                            break;
                                        case "demandCenter":
                                            LogUtil.log("需求大厅");
                                            Intent intent3 = new Intent(FindEnterColumnActivity.this, DemandListActivity.class);
                                            startActivity(intent3);
                                            break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        FindEnterColumnActivity.this.banner.start();
                    } else {
                        // Any code other than 200 shows the server's message, and the banner keeps
                        // the images it had.
                        ToastUtils.showShortImmediately(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full list for the same segment; FindPolicyActivity pages the
            // getInformationsBySeggustId endpoint that fills the three top items here.
            case R.id.tv_colunm_head_all:
                Intent intent = new Intent(this, FindPolicyActivity.class);
                intent.putExtra("seggustId", seggustId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 开启下拉刷新
     */
    public void openTopLoding() {
        // Posting runs setRefreshing through the view's message queue rather than immediately.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 关闭下拉刷新
     */
    public void closeTopLoding() {
        // Posted like openTopLoding, so the spinner stops on the UI thread after pending view
        // work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
