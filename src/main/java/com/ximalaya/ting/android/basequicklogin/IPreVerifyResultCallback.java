/*
 * Receives preload's result, or an error code and message.
 */
package com.ximalaya.ting.android.basequicklogin;

public interface IPreVerifyResultCallback {
    public void onSuccess(PreVerifyResult preVerifyResult);

    public void onFailure(int errorCode, String msg);
}
