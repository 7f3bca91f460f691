package com.ximalaya.ting.android.liveav.lib.factory;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;

/**
 * Creates the AV service of one RTC vendor (Zego or Agora).
 */
public abstract class IXmAVServiceFactory {
    public abstract IXmAVService createXmAVService();
}
