// Stand-in for Huawei HMS Push (com.huawei.hms): not served by the registry here; the real SDK needs HMS Core on the
// device. Here HMS Core is absent: getting a token fails with "client API invalid" and nothing is delivered.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Receives HMS push messages and tokens; none arrive here. */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
