/*
 * Shows assessment notices loaded from a bundled asset instead of the network. onCreate injects
 * the views, initViews gives the list an adapter with no data, and loadData then parses
 * degree_time.json with Gson and passes its attent list to that adapter. The back icon finishes
 * the page.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.DegreeTimeAdapter;
import com.ralvivik.wuwu.entity.DegreeTestTimeEntity;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学位测评注意事项
 */
@ContentView(R.layout.activity_degree_test_attent)
public class DegreeTestAttentActivity extends BaseActivity implements View.OnClickListener {

    // 返回按钮
    @ViewInject(R.id.iv_back)
    ImageView back;

    // 注意事项展示列表
    @ViewInject(R.id.rv_degree_test_attent)
    RecyclerView attentRecycler;

    private DegreeTimeAdapter adapter;
    private List<DegreeTestTimeEntity.DataBean.AttentBean> attentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, "#ffffff");

        x.view().inject(this);

        initViews();
        loadData();
    }

    /**
     * 初始化页面控件信息
     */
    private void initViews() {
        back.setOnClickListener(this);

        attentRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, so the list is empty until loadData calls setData.
        // initViews must therefore run before loadData.
        adapter = new DegreeTimeAdapter(this, R.layout.item_degree_test_time, null);
        attentRecycler.setAdapter(adapter);
    }

    /**
     * 加载数据的方法
     */
    private void loadData() {
        String timeData = JsonUtils.readAssetFile(this, "degree_time.json");
        DegreeTestTimeEntity entity = new Gson().fromJson(timeData, DegreeTestTimeEntity.class);
        // Only the attent part of the parsed file is shown here; the rest of the entity is
        // ignored.
        attentList = entity.getData().getAttent();
        adapter.setData(attentList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }
}
