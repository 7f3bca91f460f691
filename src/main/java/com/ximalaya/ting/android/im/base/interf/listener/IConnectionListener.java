package com.ximalaya.ting.android.im.base.interf.listener;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;

/**
 * Events of an IM connection for the service on top of it: status changes, messages pushed by the
 * server (with their type name) and connection breaks.
 */
public interface IConnectionListener {

    void onConnectionStatusChange(IMConnectionStatus status, String statusMsg);

    void onReceiveMessages(Message message, String messageType);

    void onCatchIMConnectionBreak(int errCode, boolean canRelogin, String errMsg);

    /** The server asked the service to log in again. */
    void onRequestNewLogin();
}
