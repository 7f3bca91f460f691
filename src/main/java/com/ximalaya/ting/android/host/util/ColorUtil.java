package com.ximalaya.ting.android.host.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.collection.LruCache;
import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.ximalaya.ting.android.host.util.view.LocalImageUtil;

/**
 * Color helpers: alpha changes, fixed saturation/lightness variants and theme colors taken from
 * cover bitmaps (cached by cover url).
 */
public class ColorUtil {

    /** What getColorByCoverUrl returns when no theme color is cached for the url. */
    public static final int NO_CACHED_COLOR = 1;

    /** Used when a theme color cannot be taken from a bitmap. */
    public static final int DEFAULT_THEME_COLOR = 0xFFE5E4FA;

    private static final LruCache<String, Integer> sThemeColorsByUrl = new LruCache<>(50);

    /**
     * The theme color cached for a cover url by getThemeColorByBitmap, or NO_CACHED_COLOR (1) if
     * there is none yet, so the caller knows to load the bitmap.
     */
    public static int getColorByCoverUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return NO_CACHED_COLOR;
        }
        Integer color = sThemeColorsByUrl.get(url);
        return color == null ? NO_CACHED_COLOR : color;
    }

    /**
     * The dominant color of the bitmap, computed on the calling thread and cached for url. A null or
     * recycled bitmap gives DEFAULT_THEME_COLOR, which is not cached.
     */
    public static int getThemeColorByBitmap(Bitmap bitmap, String url) {
        if (bitmap == null || bitmap.isRecycled()) {
            return DEFAULT_THEME_COLOR;
        }
        int color;
        try {
            color = Palette.from(bitmap).maximumColorCount(16).generate().getDominantColor(DEFAULT_THEME_COLOR);
        } catch (Exception e) {
            return DEFAULT_THEME_COLOR;
        }
        if (!TextUtils.isEmpty(url)) {
            sThemeColorsByUrl.put(url, color);
        }
        return color;
    }

    /**
     * Delivers the dominant color of an album cover to callback, or defaultColor when the bitmap is
     * null or recycled (see LocalImageUtil.getDomainColor).
     */
    public static void getDefaultAlbumCoverDomainColor(Bitmap bitmap, int defaultColor, LocalImageUtil.Callback callback) {
        LocalImageUtil.getDomainColor(bitmap, defaultColor, callback);
    }

    /** The color with its alpha replaced by alpha (0-255, clamped). */
    public static int changeColorAlpha(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The color with its alpha replaced by alpha01 (0-1, clamped) of full opacity. */
    public static int changeColorAlpha01(int color, float alpha01) {
        return changeColorAlpha(color, Math.round(255 * Math.max(0f, Math.min(1f, alpha01))));
    }

    /** Keeps the hue and alpha and sets HSL saturation and lightness (0-1). */
    public static int covertColorToFixedSaturationAndLightness(int color, float saturation, float lightness) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[1] = clamp01(saturation);
        hsl[2] = clamp01(lightness);
        return changeColorAlpha(ColorUtils.HSLToColor(hsl), Color.alpha(color));
    }

    /** Keeps the hue, sets HSV saturation and brightness (0-1) and the alpha (0-255). */
    public static int covertColorToFixedSaturationAndBrightness(int color, int alpha, float saturation, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = clamp01(saturation);
        hsv[2] = clamp01(brightness);
        return Color.HSVToColor(Math.max(0, Math.min(255, alpha)), hsv);
    }

    /** Same as covertColorToFixedSaturationAndLightness: hue kept, HSL saturation and lightness set. */
    public static int changeColorSaturation(int color, float saturation, float lightness) {
        return covertColorToFixedSaturationAndLightness(color, saturation, lightness);
    }

    /**
     * A dark, muted variant used behind light text: hue kept, saturation capped at 0.35, lightness
     * 0.25, opaque.
     */
    public static int covertColorToDarkMuted(int color) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[1] = Math.min(hsl[1], 0.35f);
        hsl[2] = 0.25f;
        return ColorUtils.HSLToColor(hsl);
    }

    private static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
