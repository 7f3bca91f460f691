package com.ximalaya.ting.android.host.view.other;

/**
 * Told by GifView when a GIF has been decoded, with the picture's size.
 */
public interface IOnSourceReady {
    void onSourceReady(int width, int height);
}
