package com.ximalaya.chitchat.start;

import com.ximalaya.mediaprocessor.GlobalSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of the maker's media library settings (libNewMediaProcessor.so), which the host
 * (Robolectric) can't load: GlobalSet is instrumented (robolectric.properties), its log and register calls do nothing,
 * and this shadow keeps its static initializer from loading the libraries.
 */
@Implements(GlobalSet.class)
public class ShadowGlobalSet {

    @Implementation
    protected static void __staticInitializer__() {
        // there is no native library to load
    }
}
