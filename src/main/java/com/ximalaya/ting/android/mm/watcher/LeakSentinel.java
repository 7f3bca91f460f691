/*
 * Detects that a garbage collection has run. It holds the only reference, a weak one, to a fresh
 * Object, so hasPerformGc turns true once a collection clears it. The timestamp starts at
 * construction, and updateTimestamp moves it without renewing the reference.
 */
package com.ximalaya.ting.android.mm.watcher;

import java.lang.ref.WeakReference;

class LeakSentinel {

    private long mTimestamp;

    private WeakReference<Object> mInnerRef;

    LeakSentinel() {
        mInnerRef = new WeakReference<>(new Object());
        mTimestamp = System.currentTimeMillis();
    }

    boolean hasPerformGc() {
        if (mInnerRef == null) {
            return false;
        } else {
            return mInnerRef.get() == null;
        }
    }

    void updateTimestamp() {
        mTimestamp = System.currentTimeMillis();
    }

    long getTimestamp() {
        return mTimestamp;
    }
}
