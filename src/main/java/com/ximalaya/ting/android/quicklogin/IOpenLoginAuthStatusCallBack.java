package com.ximalaya.ting.android.quicklogin;

/**
 * Progress of the one-key login page: it opened or not, then the user's confirmation gave the
 * request parameters, or failed with the SDK's code and text.
 */
public interface IOpenLoginAuthStatusCallBack {
    void openSuccess();

    void openFail(int code, String message);

    void getRequestParamsSuccess(IGetRequestParams requestParams);

    void getRequestParamsFail(int code, String message);
}
