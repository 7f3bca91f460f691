package com.ximalaya.ting.android.localserver;

import android.content.Context;

/**
 * Settings of a HttpProxyServer, made by HttpProxyServer.Builder.
 */
public class Config {

    public final Context context;
    /** Number of 1024-byte blocks a mock response sends (at least 10 are sent). */
    public final int responseLen;

    Config(Context context, int responseLen) {
        this.context = context;
        this.responseLen = responseLen;
    }
}
