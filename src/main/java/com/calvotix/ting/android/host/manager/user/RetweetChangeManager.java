/*
 * Static broadcaster for retweet state: listeners register once, and notifyRetweetChanged passes
 * the track id, the new state and a retweet type to each of them in registration order.
 */
package com.calvotix.ting.android.host.manager.user;

import com.calvotix.ting.android.host.listener.IRetweetStatusChangeListener;

import java.util.ArrayList;
import java.util.List;

public class RetweetChangeManager {
    private static final List<IRetweetStatusChangeListener> sRetweetChangeListeners = new ArrayList<>();

    /**
     * Values callers pass as retweetType to tell a track retweet from the other kind.
     */
    public static int RETWEET_TYPE_TRACK = 1;
    public static int RETWEET_TYPE_FRIENDLY_NEIGHBOR = 2;

    public static void notifyRetweetChanged(long trackId,boolean isRetweeted,int retweetType) {
        for (IRetweetStatusChangeListener listener : sRetweetChangeListeners) {
            listener.onRetweetStatusChanged(trackId,isRetweeted,retweetType);
        }
    }

    public static void addRetweetChangeListener(IRetweetStatusChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per notification.
        if (listener != null && !sRetweetChangeListeners.contains(listener)) {
            sRetweetChangeListeners.add(listener);
        }
    }

    public static void removeRetweetChangeListener(IRetweetStatusChangeListener listener) {
        sRetweetChangeListeners.remove(listener);
    }
}
