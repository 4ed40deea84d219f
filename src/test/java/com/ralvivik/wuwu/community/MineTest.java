/*
 * Checks the screens of a user's own things: released and joined activities, their posts, comments
 * and followed topics, and their collected services, news and posts. Each test signs in, opens the
 * screen, moves its pager, and reads a tab's list through page() or the pager's adapter. Some
 * tests add collections through form posts or make the server answer one page badly first, then
 * check that tapping the failed load-more row asks for that page again. The collections test also
 * uses edit mode and checks the stored marks after a delete.
 */
package com.ralvivik.wuwu.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.user.MyActivityActivity;
import com.ralvivik.wuwu.activity.user.MyCollectionActivity;
import com.ralvivik.wuwu.activity.user.MyPostActivity;
import com.ralvivik.wuwu.fragment.mycollection.MyCollectionPostFragment;
import com.ralvivik.wuwu.fragment.mycollection.NewsCollection_All_Fragment;
import com.ralvivik.wuwu.fragment.mycollection.ServiceCollectionFragment;
import com.ralvivik.wuwu.fragment.mypost.MyCommentFragment;
import com.ralvivik.wuwu.fragment.mypost.MyFollowTopicFragment;
import com.ralvivik.wuwu.fragment.mypost.MyReleaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user's own: posts, comments and followed topics; activities released and joined; collections with edit mode. */
public class MineTest extends CommunityTestBase {

    @Test
    public void myPostsShowWhatIReleasedCommentedAndFollow() throws Exception {
        signIn("U1002");
        MyPostActivity mine = open(MyPostActivity.class);
        listed(mine, page(mine, MyReleaseFragment.class).findViewById(R.id.myActivityRecyclerView),
                "We meet at the north gate at 7.");
        listed(mine, page(mine, MyCommentFragment.class).findViewById(R.id.myCommentRecyclerView),
                "I will bring two novels.");
        ((ViewPager) mine.findViewById(R.id.postViewPager)).setCurrentItem(2);
        // The pager moves to the third tab first, since a ViewPager builds only the pages next to
        // the current one, and the followed topic must then be listed there.
        listed(mine, page(mine, MyFollowTopicFragment.class).findViewById(R.id.followTopicRecyclerView), "Activities");
    }

    @Test
    public void myActivitiesShowTheJoinedApartFromTheReleased() throws Exception {
        signIn("U1003");
        MyActivityActivity mine = open(MyActivityActivity.class);
        ViewPager pages = mine.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        // The joined tab's fragment has no view until the pager builds it, so the list is read
        // only after this wait.
        waitFor(() -> tabs.getItem(1).getView() != null);
        listed(mine, tabs.getItem(1).getView().findViewById(R.id.myActivityRecyclerView), "Morning run in the park");
        // Tab 0 holds the activities U1003 released, so the joined activity must not show there.
        assertFalse(texts(tabs.getItem(0).getView()).contains("Morning run in the park"));
    }

