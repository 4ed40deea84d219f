/* Plain stand-in for the Weibo SDK (not served): the answer to a share (errCode 0 done, 1 cancelled, 2 failed). */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;

    BaseResponse(int errCode) {
        this.errCode = errCode;
    }
}
