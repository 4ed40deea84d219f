/*
 * Shows a news column: a header holding an ad banner and the three newest items for the
 * seggustId/labelId pair from the launching Intent, then a paged list of further items below it.
 * onCreate reads the extras, builds both adapters, and loadData then fires three independent
 * requests: banner, top three, and list page 1. Pull-to-refresh repeats loadData, and the list
 * adapter's load-more hook advances pageNum and calls loadPage. pageNum is shared by load-more,
 * refresh and the failure callbacks, which roll it back so a failed page is asked for again. The
 * loading dialog opened in initTitle is closed by the first top-three request that finishes.
 */
package com.ralvivik.wuwu.activity.news;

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
import com.ralvivik.wuwu.adapter.NewsListAdapter;
import com.ralvivik.wuwu.entity.News2Entity;
import com.ralvivik.wuwu.entity.NewsBanner;
import com.ralvivik.wuwu.entity.NewsZiBanner;
import com.ralvivik.wuwu.util.BannerImageLoader;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.GoodsNavigator;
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
public class FindEnterColumnActivity extends BaseActivity implements View.OnClickListener{

  @ViewInject(R.id.swipeRefreshLayout)
  private SwipeRefreshLayout refreshLayout;

  @ViewInject(R.id.columnRecyclerView)
  private RecyclerView columnRecyclerView;

  private SwipeRefreshLayout.OnRefreshListener refreshListener;

  private RecyclerView topColumnRecyclerView;
  /**
   * headAdapter fills the header's small list; listAdapter drives the main list and carries
   * headView as its header.
   */
  private NewsListAdapter headAdapter,listAdapter;

  private List<NewsBanner> bannerList;
  private List<News2Entity.DataBean> headList,listData;
  private View headView;
  private Banner banner;

  /**
   * Page currently shown at the bottom of the list; load-more raises it, loadData resets it to 1,
   * and failure handlers lower it again.
   */
  private int pageNum = 1;
  private int pageSize = 10;

  private List<String> tags = new ArrayList<>();

