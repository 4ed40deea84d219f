/*
 * Shows the schools returned by a degree-analysis query for the day-student ("走读") stay style in a
 * RecyclerView list. onViewCreated reads the criteria from the arguments and sets up the list.
 * Once the fragment is both prepared and visible, loadData requests page 1 immediately.
 * loadDataDelayed offers the same request after a 400 ms wait through the Handler that
 * onDestroyView clears. A code 200 reply replaces the schools field and the adapter contents
 * together, and item clicks look rows up in that field. setRefreshLayout must be called before a
 * request finishes, because onFinished hides the spinner on it.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseFragment;
import com.ralvivik.wuwu.activity.school.SchoolDetailsActivity;
import com.ralvivik.wuwu.activity.school.SchoolEncyclopediaActivity;
import com.ralvivik.wuwu.adapter.SchoolListAdapter2;
import com.ralvivik.wuwu.entity.DegreeTestResultZhuEntity;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学位分析结果：走读
 */

@ContentView(R.layout.fragment_degree_zhudu)
public class DegreeTestResultZouFragment extends BaseFragment {

    /**
     * Filled by the xUtils injector in onCreateView; initViews relies on it being set.
     */
    @ViewInject(R.id.rv_degree_zhudu)
    private RecyclerView recyclerView;

    /**
     * Provided by the host and never created here. Every spinner call dereferences it.
     */
    private SwipeRefreshLayout refreshLayout;

    private SchoolListAdapter2 adapter;
    /**
     * Copied from the arguments. 0 chooses the locally registered branch in loadSchools; any other
     * value chooses the non-local branch.
     */
    private int householdType;//户籍类型
    private int locationType;//区域
    /**
     * Consulted only in the householdType 0 branch, where 0 means 公办 and anything else means 民办.
     */
    private int schoolType;//公民办
    private String birthday;
    private String tuitionRange;
    /**
     * Added to the request only when it is non-empty and householdType is 0.
     */
    private String analysisAddress;//学位分析地址
    /**
     * Backs loadDataDelayed only; its pending callbacks are removed in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * This class never adds to it, so the empty check in loadData always lets the request through.
     */
    private List<DegreeTestResultZhuEntity.DataBean> dataList = new ArrayList<>();
    /**
     * Same list object as the adapter data after each successful reply, so a clicked position
     * indexes the matching school.
     */
    private List<DegreeTestResultZhuEntity.DataBean.SchoolsBean> schools = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and binds the @ViewInject fields before initViews uses
        // them.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Set before loadData so its guard can pass when the page is already visible. The view and
        // arguments are ready at this point.
        isPrepared = true;
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Removes any pending delayed request so it cannot fire after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
        // Both flags must be true: isPrepared is set in onViewCreated, and isVisable is kept by
        // BaseFragment.
        if (!isPrepared || !isVisable) {
            return;
        }

