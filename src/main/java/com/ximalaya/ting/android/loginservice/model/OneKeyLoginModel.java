package com.ximalaya.ting.android.loginservice.model;

import com.ximalaya.ting.android.loginservice.BaseResponse;

/**
 * Answer to the one-key phone lookup: key stands for the verified phone (sent on as smsKey), and
 * mobileMask shows it.
 */
public class OneKeyLoginModel extends BaseResponse {
    private String key;
    private String mobileMask;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMobileMask() {
        return mobileMask;
    }

    public void setMobileMask(String mobileMask) {
        this.mobileMask = mobileMask;
    }
}
