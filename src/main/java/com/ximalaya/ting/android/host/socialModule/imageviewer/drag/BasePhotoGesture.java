/*
 * Turns a vertical drag on a preview image into a drag-to-dismiss gesture. onInterceptTouchEvent
 * records the down point and claims a move that is mostly vertical while the image is not zoomed;
 * preMove then records the preview size, the thresholds and the fit scale. onTouchEvent moves the
 * photo view by each move delta, shrinking it and fading the background by its y offset. On
 * release it either animates the view back to (0,0) at full preview size or animates it onto the
 * source view's rectangle from TransitionParams. setMoveView and setViewData may come in either
 * order, since origin sizes are read only once both are set.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.drag;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.AnimationParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.transaction.TransitionParams;
import com.ximalaya.ting.android.host.socialModule.imageviewer.util.Utils;
import com.ximalaya.ting.android.host.socialModule.imageviewer.view.ImageItemView;

/**
 * 根据手势运动
 *
 * 逻辑：
 * 1、纵向拖动时拦截事件，模拟拖动
 * 2、根据拖动手指的距离变化，按比例 缩小控件展位面积
 * 3、松手时拖动距离超过3分之1则退出，否则回弹
 *
 *  主要方法：
 * moveImage  移动图片
 * preMove移动前会进行初始化操作，比如计算拖拽过程中的一些值
 * startRestore恢复过程
 * startExit退出过程
 *
 */
public class BasePhotoGesture implements IPhotoViewGesture {

    /**
     * Source view geometry, used as the exit target and as a fallback origin size.
     */
    private TransitionParams mParam;
    private ImageItemView mImageItemView;
    /**
     * The photo view's own layout params, changed in place while scaling.
     */
    private ViewGroup.LayoutParams mImageParams;
    /**
     * Photo view size recorded by preMove; it is the base for scaling, the thresholds and the
     * restore target.
     */
    private float mPreviewWidth;
    private float mPreviewHeight;
    /**
     * Last touch point; it is updated on every move, so each move applies only the delta since the
     * previous event.
     */
    private float mDownX;
    private float mDownY;
    private Drawable mBackground;
    /**
     * Intrinsic drawable size, or the source view size when there is no drawable yet.
     */
    private float mOriginWidth;
    private float mOriginHeight;
    /**
     * Top-left corner of the visible image inside the shrunk view, computed on release as the
     * start point of the exit animation.
     */
    private float mCurrentViewX;
    private float mCurrentViewY;
    private float mAdjustImgWidth;
    private float mAdjustImgHeight;
    /**
     * Scale that fits the origin size inside the preview size.
     */
    private float mAdjustScale;
    /**
     * Current shrink factor; the base class keeps it between 0.25 and 1, and subclasses may pin
     * it.
     */
    protected float mCurScale;
    private float mExitYThreshold;
    private float mAlphaBase;
    private float mBackgroundAlpha;

    public BasePhotoGesture() {
    }

    @Override
    public void setMoveView(ImageItemView moveView) {
        mImageItemView = moveView;
        handViewData();
    }

    /**
     * Called from both setters and does nothing until both the view and the params exist.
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
            } else {
                if (mParam.sourceViewWidth != 0 && mParam.sourceViewHeight != 0) {
                    mOriginWidth = mParam.sourceViewWidth;
                    mOriginHeight = mParam.sourceViewHeight;
                }
            }
        }
    }

    @Override
    public void setViewData(TransitionParams param) {
        mParam = param;
        handViewData();
    }


    public void setBackground(Drawable background) {
        if (background != null) {
            // The drawable is mutated so that its alpha changes do not affect other drawables that
            // share its constant state.
            mBackground = background.mutate();
        } else {
            mBackground = null;
        }
    }

    /**
     * Example: a preview of 1080x1920 with an origin of 1000x500 gives a fit scale of min(1.08,
     * 3.84) = 1.08, an exit threshold of 640 and an alpha base of 1280.
     */
    private void preMove() {
        mBackgroundAlpha = 255;
        mPreviewWidth = mImageItemView.getPhotoView().getWidth();
        mPreviewHeight = mImageItemView.getPhotoView().getHeight();
        calculateValue(mPreviewHeight);
        mAdjustScale = Math.min(mPreviewWidth / mOriginWidth, mPreviewHeight / mOriginHeight);
    }

