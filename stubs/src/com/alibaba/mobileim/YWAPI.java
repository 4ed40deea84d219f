/* Plain stand-in for the Alibaba Baichuan IM SDK (not served): gives the IM kit of a user. */
package com.alibaba.mobileim;

public class YWAPI {
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
