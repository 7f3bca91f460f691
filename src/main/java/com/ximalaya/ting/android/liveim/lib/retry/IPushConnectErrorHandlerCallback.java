package com.ximalaya.ting.android.liveim.lib.retry;

/**
 * Re-logs in the push connection only; the handler hears the outcome.
 */
public interface IPushConnectErrorHandlerCallback extends IErrorHandlerCallback {
    void reLoginPushConnection(IConnectionErrorHandler handler);
}
