/*
 * Shows a set of service entries and routes each tap, first sending a logged-out user to
 * SignInActivity. Some entries open WebActivity with a fixed link, and one of them first requires
 * the real-name flag. Others open local screens directly. Two entries first query the
 * isCountAlready endpoint: one chooses between the school guide and a repeat-test screen, the
 * other either starts a test or stores the earlier result and opens the report. Each of these
 * requests shows the loading dialog and hides it in onSuccess, onError and onCancelled.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.enterSchool.AgainEnterSchoolTestActivity;
import com.ralvivik.wuwu.activity.enterSchool.EnterSchoolGuideActivity;
import com.ralvivik.wuwu.activity.enterSchool.OrDegreeAnalyActivity;
import com.ralvivik.wuwu.activity.enterSchool.SchoolDistrictTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.CheckReportActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.StartTestActivity;
import com.ralvivik.wuwu.activity.user.RealNameAuthenticationActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.entity.DetectionEntity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.UserInfoStore;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description:小务便民
 */

@ContentView(R.layout.activity_wuwu_convenience)
public class WuwuConvenienceActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_back)
    private LinearLayout layoutBack;
    @ViewInject(R.id.tv_activity_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_conven_sbcx)
    private TextView tvSocialSecurity;
    @ViewInject(R.id.tv_conven_gjj)
    private TextView tvProvidentFund;
    @ViewInject(R.id.tv_conven_rhjl)
    private TextView tvHealthRecord;
    @ViewInject(R.id.tv_conven_wzcx)
    private TextView tvCarQuery;
    @ViewInject(R.id.tv_conven_xwfx)
    private TextView tvStudyAnalysis;
    @ViewInject(R.id.tv_conven_xqfx)
    private TextView tvDistrictAnalysis;
    @ViewInject(R.id.tv_conven_jfrx)
    private TextView tvEntranceAnalysis;
    /**
     * Holds the last raw reply from checkReportStatus. It is mapped to a DetectionEntity only when
     * the reply reports an earlier result.
     */
    private String detectionJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this,"#ffffff");
        x.view().inject(this);
        initTitleBar();
        // Listeners are attached after x.view().inject has filled the fields. Clicks from every
        // entry, and from the back view, go to onClick.
        bindClicks();
        initData();
    }

    private void initTitleBar() {
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(this);
        tvTitle.setText("小务便民");
    }

    private void bindClicks() {
        tvSocialSecurity.setOnClickListener(this);
        tvProvidentFund.setOnClickListener(this);
        tvHealthRecord.setOnClickListener(this);
        tvCarQuery.setOnClickListener(this);
        tvStudyAnalysis.setOnClickListener(this);
        tvDistrictAnalysis.setOnClickListener(this);
        tvEntranceAnalysis.setOnClickListener(this);
    }

    private void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                onBackPressed();
                break;
            case R.id.tv_conven_sbcx://社保查询
                // The web cases build their intent first. They return early to SignInActivity
                // whenever UserInfoStore reports no login, so the intent is only started for a
                // logged-in user.
                Intent socialSecurityIntent = new Intent(this, WebActivity.class);
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                // The stored user name is Base64-encoded before it is placed in the link's
                // username parameter.
                String name = StringUtils.encodeBase64(PrefsUtils.getString(this, "userName"));
                // Only the exact string "true" from getHasAuth counts. Any other value, including
                // null, sends the user to RealNameAuthenticationActivity instead.
                if("true".equals(UserInfoStore.getHasAuth(x.app()))){
                    // The link carries the stored userID, the getIdCard value and the encoded name
                    // as query parameters.
                    socialSecurityIntent.putExtra("link", "https://www.service.example:8080/dist/#/insurance/socialSecHall?userId="+PrefsUtils.getString(this,"userID")+"&idCard="+UserInfoStore.getIdCard(x.app())+"&username="+name);
                    startActivity(socialSecurityIntent);
                }else{
                    startActivity(new Intent(this, RealNameAuthenticationActivity.class));
                }

                break;
            case R.id.tv_conven_gjj://公积金
                Intent providentFundIntent = new Intent(this, WebActivity.class);
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                // This entry needs only a login, not the real-name flag. Its link is fixed and
                // carries no user data.
                providentFundIntent.putExtra("link", "http://www.service.example:8080/dist/#/providentFund/login");
                startActivity(providentFundIntent);
                break;
            case R.id.tv_conven_rhjl://入户记录
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }

                // The destination screen is chosen by the server reply in checkReportStatus.
                checkReportStatus();
                break;
            case R.id.tv_conven_wzcx://违章查询
                Intent carQueryIntent = new Intent(this, WebActivity.class);
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                carQueryIntent.putExtra("link", "http://www.service.example:8080/dist/#/carEnquiry/carEnquiryHome");
                startActivity(carQueryIntent);

                break;
            case R.id.tv_conven_xwfx://学位分析
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                startActivity(new Intent(this, OrDegreeAnalyActivity.class));
                break;
            case R.id.tv_conven_xqfx://学区分析
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                startActivity(new Intent(this, SchoolDistrictTestActivity.class));

                break;
            case R.id.tv_conven_jfrx://积分入学
                // Both analytics events are sent before the login check, so they are recorded even
                // when the user is then sent to sign in.
                MobclickAgent.onEvent(this, "news_school_column_view_situation");//积分人群页面
                MobclickAgent.onEvent(this, "news_advertising_use_situation");//积分人群页面（广告）
                if(!UserInfoStore.isLogin(x.app())){
                    startActivity(new Intent(this, SignInActivity.class));
                    return;
                }
                checkEnterSchoolStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether the user already has a count. "0" opens EnterSchoolGuideActivity,
     * any other non-empty value opens AgainEnterSchoolTestActivity, and an empty value opens
     * nothing.
     */
    private void checkEnterSchoolStatus() {
        showLoadingDialog(true);
        final RequestParams params = new RequestParams("https://www.service.example/queryTool/isCountAlready");
        params.addParameter("userId", PrefsUtils.getString(this,"userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                LogUtil.log("---入户result---" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when isCountAlready is absent. In that case the catch runs
                    // with the dialog already hidden and no screen opened.
                    String isCount = jsonObject.getString("isCountAlready");
                    if(!TextUtils.isEmpty(isCount)){
                        if(isCount.equals("0")){
                            EnterSchoolGuideActivity.start(WuwuConvenienceActivity.this);
                        }else {
                            AgainEnterSchoolTestActivity.start(WuwuConvenienceActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                Toast.makeText(WuwuConvenienceActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the same isCountAlready query but branches differently. "0" starts a one-key test, or
     * the real-name dialog for an unauthenticated user; any other value, including an empty one,
     * takes the stored-result branch that opens the report.
     */
    private void checkReportStatus() {
        showLoadingDialog(true);
        final RequestParams params = new RequestParams("https://www.service.example/queryTool/isCountAlready");
        params.addParameter("userId", PrefsUtils.getString(this,"userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                LogUtil.log("---入户result---" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Stored before isCountAlready is read, so detectionJson holds the reply even
                    // if the key is missing and the catch runs.
                    detectionJson = result;
                    //已完成测评（isCountAlready 不为 "0"）就显示结果，否则开始测评
                    String isCount = jsonObject.getString("isCountAlready");
                    // Every successful reply overwrites the isCountAlready preference with the
                    // value just received.
                    PrefsUtils.put(WuwuConvenienceActivity.this, "isCountAlready", isCount);
                    if(isCount.equals("0")){
                        // Same "true" check as the social-security entry. Without it, the test is
                        // not started and showRealNameDialog offers a choice.
                        if("true".equals(UserInfoStore.getHasAuth(x.app()))){
                            MobclickAgent.onEvent(WuwuConvenienceActivity.this, "home_key_test");
                            OneKeyTestActivity.start(WuwuConvenienceActivity.this, OneKeyTestActivity.TYPE_DEFAULT);
                        }else{
                            showRealNameDialog();
                        }

                    }else{
                        if(!TextUtils.isEmpty(detectionJson)){
                            Gson gson = new Gson();
                            // The whole reply is mapped with a new Gson to reach resultMap. Its
                            // SccoreTest code is saved to preferences and its sequence is posted
                            // on EventBus before CheckReportActivity opens with an empty argument.
                            DetectionEntity detectionEntity = gson.fromJson(detectionJson, DetectionEntity.class);
                            DetectionEntity.ResultMapBean map = detectionEntity.getResultMap();
                            PrefsUtils.put(WuwuConvenienceActivity.this,"SccoreTest",map.getSccoreTest().getCode());
                            String sequence = map.getSequence();
                            EventBus.getDefault().post(new MessageEvent("sequence",sequence));
                            MobclickAgent.onEvent(WuwuConvenienceActivity.this, "home_view_results");
                            CheckReportActivity.start(WuwuConvenienceActivity.this, "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                Toast.makeText(WuwuConvenienceActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                hideLoadingDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Offers two ways forward to a user who is not real-name authenticated. The positive button
     * opens RealNameAuthenticationActivity, and the negative button starts the manual test through
     * StartTestActivity. Either button dismisses the dialog and leaves this screen open
     * underneath.
     */
    public void showRealNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您暂未实名，授权支付宝安全验证可保存体检报告哦");
        builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(WuwuConvenienceActivity.this,RealNameAuthenticationActivity.class));
            }
        });
        builder.setNegativeButton("手工填写测评", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //未实名手动
                StartTestActivity.start(WuwuConvenienceActivity.this);
            }
        });
        builder.create().show();
    }
}
