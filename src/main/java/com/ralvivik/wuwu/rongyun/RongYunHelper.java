/*
 * Wraps the chat SDK for the app. Call init once, connect with the token stored under TOKEN, and
 * then open a conversation screen. Every opener goes through conversation, which builds a rong URI
 * for the target and title plus an intent for ConversationActivity. open then attaches whichever
 * of the goods, rental or order objects are not null. The service openers use the fixed service
 * target.
 */
package com.ralvivik.wuwu.rongyun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvivik.wuwu.entity.OrderDetailsInfo;
import com.ralvivik.wuwu.entity.RentDeatilEntity;
import com.ralvivik.wuwu.entity.ServiceDetailsInfo;
import com.ralvivik.wuwu.util.LogUtil;
import com.ralvivik.wuwu.util.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects to the chat service with the stored token and opens conversations: the customer-service chat
 * (targetId "service") or a private chat, optionally carrying the goods, rental or order it is about.
 */
public class RongYunHelper {
    private static final String SERVICE_TARGET = "service";

    public static void init(Context context) {
        // Passes the application context rather than the given one, so the SDK keeps no reference
        // to a short-lived Activity.
        RongIM.init(context.getApplicationContext());
    }

    public static void connect(Context context) {
        String token = PrefsUtils.getString(context, "TOKEN");
        // The callbacks only log, and nothing is retried. A refused token is reported through
        // onTokenIncorrect, not through onError.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.error("chat token refused");
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.log("chat connected " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.error("chat connection failed " + errorCode);
            }
        });
    }

    /** The customer-service chat; isBaogao shows the bar that sends the user's report. */
    public static void startServiceChat(Context context, boolean isBaogao) {
        // No title is given, so the URI carries an empty title parameter.
        Intent intent = conversation(context, SERVICE_TARGET, "");
        intent.putExtra("isBaogao", isBaogao);
        context.startActivity(intent);
    }

    /** The customer-service chat about a goods item, rental or order. */
    public static void startServiceChat(Context context, String targetId, String title, ServiceDetailsInfo serviceDetailsInfo,
                                        RentDeatilEntity rentDeatilEntity, OrderDetailsInfo orderDetailsInfo) {
        open(context, SERVICE_TARGET, title, serviceDetailsInfo, rentDeatilEntity, orderDetailsInfo);
    }

    /** A private chat with targetId, about a goods item, rental or order where one is given. */
    public static void startPrivateChat(Context context, String targetId, String title, ServiceDetailsInfo serviceDetailsInfo,
                                        RentDeatilEntity rentDeatilEntity, OrderDetailsInfo orderDetailsInfo) {
        open(context, targetId, title, serviceDetailsInfo, rentDeatilEntity, orderDetailsInfo);
    }

    private static void open(Context context, String targetId, String title, ServiceDetailsInfo serviceDetailsInfo,
                             RentDeatilEntity rentDeatilEntity, OrderDetailsInfo orderDetailsInfo) {
        Intent intent = conversation(context, targetId, title);
        // Each object is added only when it is given. For example, a chat about an order carries
        // only orderDetailsInfo, and the other two extras are absent from the intent.
        if (serviceDetailsInfo != null) {
            intent.putExtra("serviceDetailsInfo", serviceDetailsInfo);
        }
        if (rentDeatilEntity != null) {
            intent.putExtra("rentDeatilEntity", rentDeatilEntity);
        }
        if (orderDetailsInfo != null) {
            intent.putExtra("orderDetailsInfo", orderDetailsInfo);
        }
        context.startActivity(intent);
    }

    private static Intent conversation(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName()).appendPath("conversation")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", TextUtils.isEmpty(title) ? "" : title).build();
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.setData(uri);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application context. An Activity starts the screen in its own
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
