/*
 * Walks the school-enrolment screens. It starts with the hub's guide links, then the degree test.
 * The test's Next button steps through hukou, birthday, school type for local hukou, district,
 * then map or tuition before submitting. It goes on to the result page, the map of matched
 * schools, the bundled timeline and notes, and re-opening an earlier analysis. The test is driven
 * by picking wheel indexes and dragging the tuition slider. Each submit is judged by the extras on
 * the DegreeTestResultActivity Intent it starts, read through resultOf. Server-side checks read
 * the records kept under "degreeAnalyses".
 */
package com.ralvivik.wuwu.school;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.enterSchool.DegreeAnalyActivity;
import com.ralvivik.wuwu.activity.enterSchool.DegreeTestAttentActivity;
import com.ralvivik.wuwu.activity.enterSchool.DegreeTestMapActivity;
import com.ralvivik.wuwu.activity.enterSchool.DegreeTestResultActivity;
import com.ralvivik.wuwu.activity.enterSchool.DegreeTestTimeActivity;
import com.ralvivik.wuwu.activity.enterSchool.OrDegreeAnalyActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;
import com.ralvivik.wuwu.activity.news.NewsStrategyActivity;
import com.ralvivik.wuwu.activity.school.RuXueBangBnagActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.util.seekbar.RangeSeekbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Enrolment hub, the degree test with its result, map, timeline and notes, and re-opening an earlier analysis. */
public class EnrolmentTest extends SchoolTestBase {

