/*
 * Walks the demand screens from the main screen's tabs: the list's pages by type, a failed page
 * retried, details with the type in its colour and a dial intent, a new post read back from the
 * server store, the signed-in user's own demands, and an emptying refresh. fromTab builds a fresh
 * main screen, switches tabs and returns the intent a view starts, without launching it; page
 * waits on one fragment of the list until a text appears. The expected rows come from the demands
 * seeded in server.store and from which user id a test signs in as.
 */
package com.ralvivik.wuwu.demand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivik.wuwu.AppTest;
import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.demand.DemandDetailsActivity;
import com.ralvivik.wuwu.activity.demand.DemandListActivity;
import com.ralvivik.wuwu.activity.demand.MyDemandActivity;
import com.ralvivik.wuwu.activity.demand.PutOutDemandActivity;
import com.ralvivik.wuwu.activity.main.MainActivity;
import com.ralvivik.wuwu.entity.DemandEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Demands: browse by type, details, posting, my demands. */
public class DemandTest extends AppTest {

    /** The main screen on the tab its button opens; clicks the view of that tab and returns the screen it starts. */
    private static Intent fromTab(int button, int view) throws Exception {
        // A fresh main screen is built on each call; the frames let the chosen tab lay out its
        // content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        frames(main, 40);
        // The wait needs the view to exist and to have a click listener, since a click on a view
        // that is present but not yet wired would start nothing.
        waitFor(() -> main.findViewById(view) != null && main.findViewById(view).hasOnClickListeners());
        main.findViewById(view).performClick();
        return nextIntent(main);
    }

    /** Page i of the demand list, once its list shows the text. */
    private static View page(DemandListActivity list, int i, String text) throws Exception {
        // The page view is taken once from fragment i; each check renders two more frames so that
        // loading and binding can move on.
        View page = list.getSupportFragmentManager().getFragments().get(i).getView();
        waitFor(() -> {
            frames(list, 2);
            return texts(page).contains(text);
        });
        return page;
    }

    @Test
    public void demandListShowsEachTypeOnItsTab() throws Exception {
        Intent intent = fromTab(R.id.radioButton3, R.id.iv_service_adv);
        assertEquals(DemandListActivity.class.getName(), intent.getComponent().getClassName());
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class, intent).setup().get();
        // newest first, of every type
        View all = page(list, 0, "找钟点工照看老人");
        // The first page holds demands of other types as well.
        assertTrue(texts(all).contains("阳台防水翻新"));

        ((TabLayout) list.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Page 2 lists only the repair type, so a demand of another type must be absent.
        View repair = page(list, 2, "厨房水龙头漏水");
        assertFalse(texts(repair).contains("找钟点工照看老人"));
        // Page 3 is a type of its own and must leave out the repair demand.
        View building = page(list, 3, "阳台防水翻新");
        assertFalse(texts(building).contains("厨房水龙头漏水"));
    }

