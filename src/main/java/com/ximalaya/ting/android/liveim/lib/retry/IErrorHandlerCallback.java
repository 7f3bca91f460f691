package com.ximalaya.ting.android.liveim.lib.retry;

/**
 * Re-logs in both connections of the pair; the handler hears the outcome.
 */
public interface IErrorHandlerCallback {
    void reLoginPairConnection(IConnectionErrorHandler handler);
}
