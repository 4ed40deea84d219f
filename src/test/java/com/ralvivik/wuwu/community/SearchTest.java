/*
 * Exercises the place picker for a post and the search screens under Robolectric, with a position
 * supplied through system properties. position and noPosition set and clear that position around
 * each test, together with a stored screen width of 360 that choose also uses when it lays out
 * popup content by hand. Tests open each screen from the intent the previous one started, hand
 * results back with receiveResult, switch ViewPager tabs, pick popup items by text and check list
 * rows by their text.
 */
package com.ralvivik.wuwu.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.Send.SendArticleActivity;
import com.ralvivik.wuwu.activity.goods.ServiceProviders3Activity;
import com.ralvivik.wuwu.activity.search.SearchInformationFragment;
import com.ralvivik.wuwu.activity.search.SearchMainActivity;
import com.ralvivik.wuwu.activity.search.SearchProvidersActivity;
import com.ralvivik.wuwu.activity.search.SearchServiceFragment;
import com.ralvivik.wuwu.activity.send.AddressListActivity;
import com.ralvivik.wuwu.activity.send.SearchAddressActivity;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding things: a place for a post (by the fix, by a typed name), news and services, service providers. */
public class SearchTest extends CommunityTestBase {

    /**
     * Runs before each test; the three properties are the position the place screens read, and a
     * post later stores the latitude and street set here.
     */
    @Before
    public void position() {
        // the screen width, which the start screen stores and the popups take
        PrefsUtils.putInt(RuntimeEnvironment.getApplication(), "width", 360);
        System.setProperty("wuwu.location.latitude", "23.1372");
        System.setProperty("wuwu.location.longitude", "113.3213");
        System.setProperty("wuwu.location.street", "体育西路");
    }

    /**
     * Runs after each test even when it fails, so later test classes, such as the place list check
     * in PublishTest, see no position.
     */
    @After
    public void noPosition() {
        System.clearProperty("wuwu.location.latitude");
        System.clearProperty("wuwu.location.longitude");
        System.clearProperty("wuwu.location.street");
    }

    /** Taps the item of the popup on show that has the text (the row that holds the text). */
    private static void choose(String text) throws Exception {
        // Takes the popup most recently shown in the application, so the tap that opens it must
        // come just before.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ArrayList<View> found = new ArrayList<>();
        try {
            // Each try measures and lays out the content at 360 by 1600, because a list inside a
            // popup creates its rows only on layout; without this findViewsWithText would find
            // nothing.
            waitFor(() -> {
                content.requestLayout();
                content.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                content.layout(0, 0, 360, 1600);
                // Matches views whose text contains the given string, ignoring case; hits add up
                // across tries, and the first hit's parent is clicked because the row, not its
                // text view, takes the click.
                content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            });
        } catch (AssertionError e) {
            // On timeout the message lists every text in the popup, showing what was offered.
            throw new AssertionError("no \"" + text + "\" in the popup:\n" + texts(content));
        }
        ((View) found.get(0).getParent()).performClick();
    }

    @Test
    public void postTakesThePlaceAtTheFix() throws Exception {
        signIn("U1001");
        channelTags();
        SendArticleActivity send = open(SendArticleActivity.class, "isMySend", false, "channleName", "Neighbourhood");
        // The address row starts the place list for a result; the intent is kept so that result
        // can be routed back.
        send.findViewById(R.id.lly_choice_address).performClick();
        Intent pick = nextIntent(send);
        AddressListActivity places = open(AddressListActivity.class, pick);
        RecyclerView list = places.findViewById(R.id.recyclerView);
        listed(places, list, "不显示");
        listed(places, list, "体育西路");
        // Row 1 is the position's street; clicking it sets a result and finishes the place list.
        row(places, list, 1).performClick();
        assertTrue(places.isFinishing());
        // The place list's result code and intent are passed back to the send screen by hand.
        shadowOf(send).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        shows(send, "体育西路");

        ((EditText) send.findViewById(R.id.et_content)).setText("Free parking this weekend");
        send.findViewById(R.id.view_right).performClick();
        // The post is found by its location string, and the latitude is kept as a JSON number, not
        // a quoted string.
        waitFor(() -> count("posts", "location", "体育西路") == 1);
        assertTrue(stored("posts", "location", "体育西路").contains("\"latitude\":23.1372"));
    }

