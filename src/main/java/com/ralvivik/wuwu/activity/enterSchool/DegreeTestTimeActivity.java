/*
 * Lists degree-announcement times loaded from the bundled degree_time.json asset, beneath a header
 * row. onCreate sets the status-bar colour, binds the views, builds the adapter and then loads the
 * asset, so the adapter exists before data is set. Tapping the back icon finishes the activity.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.adapter.DegreeTestTimeAdapter;
import com.ralvivik.wuwu.entity.DegreeTestTimeEntity;
import com.ralvivik.wuwu.util.JsonUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 学位通报时间
 */

@ContentView(R.layout.activity_degree_test_time)
public class DegreeTestTimeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    ImageView backButton;

    @ViewInject(R.id.rv_degree_test_time)
    RecyclerView recyclerView;

    private DegreeTestTimeAdapter adapter;

    private List<DegreeTestTimeEntity.DataBean.TimeBean> timeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(DegreeTestTimeActivity.this, "#ffffff");
        // Binds backButton and recyclerView; initViews must run after this.
        x.view().inject(this);
        initViews();
        loadTimeData();
    }

    private void initViews() {
        backButton.setOnClickListener(this);
        View headView = View.inflate(this, R.layout.head_degree_test_time, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DegreeTestTimeAdapter(this, R.layout.item_degree_test_time, null);
        recyclerView.setAdapter(adapter);
        // Added after the adapter is attached, so it appears above the time rows set later.
        adapter.addHeaderView(headView);
    }

    private void loadTimeData() {
        // Read and parsed synchronously while onCreate runs.
        String degreeTime = JsonUtils.readAssetFile(DegreeTestTimeActivity.this, "degree_time.json");
        DegreeTestTimeEntity entity = new Gson().fromJson(degreeTime, DegreeTestTimeEntity.class);
        // The parsed time list replaces both timeList and the adapter contents.
        timeList = entity.getData().getTime();
        adapter.setNewData(timeList);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
