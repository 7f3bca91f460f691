/*
 * Zooms and pans a picture inside an ImageView by always drawing through its image matrix. Two
 * matrices are composed: a base matrix that fits the drawable to the padded content area according
 * to the requested scale type, and a supplementary matrix that holds the user's zoom and pan.
 * applyMatrix first clamps the supplementary matrix with checkBounds, then sets base followed by
 * supplementary as the image matrix. Pinches go through a ScaleGestureDetector and drags, taps and
 * long presses through a GestureDetector, both fed by onTouchEvent. A new drawable, a frame
 * change, a scale type or a fit setting rebuilds the base and drops the user's zoom through
 * resetMatrix.
 */
package com.ximalaya.ting.android.host.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture can be zoomed (pinch, double tap) and moved. The picture first fits
 * the view (centred); scales are relative to that fit: minimum (1) &lt;= medium &lt;= maximum.
 * Double tap steps minimum -> medium -> maximum -> minimum. With setNeedToFitScreen(true) a
 * picture starts at the medium scale, aligned to its top (tall pictures then fill the width and
 * can be read from the top down).
 */
public class PhotoView extends AppCompatImageView {
    private static final float DEFAULT_MIN = 1.0f;
    private static final float DEFAULT_MID = 1.75f;
    private static final float DEFAULT_MAX = 3.0f;

    private float mMinScale = DEFAULT_MIN;
    private float mMidScale = DEFAULT_MID;
    private float mMaxScale = DEFAULT_MAX;
    private boolean mZoomable = true;
    private boolean mNeedToFitScreen;

