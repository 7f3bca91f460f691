/*
 * Finds a field by name in a class or its superclasses, makes it accessible and reads or writes it
 * by reflection. Lookups by name go through requireField, which turns a missing field into an
 * IllegalArgumentException; the Field-based readers and writers work on a field found beforehand.
 */
package com.ximalaya.ting.android.framework.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads and writes fields by reflection, hidden and inherited ones included: the field is looked
 * up in the class and then its superclasses.
 */
public class FieldUtils {

    /** The field of the class or a superclass, made accessible; null when there is none. */
    public static Field getField(Class<?> cls, String fieldName) {
        if (cls == null || fieldName == null) {
            return null;
        }
        // Walks from the class up to Object, and the nearest declaration wins, so a subclass field
        // hides a superclass field of the same name.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (RuntimeException e) {
                // Any other runtime failure, such as a SecurityException from the lookup or from
                // setAccessible, ends the search with null.
                return null;
            }
        }
        return null;
    }

    public static Object readField(Field field, Object target) throws IllegalAccessException {
        if (field == null) {
            throw new IllegalArgumentException("field is null");
        }
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object readField(Object target, String fieldName) throws IllegalAccessException {
        return readField(target, fieldName, true);
    }

    public static Object readField(Object target, String fieldName, boolean forceAccess) throws IllegalAccessException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        // Looks the field up on the target's runtime class, so fields declared in subclasses are
        // found too.
        Field field = requireField(target.getClass(), fieldName);
        return readField(field, target);
    }

    public static Object readStaticField(Class<?> cls, String fieldName) throws IllegalAccessException {
        Field field = requireField(cls, fieldName);
        // Rejects instance fields, which cannot be read with the null target passed below.
        if (!Modifier.isStatic(field.getModifiers())) {
            throw new IllegalArgumentException("field " + fieldName + " is not static");
        }
        return readField(field, (Object) null);
    }

    public static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        writeField(requireField(target.getClass(), fieldName), target, value, true);
    }

    public static void writeField(Field field, Object target, Object value, boolean forceAccess) throws IllegalAccessException {
        if (field == null) {
            throw new IllegalArgumentException("field is null");
        }
        field.setAccessible(true);
        field.set(target, value);
    }

    public static void writeStaticField(Field field, Object value, boolean forceAccess) throws IllegalAccessException {
        // A null target is valid only for a static field; for an instance field, Field.set throws
        // NullPointerException.
        writeField(field, null, value, forceAccess);
    }

    private static Field requireField(Class<?> cls, String fieldName) {
        Field field = getField(cls, fieldName);
        if (field == null) {
            // Raised for a missing field, and also for a null class or name, which getField
            // answers with null too.
            throw new IllegalArgumentException("no field " + fieldName + " in " + cls);
        }
        return field;
    }
}
