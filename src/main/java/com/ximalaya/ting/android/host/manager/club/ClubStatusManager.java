package com.ximalaya.ting.android.host.manager.club;

import com.ximalaya.ting.android.host.listener.IClubStatusChangeListener;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the club screens that the user's club state may have changed (after the user changed a
 * sync or profile setting), so they reload.
 */
public class ClubStatusManager {

    private static final List<IClubStatusChangeListener> sListeners = new CopyOnWriteArrayList<>();

    private ClubStatusManager() {
    }

    public static void registerListener(IClubStatusChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterListener(IClubStatusChangeListener listener) {
        sListeners.remove(listener);
    }

    /** The user's own info changed: every listener hears onMyUserInfoUpdate on the main thread. */
    public static void refreshStatus() {
        HandlerManager.postOnMainAuto(new Runnable() {
            @Override
            public void run() {
                for (IClubStatusChangeListener listener : sListeners) {
                    listener.onMyUserInfoUpdate();
                }
            }
        });
    }

    /** Same as refreshStatus. */
    public static void refresh() {
        refreshStatus();
    }
}
