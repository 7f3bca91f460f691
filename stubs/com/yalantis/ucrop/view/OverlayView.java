// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// The crop frame over the image: dims everything outside the crop rectangle (or circle), draws
// the frame and grid, and in freestyle mode lets the user drag the corners.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class OverlayView extends View {

    public interface IGestureListener {
        void onMoved(RectF rect);

        void onSizeChanged(RectF oldRect, RectF newRect);

        boolean onScale(ScaleGestureDetector scaleGestureDetector, float focusX, float focusY);

        boolean onDoubleTap(MotionEvent event);
    }

    /** Told whenever the crop rectangle changes (UCropView passes it to the image). */
    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF mCropViewRect = new RectF();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCirclePath = new Path();
    private float mTargetAspectRatio;
    private boolean mFreestyleCropEnabled;
    private boolean mForceSquare;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private int mGridRowCount = 2;
    private int mGridColumnCount = 2;
    private int mDimmedColor = 0x8C000000;
    private IGestureListener mGestureListener;
    private OverlayViewChangeListener mChangeListener;
    private int mDraggedCorner = -1;
    private float mLastX;
    private float mLastY;
    private final float mTouchThreshold;
    private final float mMinSize;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mTouchThreshold = 30 * density;
        mMinSize = 50 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStrokeWidth(1);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        mChangeListener = listener;
    }

    public void setGestureListener(IGestureListener listener) {
        mGestureListener = listener;
    }

    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        mFreestyleCropEnabled = enabled;
    }

    public boolean isFreestyleCropEnabled() {
        return mFreestyleCropEnabled;
    }

    public void setFreestyleCropForceSquareEnabled(boolean forceSquare) {
        mForceSquare = forceSquare;
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        mCircleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        mGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        mGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Sets the crop ratio (width / height) and recentres the largest such rectangle. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
        } else {
            post(this::setupCropBounds);
        }
    }

    public void setupCropBounds() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : w / (float) h;
        float cw = w;
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float left = getPaddingLeft() + (w - cw) / 2f;
        float top = getPaddingTop() + (h - ch) / 2f;
        mCropViewRect.set(left, top, left + cw, top + ch);
        onCropRectChanged();
    }

    private void onCropRectChanged() {
        mCirclePath.reset();
        mCirclePath.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2f, Path.Direction.CW);
        if (mChangeListener != null) {
            mChangeListener.onCropRectUpdated(new RectF(mCropViewRect));
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || mCropViewRect.isEmpty()) {
            setupCropBounds();
        }
    }

    /**
     * Draws only the dimmed layer, the grid and the frame; unlike uCrop, no corner marks are drawn
     * in freestyle mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mCircleDimmedLayer) {
            canvas.clipPath(mCirclePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(mCropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropGrid) {
            for (int i = 1; i <= mGridRowCount; i++) {
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
            for (int i = 1; i <= mGridColumnCount; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mFramePaint);
        }
    }

    /**
     * Only the four corners (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) can be
     * grabbed within mTouchThreshold; a touch inside the rectangle gives -1 and is not taken,
     * unlike uCrop, whose freestyle mode also moves the whole rectangle when it is dragged from
     * inside.
     */
    private int cornerAt(float x, float y) {
        float[][] corners = {
                {mCropViewRect.left, mCropViewRect.top}, {mCropViewRect.right, mCropViewRect.top},
                {mCropViewRect.right, mCropViewRect.bottom}, {mCropViewRect.left, mCropViewRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) < mTouchThreshold) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFreestyleCropEnabled || mCropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedCorner = cornerAt(x, y);
                mLastX = x;
                mLastY = y;
                return mDraggedCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedCorner == -1 || event.getPointerCount() > 1) {
                    return false;
                }
                RectF old = new RectF(mCropViewRect);
                RectF r = new RectF(mCropViewRect);
                float minX = getPaddingLeft();
                float minY = getPaddingTop();
                float maxX = getWidth() - getPaddingRight();
                float maxY = getHeight() - getPaddingBottom();
                x = Math.max(minX, Math.min(maxX, x));
                y = Math.max(minY, Math.min(maxY, y));
                switch (mDraggedCorner) {
                    case 0:
                        r.left = Math.min(x, r.right - mMinSize);
                        r.top = Math.min(y, r.bottom - mMinSize);
                        break;
                    case 1:
                        r.right = Math.max(x, r.left + mMinSize);
                        r.top = Math.min(y, r.bottom - mMinSize);
                        break;
                    case 2:
                        r.right = Math.max(x, r.left + mMinSize);
                        r.bottom = Math.max(y, r.top + mMinSize);
                        break;
                    default:
                        r.left = Math.min(x, r.right - mMinSize);
                        r.bottom = Math.max(y, r.top + mMinSize);
                        break;
                }
                if (mForceSquare) {
                    float side = Math.min(r.width(), r.height());
                    if (mDraggedCorner == 0 || mDraggedCorner == 3) {
                        r.left = r.right - side;
                    } else {
                        r.right = r.left + side;
                    }
                    if (mDraggedCorner == 0 || mDraggedCorner == 1) {
                        r.top = r.bottom - side;
                    } else {
                        r.bottom = r.top + side;
                    }
                }
                mCropViewRect.set(r);
                onCropRectChanged();
                if (mGestureListener != null) {
                    mGestureListener.onSizeChanged(old, new RectF(mCropViewRect));
                    mGestureListener.onMoved(new RectF(mCropViewRect));
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = mDraggedCorner != -1;
                mDraggedCorner = -1;
                return handled;
            default:
                return false;
        }
    }
}
