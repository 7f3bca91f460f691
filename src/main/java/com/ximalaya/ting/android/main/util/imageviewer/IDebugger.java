/*
 * Lets the image viewer ask the host whether debug mode is on.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

public interface IDebugger {
  boolean isDebug();
}
