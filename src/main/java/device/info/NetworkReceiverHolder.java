/*
 * Keeps a registered receiver and related readings in static fields, and unregisters that receiver
 * from the application context.
 */
package device.info;

import app.util.Logger2;
import device.identity.XuidManager2;

import android.content.Context;

public class NetworkReceiverHolder {
    public static final String TAG = "o00Oo0";
    public static BatteryReceiver receiver;
    public static double lastLatitude = 0;
    public static double lastLongitude = 0;
    public static int lastState = 0;
    public static int retryCount = 0;

    /*--------------------取消注册广播----------------*/
    public static void unregisterReceiver() {
        try {
            Context context = XuidManager2.getDefaultInstance().getApplication();
            // Requires both a context and a receiver. Clearing the field afterwards makes a second
            // call do nothing.
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, e.getMessage());
        }
    }
}
