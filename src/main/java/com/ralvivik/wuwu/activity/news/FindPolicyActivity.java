/*
 * Lists every item for a seggustId/labelId pair, 15 per request, as the full view behind
 * FindEnterColumnActivity's "all" link. onCreate reads the extras and sets the title, wires
 * pull-to-refresh and load-more, then requests page 1. A refresh resets pageNum to 1 and reloads,
 * while load-more increments pageNum before calling loadPage. Each non-empty response is appended
 * to dataList, which is both the adapter's data and the source for click lookups, and a non-empty
 * page 1 first clears it.
 */
package com.ralvivik.wuwu.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.NewsListAdapter;
import com.ralvivik.wuwu.entity.News2Entity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_find_column)
public class FindPolicyActivity extends BaseActivity {

  @ViewInject(R.id.swipeRefreshLayout)
  private SwipeRefreshLayout refreshLayout;

  @ViewInject(R.id.columnRecyclerView)
  private RecyclerView recyclerView;

  private SwipeRefreshLayout.OnRefreshListener refreshListener;
  private NewsListAdapter adapter;

  /**
   * Last page requested; load-more raises it, loadData resets it to 1, and failures on later pages
   * lower it by one.
   */
  private int pageNum = 1;
  private int pageSize = 15;

  private List<News2Entity.DataBean> dataList = new ArrayList<>();
  private List<String> tags = new ArrayList<>();
  private String seggustId,labelId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setStatusBarColor(this,"#ffffff");
    x.view().inject(this);
    initIntent();
    initRecyclerViews();
    loadData();
  }

  private void initIntent() {
    seggustId = getIntent().getStringExtra("seggustId");
    // Keys are read as spelled, matching what FindEnterColumnActivity puts in its Intent.
    labelId = getIntent().getStringExtra("lableId");
    String title = getIntent().getStringExtra("lable");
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
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
    refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData();
      }
    };
    refreshLayout.setOnRefreshListener(refreshListener);

    // 列表
    recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    adapter = new NewsListAdapter(this, R.layout.item_head_ruhuxue_2, null);
    recyclerView.setAdapter(adapter);

    // Item 点击事件
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(FindPolicyActivity.this, NewsDetailsActivity.class);
        // dataList is the list given to setNewData, so the click position indexes the tapped item.
        intent.putExtra("informationId",""+ dataList.get(position).getInformationId());
        startActivity(intent);
      }
    });
    // 加载下一页
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // The zero-delay post moves the increment and request out of the adapter's callback onto a
        // later turn of the message loop.
        recyclerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            // 页码+1
            pageNum ++;
            // 加载下一页
            loadPage(pageNum);
          }
        },0);
      }
    }, recyclerView);
}

  private void loadData() {
    //列表
    pageNum = 1;
    // Starting again at page 1 makes the next non-empty response replace dataList instead of
    // adding to it.
    loadPage(pageNum);
  }

  /**
   * 加载列表
   * @param page 列表页码
   */
  private void loadPage(final int page) {
    // Same endpoint as FindEnterColumnActivity's top-three request, here sent as POST with the
    // paging fields.
    RequestParams params = new RequestParams("https://www.server.example/information/getInformationsBySeggustIdAndLabelId");
    params.addParameter("seggustId",seggustId);
    params.addParameter("pageNum", page);
    params.addParameter("labelId",labelId);
    params.addParameter("pageSize", pageSize);
    // The parameters are logged before the request is sent.
    LogUtil.log("政策法规:" + params.toString());
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String o) {
        handleResponse(o);
      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        // Decrements whatever pageNum is now, so the next scroll asks again: if pageNum is 4 and
        // page 4 fails, it becomes 3 and the next load-more requests 4.
        if (page > 1) {
          pageNum--;
          adapter.loadMoreFail();
        }
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      // onFinished follows success, error and cancel, so the refresh spinner for page 1 always
      // stops.
      @Override
      public void onFinished() {
        // 如果是第一页，结束刷新
        if (page == 1) hideRefreshing();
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
            // An empty page leaves dataList as it was, including on a refresh, and ends load-more.
            if (list.size() > 0) {
              // 如果是第一页，把之前的数据清空
              if (page == 1) dataList.clear();
              // 添加到全局列表中
              dataList.addAll(list);
              // 适配器刷新数据
              adapter.setNewData(dataList);
              // Lets the adapter trigger the next load-more when the end of the list is reached
              // again.
              adapter.loadMoreComplete();
            } else {
              adapter.loadMoreEnd(false);
            }

          } else {
            // 999 means no more data and ends load-more; other codes show the server's message
            // from the parsed body.
            if (code == 999) {
              // 没有更多数据了
              adapter.loadMoreEnd(false);
            } else {
              // 其它错误
              News2Entity entity = new Gson().fromJson(responseData, News2Entity.class);
              ToastUtils.showShortImmediately(FindPolicyActivity.this, entity.getMessage());
            }

          }
        } catch (Exception e) {
          e.printStackTrace();
          // A parse failure on a later page gets the same rollback and retry state as a network
          // error; on page 1 it is only logged.
          if (page > 1) {
            pageNum--;
            adapter.loadMoreFail();
          }
        }
      }
    });
  }


  /**
   * Posting to the layout's queue applies the spinner change on the main thread after any pending
   * layout pass.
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
