/*
 * Reports the same Display.getSize result for both the usable size and the real size.
 */
package com.ximalaya.ting.android.framework.view.snackbar;

import android.graphics.Point;
import android.view.Display;

class DisplayCompatImplHoneycombMR2 extends DisplayCompat.Impl {
    @Override
    void getSize(Display display, Point out) {
        display.getSize(out);
    }

    @Override
    void getRealSize(Display display, Point out) {
        display.getSize(out);
    }
}
