/*
 * Gets a display's usable or real size through one implementation picked by SDK level, so callers
 * need no version checks. Both methods write into the given Point.
 */
package com.ximalaya.ting.android.framework.view.snackbar;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

/** Display sizes across Android versions (the real size includes the system bars). */
abstract class DisplayCompat {

    abstract static class Impl {
        abstract void getSize(Display display, Point out);

        abstract void getRealSize(Display display, Point out);
    }

    /**
     * Chosen once when the class loads: JELLY_BEAN_MR1 and later use one implementation, earlier
     * versions the other.
     */
    private static final Impl IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
            ? new DisplayCompatImplJBMR1() : new DisplayCompatImplHoneycombMR2();

    static void getSize(Display display, Point out) {
        IMPL.getSize(display, out);
    }

    static void getRealSize(Display display, Point out) {
        IMPL.getRealSize(display, out);
    }
}
