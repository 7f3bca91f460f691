/*
 * Supplies the stream service through an interface. Default constructs a new StreamServiceImpl on
 * every create call.
 */
package com.ximalaya.ting.android.liveim.mic.factory;

import com.ximalaya.ting.android.liveav.lib.api.IXmStreamService;
import com.ximalaya.ting.android.liveav.lib.streammanager.StreamServiceImpl;

public interface StreamServiceFactory {
    IXmStreamService create();

    StreamServiceFactory Default = new StreamServiceFactory() {
        @Override
        public IXmStreamService create() {
            return new StreamServiceImpl();
        }
    };
}
