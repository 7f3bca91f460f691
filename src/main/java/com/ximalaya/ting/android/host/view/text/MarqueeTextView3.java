/*
 * Keeps a TextView's marquee running while it is visible and attached, and pauses it otherwise.
 * isFocused always returns true, so the marquee scrolls without real focus. After each layout the
 * ellipsize mode is chosen from whether the text is wider than the view and from the
 * auto-start-loop attribute. When the view stops being shown or is detached, a running marquee is
 * switched to END and a flag records this, so the matching show or attach callback can restore
 * MARQUEE.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

public class MarqueeTextView3 extends TextView {
    private static final int DEFAULT_GRADIENT_SIZE = 22;

    private boolean mWasMarqueeWhenNotShown = false;
    private boolean mWasMarqueeWhenDetached = false;

    /**
     * Read from the host_auto_start_loop attribute, default true; when true, even text that fits
     * gets MARQUEE, and a paused marquee is restored on show or attach.
     */
    private boolean paramAutoStartLoop = true;

    public MarqueeTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextGradient(context, attrs);
    }

    private void initTextGradient(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView3);
        paramAutoStartLoop = a.getBoolean(R.styleable.MarqueeTextView3_host_auto_start_loop, true);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Paint paint = getPaint();
        if (paint != null) {
            CharSequence text = getText();
            if (text == null) {
                text = "";
            }
            // Example: text measuring 320 px in a 300 px wide view sets MARQUEE; 250 px falls
            // through to the attribute check.
            boolean marquee = paint.measureText(text.toString()) > getMeasuredWidth();
            if (marquee) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else if (paramAutoStartLoop) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void setFadingEdgeLength(int length) {
        super.setFadingEdgeLength(length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (isShown()) {
            if (mWasMarqueeWhenNotShown) {
                if (paramAutoStartLoop) {
                    setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            }
            // Cleared whether or not MARQUEE was restored, so a later show does not act on a stale
            // flag.
            mWasMarqueeWhenNotShown = false;
        } else {
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                mWasMarqueeWhenNotShown = true;
                setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    //这个函数是在当窗口消失是调用的
    @Override
    protected void onDetachedFromWindow() {
        // Records a running marquee and switches to END before the superclass detaches the view.
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            mWasMarqueeWhenDetached = true;
            setEllipsize(TextUtils.TruncateAt.END);
        }
        super.onDetachedFromWindow();
    }

    /*
    当窗口复现的时候调用的
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mWasMarqueeWhenDetached) {
            if (paramAutoStartLoop) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            mWasMarqueeWhenDetached = false;
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    private float getHorizontalFadingEdgeStrength(float p_maxFadeSize, float p_textLatestGap) {
        return 0;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0;
    }

    /**
     * @return 始终视为已获取焦点，使跑马灯持续滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
