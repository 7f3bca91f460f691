/*
 * Observes a fragment by replacing its mFragmentLifecycleCallback field with a dynamic proxy.
 * Through XmFragmentInvocationHandler, the proxy runs a same-named method on this observer before
 * delegating to the original callback. The constructor installs the hook. The fragment is held
 * weakly through the base class.
 */
package com.ximalaya.ting.android.lifecycle;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.lifecycle.annotation.XmFragmentLifecycleCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * fragment 生命周期回调类
 *
 * @param <T> 被观察的 fragment 类型
 */
public class XmFragmentLifecycleObserver<T> extends XmLifecycleObserver<T> implements XmFragmentLifecycleCallback {
    /**
     * The object must be a Fragment, or the cast throws ClassCastException.
     */
    public XmFragmentLifecycleObserver(T obj) {
        super(obj);
        hookFragment((Fragment) obj, this);
    }

    public static void hookFragment(Fragment fragment, XmFragmentLifecycleObserver xmFragmentLifecycleObserver) {
        if (fragment == null) {
            return;
        }
        // If neither the fragment's class nor any superclass declares the field, nothing is
        // hooked.
        Field field = getCallbackField(fragment);
        if (field == null) {
            return;
        }
        Object invokeObj;
        Class clz;
        try {
            // The proxy implements the field's declared type. If that type is not an interface,
            // proxy creation throws, the exception is swallowed, and the field keeps its old
            // value.
            clz = field.getType();
            // The current callback, which the handler keeps so that calls still reach it.
            invokeObj = field.get(fragment);
            XmFragmentInvocationHandler handler = new XmFragmentInvocationHandler(invokeObj, xmFragmentLifecycleObserver);
            field.set(fragment, Proxy.newProxyInstance(fragment.getClass().getClassLoader(), new Class[]{clz}, handler));
        } catch (Exception e) {
        }
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first field named
     * mFragmentLifecycleCallback, made accessible, or null if none is found.
     */
    private static Field getCallbackField(Object target) {
        Field field = null;
        Class clazz = target.getClass();
        while (clazz != null) {
            try {
                field = clazz.getDeclaredField("mFragmentLifecycleCallback");
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (NoSuchFieldException e) {
            } finally {
                // The finally block moves to the superclass and stops the walk once the field has
                // been found.
                clazz = clazz.getSuperclass();
                if (field != null) {
                    break;
                }
            }
        }
        return field;
    }

    /**
     * These bodies are empty. The handler's reflective call finds them only when the observer's
     * runtime class is exactly this class.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMyResume() {

    }
}
