/*
 * Builds form-parameter POST requests for community posts, comments, replies, activities, channels
 * and sharing, and hands each raw response string to a caller-supplied HttpCallBack. Callers get
 * the one shared instance through getInstance, call a request method, and receive the outcome
 * asynchronously through an xUtils callback that each method wraps and forwards. The logged-in
 * user's id is read from preferences under the key "userID" on every call, not cached, so a login
 * or logout between calls takes effect on the next request. answeredOk is a static helper that
 * checks the "code" field of a returned JSON string. Some wrappers forward cancellation to the
 * caller and the rest drop it.
 */
package com.ralvivik.wuwu.util;

import android.text.TextUtils;

import com.ralvivik.wuwu.callback.HttpCallBack;
import com.ralvivik.wuwu.entity.CommunityDetails;
import com.ralvivik.wuwu.entity.LocationEntity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p> 社区模块相关的接口</p>
 *
 */

public class CommunityApi {
    /**
     * Private so that the instance held by SingletonHolder is the only one that can exist.
     */
    private CommunityApi() {
    }

    /**
     * Whether an answer says code 200. Any other code shows the server's message, and an answer
     * that can't be read is only printed.
     */
    public static boolean answeredOk(String result) {
        // Parsing and both field reads share one try block. Malformed JSON, a missing "code", a
        // "code" that can't be read as an int, or a non-200 answer with no "message" all land in
        // the catch and return false. Example: {"code":200} returns true with no toast, and
        // {"code":500,"message":"x"} shows "x" and returns false.
        try {
            JSONObject answer = new JSONObject(result);
            if (answer.getInt("code") == 200) {
                return true;
            }
            // Reached only for a readable code other than 200. After the toast the method falls
            // through to return false.
            ToastUtils.showShortImmediately(answer.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The nested holder class is initialised by the JVM only when this is first called, so the
     * instance is created lazily, exactly once, and without explicit locking.
     */
    public static CommunityApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Class initialisation rules make sure INSTANCE is built once, even if several threads call
     * getInstance at the same moment.
     */
    private static class SingletonHolder {
        private static final CommunityApi INSTANCE = new CommunityApi();
    }

    /**
     * Sends either a forward of an existing post or a new activity, and both use the shared
     * parameter block below. When isForward is true, detail must be non-null because its post id
     * becomes forwardId; otherwise detail is never read. The body is handed to callback.onSuccess
     * unparsed, and callers can pass it to answeredOk.
     */
    public void publishActivity(String title, String content, int joinStatus, String channelId, String label, String postLabelId,
                                String imageUrl, LocationEntity location, String joinCount, String actTime, boolean isForward,
                                CommunityDetails detail, final HttpCallBack callback) {
//        参数：userId、channelId、content、imageUrl、location、joinStatus、joinCount
        RequestParams params;
        // The branches differ only in the endpoint and the two forward-only fields. Every
        // parameter added after this if/else goes to whichever endpoint was chosen, including
        // title and the join fields on a forward.
        if (isForward) {
//            转发动态
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/postForward");
            // postType is fixed at 0 here, as in publishPost and publishRent, so the forward
            // endpoint gets the same value whatever kind of item is forwarded.
            params.addParameter("postType", 0);
            params.addParameter("forwardId", detail.getPostId());
        } else {
//            新建动态
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/insertActivity");
        }
        // The user id is read fresh from preferences each time and is added without checking that
        // one is stored.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("content", content);
        params.addParameter("title", title);
        params.addParameter("joinStatus", joinStatus);
        // joinCount and activityStartTime are sent only when joinStatus is exactly 1. Any other
        // value, 0 included, leaves both out even when non-empty strings were passed.
        if (joinStatus == 1) {
            params.addParameter("joinCount", joinCount);
            params.addParameter("activityStartTime", actTime);
        }
        // A null location leaves out all eight location fields together. With a non-null location,
        // each getter's value is added as it is, with no per-field emptiness check.
        if (location != null) {
            params.addParameter("longitude", location.getLonTitude());
            params.addParameter("latitude", location.getLatitude());
            params.addParameter("location", location.getAddress());
            params.addParameter("province", location.getProvince());
            params.addParameter("city", location.getCity());
            params.addParameter("area", location.getArea());
            params.addParameter("streetAddress", location.getStreetAddress());
            params.addParameter("addressDetails", location.getAddressDetails());
        }
        // Null or empty image strings are left out instead of being sent blank. channelId on the
        // following lines has no such check and is always added.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.addParameter("imageUrl", imageUrl);
        }
        params.addParameter("channelId", channelId);
        if (!TextUtils.isEmpty(label)) {
            params.addParameter("label", label);
        }
        // Sent under the key label_id, so when both strings are non-empty the server receives both
        // label and label_id.
        if (!TextUtils.isEmpty(postLabelId)) {
            params.addParameter("label_id", postLabelId);
        }
        // Logs every parameter, content and user id included, before the request goes out.
        LogUtil.log("----params---" + params.toString());
        // Each xUtils event maps one to one onto the caller's HttpCallBack, and success is routed
        // through the local onResponse helper.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // arg1 is the xUtils flag that says whether the error came from inside a callback.
                // It is passed through unchanged.
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after the request ends, so the caller gets this in
                // addition to the success, error or cancel event.
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            // Not an override of CommonCallback. It is only the hand-off point called from
            // onSuccess, and here it forwards the body without logging it.
            public void onResponse(String arg0) {
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * Posts a press release tied to an existing post. detail is dereferenced for originPostId on
     * every call, so it must be non-null even though there is no forward branch. Unlike
     * publishActivity, it sends no join fields and no parameter named channelId.
     */
    public void publishPressRelease(String title, String content, String channelId, String imageUrl,
                                    LocationEntity location, CommunityDetails detail, final HttpCallBack callback) {
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/addPressRelease");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        // originPostId links the release to detail's post. A null detail throws here, before any
        // request is built.
        params.addParameter("originPostId", detail.getPostId());
        params.addParameter("content", content);
        params.addParameter("title", title);
        if (location != null) {
            params.addParameter("longitude", location.getLonTitude());
            params.addParameter("latitude", location.getLatitude());
            params.addParameter("location", location.getAddress());
            params.addParameter("province", location.getProvince());
            params.addParameter("city", location.getCity());
            params.addParameter("area", location.getArea());
            params.addParameter("streetAddress", location.getStreetAddress());
            params.addParameter("addressDetails", location.getAddressDetails());
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            params.addParameter("imageUrl", imageUrl);
        }
        // The channelId argument is sent under the key label, and only when non-empty.
        if (!TextUtils.isEmpty(channelId)) {
            params.addParameter("label", channelId);
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * Sends a new plain post, or a forward of detail's post when isForward is true, and only then
     * must detail be non-null. The parameters mirror publishActivity without title, join fields or
     * label_id.
     */
    public void publishPost(String content, String channelId, String label, String imageUrl,
                            LocationEntity location, boolean isForward, CommunityDetails detail, final HttpCallBack callback) {
        RequestParams params;
        if (isForward) {
//            转发动态
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/postForward");
            params.addParameter("postType", 0);
            params.addParameter("forwardId", detail.getPostId());
        } else {
//            发布新的文章
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/newPost");
        }
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("content", content);
        // The image is left out when empty, but content just above is always added, even when
        // null.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.addParameter("imageUrl", imageUrl);
        }
        if (location != null) {
            params.addParameter("longitude", location.getLonTitude());
            params.addParameter("latitude", location.getLatitude());
            params.addParameter("location", location.getAddress());
            params.addParameter("province", location.getProvince());
            params.addParameter("city", location.getCity());
            // area is sent on its own as well as inside the full address, so the server gets both
            // the district-level value and the whole location text.
            params.addParameter("area", location.getArea());// 为区县
            params.addParameter("streetAddress", location.getStreetAddress());
            params.addParameter("addressDetails", location.getAddressDetails());
        }
        // channelId is always added, null or empty included, while label on the next lines is
        // optional.
        params.addParameter("channelId", channelId);
        if (!TextUtils.isEmpty(label)) {
            params.addParameter("label", label);
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * Sends a rental listing, or a forward of detail's post when isForward is true, and in that
     * case detail must be non-null. The rent fields are added after the branch, so a forward also
     * carries them. The images string is sent under the key imageUrl.
     */
    public void publishRent(String channelId, String content, String rentArea, String rentLocation, String rentHouse, String rentFloor,
                            String rentOrientation, String rentSquare, String rentMoney, String rentElev, String images, LocationEntity location, boolean isForward,
                            CommunityDetails detail, final HttpCallBack callback) {
//        参数：userId、channelId、content、imageUrl、location、rentProvince、rentCity
//        rentArea(行政区)、rentLocation(小区)、rentHouseType(户型)、rentFloor(楼层)
//        rentOrientation(朝向)、rentSquare(面积)、rentMoney(租金)、rentElevator(电梯)
        RequestParams params;
        if (isForward) {
//            转发动态
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/postForward");
            params.addParameter("postType", 0);
            params.addParameter("forwardId", detail.getPostId());
        } else {
//            发布新的租房信息
            params = new RequestParams("http://www.community-app.example:8080/app/community/rent/releaseRent");
        }
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("content", content);
        if (!TextUtils.isEmpty(images)) {
            params.addParameter("imageUrl", images);
        }
        if (location != null) {
            params.addParameter("longitude", location.getLonTitude());
            params.addParameter("latitude", location.getLatitude());
            params.addParameter("location", location.getAddress());
            params.addParameter("province", location.getProvince());
            params.addParameter("city", location.getCity());
            params.addParameter("area", location.getArea());// 为区县
            params.addParameter("streetAddress", location.getStreetAddress());
            params.addParameter("addressDetails", location.getAddressDetails());
        }
        // Province and city are fixed strings, not taken from location or from the arguments, so
        // every listing carries the same rentProvince and rentCity whatever location holds.
        params.addParameter("rentProvince", "广东省");
        params.addParameter("rentCity", "广州市");
        // A null or empty rentArea is passed through unchanged. Otherwise every occurrence of the
        // fixed city string sent as rentCity is removed, so an area that starts with that city
        // name keeps only the rest of its text. An area that never contains the city string is
        // sent as it came.
        params.addParameter("rentArea", TextUtils.isEmpty(rentArea) ? rentArea : rentArea.replace("广州市", ""));
        params.addParameter("rentLocation", rentLocation);
        // Only the house type is optional. Floor, orientation, square, money and elevator are
        // always added, even when null or empty.
        if (!TextUtils.isEmpty(rentHouse)) {
            params.addParameter("rentHouseType", rentHouse);
        }
        params.addParameter("rentFloor", rentFloor);
        params.addParameter("rentOrientation", rentOrientation);
        params.addParameter("rentSquare", rentSquare);
        params.addParameter("rentMoney", rentMoney);
        params.addParameter("rentElevator", rentElev);
        // Unlike publishActivity and publishPost, this method leaves channelId out when it is
        // empty.
        if (!TextUtils.isEmpty(channelId)) {
            params.addParameter("channelId", channelId);
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            // This wrapper also logs the raw response at info level before forwarding it.
            public void onResponse(String arg0) {
                LogUtil.info("rejson:" + arg0);
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * Requests one page of posts, filtered by channel when channelId is non-empty. pageNum and
     * pageSize are sent without range checks. With no stored user id the request is still sent,
     * just without userId.
     */
    public void listPosts(int pageNum, int pageSize, String channelId, final HttpCallBack callback) {
//        参数：pageNum,pageSize,userId(可选参数),channelId
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/getPostsByParams");
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        // Preferences are read twice, once for the emptiness test and once for the value. A
        // non-empty stored id is the only condition for adding userId.
        if (!TextUtils.isEmpty(PrefsUtils.getString(x.app(), "userID"))) {
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        if (!TextUtils.isEmpty(channelId)) {
            params.addParameter("channelId", channelId);
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            // Cancellation is not passed to callback here, so HttpCallBack.onCancelled is never
            // called from this method. Many of the methods below use the same pattern.
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                // arg0 is already a String, so toString only returns the same text for logging.
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 切换文章的点赞状态
     *
     * @param likeStatus 点赞类型，0为未点赞，1为点赞
     * @param postId     文章id
     * @param callback   请求后的回调
     */
    public void togglePostLike(String likeStatus, String postId, final HttpCallBack callback) {
        RequestParams params;
        // The literal comes first, so a null likeStatus doesn't throw and is treated like any
        // value other than "1". Example: "1" selects unlike, while "0", "" or null select like.
        if ("1".equals(likeStatus)) {
            //取消点赞
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/unlikePost");
        } else {
            // 添加点赞
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/likePost");
        }
        // Both endpoints get the same two parameters. Only the URL chooses like or unlike, and no
        // status value is sent.
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 切换文章收藏状态
     *
     * @param collectStatus 当前收藏状态，为"1"时发送"0"，否则发送"1"
     * @param postId        文章id
     * @param callback      请求后的回调
     */
    public void togglePostCollect(String collectStatus, String postId, final HttpCallBack callback) {
//        参数：userId、postId、collectStatus
        RequestParams params;
        // Inverts the current state before sending: "1" becomes "0", and anything else, such as
        // "0" or "", becomes "1". collectStatus must be non-null because equals is called on it.
        // Unlike the like toggles, one endpoint handles both directions.
        String status = collectStatus.equals("1") ? "0" : "1";
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/collectOrNo");
        params.addParameter("postId", postId);
        params.addParameter("collectStatus", status);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 添加评论
     *
     * @param postId    文章id
     * @param content   评论内容
     * @param channelId 频道id
     * @param callback  请求后的回调
     */
    public void addComment(String postId, String content, String channelId, final HttpCallBack callback) {
//        参数：userId、postId、content、channelId
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/newPostComment");
        // All four parameters are added unconditionally, and unlike most methods here the
        // parameters are not logged before sending.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("postId", postId);
        params.addParameter("content", content);
        params.addParameter("channelId", channelId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.info("--rejson--" + arg0);
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 获取动态下的评论列表
     *
     * @param postId    动态id
     * @param pageNum   页数
     * @param pageSize  页面容量
     * @param orderType 排列类型
     * @param callback  请求后的回调
     */
    public void listComments(String postId, int pageNum, int pageSize, int orderType,
                             final HttpCallBack callback) {
//        参数：postId,userId(可选参数),pageNum,pageSize,orderType
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/comment/list");
        // The comment list is keyed by postId. Paging and order values are passed through as ints,
        // with no checks.
        params.addParameter("postId", postId);
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        params.addParameter("orderType", orderType);
        // userId is optional here. An anonymous request still asks for the page, just without the
        // user id.
        if (!TextUtils.isEmpty(PrefsUtils.getString(x.app(), "userID"))) {
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        LogUtil.log("---params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.info("--rejson--" + arg0);
                callback.onSuccess(arg0);
            }
        });

    }

    /**
     * 回复评论
     *
     * @param commentId 被回复的评论id
     * @param channelId 频道id
     * @param content   回复内容
     */
    public void replyToComment(String commentId, String channelId, String content, final HttpCallBack callback) {
//        参数：userId、commentId、channelId、content
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/replyComment");
        // Targets a comment directly. replyToReply sends these same parameters plus originalId, to
        // a different endpoint.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("commentId", commentId);
        params.addParameter("channelId", channelId);
        params.addParameter("content", content);
        LogUtil.log("---params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.info("--rejson--" + arg0);
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 回复某条评论下的某个回复
     *
     * @param commentId  被回复的评论id
     * @param channelId  频道id
     * @param content    回复内容
     * @param originalId 作为originalId发送的id
     */
    public void replyToReply(String commentId, String channelId, String content,
                             String originalId, final HttpCallBack callback) {
//       参数：userId、commentId、channelId、originalId、content
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/replyReply");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("commentId", commentId);
        params.addParameter("channelId", channelId);
        // originalId is the only parameter that sets this request apart from replyToComment's.
        params.addParameter("originalId", originalId);
        params.addParameter("content", content);
        LogUtil.log("---params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.info("--rejson--" + arg0);
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 切换某个评论的点赞状态
     *
     * @param likeStatus 点赞类型，0为未点赞，1为点赞
     * @param commentId  评论id
     * @param callback   请求后的回调
     */
    public void toggleCommentLike(String likeStatus, String commentId, final HttpCallBack callback) {
        RequestParams params;
        // equals is called on likeStatus itself, so a null value throws NullPointerException
        // before any request is built. "1" selects unlike and any other string selects like.
        if (likeStatus.equals("1")) {
            //取消点赞
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/unLikeComment");
        } else {
            // 添加点赞
            params = new RequestParams("http://www.community-app.example:8080/app/community/posts/likeComment");
        }
        params.addParameter("commentId", commentId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        // Unlike togglePostLike, the parameters are not logged, and cancellation is not forwarded
        // either.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 删除评论
     *
     * @param commentId 评论id
     * @param callback  请求后的回调
     */
    public void deleteComment(String commentId, final HttpCallBack callback) {
        RequestParams params;
        //      删除评论
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/deleteComment");
        // Sends the comment id together with the current user id, with no logging. The same pair
        // of id plus userId is used by deletePost and deleteReply.
        params.addParameter("commentId", commentId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 删除文章
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void deletePost(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
//            删除文章
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/deletePost");
        // The post id and the stored user id are the only parameters. The body comes back to the
        // caller unparsed.
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 删除回复
     *
     * @param replyId  回复id
     * @param callback 请求后的回调
     */
    public void deleteReply(String replyId, final HttpCallBack callback) {
        // Unlike deleteComment and deletePost, this method forwards cancellation to callback.
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/reply/delete");
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        params.addParameter("replyId", replyId);
        LogUtil.log("---params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
                // Cancellation is forwarded here, so the caller can tell a cancelled delete apart
                // from an error.
                callback.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.info("--rejson--" + arg0);
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 获取某个评论下的回复列表
     *
     * @param commentId 评论id
     * @param pageNum   页数
     * @param pageSize  页面容量
     * @param orderType 排列类型
     * @param callback  请求后的回调
     */
    public void listReplies(String commentId, int pageNum, int pageSize, int orderType,
                            final HttpCallBack callback) {
//        参数：commentId,userId(可选参数),pageNum,pageSize,orderType
        RequestParams params = new RequestParams("http://www.community-app.example:8080/app/community/posts/reply/list");
        // Mirrors listComments but is keyed by commentId, with the same optional-userId rule.
        params.addParameter("commentId", commentId);
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        params.addParameter("orderType", orderType);
        if (!TextUtils.isEmpty(PrefsUtils.getString(x.app(), "userID"))) {
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 报名参加活动
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void joinActivity(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
        // Join, cancel, cancel-join and finish-join all send only postId and the stored userId.
        // They differ in endpoint alone.
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/join");
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * Fetches a channel's details with paging fixed at page 1 and size 5, which callers can't
     * change. userId is added only when a non-empty one is stored.
     */
    public void getChannelDetail(String channelId, final HttpCallBack callback) {
        //        参数：userId、channelId、pageNum、pageSize
        RequestParams params;
//            获取频道详细信息
        params = new RequestParams("http://www.community-app.example:8080/app/community/channel/getPostChannelDetatil");
        params.addParameter("channelId", channelId);
        // The page number and size are constants, so every call asks for the same first page of
        // five.
        params.addParameter("pageNum", 1);
        params.addParameter("pageSize", 5);
        if (!TextUtils.isEmpty(PrefsUtils.getString(x.app(), "userID"))) {
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 取消活动
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void cancelActivity(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
        // Same two parameters as joinActivity. Only the endpoint gives the cancel meaning.
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/cancel");
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 退出活动
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void cancelActivityJoin(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
        // Removes the current user's participation. The parameters match joinActivity exactly.
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/cancelJoin");
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 结束活动报名
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void finishActivityJoin(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
        // Closes registration for the post's activity, sending the same postId and userId pair as
        // the other activity calls.
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/finishJoin");
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 关注频道
     *
     * @param selectType 为1时更新用户关注的频道列表(channelIds)，否则关注单个频道(channelId)
     * @param channelId  频道id
     * @param callback   请求后的回调
     */
    public void followChannel(int selectType, String channelId, final HttpCallBack callback) {
        RequestParams params;
        // A selectType of exactly 1 picks the bulk update endpoint and sends the string under
        // channelIds. Any other value, such as 0 or 2, follows a single channel and sends it under
        // channelId.
        if (selectType == 1) {
//            更新用户关注的频道
            params = new RequestParams("http://www.community-app.example:8080/app/community/channel/updateUserFollowChannel");
            params.addParameter("channelIds", channelId);
        } else {
//            关注单个频道
            params = new RequestParams("http://www.community-app.example:8080/app/community/channel/followPostChannel");
            params.addParameter("channelId", channelId);
        }
        // userId is added after the branch, so both endpoints receive it.
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 准备分享
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void prepareShare(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
        // The body is passed on unparsed. Pulling out the shareId that reportShareSuccess needs is
        // left to the caller.
        params = new RequestParams("http://www.community-app.example:8080/app/community/shareExternal/preShare");
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 上报分享成功
     *
     * @param shareId  准备分享时返回的shareId
     * @param type     分享类型
     * @param callback 请求后的回调
     */
    public void reportShareSuccess(String shareId, int type, final HttpCallBack callback) {
//        参数：shareId、type
        RequestParams params;
        params = new RequestParams("http://www.community-app.example:8080/app/community/shareExternal/success");
        // No userId is sent here, only shareId and type, unlike prepareShare.
        params.addParameter("shareId", shareId);
        params.addParameter("type", type);
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 获取活动参与者列表
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void listActivityParticipants(String postId, int pageNum, int pageSize, final HttpCallBack callback) {
//        参数：postId、pageNum、pageSize
        RequestParams params;
        // Paging is passed through unchecked, and no userId is sent whether or not one is stored.
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/participants");
        params.addParameter("postId", postId);
        params.addParameter("pageNum", pageNum);
        params.addParameter("pageSize", pageSize);
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 获取某个活动动态的新闻信息
     *
     * @param postId   文章id
     * @param callback 请求后的回调
     */
    public void getPressReleaseInfo(String postId, final HttpCallBack callback) {
//        参数：postId、userId
        RequestParams params;
        // userId is always added here, even when nothing is stored, unlike getCommentDetail, which
        // leaves it out when empty.
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/activity/pressReleaseInfo");
        params.addParameter("postId", postId);
        params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }

    /**
     * 获取某条文章的评论详情
     *
     * @param commentId 评论id
     * @param callback  请求后的回调
     */
    public void getCommentDetail(String commentId, final HttpCallBack callback) {
//        参数：commentId、userId(可选参数)
        RequestParams params;
        params = new RequestParams("http://www.community-app.example:8080/app/community/posts/comment/detail");
        params.addParameter("commentId", commentId);
        // Follows the optional-userId rule of the list methods: a non-empty stored id is the only
        // condition for adding it.
        if (!TextUtils.isEmpty(PrefsUtils.getString(x.app(), "userID"))) {
            params.addParameter("userId", PrefsUtils.getString(x.app(), "userID"));
        }
        LogUtil.log("----params---" + params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                onResponse(arg0);
            }

            public void onResponse(String arg0) {
                // The raw detail JSON is logged and then handed to the caller unparsed, like every
                // other response here.
                LogUtil.log("----rejson---" + arg0.toString());
                callback.onSuccess(arg0);
            }
        });
    }
}
