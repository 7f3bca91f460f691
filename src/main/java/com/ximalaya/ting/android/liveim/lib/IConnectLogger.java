package com.ximalaya.ting.android.liveim.lib;

/**
 * Logger the app may hand to the chat connection (XmLiveChatClient.setConnectLogger); the
 * connection keeps it with its manager.
 */
public interface IConnectLogger {
}