    /**
     * Fits the drawable to the content area; rebuilt only in resetMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the base matrix; getScale reads its scale, so scales
     * are relative to the fitted picture.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch result of base then supplementary, handed to setImageMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Shared by displayRect and returned from it, so each call overwrites the previous result.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * The fitting the caller asked for; the view itself always stays in MATRIX mode.
     */
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A type set while the ImageView constructor ran, for example from a layout attribute,
        // went through the setScaleType override into this field and is kept; otherwise pictures
        // fit centred.
        if (mPendingScaleType == null) {
            mPendingScaleType = ScaleType.FIT_CENTER;
        }
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Guards against a degenerate gesture putting NaN or infinity into the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Zooming in is allowed only below the maximum and zooming out only above three
                // quarters of the minimum, so with a minimum of 1 a pinch may shrink the picture
                // to 0.75 for a while, and the last step may end a little past the maximum because
                // its factor is not trimmed.
                if ((scale < mMaxScale || factor < 1f) && (scale > mMinScale * 0.75f || factor > 1f)) {
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Springs back from the pinch overshoot below the minimum, around the view's
                // centre.
                if (getScale() < mMinScale) {
                    setScale(mMinScale, getWidth() / 2f, getHeight() / 2f);
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress so the two do not fight.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The detector's distances are the last position minus the current one, so they
                // are negated; checkBounds inside applyMatrix then pulls the picture back if the
                // move would open a gap.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // A picture at its edge lets the parent (a pager) take the gesture.
                RectF rect = getDisplayRect();
                ViewParent parent = getParent();
                if (parent != null && rect != null) {
                    // Dragging right with the left edge already showing, or left with the right
                    // edge showing, lets the parent intercept; the 1 pixel allows for float error,
                    // and any other drag stays with this view.
                    boolean atEdge = (distanceX < 0 && rect.left >= -1) || (distanceX > 0 && rect.right <= getWidth() + 1);
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // The 0.01 margin absorbs float drift: at 1.745 the next step is the maximum, not
                // the medium scale. With the defaults 1, 1.75 and 3 the steps are 1 to 1.75, 1.75
                // to 3 and 3 back to 1.
                if (scale < mMidScale - 0.01f) {
                    target = mMidScale;
                } else if (scale < mMaxScale - 0.01f) {
                    target = mMaxScale;
                } else {
                    target = mMinScale;
                }
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps become the view's click, so a click listener works on the picture.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    // ---- scales ----

    public void setMinimumScale(float minScale) {
        // Keeps minimum <= medium <= maximum by raising the others; the current zoom is not
        // changed.
        mMinScale = minScale;
        if (mMidScale < mMinScale) {
            mMidScale = mMinScale;
        }
        if (mMaxScale < mMidScale) {
            mMaxScale = mMidScale;
        }
    }

    public void setMediumScale(float mediumScale) {
        // A medium below the minimum becomes the minimum.
        mMidScale = Math.max(mMinScale, mediumScale);
        if (mMaxScale < mMidScale) {
            mMaxScale = mMidScale;
        }
    }

    public void setMaximumScale(float maxScale) {
        // A maximum below the medium becomes the medium.
        mMaxScale = Math.max(mMidScale, maxScale);
    }

    public float getMediumScale() {
        return mMidScale;
    }

    public float getMaximumScale() {
        return mMaxScale;
    }

    /** The zoom relative to the fitted picture. */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Length of the matrix's first column; with the uniform scale and translate used here this
        // equals the x scale.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            // Drops any zoom and pan; touches then get ImageView's own handling.
            resetMatrix();
        }
    }

    /** Start at the medium scale, aligned to the top, the next time the picture is laid out. */
    public void setNeedToFitScreen(boolean needToFitScreen) {
        mNeedToFitScreen = needToFitScreen;
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws through its matrix; the type chooses how the picture is fitted.
        if (scaleType != null && scaleType != ScaleType.MATRIX) {
            mPendingScaleType = scaleType;
        }
        super.setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    // ---- drawable / size changes ----

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts from the fit, losing the previous zoom.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real change of position or size rebuilds the fit, so layout passes that keep the
        // frame also keep the zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zooming or a picture, touches get plain ImageView handling.
        if (!mZoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // The view claims the gesture at once; onScroll hands it back to the parent only at an
            // edge.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event; ImageView's handling runs only when neither of them
        // handled it.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    // ---- matrix work ----

    private void resetMatrix() {
        if (mBaseMatrix == null || mPendingScaleType == null) {
            // Called from the ImageView constructor, before this class's fields exist.
            return;
        }
        Drawable d = getDrawable();
        // Both matrices are reset, so any user zoom and pan are dropped.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no picture, no room or a drawable without an intrinsic size, the identity matrices
        // are applied as they are.
        if (d == null || viewW <= 0 || viewH <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // Example for a 1000 by 500 content area and a 2000 by 2000 picture: ws is 0.5 and hs
        // 0.25. The default fit gives 500 by 500 at x 250; CENTER_CROP scales by 0.5 to 1000 by
        // 1000 and shifts up by 250; CENTER_INSIDE uses 0.25.
        float ws = viewW / dw;
        float hs = viewH / dh;
        switch (mPendingScaleType) {
            case CENTER: {
                // CENTER never scales, only centres, so a large picture is cropped.
                mBaseMatrix.postTranslate((viewW - dw) / 2f, (viewH - dh) / 2f);
                break;
            }
            case CENTER_CROP: {
                float s = Math.max(ws, hs);
                mBaseMatrix.postScale(s, s);
                mBaseMatrix.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Like the centred fit, but a small picture is never enlarged.
                float s = Math.min(1f, Math.min(ws, hs));
                mBaseMatrix.postScale(s, s);
                mBaseMatrix.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
                break;
            }
            case FIT_XY:
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.END);
                break;
            // FIT_CENTER and any type not listed above fit the whole picture, centred.
            default:
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
                break;
        }
        if (mNeedToFitScreen && mZoomable) {
            // Scaled about the top middle of the content area, which keeps a top edge at 0 in
            // place.
            mSuppMatrix.postScale(mMidScale, mMidScale, viewW / 2f, 0);
        }
        applyMatrix();
        if (mNeedToFitScreen && mZoomable) {
            RectF rect = getDisplayRect();
            // After clamping, a picture whose top still lies above the view, as a CENTER_CROP fit
            // can leave it, is moved down to show its top.
            if (rect != null && rect.top < 0) {
                mSuppMatrix.postTranslate(0, -rect.top);
                applyMatrix();
            }
        }
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Double tap and the pinch spring-back do nothing while zooming is off.
        if (!mZoomable) {
            return;
        }
        // The target is clamped to the scale range and reached in one step: going from 1.75 to 3
        // posts a factor of about 1.714 around the focus.
        float target = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float factor = target / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        // Bounds are checked on the supplementary matrix before composing, so the image never
        // shows an unclamped frame.
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** Keeps the picture on screen: centred when smaller than the view, else no gap at an edge. */
    private void checkBounds() {
        // A fresh matrix is used so the draw matrix is left untouched.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        RectF rect = displayRect(m);
        if (rect == null) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // On each axis a picture no larger than the view is centred, and a larger one loses any
        // gap at either edge. Example with a view height of 500: a picture 300 tall at top 50
        // moves down 50 to top 100; one 875 tall at top 100 moves up by 100.
        if (rect.height() <= viewH) {
            dy = (viewH - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        if (rect.width() <= viewW) {
            dx = (viewW - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        // Only a translation is added, so the clamp never changes the zoom.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private RectF getDisplayRect() {
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        return displayRect(m);
    }

    private RectF displayRect(Matrix matrix) {
        Drawable d = getDrawable();
        // Without a drawable there is no rect, and callers skip clamping and edge handling.
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }
}
