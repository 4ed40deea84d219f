/*
 * Shows whether the user has an earlier degree-analysis result and lets them open its public or
 * private school branch. On create it posts the stored latitude, longitude and user ID to the
 * degree-analysis endpoint and parses the JSON reply with Gson. It then shows either the no-result
 * panel or the result panel, hiding any branch entry whose map is null. Clicking an entry turns
 * that branch's stored answers into the integer codes and strings that DegreeTestResultActivity
 * receives as extras. The back image closes the screen, and both remaining buttons start
 * DegreeAnalyActivity for a new analysis.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.OrDegreeAnalyEntity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 是否学位分析界面
 */

@ContentView(R.layout.activity_or_degree_analy)
public class OrDegreeAnalyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView backImage;
    @ViewInject(R.id.ll_or_degree_yes)
    private LinearLayout resultLayout;
    @ViewInject(R.id.ll_or_degree_no)
    private LinearLayout noResultLayout;
    @ViewInject(R.id.btn_or_degree_again)
    private Button againButton;
    @ViewInject(R.id.btn_or_degree_no)
    private Button noButton;
    @ViewInject(R.id.ll_or_degree_public)
    private LinearLayout publicLayout;
    @ViewInject(R.id.ll_or_degree_private)
    private LinearLayout privateLayout;

    /**
     * Both are set in onSuccess and read by the entry click listeners at click time, so a click
     * uses the values from the most recent reply.
     */
    private OrDegreeAnalyEntity.DataBean.PrivateMapBean privateMap;
    private OrDegreeAnalyEntity.DataBean.PublicMapBean publicMap;

    private List<OrDegreeAnalyEntity.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because setupClickListeners dereferences the injected views.
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        StatusBarUtil.setLightMode(this);
        setupClickListeners();
        loadData();
    }

    private void setupClickListeners() {
        backImage.setOnClickListener(this);
        againButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    private void loadData() {
        requestDegreeAnalysis();
    }

    private void requestDegreeAnalysis() {
        // The loading indicator is hidden again in onSuccess or onError.
        showLoadingDialog(true);
        // The three parameters are read from shared preferences under the keys user_lat, user_lon
        // and userID, and they are sent as stored without any check.
        RequestParams params = new RequestParams("https://school-app.example/enterSchool/degreeAnalysisByCondition2");
        params.addParameter("lat", PrefsUtils.getString(this, "user_lat"));
        params.addParameter("lng", PrefsUtils.getString(this, "user_lon"));
        params.addParameter("userId", PrefsUtils.getString(this, "userID"));
        LogUtil.log("是否学位分析:https://school-app.example/enterSchool/degreeAnalysisByCondition2?lat=" + PrefsUtils.getString(this, "user_lat") + "" +
                "&lng=" + PrefsUtils.getString(this, "user_lon") + "&userId=" + PrefsUtils.getString(this, "userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.log("是否已经学位分析:" + s);
                // The loading dialog closes before parsing, so it is gone even if parsing then
                // fails.
                hideLoadingDialog();
                // Any exception while parsing or reading the reply, such as a null data object, is
                // caught and logged; the panels then keep their layout defaults.
                try {
                    OrDegreeAnalyEntity orDegreeAnalyEntity = new Gson().fromJson(s, OrDegreeAnalyEntity.class);
                    OrDegreeAnalyEntity.DataBean data = orDegreeAnalyEntity.getData();
                    // Only the exact string "0" means no test has been taken; any other value,
                    // including null, shows the result panel.
                    if ("0".equals(data.getIsTestAlready())) {
                        noResultLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                    } else {
                        noResultLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        privateMap = data.getPrivateMap();
                        publicMap = data.getPublicMap();
                        // A branch missing from the reply has its entry hidden. Its listener is
                        // still attached below, but a view set to GONE receives no clicks.
                        if (privateMap == null) {
                            privateLayout.setVisibility(View.GONE);
                        }
                        if (publicMap == null) {
                            publicLayout.setVisibility(View.GONE);
                        }
                        publicLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Area code 0 is the fallback when no listed district matches, and
                                // school type 0 is only a default here because the check below
                                // always assigns it.
                                int hopeArea = 0;
                                int citizenReg = 0;
                                int schoolType = 0;
                                // The eleven listed district names map in order to codes 0 through
                                // 10. A name that is not listed keeps code 0, the same code as the
                                // first district.
                                switch (publicMap.getDegreeAnalysis2().getHopeArea()){
                                    case "越秀区":
                                        hopeArea = 0;
                                        break;
                                    case "天河区":
                                        hopeArea = 1;
                                        break;
                                    case "白云区":
                                        hopeArea = 2;
                                        break;
                                    case "番禺区":
                                        hopeArea = 3;
                                        break;
                                    case "海珠区":
                                        hopeArea = 4;
                                        break;
                                    case "花都区":
                                        hopeArea = 5;
                                        break;
                                    case "黄埔区":
                                        hopeArea = 6;
                                        break;
                                    case "荔湾区":
                                        hopeArea = 7;
                                        break;
                                    case "南沙区":
                                        hopeArea = 8;
                                        break;
                                    case "增城市":
                                        hopeArea = 9;
                                        break;
                                    case "从化市":
                                        hopeArea = 10;
                                        break;
                                }

                                // A household-registration answer of "是" gives huji 0, and any
                                // other value gives 1.
                                if (publicMap.getDegreeAnalysis2().getCensusRegister().equals("是")){
                                    citizenReg = 0;
                                }else{
                                    citizenReg = 1;
                                }
                                // Here "公办" gives school type 0 and anything else gives 1. For
                                // example, area 天河区, registration 是 and type 公办 produce address 1,
                                // huji 0 and schoolType 0.
                                if (!publicMap.getDegreeAnalysis2().getSchoolType().equals("公办")){
                                    schoolType = 1;
                                }else{
                                    schoolType = 0;
                                }
                                Intent intent = new Intent(OrDegreeAnalyActivity.this, DegreeTestResultActivity.class);
                                // Type 1 marks the public branch for DegreeTestResultActivity; the
                                // private listener sends 2.
                                intent.putExtra("type", 1);
                                intent.putExtra("huji", citizenReg);
                                intent.putExtra("address", hopeArea);
                                intent.putExtra("schoolType", schoolType);
                                intent.putExtra("tuitionRange", publicMap.getDegreeAnalysis2().getTuitionRange());
                                intent.putExtra("birthday", publicMap.getDegreeAnalysis2().getBirthday());
                                // The entry year is turned into a string by concatenation before
                                // it is sent.
                                intent.putExtra("enterSchool", publicMap.getEnterSchoolYear() + "");
                                intent.putExtra("liveArea", publicMap.getDegreeAnalysis2().getLiveArea());
                                startActivity(intent);
                            }
                        });
                        privateLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int hopeArea = 0;
                                int citizenReg = 0;
                                // The private branch starts from school type 1, although the check
                                // below always overwrites it.
                                int schoolType = 1;
                                // Uses the same district table as the public listener, but reads
                                // the private branch's answers; unlisted names again give 0.
                                switch (privateMap.getDegreeAnalysis1().getHopeArea()){
                                    case "越秀区":
                                        hopeArea = 0;
                                        break;
                                    case "天河区":
                                        hopeArea = 1;
                                        break;
                                    case "白云区":
                                        hopeArea = 2;
                                        break;
                                    case "番禺区":
                                        hopeArea = 3;
                                        break;
                                    case "海珠区":
                                        hopeArea = 4;
                                        break;
                                    case "花都区":
                                        hopeArea = 5;
                                        break;
                                    case "黄埔区":
                                        hopeArea = 6;
                                        break;
                                    case "荔湾区":
                                        hopeArea = 7;
                                        break;
                                    case "南沙区":
                                        hopeArea = 8;
                                        break;
                                    case "增城市":
                                        hopeArea = 9;
                                        break;
                                    case "从化市":
                                        hopeArea = 10;
                                        break;
                                }
                                if (privateMap.getDegreeAnalysis1().getCensusRegister().equals("是")){
                                    citizenReg = 0;
                                }else{
                                    citizenReg = 1;
                                }
                                // Here "民办" gives 1 and anything else gives 0. Both listeners
                                // agree for 公办 (0) and 民办 (1), but an unknown value gives 1 on the
                                // public side and 0 on this side.
                                if (!privateMap.getDegreeAnalysis1().getSchoolType().equals("民办")){
                                    schoolType = 0;
                                }else{
                                    schoolType = 1;
                                }
                                Intent intent = new Intent(OrDegreeAnalyActivity.this, DegreeTestResultActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("huji", citizenReg);
                                intent.putExtra("address", hopeArea);
                                intent.putExtra("schoolType", schoolType);
                                intent.putExtra("tuitionRange", privateMap.getDegreeAnalysis1().getTuitionRange());
                                intent.putExtra("birthday", privateMap.getDegreeAnalysis1().getBirthday());
                                intent.putExtra("enterSchool", privateMap.getEnterSchoolYear() + "");
                                intent.putExtra("liveArea", privateMap.getDegreeAnalysis1().getLiveArea());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("错误:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the loading dialog is hidden and the error is only logged;
                // both panels keep their layout defaults.
                hideLoadingDialog();
                LogUtil.log("错误:" + throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The retry button and the no-result button open the same analysis screen, and this
            // screen stays on the back stack.
            case R.id.btn_or_degree_again:
                startActivity(new Intent(OrDegreeAnalyActivity.this, DegreeAnalyActivity.class));
                break;
            case R.id.btn_or_degree_no:
                startActivity(new Intent(OrDegreeAnalyActivity.this, DegreeAnalyActivity.class));
                break;
            default:
                break;
        }
    }
}
