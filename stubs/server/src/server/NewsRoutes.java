/*
 * News endpoints of the server stand-in: the news home (segments with their latest articles, banner), the article feed,
 * strategy lists by identifier and class, columns by segment and label, an article with its likes, collections and
 * comments, the settlement scene pages (hub, category topics, targeted and group recommendations), the onboarding profile.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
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
                for (JsonObject n : Store.page(CommunityRoutes.newest(store.where("informations", "seggustId", Store.text(s, "id"))), 1, 3)) {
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
            List<JsonObject> page = Store.page(CommunityRoutes.newest(news), req.getInt("pageNum", 1), req.getInt("pageSize", 10));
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
        registerMore(server);
    }

    private static void registerMore(StubServer server) {
        Store store = server.store;
        // the categories of a strategy identifier: [{twoClassName, threeClassName}]
        server.route("/catalogueDetails/getCatalogueDetailsByIdentifier", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : store.where("catalogueDetails", "identifier", req.get("identifier"))) {
                JsonObject o = new JsonObject();
                o.addProperty("twoClassName", Store.text(c, "twoClassName"));
                o.addProperty("threeClassName", Store.text(c, "threeClassName"));
                data.add(o);
            }
            return Routes.ok(data);
        });
        // a page of the articles of an identifier, narrowed by twoClass and threeClass when given; 999 past the end
        server.route("/information/getInformationByParams", req -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : store.where("informations", "identifier", req.get("identifier"))) {
                if (matches(n, "twoClass", req.get("twoClass")) && matches(n, "threeClass", req.get("threeClass"))) {
                    news.add(n);
                }
            }
            return listPage(CommunityRoutes.newest(news), req.getInt("pageNum", 1), req.getInt("pageSize", 10));
        });
        // the column's banner: [{image, url: "{urlType, value}" as text}] of the advert with that id
        server.route("/app/informationSeggust/getAdvertisementByAdvertisementId", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject ad : store.where("advertisements", "id", req.get("advertisementId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("image", Store.text(ad, "image"));
                o.addProperty("url", HomeRoutes.ad(ad).get("adUrl").toString());
                data.add(o);
            }
            return Routes.ok(data);
        });
        // a page of a column's articles, newest first
        server.route("/information/getInformationsBySeggustIdAndLabelId", req ->
                listPage(column(store, req), req.getInt("pageNum", 1), req.getInt("pageSize", 10)));
        // a page of the column's articles below its first three
        server.route("/information/getNoShowInformationsBySeggustIdAndLabelId", req -> {
            List<JsonObject> news = column(store, req);
            return listPage(news.subList(Math.min(3, news.size()), news.size()),
                    req.getInt("pageNum", 1), req.getInt("pageSize", 10));
        });
        // {reviewCount, reviewList:[NewsComment]}, newest first; 999 past the last page
        server.route("/userReviewInformation/getReviewsByInformationId", req -> {
            List<JsonObject> reviews = store.where("informationReviews", "informationId", req.get("informationId"));
            reviews.sort(Comparator.comparing((JsonObject r) -> Integer.parseInt(Store.text(r, "id"))).reversed());
            int pageNum = req.getInt("pageNum", 1);
            List<JsonObject> page = Store.page(reviews, pageNum, req.getInt("pageSize", 20));
            if (page.isEmpty() && pageNum > 1) {
                return Routes.fail(999, "没有更多数据了");
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : page) {
                JsonObject o = r.deepCopy();
                o.addProperty("fabulousCount", String.valueOf(CommunityRoutes.about(store, "reviewLikes", Store.text(r, "id"))));
                o.addProperty("userFabulousCount", mark(store, "reviewLikes", req.get("userId") + "/" + Store.text(r, "id")));
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("reviewCount", String.valueOf(reviews.size()));
            data.add("reviewList", list);
            return Routes.ok(data);
        });
        server.route("/userCollectionInformation/insertOrUpdateData", req ->
                toggle(store, "informationCollections", "informationId", req));
        server.route("/userFabulousInformation/insertUserFabulousInformation", req ->
                toggle(store, "informationLikes", "informationId", req));
        server.route("/userFabulousReview/insertUserFabulousReview", req ->
                toggle(store, "reviewLikes", "reviewId", req));
        // a comment by the user, shown under the user's nickname and avatar
        server.route("/userReviewInformation/insertUserReviewInformation", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            if (user == null) {
                return Routes.fail(401, "请先登录");
            }
            if (req.get("reviewContent", "").trim().isEmpty()) {
                return Routes.fail(400, "评论内容不能为空");
            }
            if (store.find("informations", "id", req.get("informationId")) == null) {
                return Routes.fail(404, "资讯不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("informationId", req.get("informationId"));
            r.addProperty("userId", req.get("userId"));
            r.addProperty("nickname", Store.text(user, "nickname"));
            r.addProperty("avatarUrl", Store.text(user, "avatarUrl"));
            r.addProperty("reviewContent", req.get("reviewContent"));
            r.addProperty("createDate", now());
            store.insert("informationReviews", "id", r);
            return Routes.ok(null);
        });
        // settlement hub: banners, then a home and a school block, each {ad, floor, fixed goods, fixed news}
        server.route("/app/community/sceneGuide/enterSchoolAndHomeInfo", req -> {
            JsonObject scene = store.find("sceneGuides", "scene", "enterSchoolAndHomeInfo");
            if (scene == null) {
                return Routes.fail(500, "暂无数据");
            }
            JsonObject data = new JsonObject();
            data.add("banners", ads(scene, "banners"));
            for (String part : new String[]{"home", "school"}) {
                String p = Character.toUpperCase(part.charAt(0)) + part.substring(1);
                JsonObject block = new JsonObject();
                block.add(part + "Ad", HomeRoutes.ad(field(scene, part + "Ad")));
                block.add(part + "Floor", HomeRoutes.ad(field(scene, part + "Floor")));
                JsonObject sku = new JsonObject();
                sku.add("serviceGoods", Store.GSON.toJsonTree(byIds(store, "goods", scene, part + "GoodsIds")));
                block.add(part + "FixedSku", sku);
                JsonArray infos = new JsonArray();
                for (JsonObject n : byIds(store, "informations", scene, part + "InformationIds")) {
                    infos.add(pick(n, "id", "title", "source", "createTime", "imageUrl"));
                }
                JsonObject info = new JsonObject();
                info.add("informations", infos);
                block.add(part + "FixedInfo", info);
                data.add(part, block);
            }
            return Routes.ok(data);
        });
        // a category page (type 1 government, 2 education, 3 housing): banner, top and bottom adverts, its goods
        server.route("/app/community/sceneGuide/generalTopic", req -> {
            JsonObject scene = scene(store, "generalTopic", "type", req.get("type"));
            if (scene == null) {
                return Routes.fail(404, "没有这个分类");
            }
            JsonObject data = new JsonObject();
            data.add("banner", ads(scene, "banner"));
            data.add("topAd", HomeRoutes.ad(field(scene, "topAd")));
            data.add("bottomAd", HomeRoutes.ad(field(scene, "bottomAd")));
            JsonObject skus = new JsonObject();
            skus.add("serviceGoods", Store.GSON.toJsonTree(byIds(store, "goods", scene, "goodsIds")));
            data.add("skus", skus);
            return Routes.ok(data);
        });
        // targeted settlement (typeId 1 popular goods, 2 talents): banner, goods with their advert, news, posts
        server.route("/app/community/sceneGuide/targetRecommend", req -> {
            JsonObject scene = scene(store, "targetRecommend", "typeId", req.get("typeId"));
            if (scene == null) {
                return Routes.fail(404, "没有这个专题");
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : byIds(store, "goods", scene, "goodsIds")) {
                JsonObject o = pick(g, "id", "pic1");
                o.addProperty("goods_one_class", Store.text(g, "goodsOneClass"));
                o.addProperty("goods_name", Store.text(g, "goodsName"));
                goods.add(o);
            }
            JsonObject goodsMap = new JsonObject();
            goodsMap.add("groupGoodsAdverts", HomeRoutes.ad(field(scene, "goodsAdvert")));
            goodsMap.add("groupGoods", goods);
            JsonArray posts = new JsonArray();
            for (JsonObject p : byIds(store, "posts", scene, "postIds")) {
                posts.add(CommunityRoutes.view(store, p, req.get("userId")));
            }
            JsonObject data = new JsonObject();
            data.add("banner", ads(scene, "banner"));
            data.add("goodsMap", goodsMap);
            data.add("groupInfos", infos(store, scene, true));
            data.add("posts", posts);
            return Routes.ok(data);
        });
        // a settlement type page (groupId 1 education, 2 skills, 3 points): banner, the goods of that group, news
        server.route("/app/community/sceneGuide/groupRecommend", req -> {
            JsonObject scene = scene(store, "groupRecommend", "groupId", req.get("groupId"));
            if (scene == null) {
                return Routes.fail(404, "没有这个分组");
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : store.where("goods", "groupType", req.get("groupId"))) {
                JsonObject o = pick(g, "id", "pic1");
                o.addProperty("goods_name", Store.text(g, "goodsName"));
                goods.add(o);
            }
            JsonObject goodsMap = new JsonObject();
            goodsMap.add("groupGoodsAdverts", HomeRoutes.ad(field(scene, "goodsAdvert")));
            goodsMap.add("groupGoods", goods);
            JsonObject data = new JsonObject();
            data.add("banner", ads(scene, "banner"));
            data.add("groupGoodsMap", goodsMap);
            data.add("groupInfos", infos(store, scene, false));
            return Routes.ok(data);
        });
        // the onboarding profile: kept on the user, or for a guest id under guideProfiles
        server.route("/app/user/guidePage", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            if (user == null) {
                store.delete("guideProfiles", "userId", req.get("userId"));
                user = new JsonObject();
                user.addProperty("userId", req.get("userId"));
                store.all("guideProfiles").add(user);
            }
            user.addProperty("birthdate", req.get("birthDate"));
            for (String f : new String[]{"educationDegree", "province", "city", "area"}) {
                user.addProperty(f, req.get(f));
            }
            return Routes.ok(null);
        });
    }

    /** A column's articles (segment and label), newest first. */
    private static List<JsonObject> column(Store store, StubServer.Request req) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonObject n : store.where("informations", "seggustId", req.get("seggustId"))) {
            if (matches(n, "labelId", req.get("labelId"))) {
                news.add(n);
            }
        }
        return CommunityRoutes.newest(news);
    }

    /** True when no value is asked for or the field has it. */
    private static boolean matches(JsonObject n, String field, String value) {
        return value == null || value.isEmpty() || value.equals(Store.text(n, field));
    }

    /** One page of list items, or 999 when the page is empty. */
    private static JsonObject listPage(List<JsonObject> news, int pageNum, int pageSize) {
        List<JsonObject> page = Store.page(news, pageNum, pageSize);
        if (page.isEmpty()) {
            return Routes.fail(999, "没有更多数据了");
        }
        JsonArray data = new JsonArray();
        for (JsonObject n : page) {
            data.add(listItem(n));
        }
        return Routes.ok(data);
    }

    /** Adds the user's record for the item ("key" userId/itemId), or removes it when there is one. */
    private static JsonObject toggle(Store store, String collection, String idField, StubServer.Request req) {
        String userId = req.get("userId", "");
        String id = req.get(idField, "");
        if (userId.isEmpty() || store.find("users", "userId", userId) == null) {
            return Routes.fail(401, "请先登录");
        }
        if (id.isEmpty()) {
            return Routes.fail(400, "参数错误");
        }
        if (!store.delete(collection, "key", userId + "/" + id)) {
            JsonObject r = new JsonObject();
            r.addProperty("key", userId + "/" + id);
            r.addProperty("userId", userId);
            r.addProperty(idField, id);
            r.addProperty("createTime", now());
            store.all(collection).add(r);
        }
        return Routes.ok(null);
    }


    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject scene(Store store, String scene, String field, String value) {
        for (JsonObject s : store.where("sceneGuides", "scene", scene)) {
            if (value != null && value.equals(Store.text(s, field))) {
                return s;
            }
        }
        return null;
    }

    /** A nested object of the record, or an empty one (an advert without image is hidden by the app). */
    private static JsonObject field(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonObject(name) : new JsonObject();
    }

    /** The adverts listed in the record's field: [{image, adUrl:{urlType, value}}]. */
    private static JsonArray ads(JsonObject scene, String name) {
        JsonArray out = new JsonArray();
        if (scene.has(name)) {
            for (JsonElement e : scene.getAsJsonArray(name)) {
                out.add(HomeRoutes.ad(e.getAsJsonObject()));
            }
        }
        return out;
    }

    /** The records whose ids the scene lists in a field, in that order. */
    private static List<JsonObject> byIds(Store store, String collection, JsonObject scene, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (scene.has(name)) {
            for (JsonElement e : scene.getAsJsonArray(name)) {
                JsonObject r = store.find(collection, "posts".equals(collection) ? "postId" : "id", e.getAsString());
                if (r != null) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The scene's news as {id, title, source, image_url} (with update_time when asked). */
    private static JsonArray infos(Store store, JsonObject scene, boolean withTime) {
        JsonArray out = new JsonArray();
        for (JsonObject n : byIds(store, "informations", scene, "informationIds")) {
            JsonObject o = pick(n, "id", "title", "source");
            o.addProperty("image_url", Store.text(n, "imageUrl"));
            if (withTime) {
                o.addProperty("update_time", Store.text(n, "updateTime"));
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.addProperty(f, Store.text(from, f));
        }
        return o;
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


    /** 1 when the store holds the user's record ("key" userId/informationId), else 0. */
    private static int mark(Store store, String collection, String key) {
        return store.find(collection, "key", key) != null ? 1 : 0;
    }
}
