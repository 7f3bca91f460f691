/*
 * Display callback reporting per-URL progress and the final bitmap for the target ImageView.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayCallback {

    void callback(ImageView imageView, String remoteUrl, Bitmap result);

    void progress(String remoteUrl, int progress);

}
