/*
 * Static broadcaster that tells every registered listener, in registration order, that a user's
 * avatar URL changed.
 */
package com.calvotix.ting.android.host.manager.user;

import com.calvotix.ting.android.host.listener.IAvatarChangeListener;

import java.util.ArrayList;
import java.util.List;

public class UserAvatarChangeManager {
    private static final List<IAvatarChangeListener> sAvatarChangeListeners = new ArrayList<>();

    public static void notifyAvatarChanged(long uid,String newAvatarUrl){
        for (IAvatarChangeListener changeListener : sAvatarChangeListeners) {
            changeListener.onAvatarChanged(uid,newAvatarUrl);
        }

    }
    public static void addAvatarChangeListener(IAvatarChangeListener listener){
        // Rejects null and duplicates, so a listener registered twice still gets one callback per
        // change.
        if (listener != null && !sAvatarChangeListeners.contains(listener)) {
            sAvatarChangeListeners.add(listener);
        }
    }

    /**
     * Listeners stay held in the static list until removed here.
     */
    public static void removeAvatarChangeListener(IAvatarChangeListener listener){
        sAvatarChangeListeners.remove(listener);
    }
}
