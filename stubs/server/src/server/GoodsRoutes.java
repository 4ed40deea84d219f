/*
 * Shop endpoints of the server stand-in: goods details, providers and their cases, collections,
 * comments, discounts and red packets, orders with their payment (the payment services are not
 * here, so an order stays unpaid until a test marks it paid), invoices, viewings of rentals and
 * the household-registration requirement match.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class GoodsRoutes {
    /** The first-level class of rental listings, whose details come as leaseDto. */
    private static final String RENT_CLASS = "3";

    private GoodsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // ---- goods ----

        // {collection, goods, enterUserVo, strategyBind:[stages], hotGoods:[goods], leaseDto (rentals)}; 404 when unknown
        server.route("/app/pmGoods/getGoodsDetails", req -> {
            JsonObject goods = goods(store, req.get("id"));
            if (goods == null) {
                return Routes.fail(404, "商品不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("collection", collected(store, req.get("userId"), req.get("id")) ? 1 : 0);
            data.add("goods", goods);
            data.add("enterUserVo", enterUserVo(store, req.get("id")));
            data.add("strategyBind", new JsonParser().parse(Store.text(goods, "strategyBind")));
            if (RENT_CLASS.equals(Store.text(goods, "goodsOneClass"))) {
                data.add("leaseDto", goods);
            }
            JsonArray hot = new JsonArray();
            for (JsonObject g : store.where("goods", "goodsOneClass", Store.text(goods, "goodsOneClass"))) {
                if (!g.get("id").equals(goods.get("id")) && hot.size() < 3) {
                    hot.add(goods(store, Store.text(g, "id")));
                }
            }
            data.add("hotGoods", hot);
            return Routes.ok(data);
        });
        // (collecting, /app/pmGoods/getGoodsCollection, is the collections area's, on the same goodsCollections)

        // ---- providers and cases ----

        // {facilitator, isAttention, goods:[page], goodsAmount, caseAmount} of the provider with enterUserId id
        server.route("/facilitator/getFacilitatorMessage", req -> {
            JsonObject f = store.find("facilitators", "enterUserId", req.get("id"));
            if (f == null) {
                return Routes.fail(404, "服务商不存在");
            }
            JsonObject facilitator = f.deepCopy();
            facilitator.remove("goodsIds");
            String enterUserId = Store.text(f, "enterUserId");
            facilitator.addProperty("enterUserConcernsNum", store.where("attentions", "enterUserId", enterUserId).size());
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement id : f.getAsJsonArray("goodsIds")) {
                JsonObject g = goods(store, id.getAsString());
                if (g != null) {
                    goods.add(g);
                }
            }
            JsonObject data = new JsonObject();
            data.add("facilitator", facilitator);
            data.addProperty("isAttention", following(store, req.get("userId"), enterUserId) ? 1 : 0);
            data.add("goods", Store.GSON.toJsonTree(Store.page(goods, req.getInt("page", 1), req.getInt("size", 10))));
            data.addProperty("goodsAmount", goods.size());
            data.addProperty("caseAmount", store.where("providerCases", "enterUserId", enterUserId).size());
            return Routes.ok(data);
        });
        // follows the provider with id facilitatorsId (its list and removal are the user area's /facilitator/*)
        server.route("/facilitator/attention", req -> {
            String userId = req.get("userId", "");
            JsonObject f = store.find("facilitators", "id", req.get("facilitatorsId"));
            if (userId.isEmpty() || f == null) {
                return Routes.fail(400, "参数错误");
            }
            if (!following(store, userId, Store.text(f, "enterUserId"))) {
                JsonObject a = new JsonObject();
                a.addProperty("userId", userId);
                for (String field : new String[]{"enterUserId", "enterUserName", "headImg", "enterAddress"}) {
                    a.addProperty(field, Store.text(f, field));
                }
                store.all("attentions").add(a);
            }
            return Routes.ok(null);
        });
        // data:[cases] of the provider, a page
        server.route("/case/getCases", req -> Routes.ok(Store.page(
                store.where("providerCases", "enterUserId", req.get("enterUserId")),
                req.getInt("page", 1), req.getInt("size", 10))));
        // {case, goods:[goods]}
        server.route("/case/caseDetail", req -> {
            JsonObject c = store.find("providerCases", "id", req.get("id"));
            if (c == null) {
                return Routes.fail(404, "案例不存在");
            }
            JsonArray goods = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("goodsIds")) {
                JsonObject g = goods(store, id.getAsString());
                if (g != null) {
                    goods.add(g);
                }
            }
            JsonObject data = new JsonObject();
            data.add("case", c);
            data.add("goods", goods);
            return Routes.ok(data);
        });

        // ---- comments ----

        // {commentTotal, commentLabel "a,b", list:[the newest two]}
        server.route("/app/pmGoods/comment/summary", req -> {
            List<JsonObject> comments = newestFirst(store.where("goodsComments", "goodsId", req.get("goodsId")));
            JsonArray list = new JsonArray();
            for (JsonObject c : Store.page(comments, 1, 2)) {
                list.add(commentView(c));
            }
            JsonObject data = new JsonObject();
            data.addProperty("commentTotal", comments.size());
            data.addProperty("commentLabel", labelNames(store, comments));
            data.add("list", list);
            return Routes.ok(data);
        });
        // {goodsComment:{serviceQuantity, serviceSpeed, skills, commentTotal, commentLabel}, serviceScore, star}
        server.route("/app/pmGoods/comment/detail", req -> {
            List<JsonObject> comments = store.where("goodsComments", "goodsId", req.get("goodsId"));
            double quality = average(comments, "serviceQuantityStar");
            double speed = average(comments, "serviceSpeedStar");
            double skills = average(comments, "skillsStar");
            JsonObject summary = new JsonObject();
            summary.addProperty("serviceQuantity", String.valueOf(quality));
            summary.addProperty("serviceSpeed", String.valueOf(speed));
            summary.addProperty("skills", String.valueOf(skills));
            summary.addProperty("commentTotal", String.valueOf(comments.size()));
            summary.addProperty("commentLabel", labelNames(store, comments));
            double score = Math.round((quality + speed + skills) / 3 * 10) / 10.0;
            JsonObject data = new JsonObject();
            data.add("goodsComment", summary);
            data.addProperty("serviceScore", String.valueOf(score));
            data.addProperty("star", String.valueOf(score));
            return Routes.ok(data);
        });
        // data:[comments] of level 1 (4-5 stars), 2 (3) or 3 (1-2), a page; 999 when the page is empty
        server.route("/app/pmGoods/comment/getCommentByLevel", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newestFirst(store.where("goodsComments", "goodsId", req.get("goodsId")))) {
                long star = Math.round(star(c));
                String level = star >= 4 ? "1" : star == 3 ? "2" : "3";
                if (level.equals(req.get("level"))) {
                    out.add(commentView(c));
                }
            }
            List<JsonObject> page = Store.page(out, req.getInt("pageNum", 1), req.getInt("pageSize", 10));
            return page.isEmpty() ? Routes.fail(999, "没有更多数据") : Routes.ok(page);
        });
        // the user's comment on one order: {commentDetail:{content}, star, serviceScore, commentLable}
        server.route("/app/pmGoods/comment/userComment", req -> {
            for (JsonObject c : store.where("goodsComments", "orderId", req.get("orderId"))) {
                if (Store.text(c, "userId").equals(req.get("userId")) && Store.text(c, "goodsId").equals(req.get("goodsId"))) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("content", Store.text(c, "content"));
                    JsonObject data = new JsonObject();
                    data.add("commentDetail", detail);
                    data.addProperty("star", String.valueOf(star(c)));
                    data.addProperty("serviceScore", String.valueOf(star(c)));
                    List<JsonObject> one = new ArrayList<>();
                    one.add(c);
                    data.addProperty("commentLable", labelNames(store, one));
                    return Routes.ok(data);
                }
            }
            return Routes.fail(404, "没有评价");
        });
        server.route("/app/pmGoods/comment/getLabel", req -> Routes.ok(store.all("commentLabels")));
        // data 1 when the comment is stored and its order marked commented
        server.route("/app/pmGoods/comment/addComment", req -> {
            JsonObject order = store.find("goodsOrders", "orderId", req.get("orderId"));
            if (order == null || !Store.text(order, "buyerId").equals(req.get("userId"))) {
                return Routes.fail(400, "订单不存在");
            }
            JsonObject c = new JsonObject();
            for (String f : new String[]{"userId", "userHeaderImg", "userNickname", "goodsId", "orderId", "content",
                    "anonymous", "label"}) {
                c.addProperty(f, req.get(f, ""));
            }
            for (String f : new String[]{"serviceQuantityStar", "serviceSpeedStar", "skillsStar"}) {
                c.addProperty(f, req.getInt(f, 0));
            }
            c.addProperty("createTime", now());
            store.insert("goodsComments", "id", c);
            order.addProperty("hasComment", 1);
            return Routes.ok(1);
        });

        // ---- discounts and red packets (the packets are the envelopes the user area lists) ----

        // the discount activity of the goods: {id, name, discount, effectRule, timestamp (end, ms)}
        server.route("/discount/getDiscount", req -> {
            for (String id : req.get("ids", "").split(",")) {
                JsonObject d = store.find("discountActivities", "id", id);
                if (d != null) {
                    JsonObject data = new JsonObject();
                    data.add("id", d.get("activityId"));
                    data.add("name", d.get("name"));
                    data.add("discount", d.get("discount"));
                    data.add("effectRule", d.get("effectRule"));
                    data.addProperty("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .parse(Store.text(d, "endTime")).getTime());
                    return Routes.ok(data);
                }
            }
            return Routes.fail(404, "活动已结束");
        });
        // claims an unclaimed packet of the user
        server.route("/discount/receiveRedPackage", req -> {
            JsonObject p = envelope(store, req.get("userId"), req.get("id"));
            if (p == null || !"0".equals(Store.text(p, "status"))) {
                return Routes.fail(400, "红包不可领取");
            }
            p.addProperty("status", "1");
            return Routes.ok(null);
        });
        // data:[{id, money, useStart, useEnd, containAll, limit}]: the user's claimed packets usable on the goods at the amount
        server.route("/discount/getUsableRedPackages", req -> {
            double amount = Double.parseDouble(req.get("amount", "0"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : store.where("envelopes", "userId", req.get("userId"))) {
                if ("1".equals(Store.text(p, "status")) && fits(p, req.get("goodsId")) && amount >= limit(p)) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "money", "useStart", "useEnd"}) {
                        o.addProperty(f, Store.text(p, f));
                    }
                    o.addProperty("containAll", p.has("goodsIds") ? "0" : "1");
                    o.addProperty("limit", limit(p));
                    out.add(o);
                }
            }
            return Routes.ok(out);
        });
        // data:{list:[goods]} the packet id can be spent on, a page
        server.route("/discount/getGoodsByDiscout", req -> {
            JsonObject p = store.find("envelopes", "id", req.get("id"));
            if (p == null) {
                return Routes.fail(404, "红包不存在");
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : store.all("goods")) {
                if (!RENT_CLASS.equals(Store.text(g, "goodsOneClass")) && fits(p, Store.text(g, "id"))) {
                    goods.add(goods(store, Store.text(g, "id")));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", Store.GSON.toJsonTree(Store.page(goods, req.getInt("page", 1), req.getInt("size", 10))));
            return Routes.ok(data);
        });

        // ---- orders and payment ----

        // creates the unpaid order and a payment of it (the whole price, or the first stage)
        server.route("/app/pay/getAppPayGoods", req -> {
            String buyerId = req.get("buyerId", "");
            JsonObject goods = goods(store, req.get("goodsId"));
            if (buyerId.isEmpty() || goods == null) {
                return Routes.fail(400, "下单失败");
            }
            double price = Double.parseDouble(Store.text(goods, "goodsPrice"));
            double activityMoney = 0;
            for (JsonObject d : store.where("discountActivities", "activityId", req.get("activityId"))) {
                activityMoney = round(price * (100 - d.get("discount").getAsInt()) / 100);
            }
            double redPacketMoney = 0;
            JsonObject packet = envelope(store, buyerId, req.get("discountId"));
            if (packet != null && "1".equals(Store.text(packet, "status"))) {
                redPacketMoney = Double.parseDouble(Store.text(packet, "money"));
                packet.addProperty("status", "2");
            }
            double fund = round(price - activityMoney - redPacketMoney);
            JsonObject order = new JsonObject();
            order.addProperty("orderId", store.nextId("goodsOrders", "orderId"));
            order.addProperty("buyerId", buyerId);
            order.addProperty("goodsId", Store.text(goods, "id"));
            order.addProperty("orderStatus", "0");
            order.addProperty("hasComment", 0);
            order.addProperty("buyerContact", req.get("buyerContact", ""));
            order.addProperty("serviceDemand", req.get("serviceDemand", ""));
            order.addProperty("craeteTime", now());
            order.addProperty("payType", "");
            order.addProperty("payTime", "");
            order.addProperty("goodsPrice", Store.text(goods, "goodsPrice"));
            order.addProperty("orderFund", money(fund));
            order.addProperty("payFund", "0");
            order.addProperty("redPacketMoney", money(redPacketMoney));
            order.addProperty("activityMoney", money(activityMoney));
            if ("1".equals(Store.text(goods, "payStrategy"))) {
                JsonArray stages = new JsonArray();
                for (JsonElement e : new JsonParser().parse(Store.text(goods, "strategyBind")).getAsJsonArray()) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject stage = new JsonObject();
                    stage.addProperty("index", Store.text(s, "index"));
                    stage.addProperty("nodeName", Store.text(s, "nodeName"));
                    stage.addProperty("nodeId", Store.text(order, "orderId") + "-" + Store.text(s, "index"));
                    stage.addProperty("payPercent", s.get("percent").getAsInt());
                    stage.addProperty("payAmount", money(round(fund * s.get("percent").getAsInt() / 100)));
                    stage.addProperty("payStatus", "0");
                    stage.addProperty("payWay", "");
                    stage.addProperty("payTime", "");
                    stage.addProperty("serialNum", "");
                    stages.add(stage);
                }
                order.add("stagePayment", stages);
            }
            store.all("goodsOrders").add(order);
            JsonObject stage = nextStage(order);
            return Routes.ok(payment(store, order, stage == null ? "" : Store.text(stage, "nodeId"), req));
        });
        // a new payment of the whole of an unpaid order
        server.route("/app/pay/orderPay", req -> {
            JsonObject order = ownOrder(store, req.get("buyerId"), req.get("orderId"));
            if (order == null || !"0".equals(Store.text(order, "orderStatus")) || order.has("stagePayment")) {
                return Routes.fail(400, "订单不可支付");
            }
            return Routes.ok(payment(store, order, "", req));
        });
        // a new payment of the unpaid stage nodeId of an order
        server.route("/app/pay/stagePaymentPay", req -> {
            JsonObject order = ownOrder(store, req.get("buyerId"), req.get("orderId"));
            JsonObject stage = order == null ? null : stage(order, req.get("nodeId"));
            if (stage == null || !"0".equals(Store.text(stage, "payStatus"))
                    || "3".equals(Store.text(order, "orderStatus")) || "4".equals(Store.text(order, "orderStatus"))) {
                return Routes.fail(400, "订单不可支付");
            }
            return Routes.ok(payment(store, order, Store.text(stage, "nodeId"), req));
        });
        // {payAmount, payType, payTime} once what the payment batchId pays for is paid; 400 while it is not
        server.route("/app/pay/getOrderPayStatus", req -> {
            JsonObject batch = store.find("payBatches", "batchId", req.get("batchId"));
            JsonObject order = store.find("goodsOrders", "orderId", req.get("orderId"));
            if (batch == null || order == null || !Store.text(batch, "orderId").equals(Store.text(order, "orderId"))) {
                return Routes.fail(404, "支付记录不存在");
            }
            JsonObject paid = Store.text(batch, "nodeId").isEmpty() ? order : stage(order, Store.text(batch, "nodeId"));
            if (paid == null || Store.text(paid, "payTime") == null || Store.text(paid, "payTime").isEmpty()) {
                return Routes.fail(400, "订单未支付");
            }
            JsonObject data = new JsonObject();
            data.addProperty("payAmount", Store.text(batch, "amount"));
            data.addProperty("payType", Store.text(paid, paid == order ? "payType" : "payWay"));
            data.addProperty("payTime", Store.text(paid, "payTime"));
            return Routes.ok(data);
        });
        // data:[orders] of the user in the status ("" all), newest first, a page
        server.route("/app/order/myOrder", req -> {
            List<JsonObject> out = new ArrayList<>();
            String status = req.get("orderStatus", "");
            for (JsonObject o : store.where("goodsOrders", "buyerId", req.get("userId"))) {
                if (status.isEmpty() || status.equals(Store.text(o, "orderStatus"))) {
                    out.add(0, orderView(store, o));
                }
            }
            return Routes.ok(Store.page(out, req.getInt("pageNum", 1), req.getInt("pageSize", 10)));
        });
        server.route("/app/order/detail", req -> {
            JsonObject order = ownOrder(store, req.get("userId"), req.get("orderId"));
            return order == null ? Routes.fail(404, "订单不存在") : Routes.ok(orderView(store, order));
        });
        // an unpaid order is closed
        server.route("/app/order/cancelOrder", req -> {
            JsonObject order = ownOrder(store, req.get("buyerId"), req.get("orderId"));
            if (order == null || !"0".equals(Store.text(order, "orderStatus"))) {
                return Routes.fail(400, "订单不可取消");
            }
            order.addProperty("orderStatus", "4");
            return Routes.ok(null);
        });
        // an order in service or to be confirmed is completed
        server.route("/app/order/finishOrder", req -> {
            JsonObject order = ownOrder(store, req.get("buyerId"), req.get("orderId"));
            if (order == null || !("1".equals(Store.text(order, "orderStatus")) || "2".equals(Store.text(order, "orderStatus")))) {
                return Routes.fail(400, "订单不可完成");
            }
            order.addProperty("orderStatus", "3");
            return Routes.ok(null);
        });
        // {subTicketList:[{nodeName, nodeDesc, completedTime, attachment, attachmentPath}]} of the service order
        server.route("/app/order/flowDetail", req -> {
            JsonObject order = store.find("goodsOrders", "subRepairOrderId", req.get("subOrderId"));
            if (order == null || !Store.text(order, "buyerId").equals(req.get("userId"))) {
                return Routes.fail(404, "服务单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("subTicketList", order.get("subTicketList"));
            return Routes.ok(data);
        });

        // ---- invoices ----

        server.route("/invoice/submitInvoice", req -> {
            if (store.find("goodsOrders", "orderId", req.get("orderId")) == null) {
                return Routes.fail(404, "订单不存在");
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("invoiceSerialNum", "INV" + (store.all("invoices").size() + 1));
            for (String f : new String[]{"orderId", "invoiceHead", "taxNum", "name", "receiveType", "receiverName",
                    "receiverPhone", "receiverAddress"}) {
                invoice.addProperty(f, req.get(f, ""));
            }
            store.all("invoices").add(invoice);
            return Routes.ok(Store.text(invoice, "invoiceSerialNum"));
        });
        server.route("/invoice/seeManualInvoice", req -> {
            JsonObject invoice = store.find("invoices", "invoiceSerialNum", req.get("invoiceSerialNum"));
            return invoice == null ? Routes.fail(404, "发票不存在") : Routes.ok(invoice);
        });

        // ---- rentals ----

        // books a viewing of the listing
        server.route("/app/community/rent/subscribeHouse", req -> {
            if (goods(store, req.get("goodsId")) == null) {
                return Routes.fail(404, "房源不存在");
            }
            JsonObject viewing = new JsonObject();
            for (String f : new String[]{"userId", "name", "phone", "goodsId", "goodsName", "enterTelephone", "lookHouseTime"}) {
                viewing.addProperty(f, req.get(f, ""));
            }
            store.insert("houseViewings", "id", viewing);
            return Routes.ok(null);
        });

        // ---- household-registration requirements ----

        // stores the requirement and answers the best-rated goods of the way (enterType): {recommendReason, enterType, goods}
        server.route("/app/demand/match", req -> {
            String way = req.get("enterType", "");
            JsonObject best = null;
            for (JsonObject g : store.all("goods")) {
                if (way.equals(way(Store.text(g, "goodsTwoClass")))
                        && (best == null || Double.parseDouble(Store.text(g, "serviceScore"))
                        > Double.parseDouble(Store.text(best, "serviceScore")))) {
                    best = g;
                }
            }
            JsonObject demand = new JsonObject();
            for (String f : new String[]{"userId", "reason", "enterType", "budgetType", "urgent", "cooperation", "skills",
                    "graduateType"}) {
                demand.addProperty(f, req.get(f, ""));
            }
            demand.addProperty("recommend", best == null ? "" : "根据您的" + req.get("reason", "") + "需求，推荐您选择"
                    + Store.text(best, "goodsName") + "。");
            demand.addProperty("goodsId", best == null ? "" : Store.text(best, "id"));
            demand.addProperty("createTime", now());
            store.insert("houseDemands", "id", demand);
            JsonObject data = new JsonObject();
            data.addProperty("recommendReason", Store.text(demand, "recommend"));
            data.addProperty("enterType", way);
            data.add("goods", best == null ? null : goods(store, Store.text(best, "id")));
            return Routes.ok(data);
        });
        // {detail:{recommend, enterType}, goods} of a stored requirement
        server.route("/app/demand/detail", req -> {
            JsonObject demand = store.find("houseDemands", "id", req.get("id"));
            if (demand == null) {
                return Routes.fail(404, "需求不存在");
            }
            JsonObject data = new JsonObject();
            data.add("detail", demand);
            data.add("goods", goods(store, Store.text(demand, "goodsId")));
            return Routes.ok(data);
        });
    }

    /** The way of registration (enterType 1 points, 2 skills, 3 education) a goods second-level class serves. */
    private static String way(String goodsTwoClass) {
        return "11".equals(goodsTwoClass) ? "3" : "12".equals(goodsTwoClass) ? "2" : "13".equals(goodsTwoClass) ? "1" : "";
    }

    /**
     * The goods (or rental) as the details screens read it: the goods record with its details, its
     * provider's id and name, and the empty values the screens expect in place of missing ones.
     */
    static JsonObject goods(Store store, String id) {
        JsonObject base = store.find("goods", "id", id);
        if (base == null) {
            return null;
        }
        JsonObject g = base.deepCopy();
        JsonObject details = store.find("goodsDetails", "goodsId", id);
        if (details != null) {
            for (Map.Entry<String, JsonElement> e : details.entrySet()) {
                g.add(e.getKey(), e.getValue());
            }
        }
        g.addProperty("goodsId", id);
        JsonObject f = provider(store, id);
        if (f != null) {
            g.addProperty("enterUserId", Store.text(f, "enterUserId"));
            if (!g.has("enterName")) {
                g.addProperty("enterName", Store.text(f, "enterUserName"));
            }
            g.addProperty("enterUserName", Store.text(g, "enterName"));
            g.addProperty("enterUserType", f.get("enterUserType").getAsInt());
            g.addProperty("enterAddress", Store.text(f, "enterAddress"));
            g.addProperty("enterPic", Store.text(f, "headImg"));
        }
        for (String field : new String[]{"pic2", "pic3", "pic4", "pic5", "serviceCycle", "servicePromise", "discountIds"}) {
            if (!g.has(field)) {
                g.addProperty(field, "");
            }
        }
        defaults(g, "pictureDetail", "{}");
        defaults(g, "strategyBind", "[]");
        defaults(g, "payStrategy", "0");
        defaults(g, "thumbnail", Store.text(g, "pic1"));
        defaults(g, "thumbnailImg", Store.text(g, "pic1"));
        g.addProperty("collectionTotal", store.where("goodsCollections", "goodsId", id).size());
        return g;
    }

    private static void defaults(JsonObject o, String field, String value) {
        if (!o.has(field)) {
            o.addProperty(field, value);
        }
    }

    /** The provider whose goods list holds the goods, or null. */
    private static JsonObject provider(Store store, String goodsId) {
        for (JsonObject f : store.all("facilitators")) {
            for (JsonElement id : f.getAsJsonArray("goodsIds")) {
                if (id.getAsString().equals(goodsId)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static JsonObject enterUserVo(Store store, String goodsId) {
        JsonObject vo = new JsonObject();
        JsonObject f = provider(store, goodsId);
        if (f != null) {
            for (String field : new String[]{"headImg", "enterUserName", "enterUserType", "enterAddress", "linkmanId",
                    "contactPhone"}) {
                vo.add(field, f.get(field));
            }
        }
        return vo;
    }

    private static boolean collected(Store store, String userId, String goodsId) {
        for (JsonObject c : store.where("goodsCollections", "userId", userId)) {
            if (Store.text(c, "goodsId").equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean following(Store store, String userId, String enterUserId) {
        for (JsonObject a : store.where("attentions", "userId", userId)) {
            if (Store.text(a, "enterUserId").equals(enterUserId)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> comments) {
        comments.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
        return comments;
    }

    /** The mean of a comment's three ratings. */
    private static double star(JsonObject c) {
        return Math.round((c.get("serviceQuantityStar").getAsInt() + c.get("serviceSpeedStar").getAsInt()
                + c.get("skillsStar").getAsInt()) / 3.0 * 10) / 10.0;
    }

    private static double average(List<JsonObject> comments, String field) {
        double sum = 0;
        for (JsonObject c : comments) {
            sum += c.get(field).getAsInt();
        }
        return comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0;
    }

    /** A comment as the lists read it: {userHeaderImg, userNickname, createTime, content, star}, anonymous ones nameless. */
    private static JsonObject commentView(JsonObject c) {
        JsonObject o = new JsonObject();
        boolean anonymous = "1".equals(Store.text(c, "anonymous"));
        o.addProperty("userHeaderImg", anonymous ? "" : Store.text(c, "userHeaderImg"));
        o.addProperty("userNickname", anonymous ? "匿名用户" : Store.text(c, "userNickname"));
        o.addProperty("createTime", Store.text(c, "createTime"));
        o.addProperty("content", Store.text(c, "content"));
        o.addProperty("star", String.valueOf(star(c)));
        return o;
    }

    /** The names of the labels the comments chose, each once, "a,b". */
    private static String labelNames(Store store, List<JsonObject> comments) {
        List<String> names = new ArrayList<>();
        for (JsonObject c : comments) {
            for (String tid : Store.text(c, "label").split(",")) {
                JsonObject label = store.find("commentLabels", "tid", tid);
                if (label != null && !names.contains(Store.text(label, "titleValue"))) {
                    names.add(Store.text(label, "titleValue"));
                }
            }
        }
        return String.join(",", names);
    }

    private static JsonObject envelope(Store store, String userId, String id) {
        JsonObject p = store.find("envelopes", "id", id);
        return p != null && Store.text(p, "userId").equals(userId) ? p : null;
    }

    /** A packet without a goods list can be spent on any service. */
    private static boolean fits(JsonObject packet, String goodsId) {
        if (!packet.has("goodsIds")) {
            return true;
        }
        for (JsonElement id : packet.getAsJsonArray("goodsIds")) {
            if (id.getAsString().equals(goodsId)) {
                return true;
            }
        }
        return false;
    }

    private static double limit(JsonObject packet) {
        return packet.has("limit") ? packet.get("limit").getAsDouble() : 0;
    }

    private static JsonObject ownOrder(Store store, String buyerId, String orderId) {
        JsonObject order = store.find("goodsOrders", "orderId", orderId);
        return order != null && Store.text(order, "buyerId").equals(buyerId) ? order : null;
    }

    private static JsonObject stage(JsonObject order, String nodeId) {
        if (order.has("stagePayment")) {
            for (JsonElement e : order.getAsJsonArray("stagePayment")) {
                if (Store.text(e.getAsJsonObject(), "nodeId").equals(nodeId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The first stage not yet paid, or null. */
    private static JsonObject nextStage(JsonObject order) {
        if (order.has("stagePayment")) {
            for (JsonElement e : order.getAsJsonArray("stagePayment")) {
                if (!"1".equals(Store.text(e.getAsJsonObject(), "payStatus"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * A new payment of the order (or of its stage nodeId), stored as a batch; the answer is what the
     * app hands to the payment SDK of payType (0 WeChat, 1 Alipay) and reads back for the status query.
     */
    private static JsonObject payment(Store store, JsonObject order, String nodeId, StubServer.Request req) {
        JsonObject stage = nodeId.isEmpty() ? null : stage(order, nodeId);
        JsonObject batch = new JsonObject();
        batch.addProperty("batchId", store.nextId("payBatches", "batchId"));
        batch.addProperty("orderId", Store.text(order, "orderId"));
        batch.addProperty("nodeId", nodeId);
        batch.addProperty("payType", req.get("payType", "0"));
        batch.addProperty("amount", Store.text(stage == null ? order : stage, stage == null ? "orderFund" : "payAmount"));
        store.all("payBatches").add(batch);
        JsonObject goods = goods(store, Store.text(order, "goodsId"));
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", Store.text(order, "orderId"));
        pay.addProperty("nodeId", nodeId);
        pay.addProperty("batchId", Store.text(batch, "batchId"));
        pay.addProperty("goodTwoClass", goods == null ? "" : Store.text(goods, "goodsTwoClass"));
        pay.addProperty("createTime", Store.text(order, "craeteTime"));
        if ("1".equals(req.get("payType"))) {
            // The order string carries only out_trade_no and total_amount, while an Alipay app
            // order string also holds the app id, method, timestamp and a sign, without which the
            // Alipay SDK does not start a payment.
            pay.addProperty("orderStr", "out_trade_no=" + Store.text(batch, "batchId") + "&total_amount="
                    + Store.text(batch, "amount"));
        } else {
            // The appid, partnerid and sign are fixed strings, and sign is not a signature over
            // the other fields as WeChat Pay requires, so the WeChat SDK cannot complete a payment
            // with these values.
            pay.addProperty("appid", "wx-stand-in");
            pay.addProperty("partnerid", "stand-in");
            pay.addProperty("prepayid", "prepay-" + Store.text(batch, "batchId"));
            pay.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", "stand-in");
        }
        return pay;
    }

    /**
     * An order as the list and the details screen read it: the stored order with its goods' name,
     * pictures, provider and plan, the stage to pay next and the latest tracking node.
     */
    private static JsonObject orderView(Store store, JsonObject order) {
        if (!order.has("craeteTime")) {
            // a seed order without a time counts as placed when it is first seen
            order.addProperty("craeteTime", now());
        }
        JsonObject o = order.deepCopy();
        JsonObject goods = goods(store, Store.text(order, "goodsId"));
        JsonObject provider = provider(store, Store.text(order, "goodsId"));
        o.addProperty("goodsName", Store.text(goods, "goodsName"));
        o.addProperty("pic", Store.text(goods, "pic1"));
        o.addProperty("thumbnail", Store.text(goods, "thumbnail"));
        o.addProperty("enterName", Store.text(goods, "enterName"));
        o.addProperty("twoClassCategory", Store.text(goods, "className"));
        o.add("goodsOneClass", goods.get("goodsOneClass"));
        o.add("goodsTwoClass", goods.get("goodsTwoClass"));
        o.addProperty("linkmanId", provider == null ? "" : Store.text(provider, "linkmanId"));
        o.addProperty("contactPhone", provider == null ? "" : Store.text(provider, "contactPhone"));
        JsonObject goodDetail = new JsonObject();
        for (String f : new String[]{"id", "goodsPrice", "payStrategy", "strategyBind"}) {
            goodDetail.addProperty(f, Store.text(goods, f));
        }
        o.add("goodDetail", goodDetail);
        JsonObject next = nextStage(order);
        JsonObject current = new JsonObject();
        if (next != null) {
            current.addProperty("id", Store.text(next, "nodeId"));
            current.addProperty("nodeId", Store.text(next, "nodeId"));
            current.addProperty("orderId", Store.text(order, "orderId"));
            o.addProperty("needPayNextStage", Store.text(next, "index"));
        }
        o.add("currentNeedPayStage", current);
        if (order.has("stagePayment")) {
            JsonObject info = new JsonObject();
            info.addProperty("currentPay", next == null ? 0 : Integer.parseInt(Store.text(next, "index")));
            info.add("detail", order.get("stagePayment"));
            o.add("stagePaymentInfo", info);
        }
        if (order.has("subTicketList") && order.getAsJsonArray("subTicketList").size() > 0) {
            JsonArray nodes = order.getAsJsonArray("subTicketList");
            JsonObject last = nodes.get(nodes.size() - 1).getAsJsonObject();
            JsonObject flow = new JsonObject();
            flow.addProperty("nodeDesc", Store.text(last, "nodeDesc"));
            flow.addProperty("completedTime", Store.text(last, "completedTime"));
            JsonObject tracking = new JsonObject();
            tracking.addProperty("subRepairOrderId", Store.text(order, "subRepairOrderId"));
            tracking.addProperty("currentStatus", Store.text(last, "nodeName"));
            tracking.add("serviceFlowTracking", flow);
            o.add("subRepairOrderTracking", tracking);
        }
        o.remove("subTicketList");
        return o;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** An amount as the app shows it: "300", "50.4". */
    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
