package com.ximalaya.ting.android.host.manager.social;

import com.ximalaya.ting.android.host.listener.IRetweetStatusChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that a track or feed was retweeted or the retweet taken back (sent by the
 * retweet request once the server accepted it).
 */
public class RetweetStatusManager {

    private static final List<IRetweetStatusChangeListener> sListeners = new CopyOnWriteArrayList<>();

    private RetweetStatusManager() {
    }

    public static void addListener(IRetweetStatusChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(IRetweetStatusChangeListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyRetweetStatusChanged(long id, boolean retweeted) {
        for (IRetweetStatusChangeListener listener : sListeners) {
            listener.onRetweetStatusChanged(id, retweeted);
        }
    }
}
