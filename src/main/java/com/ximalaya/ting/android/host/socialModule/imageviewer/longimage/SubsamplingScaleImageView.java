/*
 * Keeps one bitmap at a scale and an offset (the view position of its top-left corner) and draws
 * it by translating and then scaling the canvas. Touch events go first to the pinch detector and,
 * while no pinch is in progress, to the gesture detector, whose drag, fling and double-tap
 * handlers change scale, transX and transY. Every such change passes through fitToBounds, so the
 * image never leaves the view and the scale stays between the minimum and the maximum. A new
 * image, a new scale type or a new size sets needsReset, and resetIfReady then applies the
 * starting scale and position once both a bitmap and a size are known.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.longimage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

/**
 * Shows one (possibly very tall) image that can be dragged, flung, pinch-zoomed and zoomed by a
 * double tap. The starting scale follows the minimum scale type: {@link #SCALE_TYPE_CENTER_INSIDE}
 * fits the whole image, {@link #SCALE_TYPE_CENTER_CROP} fills the view, {@link #SCALE_TYPE_START}
 * fills the width and starts at the top (long pictures), {@link #SCALE_TYPE_CUSTOM} uses the
 * scale given by {@link #setMinScale}. A tap is a click, a long press a long click.
 * Resources are decoded at a sample size that keeps them within what a canvas can draw.
 */
public class SubsamplingScaleImageView extends View {

    /**
     * The scale types must stay the contiguous values 1 to 4, because setMinimumScaleType accepts
     * exactly that range.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;
    public static final int SCALE_TYPE_START = 4;

    /** Largest bitmap side decoded from a resource. */
    private static final int MAX_BITMAP_SIDE = 4096;
    /**
     * Length in ms of the double-tap zoom animation.
     */
    private static final long ZOOM_DURATION = 300;

    private Bitmap bitmap;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float customMinScale = 1f;
    private float maxScale = 2f;
    private float doubleTapZoomScale = 1f;

    /** Current scale and the view position of the image's top-left corner. */
    private float scale;
    private float transX;
    private float transY;
    /**
     * Set when the image, the scale type or the size changes. It is cleared only by resetIfReady,
     * and onDraw also calls resetIfReady, so a reset asked for before layout happens on the first
     * draw.
     */
    private boolean needsReset = true;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final OverScroller scroller;
    private ValueAnimator zoomAnimator;
    /**
     * The scroller flings from (0, 0), and these hold its last position so that computeScroll adds
     * only each frame's step to the offset.
     */
    private int lastFlingX;
    private int lastFlingY;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the screen stops a running fling. Returning true lets the detector go
                // on to report the scroll, fling and tap events that follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so a finger
                // moving 10 px to the right gives distanceX = -10 and moves the image 10 px right.
                transX -= distanceX;
                transY -= distanceY;
                fitToBounds();
                if (getParent() != null) {
                    // The parent, such as a pager, may take the swipe once the image has reached
                    // its edge in the drag direction.
                    getParent().requestDisallowInterceptTouchEvent(canPanFurther(distanceX));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (bitmap == null) {
                    return false;
                }
                lastFlingX = 0;
                lastFlingY = 0;
                // The bounds are set far out so the scroller never stops the fling itself;
                // computeScroll clamps the offset at the image's edges on each frame.
                scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                        Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                // Starts the frames on which computeScroll advances the fling.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is reported only after the double-tap timeout has passed, so a
                // double tap never also counts as a click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (bitmap == null) {
                    return false;
                }
                float minScale = minScale();
                // Example: minScale 0.5, doubleTapZoomScale 1 and scale 0.5 give a target of 1,
                // zooming in. A second double tap finds scale 1 > 0.505 and goes back to 0.5. The
                // 1.01 factor allows for float error in scale.
                float target = Math.max(doubleTapZoomScale, minScale);
                // A second double tap (or one when already zoomed in) goes back to the start scale.
                if (scale > minScale * 1.01f || target <= minScale * 1.01f) {
                    target = minScale;
                }
                animateZoomTo(target, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous pinch event, so it is multiplied
                // onto the current scale.
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImage(ImageSource source) {
        if (source == null) {
            return;
        }
        Bitmap image = source.getBitmap();
        // A bitmap takes precedence over a resource. With no bitmap and resource 0, or a failed
        // decode, bitmap becomes null and nothing is drawn.
        if (image == null && source.getResource() != 0) {
            image = decodeResource(source.getResource());
        }
        bitmap = image;
        needsReset = true;
        // A running fling or zoom would otherwise keep moving the new image using the old offsets.
        scroller.forceFinished(true);
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        // Before the view has a size this does nothing, and the reset waits for onSizeChanged or
        // onDraw.
        resetIfReady();
        invalidate();
    }

    private Bitmap decodeResource(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size into outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int sample = 1;
        // The sample doubles until both sides fit. Example: 10000 x 3000 gives 5000 at sample 2,
        // still too wide, then 2500 at sample 4, which is kept.
        while (options.outWidth / sample > MAX_BITMAP_SIDE || options.outHeight / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeResource(getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            // Out of memory leaves the view without an image instead of crashing.
            return null;
        }
    }

    public void setMinimumScaleType(int scaleType) {
        if (scaleType < SCALE_TYPE_CENTER_INSIDE || scaleType > SCALE_TYPE_START) {
            throw new IllegalArgumentException("Invalid scale type");
        }
        minimumScaleType = scaleType;
        needsReset = true;
        resetIfReady();
        invalidate();
    }

    /** The smallest scale when the minimum scale type is {@link #SCALE_TYPE_CUSTOM}. */
    public void setMinScale(float minScale) {
        // Does not reset or refit on its own. A value of 0 or less makes SCALE_TYPE_CUSTOM fall
        // back to the center-inside scale.
        customMinScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        // Clamps the current scale to the new maximum at once.
        fitToBounds();
        invalidate();
    }

    public float getMaxScale() {
        return maxScale;
    }

    /** The scale a double tap zooms to. */
    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        this.doubleTapZoomScale = doubleTapZoomScale;
    }

    public float getScale() {
        return scale;
    }

    public boolean isReady() {
        return bitmap != null && getWidth() > 0 && getHeight() > 0;
    }

    // ---- layout / drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any zoom or pan is discarded, and the image is laid out again for the new size.
        needsReset = true;
        resetIfReady();
    }

