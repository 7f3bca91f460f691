package com.ximalaya.ting.android.liveim.lib.retry;

/**
 * Schedules re-logins after a connection breaks.
 */
public interface IConnectionErrorHandler {
    /**
     * Forgets the retry state and any pending retry.
     */
    void resetErrorHand();

    /**
     * A connection or re-login failed: schedule the next retry.
     */
    void onConnectError();

    /**
     * A re-login succeeded.
     */
    void onConnectSuccess();

    /**
     * If a retry is pending, restart it with the shortest delay (e.g. the network came back).
     */
    void resetTimeoutAndStartRetry();
}
