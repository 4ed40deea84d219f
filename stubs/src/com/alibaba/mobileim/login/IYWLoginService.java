/* Plain stand-in for the Alibaba Baichuan IM SDK (not served): there is no IM server here, so a sign-in answers onError. */
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    public void login(YWLoginParam param, IWxCallback callback) {
        callback.onError(-1, "Baichuan IM is not available");
    }
}
