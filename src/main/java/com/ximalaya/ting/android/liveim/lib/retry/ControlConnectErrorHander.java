/*
 * Uses the same doubling retry as ConnectionErrorHandler, but each retry logs in again only the
 * control connection, through reLoginControlConnection.
 */
package com.ximalaya.ting.android.liveim.lib.retry;

public class ControlConnectErrorHander extends ConnectionErrorHandler<IControlConnectErrorHandlerCallback> {
    public ControlConnectErrorHander(IControlConnectErrorHandlerCallback mConnectionPair) {
        super(mConnectionPair);
    }

    @Override
    public void run() {
        mHandingError = false;
        mConnectionPair.reLoginControlConnection(this);
    }
}
