/*
 * Callback reporting a new avatar value for a given uid.
 */
package com.calvotix.ting.android.host.listener;

public interface IAvatarChangeListener {
    void onAvatarChanged(long uid, String avatar);
}
