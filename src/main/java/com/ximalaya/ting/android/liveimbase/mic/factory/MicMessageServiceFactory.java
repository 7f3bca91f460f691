package com.ximalaya.ting.android.liveimbase.mic.factory;

import android.content.Context;

import com.ximalaya.ting.android.liveimbase.micmessage.IXmMicMessageService;
import com.ximalaya.ting.android.liveimbase.micmessage.MicMessageServiceImpl;

/**
 * Creates the mic message service the RTC service signals through.
 */
public interface MicMessageServiceFactory {
    IXmMicMessageService create(Context context);

    /**
     * A new MicMessageServiceImpl on each call.
     */
    MicMessageServiceFactory Default = new MicMessageServiceFactory() {
        @Override
        public IXmMicMessageService create(Context context) {
            return new MicMessageServiceImpl(context);
        }
    };
}
