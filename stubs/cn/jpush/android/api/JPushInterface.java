// Stand-in for JPush / JCore (cn.jpush, cn.jiguang): not served by any registry; the real SDK runs its own push
// service. Here there is none: the device never registers (empty registration id) and nothing is delivered.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static volatile boolean sDebug;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d("JPushInterface", "init (no JPush service)");
        }
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    /** Empty: never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
