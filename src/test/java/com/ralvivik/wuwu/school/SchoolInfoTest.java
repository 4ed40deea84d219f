/*
 * Checks the school information screens against the test server. It covers the district test,
 * which leads through the map to a report and a numbered school list, and the map and report when
 * no fix or no school is found. It also covers the tab screen of schools around the map centre,
 * the encyclopedia with its kind and level filter, search with its saved history, and school
 * details with the rating dialog. Private fields such as popups, dialogs and fragments are reached
 * by name through Robolectric's ReflectionHelpers. One case puts its own handler on the distance
 * route for a single latitude and hands every other request to the route set before, so other
 * places keep their answers.
 */
package com.ralvivik.wuwu.school;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.enterSchool.MapActivity;
import com.ralvivik.wuwu.activity.enterSchool.SchoolDistrictReportActivity;
import com.ralvivik.wuwu.activity.enterSchool.SchoolDistrictTestActivity;
import com.ralvivik.wuwu.activity.enterSchool.SchoolListActivity;
import com.ralvivik.wuwu.activity.enterSchool.SchoolListTabActivity;
import com.ralvivik.wuwu.activity.enterSchool.SearchSchoolActivity;
import com.ralvivik.wuwu.activity.school.SchoolDetailsActivity;
import com.ralvivik.wuwu.activity.school.SchoolEncyclopediaActivity;
import com.ralvivik.wuwu.entity.SchoolDistrictReportEntity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** School-district test and report, schools near the map centre, the encyclopedia, search, details and rating. */
public class SchoolInfoTest extends SchoolTestBase {

    /**
     * All text under the activity's window, for checks that span more than one view.
     */
    private static String shown(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** A tapped school's popup: its distance and walking time. */
    private static void showsTheWalk(Object screen, String rows, String walk) {
        ((ViewGroup) ReflectionHelpers.getField(screen, rows)).getChildAt(0).performClick();
        // The first school in the layout named by rows has just been tapped; the field named by
        // walk must then hold a KM distance and walking minutes, with any digits accepted.
        String text = ((TextView) ReflectionHelpers.getField(screen, walk)).getText().toString();
        assertTrue(text, text.matches("距您当前位置[0-9.]+KM步行约[0-9]+分钟"));
    }

    @Test
    public void districtTestReportsOnTheSchoolsAroundTheChosenPlace() throws Exception {
        signIn();
        SchoolDistrictTestActivity test = Robolectric.buildActivity(SchoolDistrictTestActivity.class).setup().get();
        TextView count = test.findViewById(R.id.tv_count);
        // The count "2" from the server shows the district test has loaded before Next is tapped.
        waitFor(() -> "2".equals(count.getText().toString()));
        test.findViewById(R.id.btn_next).performClick();
        // Next leads on to the map.
        assertEquals(MapActivity.class.getName(), next(test));

        locateAt("23.13", "113.32", "天河区");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        TextView address = map.findViewById(R.id.tv_address);
        // The address starts with "23.1" once the map has read the 23.13 fix.
        waitFor(() -> address.getText().toString().startsWith("23.1"));
        map.findViewById(R.id.btn_next).performClick();
        Intent place = nextIntent(map);
        assertEquals(SchoolDistrictReportActivity.class.getName(), place.getComponent().getClassName());

        // The report is opened directly with the place as the string extras "lat" and "lng".
        Intent here = new Intent().putExtra("lat", "23.13").putExtra("lng", "113.32");
        SchoolDistrictReportActivity report = Robolectric.buildActivity(SchoolDistrictReportActivity.class, here).setup().get();
        waitFor(() -> shown(report).contains("学区小学(2所)"));
        String text = shown(report);
        // The report shows the figures 4.55, 4间, 3次 and 4.70分 for this place.
        assertTrue(text, text.contains("4.55") && text.contains("4间") && text.contains("3次") && text.contains("4.70分"));
        // Opening the report also wrote a record, leaving three held.
        assertEquals(3, ((List<?>) server.store.all("districtReports")).size());
        report.findViewById(R.id.btn_next).performClick();
        Intent list = nextIntent(report);
        assertEquals(SchoolListActivity.class.getName(), list.getComponent().getClassName());

        SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, list).setup().get();
        // numbered on across the kinds: nurseries first, then primary, then middle schools
        waitFor(() -> shown(schools).contains("4  Eastside Middle School"));
        String rows = shown(schools);
        // Numbering runs on across kinds: kindergarten 1, primary schools 2 and 3, middle school
        // 4, matching "小学2所".
        assertTrue(rows, rows.contains("1  Little Stars Kindergarten") && rows.contains("2  Riverside Primary School")
                && rows.contains("3  Hillview Boarding School") && rows.contains("小学2所"));
        // The kindergarten layout is tapped to check its walk popup.
        showsTheWalk(schools, "nurserySchoolsLayout", "timeDistanceView");
    }

