/*
 * Contract for a photo drag gesture: it receives transition data and the item view, then takes
 * intercepted and normal touch events and returns whether each one is consumed.
 */
package com.ximalaya.ting.android.main.util.imageviewer.drag;

import android.view.MotionEvent;

import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.view.ImageItemView;

public interface IPhotoViewGesture {
  void setViewData(TransitionParams param);
  void setMoveView(ImageItemView view);
  boolean onInterceptTouchEvent(MotionEvent ev);
  boolean onTouchEvent(MotionEvent ev);
}
