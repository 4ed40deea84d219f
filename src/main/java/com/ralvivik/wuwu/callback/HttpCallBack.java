/*
 * Callback contract for one HTTP request, mirroring xUtils' Callback: success text, error,
 * cancellation and finish.
 */
package com.ralvivik.wuwu.callback;

import org.xutils.common.Callback;

public interface HttpCallBack {

    void onSuccess(String result);

    void onError(Throwable throwable, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
