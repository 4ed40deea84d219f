/* Plain stand-in for the Weibo SDK (not served): a sign-in token read from the answer's values. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Builds a token from the sign-in answer's values; a non-numeric expires_in sets expiry to 0, so
 * isSessionValid then reports false.
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            accessToken.uid = values.getString("uid", "");
            accessToken.token = values.getString("access_token", "");
            try {
                accessToken.expiresTime = System.currentTimeMillis()
                        + Long.parseLong(values.getString("expires_in", "0")) * 1000;
            } catch (NumberFormatException e) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
