/*
 * Drag-to-dismiss gesture for a photo page. Once a mostly vertical drag starts on an unzoomed
 * image, the photo follows the finger, shrinks and fades the page background. On release it either
 * animates back into place or shrinks toward the thumbnail it was opened from. setMoveView and
 * setViewData must both be called, in either order, before a drag, because the origin size comes
 * from the ImageItemView and the TransitionParams together. Events pass through
 * onInterceptTouchEvent, which snapshots sizes in preMove, then onTouchEvent; subclasses change
 * the look by overriding scaleImage and moveImage.
 */
package com.ximalaya.ting.android.main.util.imageviewer.drag;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.AnimationParams;
import com.ximalaya.ting.android.main.util.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;
import com.ximalaya.ting.android.main.util.imageviewer.view.ImageItemView;

/**
 * Base Gesture：子类可重写{@link #scaleImage(float, float)}，{@link #moveImage(float, float)}
 * 实现不同的效果
 */
public class BasePhotoGesture implements IPhotoViewGesture {

  /**
   * 图片原始尺寸适配到预览区域的缩放比例，开始拖拽时计算
   */
  private float mAdjustScale;

  /**
   * 图片拖拽阈值，当拖拽距离大于阈值时，退出页面，反之恢复原状；
   */
  private float mExitYThreshold;
  //图片原始宽、高
  private float mOriginWidth, mOriginHeight;
  //动画恢复至源View时宽、高
  private float mAdjustImgWidth, mAdjustImgHeight;
  //开始拖拽时按下的x、y
  private float mDownX, mDownY;
  //当前图片ImageView宽、高
  private float mPreviewWidth, mPreviewHeight;
  //最小滑动速度
  private float mMaximumVelocity;
  private float mBackgroundAlpha;
  //当前缩放比例
  protected float mCurScale;

  //当前x、y
  private float mCurrentViewX, mCurrentViewY;
  private ViewGroup.LayoutParams mImageParams;
  private Drawable mBackground;
  private ImageItemView mImageItemView;
  /**
   * Source-thumbnail geometry, used as the exit animation's target position and size.
   */
  private TransitionParams mParam;

  //透明度变化基数
  private float mAlphaBase;

  /**
   * A current activity must exist at construction, because ViewConfiguration is read from it.
   */
  public BasePhotoGesture() {
    mMaximumVelocity = ViewConfiguration.get(Utils.getCurrentActivity()).getScaledMinimumFlingVelocity();
  }

  public void setMoveView(ImageItemView view) {
    mImageItemView = view;
    handViewData();
  }

  /**
   * Runs from both setters and does nothing until both the item view and the params are present.
   * The origin size is the drawable's intrinsic size; without a drawable it is the source view's
   * size if both dimensions are non-zero; failing both, the earlier values stay.
   */
  private void handViewData() {
    if (mImageItemView != null && mParam != null) {
      ImageView photoView = getPhotoView();
      mImageParams = photoView.getLayoutParams();
      setBackground(mImageItemView.getBackground());
      Drawable drawable = photoView.getDrawable();
      if (drawable != null) {
        mOriginWidth = drawable.getIntrinsicWidth();
        mOriginHeight = drawable.getIntrinsicHeight();
      }
      else if (mParam.sourceViewWidth != 0 && mParam.sourceViewHeight != 0) {
        mOriginWidth = mParam.sourceViewWidth;
        mOriginHeight = mParam.sourceViewHeight;
      }
    }
  }

  public void setViewData(TransitionParams param) {
    mParam = param;
    handViewData();
  }

  public void setBackground(Drawable background) {
    if (background != null) {
      // mutate gives this view its own drawable state, so alpha changes during a drag do not reach
      // other users of the same background.
      mBackground = background.mutate();
    }
    else {
      mBackground = null;
    }
  }

  /**
   * Snapshots the preview size at drag start; mAdjustScale fits the original image into it.
   * Example: a 540x540 image in a 1080x1920 preview gives min(2.0, 3.56) = 2.0.
   */
  private void preMove() {
    mBackgroundAlpha = 255;
    mPreviewWidth = mImageItemView.getPhotoView().getWidth();
    mPreviewHeight = mImageItemView.getPhotoView().getHeight();

    calculateValue(mPreviewHeight);
    mAdjustScale = Math.min(mPreviewWidth / mOriginWidth, mPreviewHeight / mOriginHeight);
  }

