/*
 * Shows a list of house tenant rows under a header, with back, more and add buttons. onCreate
 * injects views, styles the status bar, wires the list in initViews and then calls refresh, which
 * resets the page to 1 and loads data. Scrolling to the end triggers the load-more listener, which
 * increments currentPage and loads again. Each load fills the adapter with ten generated rows and
 * marks the list as having no further pages.
 */
package com.ralvivik.wuwu.activity.homeputout;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.HouseInfoAdapter;
import com.ralvivik.wuwu.entity.HouseInfoEntity;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 房屋信息
 */

@ContentView(R.layout.activity_house_info)
public class HouseInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_house_info_add)
    private TextView addTextView;

    @ViewInject(R.id.iv_right_more)
    private ImageView moreView;

    @ViewInject(R.id.iv_back)
    private TextView backView;

    @ViewInject(R.id.rv_house_info)
    private RecyclerView houseInfoRecyclerView;

    private HouseInfoAdapter houseInfoAdapter;

    /**
     * Page counter, reset to 1 by refresh and incremented before each load-more request.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        StatusBarUtil.setLightMode(this);

        initViews();
        refresh();
    }

    /**
     * 初始化
     */
    private void initViews() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_house_info,null);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        addTextView.setOnClickListener(this);

        houseInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        houseInfoAdapter = new HouseInfoAdapter(this, R.layout.item_house_info,null);
        houseInfoRecyclerView.setAdapter(houseInfoAdapter);
        houseInfoAdapter.addHeaderView(headView);
        houseInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Posting with zero delay runs the page increment and load after the current
                // callback returns, not inside the adapter's load-more dispatch.
                houseInfoRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage++;
                        loadHouseData(currentPage);
                    }
                }, 0);
            }
        }, houseInfoRecyclerView);
    }

    /**
     * 刷新
     */
    private void refresh() {
        currentPage = 1;
        loadHouseData(currentPage);
    }

    /**
     * 获取房屋信息
     * @param currentPage 页码
     */
    private void loadHouseData(int currentPage) {

        List<HouseInfoEntity.DataBean> data = new ArrayList<>();
        // Each row gets a fixed name and id prefix plus its index, so i = 3 gives a name ending in
        // 3 and an id card of "4101823".
        for (int i = 0; i < 10; i++) {
            HouseInfoEntity.DataBean dataBean = new HouseInfoEntity.DataBean();
            dataBean.setName("张三" + i);
            dataBean.setIdCard("410182" + i);
            data.add(dataBean);
        }

        // setNewData replaces whatever the list showed before, then loadMoreEnd(false) tells the
        // adapter there are no more pages without hiding the load-more footer.
        houseInfoAdapter.setNewData(data);
        houseInfoAdapter.loadMoreEnd(false);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; only back closes the screen, and the other two show a short
        // toast.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_more:
                ToastUtils.showShortImmediately("更多");
                break;
            case R.id.tv_house_info_add:
                ToastUtils.showShortImmediately("添加租客");
                break;
        }
    }
}
