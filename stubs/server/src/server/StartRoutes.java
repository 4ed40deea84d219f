/* Start-chain endpoints of the server stand-in: community channels with their labels, news segments for search. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {posts:[topic channels], activity:[activity channels]}, each {id, channelName, titles:[{id, titleValue}]}
        server.route("/app/community/channel/allChannelAndLabel", req -> {
            JsonObject data = new JsonObject();
            data.add("posts", channels(store, "posts"));
            data.add("activity", channels(store, "activity"));
            return Routes.ok(data);
        });
        // the news segments a search can be narrowed to
        server.route("/app/informationSeggust/getQueryInformationSeggusts", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject s : store.all("informationSeggusts")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.text(s, "id"));
                o.addProperty("firstClass", Store.text(s, "firstClass"));
                o.addProperty("label", Store.text(s, "label"));
                o.addProperty("labelId", Store.text(s, "labelId"));
                data.add(o);
            }
            return Routes.ok(data);
        });
    }

    private static JsonArray channels(Store store, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("channels", "channelType", type)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.text(c, "id"));
            o.addProperty("channelName", Store.text(c, "channelName"));
            o.add("titles", c.has("titles") ? c.get("titles").deepCopy() : new JsonArray());
            out.add(o);
        }
        return out;
    }
}
