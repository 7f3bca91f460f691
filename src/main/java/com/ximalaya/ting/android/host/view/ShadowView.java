package com.ximalaya.ting.android.host.view;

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
 * A full-window dimming layer with see-through "focus" areas (guides and mask tips). Each Focus
 * is centred on (x, y): shape 1 a circle (radius half the larger side), 3 a rounded rectangle
 * (radius), any other value a rectangle; marginX / marginY widen it. Taps inside a clickable
 * focus call its Callback.onFocusClicked, other taps onOutsideClicked. In mode 1 the areas are
 * cut out of the layer; in mode 0 the layer is drawn whole.
 */
public class ShadowView extends View {

    public interface Callback {
        void onFocusClicked();

        void onOutsideClicked();
    }

    public class Focus {
        public final int shape;
        public final float x;
        public final float y;
        public final int width;
        public final int height;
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
            float halfW = width / 2f + marginX;
            float halfH = height / 2f + marginY;
            if (shape == 1) {
                float r = Math.max(width, height) / 2f + Math.max(marginX, marginY);
                halfW = r;
                halfH = r;
            }
            return new RectF(x - halfW, y - halfH, x + halfW, y + halfH);
        }
    }

    private final List<Focus> mFocuses = new ArrayList<>();
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private int mShadowColor = Color.parseColor("#b3000000");

    public ShadowView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /** The colour of the dimming layer (the focus areas stay clear). */
    @Override
    public void setBackgroundColor(int color) {
        mShadowColor = color;
        invalidate();
    }

    public void addFocus(Focus focus) {
        if (focus != null) {
            mFocuses.add(focus);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mShadowColor);
        if (mMode != 1) {
            return;
        }
        int[] offset = new int[2];
        getLocationInWindow(offset);
        for (Focus focus : mFocuses) {
            RectF rect = focus.bounds();
            rect.offset(-offset[0], -offset[1]);
            if (focus.shape == 1) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, mClearPaint);
            } else if (focus.shape == 3) {
                canvas.drawRoundRect(rect, focus.radius, focus.radius, mClearPaint);
            } else {
                canvas.drawRect(rect, mClearPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int[] offset = new int[2];
        getLocationInWindow(offset);
        float x = event.getX() + offset[0];
        float y = event.getY() + offset[1];
        for (Focus focus : mFocuses) {
            if (focus.bounds().contains(x, y)) {
                if (focus.clickable && focus.callback != null) {
                    focus.callback.onFocusClicked();
                }
                return true;
            }
        }
        for (Focus focus : mFocuses) {
            if (focus.callback != null) {
                focus.callback.onOutsideClicked();
                break;
            }
        }
        return true;
    }
}
