/*
 * Builds a WXMediaMessage around a web page or image object, sets its title and description, and
 * hands it to one private send step that wraps it in a SendMessageToWX request. The single
 * instance keeps no state of its own. The IWXAPI is read from MyApplication.wxApi at every send,
 * so it has to be set before sharing; while it is null, each share reports false to the listener.
 */
package com.ralvivik.wuwu.util;

import com.ralvivik.wuwu.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Shares a web page or a picture to a WeChat friend or to Moments through the app's IWXAPI. The
 * result told to the listener is whether WeChat took the request.
 */
public class WXShareManager {

    private static final WXShareManager INSTANCE = new WXShareManager();

    private WXShareManager() {
    }

    public static WXShareManager getInstance() {
        return INSTANCE;
    }

    /** FRIENDS: a chat with one friend; FRIENDSCIRCLE: Moments. */
    public enum ShareType {
        FRIENDS, FRIENDSCIRCLE
    }

    public interface ShareResultListener {
        void onShareResult(boolean isSuccess);
    }

    public void shareWebpage(String url, String title, String description, ShareType type, ShareResultListener listener) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        send("webpage", message, type, listener);
    }

    public void shareImage(byte[] imageData, String title, String description, ShareType type, ShareResultListener listener) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(imageData));
        message.title = title;
        message.description = description;
        send("img", message, type, listener);
    }

    private void send(String kind, WXMediaMessage message, ShareType type, ShareResultListener listener) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the kind followed by the current time in milliseconds.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        // Any type other than FRIENDSCIRCLE, null included, goes to a chat session.
        req.scene = type == ShareType.FRIENDSCIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = MyApplication.wxApi;
        // A null api counts as not sent, and sendReq is never called then.
        boolean sent = api != null && api.sendReq(req);
        // The listener is called at once with whether the request was handed over, not with
        // WeChat's later answer.
        if (listener != null) {
            listener.onShareResult(sent);
        }
    }
}
