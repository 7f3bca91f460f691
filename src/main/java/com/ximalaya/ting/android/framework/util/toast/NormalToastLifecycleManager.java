package com.ximalaya.ting.android.framework.util.toast;

import android.widget.Toast;

import java.lang.ref.WeakReference;

/** Keeps the system toast shown last, so that it can be cancelled. */
public class NormalToastLifecycleManager {
    private static final NormalToastLifecycleManager INSTANCE = new NormalToastLifecycleManager();

    private WeakReference<Toast> mToast;

    public static NormalToastLifecycleManager getInstance() {
        return INSTANCE;
    }

    private NormalToastLifecycleManager() {
    }

    /** Records the toast being shown; the one before it is cancelled. */
    public void onNormalToastShow(Toast toast) {
        Toast old = mToast != null ? mToast.get() : null;
        if (old != null && old != toast) {
            old.cancel();
        }
        mToast = new WeakReference<>(toast);
    }

    public void cancelNormalToast() {
        Toast toast = mToast != null ? mToast.get() : null;
        if (toast != null) {
            toast.cancel();
        }
        mToast = null;
    }
}
