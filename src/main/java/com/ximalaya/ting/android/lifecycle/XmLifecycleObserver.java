/*
 * Holds the observed object weakly, so this observer does not keep it reachable.
 */
package com.ximalaya.ting.android.lifecycle;

import androidx.lifecycle.LifecycleObserver;

import java.lang.ref.WeakReference;

public class XmLifecycleObserver<T> implements LifecycleObserver {
    protected WeakReference<T> mWeakObserver;
    public XmLifecycleObserver(T obj) {
        mWeakObserver = new WeakReference<>(obj);
    }
}
