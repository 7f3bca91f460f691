package com.ximalaya.ting.android.im.base.interf.connect;

/**
 * Told when the connection moves between foreground and background mode.
 */
public interface IConnFrontOrBackChangeCallback {

    void onConnFrontOrBackChanged(boolean isFront, String reason);
}
