/* School endpoints of the server stand-in: degree analyses, school lists near a point, the encyclopedia, search,
   school details and remarks, the one-key and self-test scores with their report e-mails, registration services. */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SchoolRoutes {
    private static final double NEAR_KM = 1.5;

    private SchoolRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {code, data:{enterSchoolYear, schools}}: the schools the child may enter; the analysis is kept per user and school type
        server.route("/enterSchool/degreeAnalysisByCondition", req -> {
            String area = req.get("degreeAnalysisArea", req.get("hopeArea", ""));
            String schoolType = req.get("schoolType", "民办");
            JsonObject analysis = new JsonObject();
            analysis.addProperty("userId", req.get("userId", ""));
            analysis.addProperty("schoolType", schoolType);
            analysis.addProperty("censusRegister", req.get("censusRegister", ""));
            analysis.addProperty("hopeArea", area);
            analysis.addProperty("degreeAnalysisArea", area);
            analysis.addProperty("birthday", req.get("birthday", ""));
            analysis.addProperty("tuitionRange", req.get("tuitionRange", ""));
            analysis.addProperty("liveArea", req.get("degreeAnalysisAddress", ""));
            analysis.addProperty("degreeAnalysisAddress", req.get("degreeAnalysisAddress", ""));
            analysis.addProperty("stayStyle", req.get("stayStyle", ""));
            if (!req.get("userId", "").isEmpty()) {
                for (JsonObject old : store.where("degreeAnalyses", "userId", req.get("userId"))) {
                    if (schoolType.equals(Store.text(old, "schoolType"))) {
                        analysis.addProperty("id", Store.text(old, "id"));
                        store.all("degreeAnalyses").remove(old);
                    }
                }
                store.insert("degreeAnalyses", "id", analysis);
            }
            JsonObject data = new JsonObject();
            data.addProperty("enterSchoolYear", enterYear(req.get("birthday", "")));
            data.add("schools", matches(store, analysis));
            return Routes.ok(data);
        });
        // {data:{isTestAlready, publicMap, privateMap}}: the user's last public and private analyses with their schools
        server.route("/enterSchool/degreeAnalysisByCondition2", req -> {
            JsonObject data = new JsonObject();
            List<JsonObject> done = store.where("degreeAnalyses", "userId", req.get("userId", ""));
            data.addProperty("isTestAlready", done.isEmpty() ? "0" : "1");
            for (JsonObject a : done) {
                boolean pub = "公办".equals(Store.text(a, "schoolType"));
                JsonObject map = new JsonObject();
                map.addProperty("enterSchoolYear", enterYear(Store.text(a, "birthday")));
                map.add(pub ? "degreeAnalysis2" : "degreeAnalysis1", a.deepCopy());
                map.add("schools", matches(store, a));
                data.add(pub ? "publicMap" : "privateMap", map);
            }
            return Routes.ok(data);
        });
        server.route("/enterSchool/schoolDistrictTestCount", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("countNumber", store.all("districtReports").size());
            return Routes.ok(data);
        });
        // {code:"200", schoolDistrictReport:{...}}: averages over the schools within the distance, an empty body when there are none; each report is counted
        server.route("/enterSchool/schoolDistrictReport", req -> {
            double lat = number(req.get("lat"));
            double lng = number(req.get("lng"));
            List<JsonObject> near = near(store, lat, lng, number(req.get("distance", "" + NEAR_KM)));
            if (near.isEmpty()) {
                return new StubServer.Raw(200, "application/json;charset=utf-8", new byte[0]);    // nothing to report
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", req.get("userId", ""));
            record.addProperty("lat", "" + lat);
            record.addProperty("lng", "" + lng);
            store.insert("districtReports", "id", record);
            List<JsonObject> primary = new ArrayList<>();
            int remarks = 0;
            for (JsonObject s : near) {
                remarks += (int) number(Store.text(s, "parentsRemarkTimes"));
                if ("小学".equals(Store.text(s, "schoolGrade"))) {
                    primary.add(s);
                }
            }
            JsonObject report = new JsonObject();
            report.addProperty("lat", lat);
            report.addProperty("lng", lng);
            report.addProperty("totalScore", average(near, "totalScore"));
            report.addProperty("teachScore", average(near, "teachScore"));
            report.addProperty("teachersScore", average(near, "teachersScore"));
            report.addProperty("hardwareScore", average(near, "hardwareScore"));
            report.addProperty("psTeachScore", average(primary, "teachScore"));
            report.addProperty("psTeachersScore", average(primary, "teachersScore"));
            report.addProperty("psHardwareScore", average(primary, "hardwareScore"));
            report.addProperty("schoolQuantity", near.size());
            report.addProperty("remarkTimes", remarks);
            report.addProperty("primarySchoolQuantity", primary.size());
            JsonObject answer = Routes.ok(null);
            answer.addProperty("code", "200");
            answer.add("schoolDistrictReport", report);
            return answer;
        });
        // {code:"200", nurseryNumber, primaryNumber, middlerNumber, nurserySchools, primarySchools, middleSchools}
        server.route("/enterSchool/findSchoolsByDistance", req -> {
            double lat = number(req.get("lat"));
            double lng = number(req.get("lng"));
            JsonArray nursery = new JsonArray();
            JsonArray primary = new JsonArray();
            JsonArray middle = new JsonArray();
            for (JsonObject s : near(store, lat, lng, number(req.get("distance", "" + NEAR_KM)))) {
                JsonObject o = s.deepCopy();
                o.addProperty("distanceToMe", String.format(java.util.Locale.US, "%.2f", km(lat, lng, s)));
                // walking minutes, at 5 km an hour
                o.addProperty("time", String.format(java.util.Locale.US, "%.1f", km(lat, lng, s) * 12));
                String grade = Store.text(s, "schoolGrade");
                ("幼儿园".equals(grade) ? nursery : "小学".equals(grade) ? primary : middle).add(o);
            }
            JsonObject answer = Routes.ok(null);
            answer.addProperty("code", "200");
            answer.addProperty("nurseryNumber", nursery.size());
            answer.addProperty("primaryNumber", primary.size());
            answer.addProperty("middlerNumber", middle.size());
            answer.add("nurserySchools", nursery);
            answer.add("primarySchools", primary);
            answer.add("middleSchools", middle);
            return answer;
        });
        // {list:[school]}: a filtered, sorted page of the encyclopedia
        server.route("/enterSchool/schoolEncyclopedia", req -> {
            List<JsonObject> found = new ArrayList<>();
            String distance = req.get("distance", "");
            for (JsonObject s : store.all("schools")) {
                if (same(req, s, "schoolType") && same(req, s, "schoolGrade") && same(req, s, "schoolLevel")
                        && same(req, s, "schoolArea") && inRange(req.get("tuitionRange", ""), Store.text(s, "schoolTuition"))
                        && (distance.isEmpty() || km(number(req.get("lat")), number(req.get("lng")), s) <= number(distance))) {
                    found.add(s);
                }
            }
            String sort = req.get("sort", "");
            if (!sort.isEmpty()) {
                String field = "score".equals(sort) ? "totalScore" : "parentsRemarkTimes";
                found.sort(Comparator.comparingDouble((JsonObject s) -> number(Store.text(s, field))).reversed());
            }
            JsonObject answer = Routes.ok(null);
            answer.add("list", Store.GSON.toJsonTree(Store.page(found, req.getInt("currentPage", 1), req.getInt("size", 10))));
            return answer;
        });
        // data: the names of the most remarked schools
        server.route("/enterSchool/hotLabels", req -> {
            List<JsonObject> schools = new ArrayList<>(store.all("schools"));
            schools.sort(Comparator.comparingDouble((JsonObject s) -> number(Store.text(s, "parentsRemarkTimes"))).reversed());
            JsonArray names = new JsonArray();
            for (JsonObject s : Store.page(schools, 1, 6)) {
                names.add(Store.text(s, "schoolName"));
            }
            return Routes.ok(names);
        });
        // {code:200, data:{schools}} for the schools whose name holds the keyword, code 999 when none does
        server.route("/enterSchool/searchSchool", req -> {
            String keyword = req.get("keyword", "").trim().toLowerCase();
            JsonArray schools = new JsonArray();
            for (JsonObject s : store.all("schools")) {
                if (!keyword.isEmpty() && Store.text(s, "schoolName").toLowerCase().contains(keyword)) {
                    schools.add(s.deepCopy());
                }
            }
            if (schools.size() == 0) {
                return Routes.fail(999, "没有搜索到数据");
            }
            JsonObject data = new JsonObject();
            data.add("schools", schools);
            return Routes.ok(data);
        });
        // {school, remarkExist}: remarkExist "1" once this user has rated the school
        server.route("/enterSchool/findSchoolById", req -> {
            JsonObject school = store.find("schools", "id", req.get("id", ""));
            if (school == null) {
                return Routes.fail(999, "学校不存在");
            }
            boolean rated = false;
            for (JsonObject r : store.where("schoolRemarks", "schoolId", req.get("id"))) {
                rated |= req.get("userId", "").equals(Store.text(r, "userId"));
            }
            JsonObject answer = Routes.ok(null);
            answer.add("school", school.deepCopy());
            answer.addProperty("remarkExist", rated ? "1" : "0");
            return answer;
        });
        // stores the rating and brings the school's scores and remark count up to date
        server.route("/enterSchool/saveSchoolRemarks", req -> {
            JsonObject school = store.find("schools", "id", req.get("schoolId", ""));
            if (school == null || req.get("userId", "").isEmpty()) {
                return Routes.fail(999, "评价失败");
            }
            JsonObject remark = new JsonObject();
            remark.addProperty("schoolId", req.get("schoolId"));
            remark.addProperty("userId", req.get("userId"));
            JsonObject user = store.find("users", "id", req.get("userId"));
            remark.addProperty("nickName", user == null ? "" : Store.text(user, "nickname"));
            remark.addProperty("headImg", "");
            remark.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            String[] scores = {"teachersScore", "teachScore", "hardwareScore", "environmentScore"};
            for (String f : scores) {
                remark.addProperty(f, req.getInt(f, 0));
            }
            remark.addProperty("schoolRemark", req.get("schoolRemark", ""));
            store.insert("schoolRemarks", "id", remark);
            List<JsonObject> all = store.where("schoolRemarks", "schoolId", req.get("schoolId"));
            double total = 0;
            for (String f : scores) {
                double avg = average(all, f);
                school.addProperty(f, String.format(java.util.Locale.US, "%.1f", avg));
                total += avg / scores.length;
            }
            school.addProperty("totalScore", String.format(java.util.Locale.US, "%.1f", total));
            school.addProperty("parentsRemarkTimes", "" + all.size());
            return Routes.ok(null);
        });
        // data: a page of the school's remarks, newest first, followed by one element with the page figures
        server.route("/enterSchool/findSchoolRemarks", req -> {
            List<JsonObject> all = store.where("schoolRemarks", "schoolId", req.get("schoolId", ""));
            all.sort(Comparator.comparing((JsonObject r) -> Store.text(r, "createTime")).reversed());
            int page = req.getInt("currentPage", 1);
            int size = req.getInt("size", 10);
            JsonArray data = new JsonArray();
            List<JsonObject> shown = Store.page(all, page, size);
            for (JsonObject r : shown) {
                data.add(r.deepCopy());
            }
            if (!shown.isEmpty()) {
                JsonObject figures = new JsonObject();
                figures.addProperty("currentPage", page);
                figures.addProperty("size", size);
                figures.addProperty("total", all.size());
                data.add(figures);
            }
            return Routes.ok(data);
        });
        // {error, message, scoreTest}: the records held for the user; "100" without a user, "300" when none are held
        server.route("/queryTool/oneKeyTest", req -> {
            JsonObject answer = new JsonObject();
            JsonObject record = store.find("oneKeyRecords", "userId", req.get("userId", ""));
            answer.addProperty("error", req.get("userId", "").isEmpty() ? "100" : record == null ? "300" : "200");
            answer.addProperty("message", req.get("userId", "").isEmpty() ? "请先登录" : record == null ? "未查到相关数据" : "检测完成");
            if (record != null) {
                answer.add("scoreTest", record.deepCopy());
            }
            return answer;
        });
        // the report (resultMap) scored from the answers; it becomes the user's stored test
        server.route("/queryTool/countScore", req -> {
            JsonObject resultMap = count(store, req);
            store.delete("scoreTests", "userId", req.get("userId", ""));
            JsonObject test = new JsonObject();
            test.addProperty("userId", req.get("userId", ""));
            test.add("resultMap", resultMap);
            store.insert("scoreTests", "userId", test);
            return resultMap;
        });
        server.route("/queryTool/emailHistory", req -> {
            JsonArray data = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject e : store.where("reportEmails", "userId", req.get("userId", ""))) {
                if (!seen.contains(Store.text(e, "email"))) {
                    seen.add(Store.text(e, "email"));
                    JsonObject o = new JsonObject();
                    o.addProperty("email", Store.text(e, "email"));
                    data.add(o);
                }
            }
            JsonObject answer = Routes.ok(data);
            answer.addProperty("code", "200");
            return answer;
        });
        server.route("/queryTool/clearEmailHistory", req -> {
            store.delete("reportEmails", "userId", req.get("userId", ""));
            JsonObject answer = Routes.ok(null);
            answer.addProperty("code", "200");
            return answer;
        });
        // message "发送成功" once the report of that code is mailed (kept in the history)
        server.route("/queryTool/sendReportEmail", req -> {
            String email = req.get("email", "").trim();
            boolean known = false;
            for (JsonObject t : store.all("scoreTests")) {
                JsonElement code = t.getAsJsonObject("resultMap").getAsJsonObject("sccoreTest").get("code");
                known |= code != null && code.getAsString().equals(req.get("code", ""));
            }
            if (!email.contains("@")) {
                return Routes.fail(999, "邮箱格式不正确");
            }
            if (!known) {
                return Routes.fail(999, "报告不存在");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("userId", req.get("userId", ""));
            sent.addProperty("email", email);
            sent.addProperty("code", req.get("code"));
            store.insert("reportEmails", "id", sent);
            return Routes.envelope(200, "发送成功", null);
        });
        // {list:[goods]}: a page of the registration and certificate services, sorted by price or sales
        server.route("/app/pmGoods/getRegisterGoods", req -> {
            List<JsonObject> goods = store.where("goods", "goodsOneClass", "1");
            String sort = req.get("sort", "");
            if ("price".equals(sort)) {
                goods.sort(Comparator.comparingDouble(g -> number(Store.text(g, "goodsPrice"))));
            } else if ("sale_quantity".equals(sort)) {
                goods.sort(Comparator.comparingDouble((JsonObject g) -> number(Store.text(g, "saleQuantity"))).reversed());
            }
            JsonObject answer = Routes.ok(null);
            answer.add("list", Store.GSON.toJsonTree(Store.page(goods, req.getInt("page", 1), req.getInt("size", 10))));
            return answer;
        });
    }

    /** A plain scoring of the self-test answers: item scores, the conditions of the three routes and the recommended one. */
    static JsonObject count(Store store, StubServer.Request req) {
        int age = (int) number(req.get("age", "0"));
        String education = req.get("education", "");
        int residenceYear = (int) number(req.get("residenceYear", "0"));
        int houseInfo = (int) number(req.get("houseInfo", "0"));
        int socialSecurity = (int) number(req.get("socialSecurity", "0"));
        int study = education.contains("博士") || education.contains("硕士") || education.contains("学士") ? 50
                : education.startsWith("统招本科") ? 45 : education.startsWith("非统招本科") ? 40
                : education.startsWith("专科") ? 30 : education.startsWith("高中(") ? 20 : 0;
        JsonObject score = new JsonObject();
        score.addProperty("studyScore", study);
        score.addProperty("educationScore", study);
        score.addProperty("homeScore", Math.min(residenceYear, 18) * 5);
        score.addProperty("workScore", Math.min(socialSecurity, 17) * 2);
        score.addProperty("ageScore", age >= 18 && age <= 45 ? 5 : 0);
        score.addProperty("abilityScore", given(req.get("technology")) ? 30 : 0);
        score.addProperty("technologyScore", given(req.get("technology")) ? 30 : 0);
        score.addProperty("taxesScore", given(req.get("taxes")) ? 12 : 0);
        score.addProperty("innovationScore", given(req.get("innovation")) ? 20 : 0);
        score.addProperty("priceScore", given(req.get("prize")) ? 10 : 0);
        score.addProperty("urgentJobScore", given(req.get("urgentJob")) ? 10 : 0);
        score.addProperty("publicServiceScore", given(req.get("publicService")) ? 5 : 0);
        score.addProperty("isSameScore", "是".equals(req.get("isSame")) ? 5 : 0);
        int total = 0;
        for (String f : new String[]{"studyScore", "homeScore", "workScore", "abilityScore", "taxesScore", "innovationScore",
                "priceScore", "urgentJobScore", "publicServiceScore"}) {
            total += score.get(f).getAsInt();
        }
        score.addProperty("totalScore", total);
        boolean ageOk = age >= 18 && age <= 45;
        boolean degree = study >= 45;
        boolean tech = given(req.get("technology"));
        boolean social = socialSecurity >= 4;
        score.addProperty("residenceCondition", residenceYear > 0 ? "满足" : "不满足");
        score.addProperty("socialSecurityCondition", social ? "满足" : "不满足");
        score.addProperty("ageCondition", ageOk ? "满足" : "不满足");
        score.addProperty("educationCondition", degree ? "满足" : "不满足");
        score.addProperty("educationCondition2", study >= 20 ? "满足" : "不满足");
        score.addProperty("technologyCondition", tech ? "满足" : "不满足");
        score.addProperty("isSameCondition", "是".equals(req.get("isSame")) ? "满足" : "不满足");
        score.addProperty("haveHome", houseInfo == 1 || houseInfo == 2);
        String sequence = degree && ageOk && social ? "2" : tech && ageOk && social ? "1" : "0";
        JsonObject test = new JsonObject();
        for (String f : new String[]{"age", "residenceYear", "houseInfo", "residenceConvertYear", "socialSecurity"}) {
            test.addProperty(f, (int) number(req.get(f, "0")));
        }
        for (String f : new String[]{"education", "technology", "taxes", "innovation", "prize", "isSame", "companyTaxes",
                "publicService", "urgentJob", "userId"}) {
            test.addProperty(f, req.get(f, ""));
        }
        test.addProperty("username", req.get("name", ""));
        test.addProperty("testType", req.get("type", ""));
        test.addProperty("sequence", sequence);
        test.addProperty("integralScore", total);
        long code = 1;
        for (JsonObject t : store.all("scoreTests")) {
            code = Math.max(code, (long) number(Store.text(t.getAsJsonObject("resultMap").getAsJsonObject("sccoreTest"), "code")) + 1);
        }
        test.addProperty("code", String.valueOf(code));
        test.addProperty("id", String.valueOf(code));
        JsonObject map = new JsonObject();
        map.add("score", score);
        map.add("sccoreTest", test);
        map.addProperty("sequence", sequence);
        map.addProperty("totalFlag", total >= 85 ? 1 : 0);
        map.addProperty("educationFlag", "2".equals(sequence) ? 1 : 0);
        map.addProperty("technologyFlag", "1".equals(sequence) ? 1 : 0);
        map.addProperty("integralSuggest", "");
        map.addProperty("educationSuggest", "");
        map.addProperty("technologySuggest", "");
        map.add("educationList", offers(store, "1"));
        map.add("technologyList", offers(store, "2"));
        map.add("integralList", offers(store, "3"));
        return map;
    }

    /** The services of a route (goods of that group), each with its provider as enterUserVo. */
    private static JsonArray offers(Store store, String groupType) {
        JsonArray out = new JsonArray();
        for (JsonObject g : store.where("goods", "groupType", groupType)) {
            JsonObject o = g.deepCopy();
            JsonObject provider = new JsonObject();
            provider.addProperty("enterUserName", Store.text(g, "enterName") == null ? "" : Store.text(g, "enterName"));
            o.add("enterUserVo", provider);
            out.add(o);
        }
        return out;
    }

    /** An answer that names something, not empty or "暂无"/"无"/"否". */
    private static boolean given(String answer) {
        return answer != null && !answer.trim().isEmpty() && !answer.startsWith("暂无") && !"无".equals(answer) && !"否".equals(answer);
    }

    /** Primary school starts in September of the year the child turns six by 31 August. */
    static int enterYear(String birthday) {
        try {
            String[] p = birthday.split("-");
            int year = Integer.parseInt(p[0]);
            return Integer.parseInt(p[1]) >= 9 ? year + 7 : year + 6;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The schools of an analysis: its type and district, its stay style if any, and for private ones its tuition range. */
    private static JsonArray matches(Store store, JsonObject a) {
        JsonArray out = new JsonArray();
        String stay = Store.text(a, "stayStyle");
        boolean pub = "公办".equals(Store.text(a, "schoolType"));
        for (JsonObject s : store.all("schools")) {
            if (Store.text(a, "schoolType").equals(Store.text(s, "schoolType"))
                    && Store.text(a, "hopeArea").equals(Store.text(s, "schoolArea"))
                    && !"幼儿园".equals(Store.text(s, "schoolGrade"))
                    && (stay == null || stay.isEmpty() || stay.equals(Store.text(s, "stayStyle")))
                    && (pub || inRange(Store.text(a, "tuitionRange"), Store.text(s, "schoolTuition")))) {
                out.add(s.deepCopy());
            }
        }
        return out;
    }

    private static boolean same(StubServer.Request req, JsonObject s, String field) {
        String want = req.get(field, "");
        return want.isEmpty() || want.equals(Store.text(s, field));
    }

    /** "low-high" or "low-*"; an empty range takes every value. */
    private static boolean inRange(String range, String value) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        String[] p = range.split("-");
        double v = number(value);
        return v >= number(p[0]) && (p.length < 2 || "*".equals(p[1]) || v <= number(p[1]));
    }

    private static List<JsonObject> near(Store store, double lat, double lng, double distance) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.all("schools")) {
            if (km(lat, lng, s) <= distance) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingDouble(s -> km(lat, lng, s)));
        return out;
    }

    static double km(double lat, double lng, JsonObject school) {
        double lat2 = number(Store.text(school, "gaodeLat"));
        double lng2 = number(Store.text(school, "gaodeLng"));
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(lng2 - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static double average(List<JsonObject> records, String field) {
        double sum = 0;
        for (JsonObject r : records) {
            sum += number(Store.text(r, field));
        }
        return records.isEmpty() ? 0 : Math.round(sum / records.size() * 100) / 100.0;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
