/*
 * Collects interfaces by visiting each class from cls upward and, for each one, its direct
 * interfaces depth-first, so a superinterface comes right after the interface that extends it.
 */
package com.ximalaya.ting.android.framework.reflect;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** Reflection helpers. */
public class Utils {

    /** All interfaces the class and its superclasses implement, in order, without repeats. */
    public static List<Class<?>> getAllInterfaces(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        LinkedHashSet<Class<?>> found = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            addInterfaces(c, found);
        }
        return new ArrayList<>(found);
    }

    private static void addInterfaces(Class<?> cls, LinkedHashSet<Class<?>> found) {
        for (Class<?> i : cls.getInterfaces()) {
            // add returns false for an interface already seen, which skips walking its
            // superinterfaces a second time.
            if (found.add(i)) {
                addInterfaces(i, found);
            }
        }
    }
}
