/*
 * Uses the same doubling retry as ConnectionErrorHandler, but each retry logs in again only the
 * push connection, through reLoginPushConnection.
 */
package com.ximalaya.ting.android.liveim.lib.retry;

public class PushConnectErrorHandler extends ConnectionErrorHandler<IPushConnectErrorHandlerCallback> {
    public PushConnectErrorHandler(IPushConnectErrorHandlerCallback mConnectionPair) {
        super(mConnectionPair);
    }

    @Override
    public void run() {
        mHandingError = false;
        mConnectionPair.reLoginPushConnection(this);
    }
}
