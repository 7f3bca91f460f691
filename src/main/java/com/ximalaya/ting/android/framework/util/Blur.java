package com.ximalaya.ting.android.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

/**
 * Blurs bitmaps (for blurred cover backgrounds): the picture is scaled down, box-blurred three
 * times (close to a Gaussian blur) and optionally darkened.
 */
public class Blur {
    private static final String TAG = "Blur";

    /** Default darkening: the alpha of the black laid over the blurred picture. */
    public static final int DARK_DEFAULT = 80;
    /** Default blur radius in px of the source picture. */
    public static final int RADIUS_DEFAULT = 25;

    public static Bitmap fastBlur(Context context, Bitmap source, int radius) {
        return fastBlur(context, source, radius, 0, null);
    }

    public static Bitmap fastBlur(Context context, Bitmap source, int radius, int lightness) {
        return fastBlur(context, source, radius, lightness, null);
    }

    /**
     * A blurred copy of the source. radius: blur radius in px of the source; lightness: how much
     * to darken (0 none, up to 255 black); url: where the picture came from, for the log.
     * Returns null when the source cannot be blurred.
     */
    public static Bitmap fastBlur(Context context, Bitmap source, int radius, int lightness, String url) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        try {
            int scale = radius >= 8 ? 4 : 1;
            int w = Math.max(1, source.getWidth() / scale);
            int h = Math.max(1, source.getHeight() / scale);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            Bitmap bitmap = small.isMutable() && small != source ? small : small.copy(Bitmap.Config.ARGB_8888, true);
            int r = Math.max(1, radius / scale);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            for (int pass = 0; pass < 3; pass++) {
                boxBlurHorizontal(pixels, tmp, w, h, r);
                boxBlurVertical(tmp, pixels, w, h, r);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (lightness > 0) {
                new Canvas(bitmap).drawColor(Color.argb(Math.min(255, lightness), 0, 0, 0));
            }
            return bitmap;
        } catch (Throwable e) {
            Log.w(TAG, "blur failed for " + url + ": " + e);
            return null;
        }
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
        int div = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[row + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pIn = in[row + clamp(x + r + 1, w)];
                int pOut = in[row + clamp(x - r, w)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
        int div = r * 2 + 1;
        for (int x = 0; x < w; x++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pIn = in[clamp(y + r + 1, h) * w + x];
                int pOut = in[clamp(y - r, h) * w + x];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
