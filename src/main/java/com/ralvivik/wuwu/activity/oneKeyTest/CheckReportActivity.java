/*
 * Shows a scoring report in three tab fragments (recommend, result, send) that share the single
 * container fg_layout. The report arrives by one of two paths. If the start intent carries JSON,
 * it is parsed directly. Otherwise a POST request fetches the scoring status. Either path sets
 * resultMap and calls applyResult, which stores two preferences and passes the data to the
 * fragments. A "report_new" EventBus message repeats the request. The fragments must be created
 * before showTab or applyResult can use them.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.entity.RegisterMsgEntity;
import com.ralvivik.wuwu.util.GsonUtils;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.view.FirstLookReportDialog;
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
 * 评分结果展示页面
 */

@ContentView(R.layout.activity_check_report)
public class CheckReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * showTab expects each child of this group to be a LinearLayout with an ImageView at position
     * 0 and a TextView at position 1; any other layout fails its casts.
     */
    @ViewInject(R.id.rg_tab)
    RadioGroup tabGroup;
    //推荐 结果 发送
    @ViewInject(R.id.lly_recommend_bar)
    LinearLayout recommendBar;
    @ViewInject(R.id.lly_result_bar)
    LinearLayout resultBar;
    @ViewInject(R.id.lly_send_bar)
    LinearLayout sendBar;
    /**
     * These fragment fields are either reused by tag from the FragmentManager or newly added in
     * initFragments.
     */
    private ReportRecommedFragment recommendFragment;
    private ReportResultFragment resultFragment;
    private ReportSendFragment sendFragment;
    /**
     * Set only by the network path; the intent path parses the inner ResultMapBean directly.
     */
    private RegisterMsgEntity registerMsg;
    /**
     * Stays null until a result is parsed, so getResultMap may return null.
     */
    private RegisterMsgEntity.ResultMapBean resultMap;
    private String reportJson;

    /**
     * 启动评分结果页面
     *
     * @param reportJson 评分结果json
     */

    public static void start(Context context, String reportJson) {
        // The "rejson" key must match the one onCreate reads back.
        Intent starter = new Intent(context, CheckReportActivity.class);
        starter.putExtra("rejson", reportJson);
        ((Activity) context).startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so report_new events can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Injection must come before bindClickListeners, because the injected views are null until
        // then.
        x.view().inject(this);
        bindClickListeners();
        // Must run before showTab(0), which dereferences all three fragment fields.
        initFragments();
        showTab(0);
        StatusBarUtil.setStatusBarColor(this, "#F8C814");//设置状态栏颜色
        reportJson = getIntent().getStringExtra("rejson");
        if (TextUtils.isEmpty(reportJson)) {//json为空，则向后台请求评分状态结果
            requestReportStatus();
        } else {//json不为空，则直接将传过来的json直接显示出来
            // Parsing is posted 50 ms later on this thread's looper, so it runs after onCreate
            // returns and after the fragment transaction queued above has had a chance to execute.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This JSON is the bare ResultMapBean, unlike the network reply, which wraps
                    // it in RegisterMsgEntity.
                    resultMap = GsonUtils.getGson().fromJson(reportJson, RegisterMsgEntity.ResultMapBean.class);
                    if (resultMap != null) {
                        applyResult();//显示分数结果
                    }
                }
            }, 50);
        }
        //第一次进入建议页面显示说明dialog
        if (!PrefsUtils.getBoolean(this, "is_first_report", false)) {
            new FirstLookReportDialog(this).show();
        }
        PrefsUtils.putBoolean(this, "is_first_report", true);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        recommendBar.setOnClickListener(this);
        resultBar.setOnClickListener(this);
        sendBar.setOnClickListener(this);
    }


    /**
     * 初始化"推荐""结果""发送"Fragment
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager restores fragments by tag; reusing them avoids
        // adding a second copy of each to fg_layout.
        if (getSupportFragmentManager().findFragmentByTag("reportRecommedFragment") != null) {
            recommendFragment = (ReportRecommedFragment) getSupportFragmentManager().findFragmentByTag("reportRecommedFragment");
        } else {
            recommendFragment = new ReportRecommedFragment();
            fragmentTransaction.add(R.id.fg_layout, recommendFragment, "reportRecommedFragment");
        }
        if (getSupportFragmentManager().findFragmentByTag("reportResultFragment") != null) {
            resultFragment = (ReportResultFragment) getSupportFragmentManager().findFragmentByTag("reportResultFragment");
        } else {
            resultFragment = new ReportResultFragment();
            fragmentTransaction.add(R.id.fg_layout, resultFragment, "reportResultFragment");
        }
        if (getSupportFragmentManager().findFragmentByTag("reportSendFragment") != null) {
            sendFragment = (ReportSendFragment) getSupportFragmentManager().findFragmentByTag("reportSendFragment");
        } else {
            sendFragment = new ReportSendFragment();
            fragmentTransaction.add(R.id.fg_layout, sendFragment, "reportSendFragment");
        }
        // All three start hidden; showTab then reveals exactly one.
        fragmentTransaction.hide(recommendFragment);
        fragmentTransaction.hide(resultFragment);
        fragmentTransaction.hide(sendFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 显示tab界面 （"推荐""结果"“发送”）
     */
    public void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Example: index 1 hides the recommend and send fragments and shows the result fragment.
        // An index outside 0..2 leaves all three hidden.
        if (index != 0) {
            fragmentTransaction.hide(recommendFragment);
        } else {
            fragmentTransaction.show(recommendFragment);
        }
        if (index != 1) {
            fragmentTransaction.hide(resultFragment);
        } else {
            fragmentTransaction.show(resultFragment);
        }
        if (index != 2) {
            fragmentTransaction.hide(sendFragment);
        } else {
            fragmentTransaction.show(sendFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Selection follows child order in rg_tab, so that order must match the fragment indices
        // 0, 1 and 2.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            if (index == i) {
                ((ImageView) ((LinearLayout) (tabGroup.getChildAt(i))).getChildAt(0)).setSelected(true);
                ((TextView) ((LinearLayout) (tabGroup.getChildAt(i))).getChildAt(1)).setSelected(true);
            } else {
                ((ImageView) ((LinearLayout) (tabGroup.getChildAt(i))).getChildAt(0)).setSelected(false);
                ((TextView) ((LinearLayout) (tabGroup.getChildAt(i))).getChildAt(1)).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_recommend_bar:
                // The recommend tab uses the yellow status bar set in onCreate; the other two tabs
                // use white.
                StatusBarUtil.setStatusBarColor(this, "#F8C814");//设置状态栏颜色
                showTab(0);
                break;
            case R.id.lly_result_bar:
                StatusBarUtil.setStatusBarColor(this, "#ffffff");//设置状态栏颜色
                showTab(1);
                break;
            case R.id.lly_send_bar:
                StatusBarUtil.setStatusBarColor(this, "#ffffff");//设置状态栏颜色
                showTab(2);
                // The analytics event is sent only when the send tab is chosen.
                MobclickAgent.onEvent(this, "home_send_email");
                break;
            default:
                break;
        }
    }

    //请求评分状态
    private void requestReportStatus() {
        RequestParams rp = new RequestParams("https://www.service.example/queryTool/isCountAlready");
        // userId is added only when a non-empty value is stored; otherwise the request goes
        // without it.
        if (!TextUtils.isEmpty(PrefsUtils.getString(CheckReportActivity.this, "userID"))) {
            rp.addParameter("userId", PrefsUtils.getString(CheckReportActivity.this, "userID"));
        }
        LogUtil.log("---入户params---" + rp.toString());
        showLoadingDialog(true);
        // Every callback hides the loading dialog, so it is dismissed however the request ends.
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.log("---result---" + result);
                hideLoadingDialog();
                // Gson returns null for an empty body, hence the null checks before applyResult.
                registerMsg = GsonUtils.getGson().fromJson(result, RegisterMsgEntity.class);
                if (registerMsg != null) {
                    resultMap = registerMsg.getResultMap();
                    if (resultMap != null) {
                        applyResult();
                    }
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

            @Override
            public void onFinished() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 显示评分结果
     */
    private void applyResult() {
        // Requires getSccoreTest() to be non-null. Saving isCountAlready as "1" records that a
        // score exists.
        PrefsUtils.putString(CheckReportActivity.this, "SccoreTest", resultMap.getSccoreTest().getCode());
        PrefsUtils.putString(CheckReportActivity.this, "isCountAlready", "1");
        recommendFragment.showReportByType(resultMap);
        String sequence = resultMap.getSequence();
        // sequence must be an integer string, or Integer.valueOf throws NumberFormatException; for
        // example "2" selects the result fragment's tab 2.
        resultFragment.showTab(Integer.valueOf(sequence), resultMap);//标识哪个tab被选择中
        resultFragment.setSelectedType(sequence);
        resultFragment.showRecommend(sequence);
    }

    /**
     * MAIN mode delivers on the main thread, where requestReportStatus shows the loading dialog
     * and later updates the fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(MessageEvent messageEvent) {
        switch (messageEvent.getMessage()) {
            case "report_new":
                requestReportStatus();
                break;
            default:
                break;

        }
    }

    /**
     * Returns null until one of the two loading paths has parsed a result.
     */
    public RegisterMsgEntity.ResultMapBean getResultMap() {
        return resultMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
