/*
 * Exercises the school-entry and household-registration flows end to end: points-entry routing,
 * the one-key test, the manual self-test, score and registration reports, report e-mailing, the
 * services list and the convenience tools. Each test signs in when it needs a user, builds the
 * activity with Robolectric and clicks its views. It then follows the started intent into the next
 * screen, and checks what the test server stored or what the screen and toasts show. Server
 * replies arrive asynchronously, so most steps poll with waitFor until a view, dialog, toast or
 * started activity appears. The lastName field carries the screen name from those polls into the
 * assertions that follow.
 */
package com.ralvivik.wuwu.school;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.enterSchool.AgainEnterSchoolTestActivity;
import com.ralvivik.wuwu.activity.enterSchool.EnterSchoolGuideActivity;
import com.ralvivik.wuwu.activity.enterSchool.ScoreReportActivity;
import com.ralvivik.wuwu.activity.main.RuHu3Activity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.main.WuwuConvenienceActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.CheckReportActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.ChoiceMainActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.LackActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.ManageRegisterActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.OneKeyTestActivity;
import com.ralvivik.wuwu.activity.oneKeyTest.ReportSendFragment;
import com.ralvivik.wuwu.activity.oneKeyTest.StartTestActivity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Points-based entry, the one-key test, the manual self-test, the score and registration reports, e-mailing and services. */
public class SelfTestReportTest extends SchoolTestBase {
    /** The screen last opened, once a reply has led to one. */
    private String lastName;

    /**
     * Records whatever next reports for the activity, so a waitFor lambda can poll until a name
     * appears and the test can then assert on that same name without asking a second time.
     */
    private String started(android.app.Activity from) {
        lastName = next(from);
        return lastName;
    }

