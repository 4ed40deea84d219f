/*
 * Handles RongIM push events. Arrival keeps the context and returns false. A click opens a private
 * chat with the sender for PRIVATE conversations, or the customer-service chat for any other type,
 * then returns true to mark the click as handled.
 */
package com.ralvivik.wuwu.rongyun;

import android.content.Context;

import com.ralvivik.wuwu.util.LogUtil;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/*
* 融云点击通知的接收器
* */
public class SealNotificationReceiver extends PushMessageReceiver {
    private Context appContext;

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        appContext = context;
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        if (message.getConversationType().equals(RongPushClient.ConversationType.PRIVATE)) {
            //对方用户id
            LogUtil.log("targetId:" + message.getTargetId() + ";name:" + message.getTargetUserName());
            // The sender's id and name from the push become the chat target and title; the last
            // three arguments are passed as null.
            RongYunHelper.startPrivateChat(context, message.getTargetId(), message.getTargetUserName(), null, null, null);
        } else {
            //客服
            RongYunHelper.startServiceChat(context, false);
        }
        return true;
    }
}
