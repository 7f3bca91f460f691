/*
 * Forwards memory pressure to the image manager of a context, either emptying its memory cache or
 * trimming it by a level; both do nothing on a null context or manager.
 */
package com.ximalaya.ting.android.framework.util;

import android.content.Context;

import com.ximalaya.ting.android.framework.manager.ImageManager;

public class MemoryUtil {

    public static void recycleImageView(Context context) {
        if (context != null && ImageManager.from(context) != null)
            ImageManager.from(context).clearMemoryCache();
    }

    public static void trimImageViewByLevel(Context context, int level) {
        if (context != null && ImageManager.from(context) != null)
            ImageManager.from(context).trimMemoryCache(level);
    }

}
