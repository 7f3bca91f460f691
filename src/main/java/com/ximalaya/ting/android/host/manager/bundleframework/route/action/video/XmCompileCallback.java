/*
 * Declares the callback for a compile job: it reports int progress, then finishes or fails;
 * IDubCameraView.clipNvsStream takes it.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

/**
 * Callback of compiling.
 */
public interface XmCompileCallback {
    void onCompileFinished();
    void onCompileFailed();
    void onCompileProgress(int progress);
}
