// Stand-in for photodraweeview (me.relex:photodraweeview, not served). A Fresco SimpleDraweeView
// with pinch-zoom, drag and double-tap zoom done by a Matrix applied to the drawable while
// drawing, as the library does; update(w, h) gives it the image size; setEnableDraweeMatrix
// switches the matrix on or off; single taps go to OnViewTapListener.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private boolean enableDraweeMatrix = true;
    // When true (the library's default), a drag that has reached the photo's left/right edge is
    // left to the parent (e.g. a ViewPager); when false the photo keeps it.
    private boolean allowParentInterceptOnEdge = true;
    private int imageWidth = -1;
    private int imageHeight = -1;
    @Nullable
    private OnViewTapListener onViewTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    float f = target / scale;
                    matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    fixBounds();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > MIN_SCALE) {
                    matrix.postTranslate(-dx, -dy);
                    fixBounds();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge || !atHorizontalEdge());
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                float f = target / scale;
                matrix.postScale(f, f, e.getX(), e.getY());
                fixBounds();
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        setPhotoUri(uri, null);
    }

    public void setPhotoUri(Uri uri, @Nullable Context context) {
        // No controller listener is set here, so the matrix stays off after the image arrives
        // until setEnableDraweeMatrix(true) is called; the library turns it back on and calls
        // update with the image size once the final image is set.
        enableDraweeMatrix = false;
        setController(Fresco.newDraweeControllerBuilder()
                .setCallerContext(context)
                .setUri(uri)
                .setOldController(getController())
                .build());
    }

    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        if (!enable) {
            matrix.reset();
        }
        invalidate();
    }

    public boolean isEnableDraweeMatrix() {
        return enableDraweeMatrix;
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        // The image size is stored but nothing here reads it, and fixBounds clamps against the
        // view's own size instead, unlike the library, which fits zoom and drag to the image's
        // display rect.
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        matrix.reset();
        invalidate();
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    private boolean atHorizontalEdge() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        return rect.left >= 0 || rect.right <= getWidth();
    }

    public void setOnViewTapListener(@Nullable OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Nullable
    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fixBounds() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDraweeMatrix) {
            return super.onTouchEvent(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (enableDraweeMatrix) {
            canvas.concat(matrix);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
