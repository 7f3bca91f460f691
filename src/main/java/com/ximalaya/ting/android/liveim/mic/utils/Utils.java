/*
 * Builds the mic service's three collaborators, the mic message service, the AV service and the
 * stream service, each from its own factory. Every method returns null when handed a null factory
 * instead of calling it, so callers must check the result before use.
 */
package com.ximalaya.ting.android.liveim.mic.utils;

import android.content.Context;

import com.ximalaya.ting.android.liveav.lib.api.IXmAVService;
import com.ximalaya.ting.android.liveav.lib.api.IXmStreamService;
import com.ximalaya.ting.android.liveim.mic.factory.AVServiceFactory;
import com.ximalaya.ting.android.liveim.mic.factory.MicMessageServiceFactory;
import com.ximalaya.ting.android.liveim.mic.factory.StreamServiceFactory;
import com.ximalaya.ting.android.liveim.micmessage.IXmMicMessageService;

/**
 * Creates the services the mic service works with from their factories; a null factory gives
 * null.
 */
public class Utils {
    /**
     * Only the message service factory needs the Android Context.
     */
    public static IXmMicMessageService createMessageServiceProxy(MicMessageServiceFactory factory, Context context) {
        return factory != null ? factory.create(context) : null;
    }

    public static IXmAVService createAvServiceProxy(AVServiceFactory factory) {
        return factory != null ? factory.create() : null;
    }

    public static IXmStreamService createStreamServiceProxy(StreamServiceFactory factory) {
        return factory != null ? factory.create() : null;
    }
}
