package com.ximalaya.ting.android.host.manager.chat

/**
 * Marks the services the chat part registers with ChatInternalServiceManager, looked up by their
 * interface.
 */
interface IChatInternalService
