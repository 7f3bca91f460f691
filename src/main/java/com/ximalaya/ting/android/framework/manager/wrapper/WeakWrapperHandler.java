/*
 * Invocation handler for a dynamic proxy that forwards each call to a target held through a
 * WeakReference, so the proxy does not keep the target alive. Once the target is collected, every
 * call returns null. An exception thrown by the target is unwrapped from InvocationTargetException
 * and rethrown as it was.
 */
package com.ximalaya.ting.android.framework.manager.wrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WeakWrapperHandler<T> implements InvocationHandler {

    protected WeakReference<T> weakReference;

    public WeakWrapperHandler(T content) {
        this.weakReference = new WeakReference<>(content);
    }

    public T getWrapContent() {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        T content = getWrapContent();
        if (content != null) {
            try {
                return method.invoke(content, objects);
            } catch (InvocationTargetException e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
        return null;
    }
}
