/* Plain stand-in for the Alibaba Baichuan IM SDK (not served): the answer to a request. */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