    @Test
    public void typedPlaceIsFoundAroundTheFix() throws Exception {
        AddressListActivity places = open(AddressListActivity.class);
        // view_search starts SearchAddressActivity for a result, which is then opened from that
        // very intent.
        places.findViewById(R.id.view_search).performClick();
        Intent search = nextIntent(places);
        SearchAddressActivity finder = open(SearchAddressActivity.class, search);
        frames(finder, 2);
        ((EditText) finder.findViewById(R.id.et_input)).setText("天河公园");
        finder.findViewById(R.id.tv_search).performClick();
        RecyclerView list = finder.findViewById(R.id.recyclerView);
        // The first result is the typed place; picking it sets RESULT_OK on the finder.
        row(finder, list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
        // Handing that result to the place list makes it finish with the chosen LocationEntity as
        // its own result, whose address is the typed name.
        shadowOf(places).receiveResult(search, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
        assertTrue(places.isFinishing());
        assertEquals("天河公园", ((com.ralvivik.wuwu.entity.LocationEntity) shadowOf(places).getResultIntent()
                .getSerializableExtra("locationEntity")).getAddress());
    }

    @Test
    public void newsAreSearchedByCategory() throws Exception {
        SearchMainActivity search = open(SearchMainActivity.class);
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Tab 1 of the ViewPager holds SearchInformationFragment, whose view page looks up.
        View page = page(search, SearchInformationFragment.class);
        RecyclerView list = page.findViewById(R.id.orderAllRecyclerView);
        listed(search, list, "居住证办理网点调整通知");
        // lly_choice_view opens the category popup; choosing a category replaces the list with
        // that category's news alone.
        page.findViewById(R.id.lly_choice_view).performClick();
        choose("专家解读");
        unlisted(search, list, "居住证办理网点调整通知");
        listed(search, list, "随迁子女入学需要哪些证明");
        listed(search, list, "技能入户常见问题解答");
    }

    @Test
    public void servicesAreSearchedByTypeAndSortedOrByATilesWord() throws Exception {
        failsOnce("/query/service", req -> !req.secure);         // the user's place goes over https only
        SearchMainActivity search = open(SearchMainActivity.class);
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Tab 3 is the services page.
        View page = page(search, SearchServiceFragment.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        listed(search, list, "学历入户全程代办");
        page.findViewById(R.id.rly_normal).performClick();
        // Sorting by price, low to high, brings the cheapest expected service into row 0; the wait
        // rereads row 0 until the reloaded list arrives.
        choose("价格由低到高");
        waitFor(() -> texts(row(search, list, 0)).contains("义工服务时长登记"));

        page.findViewById(R.id.rly_type).performClick();
        // The type popup has two levels, a category then one of its kinds, each picked by its text
        // in a fresh popup lookup.
        choose("入户服务");
        choose("技能入户");
        unlisted(search, list, "义工服务时长登记");
        listed(search, list, "技能入户申报指导");

        // from a housing tile: its word in the input, on the services tab, and only services with the word
        SearchMainActivity tile = open(SearchMainActivity.class, "type", 3, "keywork", "整租");
        // Opening with type 3 and keywork fills the input and selects tab 3 without any tap.
        assertEquals("整租", ((EditText) tile.findViewById(R.id.et_input)).getText().toString());
        assertEquals(3, ((ViewPager) tile.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView found = page(tile, SearchServiceFragment.class).findViewById(R.id.recyclerView);
        listed(tile, found, "天河区两房一厅整租");
        assertFalse(rows(tile, found).contains("学历入户全程代办"));
    }

    @Test
    public void providersAreSearchedByNameOrAddressAndOpen() throws Exception {
        SearchProvidersActivity search = open(SearchProvidersActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_search_providers);
        listed(search, list, "安居服务中心");
        EditText key = search.findViewById(R.id.et_search_providers);
        key.setText("越秀");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, running the
        // search on the typed word.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search narrows the list: the first provider goes and the matching one stays.
        unlisted(search, list, "安居服务中心");
        listed(search, list, "学历服务社");
        // The first row then opens ServiceProviders3Activity carrying that provider's enterUserId.
        row(search, list, 0).performClick();
        Intent provider = nextIntent(search);
        assertEquals(ServiceProviders3Activity.class.getName(), provider.getComponent().getClassName());
        assertEquals("F202", provider.getStringExtra("enterUserId"));
    }
}
