/*
 * Exercises service details screens against a stub server. For the newer screen it covers price,
 * cycle, shop, comments, sign-in redirects, collecting, the discount countdown and the red packet
 * entry. It also covers the comment list split by level into pager tabs, plus buying and
 * comment-tab scrolling on the older details screen. The last test replaces the comment route to
 * record the page numbers asked for across a pull-to-refresh. The details helper returns only once
 * the comment header shows, so each test starts from a loaded page.
 */
package com.ralvivik.wuwu.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.ServiceDetails2Activity;
import com.ralvivik.wuwu.activity.goods.OrderConfirmActivity;
import com.ralvivik.wuwu.activity.goods.ServiceCommentDetailActivity;
import com.ralvivik.wuwu.activity.goods.ServiceDetailsActivity;
import com.ralvivik.wuwu.activity.goods.UnclaimedActivity;
import com.ralvivik.wuwu.activity.main.SignInActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A service's details: its shop and comments, collecting it, its discount countdown, red packets, all comments by level. */
public class ServiceDetailsTest extends GoodsTestBase {

    /**
     * Opens the details screen with goodsOneClass 1 and blocks until the 客户评价（ header is on
     * screen, which only happens after the detail data has arrived.
     */
    private static ServiceDetailsActivity details(String id) throws Exception {
        ServiceDetailsActivity details = open(ServiceDetailsActivity.class,
                new Intent().putExtra("serviceID", id).putExtra("goodsOneClass", "1"));
        shows(details, "客户评价（");
        return details;
    }

    /**
     * Reads a TextView's text by id; an id naming another kind of view throws ClassCastException.
     */
    private static String text(ServiceDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void aServiceShowsItsDetailsShopAndCommentsAndAsksASignedOutUserToSignIn() throws Exception {
        ServiceDetailsActivity details = details("1");
        shows(details, "学历入户全程代办");
        assertEquals("￥1800", text(details, R.id.tv_price));
        assertEquals("服务周期90天", text(details, R.id.tv_serviceCycle));
        assertEquals("安居服务中心", text(details, R.id.tv_shop_name));
        assertEquals("企业", text(details, R.id.tv_shop_type));
        assertEquals("客户评价（3）", text(details, R.id.tv_comment_size));
        shows(details, "电话总是打不通。");
        assertEquals(View.VISIBLE, details.findViewById(R.id.lly_ds_phased).getVisibility());

        details.findViewById(R.id.view_collection).performClick();
        // With no session, both collect and buy launch SignInActivity instead of acting, which is
        // checked through the next started intent.
        assertEquals(SignInActivity.class.getName(), nextIntent(details).getComponent().getClassName());
        details.findViewById(R.id.tv_goumai).performClick();
        assertEquals(SignInActivity.class.getName(), nextIntent(details).getComponent().getClassName());
    }

    @Test
    public void aSignedInUserDropsACollectedServiceAndCollectsItAgain() throws Exception {
        signIn();
        ServiceDetailsActivity details = details("1");
        // The seed user already collects service 1, so the checkbox turns on once the collection
        // state loads, and the count starts at 1.
        waitFor(() -> ((CheckBox) details.findViewById(R.id.cb_collection)).isChecked());
        assertEquals("1", text(details, R.id.tv_collectionTotal));
        details.findViewById(R.id.view_collection).performClick();
        toast("已取消收藏");
        assertEquals("0", text(details, R.id.tv_collectionTotal));
        // The store is checked as well as the counter, so a change made only on screen would fail
        // here.
        assertEquals(0, records("goodsCollections", "goodsId", "1").length());
        details.findViewById(R.id.view_collection).performClick();
        toast("已收藏");
        assertEquals("1", text(details, R.id.tv_collectionTotal));
        assertEquals("U1001", record("goodsCollections", "goodsId", "1").getString("userId"));
    }

    @Test
    public void aDiscountedServiceCountsDownItsDiscountAndShowsTheRedPacketEntry() throws Exception {
        signIn();
        ServiceDetailsActivity details = details("5");
        shows(details, "8折倒计时");
        // 159.2 is 199.0 at 8折, that is 199.0 × 0.8, matching the 8折倒计时 label.
        assertEquals("￥159.2", text(details, R.id.tv_discount_price));
        assertEquals("199.0", text(details, R.id.tv_old_price));
        // The countdown depends on the clock, so only its shape is matched: hours, then two-digit
        // minutes and seconds.
        waitFor(() -> text(details, R.id.tv_discount_time).matches("\\d+:\\d\\d:\\d\\d"));

        waitFor(() -> details.findViewById(R.id.rly_red_package_view).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.rly_red_package_view).performClick();
        assertEquals(UnclaimedActivity.class.getName(), nextIntent(details).getComponent().getClassName());
    }

    @Test
    public void allCommentsAreListedByLevel() throws Exception {
        ServiceDetailsActivity details = details("1");
        details.findViewById(R.id.tv_look_all).performClick();
        ServiceCommentDetailActivity all = follow(details, ServiceCommentDetailActivity.class);
        shows(all, "客户评价: 3");
        shows(all, "进度跟进很及时，三个月办完。");
        String good = texts(all.getWindow().getDecorView());
        // The first tab holds only good comments, so the bad comment must be absent until the
        // pager moves to index 2.
        assertTrue(good, !good.contains("电话总是打不通。"));
        ((ViewPager) all.findViewById(R.id.scroll_Viewpager)).setCurrentItem(2);
        shows(all, "电话总是打不通。");
        shows(all, "匿名用户");
    }

    @Test
    public void aSignedInUserBuysFromTheOlderDetailsScreenOnTheOrderScreen() throws Exception {
        signIn();
        ServiceDetails2Activity details = open(ServiceDetails2Activity.class, new Intent()
                .putExtra("serviceID", "2").putExtra("area", "").putExtra("goodsOneClass", ""));
        shows(details, "学历认证材料准备");
        details.findViewById(R.id.tv_goumai).performClick();
        Intent order = nextIntent(details);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("serviceID"));
        // The order intent carries service 2's price as the string 300 and its shop name as
        // enterName.
        assertEquals("300", order.getStringExtra("goodsPrice"));
        assertEquals("学历服务社", order.getStringExtra("enterName"));
    }

