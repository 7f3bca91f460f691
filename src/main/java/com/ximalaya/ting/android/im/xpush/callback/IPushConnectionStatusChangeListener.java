package com.ximalaya.ting.android.im.xpush.callback;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;

/**
 * Told when the push connection status changes.
 */
public interface IPushConnectionStatusChangeListener {

    void onPushConnectionStatusChanged(IMConnectionStatus connectionStatus);
}
