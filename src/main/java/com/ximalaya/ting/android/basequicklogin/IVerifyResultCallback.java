package com.ximalaya.ting.android.basequicklogin;

/**
 * Receives the outcome of verify; the VerifyResult is then passed to oneKeyLoginGetPhoneNum or
 * toLogin.
 */
public interface IVerifyResultCallback {
    public void onSuccess(VerifyResult verifyResult);

    public void onFailure(int errorCode, String msg);
}
