// Stand-in for the Getui push SDK (com.igexin): not served by any registry; the real SDK runs its own push service
// and connection. Here there is no push service: no client id is ever given and nothing is delivered, while the
// setup calls still work.
package com.igexin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts the Getui service from a guard activity or service; there is no service to start here. */
public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onServiceCreate(Context context, Intent intent) {
    }
}
