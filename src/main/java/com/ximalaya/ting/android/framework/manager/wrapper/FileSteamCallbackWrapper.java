/*
 * Forwards write-complete events to an ImageManager.FileSteamCallback held only weakly. The
 * wrapper does not keep that callback alive, and once it has been collected the event is dropped.
 */
package com.ximalaya.ting.android.framework.manager.wrapper;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.framework.manager.ImageManager;

public class FileSteamCallbackWrapper extends BaseWrapper<ImageManager.FileSteamCallback> implements ImageManager.FileSteamCallback {

    public FileSteamCallbackWrapper(ImageManager.FileSteamCallback content) {
        super(content);
    }

    @Override
    public void onWriteComplete(String path, Bitmap bmp) {
        ImageManager.FileSteamCallback content = getWrapContent();
        if (content != null) {
            content.onWriteComplete(path, bmp);
        }
    }
}