    @Test
    public void theOlderDetailsScreensCommentTabScrollsToTheCommentsOfTheFilledPage() throws Exception {
        ServiceDetails2Activity details = open(ServiceDetails2Activity.class, new Intent().putExtra("serviceID", "1"));
        shows(details, "电话总是打不通。");
        // Two frames are drawn so the views are laid out before their heights are measured.
        frames(details, 2);
        ScrollView page = details.findViewById(R.id.ideaScrollView);
        // The expected offset is the measured height of lly_service less that of headerParent,
        // both taken through the screen's own getMeasureHeight.
        int comments = details.getMeasureHeight(details.findViewById(R.id.lly_service))
                - details.getMeasureHeight(details.findViewById(R.id.headerParent));
        details.findViewById(R.id.rb_comment).performClick();
        waitFor(() -> {
            frames(details, 2);
            // A ScrollView cannot scroll past its content height minus its own height, so the
            // target is capped there. For example, with 2000 of content, an 800 viewport and a
            // computed 1500, the wait expects 1200.
            return page.getScrollY() == Math.min(comments, page.getChildAt(0).getHeight() - page.getHeight());
        });
    }

    @Test
    public void aRefreshedCommentLevelLoadsItsSecondPageAgain() throws Exception {
        List<Integer> asked = new CopyOnWriteArrayList<>();
        // Level 1 gets one comment per page for pages 1 and 2 and code 999 from page 3 on. Every
        // other level always gets 999. Only level 1 requests are recorded.
        server.route("/app/pmGoods/comment/getCommentByLevel", req -> {
            // A request with no pageNum counts as page 1.
            int page = req.getInt("pageNum", 1);
            if (!"1".equals(req.get("level"))) {
                return comments("{\"code\":999,\"message\":\"没有更多数据\"}");
            }
            asked.add(page);
            return comments(page > 2 ? "{\"code\":999,\"message\":\"没有更多数据\"}"
                    : "{\"code\":200,\"data\":[{\"userNickname\":\"小红\",\"createTime\":\"2026-11-0" + page
                    + " 10:00:00\",\"content\":\"第" + page + "页的评价\",\"star\":\"5.0\"}]}");
        });
        ServiceCommentDetailActivity all = open(ServiceCommentDetailActivity.class, "goodsId", "1");
        // The pager's fragments attach after the screen opens, so the test waits until the first
        // one exists and has a view before looking up its list.
        waitFor(() -> all.getSupportFragmentManager().getFragments().size() > 0
                && all.getSupportFragmentManager().getFragments().get(0).getView() != null);
        RecyclerView good = all.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tieziRecyclerView);
        waitFor(() -> good.getAdapter().getItemCount() > 1
                && texts(row(all, good, good.getAdapter().getItemCount() - 1)).contains("没有更多了"));
        // Pages 1 and 2 load, then page 3's 999 turns the last row into 没有更多了, so exactly pages 1,
        // 2 and 3 are asked for.
        assertEquals(Arrays.asList(1, 2, 3), asked);

        SwipeRefreshLayout pull = all.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        waitFor(() -> {
            // Scrolling to the last row on each round lets the list ask for its next page. After
            // the refresh, paging restarts at 1.
            good.scrollToPosition(good.getAdapter().getItemCount() - 1);
            frames(all, 2);
            return asked.size() >= 5;
        });
        // The first load asks for 1, 2, 3 and the refresh then asks for 1, 2. Only this prefix is
        // checked, since later requests may follow.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2), asked.subList(0, 5));
        // After the refresh, the second page's comment lands in row 1, right after page 1's single
        // comment.
        waitFor(() -> texts(row(all, good, 1)).contains("第2页的评价"));
    }

    /**
     * Wraps a JSON body as a raw 200 response typed as UTF-8 JSON. The body is encoded with UTF-8
     * so its Chinese text matches the declared charset.
     */
    private static StubServer.Raw comments(String json) {
        return new StubServer.Raw(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
