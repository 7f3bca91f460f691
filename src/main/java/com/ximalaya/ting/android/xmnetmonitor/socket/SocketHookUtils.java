/*
 * Finds a method with the given name and parameter types on the class or its nearest superclass,
 * makes it accessible, and returns null when none matches.
 */
package com.ximalaya.ting.android.xmnetmonitor.socket;

import java.lang.reflect.Method;

public class SocketHookUtils {

    public static Method findMethod(Class<?> c, String name, Class<?>[] parameterTypes) {
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }

        return null;
    }
}
