/*
 * Acts as a process-local event bus over LocalBroadcastManager on the application context. post
 * wraps a data object in an Intent whose action is the object's own action string, and register
 * subscribes a receiver to one or more actions. A receiver gets only data whose action it
 * registered, and it should be passed to unregister when done. The holder class creates the single
 * instance lazily.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.socialModule.event.BaseBusData;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public final class CommunityBusProvider {

    private CommunityBusProvider() {
    }

    public static CommunityBusProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String BUS_TRANSFER_DATA = "BUS_TRANSFER_DATA";

    public void post(BaseBusData data) {

        if (data == null) {
            return;
        }
        Intent intent = new Intent(data.action);
        // The data travels as an extra under BUS_TRANSFER_DATA, so receivers read it back with
        // that same key.
        intent.putExtra(BUS_TRANSFER_DATA, data);

        LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
    }

    public void register(BroadcastReceiver receiver, String... action) {
        // With no actions, debug builds throw. Release builds return without registering, so the
        // receiver never gets anything.
        if (action == null || action.length == 0) {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException("need at least one action");
            }
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        for (int i = 0; i < action.length; i++) {
            intentFilter.addAction(action[i]);
        }
        LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).registerReceiver(receiver, intentFilter);
    }

    public void unregister(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).unregisterReceiver(receiver);
    }

    private static class SingletonHolder {
        private static final CommunityBusProvider INSTANCE = new CommunityBusProvider();
    }
}
