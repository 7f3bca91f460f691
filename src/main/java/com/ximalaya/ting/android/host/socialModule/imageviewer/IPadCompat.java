/*
 * Reports whether the device is a tablet and its screen dimensions.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

public interface IPadCompat {
    boolean isPad();

    int getScreenHeight();

    int getScreenWidth();

}
