/*
 * Forwards display-complete events to an ImageManager.DisplayCallback held only weakly. The
 * wrapper does not keep that callback alive, and once it has been collected the event is dropped.
 */
package com.ximalaya.ting.android.framework.manager.wrapper;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.framework.manager.ImageManager;

public class DisplayCallbackWrapper extends BaseWrapper<ImageManager.DisplayCallback> implements ImageManager.DisplayCallback {

    public DisplayCallbackWrapper(ImageManager.DisplayCallback content) {
        super(content);
    }

    @Override
    public void onCompleteDisplay(String uri, Bitmap loadedImage) {
         ImageManager.DisplayCallback content = getWrapContent();
         if (content != null) {
            content.onCompleteDisplay(uri, loadedImage);
        }
    }
}
