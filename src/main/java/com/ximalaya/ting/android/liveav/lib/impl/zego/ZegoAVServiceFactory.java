/*
 * Exposes the Zego-backed audio/video service factory as a process-wide singleton that hands out
 * one cached service instance.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.factory.IXmAVServiceFactory;

/**
 * sdk入口
 */
public class ZegoAVServiceFactory extends IXmAVServiceFactory {

    private ZegoAVServiceImpl zegoAVService;

    @Override
    public IXmAVService createXmAVService() {
        // The service is built on the first call, and later calls return that same object.
        if (zegoAVService == null) {
            zegoAVService = new ZegoAVServiceImpl();
        }
        return zegoAVService;
    }


    /**
     * INSTANCE is created the first time get() touches this holder, and the JVM runs that
     * initialization only once.
     */
    private static class INSTANCE_HOLDER {
        private static final IXmAVServiceFactory INSTANCE = new ZegoAVServiceFactory();
    }

    public static IXmAVServiceFactory get() {
        return INSTANCE_HOLDER.INSTANCE;
    }

}