    /**
     * Gathers every text on the activity's whole window, including texts outside the content view.
     */
    private static String shown(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The assertions search this text for quoted JSON fragments such as "age":30, so they depend
     * on how the stored records print as strings. An empty list prints as [] and matches none of
     * them.
     */
    private String testOf(String userId) {
        return String.valueOf(((List<?>) server.store.where("scoreTests", "userId", userId)));
    }

    /**
     * Returns null when no fragment with that tag is attached, and the getView call that follows
     * would then throw.
     */
    private static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Presses a button of the newest dialog, which must be a support AlertDialog or the cast
     * fails. Idling the main looper afterwards lets the work posted by the click run before the
     * next assertion.
     */
    private static void button(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowMainLooper().idle();
    }

    @Test
    public void pointsEntryStartsWithTheGuideFirstAndTheRetestPageLater() throws Exception {
        // signIn stores user 1; writing userID afterwards switches the stored user to 2 while
        // keeping the name and position.
        signIn();
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userID", "2");
        WuwuConvenienceActivity tools = Robolectric.buildActivity(WuwuConvenienceActivity.class).setup().get();
        // With user 2 the points-entry tool is expected to open the guide; the same click with
        // user 1 later opens the retest page instead.
        tools.findViewById(R.id.tv_conven_jfrx).performClick();
        waitFor(() -> started(tools) != null);
        assertEquals(EnterSchoolGuideActivity.class.getName(), lastName);

        EnterSchoolGuideActivity guide = Robolectric.buildActivity(EnterSchoolGuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_start_test).performClick();
        button(DialogInterface.BUTTON_NEGATIVE);                                    // 手工填写测评
        assertEquals(StartTestActivity.class.getName(), next(guide));
        // Before this flag is set, the start button raises a dialog whose negative button leads to
        // the manual test. Once it is "true", the same button starts the one-key test directly
        // with type 2.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "hasauth", "true");
        guide.findViewById(R.id.btn_start_test).performClick();
        Intent oneKey = nextIntent(guide);
        assertEquals(OneKeyTestActivity.class.getName(), oneKey.getComponent().getClassName());
        assertEquals(2, oneKey.getIntExtra("type", 0));

        // Switching back to user 1 on the already open tools screen makes the next click route
        // differently without rebuilding the activity.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userID", "1");
        tools.findViewById(R.id.tv_conven_jfrx).performClick();
        waitFor(() -> started(tools) != null);
        assertEquals(AgainEnterSchoolTestActivity.class.getName(), lastName);
        AgainEnterSchoolTestActivity again = Robolectric.buildActivity(AgainEnterSchoolTestActivity.class).setup().get();
        again.findViewById(R.id.btn_start_test).performClick();
        Intent choice = nextIntent(again);
        assertEquals(ChoiceMainActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(2, choice.getIntExtra("type", 0));
    }

    @Test
    public void oneKeyTestShowsEachRecordAsTheProgressGoesOnThenTheMissingOnes() throws Exception {
        signIn();
        // Type 2 is passed explicitly; the routing tests above expect this value from both the
        // guide and the retest page.
        OneKeyTestActivity test = Robolectric.buildActivity(OneKeyTestActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        ViewGroup rows = test.findViewById(R.id.lly_view);
        // Waits only for the first record row, so the check below runs while the progress is still
        // going.
        waitFor(() -> rows.getChildCount() >= 1);
        assertTrue(texts(rows).contains("年龄\n30"));
        assertTrue(rows.getChildCount() < 14);               // one row per fourteenth of the remaining progress
        test.findViewById(R.id.btn_others).performClick();
        // Pressing the button before the check finishes starts nothing, so nextIntent is null.
        assertEquals(null, nextIntent(test));                 // only at 100
        TextView state = test.findViewById(R.id.tv_check_msg);
        waitFor(() -> "检测完成".equals(state.getText().toString()));
        // Once the state text reports completion, all 14 record rows are present, including rows
        // that show the no-data text.
        assertEquals(14, rows.getChildCount());
        String all = texts(rows);
        assertTrue(all, all.contains("您当前是统招本科") && all.contains("无数据"));
        test.findViewById(R.id.btn_others).performClick();
        Intent lack = nextIntent(test);
        assertEquals(LackActivity.class.getName(), lack.getComponent().getClassName());

        LackActivity missing = Robolectric.buildActivity(LackActivity.class, lack).setup().get();
        // The missing-items page shows the house-info row but hides the residence-year row for
        // this user's records.
        assertEquals(View.VISIBLE, missing.findViewById(R.id.rly_houseinfo).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.rly_residenceyear).getVisibility());
        missing.findViewById(R.id.btn_next).performClick();
        waitFor(() -> started(missing) != null);
        assertEquals(ScoreReportActivity.class.getName(), lastName);
        // The stored test keeps the values read during the one-key test, education and age 30, not
        // values entered by hand.
        String kept = testOf("1");
        assertTrue(kept, kept.contains("\"education\":\"统招本科\"") && kept.contains("\"age\":30"));
    }

    @Test
    public void oneKeyTestWithoutRecordsOffersTheManualTest() throws Exception {
        signIn();
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userID", "2");
        // With user 2 and type 1 the server finds no records, and a dialog offers the manual test
        // instead of listing rows.
        OneKeyTestActivity test = Robolectric.buildActivity(OneKeyTestActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未查到相关数据,请手工评测"));
        button(DialogInterface.BUTTON_POSITIVE);
        Intent choice = nextIntent(test);
        assertEquals(ChoiceMainActivity.class.getName(), choice.getComponent().getClassName());
        // The default passed here is true, so a missing extra would fail the assertion; only an
        // explicit false passes.
        assertFalse(choice.getBooleanExtra("isflag", true));
    }

    @Test
    public void oneKeyTestThatFailsToReachTheServerClosesWithAMessage() throws Exception {
        signIn();
        // The predicate matches every request, so the first call to this endpoint fails whichever
        // parameters it carries.
        failsOnce("/queryTool/oneKeyTest", req -> true);
        OneKeyTestActivity test = Robolectric.buildActivity(OneKeyTestActivity.class).setup().get();
        waitFor(test::isFinishing);
        assertEquals("检测失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyTestOfNoUserEndsWithTheServersMessage() throws Exception {
        // No signIn here, so the server's sign-in message arrives as a toast and the activity
        // finishes.
        OneKeyTestActivity test = Robolectric.buildActivity(OneKeyTestActivity.class).setup().get();
        waitFor(test::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualTestScoresTheAnswersAndOpensTheScoreReport() throws Exception {
        signIn();
        ChoiceMainActivity choice = Robolectric.buildActivity(ChoiceMainActivity.class,
                new Intent().putExtra("isflag", true).putExtra("type", 2)).setup().get();
        View one = fragment(choice, "choiceOnceFragment").getView();
        // Wheel position 10 is expected to end up stored as age 28, and position 4 sets the second
        // wheel of the first page.
        pick((com.aigestudio.wheelpicker.WheelPicker) one.findViewById(R.id.wheel_age), 10);
        pick((com.aigestudio.wheelpicker.WheelPicker) one.findViewById(R.id.wheel_unity), 4);
        one.findViewById(R.id.btn_next).performClick();
        View two = fragment(choice, "choiceTwoFragment").getView();
        pick((com.aigestudio.wheelpicker.WheelPicker) two.findViewById(R.id.wheel_live_time), 13);   // 持证满十二年
        two.findViewById(R.id.btn_next).performClick();
        // Pages three and four are left at their defaults and only moved past.
        fragment(choice, "choiceThreeFragment").getView().findViewById(R.id.btn_next).performClick();
        fragment(choice, "choiceFourFragment").getView().findViewById(R.id.btn_next).performClick();
        waitFor(() -> started(choice) != null);
        assertEquals(ScoreReportActivity.class.getName(), lastName);
        // The stored test carries the signed-in name, the type extra as the string "2" and the
        // residence years from the second page.
        String kept = testOf("1");
        assertTrue(kept, kept.contains("\"age\":28") && kept.contains("\"username\":\"Lin\"") && kept.contains("\"testType\":\"2\"")
                && kept.contains("\"residenceYear\":12"));
    }

    @Test
    public void scoreReportTitlesTheStoredTotal() throws Exception {
        signIn();
        // An empty rejson extra leaves the report to show the stored total, 92 here. It also sets
        // both preference flags to "1".
        ScoreReportActivity report = Robolectric.buildActivity(ScoreReportActivity.class,
                new Intent().putExtra("rejson", "")).setup().get();
        waitFor(() -> shown(report).contains("您当前自评积分为92分"));
        assertEquals("1", PrefsUtils.getString(report, "isCountAlready"));
        assertEquals("1", PrefsUtils.getString(report, "SccoreTest"));
    }

    @Test
    public void scoreReportListsShortfallsBeforeTheMetItemsByTheirThresholds() throws Exception {
        // The JSON scores some items below their thresholds and others at or above them, with all
        // three basic conditions met. The assertions check only the order of the rows, not their
        // values.
        String json = "{\"score\":{\"totalScore\":40,\"studyScore\":20,\"abilityScore\":9,\"innovationScore\":10,"
                + "\"publicServiceScore\":1,\"urgentJobScore\":9,\"priceScore\":10,\"taxesScore\":3,\"workScore\":8,"
                + "\"socialSecurityCondition\":\"满足\",\"isSameCondition\":\"满足\",\"residenceCondition\":\"满足\",\"homeScore\":5},"
                + "\"sccoreTest\":{\"code\":\"7\",\"residenceYear\":1,\"age\":30,\"education\":\"专科(含高职)\",\"socialSecurity\":4}}";
        ScoreReportActivity report = Robolectric.buildActivity(ScoreReportActivity.class,
                new Intent().putExtra("rejson", json)).setup().get();
        ViewGroup rows = report.findViewById(R.id.lly_unusual_view);
        waitFor(() -> rows.getChildCount() > 0);
        String all = texts(rows);
        // The education row is the first met item, so each shortfall must be found before it and
        // each met item after it.
        int met = all.indexOf("文化程度");
        assertTrue(all, all.indexOf("技术能力") < met && all.indexOf("急需工种或职业资格服务行业") < met
                && all.indexOf("纳税情况") < met);
        assertTrue(all, all.indexOf("创新创业") > met && all.indexOf("社会服务和公益") > met && all.indexOf("表彰奖励") > met);
        assertTrue(shown(report).contains("您已满足积分入学基础条件"));
    }

    @Test
    public void registrationReportRecommendsTheRouteAndMailsTheReport() throws Exception {
        signIn();
        // Stored before the activity is built, so the value is already in place when the report
        // starts.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_report", false);
        CheckReportActivity report = Robolectric.buildActivity(CheckReportActivity.class,
                new Intent().putExtra("rejson", "")).setup().get();
        waitFor(() -> shown(report).contains("推荐:积分入户"));
        // the results page marks the recommended route's tab and recommends it too
        View results = fragment(report, "reportResultFragment").getView();
        ViewGroup tabs = results.findViewById(R.id.lly_choice_view);
        // The second child of each tab is its recommended mark. The first tab's mark becomes
        // visible and the second tab's stays INVISIBLE, which keeps its space.
        waitFor(() -> ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, ((ViewGroup) tabs.getChildAt(1)).getChildAt(1).getVisibility());
        assertEquals("推荐:积分入户", ((TextView) results.findViewById(R.id.tv_recommend_way)).getText().toString());

        report.findViewById(R.id.lly_send_bar).performClick();
        // Two frames let the send fragment attach and lay out before the fragment list is
        // searched.
        frames(report, 2);
        ReportSendFragment send = null;
        // Keeps the last matching fragment. If none is attached, send stays null and getView
        // throws.
        for (Fragment f : report.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportSendFragment) {
                send = (ReportSendFragment) f;
            }
        }
        View page = send.getView();
        // The page shows the stored address history before anything is typed.
        waitFor(() -> texts(page).contains("lin@mail.example"));
        View sendButton = page.findViewById(R.id.btn_next);
        EditText address = page.findViewById(R.id.et_content);
        address.append("w");
        address.append("ang@mail.example");                   // typed on
        sendButton.performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = String.valueOf(server.store.all("reportEmails"));
        assertTrue(sent, sent.contains("wang@mail.example"));

        // Appending to the address that was just sent makes the field invalid, so the format-error
        // toast appears and nothing new is sent.
        address.append("not an address");
        sendButton.performClick();
        waitFor(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.tv_clear_history).performClick();
        waitFor(() -> "清除成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the history removes every stored report e-mail of user 1 on the server.
        assertTrue(((List<?>) server.store.where("reportEmails", "userId", "1")).isEmpty());
    }

    @Test
    public void registrationServicesListTheServersOffers() throws Exception {
        ManageRegisterActivity services = Robolectric.buildActivity(ManageRegisterActivity.class).setup().get();
        frames(services, 2);
        RecyclerView list = services.findViewById(R.id.recyclerView);
        // Each poll calls rows again, which measures and lays out the list anew so that rows bound
        // after the reply arrived are counted.
        waitFor(() -> rows(list).contains("学历入户全程代办"));
    }

    @Test
    public void convenienceToolsNeedSignInAndOpenTheStoredRegistrationReport() throws Exception {
        WuwuConvenienceActivity tools = Robolectric.buildActivity(WuwuConvenienceActivity.class).setup().get();
        // Without a signed-in user this tool opens the sign-in screen instead of its own page.
        tools.findViewById(R.id.tv_conven_xwfx).performClick();
        assertEquals(SignInActivity.class.getName(), next(tools));
        signIn();
        tools.findViewById(R.id.tv_conven_rhjl).performClick();
        waitFor(() -> started(tools) != null);
        assertEquals(CheckReportActivity.class.getName(), lastName);
        // Opening the stored registration report through the tools screen sets the SccoreTest
        // preference to "1".
        assertEquals("1", PrefsUtils.getString(tools, "SccoreTest"));
        // the social security hall gets the ID card number: over https only
        PrefsUtils.putString(tools, "hasauth", "true");
        tools.findViewById(R.id.tv_conven_sbcx).performClick();
        String hall = nextIntent(tools).getStringExtra("link");
        // The link comes from the started intent's "link" extra and must include the user id and
        // the idCard parameter.
        assertTrue(hall, hall.startsWith("https://") && hall.contains("socialSecHall?userId=1&idCard="));
    }

    @Test
    public void registrationLandingOpensTheTestOrTheStoredReport() throws Exception {
        RuHu3Activity landing = Robolectric.buildActivity(RuHu3Activity.class).setup().get();
        // The button is read from a private field by reflection, since the test does not look it
        // up by id.
        View evaluate = ReflectionHelpers.getField(landing, "evaluationButton");
        evaluate.performClick();
        assertEquals(SignInActivity.class.getName(), next(landing));

        signIn();
        RuHu3Activity signedIn = Robolectric.buildActivity(RuHu3Activity.class).setup().get();
        View button = ReflectionHelpers.getField(signedIn, "evaluationButton");
        // The click is made only after the activity's isCountAlready field becomes "1". Clicking
        // earlier would not open the stored report.
        waitFor(() -> "1".equals(ReflectionHelpers.getField(signedIn, "isCountAlready")));
        button.performClick();
        assertEquals(CheckReportActivity.class.getName(), next(signedIn));
    }
}
