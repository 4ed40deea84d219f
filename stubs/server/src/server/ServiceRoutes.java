/* Services-tab endpoints of the server stand-in: the services home with its adverts and goods groups. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ServiceRoutes {
    private ServiceRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {topList, floorAds, list: adverts; list2: [{groupAds: advert, groupGood:[{id, pic1, goods_name}]}]}
        server.route("/app/community/sceneGuide/goodsIndexPage", req -> {
            JsonObject data = new JsonObject();
            data.add("topList", Store.GSON.toJsonTree(HomeRoutes.ads(store, "service_top")));
            data.add("floorAds", Store.GSON.toJsonTree(HomeRoutes.ads(store, "service_floor")));
            data.add("list", Store.GSON.toJsonTree(HomeRoutes.ads(store, "service_list")));
            JsonArray groups = new JsonArray();
            for (JsonObject a : HomeRoutes.sorted(store.where("advertisements", "location", "service_group"))) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : store.where("goods", "groupType", Store.text(a, "groupType"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.text(g, "id"));
                    o.addProperty("pic1", Store.text(g, "pic1"));
                    o.addProperty("goods_name", Store.text(g, "goodsName"));
                    goods.add(o);
                }
                JsonObject group = new JsonObject();
                group.add("groupAds", HomeRoutes.ad(a));
                group.add("groupGood", goods);
                groups.add(group);
            }
            data.add("list2", groups);
            return Routes.ok(data);
        });
    }
}
