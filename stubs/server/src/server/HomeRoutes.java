/* Home-tab endpoints of the server stand-in: home adverts, recommendation slots (goods and news), the settlement test state. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {ad1, ad2, ad3}: the adverts of the home slots, by sort order
        server.route("/app/community/sceneGuide/indexHomeAd", req -> {
            JsonObject data = new JsonObject();
            List<JsonObject> ads = ads(store, "index_home");
            for (int i = 0; i < ads.size() && i < 3; i++) {
                data.add("ad" + (i + 1), ads.get(i));
            }
            return Routes.ok(data);
        });
        // {list:[{pageBean:{data:[goods]}}]}: a page of the goods of the recommendation slot "code"
        server.route("/recommend/individuationRecommend2", req -> {
            String code = req.get("code", "");
            List<JsonObject> goods = byIds(store, "goods", slot(store, code, "goodsIds"));
            int page = req.getInt("page", 1);
            int size = req.getInt("size", 10);
            JsonObject pageBean = new JsonObject();
            pageBean.addProperty("page", page);
            pageBean.addProperty("size", size);
            pageBean.addProperty("total", goods.size());
            pageBean.add("data", Store.GSON.toJsonTree(Store.page(goods, page, size)));
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.add("pageBean", pageBean);
            JsonArray list = new JsonArray();
            list.add(entry);
            JsonObject answer = Routes.ok(null);
            answer.add("list", list);
            return answer;
        });
        // {informations:[news], serviceGoods:[goods]} of the fixed slot locationNum, at the top level
        server.route("/recommend/fixedRecommendByLocationNum", req -> {
            String slot = req.get("locationNum", "");
            JsonArray informations = new JsonArray();
            for (JsonObject n : byIds(store, "informations", slot(store, slot, "informationIds"))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "title", "source", "createTime", "updateTime", "imageUrl"}) {
                    o.addProperty(f, Store.text(n, f));
                }
                informations.add(o);
            }
            JsonObject answer = Routes.ok(null);
            answer.add("informations", informations);
            answer.add("serviceGoods", Store.GSON.toJsonTree(byIds(store, "goods", slot(store, slot, "goodsIds"))));
            return answer;
        });
        // isCountAlready "1" with the stored resultMap when the user has taken the test, else "0"
        server.route("/queryTool/isCountAlready", req -> {
            JsonObject test = store.find("scoreTests", "userId", req.get("userId"));
            JsonObject answer = Routes.ok(null);
            answer.addProperty("isCountAlready", test == null ? "0" : "1");
            if (test != null) {
                answer.add("resultMap", test.get("resultMap").deepCopy());
            }
            return answer;
        });
    }

    /** The adverts at a location, by sort: {image, adUrl:{urlType, value}}. */
    static List<JsonObject> ads(Store store, String location) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : sorted(store.where("advertisements", "location", location))) {
            out.add(ad(a));
        }
        return out;
    }

    static JsonObject ad(JsonObject a) {
        JsonObject adUrl = new JsonObject();
        adUrl.addProperty("urlType", Store.text(a, "urlType"));
        adUrl.addProperty("value", Store.text(a, "value"));
        JsonObject o = new JsonObject();
        o.addProperty("image", Store.text(a, "image"));
        o.add("adUrl", adUrl);
        return o;
    }

    static List<JsonObject> sorted(List<JsonObject> records) {
        records.sort(Comparator.comparingInt(r -> r.has("sort") ? r.get("sort").getAsInt() : 0));
        return records;
    }

    /** The ids a recommendation slot lists in one of its fields. */
    private static List<String> slot(Store store, String locationNum, String field) {
        List<String> ids = new ArrayList<>();
        JsonObject slot = store.find("recommendSlots", "locationNum", locationNum);
        if (slot != null && slot.has(field)) {
            for (JsonElement e : slot.getAsJsonArray(field)) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** The records with these ids, in the order of the ids. */
    private static List<JsonObject> byIds(Store store, String collection, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject r = store.find(collection, "id", id);
            if (r != null) {
                out.add(r);
            }
        }
        return out;
    }
}
