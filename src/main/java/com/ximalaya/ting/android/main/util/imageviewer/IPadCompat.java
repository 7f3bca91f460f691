/*
 * Reports whether the device is a tablet, and the screen's width and height.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

public interface IPadCompat {
  boolean isPad();
  int getScreenWidth();
  int getScreenHeight();
}
