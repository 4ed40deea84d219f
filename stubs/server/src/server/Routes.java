/* The endpoints of the server stand-in, by area; each area adds the paths its screens call. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Routes {
    private Routes() {
    }

    static void registerAll(StubServer server) {
        CommunityRoutes.register(server);
        StartRoutes.register(server);
        HomeRoutes.register(server);
        NewsRoutes.register(server);
        ServiceRoutes.register(server);
        ImageRoutes.register(server);
        SchoolRoutes.register(server);
        UserRoutes.register(server);
        DemandRoutes.register(server);
        ContractRoutes.register(server);
        GoodsRoutes.register(server);
        WeChatRoutes.register(server);
    }

    /** The envelope most of the app parses: {"code":200,"msg":...,"data":...}. */
    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return envelope(200, "success", data);
    }

    static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }
}
