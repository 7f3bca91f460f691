/*
 * Base for wrappers that hold the wrapped object only through a WeakReference, so once that object
 * is collected getWrapContent returns null and every caller must check for it.
 */
package com.ximalaya.ting.android.framework.manager.wrapper;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有被包装对象
 */
public abstract class BaseWrapper<T> implements IWrapper<T> {
    protected WeakReference<T> weakReference;

    public BaseWrapper(T content) {
        this.weakReference = new WeakReference<>(content);
    }

    @Override
    public T getWrapContent() {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
}
