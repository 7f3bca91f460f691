package com.calvotix.ting.android.host.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-window mask for guide tips. It is filled with its background colour and, in mode 1, has
 * a hole cut out for every focus (the view being pointed at). A tap inside a clickable focus
 * calls the focus's onFocusClicked, a tap anywhere else its onOutsideClicked; the mask takes all
 * touches, so the page under it does not get them.
 */
public class ShadowView extends View {

    /** The mask covers everything; focuses only take taps. */
    public static final int MODE_COVER = 0;
    /** Each focus is cut out of the mask, so the focused view shows through. */
    public static final int MODE_HOLE = 1;

    /** Focus shapes: 1 a circle of radius max(width, height) / 2, 3 a rounded rectangle, else a rectangle. */
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_RECT = 2;
    public static final int SHAPE_ROUND_RECT = 3;

    public interface Callback {
        void onFocusClicked();

        void onOutsideClicked();
    }

    /**
     * One focused area, centred on (x, y) in window coordinates. The margins widen the area on
     * each side.
     */
    public class Focus {
        public int shape;
        public float x;
        public float y;
        public int width;
        public int height;
        public int marginX;
        public int marginY;
        public int radius;
        public boolean clickable = true;
        public Callback callback;

        public Focus(int shape, float x, float y, int width, int height) {
            this.shape = shape;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        RectF bounds() {
            float halfW;
            float halfH;
            if (shape == SHAPE_CIRCLE) {
                halfW = halfH = Math.max(width, height) / 2f;
            } else {
                halfW = width / 2f;
                halfH = height / 2f;
            }
            return new RectF(x - halfW - marginX, y - halfH - marginY, x + halfW + marginX, y + halfH + marginY);
        }

        boolean contains(float px, float py) {
            RectF r = bounds();
            if (shape == SHAPE_CIRCLE) {
                float dx = px - r.centerX();
                float dy = py - r.centerY();
                float rad = Math.max(r.width(), r.height()) / 2f;
                return dx * dx + dy * dy <= rad * rad;
            }
            return r.contains(px, py);
        }
    }

    private final List<Focus> mFocuses = new ArrayList<>();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_COVER;
    private int mMaskColor = Color.parseColor("#80000000");
    private Focus mDownFocus;
    private boolean mDownOutside;

    public ShadowView(Context context) {
        super(context);
        // Clearing pixels needs an offscreen layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    /**
     * The colour is the mask's; the view itself keeps a transparent background so holes stay
     * clear.
     */
    @Override
    public void setBackgroundColor(int color) {
        mMaskColor = color;
        invalidate();
    }

    public void addFocus(Focus focus) {
        if (focus != null && !mFocuses.contains(focus)) {
            mFocuses.add(focus);
            invalidate();
        }
    }

    public void removeFocus(Focus focus) {
        if (mFocuses.remove(focus)) {
            invalidate();
        }
    }

    public void clearFocus() {
        mFocuses.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMaskPaint.setColor(mMaskColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
        if (mMode != MODE_HOLE) {
            return;
        }
        // The view may not sit at the window origin; focus coordinates are window coordinates.
        int[] loc = new int[2];
        getLocationInWindow(loc);
        canvas.save();
        canvas.translate(-loc[0], -loc[1]);
        for (Focus focus : mFocuses) {
            RectF r = focus.bounds();
            if (focus.shape == SHAPE_CIRCLE) {
                canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, mClearPaint);
            } else if (focus.shape == SHAPE_ROUND_RECT) {
                canvas.drawRoundRect(r, focus.radius, focus.radius, mClearPaint);
            } else {
                canvas.drawRect(r, mClearPaint);
            }
        }
        canvas.restore();
    }

    private Focus focusAt(float windowX, float windowY) {
        for (int i = mFocuses.size() - 1; i >= 0; i--) {
            Focus focus = mFocuses.get(i);
            if (focus.clickable && focus.contains(windowX, windowY)) {
                return focus;
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int[] loc = new int[2];
        getLocationInWindow(loc);
        float x = event.getX() + loc[0];
        float y = event.getY() + loc[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownFocus = focusAt(x, y);
                mDownOutside = mDownFocus == null;
                return true;
            case MotionEvent.ACTION_UP:
                Focus up = focusAt(x, y);
                if (up != null && up == mDownFocus) {
                    if (up.callback != null) {
                        up.callback.onFocusClicked();
                    }
                } else if (up == null && mDownOutside) {
                    // Each distinct callback hears an outside tap once.
                    List<Callback> callbacks = new ArrayList<>();
                    for (Focus focus : mFocuses) {
                        if (focus.callback != null && !callbacks.contains(focus.callback)) {
                            callbacks.add(focus.callback);
                        }
                    }
                    for (Callback callback : callbacks) {
                        callback.onOutsideClicked();
                    }
                }
                mDownFocus = null;
                mDownOutside = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownFocus = null;
                mDownOutside = false;
                return true;
            default:
                return true;
        }
    }
}
