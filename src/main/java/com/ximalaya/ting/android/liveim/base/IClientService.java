package com.ximalaya.ting.android.liveim.base;

/**
 * Marker of the services XmLiveChatClient creates and hands out through getService.
 */
public interface IClientService {
}