  private void calculateValue(float y) {
    mExitYThreshold = BaseUtil.dp2px(MainApplication.getMyApplicationContext(), 40);
    mAlphaBase = mExitYThreshold * 2;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int actionCode = ev.getAction() & ev.getActionMasked();
    switch (actionCode) {
      case MotionEvent.ACTION_DOWN:
        mDownX = ev.getX();
        mDownY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // A drag starts only on an image scaled 1 or less, only when vertical travel exceeds
        // horizontal travel, and only when horizontal travel is not exactly zero. Returning true
        // routes the rest of the gesture to onTouchEvent.
        if (mImageItemView != null && mImageItemView.getScale() <= 1) {
          float dx = ev.getX() - mDownX;
          float dy = ev.getY() - mDownY;
          if (Math.abs(dx) > 0 && Math.abs(dx) < Math.abs(dy)) {
            preMove();
            return true;
          }
        }
        break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    float curX = ev.getX();
    float curY = ev.getY();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mDownX = curX;
        mDownY = curY;
        break;
      case MotionEvent.ACTION_MOVE:
        handActionMove(mDownX, mDownY, curX, curY);
        // Down coordinates are reset after each move, so handActionMove gets per-event deltas and
        // adds them to the view's current position.
        mDownX = curX;
        mDownY = curY;
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancel always restores the image and resumes the GIF; it never exits.
        recycleTracker();
        startRestore();
        Utils.resumeGif(mImageItemView.getPhotoView().getDrawable());
        return true;
      case MotionEvent.ACTION_UP:
        // Restore or exit runs before the click test, so a tap-like release still animates.
        // Because the down point was reset on the last move, the 10-pixel test compares the
        // release with the last move event, not with the gesture's start; non-clicks fall through
        // to default and are consumed.
        handActionUp();
        float ddx = curX - mDownX;
        float ddy = curY - mDownY;
        // 几乎没有移动时视为点击，不消费事件
        boolean isClick = Math.abs(ddx) < 10 && Math.abs(ddy) < 10;
        if (isClick) {
          return false;
        }
      default:
        return true;
    }

    return true;
  }

  /**
   * 手指滑动时，对图片进设置，包括图片位置、变小和透明度背景变化
   */
  private void handActionMove(float downX, float downY, float curX, float curY) {
    View photoView = mImageItemView.getPhotoView();
    float curViewX = photoView.getX() + (curX - downX);
    float curViewY = photoView.getY() + (curY - downY);

    // scaleImage resizes the view before moveImage places it, and changeAlpha uses the new Y as
    // the drag offset from the resting position.
    scaleImage(curViewX, curViewY);
    moveImage(curViewX, curViewY);
    changeAlpha(curViewY);
    // Playback paused here resumes on the restore path in handActionUp, or on a cancel.
    Utils.pauseGif(mImageItemView.getPhotoView().getDrawable());
  }

  /**
   * 缩放图片
   */
  protected void scaleImage(float x, float y) {
    ImageView photoView = getPhotoView();
    // At or above the top the image stays full size; the layout is only reapplied if the view
    // still sits below the top, which undoes an earlier shrink.
    if (y <= 0) {
      mCurScale = 1;
      if (photoView.getY() > 0) {
        mImageParams.width = (int) (mPreviewWidth * mCurScale);
        mImageParams.height = (int) (mPreviewHeight * mCurScale);
        photoView.setLayoutParams(mImageParams);
      }
    }
    else {
      // Shrinks in proportion to downward travel, clamped to 0.25 to 1. Example: with a preview
      // height of 2000, y 500 gives 0.75, and y 1800 gives 0.1, which is clamped to 0.25.
      mCurScale = Math.min(Math.max(1 - Math.abs(y) / mPreviewHeight, 0.25f), 1);
      mImageParams.width = (int) (mPreviewWidth * mCurScale);
      mImageParams.height = (int) (mPreviewHeight * mCurScale);
      photoView.setLayoutParams(mImageParams);
    }
  }

