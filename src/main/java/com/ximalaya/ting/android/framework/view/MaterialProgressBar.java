/*
 * Draws one arc inside the largest square that fits the padded content and animates it as a
 * rotating ring that grows and shrinks. A rotation animator repeats 0 to 360 forever at a linear
 * rate. A sweep animator runs once per phase, and its frames combine both values into startAngle
 * and sweepAngle, then invalidate; onDraw only paints those two. At the end of each sweep the
 * phase flips between growing and shrinking, and the sweep is restarted through the main-thread
 * handler while the view is visible. Visibility changes start or cancel the animation, a detach
 * strips the listeners and a reattach rebuilds both animators.
 */
package com.ximalaya.ting.android.framework.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.R;

/**
 * 一个圆环带有运动效果的ProgressBar
 */

public class MaterialProgressBar extends View {

    private String TAG = "MaterialProgressBar";

    private static final int MIN_SWEEP_ANGLE_DEFAULT = 20;
    private static final int MIN_GAP_ANGLE_DEFAULT = 50;
    private static final int ANGLE_DURATION_DEFAULT = 2000;
    private static final int SWEEP_DURATION_DEFAULT = 2000;

    /**
     * getDimension returns a default unconverted, so this means 2 pixels, not 2 dp.
     */
    private static final int BORDER_WIDTH_DEFAULT = 2;


    private int mWidth;
    private int mHeight;

    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    private int mContentWidth;
    private int mContentHeight;


    /**
     * Bounding square of the arc; it stays empty until the first onSizeChanged, so nothing visible
     * is drawn before layout.
     */
    private RectF mRectF = new RectF();
    private float mBorderWidth;
    private int mPaintColor;

    private int mRadius;

    private Point centrePoint;


    private ValueAnimator angleValueAnimator;
    private ValueAnimator sweepValueAnimator;

    /**
     * Latest rotation value, written by the rotation animator and read by each sweep frame, which
     * does the drawing.
     */
    private int mCurrentAngle;
    private int mCurrentSweepAngle;

    /**
     * 最小扫过的角度
     */
    private int mMinSweepAngle;
    /**
     * 最小间隔的角度
     */
    private int mMinGapAngle;

    /**
     * 圆弧的起始角度
     */
    private int startAngle;
    /**
     * 圆弧扫过的角度
     */
    private int sweepAngle;

    /**
     * 旋转一圈的时长
     */
    private int mAngleDuration;

    /**
     * 扫描一次的时长
     */
    private int mSweepDuration;

    private Paint mPaint;

    /**
     * Posts sweep restarts to the main thread; cancelAnim clears whatever is still pending.
     */
    private Handler mHandler;

    /**
     * Shift kept so each new growing phase starts where the last shrink left the tail. With the
     * defaults 20 and 50, a shrink moves the start forward by 290, and the offset then grows by
     * 70, which is the same point modulo 360.
     */
    private int angleOffset;

    private boolean angleIncreasing = true;

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Cancelling the sweep fires its end listener, which may post a restart; removing the handler
     * callbacks last drops that post.
     */
    private void cancelAnim() {
        if (angleValueAnimator != null)
            angleValueAnimator.cancel();
        if (sweepValueAnimator != null)
            sweepValueAnimator.cancel();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Blends two RGB colours channel by channel and forces alpha to 0xFF. Blending 0x000000 and
     * 0xFF00FF at ratio 0.5 gives red and blue of (int) 127.5 = 127.
     */
    private static int getPaintColor(int color1, int color2, float ratio) {
        int r = (int) (((color2 & 0xFF0000) >> 16) * ratio + ((color1 & 0xFF0000) >> 16) * (1 - ratio));
        int g = (int) (((color2 & 0x00FF00) >> 8) * ratio + ((color1 & 0x00FF00) >> 8) * (1 - ratio));
        int b = (int) ((color2 & 0x0000FF) * ratio + (color1 & 0x0000FF) * (1 - ratio));
        return Color.argb(0xFF, r, g, b);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressBar);
        mBorderWidth = typedArray.getDimension(R.styleable.MaterialProgressBar_border_Width, BORDER_WIDTH_DEFAULT);

        // Without this attribute, mPaintColor keeps its field default of 0 unless setPaintColor is
        // called.
        int paintColorId = typedArray.getResourceId(R.styleable.MaterialProgressBar_paint_color, -1);
        if (paintColorId != -1) {
            mPaintColor = ContextCompat.getColor(context, paintColorId);
        }
        mMinSweepAngle = typedArray.getInt(R.styleable.MaterialProgressBar_min_sweep_angle, MIN_SWEEP_ANGLE_DEFAULT);
        mMinGapAngle = typedArray.getInt(R.styleable.MaterialProgressBar_min_gap_angle, MIN_GAP_ANGLE_DEFAULT);

        mAngleDuration = typedArray.getInt(R.styleable.MaterialProgressBar_angle_duration, ANGLE_DURATION_DEFAULT);
        mSweepDuration = typedArray.getInt(R.styleable.MaterialProgressBar_sweep_duration, SWEEP_DURATION_DEFAULT);

        typedArray.recycle();


        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        // Bound to the main looper so posted restarts run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        resetState();
        // Must follow the attribute reads. The durations and the sweep range are fixed here, so
        // later setter calls change only the fields until a reattach after a detach rebuilds them.
        setupAnimator();
    }

    /**
     * Returns to a growing phase with no offset; startAngle and sweepAngle keep their last values
     * until the next sweep frame.
     */
    private void resetState() {
        mCurrentAngle = 0;
        mCurrentSweepAngle = 0;
        angleOffset = 0;
        angleIncreasing = true;
    }

