/*
 * Handles update notices: it reads the KVSerializable extra and, when the key is in this process's
 * local update trigger set, passes the key, value and sender pid to the OnChangeEvent stored for
 * that key in EventList's update list.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmlymmkv.broadcast.KVSerializable;
import com.ximalaya.ting.android.xmlymmkv.broadcast.trigger.TriggerKeys;
import com.ximalaya.ting.android.xmlymmkv.listener.EventList;
import com.ximalaya.ting.android.xmlymmkv.listener.OnChangeEvent;

public class UpdateBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "XmMMKV_UpdateBroadCastReceiver";

    public final static String MMKV_BROADCAST_ACTION = "MMKV_BROADCAST_ACTION_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        KVSerializable kvSerializable = (KVSerializable) intent.getSerializableExtra("KV_Serializable");
        String key = kvSerializable.key;
        // Only keys in the local update trigger set reach the listener lookup; every other notice
        // is dropped here.
        if (TriggerKeys.updateTrigger_Local.contains(key)) {
            OnChangeEvent onChangeEvent = (OnChangeEvent) EventList.getInstance().getUpdateList().get(key);
            onChangeEvent.onChange(key, kvSerializable.value, kvSerializable.pid);
        }
    }
}
