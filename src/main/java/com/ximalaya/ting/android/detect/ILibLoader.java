package com.ximalaya.ting.android.detect;

import android.content.Context;

/** Loads a native library the way the app wants (the app's own loader instead of System.loadLibrary). */
public interface ILibLoader {

    void loadLib(Context context, String libName);
}