  private String seggustId,labelId,label,advertisementId;
  private LoadingDialog loadingDialog;
  private boolean loadingShown;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarColor(this, "#ffffff");
    x.view().inject(this);
    // initTitle must run before initRecyclerViews, because the header title reads label, which
    // initTitle takes from the Intent.
    initTitle();
    initRecyclerViews();
    loadData();
  }

  // 加载标题栏
  private void initTitle() {
    // The flag lets onFinished of the top-three request dismiss the dialog once only; later
    // refreshes find it false and leave the dialog alone.
    loadingShown = true;
    loadingDialog = new LoadingDialog(this);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.show();
    String title = getIntent().getStringExtra("firstClass");
    // The extra keys are read exactly as spelled here, so callers must put them under the same
    // names.
    label =  getIntent().getStringExtra("lable");
    advertisementId = getIntent().getStringExtra("avId");
    seggustId =  getIntent().getStringExtra("seggustId");
    labelId =  getIntent().getStringExtra("lableId");

    TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
    Button btnBack = (Button) findViewById(R.id.btn_back);
    tvTitle.setText(title);

    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void initRecyclerViews() {
    // 设置顶部进度圈的颜色
    refreshLayout.setColorSchemeColors(Color.parseColor("#ff00ddff"), Color.parseColor("#ff99cc00"),
      Color.parseColor("#ffffbb33"), Color.parseColor("#ffff4444"));
    // A refresh reruns all three requests; the spinner is stopped only by the page-1 list
    // request's onFinished.
    refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData();
      }
    };
    refreshLayout.setOnRefreshListener(refreshListener);
    bannerList = new ArrayList<>();
    headList = new ArrayList<>();
    listData = new ArrayList<>();

  // head布局
  headView = LayoutInflater.from(this).inflate(R.layout.find_column_head, null);
    // The header is inflated without a parent because listAdapter attaches it as a header view
    // further down.
    topColumnRecyclerView = (RecyclerView) headView.findViewById(R.id.topColumnRecyclerView);
    TextView more = (TextView) headView.findViewById(R.id.tv_colunm_head_all);
    TextView textView = (TextView) headView.findViewById(R.id.tv_column_head_title);
    textView.setText(label);
    more.setOnClickListener(this);
    topColumnRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    topColumnRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // Both adapters start with no data; setNewData fills them when responses arrive.
    headAdapter = new NewsListAdapter(this, R.layout.item_head_ruhuxue_2, null);
    topColumnRecyclerView.setAdapter(headAdapter);
    headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(FindEnterColumnActivity.this, NewsDetailsActivity.class);
        // headList is replaced by each top-three response at the same time as the adapter's data,
        // so a click position indexes the item shown.
        intent.putExtra("informationId",""+ headList.get(position).getInformationId());
        startActivity(intent);
      }
    });

    // Banner
    banner = (Banner) headView.findViewById(R.id.columnBanner);
    banner.setImageLoader(new BannerImageLoader());

    // 列表
    columnRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
    columnRecyclerView.setItemAnimator(new DefaultItemAnimator());
    listAdapter = new NewsListAdapter(this, R.layout.item_head_ruhuxue_2, null);
    columnRecyclerView.setAdapter(listAdapter);
    // As a header of listAdapter, the banner and top three scroll together with the main list.
    listAdapter.addHeaderView(headView);

    // Item 点击事件
    listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(FindEnterColumnActivity.this, NewsDetailsActivity.class);
        // listData is the same list given to listAdapter.setNewData, so positions line up with the
        // rows on screen.
        intent.putExtra("informationId",""+ listData.get(position).getInformationId());
        startActivity(intent);
      }
    });
    // 加载下一页
    listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // Posting with zero delay moves the page increment and request to a later turn of the main
        // message loop rather than doing them inside the adapter's callback.
        columnRecyclerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            // 页码+1
            pageNum ++;
            // 加载下一页
            loadPage(pageNum);
          }
        },0);
      }
    }, columnRecyclerView);
}

  private void loadData() {
    // Banner广告
    loadBanner();
    //上三条标题列表
    loadTopColumn();

    //加载第一页
    pageNum = 1;
    // Resetting to 1 also means a later page still in flight will not roll pageNum back if it
    // fails, because its page no longer equals pageNum.
    loadPage(pageNum);
  }

  /**
   * 加载上三条列表
   */
  private void loadTopColumn() {
    // POST for page 1 with size 3, so the header holds at most three items whatever the server
    // has.
    RequestParams params = new RequestParams("https://www.server.example/information/getInformationsBySeggustIdAndLabelId");
    params.addParameter("seggustId",seggustId);
    params.addParameter("labelId",labelId);
    params.addParameter("pageNum",1 );
    params.addParameter("pageSize",3);
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String o) {
        handleResponse(o);
      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        ToastUtils.showShortImmediately(FindEnterColumnActivity.this, "加载失败，请下拉刷新");
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {
        // onFinished runs after success, error or cancel, so the dialog closes even when this
        // request fails.
        if (loadingShown) {
          loadingDialog.dismiss();
          loadingShown = false;
        }
      }

      public void handleResponse(String responseData) {
        try {
          JSONObject jsonObject = new JSONObject(responseData);
          // A reply without an integer code throws JSONException, which is caught below, so
          // nothing changes on screen and no toast appears.
          int code = jsonObject.getInt("code");
          //请求数据成功
          if (code == 200) {
            Gson gson = new Gson();
            News2Entity policyEntity = gson.fromJson(responseData, News2Entity.class);
            List<News2Entity.DataBean> list = policyEntity.getData();
            headList = list;
            // 适配器刷新数据
            headAdapter.setNewData(list);
          } else {
            // Code 999 leaves the header as it was with no message; any other non-200 code shows
            // the server's message.
            if (code != 999){
              ToastUtils.showShortImmediately(FindEnterColumnActivity.this, jsonObject.getString("message"));
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * 加载 Banner 广告
   */
  private void loadBanner() {
    // GET keyed only by the advertisementId extra; an error or cancel leaves the banner unchanged.
    RequestParams params = new RequestParams("https://www.server.example/app/informationSeggust/getAdvertisementByAdvertisementId");
    params.addParameter("advertisementId",advertisementId);
    x.http().get(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String o) {
        handleResponse(o);
      }

      @Override
      public void onError(Throwable throwable, boolean b) {

      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {

      }

      public void handleResponse(String responseData) {
        try {
          JSONObject jsonObject = new JSONObject(responseData);
          int code = jsonObject.getInt("code");
          //请求数据成功
          if (code == 200) {
            bannerList.clear();
            Gson gson = new Gson();
            NewsZiBanner picEntity = gson.fromJson(responseData, NewsZiBanner.class);
            final List<NewsZiBanner.DataBean> banners = picEntity.getData();
            List<String> imgList = new ArrayList<>();
            // Images are added in server order, so a banner click position is also the index into
            // banners.
            for (int i = 0; i < banners.size(); i++) {
              imgList.add(banners.get(i).getImage());
            }
            banner.setImages(imgList);
            banner.setOnBannerListener(new OnBannerListener() {
              @Override
              public void OnBannerClick(int position) {
                String url = banners.get(position).getUrl();
                try {
                  // Each banner's url field is parsed as a JSON object with urlType and value; if
                  // it cannot be parsed, the click is logged and does nothing.
                  JSONObject jsonObject = new JSONObject(url);
                  String urlType = jsonObject.getString("urlType");
                  String value = jsonObject.getString("value");
                  GoodsNavigator.openByUrlType(FindEnterColumnActivity.this, urlType, value);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
            // start is called after the images and click listener are set, so the banner runs with
            // the new data.
            banner.start();
          } else {
            ToastUtils.showShortImmediately(FindEnterColumnActivity.this, jsonObject.getString("message"));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }


  /**
   * 加载列表
   * @param page 列表页码
   */
  private void loadPage(final int page) {
    // GET for the main list, asking for page rows of pageSize each; with pageSize 10, page 3 asks
    // for rows 21 to 30 if the server counts pages from 1.
    RequestParams params = new RequestParams("https://www.server.example/information/getNoShowInformationsBySeggustIdAndLabelId");
    params.addParameter("seggustId",seggustId);
    params.addParameter("labelId",labelId);
    params.addParameter("pageNum", page);
    params.addParameter("pageSize", pageSize);
    x.http().get(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String o) {
        handleResponse(o);
      }

      public void handleResponse(String responseData) {
        try {
          JSONObject jsonObject = new JSONObject(responseData);
          int code = jsonObject.getInt("code");
          //请求数据成功
          if (code == 200) {
            Gson gson = new Gson();
            News2Entity entity = gson.fromJson(responseData, News2Entity.class);
            List<News2Entity.DataBean> list = entity.getData(); // 列表数据
            // An empty page keeps the rows, even for page 1, and ends load-more. A refresh that
            // returns no rows keeps the old ones on screen.
            if (list.size() > 0) {
              // 如果是第一页，把之前的数据清空
              if (page == 1) listData.clear();
              // 添加到全局列表中
              listData.addAll(list);
              // 适配器刷新数据
              listAdapter.setNewData(listData);
              // Marks this load-more finished so the adapter can fire the next one at the end of
              // the list.
              listAdapter.loadMoreComplete();
            } else {
              listAdapter.loadMoreEnd(false);
            }

          } else {
            // 999 is treated as no more data, ending load-more just like an empty page.
            if (code == 999) {
              // 没有更多数据了
              listAdapter.loadMoreEnd(false);
            } else {
              // 其它错误
              News2Entity entity = new Gson().fromJson(responseData, News2Entity.class);
              ToastUtils.showShortImmediately(FindEnterColumnActivity.this, entity.getMessage());
            }

          }
        } catch (Exception e) {
          e.printStackTrace();
          // Only the latest page rolls back: with pageNum 3 and page 3 failing, pageNum returns to
          // 2 and the next scroll asks for page 3 again; a failed page 1 changes nothing.
          if (page > 1 && page == pageNum) {
            pageNum = page - 1;
            listAdapter.loadMoreFail();
          }
        }
      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        // Network errors follow the same rollback rule as parse failures above.
        if (page > 1 && page == pageNum) {
          pageNum = page - 1;
          listAdapter.loadMoreFail();
        }
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      // Because onFinished follows success, error and cancel alike, a refresh spinner always stops
      // once page 1 settles.
      @Override
      public void onFinished() {
        // 如果是第一页，结束刷新
        if (page == 1) hideRefreshing();
      }
    });
  }
  @Override
  public void onClick(View v) {
    // The header's "all" link opens FindPolicyActivity with the same ids and passes label, which
    // that screen uses as its title.
    switch (v.getId()) {
      case R.id.tv_colunm_head_all:
        //全部政策法规
        Intent intent = new Intent(this, FindPolicyActivity.class);
        intent.putExtra("seggustId",seggustId);
        intent.putExtra("lableId",labelId);
        intent.putExtra("lable",label);
        startActivity(intent);
        break;
  
      default:
        break;
    }
  }
  /**
   * Posting to the layout's queue applies the spinner state on the main thread after pending
   * layout work.
   */
  public void showRefreshing() {

    refreshLayout.post(new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(true);
      }
    });
  }

  public void hideRefreshing() {
    refreshLayout.post(new Runnable() {
      @Override
      public void run() {
        refreshLayout.setRefreshing(false);
      }
    });
  }
  
}
