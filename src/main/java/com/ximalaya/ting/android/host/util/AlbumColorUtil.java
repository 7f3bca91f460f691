/*
 * Caches album theme colors in memory, keyed by cover URL or by album id, and derives a muted
 * theme color from a cover bitmap. The two caches are separate and static, so a color saved by URL
 * is never found by id. getMainColor and getDomainColor pass the bitmap to LocalImageUtil, then
 * rewrite the saturation and brightness of the color it returns before handing it to the caller's
 * callback; neither one writes to either cache.
 */
package com.ximalaya.ting.android.host.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;

/**
 * @Description 缓存专辑封面主题色
 */
public class AlbumColorUtil {
    /**
     * Returned on a miss; as an int it has the same bits as opaque white, 0xFFFFFFFF.
     */
    public static final int INVALID_COLOR = -1;
    private static final LruCache<String, Integer> sAlbumMainColorsByCoverUrl;
    private static final LruCache<Long, Integer> sAlbumMainColorsById;

    static {
        // Each cache keeps at most 20 entries and drops the least recently used one when full.
        sAlbumMainColorsByCoverUrl = new LruCache<>(20);
        sAlbumMainColorsById = new LruCache<>(20);
    }

    public static int getColorByCoverUrl(String url) {
        // A null or empty URL returns INVALID_COLOR without a cache lookup.
        int color = INVALID_COLOR;
        if (TextUtils.isEmpty(url))
            return color;

        Integer integer = sAlbumMainColorsByCoverUrl.get(url);
        if (integer != null) {
            color = integer;
        }

        return color;
    }

    public static void saveColor(String url, int color) {
        if (TextUtils.isEmpty(url))
            return;
        sAlbumMainColorsByCoverUrl.put(url, color);
    }

    public static int getColorByAlbumId(long id) {
        Integer integer = sAlbumMainColorsById.get(id);
        return integer == null ? INVALID_COLOR : integer;
    }


    public static void saveColor(long id, int color) {
        sAlbumMainColorsById.put(id, color);
    }

    public static void getMainColor(final Bitmap bitmap, final LocalImageUtil.Callback callback) {
        com.ximalaya.ting.android.host.util.view.LocalImageUtil.setMainColor(null, bitmap, new LocalImageUtil.Callback() {
            @Override
            public void onMainColorGot(int theMainColor) {
                float[] hsv = new float[3];
                try {
                    // When the callback delivers exactly this value, the pixel at (2,2) is used
                    // instead; for a bitmap smaller than 3x3 getPixel throws, the exception is
                    // caught and the value stays.
                    if (theMainColor == 0xff4A4A4A) {
                        theMainColor = bitmap.getPixel(2, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Color.colorToHSV(theMainColor, hsv);
                // Near-white (saturation under 0.1, value over 0.9), near-black, and strongly
                // saturated but very dark colors become a fixed dark grey; any other color keeps
                // its hue at saturation 0.3 and value 0.5, so pure red (0, 1, 1) becomes a dull
                // dark red.
                boolean isWhite = (hsv[1] < 0.1 && hsv[2] > 0.9) || (hsv[1] < 0.1 && hsv[2] < 0.1) || (hsv[1] > 0.9 && hsv[2] < 0.1);
                if (!isWhite) {
                    hsv[1] = 0.3f;
                    hsv[2] = 0.5f;
                    theMainColor = Color.HSVToColor(0xff, hsv);
                } else {
                    theMainColor = 0xff2D2D2D;
                }
                // In the grey branch hsv still holds the original color, so dark mode rebuilds
                // from its hue and saturation at value 0.3 and overrides the fixed grey; in the
                // other branch the result has saturation 0.3 and value 0.3.
                if (BaseFragmentActivity.sIsDarkMode) {
                    hsv[2] = 0.3f;
                    theMainColor = Color.HSVToColor(0xff, hsv);
                }
                callback.onMainColorGot(theMainColor);
            }
        });
    }

    public static void getDomainColor(final Bitmap bitmap, final LocalImageUtil.Callback callback) {
        com.ximalaya.ting.android.host.util.view.LocalImageUtil.getDomainColor(bitmap, 0xff6B7D8F, new LocalImageUtil.Callback() {
            @Override
            public void onMainColorGot(int theMainColor) {
                float[] hsv = new float[3];
                try {
                    // Same fallback pixel rule as getMainColor, matched against the default color
                    // passed to getDomainColor; the result always gets saturation 0.4 and value
                    // 0.6 and has no dark-mode step.
                    if (theMainColor == 0xff6B7D8F) {
                        theMainColor = bitmap.getPixel(2, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Color.colorToHSV(theMainColor, hsv);
                hsv[1] = 0.4f;
                hsv[2] = 0.6f;
                theMainColor = Color.HSVToColor(0xff, hsv);

                callback.onMainColorGot(theMainColor);
            }
        });
    }

    public static TEXT_COLOR_TYPE getTextColorTypeByBackgroundColor(int color) {
        // Compares the low 24 bits as one number, ignoring alpha, so red dominates: 0xFF4D0000 is
        // above 0x4CCCCC and gives WHITE, while 0xFF4CFFFF also gives WHITE and 0xFF4C0000 gives
        // DARK. NONE is never returned here.
        if (0x4ccccc < (color & 0xffffff)) {
            return TEXT_COLOR_TYPE.WHITE;
        }
        return TEXT_COLOR_TYPE.DARK;
    }

    public enum TEXT_COLOR_TYPE {
        NONE, DARK, WHITE;
    }
}
