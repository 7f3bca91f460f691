package com.ximalaya.ting.android.liveim.lib.connpair;

import com.ximalaya.ting.android.liveim.lib.retry.IControlConnectErrorHandlerCallback;
import com.ximalaya.ting.android.liveim.lib.retry.IErrorHandlerCallback;
import com.ximalaya.ting.android.liveim.lib.retry.IPushConnectErrorHandlerCallback;

/**
 * Joins the connection-pair contract with the three retry error-handler callback interfaces, so a
 * single object both runs the pair and answers its error handlers.
 */
public interface IRepairableConnection extends IConnectionPair, IErrorHandlerCallback, IPushConnectErrorHandlerCallback, IControlConnectErrorHandlerCallback {

}
