// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any registry; the real SDK hands sharing and
// sign-in to the installed Weibo app. Here Weibo is never installed: nothing is shared and no one is signed in.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private long mExpiresTime;

    public String getUid() {
        return mUid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresTime() {
        return mExpiresTime;
    }
}
