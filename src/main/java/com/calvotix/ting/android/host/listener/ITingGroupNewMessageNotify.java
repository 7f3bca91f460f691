package com.calvotix.ting.android.host.listener;

/**
 * Pushes the current unread group message count to the implementer.
 */
public interface ITingGroupNewMessageNotify {
    void refreshUnreadMessage(int count);
}
