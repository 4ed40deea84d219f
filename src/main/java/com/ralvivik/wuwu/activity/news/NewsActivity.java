/*
 * Shows a news screen: it colours the status bar, injects the annotated views, sets up a title bar
 * with a back button and fills a vertical RecyclerView with news entries. The entries are built in
 * code from fixed titles, sources and image URLs rather than loaded from anywhere. Control runs
 * from onCreate to initTitleBar, then to initNewsList. The list step uses the recyclerView field
 * that injection fills in, so injection must run first.
 */
package com.ralvivik.wuwu.activity.news;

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
import com.ralvivik.wuwu.adapter.NewsAdapter;
import com.ralvivik.wuwu.entity.NewsEntity;
import com.ralvivik.wuwu.util.ActivityTracker;
import com.ralvivik.wuwu.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Names the layout that the xUtils injection in onCreate binds to this activity.
 */
@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity {

    /**
     * Find view by id
     * ================================================================
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * @param savedInstanceState
     * @description init
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(NewsActivity.this, "#ffffff");
        // Fills recyclerView from its @ViewInject id; moving initNewsList above this line would
        // make it use a null field.
        x.view().inject(NewsActivity.this);
        initTitleBar();
        initNewsList();
    }

    /**
     * init the title bar
     */
    private void initTitleBar() {
        // Both views are looked up in the already inflated layout, so this method must run after
        // the content view is in place.
        TextView title = (TextView) findViewById(R.id.tv_activity_title);
        LinearLayout btn_back = (LinearLayout) findViewById(R.id.view_back);

        title.setText("新闻资讯");
        // The back control is made visible and wired to onBackPressed, which by default finishes
        // this activity and returns to the previous screen.
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fills the list with sample news items
     */
    private void initNewsList() {
        // The three sample entries share the same title, source and image URL; they differ only in
        // how many image URLs they carry: one, one and three.
        NewsEntity newsEntity1 = new NewsEntity();
        newsEntity1.setTitle("2018广州车牌新政7月1日起正式实施 主要修订内容一览");
        newsEntity1.setSource("示例整理·两小时前");
        List<String> one_image = new ArrayList<>();
        one_image.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        newsEntity1.setImageUrl(one_image);

        NewsEntity newsEntity2 = new NewsEntity();
        newsEntity2.setTitle("2018广州车牌新政7月1日起正式实施 主要修订内容一览");
        newsEntity2.setSource("示例整理·两小时前");
        List<String> one_image_2 = new ArrayList<>();
        one_image_2.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        newsEntity2.setImageUrl(one_image_2);

        NewsEntity newsEntity3 = new NewsEntity();
        newsEntity3.setTitle("2018广州车牌新政7月1日起正式实施 主要修订内容一览");
        newsEntity3.setSource("示例整理·两小时前");
        List<String> three_image = new ArrayList<>();
        three_image.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        three_image.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        three_image.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1529935004263&di=c015f46a990c2d9c424ee68f74ebfb22&imgtype=0&src=http%3A%2F%2Fimg.mp.itc.cn%2Fupload%2F20170217%2Fadd185dbe7194b2f94787bd9535c1017_th.jpg");
        newsEntity3.setImageUrl(three_image);

        // Insertion order is display order, since the layout manager below is vertical and not
        // reversed.
        List<NewsEntity> list = new ArrayList<>();
        list.add(newsEntity1);
        list.add(newsEntity2);
        list.add(newsEntity3);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data; setNewData below supplies the list once the adapter is
        // attached to the view.
        NewsAdapter newsAdapter = new NewsAdapter(ActivityTracker.getAppContext(), null);
        //设置recyclerView有默认的增加和删除动画效果
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(newsAdapter);
        // Replaces the adapter's data with the three entries and refreshes the view, so the list
        // shows them in the order added.
        newsAdapter.setNewData(list);

        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

}
