/* Plain stand-in for the QQ open SDK (not served): there is no QQ service here, so asking for the user's profile answers with an error. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not available: no signed-in QQ session", null));
    }
}
