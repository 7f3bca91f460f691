package com.ximalaya.ting.android.host.listener;

/** Told when an image viewer closes. */
public interface DismissCallback {
    void onDismiss();
}
