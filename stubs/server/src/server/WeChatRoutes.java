/* Stand-in of WeChat's sign-in service (not rebuilt): a sign-in code gives a token, the token gives the user that code names. */
package server;

import com.google.gson.JsonObject;

final class WeChatRoutes {
    private static final String TOKEN = "wx-token-";

    private WeChatRoutes() {
    }

    static void register(StubServer server) {
        // {access_token, openid} for a sign-in code, as WeChat answers it
        server.route("/sns/oauth2/access_token", req -> {
            String code = req.get("code", "");
            if (code.isEmpty()) {
                return error(40029, "invalid code");
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_token", TOKEN + code);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", "wx-open-" + code);
            o.addProperty("scope", "snsapi_userinfo");
            return o;
        });
        // the user of a token: openid, nickname, headimgurl, sex, province, city
        server.route("/sns/userinfo", req -> {
            String token = req.get("access_token", "");
            String code = token.startsWith(TOKEN) ? token.substring(TOKEN.length()) : "";
            if (code.isEmpty() || !("wx-open-" + code).equals(req.get("openid"))) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject o = new JsonObject();
            o.addProperty("openid", "wx-open-" + code);
            o.addProperty("nickname", "微信用户" + code);
            o.addProperty("headimgurl", "");
            o.addProperty("sex", 0);
            o.addProperty("province", "");
            o.addProperty("city", "");
            return o;
        });
    }

    private static JsonObject error(int errcode, String errmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errmsg", errmsg);
        return o;
    }
}
