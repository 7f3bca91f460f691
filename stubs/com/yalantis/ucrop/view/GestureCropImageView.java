// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// Drag, pinch-zoom, two-finger rotate and double-tap zoom on the crop image.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {
    private static final int DOUBLE_TAP_ZOOM_DURATION = 200;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mIsRotateEnabled = true;
    private boolean mIsScaleEnabled = true;
    private int mDoubleTapScaleSteps = 5;
    private float mMidPntX;
    private float mMidPntY;
    private float mLastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), mMidPntX, mMidPntY);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomImageToPosition(getDoubleTapTargetScale(), e.getX(), e.getY(), DOUBLE_TAP_ZOOM_DURATION);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        }, null, true);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mIsScaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return mIsScaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mIsRotateEnabled = rotateEnabled;
    }

    public boolean isRotateEnabled() {
        return mIsRotateEnabled;
    }

    public void setDoubleTapScaleSteps(int steps) {
        mDoubleTapScaleSteps = steps;
    }

    /**
     * Unlike uCrop, which divides getMaxScale by getMinScale directly, this stub falls back to the
     * current scale as the minimum and to DEFAULT_MAX_SCALE_MULTIPLIER times that minimum as the
     * maximum while either is not yet positive; with min 1, max 10 and 5 steps one double tap
     * multiplies the current scale by 10^(1/5), about 1.585.
     */
    public float getDoubleTapTargetScale() {
        float min = getMinScale() > 0 ? getMinScale() : getCurrentScale();
        float max = getMaxScale() > 0 ? getMaxScale() : min * DEFAULT_MAX_SCALE_MULTIPLIER;
        return getCurrentScale() * (float) Math.pow(max / min, 1.0f / mDoubleTapScaleSteps);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        if (event.getPointerCount() > 1) {
            mMidPntX = (event.getX(0) + event.getX(1)) / 2;
            mMidPntY = (event.getY(0) + event.getY(1)) / 2;
            if (mIsRotateEnabled) {
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                if (!Float.isNaN(mLastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    postRotate(angle - mLastAngle, mMidPntX, mMidPntY);
                }
                mLastAngle = angle;
            }
        } else {
            mLastAngle = Float.NaN;
        }
        mGestureDetector.onTouchEvent(event);
        if (mIsScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if ((event.getActionMasked() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        return true;
    }
}
