/*
 * Static broadcaster for follow state: notifyFollowChanged passes a user id and whether it is now
 * followed to each registered listener, in order.
 */
package com.calvotix.ting.android.host.manager.user;

import com.calvotix.ting.android.host.listener.IUserFollowChangeListener;

import java.util.ArrayList;
import java.util.List;

public class UserFollowChangeManager {

    private static final List<IUserFollowChangeListener> sFollowChangeListeners = new ArrayList<>();

    public static void notifyFollowChanged(long uid,boolean followed){
        for (IUserFollowChangeListener changeListener : sFollowChangeListeners) {
            changeListener.onFollowStateChanged(uid,followed);
        }
    }
    public static void addFollowChangeListener(IUserFollowChangeListener listener){
        // Null and duplicate registrations are dropped, keeping one callback per listener per
        // change.
        if (listener != null && !sFollowChangeListeners.contains(listener)) {
            sFollowChangeListeners.add(listener);
        }
    }

    /**
     * Callers remove their listener here; otherwise it stays held in the static list.
     */
    public static void removeFollowChangeListener(IUserFollowChangeListener listener){
        sFollowChangeListeners.remove(listener);
    }
}
