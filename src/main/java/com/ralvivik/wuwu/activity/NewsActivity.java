/*
 * Shows a fixed list of three sample news entries built in code, with a toolbar whose back button
 * closes the screen. The list is filled once in initView, with no network request.
 */
package com.ralvivik.wuwu.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.NewsBaseAdapter;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity {

    /**
     * Set by the inject call in onCreate, which has to run before initView uses this field.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        x.view().inject(this);
        initMyToolbar();
        initView();
    }

    /**
     * 初始化头部
     */
    private void initMyToolbar() {
        TextView titleTextView = findViewById(R.id.tv_activity_title);
        LinearLayout backView = findViewById(R.id.view_back);
        titleTextView.setText("新闻资讯");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 界面设置
     */
    private void initView() {
        // Each entry is built by hand with the same title and source. The first two carry one
        // image URL each, and the third carries three.
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setTitle("2018广州车牌新政7月1日起正式实施 主要修订内容一览");
        newsEntity.setSource("小编整理·两小时前");
        List<String> strings = new ArrayList<>();
        strings.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        newsEntity.setImageUrl(strings);

        NewsEntity newsEntity1 = new NewsEntity();
        newsEntity1.setTitle("2018广州车牌新政7月1日起正式实施 主要修订内容一览");
        newsEntity1.setSource("小编整理·两小时前");
        List<String> strings1 = new ArrayList<>();
        strings1.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        newsEntity1.setImageUrl(strings1);

        NewsEntity newsEntity2 = new NewsEntity();
        newsEntity2.setTitle("2018广州车牌新政7月1日起正式实施 主要修订内容一览");
        newsEntity2.setSource("小编整理·两小时前");
        List<String> strings2 = new ArrayList<>();
        strings2.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        strings2.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        strings2.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        newsEntity2.setImageUrl(strings2);

        List<NewsEntity> list = new ArrayList<>();
        list.add(newsEntity);
        list.add(newsEntity1);
        list.add(newsEntity2);

        // The layout manager is given the activity context, while the adapter receives the
        // application context.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(NewsActivity.this, LinearLayoutManager.VERTICAL, false));
        // The adapter is constructed without data; the list is supplied by setNewData below.
        NewsBaseAdapter newsBaseAdapter = new NewsBaseAdapter(ActivityTracker.getAppContext(),null);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(newsBaseAdapter);

        newsBaseAdapter.setNewData(list);
        // The listener body is empty, so tapping an item has no effect.
        newsBaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

}
