package com.ximalaya.ting.android.liveim.lib.callback;

/**
 * Lets a push listener take only the wire messages whose name starts with the given prefix
 * (e.g. "RM.Mic"); an empty prefix takes all.
 */
public interface IGetChatPBMessageFilter {
    String getMessageNameFilter();
}
