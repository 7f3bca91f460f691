/*
 * Reflection helpers that find a field, method or constructor by walking from a class up through
 * its superclasses, make the first match accessible and return it. When nothing matches, they
 * throw NoSuchFieldException or NoSuchMethodException naming the start class. Each Object overload
 * just starts the walk at instance.getClass(). expandFieldArray builds on findField to put
 * elements in front of an array stored in an object's field.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.classloader;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Reflection lookups that search a class and its superclasses and make the member accessible.
 * The Object forms search the instance's class; the Class forms search that class itself.
 */
public class ShareReflectUtil {

    private ShareReflectUtil() {
    }

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        // instance must be non-null, because getClass() on null throws NullPointerException.
        return findField(instance.getClass(), name);
    }

    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // getDeclaredField sees private members but only those of c itself, so the loop climbs
        // superclasses; the nearest declaration wins when a name is shadowed.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + clazz);
    }

    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        return findMethod(instance.getClass(), name, parameterTypes);
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Parameter types must match exactly; a method declared with a supertype of the
                // given class is not found.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes)
                + " not found in " + clazz);
    }

    public static Constructor<?> findConstructor(Object instance, Class<?>... parameterTypes) throws NoSuchMethodException {
        return findConstructor(instance.getClass(), parameterTypes);
    }

    public static Constructor<?> findConstructor(Class<?> clazz, Class<?>... parameterTypes) throws NoSuchMethodException {
        // Constructors are not inherited, so a match above clazz is the superclass's own
        // constructor, and newInstance on it builds an instance of that superclass.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Constructor<?> constructor = c.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                return constructor;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("Constructor with parameters " + Arrays.asList(parameterTypes)
                + " not found in " + clazz);
    }

    /** Puts extraElements in front of the array held by the instance's field. */
    public static void expandFieldArray(Object instance, String fieldName, Object[] extraElements)
            throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = findField(instance, fieldName);
        Object[] original = (Object[]) field.get(instance);
        // The new array takes the runtime component type of the existing one so field.set accepts
        // it; e.g. 3 existing and 2 extra elements give a length-5 array with the extras at 0-1
        // and the originals at 2-4.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + extraElements.length);
        System.arraycopy(extraElements, 0, combined, 0, extraElements.length);
        System.arraycopy(original, 0, combined, extraElements.length, original.length);
        // The field is pointed at the new array rather than written through, so code still holding
        // the old array does not see the extras.
        field.set(instance, combined);
    }
}
