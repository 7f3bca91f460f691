/*
 * Host hook that pauses or resumes a GIF drawable and builds photo views; ViewerContextProvider
 * falls back when newPhotoView fails.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.host.socialModule.imageviewer.view.IPhotoView;

public interface IViewHandle {

   /**
    * Values for the operation argument of handGifDrawable.
    */
   int PAUSE_GIF = 0;
   int RESUME_GIF = 1;

    void handGifDrawable(Drawable drawable, int operation);

    IPhotoView newPhotoView(Context context);

}
