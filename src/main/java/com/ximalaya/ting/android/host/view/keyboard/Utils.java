package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Soft keyboard and emotion helpers: the remembered keyboard height (the emotion panel takes the
 * keyboard's place, so it gets the same height) and an image span that sits on its own line box.
 */
public final class Utils {
    private static final String PREFS = "host_soft_keyboard";
    private static final String KEY_HEIGHT = "def_keyboard_height";

    private Utils() {
    }

    public static int getDisplayHeightPixels(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The keyboard height last stored; with none (or 0) stored, a third of the display height,
     * the smallest height SoftListenLayout takes for a keyboard.
     */
    public static int getDefKeyboardHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int stored = prefs(context).getInt(KEY_HEIGHT, 0);
        return stored > 0 ? stored : getDisplayHeightPixels(context) / 3;
    }

    /** Stores the keyboard height; 0 forgets it. */
    public static void setDefKeyboardHeight(Context context, int height) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(KEY_HEIGHT, Math.max(0, height)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An ImageSpan drawn centred on the line it sits in, so an emotion in wrapped text does not
     * push the lines apart or sink below the text.
     */
    public static class MultiLineImageSpan extends ImageSpan {

        public MultiLineImageSpan(Drawable drawable) {
            super(drawable);
        }

        public MultiLineImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            android.graphics.Rect rect = drawable.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.descent - pfm.ascent;
                int drHeight = rect.bottom - rect.top;
                int centerY = pfm.ascent + fontHeight / 2;
                fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
                fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            int transY = top + ((bottom - top) - drawable.getBounds().height()) / 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
