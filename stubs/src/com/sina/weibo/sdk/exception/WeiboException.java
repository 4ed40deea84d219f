/* Plain stand-in for the Weibo SDK (not served): a failed request. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
