package com.ximalaya.ting.android.host.socialModule.imageviewer.transaction;

/**
 * Receives the start, the progress as current of total, and the completion of an image display.
 */
public interface ImageDisplayListener {
    void onDisplayComplete();
    void onDisplayStart();
    void onDisplayProgress(int current, int total);
}
