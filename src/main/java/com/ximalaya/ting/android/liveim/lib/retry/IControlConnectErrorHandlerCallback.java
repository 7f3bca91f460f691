package com.ximalaya.ting.android.liveim.lib.retry;

/**
 * Re-logs in the control connection only; the handler hears the outcome.
 */
public interface IControlConnectErrorHandlerCallback extends IErrorHandlerCallback {
    void reLoginControlConnection(IConnectionErrorHandler handler);
}
