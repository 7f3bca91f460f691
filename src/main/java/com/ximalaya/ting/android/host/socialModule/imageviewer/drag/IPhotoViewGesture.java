/*
 * Contract for a drag gesture handler on an ImageItemView: it receives the view and the transition
 * params, then gets the intercept and touch events forwarded to it.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.drag;

import android.view.MotionEvent;

import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.ImageItemView;

public interface IPhotoViewGesture {

     void setMoveView(ImageItemView moveView);

     void setViewData(TransitionParams param);

     boolean onInterceptTouchEvent(MotionEvent event);

     boolean onTouchEvent(MotionEvent event);

}
