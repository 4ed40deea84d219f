/*
 * Checks the settlement service screens against the test server: the hub with its home, school and
 * recommendation blocks, the education category page with its tiles and adverts, the targeted page
 * with its posts, and the settlement type tabs. Most cases open a screen, wait for text from the
 * server to show, then tap an item and check the Intent it starts, by target class and extras. Two
 * cases make a single request fail through failsOnce and expect the loading dialog closed and a
 * toast. One case registers the test itself on the EventBus for the span of one tap, collecting
 * the posted messages in events.
 */
package com.ralvivik.wuwu.news;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.EpisodicTargetedActivity;
import com.ralvivik.wuwu.activity.news.CommentType2Activity;
import com.ralvivik.wuwu.activity.news.EpisodGroupActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.news.RuHuXue2Activity;
import com.ralvivik.wuwu.activity.search.SearchMainActivity;
import com.ralvivik.wuwu.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settlement service pages: the hub, a category page, the targeted page and the settlement type tabs. */
public class SettlementTest extends NewsTestBase {

    @Test
    public void hubShowsItsHomeAndSchoolBlocksAndRecommendationsAndOpensAnArticle() throws Exception {
        RuHuXue2Activity hub = open(RuHuXue2Activity.class);
        shows(hub, "学历入户条件专家答疑");
        shows(hub, "今年小学招生计划发布");
        shows(hub, "材料整理、网上申报、进度跟进");
        // With this data the second hub advert stays hidden as GONE.
        assertEquals(View.GONE, hub.findViewById(R.id.iv_ruhuxue_head_adv_2).getVisibility());
        // Tapping the first recommendation opens the article screen with its id as the string
        // extra "informationId", here "51".
        row(hub, (RecyclerView) hub.findViewById(R.id.rv_ruhuxue_add1), 0).performClick();
        Intent article = nextIntent(hub);
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("51", article.getStringExtra("informationId"));
        // rowWith scrolls to each position in turn and runs a frame before reading the bound
        // holder, since a row off screen has no view to read.
        rowWith(hub, (RecyclerView) hub.findViewById(R.id.ruxueRecyclerView), "积分测算与规划");
    }

