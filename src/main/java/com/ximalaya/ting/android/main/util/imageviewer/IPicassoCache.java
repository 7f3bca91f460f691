/*
 * Cache lookups for an image URL: a stream from the HTTP cache, the image's decoded width and
 * height, or a saved file path.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import androidx.core.util.Pair;

import java.io.InputStream;

public interface IPicassoCache {
  InputStream findImageFileStreamFromOkHttpCache(String url);
  Pair<Integer, Integer> decodePicOutWidthAndHeight(String url);
  String findImageSavePathFromImageLoader(String url);
}
