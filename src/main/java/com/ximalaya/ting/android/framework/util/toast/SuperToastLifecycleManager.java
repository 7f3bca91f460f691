/*
 * Process-wide singleton that holds the last shown SuperToast weakly; a new show cancels a
 * different previous toast, and cancelSuperToast cancels the current one and forgets it.
 */
package com.ximalaya.ting.android.framework.util.toast;

import java.lang.ref.WeakReference;

/** Keeps the in-activity toast shown last, so that only one shows and it can be cancelled. */
public class SuperToastLifecycleManager {
    private static final SuperToastLifecycleManager INSTANCE = new SuperToastLifecycleManager();

    /**
     * Weak, so the manager never keeps a toast, and through it its activity, from being collected.
     */
    private WeakReference<SuperToast> mToast;

    public static SuperToastLifecycleManager getInstance() {
        return INSTANCE;
    }

    private SuperToastLifecycleManager() {
    }

    void onSuperToastShow(SuperToast toast) {
        SuperToast old = mToast != null ? mToast.get() : null;
        if (old != null && old != toast) {
            old.cancel();
        }
        mToast = new WeakReference<>(toast);
    }

    public void cancelSuperToast() {
        SuperToast toast = mToast != null ? mToast.get() : null;
        if (toast != null) {
            toast.cancel();
        }
        mToast = null;
    }
}
