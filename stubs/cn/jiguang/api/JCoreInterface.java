// Stand-in for JPush / JCore (cn.jpush, cn.jiguang): not served by any registry; the real SDK runs its own push
// service. Here there is none: the device never registers (empty registration id) and nothing is delivered.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private JCoreInterface() {
    }

    /** Sets what device data JCore may collect; nothing is collected here. */
    public static void setDataControl(Context context, Object dataControl) {
    }

    public static void setWakeEnable(Context context, boolean enable) {
    }
}
