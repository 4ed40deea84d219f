/*
 * Community endpoints of the server stand-in: channels and follows, posts (articles, activities, rentals,
 * forwards, press releases) with likes, collections, comments and replies, activity sign-ups, shares;
 * the user's posts, comments and collections (posts, news, services); search of news, services and
 * service providers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class CommunityRoutes {
    private static final String POSTS = "/app/community/posts/";
    private static final String CHANNEL = "/app/community/channel/";
    /** The districts of the service search, by the number the app sends less one; 1 is "全部". */
    private static final String[] AREAS = {"全部", "越秀区", "荔湾区", "天河区", "海珠区", "白云区", "花都区", "萝岗区",
            "南沙区", "番禺区", "增城区", "从化区"};
    /** Fields of a new post taken from the request as sent. */
    private static final String[] POST_FIELDS = {"content", "title", "imageUrl", "location", "province", "city", "area",
            "streetAddress", "addressDetails", "label"};
    private static final String[] RENT_FIELDS = {"rentProvince", "rentCity", "rentArea", "rentLocation", "rentHouseType",
            "rentFloor", "rentOrientation", "rentSquare", "rentMoney", "rentElevator"};

    private CommunityRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        registerPosts(server, store);
        registerComments(server, store);
        registerActivities(server, store);
        registerChannels(server, store);
        registerMine(server, store);
        registerSearch(server, store);
    }

    private static void registerPosts(StubServer server, Store store) {
        // a page of posts, newest first, of one channel or all; 999 past the end
        server.route(POSTS + "getPostsByParams", req -> {
            List<JsonObject> posts = new ArrayList<>();
            String channelId = req.get("channelId", null);
            for (JsonObject p : store.all("posts")) {
                if (channelId == null || channelId.equals(Store.text(p, "channelId"))) {
                    posts.add(view(store, p, req.get("userId")));
                }
            }
            return page(posts, req.getInt("pageNum", 1), req.getInt("pageSize", 10));
        });
        server.route(POSTS + "details", req -> {
            JsonObject post = store.find("posts", "postId", req.get("postId"));
            return post == null ? Routes.fail(404, "帖子不存在") : Routes.ok(view(store, post, req.get("userId")));
        });
        server.route(POSTS + "likePost", req -> mark(store, req, "postLikes", "postId", "posts", true));
        server.route(POSTS + "unlikePost", req -> mark(store, req, "postLikes", "postId", "posts", false));
        // collectStatus "1" collects, "0" drops; postId may list several ids, comma-separated
        server.route(POSTS + "collectOrNo", req -> {
            if (user(store, req.get("userId")) == null) {
                return Routes.fail(401, "请先登录");
            }
            for (String postId : req.get("postId", "").split(",")) {
                String key = req.get("userId") + "/" + postId;
                store.delete("postCollections", "key", key);
                if ("1".equals(req.get("collectStatus")) && store.find("posts", "postId", postId) != null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("key", key);
                    c.addProperty("userId", req.get("userId"));
                    c.addProperty("postId", postId);
                    store.all("postCollections").add(c);
                }
            }
            return Routes.ok(null);
        });
        server.route(POSTS + "newPost", req -> publish(store, req, "0"));
        server.route(POSTS + "insertActivity", req -> publish(store, req, "1"));
        server.route("/app/community/rent/releaseRent", req -> publish(store, req, "2"));
        server.route(POSTS + "postForward", req -> {
            JsonObject origin = store.find("posts", "postId", req.get("forwardId"));
            if (origin == null) {
                return Routes.fail(404, "帖子不存在");
            }
            return publish(store, req, req.get("postType", "0"));
        });
        server.route(POSTS + "deletePost", req -> {
            JsonObject post = store.find("posts", "postId", req.get("postId"));
            if (post == null) {
                return Routes.fail(404, "帖子不存在");
            }
            if (!Store.text(post, "userId").equals(req.get("userId"))) {
                return Routes.fail(403, "只能删除自己的帖子");
            }
            store.delete("posts", "postId", req.get("postId"));
            return Routes.ok(null);
        });
        // what a share of the post says, and a share id to report it by
        server.route("/app/community/shareExternal/preShare", req -> {
            JsonObject post = store.find("posts", "postId", req.get("postId"));
            if (post == null) {
                return Routes.fail(404, "帖子不存在");
            }
            JsonObject share = new JsonObject();
            share.addProperty("postId", req.get("postId"));
            share.addProperty("userId", req.get("userId"));
            share.addProperty("type", "");
            store.insert("postShares", "shareId", share);
            JsonObject data = new JsonObject();
            data.addProperty("content", Store.text(post, "content"));
            data.addProperty("link", "http://" + req.host + "/share/post?id=" + req.get("postId"));
            data.addProperty("shareId", Store.text(share, "shareId"));
            data.addProperty("title", text(post, "title"));
            return Routes.ok(data);
        });
        server.route("/app/community/shareExternal/success", req -> {
            JsonObject share = store.find("postShares", "shareId", req.get("shareId"));
            if (share == null) {
                return Routes.fail(404, "分享不存在");
            }
            share.addProperty("type", req.get("type", ""));
            return Routes.ok(null);
        });
    }

    private static void registerComments(StubServer server, Store store) {
        // {totalCount, list}: orderType 0 newest first, 1 oldest first
        server.route(POSTS + "comment/list", req -> {
            List<JsonObject> comments = store.where("postComments", "postId", req.get("postId"));
            if (req.getInt("orderType", 0) == 0) {
                Collections.reverse(comments);
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : Store.page(comments, req.getInt("pageNum", 1), req.getInt("pageSize", 10))) {
                list.add(comment(store, c, req.get("userId")));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", String.valueOf(comments.size()));
            data.add("list", list);
            return Routes.ok(data);
        });
        server.route(POSTS + "comment/detail", req -> {
            JsonObject c = store.find("postComments", "commentId", req.get("commentId"));
            return c == null ? Routes.fail(404, "评论不存在") : Routes.ok(comment(store, c, req.get("userId")));
        });
        server.route(POSTS + "newPostComment", req -> {
            JsonObject post = store.find("posts", "postId", req.get("postId"));
            JsonObject fail = check(store, req, post, "帖子不存在", true);
            if (fail != null) {
                return fail;
            }
            JsonObject c = new JsonObject();
            c.addProperty("postId", req.get("postId"));
            c.addProperty("channelId", Store.text(post, "channelId"));
            c.addProperty("userId", req.get("userId"));
            c.addProperty("content", req.get("content"));
            c.addProperty("commentTime", now());
            store.insert("postComments", "commentId", c);
            return Routes.ok(null);
        });
        server.route(POSTS + "replyComment", req -> reply(store, req, null));
        server.route(POSTS + "replyReply", req -> {
            JsonObject original = store.find("commentReplies", "replyId", req.get("originalId"));
            return original == null ? Routes.fail(404, "回复不存在") : reply(store, req, original);
        });
        server.route(POSTS + "likeComment", req -> mark(store, req, "commentLikes", "commentId", "postComments", true));
        server.route(POSTS + "unLikeComment", req -> mark(store, req, "commentLikes", "commentId", "postComments", false));
        server.route(POSTS + "deleteComment", req -> {
            JsonObject c = store.find("postComments", "commentId", req.get("commentId"));
            if (c == null) {
                return Routes.fail(404, "评论不存在");
            }
            if (!Store.text(c, "userId").equals(req.get("userId"))) {
                return Routes.fail(403, "只能删除自己的评论");
            }
            store.delete("postComments", "commentId", req.get("commentId"));
            store.delete("commentReplies", "commentId", req.get("commentId"));
            return Routes.ok(null);
        });
        // {list} of replies: orderType 0 oldest first, 1 newest first; 999 past the end
        server.route(POSTS + "reply/list", req -> {
            List<JsonObject> replies = store.where("commentReplies", "commentId", req.get("commentId"));
            if (req.getInt("orderType", 0) == 1) {
                Collections.reverse(replies);
            }
            List<JsonObject> page = Store.page(replies, req.getInt("pageNum", 1), req.getInt("pageSize", 10));
            if (page.isEmpty()) {
                return Routes.fail(999, "没有更多数据了");
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : page) {
                list.add(replyView(store, r));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Routes.ok(data);
        });
        server.route(POSTS + "reply/delete", req -> {
            JsonObject r = store.find("commentReplies", "replyId", req.get("replyId"));
            if (r == null) {
                return Routes.fail(404, "回复不存在");
            }
            if (!Store.text(r, "replierId").equals(req.get("userId"))) {
                return Routes.fail(403, "只能删除自己的回复");
            }
            store.delete("commentReplies", "replyId", req.get("replyId"));
            return Routes.ok(null);
        });
    }

    private static void registerActivities(StubServer server, Store store) {
        server.route(POSTS + "activity/join", req -> {
            JsonObject post = store.find("posts", "postId", req.get("postId"));
            JsonObject fail = check(store, req, post, "活动不存在", false);
            if (fail != null) {
                return fail;
            }
            String key = req.get("userId") + "/" + req.get("postId");
            if (Store.text(post, "userId").equals(req.get("userId"))) {
                return Routes.fail(403, "不能报名自己发布的活动");
            }
            if (!"1".equals(Store.text(post, "joinStatus")) || !"1".equals(Store.text(post, "activityStatus"))) {
                return Routes.fail(410, "活动不在报名中");
            }
            if (store.find("activityJoins", "key", key) != null) {
                return Routes.fail(409, "已报名");
            }
            if (store.where("activityJoins", "postId", req.get("postId")).size() >= number(Store.text(post, "joinCount"))) {
                return Routes.fail(410, "名额已满");
            }
            JsonObject j = new JsonObject();
            j.addProperty("key", key);
            j.addProperty("userId", req.get("userId"));
            j.addProperty("postId", req.get("postId"));
            j.addProperty("joinTime", now());
            store.all("activityJoins").add(j);
            return Routes.ok(null);
        });
        server.route(POSTS + "activity/cancelJoin", req -> store.delete("activityJoins", "key",
                req.get("userId") + "/" + req.get("postId")) ? Routes.ok(null) : Routes.fail(404, "未报名"));
        server.route(POSTS + "activity/cancel", req -> ownActivity(store, req, "3"));
        server.route(POSTS + "activity/finishJoin", req -> ownActivity(store, req, "2"));
        // {totalCount, list:[{userId, avatarUrl, nickname}]}
        server.route(POSTS + "activity/participants", req -> {
            List<JsonObject> joins = store.where("activityJoins", "postId", req.get("postId"));
            JsonArray list = new JsonArray();
            for (JsonObject j : Store.page(joins, req.getInt("pageNum", 1), req.getInt("pageSize", 50))) {
                JsonObject u = user(store, Store.text(j, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("userId", Store.text(j, "userId"));
                o.addProperty("avatarUrl", u == null ? "" : Store.text(u, "avatarUrl"));
                o.addProperty("nickname", u == null ? "" : Store.text(u, "nickname"));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCount", String.valueOf(joins.size()));
            data.add("list", list);
            return Routes.ok(data);
        });
        // the figures a press release starts from
        server.route(POSTS + "activity/pressReleaseInfo", req -> {
            JsonObject post = store.find("posts", "postId", req.get("postId"));
            if (post == null) {
                return Routes.fail(404, "活动不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("statisticalData", "活动“" + text(post, "title") + "”共有"
                    + store.where("activityJoins", "postId", req.get("postId")).size() + "人报名参加。");
            return Routes.ok(data);
        });
        // a press release is a new article in the activity's channel that points at the activity
        server.route(POSTS + "activity/addPressRelease", req -> {
            JsonObject origin = store.find("posts", "postId", req.get("originPostId"));
            if (origin == null) {
                return Routes.fail(404, "活动不存在");
            }
            if (!Store.text(origin, "userId").equals(req.get("userId"))) {
                return Routes.fail(403, "只能为自己的活动发布通讯稿");
            }
            req.params.put("channelId", Store.text(origin, "channelId"));
            req.params.put("forwardId", req.get("originPostId"));
            JsonObject answer = publish(store, req, "0");
            if (answer.get("code").getAsInt() == 200) {
                origin.addProperty("activityPressReleaseStatus", "1");
            }
            return answer;
        });
    }

    private static void registerChannels(StubServer server, Store store) {
        // {postChannel:{channelContent, userFollowStatus}, partakeCount, posts:[{id, content}] (the pinned ones)}
        server.route(CHANNEL + "getPostChannelDetatil", req -> {
            JsonObject channel = store.find("channels", "id", req.get("channelId"));
            if (channel == null) {
                return Routes.fail(404, "频道不存在");
            }
            JsonObject postChannel = new JsonObject();
            postChannel.addProperty("id", Store.text(channel, "id"));
            postChannel.addProperty("channelName", Store.text(channel, "channelName"));
            postChannel.addProperty("channelContent", text(channel, "channelContent"));
            postChannel.addProperty("userFollowStatus",
                    store.find("channelFollows", "key", req.get("userId") + "/" + req.get("channelId")) != null ? 1 : 0);
            List<JsonObject> pinned = new ArrayList<>();
            for (JsonObject p : store.where("posts", "channelId", req.get("channelId"))) {
                if ("1".equals(Store.text(p, "topStatus"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.text(p, "postId"));
                    o.addProperty("content", Store.text(p, "content"));
                    pinned.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("postChannel", postChannel);
            data.addProperty("partakeCount", store.where("channelFollows", "channelId", req.get("channelId")).size());
            data.add("posts", Store.GSON.toJsonTree(Store.page(pinned, req.getInt("pageNum", 1), req.getInt("pageSize", 5))));
            return Routes.ok(data);
        });
        server.route(CHANNEL + "followPostChannel", req -> follow(store, req.get("userId"), req.get("channelId"), true));
        // the app sends this for a channel the user follows: each listed channel's follow is turned over
        server.route(CHANNEL + "updateUserFollowChannel", req -> {
            for (String channelId : req.get("channelIds", "").split(",")) {
                boolean followed = store.find("channelFollows", "key", req.get("userId") + "/" + channelId) != null;
                JsonObject answer = follow(store, req.get("userId"), channelId, !followed);
                if (answer.get("code").getAsInt() != 200) {
                    return answer;
                }
            }
            return Routes.ok(null);
        });
        // [{id, channelName, followCount}]; 999 when the user follows none
        server.route(CHANNEL + "getUserFollowChannel", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject f : store.where("channelFollows", "userId", req.get("userId"))) {
                JsonObject channel = store.find("channels", "id", Store.text(f, "channelId"));
                if (channel != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.text(channel, "id"));
                    o.addProperty("channelName", Store.text(channel, "channelName"));
                    o.addProperty("followCount",
                            String.valueOf(store.where("channelFollows", "channelId", Store.text(channel, "id")).size()));
                    data.add(o);
                }
            }
            return data.size() == 0 ? Routes.fail(999, "没有关注的话题") : Routes.ok(data);
        });
    }

    private static void registerMine(StubServer server, Store store) {
        // the posts a user released, the activities released or joined, the posts collected; seen by currentUser if sent
        server.route(POSTS + "getUserPosts", req -> {
            String userId = req.get("userId", "");
            String type = req.get("type", "userReleasePosts");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : store.all("posts")) {
                String postId = Store.text(p, "postId");
                boolean mine = userId.equals(Store.text(p, "userId"));
                boolean take;
                switch (type) {
                    case "userReleaseActivityPosts":
                        take = mine && "1".equals(Store.text(p, "postType"));
                        break;
                    case "userJoinActivityPosts":
                        take = store.find("activityJoins", "key", userId + "/" + postId) != null;
                        break;
                    case "userCollectPosts":
                        take = store.find("postCollections", "key", userId + "/" + postId) != null;
                        break;
                    default:
                        take = mine;
                        break;
                }
                if (take) {
                    posts.add(view(store, p, req.params.containsKey("currentUser") ? req.get("currentUser") : userId));
                }
            }
            return page(posts, req.getInt("pageNum", 1), req.getInt("pageSize", 10));
        });
        // [{postId, showCreateTime, content, postNickname, postContent, postImageUrl}], newest first
        server.route(POSTS + "getUserComments", req -> {
            List<JsonObject> mine = store.where("postComments", "userId", req.get("userId"));
            Collections.reverse(mine);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : mine) {
                JsonObject post = store.find("posts", "postId", Store.text(c, "postId"));
                if (post != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("postId", Store.text(post, "postId"));
                    o.addProperty("showCreateTime", Store.text(c, "commentTime"));
                    o.addProperty("content", Store.text(c, "content"));
                    o.addProperty("postNickname", nickname(store, post));
                    o.addProperty("postContent", Store.text(post, "content"));
                    o.addProperty("postImageUrl", text(post, "imageUrl"));
                    out.add(o);
                }
            }
            return page(out, req.getInt("pageNum", 1), req.getInt("pageSize", 10));
        });
        // the news the user collected (NewsRoutes stores them): [{id, title, source, imageUrl:[...]}]
        server.route("/userCollectionInformation/queryInfo", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.where("informationCollections", "userId", req.get("userId"))) {
                JsonObject n = store.find("informations", "id", Store.text(c, "informationId"));
                if (n != null) {
                    out.add(newsItem(n, "id", true));
                }
            }
            return Routes.ok(Store.page(out, req.getInt("currentPage", 1), req.getInt("size", 10)));
        });
        server.route("/userCollectionInformation/concelInfo", req -> {
            for (String id : req.get("infoids", "").split(",")) {
                store.delete("informationCollections", "key", req.get("userId") + "/" + id);
            }
            return Routes.ok(null);
        });
        // {content:[[goods]]} of the goods the user collected; 404 past the end
        server.route("/app/pmGoods/getGoodsList", req -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject c : store.where("goodsCollections", "userId", req.get("userId"))) {
                JsonObject g = store.find("goods", "id", Store.text(c, "goodsId"));
                if (g != null) {
                    goods.add(g);
                }
            }
            List<JsonObject> page = Store.page(goods, req.getInt("currentPage", 1), req.getInt("size", 5));
            return page.isEmpty() ? Routes.fail(404, "没有更多数据了") : Routes.ok(content(page));
        });
        // isCollection 1 collects, 0 drops; goodsId may list several ids, comma-separated
        server.route("/app/pmGoods/getGoodsCollection", req -> {
            if (user(store, req.get("userId")) == null) {
                return Routes.fail(401, "请先登录");
            }
            for (String goodsId : req.get("goodsId", "").split(",")) {
                String key = req.get("userId") + "/" + goodsId;
                store.delete("goodsCollections", "key", key);
                if (req.getInt("isCollection", 0) == 1 && store.find("goods", "id", goodsId) != null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("key", key);
                    c.addProperty("userId", req.get("userId"));
                    c.addProperty("goodsId", goodsId);
                    store.all("goodsCollections").add(c);
                }
            }
            return Routes.ok(null);
        });
    }

    private static void registerSearch(StubServer server, Store store) {
        // {content:[[news], [goods]]}: the newest news and the goods
        server.route("/query/allContent", req -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : newest(store.all("informations"))) {
                news.add(newsItem(n, "informationId", false));
            }
            JsonObject data = content(Store.page(news, req.getInt("currentPage", 1), req.getInt("size", 20)));
            data.getAsJsonArray("content").add(Store.GSON.toJsonTree(
                    Store.page(store.all("goods"), req.getInt("currentPage", 1), req.getInt("size", 20))));
            return Routes.ok(data);
        });
        // {content:[[news]]}, newest first, of the category keyWord (informationCategories) or all
        server.route("/query/Information", req -> {
            String category = req.get("keyWord", null);
            JsonObject named = category == null ? null : store.find("informationCategories", "name", category);
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : newest(store.all("informations"))) {
                if (category == null || named != null && named.getAsJsonArray("informationIds").contains(n.get("id"))) {
                    news.add(newsItem(n, "informationId", false));
                }
            }
            return Routes.ok(content(Store.page(news, req.getInt("currentPage", 1), req.getInt("size", 10))));
        });
        // {content:[[goods]]}: firstType and keyWord are words of the name, secondType the district (1 all),
        // thirthType the order (1 as stored, 2 most sold, 3 dearest, 4 cheapest, 5 nearest: no positions, as stored)
        server.route("/query/service", req -> {
            int area = req.getInt("secondType", 1);
            String district = area > 1 && area <= AREAS.length ? AREAS[area - 1] : null;
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : store.all("goods")) {
                String words = text(g, "goodsName") + " " + text(g, "goodsViceName") + " " + text(g, "leaseAddress");
                if (contains(words, req.get("firstType", null)) && contains(words, req.get("keyWord", null))
                        && contains(words, district)) {
                    goods.add(g);
                }
            }
            switch (req.getInt("thirthType", 1)) {
                case 2:
                    goods.sort(Comparator.comparingDouble((JsonObject g) -> number(text(g, "saleQuantity"))).reversed());
                    break;
                case 3:
                    goods.sort(Comparator.comparingDouble((JsonObject g) -> number(text(g, "goodsPrice"))).reversed());
                    break;
                case 4:
                    goods.sort(Comparator.comparingDouble(g -> number(text(g, "goodsPrice"))));
                    break;
                default:
                    break;
            }
            return Routes.ok(content(Store.page(goods, req.getInt("currentPage", 1), req.getInt("size", 10))));
        });
        // {code:"200", data:[{enterUserId, headImg, enterUserName, enterAddress}]}: providers whose name or address has key
        server.route("/facilitator/getGovernmentFacilitators", req -> {
            JsonArray data = new JsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject f : store.all("facilitators")) {
                if (contains(text(f, "enterUserName") + " " + text(f, "enterAddress"), req.get("key", null))) {
                    found.add(f);
                }
            }
            for (JsonObject f : Store.page(found, req.getInt("page", 1), req.getInt("size", 10))) {
                JsonObject o = new JsonObject();
                for (String field : new String[]{"enterUserId", "headImg", "enterUserName", "enterAddress"}) {
                    o.addProperty(field, Store.text(f, field));
                }
                data.add(o);
            }
            JsonObject answer = Routes.ok(data);
            answer.addProperty("code", "200");
            return answer;
        });
    }

    /** A new post of the type from the request's fields; a forward points at forwardId. */
    private static JsonObject publish(Store store, StubServer.Request req, String postType) {
        JsonObject author = user(store, req.get("userId"));
        if (author == null) {
            return Routes.fail(401, "请先登录");
        }
        if (req.get("content", "").trim().isEmpty()) {
            return Routes.fail(400, "内容不能为空");
        }
        JsonObject channel = store.find("channels", "id", req.get("channelId"));
        if (channel == null) {
            return Routes.fail(400, "请选择频道");
        }
        JsonObject p = new JsonObject();
        p.addProperty("postType", postType);
        p.addProperty("userId", req.get("userId"));
        p.addProperty("channelId", Store.text(channel, "id"));
        p.addProperty("channelName", Store.text(channel, "channelName"));
        for (String field : POST_FIELDS) {
            p.addProperty(field, req.get(field, ""));
        }
        if (req.get("latitude") != null) {
            p.addProperty("latitude", number(req.get("latitude")));
            p.addProperty("longitude", number(req.get("longitude")));
        }
        if ("1".equals(postType) && req.get("forwardId") == null) {
            p.addProperty("joinStatus", req.get("joinStatus", "0"));
            p.addProperty("joinCount", req.get("joinCount", ""));
            p.addProperty("activityStartTime", req.get("activityStartTime", ""));
            p.addProperty("activityStatus", "1");
        }
        if ("2".equals(postType)) {
            for (String field : RENT_FIELDS) {
                if (req.get(field) != null) {
                    p.addProperty(field, req.get(field));
                }
            }
        }
        if (req.get("forwardId") != null) {
            p.addProperty("forwardId", req.get("forwardId"));
        }
        p.addProperty("createTime", now());
        p.addProperty("postId", store.nextId("posts", "postId"));
        // newest first
        store.all("posts").add(0, p);
        JsonObject data = new JsonObject();
        data.addProperty("postId", Store.text(p, "postId"));
        return Routes.ok(data);
    }

    /** The post as the viewer sees it: author, counts, own like/collect/join state, forwarded post, sign-ups. */
    static JsonObject view(Store store, JsonObject post, String viewer) {
        JsonObject p = post.deepCopy();
        String postId = Store.text(post, "postId");
        String mine = viewer + "/" + postId;
        JsonObject author = user(store, Store.text(post, "userId"));
        if (author != null) {
            p.addProperty("nickName", Store.text(author, "nickname"));
            p.addProperty("avatarUrl", Store.text(author, "avatarUrl"));
        }
        for (String field : new String[]{"title", "content", "imageUrl", "label", "location", "city", "eliteStatus",
                "topStatus", "joinStatus", "activityStatus"}) {
            if (!p.has(field)) {
                p.addProperty(field, field.endsWith("Status") && !field.equals("activityStatus") ? "0" : "");
            }
        }
        p.addProperty("likePostsCount", String.valueOf(about(store, "postLikes", postId)));
        p.addProperty("userLikePostsStatus", store.find("postLikes", "key", mine) != null ? "1" : "0");
        p.addProperty("userCollectPostStatus", store.find("postCollections", "key", mine) != null ? "1" : "0");
        p.addProperty("commentPostsCount", String.valueOf(store.where("postComments", "postId", postId).size()));
        p.addProperty("forwardPostsCount", String.valueOf(store.where("posts", "forwardId", postId).size()));
        List<JsonObject> joins = store.where("activityJoins", "postId", postId);
        p.addProperty("joinActivityCount", String.valueOf(joins.size()));
        p.addProperty("currentJoinActivityCount", String.valueOf(joins.size()));
        p.addProperty("userJoinActivityStatus", store.find("activityJoins", "key", mine) != null ? "1" : "0");
        JsonArray joined = new JsonArray();
        for (JsonObject j : joins) {
            JsonObject u = user(store, Store.text(j, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("joinActivityUserId", Store.text(j, "userId"));
            o.addProperty("joinActivityUserAvatarUrl", u == null ? "" : Store.text(u, "avatarUrl"));
            o.addProperty("joinActivityUserNickname", u == null ? "" : Store.text(u, "nickname"));
            joined.add(o);
        }
        p.add("joinActivityPostUsers", joined);
        JsonObject origin = post.has("forwardId") ? store.find("posts", "postId", Store.text(post, "forwardId")) : null;
        p.addProperty("forwardStatus", origin != null ? "1" : "0");
        if (origin != null) {
            JsonObject f = new JsonObject();
            f.addProperty("forwardPostId", Store.text(origin, "postId"));
            f.addProperty("forwardPostUserId", Store.text(origin, "userId"));
            f.addProperty("forwardPostNickname", nickname(store, origin));
            f.addProperty("forwardPostTitle", text(origin, "title"));
            f.addProperty("forwardPostContent", Store.text(origin, "content"));
            f.addProperty("forwardPostImageUrl", text(origin, "imageUrl"));
            p.add("forwaPostsDetails", f);
        }
        return p;
    }

    /** A comment with its author, likes and its first three replies. */
    private static JsonObject comment(Store store, JsonObject c, String viewer) {
        String commentId = Store.text(c, "commentId");
        JsonObject author = user(store, Store.text(c, "userId"));
        List<JsonObject> replies = store.where("commentReplies", "commentId", commentId);
        JsonObject o = new JsonObject();
        for (String field : new String[]{"commentId", "channelId", "userId", "content", "commentTime"}) {
            o.addProperty(field, Store.text(c, field));
        }
        o.addProperty("avatarUrl", author == null ? "" : Store.text(author, "avatarUrl"));
        o.addProperty("nickname", author == null ? "" : Store.text(author, "nickname"));
        o.addProperty("likeCount", about(store, "commentLikes", commentId));
        o.addProperty("replyCount", replies.size());
        o.addProperty("userCommentLikeStatus", store.find("commentLikes", "key", viewer + "/" + commentId) != null ? "1" : "0");
        JsonArray replyList = new JsonArray();
        for (JsonObject r : Store.page(replies, 1, 3)) {
            replyList.add(replyView(store, r));
        }
        o.add("replyList", replyList);
        return o;
    }

    private static JsonObject replyView(Store store, JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject replier = user(store, Store.text(r, "replierId"));
        JsonObject beReplier = user(store, Store.text(r, "beReplierId"));
        o.addProperty("replierNickname", replier == null ? "" : Store.text(replier, "nickname"));
        o.addProperty("replierAvatarUrl", replier == null ? "" : Store.text(replier, "avatarUrl"));
        o.addProperty("beReplierNickname", beReplier == null ? "" : Store.text(beReplier, "nickname"));
        o.addProperty("beReplierAvatarUrl", beReplier == null ? "" : Store.text(beReplier, "avatarUrl"));
        o.addProperty("createTime", Store.text(r, "replyTime"));
        return o;
    }

    /** A reply to the comment, or (original given) to another reply, whose author it then names. */
    private static JsonObject reply(Store store, StubServer.Request req, JsonObject original) {
        JsonObject comment = store.find("postComments", "commentId", req.get("commentId"));
        JsonObject fail = check(store, req, comment, "评论不存在", true);
        if (fail != null) {
            return fail;
        }
        JsonObject r = new JsonObject();
        r.addProperty("commentId", req.get("commentId"));
        r.addProperty("channelId", Store.text(comment, "channelId"));
        r.addProperty("replierId", req.get("userId"));
        r.addProperty("beReplierId", original == null ? "" : Store.text(original, "replierId"));
        r.addProperty("content", req.get("content"));
        r.addProperty("replyTime", now());
        store.insert("commentReplies", "replyId", r);
        return Routes.ok(null);
    }

    /** The failure of a comment, reply or sign-up request: no such user, no such target, (comments) no content. */
    private static JsonObject check(Store store, StubServer.Request req, JsonObject target, String missing,
                                    boolean needsContent) {
        if (user(store, req.get("userId")) == null) {
            return Routes.fail(401, "请先登录");
        }
        if (target == null) {
            return Routes.fail(404, missing);
        }
        return needsContent && req.get("content", "").trim().isEmpty() ? Routes.fail(400, "内容不能为空") : null;
    }

    /** Sets or drops the user's mark (like) on an item that must exist: "key" userId/itemId. */
    private static JsonObject mark(Store store, StubServer.Request req, String collection, String idField,
                                   String items, boolean on) {
        String id = req.get(idField);
        if (req.get("userId", "").isEmpty()) {
            return Routes.fail(401, "请先登录");
        }
        if (store.find(items, idField, id) == null) {
            return Routes.fail(404, "内容不存在");
        }
        String key = req.get("userId") + "/" + id;
        store.delete(collection, "key", key);
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty("key", key);
            store.all(collection).add(l);
        }
        return Routes.ok(null);
    }

    private static JsonObject follow(Store store, String userId, String channelId, boolean on) {
        if (user(store, userId) == null) {
            return Routes.fail(401, "请先登录");
        }
        if (store.find("channels", "id", channelId) == null) {
            return Routes.fail(404, "频道不存在");
        }
        store.delete("channelFollows", "key", userId + "/" + channelId);
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("key", userId + "/" + channelId);
            f.addProperty("userId", userId);
            f.addProperty("channelId", channelId);
            store.all("channelFollows").add(f);
        }
        return Routes.ok(null);
    }

    /** The publisher ends (2) or cancels (3) an activity. */
    private static JsonObject ownActivity(Store store, StubServer.Request req, String status) {
        JsonObject post = store.find("posts", "postId", req.get("postId"));
        if (post == null || !"1".equals(Store.text(post, "postType"))) {
            return Routes.fail(404, "活动不存在");
        }
        if (!Store.text(post, "userId").equals(req.get("userId"))) {
            return Routes.fail(403, "只能操作自己发布的活动");
        }
        post.addProperty("activityStatus", status);
        return Routes.ok(null);
    }

    private static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        List<JsonObject> page = Store.page(all, pageNum, pageSize);
        // 999 tells the list that there is no more
        return page.isEmpty() ? Routes.fail(999, "没有更多数据了") : Routes.ok(page);
    }

    /** {content:[items]}: the search and collection lists read the first element of content. */
    private static JsonObject content(List<JsonObject> items) {
        JsonArray content = new JsonArray();
        content.add(Store.GSON.toJsonTree(items));
        JsonObject data = new JsonObject();
        data.add("content", content);
        return data;
    }

    /** An article as a list shows it; imageUrl as a list of URLs or as the stored text. */
    private static JsonObject newsItem(JsonObject n, String idField, boolean imageList) {
        JsonObject o = new JsonObject();
        o.addProperty(idField, Store.text(n, "id"));
        o.addProperty("title", Store.text(n, "title"));
        o.addProperty("source", Store.text(n, "source"));
        JsonArray images = new JsonArray();
        for (String url : text(n, "imageUrl").split(",")) {
            if (!url.isEmpty()) {
                images.add(url);
            }
        }
        o.add("imageUrl", imageList ? images : new JsonPrimitive(text(n, "imageUrl")));
        return o;
    }

    static List<JsonObject> newest(List<JsonObject> news) {
        List<JsonObject> sorted = new ArrayList<>(news);
        sorted.sort(Comparator.comparing((JsonObject n) -> text(n, "createTime")).reversed());
        return sorted;
    }

    /** How many marks of the collection are about the item ("key" ending in /itemId). */
    static int about(Store store, String collection, String id) {
        int count = 0;
        for (JsonObject l : store.all(collection)) {
            if (Store.text(l, "key").endsWith("/" + id)) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject user(Store store, String userId) {
        return userId == null ? null : store.find("users", "userId", userId);
    }

    private static String nickname(Store store, JsonObject post) {
        JsonObject author = user(store, Store.text(post, "userId"));
        return author != null ? Store.text(author, "nickname") : text(post, "nickName");
    }

    private static String text(JsonObject o, String field) {
        String s = Store.text(o, field);
        return s == null ? "" : s;
    }

    private static boolean contains(String text, String word) {
        return word == null || word.isEmpty() || text.contains(word);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