    @Test
    public void demandTabsKeepTheirTypeWhenTheScreenIsMadeAgain() throws Exception {
        // After recreate the rebuilt tab 2 still filters by the same type.
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class).setup().recreate().get();
        assertFalse(texts(page(list, 2, "厨房水龙头漏水")).contains("找钟点工照看老人"));
    }

    @Test
    public void aPageOfDemandsAnsweredWithAnErrorIsAskedForAgainOnRetry() throws Exception {
        // Only the first request for type 2, page 2 gets the error body with code 500; the retry
        // is answered normally.
        failsOnce("/app/pmDemad/get/type", req -> "2".equals(req.get("type")) && "2".equals(req.get("page")),
                Map.of("code", 500, "message", "服务器繁忙"));
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class).setup().get();
        RecyclerView rows = page(list, 2, "厨房水龙头漏水").findViewById(R.id.demandAllRecyclerView);
        // The last adapter position is the footer, which shows the retry text after the failed
        // page.
        waitFor(() -> texts(row(list, rows, rows.getAdapter().getItemCount() - 1)).contains("加载失败，点击重试"));
        row(list, rows, rows.getAdapter().getItemCount() - 1).performClick();
        // After the tap the footer ends on the no-more text, which shows that the retried page
        // loaded.
        waitFor(() -> texts(row(list, rows, rows.getAdapter().getItemCount() - 1)).contains("没有更多了"));
    }

    @Test
    public void demandDetailsShowTheTypeInItsColourAndDialTheContact() throws Exception {
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class).setup().get();
        RecyclerView rows = page(list, 2, "厨房水龙头漏水").findViewById(R.id.demandAllRecyclerView);
        // Tapping the first repair row starts the details screen, and that intent, with its
        // extras, builds the details activity.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = nextIntent(list);
        DemandDetailsActivity details = Robolectric.buildActivity(DemandDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        TextView type = details.findViewById(R.id.tv_type);
        assertEquals("维修服务", type.getText().toString());
        // The repair type is shown in the colour #f6638f.
        assertEquals(Color.parseColor("#f6638f"), type.getCurrentTextColor());
        assertTrue(texts(root).contains("联系人：    陈先生"));
        details.findViewById(R.id.btn_contact).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact button starts ACTION_DIAL with a tel: URI of the demand's phone.
        assertEquals("tel:13800000002", dial.getDataString());

        RecyclerView services = details.findViewById(R.id.ddRecyclerView);
        waitFor(() -> {
            // The position is clamped to the last item, so with one service row it scrolls to 0
            // and with three to 1.
            services.scrollToPosition(Math.min(1, services.getAdapter().getItemCount() - 1));
            frames(details, 2);
            return texts(services).contains("学历入户全程代办");
        });
    }

    @Test
    public void aPostedDemandIsStoredAndListed() throws Exception {
        // Signing in as user 5 lets the stored demand be found by userId 5 below.
        signIn("5");
        Intent intent = fromTab(R.id.radioButton3, R.id.btn_putout);
        assertEquals(PutOutDemandActivity.class.getName(), intent.getComponent().getClassName());
        PutOutDemandActivity put = Robolectric.buildActivity(PutOutDemandActivity.class, intent).setup().get();
        ((EditText) put.findViewById(R.id.et_demand_title)).setText("空调清洗");
        ((EditText) put.findViewById(R.id.et_demand_content)).setText("两台挂机，周末上门。");
        ((EditText) put.findViewById(R.id.et_name)).setText("王先生");
        ((EditText) put.findViewById(R.id.et_phone)).setText("13800000005");
        // The second type button stores the repair type, so the new demand appears on page 2 of
        // the list.
        put.findViewById(R.id.rb_type_2).performClick();
        put.findViewById(R.id.view_right).performClick();
        // The form finishes itself once the post succeeds, and the wait ends there.
        waitFor(put::isFinishing);

        List<?> mine = server.store.where("demands", "userId", "5");
        assertEquals(1, mine.size());
        // The stored record is turned into text, and its JSON fields are matched as substrings.
        String stored = String.valueOf(mine.get(0));
        assertTrue(stored.contains("\"demand_name\":\"空调清洗\""));
        assertTrue(stored.contains("\"demand_type\":\"维修服务\""));
        assertTrue(stored.contains("\"contact\":\"13800000005\""));
        DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class).setup().get();
        page(list, 2, "空调清洗");
    }

    @Test
    public void myDemandsListOnlyMineAndOpenTheirDetails() throws Exception {
        // Signed in as user 1, the list shows only that user's demands; the repair demand belongs
        // to someone else and must be absent.
        signIn("1");
        Intent intent = fromTab(R.id.radioButton4, R.id.view_my_demand);
        assertEquals(MyDemandActivity.class.getName(), intent.getComponent().getClassName());
        MyDemandActivity my = Robolectric.buildActivity(MyDemandActivity.class, intent).setup().get();
        View root = my.getWindow().getDecorView();
        waitFor(() -> {
            frames(my, 2);
            return texts(root).contains("每周两次家庭保洁");
        });
        assertTrue(texts(root).contains("阳台防水翻新"));
        assertFalse(texts(root).contains("厨房水龙头漏水"));

        RecyclerView rows = my.findViewById(R.id.myDemandRecyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = nextIntent(my);
        assertEquals(DemandDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row's details intent carries the whole demand as the Parcelable extra
        // demandEntity.
        DemandEntity demand = details.getParcelableExtra("demandEntity");
        assertEquals("阳台防水翻新", demand.getDemand_name());
    }

    @Test
    public void aRefreshAfterMyDemandsAreGoneEmptiesTheList() throws Exception {
        signIn("1");
        MyDemandActivity my = open(MyDemandActivity.class);
        shows(my, "每周两次家庭保洁");
        // Clearing the store's demand list and calling the private refresh listener directly must
        // leave the empty text in place of the old rows.
        server.store.all("demands").clear();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(my, "refreshListener")).onRefresh();
        shows(my, "没有数据");
        assertFalse(texts(my.getWindow().getDecorView()).contains("每周两次家庭保洁"));
    }
}
