/*
 * Wraps Java reflection in handle objects that hold null instead of throwing when a class or
 * member is absent. into() gives a HackedClass. Its field, method and constructor lookups return
 * HackedField, HackedMethod and HackedConstructor wrappers that hold null when nothing matched.
 * Each lookup happens once, when the handle is built. Afterwards get, set, invoke and getInstance
 * act on the stored member and quietly return null or do nothing when it is absent or access is
 * denied.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Small reflection handles on framework internals: a class, one of its fields, methods or
 * constructors, looked up once. A handle whose target does not exist on this Android version
 * holds null (getMethod() / getField() return null) instead of failing.
 */
public class Hack {

    private Hack() {
    }

    public static <T> HackedClass<T> into(String className) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> clazz = (Class<T>) Class.forName(className);
            return new HackedClass<>(clazz);
        } catch (ClassNotFoundException e) {
            return new HackedClass<>(null);
        }
    }

    public static <T> HackedClass<T> into(Class<T> clazz) {
        return new HackedClass<>(clazz);
    }

    public static class HackedClass<C> {
        private final Class<C> mClass;

        HackedClass(Class<C> clazz) {
            mClass = clazz;
        }

        public Class<C> getmClass() {
            return mClass;
        }

        public <T> HackedField<C, T> field(String name) {
            Field field = null;
            // The loop stops at the first class in the superclass chain that declares the name, so
            // a nearer declaration hides one higher up.
            for (Class<?> c = mClass; c != null && field == null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(name);
                    field.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
            }
            return new HackedField<>(field);
        }

        public HackedMethod method(String name, Class<?>... parameterTypes) {
            Method method = null;
            for (Class<?> c = mClass; c != null && method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(name, parameterTypes);
                    method.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
            }
            return new HackedMethod(method);
        }

        public HackedMethod staticMethod(String name, Class<?>... parameterTypes) {
            // Same lookup as method(); a static method found this way is later invoked with a null
            // receiver.
            return method(name, parameterTypes);
        }

        public HackedConstructor constructor(Class<?>... parameterTypes) {
            Constructor<?> constructor = null;
            if (mClass != null) {
                try {
                    // Only the class's own constructors are searched, since constructors are not
                    // inherited.
                    constructor = mClass.getDeclaredConstructor(parameterTypes);
                    constructor.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
            }
            return new HackedConstructor(constructor);
        }
    }

    public static class HackedField<C, T> {
        private final Field mField;

        HackedField(Field field) {
            mField = field;
        }

        public Field getField() {
            return mField;
        }

        @SuppressWarnings("unchecked")
        public T get(C instance) {
            // A null result can mean a missing field, denied access or a field that really holds
            // null.
            if (mField == null) {
                return null;
            }
            try {
                return (T) mField.get(instance);
            } catch (IllegalAccessException e) {
                return null;
            }
        }

        public void set(C instance, Object value) {
            if (mField == null) {
                return;
            }
            try {
                // A missing field and denied access are both ignored, so the caller cannot tell
                // that the write did not happen.
                mField.set(instance, value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public static class HackedMethod {
        private final Method mMethod;

        HackedMethod(Method method) {
            mMethod = method;
        }

        public Method getMethod() {
            return mMethod;
        }

        public Object invoke(Object receiver, Object... args) throws IllegalArgumentException, InvocationTargetException {
            // Returns null for a missing method just as for a void one; exceptions thrown by the
            // target still surface as InvocationTargetException.
            if (mMethod == null) {
                return null;
            }
            try {
                return mMethod.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
    }

    public static class HackedConstructor {
        private final Constructor<?> mConstructor;

        HackedConstructor(Constructor<?> constructor) {
            mConstructor = constructor;
        }

        public boolean isPresent() {
            return mConstructor != null;
        }

        public Object getInstance(Object... args) throws IllegalArgumentException {
            if (mConstructor == null) {
                return null;
            }
            try {
                // Exceptions from the constructor body are rethrown as IllegalArgumentException
                // carrying the original cause; instantiation or access failures yield null.
                return mConstructor.newInstance(args);
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (InvocationTargetException e) {
                throw new IllegalArgumentException(e.getCause());
            } catch (Exception e) {
                return null;
            }
        }
    }
}
