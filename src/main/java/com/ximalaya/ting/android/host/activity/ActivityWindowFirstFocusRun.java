/*
 * Runnable that calls doOnFirstWindowFocusChanged on a BaseFragmentActivity held only weakly, so a
 * queued run does nothing once the activity has been collected.
 */
package com.ximalaya.ting.android.host.activity;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;

import java.lang.ref.WeakReference;

public class ActivityWindowFirstFocusRun implements Runnable {
    /**
     * The weak reference keeps a pending run from holding the activity reachable.
     */
    WeakReference<BaseFragmentActivity> weakReference;

    public ActivityWindowFirstFocusRun(BaseFragmentActivity baseFragmentActivity) {
        weakReference = new WeakReference<>(baseFragmentActivity);
    }

    @Override
    public void run() {
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().doOnFirstWindowFocusChanged();
        }
    }
}
