package com.ximalaya.ting.android.liveav.lib.listener;

/**
 * Outcome of sending a custom command to users of the AV room; 0 is success.
 */
public interface ICustomCommandListener {
    void onSendCustomCommand(int errorCode, String roomId);
}