    @Test
    public void myActivitiesKeepEachTabsTypeWhenTheScreenIsMadeAgain() throws Exception {
        signIn("U1003");
        // recreate() destroys the screen and builds it again, so the tabs are read from the
        // fragment manager, which holds the restored fragments. Each restored fragment must keep
        // its own type.
        MyActivityActivity mine = Robolectric.buildActivity(MyActivityActivity.class).setup().recreate().get();
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> mine.getSupportFragmentManager().getFragments().size() >= 2
                && mine.getSupportFragmentManager().getFragments().get(1).getView() != null);
        List<Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        listed(mine, tabs.get(1).getView().findViewById(R.id.myActivityRecyclerView), "Morning run in the park");
        assertFalse(texts(tabs.get(0).getView()).contains("Morning run in the park"));
    }

    @Test
    public void myActivitiesAskAgainForAPageAnsweredWithAnErrorAndEndAtAnEmptyPage() throws Exception {
        // The route's handler is kept so that every request the override below does not take still
        // gets the normal answer.
        StubServer.Route posts = route("/app/community/posts/getUserPosts");
        List<String> asked = new CopyOnWriteArrayList<>();
        server.route("/app/community/posts/getUserPosts", req -> {
            // Only U1003's requests for joined activities beyond page 1 are taken over; page 1 and
            // every other user or type go to the kept route.
            if (!"U1003".equals(req.get("userId")) || !"userJoinActivityPosts".equals(req.get("type")) || "1".equals(req.get("pageNum"))) {
                return posts.handle(req);
            }
            asked.add(req.get("pageNum"));
            // The first request taken over gets code 500 with a message, and any later one gets an
            // empty data list.
            return asked.size() == 1 ? Map.of("code", 500, "message", "服务器繁忙") : Map.of("code", 200, "data", List.of());
        });
        signIn("U1003");
        MyActivityActivity mine = open(MyActivityActivity.class);
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.viewpager)).getAdapter();
        waitFor(() -> tabs.getItem(1).getView() != null);
        RecyclerView list = tabs.getItem(1).getView().findViewById(R.id.myActivityRecyclerView);
        listed(mine, list, "加载失败，点击重试");
        // The failed load-more row is the adapter's last item, and tapping it asks for page 2
        // again.
        row(mine, list, list.getAdapter().getItemCount() - 1).performClick();
        listed(mine, list, "没有更多了");
        // Page 2 is asked for exactly twice: the failed request, then the retry that came back
        // empty. The empty answer ended the list, so no third request follows.
        assertEquals(List.of("2", "2"), asked);
    }

    @Test
    public void collectionsListServicesNewsAndPostsAndEditModeRemovesTheChecked() throws Exception {
        signIn("U1001");
        // A form post also collects information 3 for U1001 before the screen opens.
        post("/userCollectionInformation/insertOrUpdateData", "userId=U1001&informationId=3");
        MyCollectionActivity mine = open(MyCollectionActivity.class);
        View services = page(mine, ServiceCollectionFragment.class);
        RecyclerView list = services.findViewById(R.id.scRecyclerView);
        listed(mine, list, "学历入户全程代办");
        listed(mine, list, "积分测算与规划");
        // The right-hand button turns on edit mode, so tapping row 0 marks it checked instead of
        // opening it.
        mine.findViewById(R.id.view_right).performClick();
        row(mine, list, 0).performClick();
        services.findViewById(R.id.tv_delete).performClick();
        // The checked row was goods 1, so its mark must leave the store, while goods 5 below must
        // stay collected.
        waitFor(() -> !marked("goodsCollections", "U1001/1"));
        unlisted(mine, list, "学历入户全程代办");
        listed(mine, list, "积分测算与规划");
        assertTrue(marked("goodsCollections", "U1001/5"));

        ViewPager pages = mine.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        listed(mine, page(mine, NewsCollection_All_Fragment.class).findViewById(R.id.ncRecyclerView), "技能入户常见问题解答");
        pages.setCurrentItem(2);
        listed(mine, page(mine, MyCollectionPostFragment.class).findViewById(R.id.myActivityRecyclerView),
                "Morning run in the park");
    }

    @Test
    public void aFailedPageOfCollectedServicesIsAskedForAgainOnRetry() throws Exception {
        signIn("U1001");
        // Four more collected goods give the services list a second page to load.
        for (String goodsId : new String[]{"2", "3", "4", "6"}) {
            post("/app/pmGoods/getGoodsCollection", "userId=U1001&isCollection=1&goodsId=" + goodsId);
        }
        // Only the first request for page 2 fails; a request with no currentPage counts as page 1.
        failsOnce("/app/pmGoods/getGoodsList", req -> req.getInt("currentPage", 1) == 2);
        MyCollectionActivity mine = open(MyCollectionActivity.class);
        RecyclerView list = page(mine, ServiceCollectionFragment.class).findViewById(R.id.scRecyclerView);
        retry(mine, list);
        listed(mine, list, "义工服务时长登记");
    }

    @Test
    public void aFailedPageOfCollectedNewsIsAskedForAgainOnRetry() throws Exception {
        signIn("U1001");
        // Eleven more collected news items give the news list a second page.
        for (String informationId : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "51", "52"}) {
            post("/userCollectionInformation/insertOrUpdateData", "userId=U1001&informationId=" + informationId);
        }
        failsOnce("/userCollectionInformation/queryInfo", req -> req.getInt("currentPage", 1) == 2);
        MyCollectionActivity mine = open(MyCollectionActivity.class);
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = page(mine, NewsCollection_All_Fragment.class).findViewById(R.id.ncRecyclerView);
        retry(mine, list);
        listed(mine, list, "积分入户年度指标公布");
    }

    /** Waits for the list's failed load-more row and taps it. */
    private static void retry(MyCollectionActivity mine, RecyclerView list) throws Exception {
        // The wait shows that the failed row came first, before the tap asks for the page again.
        listed(mine, list, "加载失败，点击重试");
        // The load-more row is the adapter's last item.
        row(mine, list, list.getAdapter().getItemCount() - 1).performClick();
    }
}
