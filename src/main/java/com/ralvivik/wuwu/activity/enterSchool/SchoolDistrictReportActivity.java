/*
 * Shows a school-district report for a location handed in by the caller. start packs the latitude
 * and longitude strings as intent extras, onCreate reads them back after injecting the views, and
 * loadReport requests the report with them while a loading dialog is shown. A response whose code
 * is 200 is parsed with Gson, stored in the report field and written into the text views by
 * showReport. The next button later passes that same stored report on to the school list.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.SchoolDistrictReportEntity;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description: 学区报告
 */
@ContentView(R.layout.activity_school_district_report)
public class SchoolDistrictReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields marked with ViewInject stay null until x.view().inject runs in onCreate, so no view
     * may be used before that call.
     */
    @ViewInject(R.id.view_back)private LinearLayout viewBack;     //返回上一页
    @ViewInject(R.id.tv_count)private TextView tvCount;
    @ViewInject(R.id.btn_next)private Button btnNext;
    @ViewInject(R.id.tv_school_num)private TextView tvSchoolNum;
    @ViewInject(R.id.tv_comment_num)private TextView tvCommentNum;
    @ViewInject(R.id.tv_primary_school_msg)private TextView tvPrimarySchoolMsg;
    @ViewInject(R.id.tv_school_teach_score)private TextView tvSchoolTeachScore;
    @ViewInject(R.id.tv_school_teachers_score)private TextView tvSchoolTeachersScore;
    @ViewInject(R.id.tv_school_hardware_score)private TextView tvSchoolHardwareScore;
    @ViewInject(R.id.tv_psschool_teach_score)private TextView tvPsschoolTeachScore;
    @ViewInject(R.id.tv_psschool_teachers_score)private TextView tvPsschoolTeachersScore;
    @ViewInject(R.id.tv_psschool_hardware_score)private TextView tvPsschoolHardwareScore;

    /**
     * Written only in onSuccess and read by onClick for the next button.
     */
    private SchoolDistrictReportEntity report;          //学区报告

    /**
     * Kept as the strings taken from the intent and passed unchanged to the request; opening the
     * page without these extras leaves both null.
     */
    private String latitude;                       //查询位置的经纬度
    private String longitude;

    /*启动学区报告页*/
    public static void start(Context context,String lat,String lng){
        Intent intent = new Intent(context, SchoolDistrictReportActivity.class);
        // The keys lat and lng must match the ones read back in onCreate.
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#F8C814");        //设置状态栏颜色
        // Must come before the listener lines, because viewBack and btnNext are still null until
        // injection.
        x.view().inject(this);                  //加载布局
        viewBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");

        loadReport();
    }

    /**
     * 加载学区报告
     */
    private void loadReport(){
        showLoadingDialog(true);
        // The coordinates and the literal 1.5 go to the request as they are, and each of the four
        // callbacks hides the loading dialog.
        HttpUtil.getInstance().getSchoolDistrictReport(latitude, longitude, 1.5, new HttpCallBack() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String string) {
                hideLoadingDialog();
                // An empty or null body is dropped without a message, so report keeps its previous
                // value.
                if (!TextUtils.isEmpty(string)){
                    LogUtil.log("--code--00------");
                    // The field is set after the code check, so the next button sees a report only
                    // for a body whose code is 200.
                    SchoolDistrictReportEntity result = new Gson().fromJson(string, SchoolDistrictReportEntity.class);
                    LogUtil.log("--code---"+result.getCode());
                    if (result.getCode().equals("200")){
                        report = result;
                        showReport(report);
                    }
                }
            }

        });
    }

    /*显示学区报告*/
    private void showReport(SchoolDistrictReportEntity report){
        // The pattern always prints two decimals: a score of 3.456 shows as 3.46 and a score of 4
        // as 4.00.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String totalScore = df.format(report.getSchoolDistrictReport().getTotalScore());
        tvCount.setText(totalScore+"");
        // Counts are shown with a unit suffix appended through string concatenation.
        tvSchoolNum.setText(report.getSchoolDistrictReport().getSchoolQuantity()+"间");
        tvCommentNum.setText(report.getSchoolDistrictReport().getRemarkTimes()+"次");
        tvPrimarySchoolMsg.setText("学区小学(" + report.getSchoolDistrictReport().getPrimarySchoolQuantity()+"所)");

        // The first three scores fill the school rows and the ps-prefixed three fill the second
        // set of rows, each in the same two-decimal form with a 分 suffix.
        String teachScore = df.format(report.getSchoolDistrictReport().getTeachScore());
        String teachersScore = df.format(report.getSchoolDistrictReport().getTeachersScore());
        String hardwareScore = df.format(report.getSchoolDistrictReport().getHardwareScore());

        tvSchoolTeachScore.setText(teachScore+"分");
        tvSchoolTeachersScore.setText(teachersScore+"分");
        tvSchoolHardwareScore.setText(hardwareScore+"分");

        String psTeachScore = df.format(report.getSchoolDistrictReport().getPsTeachScore());
        String psTeachersScore = df.format(report.getSchoolDistrictReport().getPsTeachersScore());
        String psHardwareScore = df.format(report.getSchoolDistrictReport().getPsHardwareScore());

        tvPsschoolTeachScore.setText(psTeachScore+"分");
        tvPsschoolTeachersScore.setText(psTeachersScore+"分");
        tvPsschoolHardwareScore.setText(psHardwareScore+"分");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_back:
                // Closes this page and returns to the one that started it.
                finish();
                break;
            case R.id.btn_next:
                // The report is null until a response with code 200 has parsed. A tap while loading,
                // or after an empty body or another code, shows the toast instead of the list.
                if (report == null){
                    ToastUtils.showShortImmediately(this,"附近没有学校哦");
                }else{
                    SchoolListActivity.start(this, report);
                }
                break;
        }

    }
}