    private void resetIfReady() {
        if (!needsReset || !isReady()) {
            return;
        }
        needsReset = false;
        scale = minScale();
        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;
        // Centres the image horizontally. SCALE_TYPE_START pins it to the top, and fitToBounds
        // still centres it vertically if it turns out shorter than the view.
        transX = (viewWidth() - scaledWidth) / 2f + getPaddingLeft();
        transY = minimumScaleType == SCALE_TYPE_START ? getPaddingTop()
                : (viewHeight() - scaledHeight) / 2f + getPaddingTop();
        fitToBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        resetIfReady();
        if (bitmap == null || bitmap.isRecycled() || scale <= 0) {
            return;
        }
        canvas.save();
        // Translating before scaling keeps transX and transY in view pixels, while the bitmap is
        // drawn at its own origin.
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float minScale() {
        if (bitmap == null || viewWidth() <= 0 || viewHeight() <= 0) {
            // 1 is only a placeholder until both a bitmap and a size exist.
            return 1f;
        }
        float widthScale = viewWidth() / (float) bitmap.getWidth();
        float heightScale = viewHeight() / (float) bitmap.getHeight();
        // Example: a 1000 x 2000 view and a 500 x 500 image give widthScale 2 and heightScale 4.
        // Crop uses 4, and inside and start both use 2.
        switch (minimumScaleType) {
            case SCALE_TYPE_CENTER_CROP:
                return Math.max(widthScale, heightScale);
            case SCALE_TYPE_START:
                return widthScale;
            case SCALE_TYPE_CUSTOM:
                return customMinScale > 0 ? customMinScale : Math.min(widthScale, heightScale);
            default:
                return Math.min(widthScale, heightScale);
        }
    }

    /** Keeps the scale in range and the image on screen (centred on an axis where it is smaller). */
    private void fitToBounds() {
        if (bitmap == null || viewWidth() <= 0 || viewHeight() <= 0) {
            return;
        }
        float minScale = minScale();
        // The upper bound is max(maxScale, minScale), so with minScale 3 and maxScale 2 the scale
        // is pinned at 3.
        scale = Math.max(minScale, Math.min(scale, Math.max(maxScale, minScale)));
        float scaledWidth = bitmap.getWidth() * scale;
        float scaledHeight = bitmap.getHeight() * scale;
        transX = clampAxis(transX, scaledWidth, viewWidth(), getPaddingLeft());
        transY = clampAxis(transY, scaledHeight, viewHeight(), getPaddingTop());
    }

    private static float clampAxis(float trans, float content, int view, int padding) {
        if (content <= view) {
            // Content no larger than the view is centred and its offset ignored.
            return padding + (view - content) / 2f;
        }
        // Example: view 1000, content 1500 and padding 0 let the offset range from -500 to 0,
        // keeping both edges at or beyond the view's edges.
        float min = padding + view - content;
        float max = padding;
        return Math.max(min, Math.min(trans, max));
    }

    /** True while the image can still move in the drag direction, so the parent keeps out. */
    private boolean canPanFurther(float distanceX) {
        if (bitmap == null) {
            return false;
        }
        float scaledWidth = bitmap.getWidth() * scale;
        if (scaledWidth <= viewWidth()) {
            return false;
        }
        // A positive distanceX moves the image left, which is possible while its right edge is
        // still past the view's right edge. The 0.5 px margin absorbs float rounding.
        if (distanceX > 0) {
            return transX > getPaddingLeft() + viewWidth() - scaledWidth + 0.5f;
        }
        return transX < getPaddingLeft() - 0.5f;
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        if (bitmap == null || scale <= 0) {
            return;
        }
        float minScale = minScale();
        // Uses the same clamp as fitToBounds, so that the image point computed below is kept.
        newScale = Math.max(minScale, Math.min(newScale, Math.max(maxScale, minScale)));
        // The image point under the focus stays under it.
        float imageX = (focusX - transX) / scale;
        float imageY = (focusY - transY) / scale;
        // Example: focus 500, transX 100 and scale 2 give imageX 200. At scale 3 the new transX is
        // 500 - 600 = -100.
        scale = newScale;
        transX = focusX - imageX * scale;
        transY = focusY - imageY * scale;
        fitToBounds();
        invalidate();
    }

    private void animateZoomTo(float target, final float focusX, final float focusY) {
        if (zoomAnimator != null) {
            // Cancelled first so that two animators never drive the scale at once.
            zoomAnimator.cancel();
        }
        zoomAnimator = ValueAnimator.ofFloat(scale, target);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame zooms about the same tap point and is clamped again.
                zoomAround((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        zoomAnimator.start();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // Adding only the step keeps any clamping done by fitToBounds, so at an edge the fling
            // just pushes against it.
            transX += x - lastFlingX;
            transY += y - lastFlingY;
            lastFlingX = x;
            lastFlingY = y;
            fitToBounds();
            // Requests frames until the scroller reports that it has finished.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no image, touches get plain View handling, such as clicks.
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // While pinching, the gesture detector is skipped so the pinch does not also pan, and the
        // parent is kept from taking the touch.
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        } else if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
