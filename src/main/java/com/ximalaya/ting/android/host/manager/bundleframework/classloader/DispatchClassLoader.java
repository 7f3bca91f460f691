/*
 * Builds a class loader that consults a DexClassLoader over the .dex, .jar and .apk files of one
 * folder before its own parent. The constructor creates that inner loader once. loadClass asks it
 * first, and when it is absent or throws ClassNotFoundException, falls back to the normal parent
 * delegation of ClassLoader.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.classloader;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Put in front of the host's class loader: classes of the host patch (the dex/jar files in the
 * dispatch bundle's folder) are found here first, everything else falls through to the parent.
 */
public class DispatchClassLoader extends ClassLoader {

    /**
     * Null whenever createPatchLoader gave up, in which case every class comes from the parent.
     */
    private final ClassLoader mPatchLoader;

    public DispatchClassLoader(String dexRootDir, String optimizedDirectory, String libraryPath, ClassLoader parent) {
        super(parent);
        mPatchLoader = createPatchLoader(dexRootDir, optimizedDirectory, libraryPath, parent);
    }

    private static ClassLoader createPatchLoader(String dexRootDir, String optimizedDirectory, String libraryPath, ClassLoader parent) {
        if (dexRootDir == null) {
            return null;
        }
        // listFiles returns null when the path is not a directory or cannot be read, which also
        // yields no inner loader.
        File[] files = new File(dexRootDir).listFiles();
        if (files == null) {
            return null;
        }
        StringBuilder path = new StringBuilder();
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && (name.endsWith(".dex") || name.endsWith(".jar") || name.endsWith(".apk"))) {
                if (path.length() > 0) {
                    // Entries are joined with the platform path separator, e.g.
                    // "/d/a.dex:/d/b.jar" on Android, the form DexClassLoader takes for several
                    // files.
                    path.append(File.pathSeparatorChar);
                }
                path.append(file.getAbsolutePath());
            }
        }
        if (path.length() == 0) {
            return null;
        }
        // A failure while creating the DexClassLoader, Errors included, leaves the inner loader
        // null instead of propagating out of the constructor.
        try {
            return new DexClassLoader(path.toString(), optimizedDirectory, libraryPath, parent);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (mPatchLoader != null) {
            try {
                // A ClassNotFoundException here means the inner loader cannot supply the class, so
                // the lookup falls through to ClassLoader's parent delegation.
                return mPatchLoader.loadClass(name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return super.loadClass(name, resolve);
    }
}
