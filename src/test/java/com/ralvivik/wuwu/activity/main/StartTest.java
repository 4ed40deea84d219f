/*
 * Tests the launch flow and the four tabs of the main screen against the test server's seed data.
 * Each tab test builds a fresh MainActivity into the main field, clicks a tab button and finds the
 * tab's page fragment by class. listed() then draws frames through that same field. Server data
 * arrives on background threads, so each check of loaded text polls with waitFor and frames. These
 * keep the main looper running and lay out again until the text appears.
 */
package com.ralvivik.wuwu.activity.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.fragment.main.Find_CommunityFragment;
import com.ralvivik.wuwu.fragment.main.Finds_News2Fragment;
import com.ralvivik.wuwu.fragment.main.Main_FindFragment;
import com.ralvivik.wuwu.fragment.main.Main_Index2Fragment;
import com.ralvivik.wuwu.fragment.main.Main_Service2Fragment;
import com.ralvivik.wuwu.fragment.main.Main_UserFragment;
import com.ralvivik.wuwu.util.ChannelTagCache;
import com.ralvivik.wuwu.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    /**
     * Set by tab(); listed() runs frames on it, so tab() must run before listed().
     */
    private MainActivity main;

    /** The main screen on the tab its button opens; returns that tab's page. */
    private Fragment tab(int button, Class<? extends Fragment> page) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // Forty frames let the page switch settle before the fragment is looked up.
        frames(main, 40);
        return find(main.getSupportFragmentManager(), page);
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> page) {
        // getFragments lists only fragments added to this manager, so nested pages need the child
        // manager, as the find-tab test uses.
        for (Fragment f : manager.getFragments()) {
            if (page.isInstance(f)) {
                return f;
            }
        }
        // A page that has not been added fails the test with its class named.
        throw new AssertionError("no page " + page);
    }

    /** The list, once the server's answer is in it, scrolled to its first item below the header. */
    private void listed(View page, String text) throws Exception {
        // Pages differ in which list they hold: the news list id is tried first, and otherwise the
        // index list is used.
        RecyclerView list = page.findViewById(R.id.newsRecyclerView) != null
                ? page.findViewById(R.id.newsRecyclerView) : (RecyclerView) page.findViewById(R.id.indexRecyclerView);
        waitFor(() -> {
            // Position 1 is the first item below a header row: with 5 items, min(1, 4) = 1, and
            // with only the header, min(1, 0) = 0.
            list.scrollToPosition(Math.min(1, list.getAdapter().getItemCount() - 1));
            frames(main, 2);
            // texts() also reads views that are not shown, so the check passes once the row exists
            // in the tree.
            return texts(page).contains(text);
        });
    }

    @Test
    public void firstStartShowsTheGuideAndALaterOneGoesStraightToMain() throws Exception {
        // Clearing the shared channel cache means the wait below only passes on the start screen's
        // own request, not on data left by another test.
        ChannelTagCache.getInstance().clear();
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        waitFor(() -> ChannelTagCache.getInstance().get() != null);
        assertEquals("Neighbourhood", ChannelTagCache.getInstance().get().getPosts().get(0).getChannelName());
        // The preference store starts empty for each test, so this first start goes to the guide.
        assertEquals(GuidePageActivity.class.getName(), next(start));

        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(MainActivity.class.getName(), next(guide));

        // A second start in the same test: it starts nothing at once, and the main screen follows
        // after a delay that waitFor lets pass on the looper clock.
        StartPageActivity later = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertNull(next(later));
        waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(later));
    }

    @Test
    public void leavingTheStartScreenDuringItsWaitOpensNoMainScreen() throws Exception {
        // Sets the guide flag before the start screen opens, so that this start is in its wait
        // when back is pressed.
        PrefsUtils.put(x.app(), "isGuidePage", false);
        ActivityController<StartPageActivity> start = Robolectric.buildActivity(StartPageActivity.class).setup();
        start.get().onBackPressed();
        // The activity is taken to destroyed before the looper runs, so any start it posted
        // earlier has to be dropped by the screen itself.
        start.pause().stop().destroy();
        // Three seconds of looper time run every delayed message due within them, and then no
        // started screen may be found.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(3));
        assertNull(next(start.get()));
    }

    @Test
    public void homeTabShowsTheServersItemsAndOpensANewsItem() throws Exception {
        View page = tab(R.id.radioButton1, Main_Index2Fragment.class).getView();
        // The home page's header fills once the server answers, and this seed title marks that.
        waitFor(() -> texts(page).contains("办事大厅元旦假期安排"));
        assertTrue(page.findViewById(R.id.img_ad1).hasOnClickListeners());
        RecyclerView news = page.findViewById(R.id.rv_index2_head_xwzx);
        // Position 0 of the header's news list is its first item; clicking it starts the details
        // screen with that item's id as a string extra ("8" for this seed item).
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = nextIntent(main);
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("8", details.getStringExtra("informationId"));

        // The page's main list below the header fills as well, checked by a seed goods title.
        listed(page, "学历入户全程代办");
    }

    @Test
    public void findTabShowsTheNewsFeedAndTheCommunityFeed() throws Exception {
        Fragment find = tab(R.id.radioButton2, Main_FindFragment.class);
        // The find tab keeps its own pages in the child fragment manager.
        FragmentManager pages = find.getChildFragmentManager();
        View news = find(pages, Finds_News2Fragment.class).getView();
        waitFor(() -> texts(news).contains("技能入户常见问题解答"));
        ArrayList<View> community = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also matches labels that only contain the text, so only the view
        // whose text is exactly the label is clicked to switch pages.
        find.getView().findViewsWithText(community, "社区", View.FIND_VIEWS_WITH_TEXT);
        for (View v : community) {
            if ("社区".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        // Frames let the page switch finish before the community list is searched.
        frames(main, 40);
        listed(find(pages, Find_CommunityFragment.class).getView(), "Bring a book, take a book.");
    }

    @Test
    public void servicesTabShowsItsRecommendations() throws Exception {
        View page = tab(R.id.radioButton3, Main_Service2Fragment.class).getView();
        RecyclerView list = page.findViewById(R.id.serviceRecyclerView);
        waitFor(() -> {
            // Scrolls as listed() does, but on the services list, whose id listed() does not look
            // for.
            list.scrollToPosition(Math.min(1, list.getAdapter().getItemCount() - 1));
            frames(main, 2);
            return texts(list).contains("积分测算与规划");
        });
    }

    @Test
    public void meTabSendsASignedOutUserToSignIn() throws Exception {
        View page = tab(R.id.radioButton4, Main_UserFragment.class).getView();
        // With no signed-in user, this click starts sign-in.
        page.findViewById(R.id.view_msg).performClick();
        assertEquals(SignInActivity.class.getName(), next(main));
    }

    @Test
    public void meTabShowsTheLevelOfAUserWhoSignsInFromIt() throws Exception {
        View page = tab(R.id.radioButton4, Main_UserFragment.class).getView();
        page.findViewById(R.id.view_msg).performClick();
        // Sign-in is built from the intent the main screen started, so its result reaches that
        // same main screen.
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class, nextIntent(main)).setup();
        try {
            TextView send = signIn.get().findViewById(R.id.tv_phone_code);
            ((TextView) signIn.get().findViewById(R.id.et_phone_type1)).setText("13800000001");
            // Asks the server for a code; the button's countdown text shows once the request has
            // been accepted.
            send.performClick();
            waitFor(() -> send.getText().toString().contains("秒后"));
            ((TextView) signIn.get().findViewById(R.id.et_code)).setText(record("captchas", "phone", "13800000001").getString("code"));
            signIn.get().findViewById(R.id.btn_sign_in).performClick();
            // A successful sign-in finishes the screen; destroying it in finally stops it from
            // outliving the test even when a wait times out.
            waitFor(signIn.get()::isFinishing);
        } finally {
            signIn.destroy();
        }
        // The page, still attached to main, now shows the signed-in user's level from the server's
        // data.
        assertEquals("VIP2", ((TextView) page.findViewById(R.id.tv_level)).getText().toString());
    }
}
