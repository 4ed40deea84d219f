/* Sign-in and account endpoints of the server stand-in: captcha, sign-in, register, profile, labels, phone,
   password, WeChat binding, real-name check (never passed), feedback, notices, billing records, followed
   providers, and file uploads served back by URL. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

final class UserRoutes {
    private static final Random RANDOM = new Random();

    private UserRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // a fresh code per request, kept for the phone; the app compares the typed code with "data"
        server.route("/app/captcha/sendCaptcha", req -> {
            String phone = req.get("phone", "");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return Routes.fail(1001, "手机号格式不正确");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.delete("captchas", "phone", phone);
            JsonObject c = new JsonObject();
            c.addProperty("phone", phone);
            c.addProperty("code", code);
            store.all("captchas").add(c);
            return Routes.ok(code);
        });
        server.route("/app/user/loginbymsg", req -> {
            JsonObject user = store.find("users", "phone", req.get("phone", ""));
            return user == null ? Routes.fail(1101, "该手机号未注册") : signedIn(user);
        });
        server.route("/app/user/loginByPhone", req -> {
            JsonObject user = store.find("users", "phone", req.get("phone", ""));
            if (user == null || Store.text(user, "password").isEmpty()
                    || !Store.text(user, "password").equals(req.get("password"))) {
                return Routes.fail(1102, "账号或密码错误");
            }
            return signedIn(user);
        });
        // sign-in through WeChat (openType 1) or QQ (2): the account of that openId, made on its first sign-in
        server.route("/app/openUser/save", req -> {
            String field = "1".equals(req.get("openType")) ? "weixinOpenId" : "qqOpenId";
            String openId = req.get("openId", "");
            if (openId.isEmpty()) {
                return Routes.fail(1103, "openId为空");
            }
            JsonObject user = store.find("users", field, openId);
            if (user == null) {
                user = newUser(store, "");
                user.addProperty(field, openId);
                user.addProperty("nickname", req.get("nickname", ""));
                user.addProperty("avatarUrl", req.get("headImgUrl", ""));
                user.addProperty("province", req.get("province", ""));
                user.addProperty("city", req.get("city", ""));
                user.addProperty("bindWeixin", "weixinOpenId".equals(field) ? 1 : 0);
                user.addProperty("bindQq", "qqOpenId".equals(field) ? 1 : 0);
            }
            return signedIn(user);
        });
        server.route("/app/user/register", req -> {
            String phone = req.get("phone", "");
            if (store.find("users", "phone", phone) != null) {
                return Routes.fail(1104, "该手机号已注册");
            }
            JsonObject user = newUser(store, phone);
            user.addProperty("password", req.get("password", ""));
            user.addProperty("hasPassword", "true");
            return signedIn(user);
        });
        server.route("/app/user/forgetPwd", req -> {
            String phone = req.get("phone", "");
            JsonObject user = store.find("users", "phone", phone);
            JsonObject captcha = store.find("captchas", "phone", phone);
            if (user == null) {
                return Routes.fail(1101, "该手机号未注册");
            }
            if (captcha == null || !Store.text(captcha, "code").equals(req.get("captcha"))) {
                return Routes.fail(1105, "验证码错误");
            }
            user.addProperty("password", req.get("password", ""));
            user.addProperty("hasPassword", "true");
            return Routes.ok(view(user));
        });
        server.route("/app/user/myIndex", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            return user == null ? Routes.fail(1106, "用户不存在") : Routes.ok(view(user));
        });
        // one or more of nickname, avatarUrl, educationDegree, birthDate, province/city/area, labels ("name_type-...")
        server.route("/app/user/udpateUserInfo", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            if (user == null) {
                return Routes.fail(1106, "用户不存在");
            }
            for (String key : new String[]{"nickname", "avatarUrl", "educationDegree", "province", "city", "area"}) {
                if (req.get(key) != null) {
                    user.addProperty(key, req.get(key));
                }
            }
            if (req.get("birthDate") != null) {
                user.addProperty("birthdate", req.get("birthDate"));
            }
            if (req.get("labels") != null) {
                JsonArray labels = new JsonArray();
                for (String item : req.get("labels").split("-")) {
                    int cut = item.lastIndexOf('_');
                    if (cut > 0) {
                        JsonObject l = new JsonObject();
                        l.addProperty("name", item.substring(0, cut));
                        l.addProperty("type", item.substring(cut + 1));
                        l.addProperty("userId", Store.text(user, "userId"));
                        labels.add(l);
                    }
                }
                user.add("labelList", labels);
            }
            return Routes.ok(null);
        });
        // the system labels, then the user's own labels
        server.route("/app/label/userSysLabelList", req -> {
            JsonArray data = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject l : store.all("sysLabels")) {
                data.add(l.deepCopy());
                names.add(Store.text(l, "name"));
            }
            JsonObject user = store.find("users", "userId", req.get("userId"));
            if (user != null && user.has("labelList")) {
                for (JsonElement e : user.getAsJsonArray("labelList")) {
                    if (!names.contains(Store.text(e.getAsJsonObject(), "name"))) {
                        data.add(e.deepCopy());
                    }
                }
            }
            return Routes.ok(data);
        });
        server.route("/app/user/bindPhone", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            String phone = req.get("bindPhone", "");
            JsonObject other = store.find("users", "phone", phone);
            if (user == null) {
                return Routes.fail(1106, "用户不存在");
            }
            if (other != null && other != user) {
                return Routes.fail(1107, "该手机号已被其他账号绑定");
            }
            user.addProperty("phone", phone);
            user.addProperty("account", phone);
            return Routes.ok(null);
        });
        // with oldPassword it must match the stored one (1900)
        server.route("/app/user/modifyPassword", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            if (user == null) {
                return Routes.fail(1106, "用户不存在");
            }
            if (req.get("oldPassword") != null && !req.get("oldPassword").equals(Store.text(user, "password"))) {
                return Routes.fail(1900, "旧密码错误");
            }
            user.addProperty("password", req.get("newPassword", ""));
            user.addProperty("hasPassword", "true");
            return Routes.ok(null);
        });
        // 1420: the WeChat account is the only sign-in of another account; 1421: another account with a phone has it
        server.route("/app/user/bindWeixin", req -> bindWeixin(store, req, 0));
        server.route("/app/user/bindWeixinS1", req -> bindWeixin(store, req, 1));
        server.route("/app/user/bindWeixinS2", req -> bindWeixin(store, req, 2));
        server.route("/app/user/unBindWeixin", req -> {
            JsonObject user = store.find("users", "userId", req.get("userId"));
            if (user == null) {
                return Routes.fail(1106, "用户不存在");
            }
            user.remove("weixinOpenId");
            user.addProperty("bindWeixin", 0);
            return Routes.ok(null);
        });
        server.route("/app/certify/zhimaFaceInitialize", req -> certify(store, req, true));
        server.route("/app/certify/zhimaSDKInitialize", req -> certify(store, req, false));
        // no certification service here: a check is never passed
        server.route("/app/certify/zhimaCertifyValid", req -> {
            JsonObject c = new JsonObject();
            c.addProperty("userId", req.get("userId"));
            c.addProperty("bizContent", req.get("bizContent"));
            store.all("certifyResults").add(c);
            return Routes.fail(1601, "认证未通过");
        });
        server.route("/file/uploadFile", req -> {
            JsonArray files = new JsonArray();
            for (String name : req.files.keySet()) {
                String fileName = req.fileNames.get(name);
                String id = store.nextId("uploads", "id");
                JsonObject u = new JsonObject();
                u.addProperty("id", id);
                u.addProperty("bizCode", req.get("bizCode"));
                u.addProperty("name", id + fileName.substring(Math.max(0, fileName.lastIndexOf('.'))));
                u.addProperty("content", Base64.getEncoder().encodeToString(req.files.get(name)));
                store.insert("uploads", "id", u);
                JsonObject f = new JsonObject();
                f.addProperty("filePath", "http://" + req.host + "/upload/" + Store.text(u, "name"));
                files.add(f);
            }
            JsonObject out = new JsonObject();
            out.addProperty("respCode", files.size() == 0 ? 1 : 0);
            out.addProperty("message", files.size() == 0 ? "没有文件" : "success");
            out.add("files", files);
            return out;
        });
        server.route("/upload/*", req -> {
            JsonObject u = store.find("uploads", "name", req.path.substring("/upload/".length()));
            return u == null ? null : new StubServer.Raw(200, "application/octet-stream",
                    Base64.getDecoder().decode(Store.text(u, "content")));
        });
        server.route("/userOpinionFeedback/insertData", req -> {
            if (req.get("content", "").isEmpty()) {
                return Routes.fail(1701, "反馈内容为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", req.get("userId"));
            f.addProperty("problemType", req.getInt("problemType", 1));
            for (String key : new String[]{"content", "contacts", "contactNumber", "imageUrl"}) {
                f.addProperty(key, req.get(key, ""));
            }
            f.addProperty("processingContent", "");
            store.insert("feedbacks", "id", f);
            return Routes.ok(null);
        });
        server.route("/userOpinionFeedback/getById", req -> {
            JsonObject f = store.find("feedbacks", "id", req.get("id"));
            return f == null ? Routes.fail(1702, "反馈不存在") : Routes.ok(f);
        });
        server.route("/app/notices/getUnreadTotal", req -> {
            int unread = 0;
            for (JsonObject n : store.where("notices", "userId", req.get("userId"))) {
                if ("0".equals(Store.text(n, "noticesStatus"))) {
                    unread++;
                }
            }
            return Routes.ok(unread);
        });
        // the newest notice of the user, in the fields of the message-centre row
        server.route("/app/notices/latestNotice", req -> {
            List<JsonObject> notices = newestFirst(store.where("notices", "userId", req.get("userId")));
            JsonObject data = new JsonObject();
            if (!notices.isEmpty()) {
                data.addProperty("notificationName", Store.text(notices.get(0), "notificationName"));
                data.addProperty("notificationDesc", Store.text(notices.get(0), "noticesSummary"));
                data.addProperty("iconUrl", Store.text(notices.get(0), "iconUrl"));
                data.addProperty("sendDate", Store.text(notices.get(0), "sendDate"));
            }
            return Routes.ok(data);
        });
        // a page of the user's notices, newest first; listed notices count as read
        server.route("/app/notices/myNoticesNew", req -> {
            List<JsonObject> page = Store.page(newestFirst(store.where("notices", "userId", req.get("userId"))),
                    req.getInt("pageNum", 1), req.getInt("pageSize", 10));
            for (JsonObject n : page) {
                n.addProperty("noticesStatus", 1);
            }
            return Routes.ok(page);
        });
        server.route("/app/rc/getUserToken", req -> {
            if (store.find("users", "userId", req.get("userId")) == null) {
                return Routes.fail(1106, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("token", "rc-token-" + req.get("userId"));
            return Routes.ok(data);
        });
        // a page of the buyer's paid orders of the month payTime (yyyy-MM)
        server.route("/app/order/myOrderDetail", req -> {
            List<JsonObject> out = new ArrayList<>();
            String month = req.get("payTime", "");
            for (JsonObject b : store.where("billings", "buyerId", req.get("buyerId"))) {
                if (Store.text(b, "payTime").startsWith(month)) {
                    out.add(b);
                }
            }
            return Routes.ok(Store.page(out, req.getInt("page", 1), req.getInt("size", 10)));
        });
        server.route("/facilitator/myAttention", req -> Routes.ok(Store.page(
                store.where("attentions", "userId", req.get("userId")), req.getInt("page", 1), req.getInt("size", 10))));
        server.route("/facilitator/removeAttention", req -> {
            List<String> ids = Arrays.asList(req.get("ids", "").split(","));
            store.all("attentions").removeIf(a -> req.get("userId", "").equals(Store.text(a, "userId"))
                    && ids.contains(Store.text(a, "enterUserId")));
            return Routes.ok(null);
        });
    }

    /** The user as the app reads it: the stored record without its password. */
    private static JsonObject view(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }

    /** A sign-in's answer: the user, whose first-sign-in flag is answered once and then cleared. */
    private static JsonObject signedIn(JsonObject user) {
        JsonObject answer = Routes.ok(view(user));
        user.addProperty("firstLogin", 0);
        return answer;
    }

    private static JsonObject newUser(Store store, String phone) {
        JsonObject user = new JsonParser().parse("{\"menberLevel\":1,\"educationDegree\":\"\",\"birthdate\":\"\","
                + "\"province\":\"\",\"city\":\"\",\"area\":\"\",\"avatarUrl\":\"\",\"hasAuth\":\"false\","
                + "\"hasPassword\":\"false\",\"password\":\"\",\"bindQq\":0,\"bindWeibo\":0,\"bindWeixin\":0,"
                + "\"firstLogin\":1,\"labelList\":[]}").getAsJsonObject();
        String id = store.nextId("users", "primaryId");
        user.addProperty("primaryId", Integer.parseInt(id));
        user.addProperty("userId", "U" + id);
        user.addProperty("phone", phone);
        user.addProperty("account", phone);
        user.addProperty("nickname", phone.isEmpty() ? "用户" + id : "用户" + phone.substring(7));
        return store.insert("users", "userId", user);
    }

    private static JsonObject bindWeixin(Store store, StubServer.Request req, int step) {
        JsonObject user = store.find("users", "userId", req.get("userId"));
        String openId = req.get("openId", "");
        if (user == null) {
            return Routes.fail(1106, "用户不存在");
        }
        JsonObject other = store.find("users", "weixinOpenId", openId);
        if (other != null && other != user) {
            boolean onlyWeixin = Store.text(other, "phone") == null || Store.text(other, "phone").isEmpty();
            if (step == 0) {
                return onlyWeixin ? Routes.fail(1420, "该微信已绑定其他账号") : Routes.fail(1421, "该微信已绑定其他账号");
            }
            if (step == 1) {
                store.delete("users", "userId", Store.text(other, "userId"));
            } else {
                other.remove("weixinOpenId");
                other.addProperty("bindWeixin", 0);
            }
        }
        user.addProperty("weixinOpenId", openId);
        user.addProperty("bindWeixin", 1);
        return Routes.ok(null);
    }

    private static JsonObject certify(Store store, StubServer.Request req, boolean face) {
        if (req.get("realName", "").isEmpty() || req.get("idCard", "").isEmpty()) {
            return Routes.fail(1600, "姓名或身份证号为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", req.get("userId"));
        c.addProperty("realName", req.get("realName"));
        c.addProperty("idCard", req.get("idCard"));
        c.addProperty("zhimaBizno", "ZM" + store.nextId("certifications", "validId"));
        store.insert("certifications", "validId", c);
        JsonObject data = new JsonObject();
        data.addProperty("zhimaBizno", Store.text(c, "zhimaBizno"));
        if (face) {
            data.addProperty("validId", Store.text(c, "validId"));
            data.addProperty("certifyUrl", "https://www.service.example/certify?biz_no=" + Store.text(c, "zhimaBizno"));
        }
        return Routes.ok(data);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> notices) {
        List<JsonObject> out = new ArrayList<>(notices);
        out.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
        return out;
    }
}
