package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player-status listeners that live as long as the main screen: registered here, and all taken
 * off the player when the main screen goes away.
 */
public class PlayStateManager {

    private static final List<IXmPlayerStatusListener> sListeners = new CopyOnWriteArrayList<>();

    private PlayStateManager() {
    }

    public static void register(IXmPlayerStatusListener listener) {
        Context context = BaseApplication.getMyApplicationContext();
        if (listener == null || context == null || sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        XmPlayerManager.getInstance(context).addPlayerStatusListener(listener);
    }

    /** Takes every registered listener off the player. */
    public static void release() {
        Context context = BaseApplication.getMyApplicationContext();
        for (IXmPlayerStatusListener listener : sListeners) {
            if (context != null) {
                XmPlayerManager.getInstance(context).removePlayerStatusListener(listener);
            }
        }
        sListeners.clear();
    }
}
