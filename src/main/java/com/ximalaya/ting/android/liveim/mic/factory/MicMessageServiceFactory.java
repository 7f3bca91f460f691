/*
 * Builds the mic message service from a Context behind an interface. Default creates a new
 * MicMessageServiceImpl on each call and passes the context through.
 */
package com.ximalaya.ting.android.liveim.mic.factory;

import android.content.Context;

import com.ximalaya.ting.android.liveim.micmessage.IXmMicMessageService;
import com.ximalaya.ting.android.liveim.micmessage.MicMessageServiceImpl;

public interface MicMessageServiceFactory {
    IXmMicMessageService create(Context context);

    MicMessageServiceFactory Default = new MicMessageServiceFactory() {
        @Override
        public IXmMicMessageService create(Context context) {
            return new MicMessageServiceImpl(context);
        }
    };
}
