/*
 * Host hook for the viewer's views: it creates a photo view and a transparent dialog, and pauses
 * or resumes a GIF drawable. The dialog factory takes a lifecycle callback whose onCreate receives
 * the dialog and its saved state.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.ximalaya.ting.android.main.util.imageviewer.view.IPhotoView;

public interface IViewHandle {
  /**
   * Values for the pauseOrResume argument of handGifDrawable.
   */
  int PAUSE_GIF = 0;
  int RESUME_GIF = 1;
  IPhotoView newPhotoView(Context context);
  Dialog newTransparentDialog(Activity context, IDialogLifeCycle dialogLifeCycle);
  void handGifDrawable(Drawable drawable, int pauseOrResume);
  interface IDialogLifeCycle {
    void onCreate(Dialog d, Bundle savedInstanceState);
  }
}
