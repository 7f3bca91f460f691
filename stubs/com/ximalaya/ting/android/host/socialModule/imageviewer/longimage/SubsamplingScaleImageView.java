// Stand-in for the app's copy of Subsampling Scale Image View (com.davemorrissey.labs:subsampling-scale-image-view,
// vendored into this package; only its decoder interfaces are in the source). A small working viewer for
// long images: it shows one bitmap, scaled to the minimum scale type, with pan, fling, pinch zoom and
// double-tap zoom, no tiling.
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.OverScroller;

/**
 * Shows a bitmap that can be panned and zoomed between the minimum scale (from the minimum scale
 * type) and the maximum scale. A single tap performs a click; a double tap zooms to the double-tap
 * scale at the tapped point, or back to the minimum when already zoomed in.
 */
public class SubsamplingScaleImageView extends View {

    /** Whole image inside the view. */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /** View filled, image centred. */
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    /** View filled, showing the image from its top-left corner (a long image starts at its top). */
    public static final int SCALE_TYPE_START = 4;

    private static final int MAX_HARDWARE_BITMAP_SIDE = 4096;

    private Bitmap mBitmap;
    private int mMinimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float mMaxScale = 2f;
    private float mDoubleTapZoomScale = 1f;

    private float mScale;
    private float mTransX;
    private float mTransY;
    private boolean mReady;

    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final OverScroller mScroller;
    private ValueAnimator mZoomAnimator;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mReady) {
                    return false;
                }
                float target = Math.min(Math.max(mDoubleTapZoomScale, minScale()), maxScale());
                if (mScale < target * 0.9f) {
                    animateZoomTo(target, e.getX(), e.getY());
                } else {
                    animateZoomTo(minScale(), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mReady) {
                    return false;
                }
                float oldX = mTransX;
                mTransX -= distanceX;
                mTransY -= distanceY;
                fitToBounds();
                // The parent (a pager) may take the gesture once the image can move no further
                // sideways.
                boolean movedSideways = Math.abs(oldX - mTransX) > 0.5f || Math.abs(distanceX) < Math.abs(distanceY);
                requestParentDisallowIntercept(movedSideways);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mReady) {
                    return false;
                }
                float scaledW = mBitmap.getWidth() * mScale;
                float scaledH = mBitmap.getHeight() * mScale;
                int minX = (int) Math.min(0, getWidth() - scaledW);
                int minY = (int) Math.min(0, getHeight() - scaledH);
                mScroller.fling((int) mTransX, (int) mTransY, (int) velocityX, (int) velocityY,
                        minX, Math.max(0, (int) mTransX), minY, Math.max(0, (int) mTransY));
                postInvalidateOnAnimation();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mReady) {
                    return false;
                }
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                requestParentDisallowIntercept(true);
                return true;
            }
        });
    }

    public final void setImage(ImageSource imageSource) {
        if (imageSource == null) {
            throw new NullPointerException("imageSource must not be null");
        }
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        mScroller.forceFinished(true);
        mBitmap = imageSource.getBitmap();
        if (mBitmap == null) {
            Drawable drawable = getResources().getDrawable(imageSource.getResource());
            mBitmap = drawableToBitmap(drawable);
        }
        // Hardware layers cannot upload very large bitmaps as one texture.
        if (Math.max(mBitmap.getWidth(), mBitmap.getHeight()) > MAX_HARDWARE_BITMAP_SIDE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        resetToMinimum();
        invalidate();
    }

    public final void setMinimumScaleType(int scaleType) {
        if (scaleType != SCALE_TYPE_CENTER_INSIDE && scaleType != SCALE_TYPE_CENTER_CROP
                && scaleType != SCALE_TYPE_START) {
            throw new IllegalArgumentException("Invalid scale type: " + scaleType);
        }
        mMinimumScaleType = scaleType;
        resetToMinimum();
        invalidate();
    }

    public final void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
        if (mReady && mScale > maxScale()) {
            zoomTo(maxScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    public final void setDoubleTapZoomScale(float doubleTapZoomScale) {
        mDoubleTapZoomScale = doubleTapZoomScale;
    }

    public final float getScale() {
        return mScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetToMinimum();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            handled |= mGestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            requestParentDisallowIntercept(false);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            mTransX = mScroller.getCurrX();
            mTransY = mScroller.getCurrY();
            fitToBounds();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mReady || mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shape and vector drawables have no bitmap; they are drawn once at their own size (1px
        // when they have none).
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void resetToMinimum() {
        mReady = mBitmap != null && getWidth() > 0 && getHeight() > 0
                && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0;
        if (!mReady) {
            return;
        }
        mScale = minScale();
        float scaledW = mBitmap.getWidth() * mScale;
        float scaledH = mBitmap.getHeight() * mScale;
        if (mMinimumScaleType == SCALE_TYPE_START) {
            mTransX = 0;
            mTransY = 0;
        } else {
            mTransX = (getWidth() - scaledW) / 2f;
            mTransY = (getHeight() - scaledH) / 2f;
        }
        fitToBounds();
    }

    private float minScale() {
        float scaleX = getWidth() / (float) mBitmap.getWidth();
        float scaleY = getHeight() / (float) mBitmap.getHeight();
        if (mMinimumScaleType == SCALE_TYPE_CENTER_INSIDE) {
            return Math.min(scaleX, scaleY);
        }
        return Math.max(scaleX, scaleY);
    }

    private float maxScale() {
        return Math.max(mMaxScale, minScale());
    }

    /** Scales about the view point (focusX, focusY), keeping the image point under it in place. */
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.min(Math.max(newScale, minScale()), maxScale());
        float ratio = newScale / mScale;
        mTransX = focusX - (focusX - mTransX) * ratio;
        mTransY = focusY - (focusY - mTransY) * ratio;
        mScale = newScale;
        fitToBounds();
        invalidate();
    }

    private void animateZoomTo(final float targetScale, final float focusX, final float focusY) {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        mScroller.forceFinished(true);
        mZoomAnimator = ValueAnimator.ofFloat(mScale, targetScale);
        mZoomAnimator.setDuration(300);
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        mZoomAnimator.start();
    }

    /** An image smaller than the view is centred on that axis; a larger one may not leave a gap. */
    private void fitToBounds() {
        if (!mReady) {
            return;
        }
        float scaledW = mBitmap.getWidth() * mScale;
        float scaledH = mBitmap.getHeight() * mScale;
        if (scaledW <= getWidth()) {
            mTransX = (getWidth() - scaledW) / 2f;
        } else {
            mTransX = Math.min(0, Math.max(getWidth() - scaledW, mTransX));
        }
        if (scaledH <= getHeight()) {
            mTransY = (getHeight() - scaledH) / 2f;
        } else {
            mTransY = Math.min(0, Math.max(getHeight() - scaledH, mTransY));
        }
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
