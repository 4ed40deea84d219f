/* Plain stand-in for the Weibo SDK (not served): the content of a share. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public TextObject mediaObject;
}
