/* Plain stand-in for the Weibo SDK (not served): there is no Weibo here, so a share comes back to the sharing activity (single top, through onNewIntent)
   as when the user backs out: handleWeiboResponse then reports errCode 1 (cancelled). */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "com.sina.weibo.sdk.errCode";
    private static final int ERR_CANCEL = 1;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                Intent back = new Intent(activity, activity.getClass());
                back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                back.putExtra(EXTRA_ERR_CODE, ERR_CANCEL);
                activity.startActivity(back);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE) || response == null) {
                    return false;
                }
                response.onResponse(new BaseResponse(intent.getIntExtra(EXTRA_ERR_CODE, ERR_CANCEL)));
                return true;
            }
        };
    }
}
