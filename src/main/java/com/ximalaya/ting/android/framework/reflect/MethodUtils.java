/*
 * Finds a method by walking from the given class up through its superclasses. It takes the first
 * declared method with the name whose parameters accept the arguments, makes it accessible and
 * returns it. The two public methods then invoke it on the target or, after a static check, with
 * no instance. When several overloads accept the same arguments, the winner follows
 * getDeclaredMethods order, which Java leaves unspecified.
 */
package com.ximalaya.ting.android.framework.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Invokes methods by name by reflection, hidden ones included, choosing the method of the class
 * or a superclass whose parameters accept the given arguments.
 */
public class MethodUtils {

    /**
     * The search starts at the runtime class of target, so a subclass override is found before the
     * superclass version; interface default methods that no class declares are never found.
     */
    public static Object invokeMethod(Object target, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        Method method = findMethod(target.getClass(), methodName, args);
        return method.invoke(target, args);
    }

    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The static check runs after the search, so the first accepting method decides: if it is
        // an instance method the call fails, even when a static overload exists.
        Method method = findMethod(cls, methodName, args);
        if (!Modifier.isStatic(method.getModifiers())) {
            throw new NoSuchMethodException("method " + methodName + " of " + cls + " is not static");
        }
        return method.invoke(null, args);
    }

    private static Method findMethod(Class<?> cls, String name, Object[] args) throws NoSuchMethodException {
        Object[] a = args != null ? args : new Object[0];
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), a)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(cls + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // Boxing the primitive type lets an Integer argument match an int parameter; there is
            // no widening, so an Integer never matches a long parameter.
            Class<?> t = wrap(types[i]);
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
