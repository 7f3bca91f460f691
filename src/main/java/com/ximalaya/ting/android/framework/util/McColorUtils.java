package com.ximalaya.ting.android.framework.util;

import android.graphics.Color;

/**
 * Parses color strings and falls back step by step, so a color is always returned.
 */
public class McColorUtils {
    public static int parseColor(String colorString, String defaultString) {
        int color = -1;
        boolean parsed = false;

        try {
            color = Color.parseColor(colorString);
            parsed = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A failed parse leaves parsed false. The default string is tried next, and its failure
        // is ignored silently.
        if (!parsed) {
            try {
                color = Color.parseColor(defaultString);
                parsed = true;
            } catch (Throwable e) {
            }
        }

        if (!parsed) {
            color = Color.parseColor("#ff333333");
        }

        return color;
    }

    public static int parseColor(String colorString) {
        return parseColor(colorString, "#ff333333");
    }
}
