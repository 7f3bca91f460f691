/*
 * Builds and sends the broadcasts the receivers listen for: a global refresh, and save, delete or
 * update notices carrying a KVSerializable with the key, value, sender pid and send time. Every
 * intent is limited to this app's package through setPackage.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.DeleteBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.GlobalRefreshBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.SaveBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.receiver.UpdateBroadCastReceiver;
import com.ximalaya.ting.android.xmlymmkv.broadcast.trigger.TriggerMMKV;

public class BroadCastSendingHelper {
    private static final String TAG = "XmMMKV_BroadCastSendingHelper";

    public static void sendRefreshBroadCast(Context context) {
        // Calls clearLocal before broadcasting. The type-10 handler in each receiving process then
        // writes its trigger key sets back through the same TriggerMMKV.
        TriggerMMKV.getInstance(context).clearLocal();
        Intent intent = new Intent();
        // Type 10 starts a refresh round, and key_pid tells receivers which process started it.
        intent.putExtra("GLOBAL_REFRESH_TYE", 10);
        intent.putExtra("key_pid", Process.myPid());
        intent.setAction(GlobalRefreshBroadCastReceiver.MMKV_BROADCAST_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Codes are 1 for save, 2 for delete and 3 for update. Any other type still builds the intent
     * but sends nothing. pid comes from the caller and is not read from the current process here.
     */
    public static void send(Context context, int type, String key, Object value, int pid) {
        Intent intent = new Intent();
        KVSerializable kvSerializable = new KVSerializable(System.currentTimeMillis());
        kvSerializable.key = key;
        kvSerializable.value = value;
        kvSerializable.pid = pid;

        intent.putExtra("KV_Serializable", kvSerializable);
        intent.setPackage(context.getPackageName());
        switch (type) {
            case 1:
                intent.setAction(SaveBroadCastReceiver.MMKV_BROADCAST_ACTION);
                context.sendBroadcast(intent);
                break;
            case 2:
                intent.setAction(DeleteBroadCastReceiver.MMKV_BROADCAST_ACTION);
                context.sendBroadcast(intent);
                break;
            case 3:
                intent.setAction(UpdateBroadCastReceiver.MMKV_BROADCAST_ACTION);
                context.sendBroadcast(intent);
                break;
            default:
                break;
        }
    }
}
