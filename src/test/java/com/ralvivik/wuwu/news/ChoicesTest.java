/*
 * Covers the school-entry test chooser opening its web page, the district screen, and the two-step
 * onboarding profile. The district screen takes its location from wuwu.location.* system
 * properties, and noLocation clears them after each test so later tests start without a position.
 * Onboarding wheels are turned either through accessibility scrolling or by the choose helper, and
 * the answers are checked in the next intent's extras and in the stored user.
 */
package com.ralvivik.wuwu.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.DialogRxfxActivity;
import com.ralvivik.wuwu.activity.news.LocationActivity;
import com.ralvivik.wuwu.activity.news.PerfectIn2formationActivity;
import com.ralvivik.wuwu.activity.news.PerfectInformationActivity;
import com.ralvivik.wuwu.activity.user.WebActivity;
import com.ralvivik.wuwu.util.PrefsUtils;
import com.ralvivik.wuwu.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's choices: the school-entry test, the service district, the onboarding profile. */
public class ChoicesTest extends NewsTestBase {

    /**
     * Runs after every test, failed ones included, so location properties set by one test never
     * reach the next.
     */
    @After
    public void noLocation() {
        for (String key : new String[]{"latitude", "longitude", "province", "city", "district"}) {
            System.clearProperty("wuwu.location." + key);
        }
    }

    @Test
    public void schoolEntryTestChooserOpensTheChosenTestPageForTheUser() throws Exception {
        signIn("U1001");
        DialogRxfxActivity chooser = open(DialogRxfxActivity.class);
        chooser.findViewById(R.id.view_xqfx).performClick();
        Intent web = nextIntent(chooser);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The chooser finishes itself as it starts the web page.
        assertTrue(chooser.isFinishing());
        // The web screen is built from the captured intent. Its loaded URL must end with the
        // signed-in user id as the userId query value.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://www.service.example:8080/dist/#/schoolDist/TestStep0?userId=U1001",
                shadowOf((WebView) page.findViewById(R.id.myWebView)).getLastLoadedUrl());
    }

    @Test
    public void districtScreenShowsTheLocatedDistrictAndKeepsThePickedOne() throws Exception {
        System.setProperty("wuwu.location.latitude", "23.13");
        System.setProperty("wuwu.location.longitude", "113.32");
        System.setProperty("wuwu.location.province", "广东省");
        System.setProperty("wuwu.location.city", "广州市");
        System.setProperty("wuwu.location.district", "天河区");
        LocationActivity location = open(LocationActivity.class);
        TextView located = location.findViewById(R.id.tv_location);
        waitFor(() -> "天河区".equals(located.getText().toString()));
        // The located latitude is saved under user_lat exactly as the string given, 23.13.
        assertEquals("23.13", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "user_lat"));

        // Row 1 is 越秀区; picking it without a type saves it as user_city and closes the screen.
        row(location, (RecyclerView) location.findViewById(R.id.locationRecyclerView), 1).performClick();
        assertEquals("越秀区", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "user_city"));
        assertTrue(location.isFinishing());
    }

    @Test
    public void districtPickedForARentalGoesBackToTheCaller() throws Exception {
        // With type 1, the picked district goes back as the area result extra instead of being
        // saved, so user_city stays empty; row 6 is 番禺区.
        LocationActivity location = open(LocationActivity.class, "type", 1);
        row(location, (RecyclerView) location.findViewById(R.id.locationRecyclerView), 6).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        assertEquals("番禺区", shadowOf(location).getResultIntent().getStringExtra("area"));
        assertEquals("", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "user_city"));
    }

    @Test
    public void onboardingSendsTheChosenEducationBirthDateAndDistrict() throws Exception {
        signIn("U1001");
        PerfectInformationActivity first = open(PerfectInformationActivity.class);
        // Each wheel container holds its NumberPicker as its first child. The education wheel
        // starts on 高中, which the next screen receives as unity 3.
        NumberPicker education = (NumberPicker) ((ViewGroup) first.findViewById(R.id.wheel_unity)).getChildAt(0);
        assertEquals("高中", education.getDisplayedValues()[education.getValue()]);
        NumberPicker month = (NumberPicker) ((ViewGroup) first.findViewById(R.id.wheel_month)).getChildAt(0);
        frames(first, 2);
        // An accessibility forward scroll moves the month one step, as a fling would. The wait
        // keeps drawing frames until the value settles at 3, which is sent as "04", so month
        // extras are the zero-based value plus one, padded to two digits.
        month.getAccessibilityNodeProvider().performAction(View.NO_ID, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        waitFor(() -> {
            frames(first, 2);
            return month.getValue() == 3;
        });
        first.findViewById(R.id.btn_perfect_next).performClick();
        Intent next = nextIntent(first);
        assertEquals("3", next.getStringExtra("unity"));
        assertEquals("04", next.getStringExtra("month"));

        PerfectIn2formationActivity second = Robolectric.buildActivity(PerfectIn2formationActivity.class, next).setup().get();
        ((WheelView) second.findViewById(R.id.id_province)).setCurrentItem(1);
        second.findViewById(R.id.btn_perfect2_next).performClick();
        waitFor(second::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The stored user must hold the birth date built from both steps, education 3, and the
        // province at wheel position 1, 湖南省, with its city and area.
        String user = stored("users", "userId", "U1001");
        for (String chosen : new String[]{"\"birthdate\":\"1952-04-01\"", "\"educationDegree\":\"3\"",
                "\"province\":\"湖南省\"", "\"city\":\"长沙市\"", "\"area\":\"岳麓区\""}) {
            assertTrue(user, user.contains(chosen));
        }

        // the second step's answer closes the first one too
        shadowOf(first).receiveResult(next, 100, shadowOf(second).getResultIntent());
        assertTrue(first.isFinishing());
    }

    @Test
    public void onboardingTakesTheLeapDayOfALeapYear() throws Exception {
        PerfectInformationActivity first = open(PerfectInformationActivity.class);
        // Positions 50, 1 and 28 give 2000-02-29, so the year wheel counts from 1950, month and
        // day positions are zero-based, and February 2000 must offer a 29th day.
        choose(first, R.id.wheel_year, 50);
        choose(first, R.id.wheel_month, 1);
        choose(first, R.id.wheel_day, 28);
        first.findViewById(R.id.btn_perfect_next).performClick();
        Intent next = nextIntent(first);
        assertEquals("2000-02-29", next.getStringExtra("year") + "-" + next.getStringExtra("month") + "-"
                + next.getStringExtra("day"));
    }

    /** The user turns the screen's wheel to the position. */
    private static void choose(Activity screen, int wheel, int position) {
        // NumberPicker.setValue does not notify the change listener. The helper therefore reads
        // the listener from the shadow and calls it with the old and new values, as a user's turn
        // would.
        NumberPicker picker = (NumberPicker) ((ViewGroup) screen.findViewById(wheel)).getChildAt(0);
        int old = picker.getValue();
        picker.setValue(position);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, position);
    }
}
