package com.calvotix.ting.android.host.listener;

import android.content.Intent;

/**
 * Receives payment result data in activity-result form; REQUSTCODE_UNION defines the request code
 * 10.
 */
public interface IRNAction {
    int REQUSTCODE_UNION = 10;
    void unionPayResult(int requestCode,int resultCode,Intent data);
}
