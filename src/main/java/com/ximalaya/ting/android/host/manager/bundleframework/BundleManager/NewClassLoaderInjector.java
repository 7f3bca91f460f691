package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Makes the runtime compile patch dex files by opening a class loader on them (with the given
 * output folder). The loader is returned so the caller can keep it alive while it is used.
 */
public class NewClassLoaderInjector {

    private NewClassLoaderInjector() {
    }

    public static ClassLoader triggerDex2Oat(Context context, File oatDir, String... dexPaths) {
        StringBuilder path = new StringBuilder();
        for (String dexPath : dexPaths) {
            if (dexPath == null) {
                continue;
            }
            if (path.length() > 0) {
                path.append(File.pathSeparatorChar);
            }
            path.append(dexPath);
        }
        ClassLoader parent = context != null ? context.getClassLoader() : NewClassLoaderInjector.class.getClassLoader();
        return new DexClassLoader(path.toString(), oatDir != null ? oatDir.getAbsolutePath() : null, null, parent);
    }
}
