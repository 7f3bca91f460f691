package com.ximalaya.ting.android.host.manager.follow;

import com.ximalaya.ting.android.host.listener.IUserFollowChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the user screens that the signed-in user followed or unfollowed someone (sent by the
 * follow request once the server accepted it).
 */
public class FollowChangeManager {

    private static final List<IUserFollowChangeListener> sListeners = new CopyOnWriteArrayList<>();

    private FollowChangeManager() {
    }

    public static void addListener(IUserFollowChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(IUserFollowChangeListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyFollowChanged(long uid, boolean isFollow) {
        for (IUserFollowChangeListener listener : sListeners) {
            listener.onFollowStateChanged(uid, isFollow);
        }
    }
}
