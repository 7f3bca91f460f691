package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer to an SMS-code check: bizKey proves the phone was verified (sent on as smsKey).
 */
public class VerifySmsResponse extends BaseResponse {
    private String bizKey;

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }
}