    private void setupAnimator() {
        // With the default 2000 ms this turns the arc at 180 degrees per second.
        angleValueAnimator = ValueAnimator.ofInt(0, 360);
        angleValueAnimator.setDuration(mAngleDuration);
        angleValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        angleValueAnimator.setInterpolator(new LinearInterpolator());
        angleValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        angleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (int) animation.getAnimatedValue();
            }
        });

        // The sweep spans the whole circle less the minimum arc and the gap; the defaults give 0
        // to 290. It has no repeat count, and the end listener below starts the next phase.
        sweepValueAnimator = ValueAnimator.ofInt(0, 360 - mMinSweepAngle - mMinGapAngle);
        sweepValueAnimator.setDuration(mSweepDuration);
        sweepValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sweepValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentSweepAngle = (int) animation.getAnimatedValue();
                // Growing phase: the start follows the rotation while the length goes from the
                // minimum up to 360 minus the gap, 20 to 310 by default. The colour is applied
                // only in this phase.
                if (angleIncreasing) {
                    startAngle = mCurrentAngle - angleOffset;
                    sweepAngle = mMinSweepAngle + mCurrentSweepAngle;
                    mPaint.setColor(mPaintColor);
                } else {
                    // Shrinking phase: the start moves forward by the sweep value while the length
                    // shrinks by the same amount, so the head stays fixed and the tail catches up.
                    startAngle = mCurrentAngle + mCurrentSweepAngle - angleOffset;
                    sweepAngle = 360 - mMinGapAngle - mCurrentSweepAngle;
                }
                invalidate();
            }
        });

        sweepValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                angleIncreasing = !angleIncreasing;
                if (angleIncreasing) {
                    // The offset changes only on entering a growing phase; this keeps the tail
                    // continuous across the flip.
                    angleOffset = (angleOffset + mMinSweepAngle + mMinGapAngle) % 360;
                }
                if (getVisibility() == View.VISIBLE) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sweepValueAnimator.start();
                        }
                    });
                } else {
                    // When the view is hidden the rotation stops too, so neither animator keeps
                    // running.
                    angleValueAnimator.cancel();
                }
            }
        });
    }

    /**
     * Each start begins from a fresh growing phase; an animator already running is left as it is.
     */
    private void startAnim() {
        resetState();
        if (angleValueAnimator != null && !angleValueAnimator.isRunning())
            angleValueAnimator.start();
        if (sweepValueAnimator != null && !sweepValueAnimator.isRunning())
            sweepValueAnimator.start();
    }

    public int getBorderWidth() {
        return (int) mBorderWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach removes the listeners, so the animators are rebuilt before visibility restarts them.
        if (sweepValueAnimator != null && sweepValueAnimator.getListeners() == null) {
            cancelAnim();
            setupAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel runs while the listeners are still attached, so end callbacks run and their
        // posted restarts are removed before the listeners are stripped.
        cancelAnim();
        if (angleValueAnimator != null) {
            angleValueAnimator.removeAllUpdateListeners();
            angleValueAnimator.removeAllListeners();
        }
        if (sweepValueAnimator != null) {
            sweepValueAnimator.removeAllUpdateListeners();
            sweepValueAnimator.removeAllListeners();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles are in degrees clockwise from three o'clock; passing false for useCenter draws an
        // open stroke, not a wedge.
        canvas.drawArc(mRectF, startAngle, sweepAngle, false, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPaddingLeft = getPaddingLeft();
        mPaddingTop = getPaddingTop();
        mPaddingRight = getPaddingRight();
        mPaddingBottom = getPaddingBottom();

        mRectF = new RectF();
        mContentWidth = mWidth - mPaddingLeft - mPaddingRight;
        mContentHeight = mHeight - mPaddingTop - mPaddingBottom;

        centrePoint = new Point();
        // The shorter content side sets the radius, and the circle is centred along the longer
        // side. For 100x60 with no padding, the radius is 30, the centre is (50, 30) and the
        // rectangle is 20,0 to 80,60.
        if (mContentWidth > mContentHeight) {
            mRadius = mContentHeight / 2;
            centrePoint.x = mPaddingLeft + mContentWidth / 2;
            centrePoint.y = mPaddingTop + mRadius;
        } else {
            mRadius = mContentWidth / 2;
            centrePoint.x = mPaddingLeft + mRadius;
            centrePoint.y = mPaddingTop + mContentHeight / 2;
        }

        mRectF.left = centrePoint.x - mRadius;
        mRectF.top = centrePoint.y - mRadius;
        mRectF.right = centrePoint.x + mRadius;
        mRectF.bottom = centrePoint.y + mRadius;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The decision uses this view's own visibility flag, whichever view in the hierarchy
        // changed.
        if (getVisibility() == View.VISIBLE) {
            if (angleValueAnimator == null || !angleValueAnimator.isRunning()) {
                startAnim();
            }
        } else {
            cancelAnim();
        }
    }

    public void setAngleDuration(int angleDuration) {
        this.mAngleDuration = angleDuration;
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        // Takes effect on the next draw, because the paint is read only in onDraw.
        mPaint.setStrokeWidth(mBorderWidth);
    }

    public void setMinSweepAngle(int minSweepAngle) {
        this.mMinSweepAngle = minSweepAngle;
    }

    public void setPaintColor(int paintColor) {
        // Picked up at the next frame of a growing phase, where the paint colour is set.
        mPaintColor = paintColor;
    }

    public void setSweepDuration(int sweepDuration) {
        this.mSweepDuration = sweepDuration;
    }

    public MaterialProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaterialProgressBar(Context context, AttributeSet attributeSet, int styleResId) {
        super(context, attributeSet, styleResId);
        init(context, attributeSet);
    }
}
