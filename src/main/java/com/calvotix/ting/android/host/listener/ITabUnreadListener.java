package com.calvotix.ting.android.host.listener;

/**
 * Reports unread state and unread count per tab, identified by the tab constants 0 to 3.
 */
public interface ITabUnreadListener {
    int TAB_HOME = 0;
    int TAB_LISTEN = 1;
    int TAB_DISCOVER = 2;
    int TAB_MY = 3;

    void onMessageStatusChanged(int tabId, boolean hasUnread);

    void onMessageCountChanged(int tabId, int count);
}
