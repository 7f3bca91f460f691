/*
 * Holds a fixed error code and message, set once in the constructor, that an interceptor passes to
 * IXmRouterInterceptorCallback.onInterrupt when it stops a route.
 */
package com.ximalaya.ting.android.route.handle.model;

/** Why an interceptor stopped a route. */
public class XmInterruptErrorInfo {

    private final int errorCode;
    private final String errorMessage;

    public XmInterruptErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