        LogUtil.log("----------DegreeTestResultZouFragment22-------");
        if (dataList == null || dataList.size() == 0) {
            // Unlike loadDataDelayed, this sends the request at once.
            loadSchools(1);
        }
    }

    private void initViews() {
        // These int casts unbox, so "huji", "location" and "schoolType" must be stored as Integers
        // or this throws. The string keys may be missing and then yield null.
        householdType = (int) getArguments().get("huji");
        locationType = (int) getArguments().get("location");
        schoolType = (int) getArguments().get("schoolType");
        birthday = (String) getArguments().get("birthday");
        tuitionRange = (String) getArguments().get("tuitionRange");
        analysisAddress = (String) getArguments().get("degreeAnalysisAddress");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created empty; handleResponse later supplies the rows.
        adapter = new SchoolListAdapter2(getContext(), R.layout.item_degree_test_zhu, null);
        recyclerView.setAdapter(adapter);
        // Both the footer button and the empty-view button log the same two analytics events and
        // open SchoolEncyclopediaActivity.
        View footView = View.inflate(getContext(), R.layout.foot_degree_zhu, null);
        Button footButton = (Button) footView.findViewById(R.id.btn_foot_degree_zhu);
        footButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "news_school_column_view_situation");
                MobclickAgent.onEvent(getActivity(), "news_advertising_use_situation");
                Intent intent = new Intent(getContext(), SchoolEncyclopediaActivity.class);
                startActivity(intent);
            }
        });
        adapter.addFooterView(footView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data_result, null);
        Button button = (Button) emptyView.findViewById(R.id.btn_no_data_more);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "news_school_column_view_situation");
                MobclickAgent.onEvent(getActivity(), "news_advertising_use_situation");
                Intent intent = new Intent(getContext(), SchoolEncyclopediaActivity.class);
                startActivity(intent);
            }
        });
        // Displayed instead of rows whenever the adapter's data is empty.
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(getContext(), SchoolDetailsActivity.class);
                // i is used directly on schools, which is the list the adapter was given.
                intent.putExtra("schoolName", schools.get(i).getSchoolName());
                intent.putExtra("schoolID", schools.get(i).getId());
                startActivity(intent);
            }
        });
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void showRefreshing() {
        // Posting keeps the setRefreshing call on the UI thread, queued behind pending layout
        // work.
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

    public void loadDataDelayed() {
        // Runs loadSchools(1) 400 ms later unless onDestroyView clears the handler first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSchools(1);
            }
        }, 400);
    }


    /**
     * The counter only decides, in onFinished, whether to hide the spinner. The parameters sent do
     * not depend on it.
     */
    private void loadSchools(final int mCurrentCounter) {
        String cityArea = "";
        // Example: locationType 1 gives 天河区. Any value outside 0 to 10 keeps cityArea empty, and
        // the empty string is still added as a parameter.
        switch (locationType) {
            case 0:
                cityArea = "越秀区";
                break;
            case 1:
                cityArea = "天河区";
                break;
            case 2:
                cityArea = "白云区";
                break;
            case 3:
                cityArea = "番禺区";
                break;
            case 4:
                cityArea = "海珠区";
                break;
            case 5:
                cityArea = "花都区";
                break;
            case 6:
                cityArea = "黄埔区";
                break;
            case 7:
                cityArea = "荔湾区";
                break;
            case 8:
                cityArea = "南沙区";
                break;
            case 9:
                cityArea = "增城市";
                break;
            case 10:
                cityArea = "从化市";
                break;
            default:
                break;
        }
        // Coordinates read from the preferences under user_lat and user_lon are sent as lat and
        // lng.
        String lat = PrefsUtils.getString(getContext(), "user_lat");
        String lon = PrefsUtils.getString(getContext(), "user_lon");
        RequestParams params = new RequestParams("https://api.school-enroll.example/enterSchool/degreeAnalysisByCondition");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("lat", lat);
        params.addParameter("lng", lon);
        params.addParameter("birthday", birthday);
        params.addParameter("stayStyle", "走读");
        params.addParameter("tuitionRange", tuitionRange);
        // Example: householdType 0 with schoolType 1 sends censusRegister 是, degreeAnalysisArea
        // and schoolType 民办. Any non-zero householdType sends censusRegister 否, schoolType 民办 and
        // hopeArea instead.
        if (householdType == 0) {
            params.addParameter("censusRegister", "是");
            params.addParameter("degreeAnalysisArea", cityArea);
            if (schoolType == 0) {
                params.addParameter("schoolType", "公办");
                // This log string is assembled separately from params and is written only in the
                // 公办 branch.
                LogUtil.info("学位分析返回接口:" + "https://api.school-enroll.example/enterSchool/degreeAnalysisByCondition?userId=" +
                        PrefsUtils.getString(x.app(), "userID") +
                        "&lat=" + lat +
                        "&lng=" + lon +
                        "&hopeArea=" + cityArea +
                        "&birthday=" + birthday +
                        "&censusRegister=是&schoolType=公办");
            } else {
                params.addParameter("schoolType", "民办");
            }
        } else {
            params.addParameter("censusRegister", "否");
            params.addParameter("schoolType", "民办");
            params.addParameter("hopeArea", cityArea);
        }
        // Skipped for null or empty addresses and for any non-zero householdType.
        if (!TextUtils.isEmpty(analysisAddress) && householdType == 0) {
            params.addParameter("degreeAnalysisAddress", analysisAddress);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request marks the adapter's load-more as failed and keeps the rows
                // already shown.
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so page 1 always hides the
                // spinner, which needs refreshLayout set.
                if (mCurrentCounter == 1) {
                    hideRefreshing();
                }
            }

            public void handleResponse(String result) {
                LogUtil.info("学位分析返回结果:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric code makes getInt throw. The catch prints the
                    // exception, and the adapter keeps its old data.
                    int code = jsonObject.getInt("code");
                    // Only code 200 updates the list; other codes leave everything unchanged.
                    if (code == 200) {
                        DegreeTestResultZhuEntity entity = new Gson().fromJson(result, DegreeTestResultZhuEntity.class);
                        schools = entity.getData().getSchools();
                        adapter.setNewData(schools);
                        // Tells the adapter that no further pages follow.
                        adapter.loadMoreEnd(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
