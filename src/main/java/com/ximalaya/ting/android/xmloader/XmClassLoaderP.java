/*
 * Class loader for a patch dex path with an optimized directory, whose parent is the system class
 * loader. A class the system loader lacks is therefore taken from the patch before the app's
 * original loader. Classes of this loader's own package and some org.apache packages go to the
 * original app loader instead. Resources are searched in the order boot, patch, original.
 */
package com.ximalaya.ting.android.xmloader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 自定义路径的ClassLoader，父ClassLoader改成了系统ClassLoader，findClass时如果是
 * com.ximalaya.ting.android.xmloader 包下的类（包括LoaderApplication），不从patch加载，
 * 而是交给原来的应用classloader加载
 */
public class XmClassLoaderP extends BaseDexClassLoader {

    /**
     * The app's original class loader. It serves the excluded packages, classes missing from the
     * patch, and the last resource lookup.
     */
    private final ClassLoader mOriginAppClassLoader;

    /**
     * All three paths go to BaseDexClassLoader, including optimizedDirectory. The given parent is
     * kept as the original loader, while the system loader becomes the real parent.
     */
    XmClassLoaderP(String dexPath,
            File optimizedDirectory,
            String librarySearchPath,
            ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, ClassLoader.getSystemClassLoader());
        mOriginAppClassLoader = parent;
    }
    /**
     * Called by loadClass only after the system parent has not found the class.
     */
    @Override
    protected Class<?> findClass(String className) throws ClassNotFoundException {
        // Classes of this package resolve through the original loader, so patch code and the
        // loader share one copy of each class.
        if ((className != null && className.startsWith("com.ximalaya.ting.android.xmloader."))
            || "com.ximalaya.ting.android.xmloader.LoaderApplication".equals(className)) {
            return mOriginAppClassLoader.loadClass(className);
        }

        if (null != className) {
            if (className.startsWith("org.apache.commons.codec.")
                || className.startsWith("org.apache.commons.logging.")
                || className.startsWith("org.apache.http.")) {
                // org.apache 相关类也交给原来的classloader加载
                return mOriginAppClassLoader.loadClass(className);
            }
        }

        // All other classes come from the patch dex path first. The original loader is the
        // fallback for classes the patch lacks.
        try {
            return super.findClass(className);
        } catch (ClassNotFoundException e) {
            return mOriginAppClassLoader.loadClass(className);
        }
    }


    @Override
    public URL getResource(String name) {
        URL resource;

        // 先从启动classloader查找资源
        resource = Object.class.getClassLoader().getResource(name);
        if (resource != null) {
            return resource;
        }

        // 再从自身的dex路径查找
        resource = findResource(name);
        if (resource != null) {
            return resource;
        }

        return mOriginAppClassLoader.getResource(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Enumeration<URL> getResources(String name) throws IOException {

        Enumeration<URL> jodaResources;

        // Results are joined in the order boot, patch, original, and duplicates across sources are
        // kept.
        jodaResources = Object.class.getClassLoader().getResources(name);

        Enumeration<URL>[] resources = new Enumeration[] {
                jodaResources, findResources(name), mOriginAppClassLoader.getResources(name)};
        return new CompoundEnumeration<URL>(resources);
    }

    /*
     * Enumeration implementation to iterate over the enumerations in enums
     */
    class CompoundEnumeration<E> implements Enumeration<E> {

        /**
         * Position in enums. It moves past null or exhausted enumerations and never goes back.
         */
        private int index = 0;

        private Enumeration<E>[] enums;

        public CompoundEnumeration(Enumeration<E>[] enums) {
            this.enums = enums;
        }

        @Override
        public boolean hasMoreElements() {
            // Advances index as a side effect, so nextElement calls it first to land on a
            // non-empty enumeration.
            while (index < enums.length) {
                if (enums[index] != null && enums[index].hasMoreElements()) {
                    return true;
                }
                index++;
            }
            return false;
        }

        @Override
        public E nextElement() {
            if (!hasMoreElements()) {
                throw new NoSuchElementException();
            }
            return enums[index].nextElement();
        }
    }

}
