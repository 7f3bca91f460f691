/*
 * Relays an upload trigger between processes: a broadcast with the XMLog action calls
 * LogUploadHandler.jobScheduleAction. It does so only when the broadcast names a sending process
 * in its "prc" extra and that process is not the current one.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.manager.Util;

public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.ximalaya.ting.android.XMLog".equals(intent.getAction())) {
            String prcName = intent.getStringExtra("prc");
            if (TextUtils.isEmpty(prcName)) {
                return;
            }
            String curPrcName = Util.getProcessName(context);
            // Broadcasts sent from this same process are ignored.
            if (prcName.equals(curPrcName)){
                return;
            }
            LogUploadHandler.jobScheduleAction();
        }
    }
}
