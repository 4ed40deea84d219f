/* Rental-contract, coin and voucher endpoints of the server stand-in: my contracts, apply, landlord QR, contract
   details, status, cancel with reasons, e-mailing a contract, the e-signature pages (plain pages: nothing is signed
   here), coins and their details, coin exchanges, the pay password, and the user's red packets (vouchers). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class ContractRoutes {
    private static final String HOST = "https://www.rental.example";
    /** Contracts in these states are still pending for their house (waiting for the landlord, for the renter). */
    private static final List<String> PENDING = Arrays.asList("1", "2");

    private ContractRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // data:[{status, goodsId, goodsThumbnail, goodsName, facilitatorPhone, contractCode, contractSignId, renterSignUrl}]
        server.route("/app/community/rent/myContracts", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : Store.page(store.where("contracts", "renterId", req.get("userId", "")),
                    req.getInt("page", 1), req.getInt("size", 10))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"status", "goodsId", "goodsThumbnail", "goodsName", "facilitatorPhone",
                        "contractCode", "contractSignId"}) {
                    o.addProperty(f, Store.text(c, f));
                }
                o.addProperty("renterSignUrl", signUrl(c));
                data.add(o);
            }
            return Routes.ok(data);
        });
        // top level: contractInformation, contractSign, contractVo
        server.route("/app/community/rent/getContractMessage", req -> {
            JsonObject c = store.find("contracts", "contractSignId", req.get("contractSignId", ""));
            if (c == null) {
                return Routes.fail(404, "合同不存在");
            }
            JsonObject answer = Routes.ok(null);
            answer.add("contractInformation", c.get("contractInformation").deepCopy());
            answer.add("contractSign", sign(c));
            answer.add("contractVo", c.get("contractVo").deepCopy());
            return answer;
        });
        // data.contractSign of the renter's pending contract for the house; "400" when there is none (none yet, or signed)
        server.route("/app/community/rent/getContractStatus", req -> {
            JsonObject c = pending(store, req.get("renterId", ""), req.get("goodsId", ""));
            if (c == null) {
                return Routes.envelope(400, "未发起签约", null);
            }
            JsonObject sign = sign(c);
            sign.addProperty("id", Store.text(c, "contractSignId"));
            sign.addProperty("status", Store.text(c, "status"));
            JsonObject data = new JsonObject();
            data.add("contractSign", sign);
            return Routes.ok(data);
        });
        // a new contract waiting for the landlord; contractSignId and contractCode at the top level
        server.route("/app/community/rent/submitSign", req -> {
            String renterId = req.get("renterId", "");
            JsonObject goods = store.find("goods", "id", req.get("goodsId", ""));
            if (renterId.isEmpty() || goods == null) {
                return Routes.fail(404, "房源不存在");
            }
            if (req.get("startTime", "").isEmpty() || req.get("endTime", "").isEmpty()) {
                return Routes.fail(101, "租赁时间不能为空");
            }
            if (pending(store, renterId, Store.text(goods, "id")) != null) {
                return Routes.fail(103, "该房源已发起签约");
            }
            String id = store.nextId("contracts", "contractSignId");
            String code = "HT" + new SimpleDateFormat("yyyy").format(new Date()) + String.format("%04d", Integer.parseInt(id));
            JsonObject user = store.find("users", "userId", renterId);
            JsonObject info = new JsonObject();
            info.addProperty("renterName", user == null ? "" : text(user, "realName"));
            info.addProperty("renterCard", user == null ? "" : text(user, "idCard"));
            info.addProperty("renterPhone", user == null ? "" : text(user, "phone"));
            info.addProperty("landlordName", text(goods, "enterName"));
            info.addProperty("landlordCard", "");
            info.addProperty("landlordPhone", text(goods, "enterTelephone"));
            info.addProperty("houseAddress", text(goods, "leaseAddress"));
            info.addProperty("hire", text(goods, "goodsPrice"));
            info.addProperty("startTime", req.get("startTime"));
            info.addProperty("endTime", req.get("endTime"));
            for (String f : new String[]{"payStyle", "cash", "waterFee", "electricFee", "gasFee", "internetFee",
                    "carPositionFee", "hygienismFee", "equipment"}) {
                info.addProperty(f, text(goods, f));
            }
            info.addProperty("contractCode", code);
            info.addProperty("contractName", "广州住房租赁合同");
            JsonObject vo = new JsonObject();
            vo.addProperty("facilitatorName", text(goods, "enterName"));
            vo.addProperty("goodsPrice", text(goods, "goodsPrice"));
            vo.addProperty("goodsViceName", text(goods, "goodsViceName"));
            vo.addProperty("contractMoney", text(goods, "goodsPrice"));
            JsonObject c = new JsonObject();
            c.addProperty("contractSignId", id);
            c.addProperty("contractCode", code);
            c.addProperty("renterId", renterId);
            c.addProperty("goodsId", Store.text(goods, "id"));
            c.addProperty("goodsName", text(goods, "goodsName"));
            c.addProperty("goodsThumbnail", text(goods, "pic1"));
            c.addProperty("facilitatorPhone", text(goods, "enterTelephone"));
            c.addProperty("status", "1");
            c.addProperty("createTime", now());
            c.add("contractInformation", info);
            c.add("contractVo", vo);
            store.insert("contracts", "contractSignId", c);
            JsonObject answer = Routes.ok(null);
            answer.addProperty("contractSignId", id);
            answer.addProperty("contractCode", code);
            return answer;
        });
        // qrUrl: the picture the landlord scans to confirm the contract
        server.route("/app/community/rent/faceToFace", req -> {
            JsonObject c = store.find("contracts", "contractSignId", req.get("contractSignId", ""));
            if (c == null) {
                return Routes.fail(404, "合同不存在");
            }
            JsonObject answer = Routes.ok(null);
            answer.addProperty("qrUrl", "http://www.rental.example/img/qr-" + Store.text(c, "contractCode") + ".png");
            return answer;
        });
        // the renter cancels: the contract goes to state "5"
        server.route("/app/community/rent/cancelContract", req -> {
            JsonObject c = store.find("contracts", "contractCode", req.get("contractCode", ""));
            if (c == null || !PENDING.contains(Store.text(c, "status"))) {
                return Routes.fail(104, "该合同不能取消");
            }
            synchronized (store) {
                c.addProperty("status", "5");
                c.addProperty("cancelTime", now());
            }
            return Routes.ok(null);
        });
        server.route("/app/community/rent/cancelReason", req -> {
            JsonObject c = store.find("contracts", "contractCode", req.get("contractCode", ""));
            if (c == null) {
                return Routes.fail(404, "合同不存在");
            }
            synchronized (store) {
                c.addProperty("cancelReason", req.get("cancelReason", ""));
            }
            return Routes.ok(null);
        });
        // "102" for an address that is not an e-mail address; the sent mails are kept
        server.route("/app/community/rent/saveAndEmail", req -> {
            JsonObject c = store.find("contracts", "contractCode", req.get("contractCode", ""));
            if (c == null) {
                return Routes.fail(404, "合同不存在");
            }
            String email = req.get("email", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Routes.fail(102, "邮箱格式错误");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("contractCode", Store.text(c, "contractCode"));
            mail.addProperty("email", email);
            store.insert("contractEmails", "id", mail);
            return Routes.ok(null);
        });
        // the contract text and the e-signature page, as plain pages
        server.route("/esign/contract/*", req -> page(store, req.path, "租赁合同"));
        server.route("/esign/sign/*", req -> page(store, req.path, "电子签约"));

        // data:{coin}
        server.route("/coin/getCoins", req -> {
            JsonObject account = store.find("coins", "userId", req.get("userId", ""));
            JsonObject data = new JsonObject();
            data.addProperty("coin", account == null ? 0 : account.get("coin").getAsInt());
            return Routes.ok(data);
        });
        // data:[{content, createTime, coinType (1 spent, 2 earned), houseCoin}]
        server.route("/coin/queryCurrentCoinDetail", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject d : store.where("coinDetails", "userId", req.get("userId", ""))) {
                JsonObject o = new JsonObject();
                o.addProperty("content", Store.text(d, "content"));
                o.addProperty("createTime", Store.text(d, "createTime"));
                o.addProperty("coinType", d.get("coinType").getAsInt());
                o.addProperty("houseCoin", Store.text(d, "houseCoin"));
                data.add(o);
            }
            return Routes.ok(data);
        });
        // data:[{pictureSrc, title, price, createTime}] of the user's exchanges in the state (2 done, 1 in hand, 3 failed)
        server.route("/coin/myExchange", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : store.where("coinExchanges", "userId", req.get("userId", ""))) {
                if (req.get("status", "").equals(Store.text(e, "status"))) {
                    found.add(e);
                }
            }
            return Routes.ok(Store.page(found, req.getInt("page", 1), req.getInt("size", 10)));
        });
        server.route("/coin/setPassword", req -> {
            String userId = req.get("userId", "");
            String password = req.get("password", "");
            if (userId.isEmpty()) {
                return Routes.fail(401, "请先登录");
            }
            if (!password.matches("\\d{6}")) {
                return Routes.fail(105, "支付密码须为6位数字");
            }
            store.delete("payPasswords", "userId", userId);
            JsonObject p = new JsonObject();
            p.addProperty("userId", userId);
            p.addProperty("password", password);
            store.all("payPasswords").add(p);
            return Routes.ok(null);
        });

        // data:{list:[{id, desc, money, useStart, useEnd}]}: the user's red packets in the state
        // (0 unclaimed, 1 usable, 2 used, 3 expired), all of them or a page when page is given
        server.route("/discount/getUserRedPackages", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : store.where("envelopes", "userId", req.get("userId", ""))) {
                if (req.get("status", "").equals(Store.text(p, "status"))) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "desc", "money", "useStart", "useEnd"}) {
                        o.addProperty(f, Store.text(p, f));
                    }
                    found.add(o);
                }
            }
            if (req.get("page") != null) {
                found = Store.page(found, req.getInt("page", 1), req.getInt("size", 10));
            }
            JsonObject data = new JsonObject();
            data.add("list", Store.GSON.toJsonTree(found));
            return Routes.ok(data);
        });
    }

    /** The renter's contract for the house that is still pending, or null. */
    private static JsonObject pending(Store store, String renterId, String goodsId) {
        for (JsonObject c : store.where("contracts", "renterId", renterId)) {
            if (goodsId.equals(Store.text(c, "goodsId")) && PENDING.contains(Store.text(c, "status"))) {
                return c;
            }
        }
        return null;
    }

    /** contractSign: {contractCode, contractUrl, renterSignUrl, goodsId, createTime, cancelTime, signTime}. */
    private static JsonObject sign(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("contractCode", Store.text(c, "contractCode"));
        o.addProperty("contractUrl", HOST + "/esign/contract/" + Store.text(c, "contractCode"));
        o.addProperty("renterSignUrl", signUrl(c));
        for (String f : new String[]{"goodsId", "createTime", "cancelTime", "signTime"}) {
            o.addProperty(f, text(c, f));
        }
        return o;
    }

    private static String signUrl(JsonObject c) {
        return HOST + "/esign/sign/" + Store.text(c, "contractCode");
    }

    private static StubServer.Raw page(Store store, String path, String title) {
        JsonObject c = store.find("contracts", "contractCode", path.substring(path.lastIndexOf('/') + 1));
        if (c == null) {
            return null;
        }
        JsonObject info = c.getAsJsonObject("contractInformation");
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + " "
                + Store.text(c, "contractCode") + "</h3><p>" + text(info, "houseAddress") + "</p><p>"
                + text(info, "startTime") + " - " + text(info, "endTime") + "</p></body></html>";
        return new StubServer.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(JsonObject o, String field) {
        String v = Store.text(o, field);
        return v == null ? "" : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