    @Test
    public void hubWhosePageFailsToLoadClosesItsLoadingDialogAndSaysSo() throws Exception {
        // The predicate req -> true fails the first request to this path whatever parameters it
        // carries.
        failsOnce("/app/community/sceneGuide/enterSchoolAndHomeInfo", req -> true);
        open(RuHuXue2Activity.class);
        // Only the latest dialog is watched, the loading one this screen shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void educationPageShowsItsGoodsAndAdvertAndSendsATileToSearch() throws Exception {
        // The int extra type 2 opens the education category, as its "教育培训" heading shows.
        CommentType2Activity topic = open(CommentType2Activity.class, "type", 2);
        shows(topic, "技能入户申报指导");
        assertTrue(texts(topic.getWindow().getDecorView()).contains("教育培训"));
        // Exactly two items head the page with this data.
        assertEquals(2, ((RecyclerView) topic.findViewById(R.id.rv_comment_type_head)).getAdapter().getItemCount());
        assertEquals(View.GONE, topic.findViewById(R.id.iv_comment_type_head_topad).getVisibility());
        // The bottom advert opens the settlement type tabs with type "2" as a string extra, the
        // form EpisodGroupActivity is also opened with further down.
        topic.findViewById(R.id.iv_comment_type_head_bottomad).performClick();
        Intent tab = nextIntent(topic);
        assertEquals(EpisodGroupActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("2", tab.getStringExtra("type"));
        // A category tile sends its word "学历提升" to search under the extra "keywork".
        topic.findViewById(R.id.view_comment_type_juzhu).performClick();
        Intent search = nextIntent(topic);
        assertEquals(SearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("学历提升", search.getStringExtra("keywork"));
        rowWith(topic, (RecyclerView) topic.findViewById(R.id.ruxueRecyclerView), "学历认证材料准备");
    }

    /**
     * Messages that reach onMessage while the test is registered, in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageEvent event) {
        events.add(event.getMessage());
    }

    @Test
    public void targetedPageShowsGoodsNewsAndPostsLikesAPostAndGoesToTheCommunity() throws Exception {
        signIn("U1001");
        EpisodicTargetedActivity page = open(EpisodicTargetedActivity.class, "type", 1);
        shows(page, "积分测算与规划");
        shows(page, "积分入户年度指标公布");
        assertTrue(texts(page.getWindow().getDecorView()).contains("入户热门商品"));
        RecyclerView list = page.findViewById(R.id.ruxueRecyclerView);
        View post = rowWith(page, list, "Bring a book, take a book.");
        // A like on a post answers "点赞成功", takes its count to "1" and stores "U1001/1", user then
        // post id.
        post.findViewById(R.id.iv_like).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) post.findViewById(R.id.tv_like)).getText().toString());
        assertTrue(stored("postLikes", "key", "U1001/1").contains("U1001/1"));

        row(page, list, 0);
        // Registration covers only the tap, and unregistering in finally keeps this test object
        // off the bus even when the click throws.
        EventBus.getDefault().register(this);
        try {
            page.findViewById(R.id.tv_episodic_targeted_head_communtiy_more).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The more link posts "jump_new2_community" and finishes the page, leaving the move to the
        // community to whoever listens.
        assertEquals("jump_new2_community", events.get(0));
        assertTrue(page.isFinishing());

        // the talents page, the services tab's second head item, lists its post as well
        EpisodicTargetedActivity talents = open(EpisodicTargetedActivity.class, "type", 2);
        // Type 2 opens the talents page, which shows its own post.
        rowWith(talents, talents.findViewById(R.id.ruxueRecyclerView), "We meet at the north gate at 7.");
    }

    @Test
    public void aPostLikedWithTwoQuickTapsStaysLiked() throws Exception {
        signIn("U1001");
        EpisodicTargetedActivity page = open(EpisodicTargetedActivity.class, "type", 1);
        View post = rowWith(page, page.findViewById(R.id.ruxueRecyclerView), "Bring a book, take a book.");
        // Both taps land before any answer returns; the second must not undo the first.
        post.findViewById(R.id.iv_like).performClick();
        post.findViewById(R.id.iv_like).performClick();
        waitFor(() -> stored("postLikes", "key", "U1001/1").contains("U1001/1"));
        // Ten more frames let a late answer to the second tap arrive, so an undo would show in the
        // toast or the count checked next.
        frames(page, 10);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) post.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void settlementTypeTabsOpenOnTheAskedTypeAndSwitchByTab() throws Exception {
        // Here type is a string extra, and "2" opens the skills tab as the second page, index 1.
        EpisodGroupActivity group = open(EpisodGroupActivity.class, "type", "2");
        TextView title = group.findViewById(R.id.tv_activity_title);
        assertEquals("技能入户", title.getText().toString());
        assertEquals(1, group.viewPager.getCurrentItem());
        shows(group, "技能入户常见问题解答");
        Fragment skills = null;
        // The skills fragment is the one whose "ARG_COMP_TYPE" argument is 2; if none matches,
        // skills stays null and the lookup below throws.
        for (Fragment f : group.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("ARG_COMP_TYPE") == 2) {
                skills = f;
            }
        }
        rowWith(group, (RecyclerView) skills.getView().findViewById(R.id.episodGroupRecyclerView), "技能入户申报指导");
        ((ViewGroup) group.findViewById(R.id.line_indicator)).getChildAt(0).performClick();
        // Tapping the first indicator item switches both the title and the page to 学历入户 at index
        // 0.
        assertEquals("学历入户", title.getText().toString());
        assertEquals(0, group.viewPager.getCurrentItem());
    }

    @Test
    public void settlementTypePageWhoseRecommendationsFailToLoadClosesItsLoadingDialogAndSaysSo() throws Exception {
        // Only the recommendation request whose groupId is "2" fails, the one the skills tab asks
        // for.
        failsOnce("/app/community/sceneGuide/groupRecommend", req -> "2".equals(req.get("groupId")));
        open(EpisodGroupActivity.class, "type", "2");
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Every dialog shown so far must be closed, not just the latest, so no loading dialog is
        // left open whichever came last.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
