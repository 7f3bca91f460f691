/*
 * Forwards patch-result broadcasts to the PatchLoadInfoManager singleton, passing the "patch_info"
 * string extra and the "code" int extra, which defaults to 0. register listens only for
 * ACTION_PATCH_RESULT and accepts it only from senders holding SEND_PERMISSION. unRegister must
 * come after register, because Android throws IllegalArgumentException for a receiver that is not
 * registered.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class XmPatchReceiver extends BroadcastReceiver {

    public static final  String ACTION_PATCH_RESULT = "com.ximalaya.ting.android.patch.result.ACTION";

    public static final String SEND_PERMISSION = "com.ximalaya.ting.android.host.manager.bundleframework.receiver.permission_send";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null)return;

        String action = intent.getAction();

        if(ACTION_PATCH_RESULT.equals(action))
        {
            String result = intent.getStringExtra("patch_info");
            int code=intent.getIntExtra("code",0);
            PatchLoadInfoManager.getSingleInstance().receivePatchInfo(result,code);

        }

    }

    public void register(Application context){

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PATCH_RESULT);
        // Passing a null handler makes Android deliver onReceive on the application's main thread.
        context.registerReceiver(this,filter,SEND_PERMISSION,null);

    }


    public void unRegister(Application context){

        context.unregisterReceiver(this);
    }
}
