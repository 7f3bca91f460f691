/*
 * Callback with one no-argument notice for a successful room leave.
 */
package com.ximalaya.ting.android.liveim.lib.callback;

public interface LeaveChatRoomResultCallback {
    void onLeaveChatRoomSuccess();
}
