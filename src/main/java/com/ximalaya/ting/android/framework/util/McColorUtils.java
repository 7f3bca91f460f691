package com.ximalaya.ting.android.framework.util;

import android.graphics.Color;

/**
 * Parses color strings and falls back step by step, so a color is always returned.
 */
public class McColorUtils {
    public static int parseColor(String colorString, String defaultString) {
        int color = -1;

        try {
            color = Color.parseColor(colorString);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // -1 is the marker for a failed parse. The default string is tried next, and its failure
        // is ignored silently.
        if (color == -1) {
            try {
                color = Color.parseColor(defaultString);
            } catch (Throwable e) {
            }
        }

        if (color == -1) {
            color = Color.parseColor("#ff333333");
        }

        return color;
    }

    public static int parseColor(String colorString) {
        return parseColor(colorString, "#ff333333");
    }
}
