package com.calvotix.ting.android.host.listener;

/**
 * Reports the new follow state for the user with a given uid.
 */
public interface IUserFollowChangeListener {
    void onFollowStateChanged(long uid, boolean isFollow);
}