    @Test
    public void mapWithoutAFixOpensNoReportOnNext() throws Exception {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        frames(map, 2);                                       // no fix, so the camera has not moved
        map.findViewById(R.id.btn_next).performClick();
        // Without a fix, Next starts nothing.
        assertEquals(null, nextIntent(map));
    }

    @Test
    public void reportWithNoSchoolsNearbySaysSoOnNext() throws Exception {
        // No school lies near this place, so Next shows a toast instead of opening the list.
        Intent nowhere = new Intent().putExtra("lat", "40.0").putExtra("lng", "116.0");
        SchoolDistrictReportActivity report = Robolectric.buildActivity(SchoolDistrictReportActivity.class, nowhere).setup().get();
        frames(report, 20);                                   // the (empty) answer is in
        report.findViewById(R.id.btn_next).performClick();
        assertEquals("附近没有学校哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolListWithoutANurseryListNumbersTheOthersFromOne() throws Exception {
        // Fields both schools in the answer below share.
        String school = "\"schoolType\":\"公办\",\"totalScore\":4.5,\"gaodeLat\":\"23.13\",\"gaodeLng\":\"113.32\"";
        // The route already set is kept; only a "lat" starting with "31" gets the two-school
        // answer with no nursery list, and every other request goes on to the kept route.
        StubServer.Route near = route("/enterSchool/findSchoolsByDistance");
        // the other tests' places keep the stand-in's answer
        server.route("/enterSchool/findSchoolsByDistance", req -> !req.get("lat", "").startsWith("31") ? near.handle(req)
                : new StubServer.Raw(200, "application/json;charset=utf-8", ("{\"code\":\"200\",\"primaryNumber\":1,\"middlerNumber\":1,"
                + "\"primarySchools\":[{\"schoolName\":\"Riverside\"," + school + "}],\"middleSchools\":[{\"schoolName\":\"Eastside\","
                + school + "}]}").getBytes(StandardCharsets.UTF_8)));
        SchoolDistrictReportEntity.SchoolDistrictReportBean place = new SchoolDistrictReportEntity.SchoolDistrictReportBean();
        // 31.23 starts with "31", so this list gets the answer above.
        place.setLat(31.23);
        place.setLng(113.32);
        SchoolDistrictReportEntity report = new SchoolDistrictReportEntity();
        report.setSchoolDistrictReport(place);
        SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class,
                new Intent().putExtra("schoolDistrictReportEntity", report)).setup().get();
        // With no nurseries the numbering starts at 1 with the primary school and goes on to 2 for
        // the middle school.
        waitFor(() -> shown(schools).contains("2  Eastside"));
        assertTrue(shown(schools).contains("1  Riverside"));
    }

    @Test
    public void schoolListTabsCountTheSchoolsAroundTheMapCentreAndShowATappedSchoolsWalk() throws Exception {
        signIn();
        // Location is allowed and fixed so the tabs can count schools around the map centre.
        allowLocation();
        locateAt("23.13", "113.32", "天河区");
        SchoolListTabActivity tabs = Robolectric.buildActivity(SchoolListTabActivity.class).setup().get();
        TextView count = tabs.findViewById(R.id.tv_school_num);
        // All four schools are counted around the centre.
        waitFor(() -> "为您找到4所学校".equals(count.getText().toString()));
        // Each tab's fragment names its fields differently, so the all tab passes
        // lly_nursery_schools and tv_time_distance.
        showsTheWalk(ReflectionHelpers.getField(tabs, "allFragment"), "lly_nursery_schools", "tv_time_distance");
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 is the nursery tab, whose fragment uses schoolsLayout and timeDistanceView.
        showsTheWalk(ReflectionHelpers.getField(tabs, "nurseryFragment"), "schoolsLayout", "timeDistanceView");
    }

    @Test
    public void encyclopediaListsSchoolsNarrowsByKindAndLevelAndAllDropsBoth() throws Exception {
        signIn();
        allowLocation();
        locateAt("23.13", "113.32", "天河区");
        SchoolEncyclopediaActivity book = Robolectric.buildActivity(SchoolEncyclopediaActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.schoolRecyclerView);
        waitFor(() -> rows(list).contains("Eastside Middle School"));

        book.findViewById(R.id.lly_screen_classify).performClick();
        // The filter popup sits in the private field classifyPopup; its two lists choose kind and
        // level.
        View popup = ((PopupWindow) ReflectionHelpers.getField(book, "classifyPopup")).getContentView();
        clickRow((RecyclerView) popup.findViewById(R.id.schoolGradeRecyclerView), 2);     // 民办小学
        // Picking 民办小学 drops the middle school and keeps Garden Day School.
        waitFor(() -> !rows(list).contains("Eastside Middle School") && rows(list).contains("Garden Day School"));
        clickRow((RecyclerView) popup.findViewById(R.id.schoolLevelRecyclerView), 2);     // 市一级
        // Kind and level join in the label, the kind shortened to "民小".
        assertEquals("民小·市一级", ((TextView) book.findViewById(R.id.tv_screen_classify)).getText().toString());
        // Adding 市一级 drops Garden Day School but keeps Hillview.
        waitFor(() -> !rows(list).contains("Garden Day School"));
        assertTrue(rows(list).contains("Hillview Boarding School"));

        book.findViewById(R.id.lly_screen_classify).performClick();
        clickRow((RecyclerView) popup.findViewById(R.id.schoolGradeRecyclerView), 0);     // 全部
        // Choosing 全部 clears both filters: the label reads only "全部" and both dropped schools come
        // back.
        assertEquals("全部", ((TextView) book.findViewById(R.id.tv_screen_classify)).getText().toString());
        waitFor(() -> rows(list).contains("Garden Day School") && rows(list).contains("Eastside Middle School"));
    }

