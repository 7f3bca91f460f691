package com.ximalaya.ting.android.liveim.client;

import com.ximalaya.ting.android.liveim.base.IClientService;

/**
 * Hands out the live services by their interface.
 */
public interface IXmChatClient {
    <T extends IClientService> T getService(Class<T> serviceClass);
}
