/*
 * Gives the viewer the current activity and the application context.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import android.app.Activity;
import android.content.Context;

public interface IViewerContext {
  Activity getCurrentActivity();
  Context getApplicationContext();
}
