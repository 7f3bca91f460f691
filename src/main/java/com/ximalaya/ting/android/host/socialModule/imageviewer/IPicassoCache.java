/*
 * Cache lookups: image width and height for a local path, the saved file path for a URL, or a
 * cached stream.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

import androidx.core.util.Pair;

import java.io.InputStream;

public interface IPicassoCache {
    Pair<Integer, Integer> decodePicOutWidthAndHeight(String path);

    String findImageSavePathFromImageLoader(String url);

    InputStream findImageFileStreamFromOkHttpCache(String url);

}
