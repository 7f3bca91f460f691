/*
 * Fills the Point with Display.getSize for the usable size and Display.getRealSize for the full
 * size.
 */
package com.ximalaya.ting.android.framework.view.snackbar;

import android.graphics.Point;
import android.view.Display;

class DisplayCompatImplJBMR1 extends DisplayCompat.Impl {
    @Override
    void getSize(Display display, Point out) {
        display.getSize(out);
    }

    @Override
    void getRealSize(Display display, Point out) {
        display.getRealSize(out);
    }
}
