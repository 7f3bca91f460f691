/*
 * Runs a two-phase refresh of trigger keys across the app's processes. On type 10, every receiving
 * process stores its local save, delete and update key sets under keys that carry its pid. The
 * process matching the sender then waits briefly, merges all stored sets into the key_save,
 * key_delete and key_update entries, and broadcasts type 11. On type 11, each process reloads its
 * global trigger sets. The work runs on new threads rather than in onReceive.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.ximalaya.ting.android.xmlymmkv.broadcast.trigger.TriggerKeys;
import com.ximalaya.ting.android.xmlymmkv.broadcast.trigger.TriggerMMKV;

import java.util.HashSet;

public class GlobalRefreshBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "XmMMKV_RefreshBroadCastReceiver";

    public final static String MMKV_BROADCAST_ACTION = "MMKV_BROADCAST_ACTION_REFRESH";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("XmMMKV_RefreshBroadCast", "onReceive");
        // Hands the context and intent to a new thread so onReceive returns at once.
        Thread thread = new Thread(new WorkRunnable(context, intent));
        thread.start();
    }

    class WorkRunnable implements Runnable {
        private Context context;
        private Intent intent;

        public WorkRunnable(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void run() {
            // A missing type reads as 0 and falls to the default branch, which does nothing.
            int type = intent.getIntExtra("GLOBAL_REFRESH_TYE", 0);
            Log.i("XmMMKV_RefreshBroadCast", "Type: " + type);
            switch (type) {
                case 10:
                    int pid = Process.myPid();
                    // Each key name carries the pid, so pid 4321 gives key_save4321, and processes
                    // do not overwrite each other's sets.
                    TriggerMMKV.getInstance(context).saveTriggerLocalKeys("key_save" + pid, TriggerKeys.saveTrigger_Local);//save
                    TriggerMMKV.getInstance(context).saveTriggerLocalKeys("key_delete" + pid, TriggerKeys.deleteTrigger_Local);//delete
                    TriggerMMKV.getInstance(context).saveTriggerLocalKeys("key_update" + pid, TriggerKeys.updateTrigger_Local);//update
                    // Only the process that sent the refresh merges. If key_pid is missing, the
                    // default equals this process's own pid, so this process merges as well.
                    if (pid == intent.getIntExtra("key_pid", pid)) {
                        Thread thread = new Thread(new LocalToGlobalRunable(context));
                        thread.start();
                    }
                    break;
                case 11:
                    // Type 11 arrives only after a merge has written the global sets, so each
                    // process reloads up-to-date data.
                    TriggerKeys.refreshGlobalTriggerOnSet(context, 0);
                    Log.i("XmMMKV_RefreshBroadCast", "UID: " + Process.myPid() + "   save:" + TriggerKeys.saveTrigger_Global.toString());
                    break;
                default:

            }


        }
    }


    class LocalToGlobalRunable implements Runnable {
        private Context context;
        private TriggerMMKV mmkv;

        public LocalToGlobalRunable(Context context) {
            this.context = context;
            mmkv = TriggerMMKV.getInstance(context);
        }

        @Override
        public void run() {
            try {
                // Sleeps 15 ms before merging, so local sets that other processes write within
                // that window are included; anything written later is missed this round.
                Thread.sleep(15);
            } catch (Exception e) {
                // An interrupted sleep is only logged, and the merge still runs.
                Log.e("XmMMKV_RefreshBroadCast", e.getMessage());
            }
            // clear runs first, and the merged sets are then written through saveTriggerKeys.
            mmkv.clear();
            assembleToGlobal();
            Intent intent = new Intent();
            intent.putExtra("GLOBAL_REFRESH_TYE", 11);
            intent.setAction(GlobalRefreshBroadCastReceiver.MMKV_BROADCAST_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }

        /**
         * Unions the stored sets by prefix, so a key registered in any process appears once in the
         * global set. For example, key_save100 {a,b} and key_save200 {b,c} give key_save {a,b,c}.
         */
        private void assembleToGlobal() {
            String keys[] = mmkv.getAllKeysLocal();
            HashSet<String> refreshGlobalSave = new HashSet<>();
            HashSet<String> refreshGlobalDelete = new HashSet<>();
            HashSet<String> refreshGlobalUpdate = new HashSet<>();
            for (String key : keys) {
                // The three checks are separate ifs, but no prefix starts another, so each stored
                // key feeds at most one set.
                if (key.startsWith("key_save")) {
                    refreshGlobalSave.addAll(mmkv.getTriggerLocalKeys(key));
                }

                if (key.startsWith("key_delete")) {
                    refreshGlobalDelete.addAll(mmkv.getTriggerLocalKeys(key));
                }

                if (key.startsWith("key_update")) {
                    refreshGlobalUpdate.addAll(mmkv.getTriggerLocalKeys(key));
                }
            }
            mmkv.saveTriggerKeys("key_save", refreshGlobalSave);
            mmkv.saveTriggerKeys("key_delete", refreshGlobalDelete);
            mmkv.saveTriggerKeys("key_update", refreshGlobalUpdate);
        }
    }
}
