package com.ximalaya.chitchat.start;

import com.ximalaya.ting.android.live.lib.encipher.LiveEncryptUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the maker's native library liblive_encrypt.so (the live room's join signature), which the host
 * (Robolectric) can't load: LiveEncryptUtil is instrumented (robolectric.properties), so its native methods answer
 * their default (no signature), and this shadow keeps its static initializer from loading the library.
 */
@Implements(LiveEncryptUtil.class)
public class ShadowLiveEncryptUtil {

    @Implementation
    protected static void __staticInitializer__() {
        // there is no native library to load
    }
}
