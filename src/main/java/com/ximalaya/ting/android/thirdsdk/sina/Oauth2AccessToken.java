/*
 * Token holder whose fields are set only by the four-argument constructor. The no-argument form
 * leaves them all null or zero, which isSessionValid reports as invalid.
 */
package com.ximalaya.ting.android.thirdsdk.sina;

/**
 * The token a successful Weibo authorization returns (WbAuthListener.onSuccess).
 */
public class Oauth2AccessToken {
    private String uid;
    private String accessToken;
    private String refreshToken;
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String uid, String accessToken, String refreshToken, long expiresTime) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresTime = expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Only checks that an access token is present and non-empty. expiresTime is never compared
     * with the clock.
     */
    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0;
    }
}
