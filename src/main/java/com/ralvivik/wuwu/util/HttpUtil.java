package com.ralvivik.wuwu.util;

import com.ralvivik.wuwu.callback.HttpCallBack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests of the shop, rental, school and self-test screens. Each one is a POST whose reply text
 * goes to the callback unchanged; the signed-in user is sent as userId where the server needs it.
 */
public class HttpUtil {

    private static final String SHOP_HOST = "https://www.shop.example";
    private static final String RENT_HOST = "https://www.rental.example";
    private static final String SCHOOL_HOST = "https://www.edu-portal.example";
    private static final String TOOL_HOST = "https://www.service.example";

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    private static String userId() {
        return PrefsUtils.getString(x.app(), "userID");
    }

    // ---- red packets and discounts ----

    /**
     * All of the user's red packets with this status ("0" not yet claimed).
     */
    public void requestEnvelopes(String status, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/discount/getUserRedPackages");
        params.addParameter("userId", userId());
        params.addParameter("status", status);
        post(params, callback);
    }

    /**
     * One page of the user's red packets with this status.
     */
    public void requestEnvelopePage(String status, int page, int size, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/discount/getUserRedPackages");
        params.addParameter("userId", userId());
        params.addParameter("status", status);
        params.addParameter("page", page);
        params.addParameter("size", size);
        post(params, callback);
    }

    public void receiveRedPackage(String packetId, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/discount/receiveRedPackage");
        params.addParameter("userId", userId());
        params.addParameter("id", packetId);
        post(params, callback);
    }

    /**
     * The user's red packets that can be used on this goods item at this amount.
     */
    public void getRedPackageList(String amount, String goodsId, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/discount/getUsableRedPackages");
        params.addParameter("userId", userId());
        params.addParameter("amount", amount);
        params.addParameter("goodsId", goodsId);
        post(params, callback);
    }

    /**
     * The running discount activity of a goods item.
     */
    public void queryDiscount(String discountIds, String goodsId, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/discount/getDiscount");
        params.addParameter("ids", discountIds);
        params.addParameter("goodsId", goodsId);
        post(params, callback);
    }

    // ---- goods and rentals ----

    public void loadGoodsDetail(String goodsId, String goodsOneClass, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/app/pmGoods/getGoodsDetails");
        params.addParameter("userId", userId());
        params.addParameter("id", goodsId);
        params.addParameter("goodsOneClass", goodsOneClass);
        post(params, callback);
    }

    /**
     * Books a viewing of a rental; lookHouseTime is the day as shown to the user.
     */
    public void subscribeHouse(String name, String phone, String goodsId, String goodsName, String enterTelephone,
                               String lookHouseTime, HttpCallBack callback) {
        RequestParams params = new RequestParams(RENT_HOST + "/app/community/rent/subscribeHouse");
        params.addParameter("userId", userId());
        params.addParameter("name", name);
        params.addParameter("phone", phone);
        params.addParameter("goodsId", goodsId);
        params.addParameter("goodsName", goodsName);
        params.addParameter("enterTelephone", enterTelephone);
        params.addParameter("lookHouseTime", lookHouseTime);
        post(params, callback);
    }

    public void cancelContract(String contractCode, HttpCallBack callback) {
        RequestParams params = new RequestParams(RENT_HOST + "/app/community/rent/cancelContract");
        params.addParameter("contractCode", contractCode);
        post(params, callback);
    }

    // ---- schools ----

    public void getHotLabels(HttpCallBack callback) {
        RequestParams params = new RequestParams(SCHOOL_HOST + "/enterSchool/hotLabels");
        post(params, callback);
    }

    public void searchSchool(String lat, String lng, String keyword, HttpCallBack callback) {
        RequestParams params = new RequestParams(SCHOOL_HOST + "/enterSchool/searchSchool");
        params.addParameter("lat", lat);
        params.addParameter("lng", lng);
        params.addParameter("keyword", keyword);
        post(params, callback);
    }