    @Test
    public void searchFindsSchoolsByNameAndKeepsTheLastTenWords() throws Exception {
        signIn();
        // History already holds ten comma-separated words, a to j.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "search_record_school", "a,b,c,d,e,f,g,h,i,j");
        SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        waitFor(() -> shown(search).contains("Riverside Primary School"));     // the hot labels
        ((EditText) search.findViewById(R.id.et_input)).setText("hill");
        // With text typed, tv_cancel runs the search.
        search.findViewById(R.id.tv_cancel).performClick();
        RecyclerView found = search.findViewById(R.id.searchRecyclerView);
        waitFor(() -> rows(found).contains("Hillview Boarding School"));
        // With ten words held, the oldest "a" is dropped and "hill" appended, so ten remain.
        assertEquals("b,c,d,e,f,g,h,i,j,hill", PrefsUtils.getString(search, "search_record_school"));

        clickRow(found, 0);
        Intent details = nextIntent(search);
        assertEquals(SchoolDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The found row opens details with schoolID "2" as a string.
        assertEquals("2", details.getStringExtra("schoolID"));

        ((EditText) search.findViewById(R.id.et_input)).setText("nothing like it");
        search.findViewById(R.id.tv_cancel).performClick();
        // A word matching no school answers with a toast.
        waitFor(() -> "没有搜索到数据，请重新搜索".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsShowTheScoresAndARatingIsStoredOnce() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("schoolID", "2").putExtra("schoolName", "Hillview Boarding School");
        SchoolDetailsActivity details = Robolectric.buildActivity(SchoolDetailsActivity.class, intent).setup().get();
        TextView label = details.findViewById(R.id.tv_totalScore_sum);
        // With its one rating, Hillview's total shows "非常好".
        waitFor(() -> "非常好".equals(label.getText().toString()));
        // "1人已评" counts the single earlier rating.
        assertEquals("1人已评", ((TextView) details.findViewById(R.id.tv_score_size)).getText().toString());

        details.findViewById(R.id.tv_want_score).performClick();
        // The rating dialog is the private field scoreDialog; child 4 of each rating bar is its
        // fifth star.
        android.app.Dialog dialog = ReflectionHelpers.getField(details, "scoreDialog");
        ((ViewGroup) dialog.findViewById(R.id.rb_teachersScore)).getChildAt(4).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        // With only teachers rated, the submit is refused with a toast naming teaching, which is
        // still unrated.
        assertEquals("请评价教学", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) dialog.findViewById(R.id.rb_teachScore)).getChildAt(4).performClick();
        ((ViewGroup) dialog.findViewById(R.id.rb_hardwareScore)).getChildAt(4).performClick();
        ((ViewGroup) dialog.findViewById(R.id.rb_environmentScore)).getChildAt(4).performClick();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("Kind staff");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the new remark, after the earlier one counted by "1人已评"; the fifth star is
        // kept as teachScore 5.
        String stored = String.valueOf(((List<?>) server.store.where("schoolRemarks", "schoolId", "2")).get(1));
        assertTrue(stored, stored.contains("\"teachScore\":5") && stored.contains("Kind staff"));
        TextView button = details.findViewById(R.id.tv_want_score);
        // Once rated, the button reads "您已评分".
        waitFor(() -> "您已评分".equals(button.getText().toString()));
        assertEquals("超预期", label.getText().toString());          // 4.5 and 5.0 average 4.8
        RecyclerView comments = details.findViewById(R.id.commentRecyclerView);
        waitFor(() -> rows(comments).contains("Kind staff"));
    }

    @Test
    public void scoreLabelsFollowTheTotal() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("schoolID", "3").putExtra("schoolName", "Garden Day School");
        SchoolDetailsActivity details = Robolectric.buildActivity(SchoolDetailsActivity.class, intent).setup().get();
        TextView label = details.findViewById(R.id.tv_totalScore_sum);
        // Garden Day School's total "4.1分" takes the label "很好".
        waitFor(() -> "4.1分".equals(((TextView) details.findViewById(R.id.tv_totalScore)).getText().toString()));
        assertEquals("很好", label.getText().toString());
        RecyclerView comments = details.findViewById(R.id.commentRecyclerView);
        View none = details.findViewById(R.id.lly_no_data_view);
        // With no remarks, the empty view is shown in place of comments.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
    }
}
