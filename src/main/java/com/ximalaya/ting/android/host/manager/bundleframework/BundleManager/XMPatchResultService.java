/*
 * Logs each intent it is handed, on the IntentService worker thread. runPatchResultService starts
 * it with the given intent, but only when both the context and the intent are non-null.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmutil.Logger;

public class XMPatchResultService extends IntentService {
    private static final String TAG = "XMPatchResultService";

    public XMPatchResultService() {
        super(XMPatchResultService.class.getSimpleName());
    }

    public static void runPatchResultService(Context context, Intent intent) {
        if (context != null && intent != null) {
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.i(TAG, "" + intent);
    }
}
