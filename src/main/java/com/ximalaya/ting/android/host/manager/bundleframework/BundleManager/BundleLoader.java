package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Loads a native library for a bundle through XmLoadLibrary (a patched copy of the library
 * first, else the packaged one). Returns whether it was loaded.
 */
public class BundleLoader {

    private BundleLoader() {
    }

    public static boolean loadLibrary(String libName) {
        try {
            XmLoadLibrary.loadLibrary(libName);
            return true;
        } catch (Throwable t) {
            Logger.e("BundleLoader", "loadLibrary " + libName + " failed: " + t);
            return false;
        }
    }
}