  /**
   * 根据拖拽偏移改变背景透明度
   */
  private void changeAlpha(final float offsetY) {
    // Alpha falls linearly with the offset over mAlphaBase, twice the exit threshold, and stops at
    // 20%; up and down drags use the same formula. Example: a 120 px threshold gives a base of
    // 240, so offset 120 gives alpha 127 and offset 240 gives 51.
    if (offsetY == 0) {
      mBackgroundAlpha = 255;
      if (mBackground != null) {
        mBackground.setAlpha((int) mBackgroundAlpha);
      }
    }
    else if (offsetY < 0) {
      float ratio = Math.abs(offsetY) / mAlphaBase;
      mBackgroundAlpha = (ratio <= 0.8f ? (1 - ratio) : 0.2f) * 255;
      if (mBackground != null) {
        mBackground.setAlpha((int) mBackgroundAlpha);
      }
    }
    else {
      float ratio = Math.abs(offsetY) / mAlphaBase;
      mBackgroundAlpha = (ratio <= 0.8f ? (1 - ratio) : 0.2f) * 255;
      if (mBackground != null) {
        mBackground.setAlpha((int) mBackgroundAlpha);
      }
    }
  }


  /**
   * 默认跟随手指移动
   */
  protected void moveImage(float curViewX, float curViewY) {
    ImageView photoView = getPhotoView();
    photoView.setX(curViewX);
    photoView.setY(curViewY);
  }

  /**
   * 继续动画
   */
  private void handActionUp() {
    ImageView photoView = mImageItemView.getPhotoView();
    float photoViewX = photoView.getX();
    float photoViewY = photoView.getY();
    //处理恢复View时位置和宽高不变
    mAdjustImgWidth = mOriginWidth * mAdjustScale;
    mAdjustImgHeight = mOriginHeight * mAdjustScale;
    mCurrentViewX = photoViewX + (mPreviewWidth - mAdjustImgWidth) / 2 * mCurScale;
    mCurrentViewY = photoViewY + (mPreviewHeight - mAdjustImgHeight) / 2 * mCurScale;

    // Exits when the view has moved more than the 40 dp threshold up or down; otherwise it
    // animates back.
    if (Math.abs(photoViewY) > mExitYThreshold) {
      startExit();
      recycleTracker();
    }
    else {
      recycleTracker();
      startRestore();
      Utils.resumeGif(mImageItemView.getPhotoView().getDrawable());
    }
  }

  /**
   * Animates from the current position and size back to the origin at full preview size over 200
   * ms.
   */
  private void startRestore() {
    View photoView = mImageItemView.getPhotoView();
    final float targetX = photoView.getX();
    final float targetY = photoView.getY();
    final float oldWidth = photoView.getWidth();
    final float oldHeight = photoView.getHeight();
    final float newWidth = mPreviewWidth;
    final float newHeight = mPreviewHeight;
    AnimationParams params = new AnimationParams();
    params.fromX = targetX;
    params.fromY = targetY;
    params.toX = 0;
    params.toY = 0;
    params.oldWidth = oldWidth;
    params.oldHeight = oldHeight;
    params.newWidth = newWidth;
    params.newHeight = newHeight;
    params.duration = 200;
    mImageItemView.startRestore(params);
  }

  protected ImageView getPhotoView() {
    return mImageItemView.getPhotoView();
  }

  private void startExit() {
    ImageView photoView = getPhotoView();
    TransitionParams param = mParam;
    final float fromX = mCurrentViewX;
    final float fromY = mCurrentViewY;
    final float toX = param.sourceViewX;
    final float toY = param.sourceViewY;
    final float oldWidth = mAdjustImgWidth * mCurScale;
    final float oldHeight = mAdjustImgHeight * mCurScale;
    final float newWidth = param.sourceViewWidth;
    final float newHeight = param.sourceViewHeight;
    // If the scaled image already lies wholly left of, right of or below the preview, the scale
    // type is left unchanged; otherwise it is set to CENTER_CROP before the animation.
    boolean isOutScreen = fromX + mAdjustImgWidth * mCurScale <= 0 || fromX >= mPreviewWidth || mCurrentViewY >= mPreviewHeight;
    if (!isOutScreen) {
      photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    AnimationParams params = new AnimationParams();
    params.fromX = fromX;
    params.fromY = fromY;
    params.toX = toX;
    params.toY = toY;
    params.oldWidth = oldWidth;
    params.oldHeight = oldHeight;
    params.newWidth = newWidth;
    params.newHeight = newHeight;
    params.duration = 200;
    mImageItemView.startExitOnMove(params);
  }

  private void recycleTracker() {
  }
}
