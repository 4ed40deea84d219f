/* Plain stand-in for the RongCloud IM SDK (not served): a push notification about a conversation. */
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Only these three fields exist here, whereas the SDK's push message also carries the push text
 * and sender.
 */
public class PushNotificationMessage {
    private RongPushClient.ConversationType conversationType;
    private String targetId;
    private String targetUserName;

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }
}
