/*
 * Runs a four-step questionnaire in one screen, with each step held by its own fragment in the
 * fg_layout container and a four-segment progress bar in choiceBar. showStep is the single place
 * that switches the visible fragment, records currentStep and updates the bar; the fragments call
 * it from their next buttons, and goBack calls it to step backwards. submitReport reads the
 * answers straight from the four fragments, sends them through HttpUtil with reportType, and on
 * success either opens a report screen or posts a MessageEvent, depending on the reportOnly flag
 * read from the launching intent.
 */
package com.ralvivik.wuwu.activity.oneKeyTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.activity.enterSchool.ScoreReportActivity;
import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.MessageEvent;
import com.ralvivik.wuwu.util.HttpUtil;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.StatusBarUtil;
import com.ralvivik.wuwu.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the xUtils ContentView annotation, so onCreate never calls setContentView;
 * x.view().inject(this) applies it along with the ViewInject fields.
 */
@ContentView(R.layout.activity_choice_main)
public class ChoiceMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ranges from 0 to 3 when set by the shown code. goBack reads it to decide between finishing
     * the activity and stepping back.
     */
    private int currentStep = 0; // 当前步骤
    private ChoiceOnceFragment onceFragment;
    private ChoiceTwoFragment twoFragment;
    private ChoiceThreeFragment threeFragment;
    private ChoiceFourFragment fourFragment;

    /**
     * Read from the "isflag" extra. When true, a successful submit opens a report screen; when
     * false, it only posts a "report_new" event before finishing.
     */
    private boolean reportOnly;
    /**
     * Read from the "type" extra and defaults to OneKeyTestActivity.TYPE_DEFAULT. It is sent with
     * the submission and picks which report screen opens on success.
     */
    private int reportType;
    @ViewInject(R.id.lly_choice_view)
    LinearLayout choiceBar;
    @ViewInject(R.id.view_back)
    LinearLayout backButton;

    /**
     * The context is cast to Activity, so callers must pass an Activity; any other Context type
     * throws ClassCastException.
     */
    public static void start(Context context, boolean isChoice, int type) {
        Intent intent = new Intent(context, ChoiceMainActivity.class);
        intent.putExtra("isflag", isChoice);
        intent.putExtra("type", type);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        // Must run before readIntentExtras, which uses backButton and choiceBar; until injection
        // those fields are null.
        x.view().inject(this);

        // initFragments has to finish before showStep(0), because showStep dereferences all four
        // fragment fields.
        readIntentExtras();
        initFragments();
        showStep(0);
    }

    private void readIntentExtras() {
        reportOnly = getIntent().getBooleanExtra("isflag", false);
        reportType = getIntent().getIntExtra("type", OneKeyTestActivity.TYPE_DEFAULT);
        backButton.setOnClickListener(this);
        choiceBar.getChildAt(0).setSelected(true);
    }

    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the fragment manager restores fragments by tag, so they are looked up
        // first; adding new ones as well would stack duplicate fragments in the same container.
        if (getSupportFragmentManager().findFragmentByTag("choiceOnceFragment") != null){
            onceFragment = (ChoiceOnceFragment) getSupportFragmentManager().findFragmentByTag("choiceOnceFragment");
        } else {
            onceFragment = new ChoiceOnceFragment();
            transaction.add(R.id.fg_layout, onceFragment, "choiceOnceFragment");
        }

        if (getSupportFragmentManager().findFragmentByTag("choiceTwoFragment") != null){
            twoFragment = (ChoiceTwoFragment) getSupportFragmentManager().findFragmentByTag("choiceTwoFragment");
        } else {
            twoFragment = new ChoiceTwoFragment();
            transaction.add(R.id.fg_layout, twoFragment, "choiceTwoFragment");
        }

        if (getSupportFragmentManager().findFragmentByTag("choiceThreeFragment") != null){
            threeFragment = (ChoiceThreeFragment) getSupportFragmentManager().findFragmentByTag("choiceThreeFragment");
        } else {
            threeFragment = new ChoiceThreeFragment();
            transaction.add(R.id.fg_layout, threeFragment, "choiceThreeFragment");
        }

        if (getSupportFragmentManager().findFragmentByTag("choiceFourFragment") != null){
            fourFragment = (ChoiceFourFragment) getSupportFragmentManager().findFragmentByTag("choiceFourFragment");
        } else {
            fourFragment = new ChoiceFourFragment();
            transaction.add(R.id.fg_layout, fourFragment, "choiceFourFragment");
        }

        // These hides go into the same transaction as the adds. The state of each fragment is set
        // again by showStep(0) in onCreate, because showStep hides or shows every step explicitly.
        transaction.hide(onceFragment);
        transaction.hide(threeFragment);
        transaction.hide(threeFragment);
        transaction.hide(fourFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change may be dropped if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Exactly one fragment is shown for an index from 0 to 3; for example, showStep(2) shows
     * threeFragment and hides the other three. Any index outside 0 to 3 hides all four and leaves
     * the progress bar unchanged.
     */
    public  void showStep(int stepIndex) {
        currentStep = stepIndex;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (stepIndex != 0){
            transaction.hide(onceFragment);
        } else {
            transaction.show(onceFragment);
        }

        if (stepIndex != 1){
            transaction.hide(twoFragment);
        } else {
            transaction.show(twoFragment);
        }

        if (stepIndex != 2){
            transaction.hide(threeFragment);
        } else {
            transaction.show(threeFragment);
        }

        if (stepIndex != 3){
            transaction.hide(fourFragment);
        } else {
            transaction.show(fourFragment);
        }
        transaction.commitAllowingStateLoss();

        // mark every step up to the current one as selected in the progress bar
        if (stepIndex == 0) {
            choiceBar.getChildAt(0).setSelected(true);
            choiceBar.getChildAt(1).setSelected(false);
            choiceBar.getChildAt(2).setSelected(false);
            choiceBar.getChildAt(3).setSelected(false);
        }
        if (stepIndex == 1) {
            choiceBar.getChildAt(0).setSelected(true);
            choiceBar.getChildAt(1).setSelected(true);
            choiceBar.getChildAt(2).setSelected(false);
            choiceBar.getChildAt(3).setSelected(false);
        }
        if (stepIndex == 2) {
            choiceBar.getChildAt(0).setSelected(true);
            choiceBar.getChildAt(1).setSelected(true);
            choiceBar.getChildAt(2).setSelected(true);
            choiceBar.getChildAt(3).setSelected(false);
        }
        if (stepIndex == 3) {
            choiceBar.getChildAt(0).setSelected(true);
            choiceBar.getChildAt(1).setSelected(true);
            choiceBar.getChildAt(2).setSelected(true);
            choiceBar.getChildAt(3).setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                goBack();
                break;
            default:
                break;
        }

    }

    /**
     * Returns true for every key, so the system never handles the back key itself; goBack decides
     * whether to leave or step back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * For example, from step 2 this shows step 1 and deselects bar segment 2; only at step 0 does
     * the activity finish.
     */
    private void goBack() {
        if (currentStep == 0) {
            this.finish();
        }else {
            showStep(currentStep - 1 );
        }
    }

    /**
     * Reads each fragment's current selection, so all four fragment views must already exist. The
     * ChoiceOnce, ChoiceTwo and ChoiceThree getters throw NullPointerException before their
     * onViewCreated has built the item lists.
     */
    public void submitReport() {
        String name = PrefsUtils.getString(x.app(), "userName");
        // The age items carry the suffix "岁", which is stripped here; the default selection "25岁"
        // is sent as "25".
        String age = onceFragment.getAge().replace("岁", "");
        String education = onceFragment.getEducation();
        // The raw picker texts from steps two and three are mapped through the StringUtils
        // converters before sending; the education text is sent unconverted.
        String liveTime = StringUtils.convertResidenceYear(twoFragment.getLiveTime());
        String residence = StringUtils.convertHouseInfo(twoFragment.getResidenceType());
        String moveTime = StringUtils.convertResidenceConvertYear(threeFragment.getMoveDuration());
        String payTime = StringUtils.convertSocialSecurity(threeFragment.getPayDuration());
        // Each step-four layout is expected to hold the chosen text in a TextView at child index
        // 2; any other view type at that index makes the cast fail.
        String tech = ((TextView) fourFragment.technicalCapacityLayout.getChildAt(2)).getText().toString();
        String work = ((TextView) fourFragment.workCertificateLayout.getChildAt(2)).getText().toString();
        String pay = ((TextView) fourFragment.payConditionLayout.getChildAt(2)).getText().toString();
        String companyTaxes = ((TextView) fourFragment.companyPayConditionLayout.getChildAt(2)).getText().toString();
        String newtech = ((TextView) fourFragment.innovationAbilityLayout.getChildAt(2)).getText().toString();
        String honor = ((TextView) fourFragment.recognitionAwardLayout.getChildAt(2)).getText().toString();
        String urgentJob = ((TextView) fourFragment.serviceIndustryLayout.getChildAt(2)).getText().toString();
        String publicService = ((TextView) fourFragment.publicServiceLayout.getChildAt(2)).getText().toString();

        LogUtil.log("--name--" + name + "--age--" + age + "--education--" + education + "--residenceYear--" + liveTime
                + "--houseInfo--" + residence + "--residenceConvertYear--" + moveTime + "--socialSecurity--" + payTime
                + "--technology--" + tech + "--isSame--" + work + "--taxes--" + pay + "--companyTaxes--" + companyTaxes + "--innovation--"
                + newtech + "--prize--" + honor + "--urgentJob--" + urgentJob + "--publicService--" + publicService);
        // Every callback path hides this dialog again, including cancel and error.
        showLoadingDialog(true);
        HttpUtil.getInstance().submitOneKeyTest(name, age, education, liveTime, residence, moveTime, payTime, tech, pay,
                newtech , honor, work, companyTaxes, publicService, urgentJob, reportType, new HttpCallBack() {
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

                    // The server's report id is passed either to the report screen or in the
                    // event. In both branches the activity then finishes.
                    @Override
                    public void onSuccess(String reportId) {
                        hideLoadingDialog();
                        if (reportOnly) {
                            // TYPE_DEFAULT opens CheckReportActivity; every other type opens
                            // ScoreReportActivity.
                            if (reportType == OneKeyTestActivity.TYPE_DEFAULT) {
                                CheckReportActivity.start(ChoiceMainActivity.this, reportId);
                            } else {
                                ScoreReportActivity.start(ChoiceMainActivity.this, reportId);
                            }

                        } else {
                            // Leaves it to whoever subscribes to "report_new" on the default
                            // EventBus to use the new id.
                            EventBus.getDefault().post(new MessageEvent("report_new", reportId));
                        }
                        ChoiceMainActivity.this.finish();
                    }
                });
    }

}
