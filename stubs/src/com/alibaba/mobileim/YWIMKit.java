/* Plain stand-in for the Alibaba Baichuan IM SDK (not served): there is no Baichuan IM here: sign-in fails and there is no chatting screen (its Intent is null). */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {
    private final IYWLoginService loginService = new IYWLoginService();

    YWIMKit() {
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        return null;
    }
}
