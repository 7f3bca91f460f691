package com.ximalaya.ting.android.host.socialModule.imageviewer.transaction;

/**
 * Notified by performAnimation when a transition animator starts and when it ends.
 */
public interface AnimationCallback {
    void onTransactionAnimationStart();
    void onTransactionAnimationEnd();
}
