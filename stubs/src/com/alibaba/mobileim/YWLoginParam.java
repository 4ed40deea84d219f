/* Plain stand-in for the Alibaba Baichuan IM SDK (not served): a user id and password to sign in with. */
package com.alibaba.mobileim;

public class YWLoginParam {
    private YWLoginParam() {
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam();
    }
}
