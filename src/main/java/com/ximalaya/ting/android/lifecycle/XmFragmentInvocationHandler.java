/*
 * Dynamic proxy handler for a fragment's lifecycle callback. Each call on the proxy first runs a
 * no-argument method with the same name on the observer, if the observer is still reachable. The
 * call is then forwarded to the original listener.
 */
package com.ximalaya.ting.android.lifecycle;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * fragment 动态代理类
 */
public class XmFragmentInvocationHandler implements InvocationHandler {
    private Object mListenerObj;
    /**
     * Held weakly so the proxy does not keep the observer alive.
     */
    private WeakReference<XmFragmentLifecycleObserver> mWeakLifecycleObserver;
    /**
     * Static cache shared by all handlers, keyed by method name plus observer hash code.
     */
    private static Map<String, Method> lifecycleMethodMap = new HashMap<>();

    public XmFragmentInvocationHandler(Object listener, XmFragmentLifecycleObserver observer) {
        mListenerObj = listener;
        mWeakLifecycleObserver = new WeakReference<>(observer);
    }

    @Override
    public Object invoke(Object o, final Method method, Object[] args) throws Throwable {

        if(mWeakLifecycleObserver != null && mWeakLifecycleObserver.get() != null) {
            invokeMethodWithName(mWeakLifecycleObserver.get(), method.getName());
        }

        if (mListenerObj != null) {
            try {
                return method.invoke(mListenerObj, args);
            } catch (InvocationTargetException e) {
                // Rethrows the listener's own exception rather than the reflection wrapper.
                throw e.getCause();
            }
        }
        // With no original listener, the call has nothing to forward to and returns null.
        return null;
    }

    private static void invokeMethodWithName(XmLifecycleObserver observer, String methodName) {
        Class clz = observer.getClass();
        try {
            // Example: "onResume" with hash code 12345 gives the key "onResume12345".
            String methodKey = methodName + observer.hashCode();
            Method method = lifecycleMethodMap.get(methodKey);
            if (method == null) {
                // getDeclaredMethod looks only at the observer's runtime class, and only for a
                // no-argument method. Lookup failures, and errors thrown by the method, are
                // swallowed.
                method = clz.getDeclaredMethod(methodName);
                lifecycleMethodMap.put(methodKey, method);
            }
            method.setAccessible(true);
            method.invoke(observer);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (Exception e) {
        }
    }

}
