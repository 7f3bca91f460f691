package com.ximalaya.ting.android.routeservice.service.ccbpay;

/** The answer of a CCB bank payment. */
public interface ICcbCallback {

    void onSuccess(String result);

    void onError(String errorCode, String errorMsg);
}
