/*
 * Contract for the push channel service: visitor login, listener registration for connection
 * status and incoming messages, closing the connection, reading the status, and adding proto
 * adapters used in message parsing; XPushService implements it.
 */
package com.ximalaya.ting.android.im.xpush;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.base.interf.base.IXmImService;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.xpush.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xpush.callback.IPushConnectionStatusChangeListener;
import com.ximalaya.ting.android.im.xpush.callback.IReceiveMessageListener;
import com.ximalaya.ting.android.im.xpush.model.VisitorLoginInfo;

import java.util.Map;

public interface IXPushService extends IXmImService {
    /**
     * In XPushService, null login info fails the callback with code -1, and a call made while a
     * login is pending returns without invoking the callback.
     */
    void visitorLogin(VisitorLoginInfo loginInfo, ILoginCallback callback, String deviceId);
    void registerPushConnectionStatusChangeListener(IPushConnectionStatusChangeListener pushConnectionStatusChangeListener);
    void unregisterPushConnectionStatusChangeListener(IPushConnectionStatusChangeListener pushConnectionStatusChangeListener);
    void registerReceiveMessageListener(IReceiveMessageListener receiveMessageListener);
    void unregisterReceiveMessageListener(IReceiveMessageListener receiveMessageListener);

    void closeConnection();
    IMConnectionStatus getConnectionStatus();

    void addProtoAdapterMap(Map<String, BaseImMessageAdapter.AdapterEx> addAdapterDataMap);
}