    /**
     * Fails unless the submitted test started DegreeTestResultActivity, then returns that Intent
     * so its extras can be checked.
     */
    private static Intent resultOf(DegreeAnalyActivity test) {
        Intent result = nextIntent(test);
        assertEquals(DegreeTestResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void hubOpensTheGuidesAndSendsASignedOutUserToSignIn() {
        RuXueBangBnagActivity hub = Robolectric.buildActivity(RuXueBangBnagActivity.class).setup().get();
        // The enrolment guide opens NewsStrategyActivity with "nsType" "2" as a string.
        hub.findViewById(R.id.view_rxgl).performClick();
        Intent guide = nextIntent(hub);
        assertEquals(NewsStrategyActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("2", guide.getStringExtra("nsType"));
        hub.findViewById(R.id.view_jfrx).performClick();
        // This tile only answers with a toast and starts nothing.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.view_xxbk).performClick();
        // Without a signed-in user this tile goes to SignInActivity.
        assertEquals(SignInActivity.class.getName(), next(hub));

        // signIn() with no id leaves the user id 1 that the link below carries.
        signIn();
        hub.findViewById(R.id.view_xxbk).performClick();
        Intent page = nextIntent(hub);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The link must be https and carry the user id plus the location to four decimals, 23.1300
        // and 113.3200; it is also the failure message, so a mismatch prints it.
        assertTrue(page.getStringExtra("link"), page.getStringExtra("link").startsWith("https://")
                && page.getStringExtra("link").contains("userId=1&latitude=23.1300&longitude=113.3200"));
    }

    @Test
    public void degreeTestOfAChildWithoutLocalHukouAsksBirthdayDistrictAndTuition() throws Exception {
        DegreeAnalyActivity test = Robolectric.buildActivity(DegreeAnalyActivity.class).setup().get();
        View next = test.findViewById(R.id.btn_degree_analy_next);
        // The one wheel_degree_huji wheel is reused for each single-choice step, such as the
        // district at index 8 further on.
        WheelPicker choice = test.findViewById(R.id.wheel_degree_huji);
        pick(choice, 1);                                   // 非广州户籍
        next.performClick();
        pick((WheelPicker) test.findViewById(R.id.wheel_year), 6);    // 2016
        pick((WheelPicker) test.findViewById(R.id.wheel_month), 1);   // February
        pick((WheelPicker) test.findViewById(R.id.wheel_day), 28);    // the 29th
        // 2016 is divisible by four, so February has a 29th at day index 28, and the result keeps
        // it as "2016-02-29".
        next.performClick();
        pick(choice, 8);                                   // 南沙区
        next.performClick();
        // Without local hukou there is no school-type step, so tuition follows district as the
        // last step and the button already reads "提交".
        assertEquals("提交", ((TextView) next).getText().toString());
        // Two frames give the slider its size before it is dragged.
        frames(test, 2);
        // Moving the top thumb from 15 to 6 gives "0-60000": each step stands for 10000 and the
        // bottom thumb stays at 0.
        drag((RangeSeekbar) test.findViewById(R.id.rangSeekBar), 15, 6);
        next.performClick();

        Intent result = resultOf(test);
        // The extras carry wheel indexes rather than labels, huji 1 and address 8.
        assertEquals(1, result.getIntExtra("huji", -1));
        assertEquals("2016-02-29", result.getStringExtra("birthday"));
        assertEquals(8, result.getIntExtra("address", -1));
        assertEquals("0-60000", result.getStringExtra("tuitionRange"));
        // Submitting also finishes the test screen.
        assertTrue(test.isFinishing());
    }

    @Test
    public void februaryHasTwentyNineDaysInYearsDivisibleByFourAndMonthsTheirOwnLength() {
        // As the comments below show, year index n is the year 2010+n and the wheels open at
        // 2012-03-03, so month index 1 is February.
        DegreeAnalyActivity test = Robolectric.buildActivity(DegreeAnalyActivity.class).setup().get();
        // One Next from the hukou step reaches the birthday wheels.
        test.findViewById(R.id.btn_degree_analy_next).performClick();
        WheelPicker year = test.findViewById(R.id.wheel_year);
        WheelPicker month = test.findViewById(R.id.wheel_month);
        WheelPicker day = test.findViewById(R.id.wheel_day);
        pick(month, 1);
        // 2012 is divisible by four, so February gets 29 days.
        assertEquals(29, items(day));                      // 2012
        pick(year, 3);
        assertEquals(28, items(day));                      // 2013
        pick(month, 3);
        assertEquals(30, items(day));                      // April
        pick(year, 2);
        assertEquals(30, items(day));                      // a year change only matters in February
        pick(month, 6);
        assertEquals(31, items(day));                      // July
    }

    @Test
    public void tuitionSliderKeepsTheBoundsOfBothThumbs() throws Exception {
        DegreeAnalyActivity test = Robolectric.buildActivity(DegreeAnalyActivity.class).setup().get();
        View next = test.findViewById(R.id.btn_degree_analy_next);
        next.performClick();
        next.performClick();
        next.performClick();                               // 广州户籍, 民办 by default: district, then tuition
        next.performClick();
        frames(test, 2);
        RangeSeekbar bar = test.findViewById(R.id.rangSeekBar);
        // Top thumb to 9, then bottom thumb to 3: the second drag leaves the first thumb in place,
        // giving "30000-90000" with neither end reset.
        drag(bar, 15, 9);
        drag(bar, 0, 3);
        next.performClick();
        Intent result = resultOf(test);
        assertEquals("30000-90000", result.getStringExtra("tuitionRange"));
        // Steps left untouched send their defaults: birthday "2012-03-03", address 1 and
        // schoolType 1.
        assertEquals("2012-03-03", result.getStringExtra("birthday"));
        assertEquals(1, result.getIntExtra("address", -1));
        assertEquals(1, result.getIntExtra("schoolType", -1));
    }

    @Test
    public void steppingBackToTheBirthdaySendsTheDateAndDistrictShownAgain() throws Exception {
        DegreeAnalyActivity test = Robolectric.buildActivity(DegreeAnalyActivity.class).setup().get();
        View next = test.findViewById(R.id.btn_degree_analy_next);
        WheelPicker choice = test.findViewById(R.id.wheel_degree_huji);
        pick(choice, 1);                                   // 非广州户籍
        next.performClick();
        pick((WheelPicker) test.findViewById(R.id.wheel_year), 6);    // 2016
        next.performClick();
        pick(choice, 8);                                   // 南沙区
        test.onBackPressed();                              // the birthday wheels again, at 2012-03-03
        next.performClick();                               // the district wheel again, at 天河区
        next.performClick();
        next.performClick();
        // The result follows what the wheels showed at submit, the reset 2012-03-03 and index 1,
        // not the 2016 and index 8 picked before going back.
        Intent result = resultOf(test);
        assertEquals("2012-03-03", result.getStringExtra("birthday"));
        assertEquals(1, result.getIntExtra("address", -1));
    }

    @Test
    public void publicSchoolTestNeedsTheHomeChosenOnTheMap() throws Exception {
        // The address later shown starts with these coordinates to six decimals, which is how the
        // test knows the map has placed the home.
        locateAt("22.8", "113.53", "南沙区");
        DegreeAnalyActivity test = Robolectric.buildActivity(DegreeAnalyActivity.class).setup().get();
        View next = test.findViewById(R.id.btn_degree_analy_next);
        WheelPicker choice = test.findViewById(R.id.wheel_degree_huji);
        // Local hukou and the birthday are kept at their defaults; then 公办 at index 0 and district
        // 8 are chosen.
        next.performClick();
        next.performClick();
        pick(choice, 0);                                   // 公办学校
        next.performClick();
        pick(choice, 8);
        next.performClick();
        // For a public school the step after district is the map, and this Next tries to submit
        // from it before any home is chosen.
        next.performClick();
        // The submit is refused with a toast, and no result screen starts.
        assertEquals("请在地图上选择您孩子的居住地址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextIntent(test));

        TextView address = test.findViewById(R.id.tv_address);
        // Once placed, the home reads "22.800000,113.530000" first, the fix at six decimals.
        waitFor(() -> address.getText().toString().startsWith("22.800000,113.530000"));
        next.performClick();
        Intent result = resultOf(test);
        assertEquals(0, result.getIntExtra("schoolType", -1));
        // The result carries schoolType 0 for public and the shown address text as "liveArea".
        assertEquals(address.getText().toString(), result.getStringExtra("liveArea"));
    }

    @Test
    public void resultShowsTheEntryYearAndTheBoardingAndDaySchoolsAndKeepsTheAnalysis() throws Exception {
        signIn();
        // The result screen is opened directly with the extras a submitted test would send.
        Intent intent = new Intent().putExtra("type", 0).putExtra("huji", 0).putExtra("address", 1)
                .putExtra("schoolType", 1).putExtra("birthday", "2013-10-01").putExtra("tuitionRange", "0-50000");
        DegreeTestResultActivity result = Robolectric.buildActivity(DegreeTestResultActivity.class, intent).setup().get();
        View page = result.getWindow().getDecorView();
        // A 2013-10-01 birthday gives a September 2020 start.
        waitFor(() -> texts(page).contains("您的孩子将于2020年9月上学"));
        RecyclerView boarding = result.findViewById(R.id.rv_degree_zhudu);
        waitFor(() -> rows(boarding).contains("Hillview Boarding School"));
        // Index 1 is read, so the record this screen keeps comes after one already held for user
        // 1; address 1 and schoolType 1 are kept as the labels 天河区 and 民办.
        String kept = String.valueOf(((List<?>) server.store.where("degreeAnalyses", "userId", "1")).get(1));
        assertTrue(kept, kept.contains("\"hopeArea\":\"天河区\"") && kept.contains("\"schoolType\":\"民办\""));

        result.findViewById(R.id.ll_degree_result_time).performClick();
        assertEquals(DegreeTestTimeActivity.class.getName(), next(result));
        // The location button opens the schools map with the district index passed on as
        // "location", here 1.
        result.findViewById(R.id.view_loc).performClick();
        Intent map = nextIntent(result);
        assertEquals(DegreeTestMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("location", -1));
    }

    @Test
    public void mapOfMatchedSchoolsAsksForTheChosenDistrict() throws Exception {
        signIn();
        // Clearing first makes entry 0 below the record this map screen's request wrote.
        server.store.all("degreeAnalyses").clear();
        Intent intent = new Intent().putExtra("huji", 1).putExtra("location", 8).putExtra("schoolType", 1)
                .putExtra("birthday", "2015-02-01").putExtra("tuitionRange", "0-150000");
        Robolectric.buildActivity(DegreeTestMapActivity.class, intent).setup();
        waitFor(() -> !server.store.all("degreeAnalyses").isEmpty());
        String asked = String.valueOf(((List<?>) server.store.all("degreeAnalyses")).get(0));
        // The request names district index 8 as 南沙区 and asks for 走读 schools.
        assertTrue(asked, asked.contains("\"hopeArea\":\"南沙区\"") && asked.contains("\"stayStyle\":\"走读\""));
    }

    @Test
    public void timelineAndNotesComeFromTheBundledTable() throws Exception {
        // As the test name says, both screens come from a bundled table, so no sign-in or wait is
        // needed, only two frames of layout.
        DegreeTestTimeActivity time = Robolectric.buildActivity(DegreeTestTimeActivity.class).setup().get();
        frames(time, 2);
        assertTrue(texts(time.getWindow().getDecorView()).contains("网上报名：登录招生报名系统填写资料并提交"));
        DegreeTestAttentActivity notes = Robolectric.buildActivity(DegreeTestAttentActivity.class).setup().get();
        frames(notes, 2);
        assertTrue(texts(notes.getWindow().getDecorView()).contains("材料准备"));
    }

    @Test
    public void earlierAnalysisReopensWithItsDistrictAndType() throws Exception {
        signIn();
        OrDegreeAnalyActivity earlier = Robolectric.buildActivity(OrDegreeAnalyActivity.class).setup().get();
        View card = earlier.findViewById(R.id.ll_or_degree_public);
        // The test waits until the card has a click listener before tapping it.
        waitFor(card::hasOnClickListeners);
        card.performClick();
        Intent result = nextIntent(earlier);
        assertEquals(DegreeTestResultActivity.class.getName(), result.getComponent().getClassName());
        // User 1's earlier analysis reopens as type 1, address 8, huji 0, public schoolType 0 and
        // entry year "2020" as a string.
        assertEquals(1, result.getIntExtra("type", -1));
        assertEquals(8, result.getIntExtra("address", -1));   // 南沙区, as the test wheel orders it
        assertEquals(0, result.getIntExtra("huji", -1));
        assertEquals(0, result.getIntExtra("schoolType", -1));
        assertEquals("2020", result.getStringExtra("enterSchool"));
    }

    @Test
    public void userWithoutAnAnalysisIsOfferedTheTest() throws Exception {
        signIn();
        // Switching the id to "2" after sign-in picks a user with no analysis, so the empty view
        // appears.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userID", "2");
        OrDegreeAnalyActivity earlier = Robolectric.buildActivity(OrDegreeAnalyActivity.class).setup().get();
        View none = earlier.findViewById(R.id.ll_or_degree_no);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // Its button starts the degree test from the beginning.
        earlier.findViewById(R.id.btn_or_degree_no).performClick();
        assertEquals(DegreeAnalyActivity.class.getName(), next(earlier));
    }
}
