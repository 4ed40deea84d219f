/* Plain stand-in for the Weibo SDK (not served): the text of a share. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
