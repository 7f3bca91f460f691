// Stand-in for the receivers of the Xiaomi MiPush service (com.xiaomi.push.service.receivers): not served by any
// registry. There is no MiPush service here to wake, so the receivers ignore the broadcasts.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
