package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Pad adaptation: whether the device is a pad, the size of the activity's window on it, and the
 * side padding the content gets there.
 */
public class PadAdaptUtil {

    /** A pad: a large screen (smallest width of 600 dp and more). */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE || config.smallestScreenWidthDp >= 600;
    }

    /** Width of the activity's window (its decor view), else of the display. */
    public static int getWidth(Context context) {
        Rect rect = windowRect(context);
        if (rect != null && rect.width() > 0) {
            return rect.width();
        }
        return metrics(context).widthPixels;
    }

    /** Height of the activity's window (its decor view), else of the display. */
    public static int getHeight(Context context) {
        Rect rect = windowRect(context);
        if (rect != null && rect.height() > 0) {
            return rect.height();
        }
        return metrics(context).heightPixels;
    }

    /** Width a match-parent window gets: the window width. */
    public static int getMatchParentWidth(Context context) {
        return getWidth(context);
    }

    /** Left padding of the activity's content (0 when the content spans the whole width). */
    public static int getScreenLeftPadding(Context context) {
        if (context instanceof Activity) {
            View content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                return content.getPaddingLeft();
            }
        }
        return 0;
    }

    private static Rect windowRect(Context context) {
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            View decor = ((Activity) context).getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                return new Rect(0, 0, decor.getWidth(), decor.getHeight());
            }
        }
        return null;
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            return android.content.res.Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }
}
