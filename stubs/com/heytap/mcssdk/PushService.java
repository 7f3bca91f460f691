// Stand-in for the OPPO/HeyTap push SDK (com.heytap.mcssdk): not served by any registry; the real SDK needs the OPPO
// system push service. Here none is present, so no message ever arrives.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }

    public void processMessage(Context context, CommandMessage message) {
    }
}
