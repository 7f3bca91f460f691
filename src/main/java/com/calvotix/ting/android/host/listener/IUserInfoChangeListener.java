package com.calvotix.ting.android.host.listener;

/**
 * Notifies a change of the user's real name or head cover URL.
 */
public interface IUserInfoChangeListener {
    void onRealNameChanged(String realName);
    void onHeadCoverChanged(String url);
}
