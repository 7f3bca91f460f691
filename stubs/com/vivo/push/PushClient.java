// Stand-in for the vivo push SDK (com.vivo.push): not served by any registry; the real SDK needs the vivo system push
// service. Here the system does not support it: no reg id is given and nothing is delivered.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** State "system does not support push". */
    private static final int STATE_NOT_SUPPORT = 101;
    private static final PushClient INSTANCE = new PushClient();

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public boolean isSupport() {
        return false;
    }

    /** Null: never registered. */
    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORT);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORT);
        }
    }
}
