/*
 * Browses news against the stub store. It covers the strategy screen's category chips, latest list
 * and more link, each followed to its own screen, and a column's banner, top three, remaining
 * articles and full list. It also covers two paged lists, the more screen and the Find tab's news,
 * where a second-page request is made to fail and is then clicked to retry. Several tests edit
 * store records by reflection before the screen opens, so the first request already sees the
 * change.
 */
package com.ralvivik.wuwu.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.activity.news.FindEnterColumnActivity;
import com.ralvivik.wuwu.activity.news.FindPolicyActivity;
import com.ralvivik.wuwu.activity.news.NewsDetailsActivity;
import com.ralvivik.wuwu.activity.news.NewsMoreActivity;
import com.ralvivik.wuwu.activity.news.NewsStrategyActivity;
import com.ralvivik.wuwu.activity.news.TopTypeNewsActivity;
import com.ralvivik.wuwu.fragment.main.Finds_News2Fragment;
import com.ralvivik.wuwu.fragment.main.Main_FindFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browsing news: the settlement strategy with its categories and "more", a column by segment and label. */
public class NewsBrowseTest extends NewsTestBase {

    @Test
    public void strategyShowsCategoriesAndNewsAndOpensACategoryAndMore() throws Exception {
        NewsStrategyActivity strategy = open(NewsStrategyActivity.class, "nsType", "1");
        shows(strategy, "积分入户加分项解读");
        assertTrue(texts(strategy.getWindow().getDecorView()).contains("入户攻略"));
        // a category with a third-level name is not a chip of its own
        RecyclerView chips = strategy.findViewById(R.id.nsTopTypeRecyclerView);
        // The chip list fills from its own request, so the count is awaited before row 1 is
        // clicked.
        waitFor(() -> chips.getAdapter().getItemCount() == 2);
        row(strategy, chips, 1).performClick();
        Intent category = nextIntent(strategy);
        // Row 1 is the 学历入户 chip, and its intent passes that name as twoClass.
        assertEquals("学历入户", category.getStringExtra("twoClass"));
        strategy.findViewById(R.id.tv_news_more).performClick();
        Intent more = nextIntent(strategy);
        assertEquals(NewsMoreActivity.class.getName(), more.getComponent().getClassName());
        RecyclerView latest = strategy.findViewById(R.id.nsRecyclerView);
        rowWith(strategy, latest, "积分入户年度指标公布");
        rowWith(strategy, latest, "学历入户网上申报系统升级");
        // The school enrolment article belongs to another identifier, so it must not reach the
        // strategy screen.
        assertFalse(texts(strategy.getWindow().getDecorView()).contains("今年小学招生计划发布"));

        TopTypeNewsActivity type = Robolectric.buildActivity(TopTypeNewsActivity.class, category).setup().get();
        shows(type, "学历入户条件专家答疑");
        rowWith(type, (RecyclerView) type.findViewById(R.id.typeRecyclerView), "学历入户网上申报系统升级");
        // The category screen lists only 学历入户 news, so the 积分入户 article is absent.
        assertFalse(texts(type.getWindow().getDecorView()).contains("积分入户年度指标公布"));

        NewsMoreActivity experts = Robolectric.buildActivity(NewsMoreActivity.class, more).setup().get();
        RecyclerView expertList = experts.findViewById(R.id.moreRecyclerView);
        rowWith(experts, expertList, "学历入户条件专家答疑");
        rowWith(experts, expertList, "积分入户加分项解读");
        // The more screen lists only expert articles, so the plain news item is absent.
        assertFalse(texts(expertList).contains("学历入户网上申报系统升级"));
    }