    /**
     * The schools within distance (km) of the point.
     */
    public void getSchoolList(String lat, String lng, double distance, HttpCallBack callback) {
        RequestParams params = new RequestParams(SCHOOL_HOST + "/enterSchool/findSchoolsByDistance");
        params.addParameter("lat", lat);
        params.addParameter("lng", lng);
        params.addParameter("distance", distance);
        post(params, callback);
    }

    public void getSchoolDistrictTestCount(HttpCallBack callback) {
        RequestParams params = new RequestParams(SCHOOL_HOST + "/enterSchool/schoolDistrictTestCount");
        post(params, callback);
    }

    /**
     * The school district report for the schools within distance (km) of the point.
     */
    public void getSchoolDistrictReport(String lat, String lng, double distance, HttpCallBack callback) {
        RequestParams params = new RequestParams(SCHOOL_HOST + "/enterSchool/schoolDistrictReport");
        params.addParameter("userId", userId());
        params.addParameter("lat", lat);
        params.addParameter("lng", lng);
        params.addParameter("distance", distance);
        post(params, callback);
    }

    // ---- self-test and reports ----

    /**
     * The records the server holds for the user, as a one-key test.
     */
    public void requestOneKeyTest(String userId, HttpCallBack callback) {
        RequestParams params = new RequestParams(TOOL_HOST + "/queryTool/oneKeyTest");
        params.addParameter("userId", userId);
        post(params, callback);
    }

    /**
     * Sends the answers of the self-test; the reply is the report. type 1 is the household
     * registration report, 2 the school entry score report.
     */
    public void submitOneKeyTest(String name, String age, String education, String residenceYear, String houseInfo,
                                 String residenceConvertYear, String socialSecurity, String technology, String taxes,
                                 String innovation, String prize, String isSame, String companyTaxes,
                                 String publicService, String urgentJob, int type, HttpCallBack callback) {
        RequestParams params = new RequestParams(TOOL_HOST + "/queryTool/countScore");
        params.addParameter("userId", userId());
        params.addParameter("name", name);
        params.addParameter("age", age);
        params.addParameter("education", education);
        params.addParameter("residenceYear", residenceYear);
        params.addParameter("houseInfo", houseInfo);
        params.addParameter("residenceConvertYear", residenceConvertYear);
        params.addParameter("socialSecurity", socialSecurity);
        params.addParameter("technology", technology);
        params.addParameter("taxes", taxes);
        params.addParameter("innovation", innovation);
        params.addParameter("prize", prize);
        params.addParameter("isSame", isSame);
        params.addParameter("companyTaxes", companyTaxes);
        params.addParameter("publicService", publicService);
        params.addParameter("urgentJob", urgentJob);
        params.addParameter("type", type);
        post(params, callback);
    }

    /**
     * The e-mail addresses the user sent reports to before.
     */
    public void getEmailList(HttpCallBack callback) {
        RequestParams params = new RequestParams(TOOL_HOST + "/queryTool/emailHistory");
        params.addParameter("userId", userId());
        post(params, callback);
    }

    public void clearEmailHistory(HttpCallBack callback) {
        RequestParams params = new RequestParams(TOOL_HOST + "/queryTool/clearEmailHistory");
        params.addParameter("userId", userId());
        post(params, callback);
    }

    /**
     * Mails the report with this code to the address.
     */
    public void sendReportEmail(String email, String code, HttpCallBack callback) {
        RequestParams params = new RequestParams(TOOL_HOST + "/queryTool/sendReportEmail");
        params.addParameter("userId", userId());
        params.addParameter("email", email);
        params.addParameter("code", code);
        post(params, callback);
    }

    /**
     * One page of the registration and certificate services; sort is "", "price" or
     * "sale_quantity".
     */
    public void getManageRegisterList(int page, int size, String sort, HttpCallBack callback) {
        RequestParams params = new RequestParams(SHOP_HOST + "/app/pmGoods/getRegisterGoods");
        params.addParameter("page", page);
        params.addParameter("size", size);
        params.addParameter("sort", sort);
        post(params, callback);
    }

    private void post(RequestParams params, final HttpCallBack callback) {
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