    private void calculateValue(float height) {
        mExitYThreshold = height / 3;
        mAlphaBase = (height / 3) * 2f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // ANDing the action with its masked form leaves only the masked action, so the pointer
        // index bits are dropped.
        int action = (event.getAction() & event.getActionMasked());
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getX();
                mDownY = event.getY();
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                //已经缩放过，不拦截
                if (mImageItemView == null || mImageItemView.getScale() > 1.0f)
                    break;

                float distanceX = event.getX() - mDownX;
                float distanceY = event.getY() - mDownY;
                // The move is claimed only when some horizontal movement exists and the vertical
                // movement is larger, for example dx=3 and dy=20. A move with dx exactly 0 is not
                // claimed.
                if (Math.abs(distanceX) > 0 && Math.abs(distanceX) < Math.abs(distanceY)) {
                    preMove();
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is used here, so pointer-indexed actions from a second finger match no
        // case and just return true.
        int action = event.getAction();
        float downX = event.getX();
        float downY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = downX;
                mDownY = downY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves by the delta from the previous event, then stores the new point as the
                // next reference.
                handActionMove(mDownX, mDownY, downX, downY);
                mDownX = downX;
                mDownY = downY;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                startRestore();
                // Resumes a GIF that was paused while the image was being dragged.
                Utils.resumeGif(mImageItemView.getPhotoView().getDrawable());
                break;
            }

            case MotionEvent.ACTION_UP: {
                // handActionUp runs first; the distance below is measured from the last move
                // event, not from the first down point.
                handActionUp();
                float distanceX = downX - mDownX;
                float distanceY = downY - mDownY;
                // A last step under 10 px on both axes returns false.
                if (Math.abs(distanceX) < 10 && Math.abs(distanceY) < 10) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    private void handActionMove(float lastX, float lastY, float curX, float curY) {
        View target = mImageItemView.getPhotoView();
        float dx = curX - lastX;
        float dy = curY - lastY;

        // The new position is the view's current position plus the finger delta.
        float newX = target.getX() + dx;
        float newY = target.getY() + dy;

        // Scale is applied before the move, and alpha is derived from the same newY.
        scaleImage(newX, newY);
        moveImage(newX, newY);

        changeAlpha(newY);

        Utils.pauseGif(mImageItemView.getPhotoView().getDrawable());
    }

    /**
     * 缩小图片
     */
    protected void scaleImage(float newX, float newY) {
        ImageView photoView = getPhotoView();
        // At or above the start line the view keeps its full size, and it is laid out again only
        // while it still sits below 0.
        if (newY <= 0) {
            mCurScale = 1f;
            if (photoView.getY() > 0) {
                mImageParams.width = (int) (mPreviewWidth * mCurScale);
                mImageParams.height = (int) (mPreviewHeight * mCurScale);
                photoView.setLayoutParams(mImageParams);
            }
        } else {
            // Example: with a preview height of 1920, newY=480 gives percent 0.25 and scale 0.75,
            // so 1080 becomes 810. The 0.25 floor is reached once newY is 1440 or more.
            float percent = 1.0f * Math.abs(newY) / mPreviewHeight;
            mCurScale = 1f - percent;
            mCurScale = Math.max(mCurScale, 0.25f);
            mCurScale = Math.min(mCurScale, 1f);
            mImageParams.width = (int) (mPreviewWidth * mCurScale);
            mImageParams.height = (int) (mPreviewHeight * mCurScale);
            photoView.setLayoutParams(mImageParams);
        }
    }


    /**
     * 背景透明度变化
     */
    private void changeAlpha(float newY) {
        // Offsets above and below 0 fade the same way. With an alpha base of 1280, newY=640 gives
        // a ratio of 0.5 and an alpha of 127. Past a ratio of 0.8, at offsets beyond 1024, the
        // alpha drops to 0.2 × 255 = 51.
        ImageView photoView = getPhotoView();
        // An exact 0 offset restores full opacity.
        if (newY == 0) {
            mBackgroundAlpha = 255;
            if (mBackground != null) {
                mBackground.setAlpha((int) mBackgroundAlpha);
            }
        } else if (newY < 0) {
            float alphaScale = Math.abs(newY) / mAlphaBase;
            if (alphaScale <= 0.8f) {
                alphaScale = 1f - alphaScale;
            } else {
                alphaScale = 0.2f;
            }
            mBackgroundAlpha = alphaScale * 255;
            // Away from 0 the alpha changes only when the photo has a drawable, but the reset at 0
            // does not need one.
            if (mBackground != null && photoView.getDrawable() != null) {
                mBackground.setAlpha((int) mBackgroundAlpha);
            }
        } else {
            float alphaScale = Math.abs(newY) / mAlphaBase;
            if (alphaScale <= 0.8f) {
                alphaScale = 1f - alphaScale;
            } else {
                alphaScale = 0.2f;
            }
            mBackgroundAlpha = alphaScale * 255;
            if (mBackground != null && photoView.getDrawable() != null) {
                mBackground.setAlpha((int) mBackgroundAlpha);
            }
        }
    }

    /**
     * Overridable so that a subclass can limit which axis moves.
     */
    protected void moveImage(float x, float y) {
        ImageView photoView = getPhotoView();
        photoView.setX(x);
        photoView.setY(y);
    }

    private void handActionUp() {
        // Records the sizes now if the release comes without preMove having run, for example when
        // touch events arrive without an intercepted move.
        if (mPreviewWidth == 0) {
            preMove();
        }
        ImageView photoView = mImageItemView.getPhotoView();
        float newX = photoView.getX();
        float newY = photoView.getY();
        mAdjustImgWidth = mOriginWidth * mAdjustScale;
        mAdjustImgHeight = mOriginHeight * mAdjustScale;
        // Centres the fitted image inside the shrunk view. Example: an adjusted size of 1080x540,
        // mCurScale 0.75 and newY 480 give mCurrentViewY = 480 + (1920 - 540) / 2 × 0.75 = 997.5.
        mCurrentViewX = newX + (mPreviewWidth - mAdjustImgWidth) / 2 * mCurScale;
        mCurrentViewY = newY + (mPreviewHeight - mAdjustImgHeight) / 2 * mCurScale;
        // Exits once the offset passes a third of the preview height. With a height of 1920, 480
        // is under 640, so the view restores.
        if (Math.abs(newY) > mExitYThreshold) {
            startExit();
        } else {
            startRestore();
            Utils.resumeGif(mImageItemView.getPhotoView().getDrawable());
        }
    }

    /**
     * Animates over 200 ms from the current position and size back to (0,0) at the full preview
     * size.
     */
    private void startRestore() {
        View moveView = mImageItemView.getPhotoView();
        float oldX = moveView.getX();
        float oldY = moveView.getY();
        float oldWidth = moveView.getWidth() ;
        float oldHeight = moveView.getHeight() ;

        float newWidth = mPreviewWidth;
        float newHeight = mPreviewHeight;
        AnimationParams param = new AnimationParams();
        param.fromX = oldX;
        param.fromY = oldY;
        param.toX = 0;
        param.toY = 0;
        param.oldWidth = oldWidth;
        param.oldHeight = oldHeight;
        param.newWidth = newWidth;
        param.newHeight = newHeight;
        param.duration = 200;
        mImageItemView.startRestore(param);
    }

    protected ImageView getPhotoView() {
        return mImageItemView.getPhotoView();
    }

    /**
     * Animates over 200 ms from the visible image rectangle, scaled by mCurScale, to the source
     * view's position and size.
     */
    private void startExit() {
        ImageView photoView = getPhotoView();
        float oldX = mCurrentViewX;
        float oldY = mCurrentViewY;
        float newX = mParam.sourceViewX;
        float newY = mParam.sourceViewY;
        float oldWidth = mAdjustImgWidth * mCurScale ;
        float oldHeight = mAdjustImgHeight * mCurScale ;
        float newWidth = mParam.sourceViewWidth;
        float newHeight = mParam.sourceViewHeight;
        // True when the image is wholly past the left edge, or starts beyond the right or bottom
        // edge. Only while part of it is still on screen is the view switched to CENTER_CROP.
        boolean mNeedTransactionView = mCurrentViewX + mAdjustImgWidth * mCurScale <= 0 || mCurrentViewX >= mPreviewWidth || mCurrentViewY >= mPreviewHeight;
        if (!mNeedTransactionView) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        AnimationParams param = new AnimationParams();
        param.fromX = oldX;
        param.fromY = oldY;
        param.toX = newX;
        param.toY = newY;
        param.oldWidth = oldWidth;
        param.oldHeight = oldHeight;
        param.newWidth = newWidth;
        param.newHeight = newHeight;
        param.duration = 200;
        mImageItemView.startExitOnMove(param);
    }

}