    @Test
    public void columnShowsBannerTopThreeAndTheRestAndItsFullList() throws Exception {
        FindEnterColumnActivity column = open(FindEnterColumnActivity.class, "lable", "积分入户", "lableId", "101",
                "firstClass", "入户政策", "avId", "21", "seggustId", "1");
        shows(column, "积分入户加分项解读");
        assertTrue(texts(column.getWindow().getDecorView()).contains("入户政策"));
        // Exactly three articles go to the top list; the rest are checked further down.
        assertEquals(3, ((RecyclerView) column.findViewById(R.id.topColumnRecyclerView)).getAdapter().getItemCount());

        Banner banner = column.findViewById(R.id.columnBanner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent article = nextIntent(column);
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The first banner page opens article 2 in the details screen.
        assertEquals("2", article.getStringExtra("informationId"));

        column.findViewById(R.id.tv_colunm_head_all).performClick();
        Intent full = nextIntent(column);
        RecyclerView rest = column.findViewById(R.id.columnRecyclerView);
        rowWith(column, rest, "入户档案迁移指南");
        // the header, the five articles below the top three, the end of the list
        assertEquals(7, rest.getAdapter().getItemCount());

        // The full list, built from the column's intent, holds articles from both the top three
        // and the rest.
        FindPolicyActivity all = Robolectric.buildActivity(FindPolicyActivity.class, full).setup().get();
        shows(all, "积分入户");
        RecyclerView list = all.findViewById(R.id.columnRecyclerView);
        rowWith(all, list, "学历入户的办理流程");
        rowWith(all, list, "入户档案迁移指南");
    }

    @Test
    public void aPageOfMoreThatFailedToLoadIsAskedForAgainOnRetry() throws Exception {
        // Articles 1 to 4 are retagged as integration_into_the_household and 专家解读 through the
        // store's find and each record's addProperty, reached by reflection. This gives the more
        // screen six items, enough for a second page.
        for (String id : new String[]{"1", "2", "3", "4"}) {
            Object news = server.store.getClass().getMethod("find", String.class, String.class, String.class)
                    .invoke(server.store, "informations", "id", id);
            Method set = news.getClass().getMethod("addProperty", String.class, String.class);
            set.invoke(news, "identifier", "integration_into_the_household");
            set.invoke(news, "threeClass", "专家解读");
        }
        // The failure predicate matches only requests whose pageNum is 2, so the first page loads
        // and the second shows the retry row.
        failsOnce("/information/getInformationByParams", req -> "2".equals(req.get("pageNum")));
        NewsMoreActivity experts = open(NewsMoreActivity.class, "identifier", "integration_into_the_household",
                "twoClass", "", "threeClass", "专家解读");
        RecyclerView list = experts.findViewById(R.id.moreRecyclerView);
        // Clicking the failure row asks for the page again.
        rowWith(experts, list, "加载失败，点击重试").performClick();
        // the oldest of the six is the second page's only one
        rowWith(experts, list, "学历入户条件专家答疑");
    }

    @Test
    public void aPageOfTheFindTabsNewsThatFailedToLoadIsAskedForAgainOnRetry() throws Exception {
        // every article in the feed: page 1 holds the newest 15 of the 17, page 2 the oldest two
        for (String id : new String[]{"1", "2"}) {
            // find and addProperty are called by reflection because the store's record type is not
            // referenced directly here; homeShow 0 puts both segments' articles in this feed.
            Object seggust = server.store.getClass().getMethod("find", String.class, String.class, String.class)
                    .invoke(server.store, "informationSeggusts", "id", id);
            seggust.getClass().getMethod("addProperty", String.class, String.class).invoke(seggust, "homeShow", "0");
        }
        failsOnce("/information/getNoShowSeggustInformations", req -> "2".equals(req.get("pageNum")));
        // The main screen is built directly, and radioButton2 switches to the Find tab. The 40
        // frames give its nested fragments time to attach and load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radioButton2).performClick();
        frames(main, 40);
        RecyclerView list = null;
        // The news list lives in a Finds_News2Fragment inside Main_FindFragment's child fragments.
        // If none is found, list stays null and rowWith below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main_FindFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof Finds_News2Fragment) {
                        list = page.getView().findViewById(R.id.newsRecyclerView);
                    }
                }
            }
        }
        rowWith(main, list, "加载失败，点击重试").performClick();
        // After the retry, the oldest article from page 2 appears in the list.
        rowWith(main, list, "入户档案迁移指南");
    }
}
