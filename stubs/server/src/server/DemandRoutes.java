/* Demand endpoints of the server stand-in: demands by type, my demands, posting a demand; services recommended beside one. */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class DemandRoutes {
    /** Type names by the number the app sends ("1".."3"); 0 asks for all. */
    private static final String[] TYPES = {null, "家政服务", "维修服务", "建筑服务"};

    private DemandRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {code, message, data:{list:[DemandEntity]}}; 999 ends the list
        server.route("/app/pmDemad/get/type", req -> {
            int type = req.getInt("type", 0);
            return page(type == 0 ? store.all("demands")
                    : store.where("demands", "demandType", String.valueOf(type)), req);
        });
        server.route("/app/pmDemad/get/my", req -> page(store.where("demands", "userId", req.get("userId")), req));
        server.route("/app/pmDemad/save", req -> {
            if (req.get("userId", null) == null) {
                return Routes.fail(401, "请先登录");
            }
            int type = req.getInt("demandType", 0);
            if (type < 1 || type >= TYPES.length || req.get("demandName", null) == null
                    || req.get("demandContent", null) == null || req.get("contactName", null) == null
                    || req.get("contact", null) == null) {
                return Routes.fail(999, "missing field");
            }
            JsonObject d = new JsonObject();
            d.addProperty("userId", req.get("userId"));
            d.addProperty("demandType", String.valueOf(type));
            d.addProperty("demand_type", TYPES[type]);
            d.addProperty("demand_name", req.get("demandName"));
            d.addProperty("demand_content", req.get("demandContent"));
            d.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            d.addProperty("contact_name", req.get("contactName"));
            d.addProperty("contact", req.get("contact"));
            store.insert("demands", "id", d);
            return Routes.ok(null);
        });
        // {code, data:{list:[ServiceEntity]}}: the goods, a page of currentPage/size
        server.route("/app/pmGoods/getGoodsForMine", req -> {
            JsonObject data = new JsonObject();
            data.add("list", Store.GSON.toJsonTree(Store.page(store.all("goods"),
                    req.getInt("currentPage", 1), req.getInt("size", 6))));
            return Routes.ok(data);
        });
    }

    /** Newest first, a page of page/pageSize; an empty page answers 999. */
    private static JsonObject page(List<JsonObject> demands, StubServer.Request req) {
        List<JsonObject> sorted = new ArrayList<>(demands);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b, "id")), Long.parseLong(Store.text(a, "id"))));
        List<JsonObject> page = Store.page(sorted, req.getInt("page", 1), req.getInt("pageSize", 10));
        if (page.isEmpty()) {
            return Routes.fail(999, "no more");
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.GSON.toJsonTree(page));
        return Routes.ok(data);
    }
}
