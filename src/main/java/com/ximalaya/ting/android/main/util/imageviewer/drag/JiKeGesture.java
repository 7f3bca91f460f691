/*
 * Drag gesture variant that moves the image only vertically and keeps its scale at 1.
 */
package com.ximalaya.ting.android.main.util.imageviewer.drag;

/**
 * Ji ke效果：图片只上下跟随，不放大缩小
 */
public class JiKeGesture extends BasePhotoGesture {

  @Override
  protected void scaleImage(float x, float y) {
    // Fixed at 1, so the exit animation starts from the full fitted image size.
    mCurScale = 1;
  }

  @Override
  protected void moveImage(float curViewX, float curViewY) {
    getPhotoView().setY(curViewY);
  }

}
