/*
 * Hides how the AV service is obtained; Default delegates to XmAVSdk.getInstance() instead of
 * constructing one.
 */
package com.ximalaya.ting.android.liveim.mic.factory;

import com.ximalaya.ting.android.liveav.lib.XmAVSdk;
import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;

public interface AVServiceFactory {
    IXmAVService create();

    AVServiceFactory Default = new AVServiceFactory() {
        @Override
        public IXmAVService create() {
            return XmAVSdk.getInstance();
        }
    };
}
