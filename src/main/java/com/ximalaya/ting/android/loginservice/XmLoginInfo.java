package com.ximalaya.ting.android.loginservice;

/**
 * What a sign-in strategy obtained: the login flag and the provider's credentials.
 */
public class XmLoginInfo {
    public int loginFlag;
    public AuthInfo authInfo;

    /**
     * Provider credentials: the auth code handed back by the provider, or its access token.
     */
    public static class AuthInfo {
        private String backCode;
        private String accessToken;
        private String openid;
        private String expiresIn;

        public String getBackCode() {
            return backCode;
        }

        public void setBackCode(String backCode) {
            this.backCode = backCode;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public void setExpiresIn(String expiresIn) {
            this.expiresIn = expiresIn;
        }
    }
}
