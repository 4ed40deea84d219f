/*
 * Opens provider F202's shop and checks its header, tabs and first goods. It toggles following
 * through the toolbar menu and checks the stored attention records. It also opens a case from the
 * third tab, and the provider's address on the map with its dialog. Finally it fails the goods
 * list's second page until recovery, to check that a retry asks only for that page. The shop
 * helper returns after 被关注1 shows, which every test treats as the loaded state.
 */
package com.ralvivik.wuwu.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.wuwu.R;
import com.ralvivik.wuwu.activity.goods.HouseMapActivity;
import com.ralvivik.wuwu.activity.goods.ProvidersCaseDetailsActivity;
import com.ralvivik.wuwu.activity.goods.ServiceProviders3Activity;
import com.ralvivik.wuwu.activity.goods.ServiceProvidersMapActivity;
import com.ralvivik.wuwu.view.MapNavigationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A provider's shop with its tabs, following it, a case of it, and its address on the map. */
public class ShopTest extends GoodsTestBase {

    /**
     * Opens a shop by enterUserId and waits for 被关注1, so it only fits a provider that starts with
     * exactly one follower.
     */
    private ServiceProviders3Activity shop(String enterUserId) throws Exception {
        ServiceProviders3Activity shop = open(ServiceProviders3Activity.class, new Intent().putExtra("enterUserId", enterUserId));
        shows(shop, "被关注1");
        return shop;
    }

    @Test
    public void theShopShowsItsProviderTabsAndGoodsAndCanBeFollowed() throws Exception {
        signIn();
        ServiceProviders3Activity shop = shop("F202");
        String page = texts(shop.getWindow().getDecorView());
        assertTrue(page, page.contains("学历服务社") && page.contains("个人") && page.contains("广东省广州市 | 被关注1"));
        shows(shop, "服务(3)");
        shows(shop, "案例(1)");
        shows(shop, "学历认证与技能证书辅导。");
        shows(shop, "技能入户申报指导");

        // the seed user follows this provider already: the menu item unfollows, then follows again
        Toolbar toolbar = shop.findViewById(R.id.toolbar);
        // performIdentifierAction runs the follow item's handler as a tap would; flag 0 asks for
        // no extra behaviour.
        toolbar.getMenu().performIdentifierAction(R.id.action_guanzhu, 0);
        toast("已取消关注");
        assertEquals("广东省广州市 | 被关注0", ((TextView) shop.findViewById(R.id.tv_service_providers_sign)).getText().toString());
        // Unfollowing drops the header count from 1 to 0 and removes the stored attention record.
        assertEquals(0, records("attentions", "enterUserId", "F202").length());
        toolbar.getMenu().performIdentifierAction(R.id.action_guanzhu, 0);
        toast("关注成功");
        assertEquals("U1001", record("attentions", "enterUserId", "F202").getString("userId"));
        assertEquals("广东省广州市 | 被关注1", ((TextView) shop.findViewById(R.id.tv_service_providers_sign)).getText().toString());
    }

    @Test
    public void aCaseOfTheShopOpensWithItsStoryAndGoods() throws Exception {
        ServiceProviders3Activity shop = shop("F202");
        ((ViewPager) shop.findViewById(R.id.vp_service_providers3)).setCurrentItem(2);
        shows(shop, "三级证书考前辅导通过");
        // The fragment at index 2 is taken as the cases tab and its root's first child as the
        // list, which relies on the fragments sitting in the manager in tab order.
        View page = shop.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView cases = (RecyclerView) ((ViewGroup) page).getChildAt(0);
        row(shop, cases, 0).performClick();
        ProvidersCaseDetailsActivity details = follow(shop, ProvidersCaseDetailsActivity.class);
        shows(details, "三级证书考前辅导通过");
        shows(details, "技术工人");
        shows(details, "技能证书考前辅导");
    }

    @Test
    public void theAddressRowOpensTheMapAtTheProviderWithNavigation() throws Exception {
        ServiceProviders3Activity shop = shop("F202");
        shows(shop, "越秀区中山五路8号");
        View address = shop.findViewById(R.id.ll_service_providers_address);
        address.performClick();
        HouseMapActivity map = follow(shop, HouseMapActivity.class);
        // The map screen receives the provider's coordinates as strings in the lat and lng extras.
        assertEquals("23.1291", map.getIntent().getStringExtra("lat"));
        assertEquals("113.2644", map.getIntent().getStringExtra("lng"));
        shows(map, "服务商地址");
        map.findViewById(R.id.view_right).performClick();
        // Tapping the map's right view opens a dialog; only that some dialog exists is checked.
        assertNotNull(ShadowDialog.getLatestDialog());

        // The provider map screen is opened directly with the same coordinates, address and name
        // extras, and must show the 服务商地址 title too.
        ServiceProvidersMapActivity providers = open(ServiceProvidersMapActivity.class, new Intent()
                .putExtra("latitude", "23.1291").putExtra("longitude", "113.2644")
                .putExtra("address", "越秀区中山五路8号").putExtra("enterUserName", "学历服务社"));
        shows(providers, "服务商地址");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedPageOfTheShopsGoodsIsAskedForAgainOnRetry() throws Exception {
        // The route already registered for the shop page is read out of StubServer's private
        // routes map before being replaced, so the new handler can delegate to it.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route shopPage = ((Map<String, StubServer.Route>) routes.get(server)).get("/facilitator/getFacilitatorMessage");
        AtomicBoolean down = new AtomicBoolean(true);
        List<Integer> asked = new CopyOnWriteArrayList<>();
        server.route("/facilitator/getFacilitatorMessage", req -> {
            if (down.get()) {
                // While down, page 2 gets a null response, which the list shows as 加载失败，点击重试.
                // Other pages pass through to the original route unrecorded.
                return req.getInt("page", 1) == 2 ? null : shopPage.handle(req);
            }
            // Only requests made after recovery are recorded, so the list holds exactly what the
            // retry asked for.
            asked.add(req.getInt("page", 1));
            return shopPage.handle(req);
        });
        ServiceProviders3Activity shop = shop("F202");
        waitFor(() -> !shop.getSupportFragmentManager().getFragments().isEmpty()
                && shop.getSupportFragmentManager().getFragments().get(0).getView() != null);
        RecyclerView goods = shop.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_service_providers2);
        waitFor(() -> texts(row(shop, goods, goods.getAdapter().getItemCount() - 1)).contains("加载失败，点击重试"));
        // The route recovers before the retry row is clicked, so the retried request is answered
        // normally.
        down.set(false);
        row(shop, goods, goods.getAdapter().getItemCount() - 1).performClick();
        waitFor(() -> texts(row(shop, goods, goods.getAdapter().getItemCount() - 1)).contains("没有更多了"));
        // A single entry of 2 shows the retry asked again for the failed page only, and reaching
        // 没有更多了 shows that page ended the list.
        assertEquals(Collections.singletonList(2), asked);
    }
}
