package com.ximalaya.ting.android.quicklogin.model;

import com.ximalaya.ting.android.quicklogin.IGetRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-key SDK's answer after the user confirmed (JSON {"token": ...}): the carrier token the
 * account server checks.
 */
public class OneKeyResponse implements IGetRequestParams {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public String toString() {
        return "OneKeyResponse{token='" + token + "'}";
    }
}
