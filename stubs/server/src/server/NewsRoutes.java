/* News endpoints of the server stand-in: the news home (segments with their latest articles, banner), the article feed, an article. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {informationHomePageDtoList:[{informationSeggust, informationWindowDtoList:[3 latest]}],
        //  informationAdvertisementDtoList:[{image, url: "{urlType, value}" as text}]}
        server.route("/information/getHomePageInformations", req -> {
            JsonArray columns = new JsonArray();
            for (JsonObject s : HomeRoutes.sorted(store.where("informationSeggusts", "homeShow", "1"))) {
                JsonObject seggust = new JsonObject();
                for (String f : new String[]{"id", "label", "labelId", "firstClass", "advertisementId"}) {
                    seggust.addProperty(f, Store.text(s, f));
                }
                JsonArray window = new JsonArray();
                for (JsonObject n : Store.page(newest(store.where("informations", "seggustId", Store.text(s, "id"))), 1, 3)) {
                    window.add(listItem(n));
                }
                JsonObject column = new JsonObject();
                column.add("informationSeggust", seggust);
                column.add("informationWindowDtoList", window);
                columns.add(column);
            }
            JsonArray banner = new JsonArray();
            for (JsonObject ad : HomeRoutes.ads(store, "information_home")) {
                JsonObject o = new JsonObject();
                o.add("image", ad.get("image"));
                o.addProperty("url", ad.get("adUrl").toString());
                banner.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("informationHomePageDtoList", columns);
            data.add("informationAdvertisementDtoList", banner);
            return Routes.ok(data);
        });
        // a page of the articles of the segments not shown on the news home, newest first; 999 past the end
        server.route("/information/getNoShowSeggustInformations", req -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : store.all("informations")) {
                JsonObject s = store.find("informationSeggusts", "id", Store.text(n, "seggustId"));
                if (s == null || !"1".equals(Store.text(s, "homeShow"))) {
                    news.add(n);
                }
            }
            List<JsonObject> page = Store.page(newest(news), req.getInt("pageNum", 1), req.getInt("pageSize", 10));
            if (page.isEmpty()) {
                return Routes.fail(999, "没有更多数据了");
            }
            JsonArray data = new JsonArray();
            for (JsonObject n : page) {
                data.add(listItem(n));
            }
            return Routes.ok(data);
        });
        // one article as NewsDetails; each read counts
        server.route("/information/getInformationById", req -> {
            String id = req.get("informationId");
            JsonObject n = store.find("informations", "id", id);
            if (n == null) {
                return Routes.fail(404, "资讯不存在");
            }
            n.addProperty("readCount", n.has("readCount") ? n.get("readCount").getAsInt() + 1 : 1);
            String mine = req.get("userId") + "/" + id;
            JsonObject d = new JsonObject();
            for (String f : new String[]{"title", "source", "createTime", "content", "videoUrl"}) {
                d.addProperty(f, Store.text(n, f));
            }
            d.addProperty("userIsCollection", mark(store, "informationCollections", mine));
            d.addProperty("userIsFabulous", mark(store, "informationLikes", mine));
            d.addProperty("displayReadCount", Store.text(n, "readCount"));
            int likes = 0;
            for (JsonObject l : store.all("informationLikes")) {
                if (Store.text(l, "key").endsWith("/" + id)) {
                    likes++;
                }
            }
            d.addProperty("fabulousCount", String.valueOf(likes));
            return Routes.ok(d);
        });
    }

    /** An article as the lists show it: {informationId, title, source, publicationDate, imageUrl:[...]}. */
    private static JsonObject listItem(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("informationId", Store.text(n, "id"));
        o.addProperty("title", Store.text(n, "title"));
        o.addProperty("source", Store.text(n, "source"));
        o.addProperty("publicationDate", Store.text(n, "publicationDate"));
        JsonArray images = new JsonArray();
        for (String url : String.valueOf(Store.text(n, "imageUrl")).split(",")) {
            images.add(url);
        }
        o.add("imageUrl", images);
        return o;
    }

    private static List<JsonObject> newest(List<JsonObject> news) {
        news.sort(Comparator.comparing((JsonObject n) -> String.valueOf(Store.text(n, "createTime"))).reversed());
        return news;
    }

    /** 1 when the store holds the user's record ("key" userId/informationId), else 0. */
    private static int mark(Store store, String collection, String key) {
        return store.find(collection, "key", key) != null ? 1 : 0;
    }
}
