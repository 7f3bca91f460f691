/*
 * An async task base that holds its target only weakly, so a pending or running task does not stop
 * the target from being garbage-collected.
 */
package com.ximalaya.ting.android.opensdk.util;

import java.lang.ref.WeakReference;

/**
 * @Description:封装 MyAsyncTask，持有对象的弱引用
 */
public abstract class WeakReferenceAsyncTask<T, Params, Progress, Result>
        extends MyAsyncTask<Params, Progress, Result> {

    private WeakReference<T> mWeakReference;

    public WeakReferenceAsyncTask(T t) {
        mWeakReference = new WeakReference<>(t);
    }

    /**
     * Returns null once the target has been collected, so subclasses must null-check the result
     * before each use.
     */
    protected T getReferenceObject() {
        if (mWeakReference == null) {
            return null;
        }
        return mWeakReference.get();
    }
}
