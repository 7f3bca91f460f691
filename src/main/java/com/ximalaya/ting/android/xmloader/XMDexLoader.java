/*
 * Works on the loader's internal pathList object through reflection: installDexes reads its
 * dexElements array, calls addDexPath once per file, then writes back a reordered array. findField
 * and findMethod search the concrete class and then each superclass, making the member accessible,
 * and throw only after the whole chain misses.
 */
package com.ximalaya.ting.android.xmloader;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import dalvik.system.PathClassLoader;

/**
 * Puts patch dex files in front of the app's own classes: they are added to the class loader's
 * dex path, and their entries moved to the head of its element list, so that patched classes are
 * found first.
 */
class XMDexLoader {
    private static final String TAG = "XMDexLoader";

    static void installDexes(Application host, PathClassLoader loader, File optimizedDirectory, List<File> dexList)
            throws Throwable {
        // A null or empty list leaves the loader untouched and does not create the directory.
        if (dexList == null || dexList.isEmpty()) {
            return;
        }
        if (!optimizedDirectory.exists()) {
            optimizedDirectory.mkdirs();
        }
        Object pathList = findField(loader, "pathList").get(loader);
        Field elementsField = findField(pathList, "dexElements");
        Object[] oldElements = (Object[]) elementsField.get(pathList);
        Method addDexPath = findMethod(pathList, "addDexPath", String.class, File.class);
        for (File dex : dexList) {
            addDexPath.invoke(pathList, dex.getAbsolutePath(), optimizedDirectory);
        }
        Object[] all = (Object[]) elementsField.get(pathList);
        // Example: 4 old elements and 2 patch files giving 6 elements: added is 2, entries 4 and 5
        // move to positions 0 and 1, and the old 0..3 follow at 2..5.
        int added = all.length - oldElements.length;
        // Built with the runtime element type of the existing array so the field accepts it.
        Object[] reordered = (Object[]) Array.newInstance(all.getClass().getComponentType(), all.length);
        System.arraycopy(all, oldElements.length, reordered, 0, added);
        System.arraycopy(all, 0, reordered, added, oldElements.length);
        // Replacing the field is what puts the patch first; before this, the added elements sit
        // after the app's own.
        elementsField.set(pathList, reordered);
        Logger.i(TAG, "installed " + added + " patch dex elements");
    }

    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // superclass
            }
        }
        throw new NoSuchFieldException(name + " in " + instance.getClass());
    }

    private static Method findMethod(Object instance, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // superclass
            }
        }
        throw new NoSuchMethodException(name + " in " + instance.getClass());
    }
}
