/*
 * Shows a user's self-assessed points report for school admission and lists each scoring criterion
 * as a row that either falls short or meets its reference range. onCreate takes the report either
 * from the "rejson" intent extra or, when that is empty, from a POST request; both paths end in
 * showResult. The parsed result is kept in resultMap. The activity also listens on the default
 * EventBus, where a "report_new" message fetches and redraws the report; onDestroy unregisters it.
 */
package com.ralvivik.wuwu.activity.enterSchool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.CertificateApplyActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.ChoiceMainActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.school.SchoolEncyclopediaActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.RegisterMsgEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评分表
 */

@ContentView(R.layout.activity_score_report)
public class ScoreReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These injected views are null until x.view().inject(this) runs in onCreate, so anything that
     * touches them, such as bindClicks, must run after that call.
     */
    @ViewInject(R.id.view_back)
    LinearLayout backLayout;
    @ViewInject(R.id.view_right)
    LinearLayout rightLayout;
    @ViewInject(R.id.tv_score_title)
    TextView titleText;
    @ViewInject(R.id.rly_look_school)
    RelativeLayout lookSchoolLayout;

    /**
     * Despite its name, this container holds every criterion row, the ones that meet their range
     * included, plus two fixed rows at the end.
     */
    @ViewInject(R.id.lly_unusual_view)
    LinearLayout unusualContainer;
    @ViewInject(R.id.tv_score_msg)
    TextView msgText;
    @ViewInject(R.id.tv_score_content)
    TextView contentText;

    /**
     * Raw JSON passed in through the "rejson" extra; empty or null means the report must be
     * requested from the server instead.
     */
    private String reportJson;
    /**
     * The last parsed report. It is replaced on each successful load, including reloads started by
     * a "report_new" event.
     */
    private RegisterMsgEntity.ResultMapBean resultMap;

    /**
     * The context is cast to Activity, so callers must pass an Activity; any other Context type
     * throws ClassCastException. A null or empty json makes the new screen fetch the report
     * itself.
     */
    public static void start(Context context, String json) {
        Intent starter = new Intent(context, ScoreReportActivity.class);
        starter.putExtra("rejson", json);
        ((Activity) context).startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any request starts. This way a "report_new" event posted
        // while this screen is open reaches eventBus and triggers a reload.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, "#F8C814");
        // Must come before bindClicks, which dereferences the injected layouts.
        x.view().inject(this);
        bindClicks();
        reportJson = getIntent().getStringExtra("rejson");
        // Chooses the data source. An empty extra means a network fetch with a loading dialog.
        // Otherwise the passed JSON is parsed locally with no request.
        if (TextUtils.isEmpty(reportJson)) {
            requestReport();
        } else {
            // The no-argument Handler posts to the current (main) thread's looper. Parsing and
            // drawing therefore run about 50 ms later, after onCreate and the layout pass have
            // returned, and still on the UI thread as view updates require.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The extra is expected to hold just the ResultMapBean object, not the full
                    // RegisterMsgEntity envelope that the network path parses.
                    resultMap = GsonUtils.getGson().fromJson(reportJson, RegisterMsgEntity.ResultMapBean.class);
                    if (resultMap != null) {
                        showResult(resultMap);
                    }
                }
            }, 50);
        }
    }

    /**
     * All three clickable areas share this activity as their listener; onClick tells them apart by
     * view id.
     */
    private void bindClicks() {
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        lookSchoolLayout.setOnClickListener(this);
    }

    private void requestReport() {
        RequestParams params = new RequestParams("https://service.example/queryTool/isCountAlready");
        // The userId parameter is added only when a stored "userID" exists. Without one, the
        // request is posted with no parameters.
        if (!TextUtils.isEmpty(PrefsUtils.getString(this, "userID"))) {
            params.addParameter("userId", PrefsUtils.getString(this, "userID"));
        }
        LogUtil.log("---入户params---" + params.toString());
        // The dialog shown here is hidden again in success, error, cancel and onFinished. Every
        // way the request ends therefore dismisses it.
        showLoadingDialog(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            // This is a plain method of the callback, not an override; only onSuccess reaches it.
            public void handleResponse(String result) {
                LogUtil.log("---result---" + result);
                hideLoadingDialog();
                // The server response is parsed as the full envelope. Nothing is drawn unless both
                // the envelope and its resultMap are non-null, so a response without a result
                // leaves the screen unchanged apart from closing the dialog.
                RegisterMsgEntity msgEntity = GsonUtils.getGson().fromJson(result, RegisterMsgEntity.class);
                if (msgEntity != null && msgEntity.getResultMap() != null) {
                    resultMap = msgEntity.getResultMap();
                    showResult(resultMap);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                hideLoadingDialog();
            }

            // xUtils calls onFinished after whichever of success, error or cancel ran. The dialog
            // is therefore hidden here even if an earlier callback did not do it.
            @Override
            public void onFinished() {
                hideLoadingDialog();

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen and broadcasts "go_home"; the right button starts a new test; the
        // school layout opens the encyclopedia screen.
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                // The event is posted after finish() is requested. Subscribers elsewhere still
                // receive it because finish only schedules destruction.
                EventBus.getDefault().post(new MessageEvent("go_home"));
                break;
            case R.id.view_right:
                // Records an analytics event before a fresh test is started from the choice
                // screen, with the false flag and TYPE_OTHER as arguments.
                MobclickAgent.onEvent(this, "home_anew_test");
                ChoiceMainActivity.start(this, false, OneKeyTestActivity.TYPE_OTHER);
                break;
            case R.id.rly_look_school:
                startActivity(new Intent(this, SchoolEncyclopediaActivity.class));
                break;
        }
    }

    /**
     * Draws the whole report. It first persists two flags, then sets the title and base-condition
     * text. It then adds one row for every criterion that falls short, using the layout's default
     * icon. Next it adds the rows that meet their range, marked with the green icon, and finally
     * two fixed rows. For each numeric criterion the two tests are complements, so it appears
     * exactly once. A string condition shows a row only when it equals "满足" or "不满足" exactly.
     */
    private void showResult(RegisterMsgEntity.ResultMapBean resultMap) {
        // The test code is saved to preferences and "isCountAlready" is set to "1" each time a
        // report is shown, whether it came from the extra or the network.
        PrefsUtils.put(this, "SccoreTest", resultMap.getSccoreTest().getCode());
        PrefsUtils.put(this, "isCountAlready", "1");
        // Clearing first keeps a redraw, for example after a "report_new" reload, from stacking a
        // second set of rows under the old ones.
        unusualContainer.removeAllViews();
        RegisterMsgEntity.ResultMapBean.ScoreBean scoreResult = resultMap.getScore();
        // Example: a totalScore of 85 gives the title 您当前自评积分为85分.
        int totalScore = scoreResult.getTotalScore();
        titleText.setText("您当前自评积分为" + totalScore + "分");

        int residenceYear = resultMap.getSccoreTest().getResidenceYear();
        LogUtil.log("---residenceYear----" + residenceYear);
        // Any non-zero residence year counts as meeting the base condition. Only exactly 0 selects
        // the longer "not yet eligible" explanation with suggestions.
        if (residenceYear != 0) {
            msgText.setText("您已满足积分入学基础条件");
            contentText.setText("请留意各区报名时间，登录居住证所在区教育局积分制入学系统报名。每年积分入学各个区有数量限制，提高下面不足项增加分数，入学会更有优势。");
        } else {
            msgText.setText("您暂时不满足积分入学基础条件");
            contentText.setText("您没有满足：在广州市合法稳定居住且在我市办理并持有有效的《广东省居住证》满1年（须连续计算）；计算居住证年限的截止时间为当年8月31日（含8月31日）。\n" +
                    "建议 1.尽快办理居住证，方便办理入学等事项 \n2.已办理居住证且未满一年的用户\n3.可先去办理入户，入户后，可为子女办理入学");
        }
        RegisterMsgEntity.ResultMapBean.ScoreBean score = resultMap.getScore();
        //文化程度低于20的
        int studyScore = score.getStudyScore();
        // The threshold 20 matches the lower end of the shown 20-50 reference. A studyScore of 15
        // lands here with the default icon; 20 or more is shown later with the green icon.
        if (studyScore < 20) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("文化程度");
            String education = resultMap.getSccoreTest().getEducation();

            ((TextView) view.findViewById(R.id.tv_content)).setText("您当前的是" + education + "  " + studyScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:20-50分");
            unusualContainer.addView(view);
        }

        // Compared by exact string. The short-of-range row always reports zero years paid and
        // shows the work score beside it.
        String socialSecurityCondition = score.getSocialSecurityCondition();
        //社保情况不满足的
        if (socialSecurityCondition.equals("不满足")) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("缴纳社保年限");
            ((TextView) view.findViewById(R.id.tv_content)).setText("缴纳社保满0年  " + score.getWorkScore() + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:一年以上");
            unusualContainer.addView(view);
        }

//      技术能力不满10的
        int abilityScore = score.getAbilityScore();
        // An abilityScore below 10 gets the only row with an action button. Tapping it opens the
        // certificate application screen.
        if (abilityScore < 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("技术能力");
            ((TextView) view.findViewById(R.id.tv_content)).setText(abilityScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-40分");
            view.findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CertificateApplyActivity.start(ScoreReportActivity.this);
                }
            });
            unusualContainer.addView(view);
        }
//        创新创业不满10的
        int innovationScore = score.getInnovationScore();
        if (innovationScore < 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("创新创业");
            ((TextView) view.findViewById(R.id.tv_content)).setText(innovationScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-50分");
            unusualContainer.addView(view);
        }
//        社会公益不足1的
        int publicServiceScore = score.getPublicServiceScore();
        if (publicServiceScore < 1) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("社会服务和公益");
            ((TextView) view.findViewById(R.id.tv_content)).setText(publicServiceScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:1-10分");
            unusualContainer.addView(view);
        }
//急需工种
        int urgentJobScore = score.getUrgentJobScore();
        if (urgentJobScore < 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("急需工种或职业资格服务行业");
            ((TextView) view.findViewById(R.id.tv_content)).setText(urgentJobScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            unusualContainer.addView(view);
        }
//表彰奖励
        int priceScore = score.getPriceScore();
        if (priceScore < 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("表彰奖励");
            ((TextView) view.findViewById(R.id.tv_content)).setText(priceScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            unusualContainer.addView(view);
        }

        // Like the social-security condition, this is a text flag rather than a score, so the row
        // shows the word itself instead of points.
        String isSameCondition = score.getIsSameCondition();
//        从事工作与证书工种一致
        if (isSameCondition.equals("不满足")) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("从事工作与证书工种一致");
            ((TextView) view.findViewById(R.id.tv_content)).setText("不满足");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:满足从事工作与证书工种一致");
            unusualContainer.addView(view);
        }
        //纳税情况
        int taxesScore = score.getTaxesScore();
        // Taxes use a lower bar of 4, matching the shown 4-24 reference. A taxesScore of 3 appears
        // here; 4 appears in the meeting-range group.
        if (taxesScore < 4) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("纳税情况");
            ((TextView) view.findViewById(R.id.tv_content)).setText(taxesScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:4-24分");
            unusualContainer.addView(view);
        }
        // Age is read from the test input, not the score object; the age score is shown beside it.
        // Example: 17 or 46 falls outside 18-45 and is listed among the shortfalls, while 18 and
        // 45 are inside the range.
        int age = resultMap.getSccoreTest().getAge();
//        年龄不在18-45
        if (age < 18 || age > 45) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("年龄");
            ((TextView) view.findViewById(R.id.tv_content)).setText(age + "岁 " + score.getAgeScore() + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            unusualContainer.addView(view);
        }
        // In the short-of-range row no points and no reference text are shown; the meeting row
        // later adds the home score instead.
        String residenceCondition = score.getResidenceCondition();
        //居住证条件
        if (residenceCondition.equals("不满足")) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("是否满足居住证条件");
            ((TextView) view.findViewById(R.id.tv_content)).setText("不满足  ");

            ((TextView) view.findViewById(R.id.tv_time)).setText("");
            unusualContainer.addView(view);
        }

//以下是满足条件的，显示绿色图标
//        文化程度>=20的
        if (studyScore >= 20) {
            // The mirror of the studyScore < 20 test, so each education score appears in exactly
            // one of the two groups. This row swaps in the green icon.
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("文化程度");
            String education = resultMap.getSccoreTest().getEducation();

            ((TextView) view.findViewById(R.id.tv_content)).setText("您当前的是" + education + "  " + studyScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:20-50分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//社保情况满足的
        if (socialSecurityCondition.equals("满足")) {
            // The number of years paid comes from the test input and is turned into text by string
            // concatenation. Example: 3 years and a work score of 5 give 缴纳社保满3年  5分.
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("缴纳社保年限");
            String year = resultMap.getSccoreTest().getSocialSecurity() + "" + "";
            ((TextView) view.findViewById(R.id.tv_content)).setText("缴纳社保满" + year + "年  " + score.getWorkScore() + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:一年以上");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//     技术能力满10的
        if (abilityScore >= 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("技术能力");
            ((TextView) view.findViewById(R.id.tv_content)).setText(abilityScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-40分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//        创新创业满10的
        if (innovationScore >= 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("创新创业");
            ((TextView) view.findViewById(R.id.tv_content)).setText(innovationScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-50分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//        社会公益满1的
        if (publicServiceScore >= 1) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("社会服务和公益");
            ((TextView) view.findViewById(R.id.tv_content)).setText(publicServiceScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:1-10分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//急需工种
        if (urgentJobScore >= 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("急需工种或职业资格服务行业");
            ((TextView) view.findViewById(R.id.tv_content)).setText(urgentJobScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//表彰奖励
        if (priceScore >= 10) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("表彰奖励");
            ((TextView) view.findViewById(R.id.tv_content)).setText(priceScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
        if (isSameCondition.equals("满足")) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("从事工作与证书工种一致");
            ((TextView) view.findViewById(R.id.tv_content)).setText("满足");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:满足从事工作与证书工种一致");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
        //纳税情况
        if (taxesScore >= 4) {
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("纳税情况");
            ((TextView) view.findViewById(R.id.tv_content)).setText(taxesScore + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:4-24分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
//        年龄在18-45
        if (age >= 18 && age <= 45) {
            // Inclusive bounds mirror the earlier out-of-range test. An age of 18 is shown here
            // with the green icon.
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("年龄");
            ((TextView) view.findViewById(R.id.tv_content)).setText(age + "岁 " + score.getAgeScore() + "分");
            ((TextView) view.findViewById(R.id.tv_time)).setText("正常参考:10-30分");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
        //居住证条件
        if (residenceCondition.equals("满足")) {
            // Unlike the other rows, the meeting-range residence row shows only the home score
            // after the word and leaves the reference text empty.
            View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText("是否满足居住证条件");
            ((TextView) view.findViewById(R.id.tv_content)).setText("满足  " + score.getHomeScore());
            ((TextView) view.findViewById(R.id.tv_time)).setText("");
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
            unusualContainer.addView(view);
        }
        //犯罪暂时处理为无

        View view = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText("违法和刑事犯罪");
        ((TextView) view.findViewById(R.id.tv_content)).setText("暂无");
        ((TextView) view.findViewById(R.id.tv_time)).setText("");
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
        // The criminal-record row is added on every call with fixed text 暂无 and the green icon,
        // whatever the report data says.
        unusualContainer.addView(view);

        //信用暂时固定为良好
        View view1 = LayoutInflater.from(ScoreReportActivity.this).inflate(R.layout.item_report_msg, null);
        ((TextView) view1.findViewById(R.id.tv_name)).setText("信用情况");
        ((TextView) view1.findViewById(R.id.tv_content)).setText("您目前良好");
        ((TextView) view1.findViewById(R.id.tv_time)).setText("");
        ((ImageView) view1.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.icon_report_green);
        // The credit row is likewise fixed to 您目前良好 with the green icon and is always the last row
        // in the container.
        unusualContainer.addView(view1);
    }


    /**
     * Delivered on the main thread, so requestReport can show the loading dialog and later draw
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        // Only "report_new" has an effect: it reruns the network request, even when the screen was
        // first filled from the intent extra. Other messages are ignored.
        switch (messageEvent.getMessage()) {
            case "report_new":
                requestReport();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for an instance that is not
        // registered. onCreate pairs with this to keep the subscription tied to the activity's
        // lifetime.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
