/*
 * Defines a broadcast receiver class with a static listener list and an initialization flag, plus
 * the IScreenStatusListener contract whose constants code the screen status as 0 default, 1 on and
 * 2 off for onScreenStatusChange.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ScreenStatusReceiver extends BroadcastReceiver {

    private static boolean mIsInitialized;
    private static List<IScreenStatusListener> mScreenStatusListeners;

    /**
     * Synchronized on the class, so concurrent callers run this body one at a time.
     */
    public static synchronized void init(Context context) {
    }


    public static void addScreenStatusListener(IScreenStatusListener listener) {
    }

    public static void removeScreenStatusListener(IScreenStatusListener listener) {
    }


    @Override
    public void onReceive(Context context, Intent intent) {

    }

    private void notifyListeners(int screenStatus) {
    }


    public void register(Context context) {
    }
    public interface IScreenStatusListener {
        int SCREEN_DEFAULT = 0;
        int SCREEN_ON = 1;
        int SCREEN_OFF = 2;

        void onScreenStatusChange(int status);
    }
}
