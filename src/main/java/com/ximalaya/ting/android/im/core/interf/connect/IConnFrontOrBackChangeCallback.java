package com.ximalaya.ting.android.im.core.interf.connect;

/**
 * Told when the connection moves between foreground and background mode.
 */
public interface IConnFrontOrBackChangeCallback {

    void onConnFrontOrBackChanged(boolean isFront, String traceMsg);
}
