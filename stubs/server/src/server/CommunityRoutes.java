/* Community endpoints of the server stand-in: posts by channel, likes. */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CommunityRoutes {
    private CommunityRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("/app/community/posts/getPostsByParams", req -> {
            List<JsonObject> posts = new ArrayList<>();
            String channelId = req.get("channelId", null);
            for (JsonObject p : store.all("posts")) {
                if (channelId == null || channelId.equals(Store.text(p, "channelId"))) {
                    posts.add(withUserState(store, p, req.get("userId")));
                }
            }
            List<JsonObject> page = Store.page(posts, req.getInt("pageNum", 1), req.getInt("pageSize", 10));
            // 999 tells the list that there is no more
            return page.isEmpty() ? Routes.fail(999, "no more") : Routes.ok(page);
        });
        server.route("/app/community/posts/likePost", req -> like(store, req, true));
        server.route("/app/community/posts/unlikePost", req -> like(store, req, false));
    }

    private static JsonObject like(Store store, StubServer.Request req, boolean like) {
        JsonObject post = store.find("posts", "postId", req.get("postId"));
        if (post == null) {
            return Routes.fail(500, "no such post");
        }
        store.delete("postLikes", "key", req.get("userId") + "/" + req.get("postId"));
        if (like) {
            JsonObject l = new JsonObject();
            l.addProperty("key", req.get("userId") + "/" + req.get("postId"));
            store.all("postLikes").add(l);
        }
        return Routes.ok(null);
    }

    /** The post as this user sees it: like count and own like state from the store. */
    private static JsonObject withUserState(Store store, JsonObject post, String userId) {
        JsonObject p = post.deepCopy();
        String postId = Store.text(post, "postId");
        int likes = 0;
        for (JsonObject l : store.all("postLikes")) {
            if (Store.text(l, "key").endsWith("/" + postId)) {
                likes++;
            }
        }
        p.addProperty("likePostsCount", String.valueOf(likes));
        p.addProperty("userLikePostsStatus",
                store.find("postLikes", "key", userId + "/" + postId) != null ? "1" : "0");
        return p;
    }
}
