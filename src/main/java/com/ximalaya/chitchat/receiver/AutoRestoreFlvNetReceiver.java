package com.ximalaya.chitchat.receiver;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.receiver.NetWorkChangeReceiver;

/**
 * Registered by RoomStateManager while a room is held: when the network is back, the room's
 * FLV stream is resumed (RoomStateManager checks the room is still open first).
 */
public class AutoRestoreFlvNetReceiver implements NetWorkChangeReceiver.INetWorkChangeListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || !NetworkUtils.isNetworkAvaliable(context)) {
            return;
        }
        RoomStateManager.getInstance().restorePlayOnNetworkAvailable();
    }
}
