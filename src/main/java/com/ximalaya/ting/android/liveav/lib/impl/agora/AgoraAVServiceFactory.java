/*
 * Singleton factory for one AgoraAvServiceImpl. get() returns the shared factory, and
 * createXmAVService() builds the service on its first call and returns that same object
 * afterwards.
 */
package com.ximalaya.ting.android.liveav.lib.impl.agora;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.factory.IXmAVServiceFactory;

public class AgoraAVServiceFactory extends IXmAVServiceFactory {

    private AgoraAvServiceImpl agoraAvService;

    /**
     * The holder class is loaded on the first get(), so the factory is created lazily.
     */
    private static class INSTANCE_HOLDER {
        private static final IXmAVServiceFactory INSTANCE = new AgoraAVServiceFactory();
    }

    @Override
    public IXmAVService createXmAVService() {
        if (agoraAvService == null) {
            agoraAvService = new AgoraAvServiceImpl();
        }
        return agoraAvService;
    }

    public static IXmAVServiceFactory get() {
        return INSTANCE_HOLDER.INSTANCE;
    }
}
