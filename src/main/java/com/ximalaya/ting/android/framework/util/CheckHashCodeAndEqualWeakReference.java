package com.ximalaya.ting.android.framework.util;

import java.lang.ref.WeakReference;

/**
 * A weak reference that is equal to another one holding the same object (and hashes like it), so
 * that a set keeps each referent once.
 */
public class CheckHashCodeAndEqualWeakReference<T> extends WeakReference<T> {
    private final int mHashCode;

    public CheckHashCodeAndEqualWeakReference(T referent) {
        super(referent);
        mHashCode = referent != null ? System.identityHashCode(referent) : 0;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckHashCodeAndEqualWeakReference)) {
            return false;
        }
        Object mine = get();
        return mine != null && mine == ((CheckHashCodeAndEqualWeakReference<?>) obj).get();
    }
}
