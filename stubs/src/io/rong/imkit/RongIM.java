/* Plain stand-in for the RongCloud IM SDK (not served): no chat server here: connecting always succeeds locally, sent messages stay on this device and
   show in the open ConversationFragment of their conversation. */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    /** Answers on the main thread: onTokenIncorrect for an empty token, otherwise onSuccess with an empty
     *  user id (no server here knows whose token it is). */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess("");
                }
            }
        });
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void setMessageAttachedUserInfo(boolean attached) {
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (callback != null) {
            callback.onAttached(message);
        }
        ConversationFragment.addSentMessage(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
