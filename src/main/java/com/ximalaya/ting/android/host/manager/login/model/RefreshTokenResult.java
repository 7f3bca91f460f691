package com.ximalaya.ting.android.host.manager.login.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * The answer to a token refresh: whether the token could be refreshed, the token it replaces and
 * the new one.
 */
public class RefreshTokenResult extends BaseResponse {
    private boolean refreshable;
    private String oldToken;
    private String newToken;

    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }
}
