/*
 * Draws a circular play/pause control on a Canvas, either as a filled light disc (solid mode, the
 * default) or as a bare ring (stroke mode). Callers push a status and a played fraction through
 * the setters, which invalidate the view, and onDraw draws the ring or disc, a progress arc and an
 * icon chosen by the status. While the status is LOADING, each onDraw advances the arc's start
 * angle and posts redrawAction, so the view keeps redrawing itself until the status changes or the
 * view is detached. The icons are built lazily from the measured size and cached in three fields.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calvotix.ting.android.host.util.BaseUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;

public class CommonPlayPauseView extends View implements IPlayPauseView {

    /**
     * In Canvas arc angles, -90 is the 12 o'clock position, so progress arcs start at the top and
     * sweep clockwise.
     */
    private static final float START_ANGLE = -90f;

    private int mStatus = INIT;
    private float mPlayedPercent = 0;

    /**
     * In stroke mode, a locked view whose content width is at most this size draws no ring.
     */
    private static final int SMALL_SIZE = BaseUtil.dp2px(25);
    private static final int DEFAULT_WIDTH = BaseUtil.dp2px(32);
    private static final int DEFAULT_HEIGHT = BaseUtil.dp2px(32);


    private static final int STROKE_MODE_COLOR = 0xfff1f2f4;
    /**
     * This color is resolved once, when the class is initialized, through the application context,
     * and is not read again for each view.
     */
    private static final int PROGRESS_COLOR = ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_main_color_purple);
    private static final int DEFAULT_BORDER_WIDTH_SOLID = BaseUtil.dp2px(2);
    private static final int DEFAULT_BORDER_WIDTH_STROKE = BaseUtil.dp2px(2);

    private boolean mIsSolidMode;
    private Paint mCirclePaint;
    private Paint mProgressPaint;
    private int mBorderWidth;

    private final RectF mRectF = new RectF();
    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;
    private Drawable mLockDrawable;

    /**
     * Start angle of the rotating loading arc; each LOADING frame adds 3 degrees to it.
     */
    private float mCurAnimStartAngle = START_ANGLE;
    /**
     * Posted by each LOADING frame and removed when a non-loading status is drawn or when the view
     * is detached.
     */
    private Runnable redrawAction = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * This is the only constructor, so the view can only be built from XML or with an
     * AttributeSet.
     */
    public CommonPlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonPlayPauseView);
        mIsSolidMode = ta.getBoolean(R.styleable.CommonPlayPauseView_isSolidMode, true);
        ta.recycle();
        // Both constants are 2dp, so the mode does not change the stroke width at present.
        mBorderWidth = mIsSolidMode ? DEFAULT_BORDER_WIDTH_SOLID : DEFAULT_BORDER_WIDTH_STROKE;

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED both give the 32dp default plus padding, so the parent's AT_MOST
        // bound is not applied; at density 2 with 4px padding on each side, wrap_content yields 64
        // + 8 = 72px.
        int width = wMode == MeasureSpec.EXACTLY ? wSize : DEFAULT_WIDTH + getPaddingLeft() + getPaddingRight();
        int height = hMode == MeasureSpec.EXACTLY ? hSize : DEFAULT_HEIGHT + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A status outside these four, such as INIT, draws nothing.
        switch (mStatus) {
            // 加载中：转圈动画
            case LOADING:
                if (!mIsSolidMode) {
                    // The rect is inset by the border width from the padded edges, so the stroke,
                    // which is centered on the rect's edge, stays inside the content area.
                    mRectF.set(getPaddingLeft() + mBorderWidth, getPaddingTop() + mBorderWidth,
                            getMeasuredWidth() - getPaddingRight() - mBorderWidth,
                            getMeasuredHeight() - getPaddingBottom() - mBorderWidth);
                    mProgressPaint.setColor(STROKE_MODE_COLOR);
                    // Stroke-mode loading draws a single 270-degree gray arc, leaving a 90-degree
                    // gap that rotates as the start angle grows.
                    canvas.drawArc(mRectF, mCurAnimStartAngle, 270, false, mProgressPaint);
                } else {
                    if (mCirclePaint == null) {
                        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        mCirclePaint.setStyle(Paint.Style.FILL);
                    }
                    mCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                    int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                    // The radius works out to contentWidth / 2 minus the border; for example, 96px
                    // of content with a 4px border gives 48 - 4 = 44. Only the width is used, so a
                    // non-square view still gets a circle sized by its width.
                    int r = getPaddingLeft() + contentWidth / 2;
                    canvas.drawCircle(getPaddingLeft() + contentWidth / 2, getPaddingTop() + contentHeight / 2, r - getPaddingLeft() - mBorderWidth, mCirclePaint);

                    mRectF.set(getPaddingLeft() + mBorderWidth, getPaddingTop() + mBorderWidth,
                            getMeasuredWidth() - getPaddingRight() - mBorderWidth,
                            getMeasuredHeight() - getPaddingBottom() - mBorderWidth);
                    mProgressPaint.setColor(PROGRESS_COLOR);
                    // Solid mode draws a 270-degree arc in the progress color, then fills the
                    // remaining 90 degrees with the disc color so that the ring is closed.
                    canvas.drawArc(mRectF, mCurAnimStartAngle, 270, false, mProgressPaint);
                    mProgressPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                    canvas.drawArc(mRectF, mCurAnimStartAngle+270, 90, false, mProgressPaint);
                }
                if (mPauseDrawable == null) {
                    // Loading shows the same cached pause icon as PLAYING.
                    mPauseDrawable = loadPlayPauseIcon(PLAYING);
                }
                mPauseDrawable.draw(canvas);
                mCurAnimStartAngle += 3;
                // Each frame adds 3 degrees and schedules the next invalidate after 10ms, which
                // gives the spin; the loop ends only when another status is drawn or the view is
                // detached.
                postDelayed(redrawAction, 10);
                break;
            case PAUSING:
            case PLAYING:
            case LOCKED:
                // This stops any spin left from a LOADING frame before a static state is drawn.
                removeCallbacks(redrawAction);
                if (!mIsSolidMode) {
                    mRectF.set(getPaddingLeft() + mBorderWidth, getPaddingTop() + mBorderWidth,
                            getMeasuredWidth() - getPaddingRight() - mBorderWidth,
                            getMeasuredHeight() - getPaddingBottom() - mBorderWidth);
                    if (mStatus == LOCKED) {
                        if (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() > SMALL_SIZE) {
                            mProgressPaint.setColor(STROKE_MODE_COLOR);
                            canvas.drawArc(mRectF, START_ANGLE, 360, false, mProgressPaint);
                        }
                    } else {
                        // A fraction of 1 is treated as 0 degrees, so a finished track shows no
                        // progress arc. For 0.25, the progress arc runs from -90 for 90 degrees,
                        // and the background arc runs from 0 for the remaining 270.
                        float progressAngle = mPlayedPercent >= 1f ? 0 : mPlayedPercent * 360f;
                        mProgressPaint.setColor(STROKE_MODE_COLOR);
                        canvas.drawArc(mRectF, START_ANGLE + progressAngle, 360 - progressAngle, false, mProgressPaint);
                        mProgressPaint.setColor(PROGRESS_COLOR);
                        canvas.drawArc(mRectF, START_ANGLE, progressAngle, false, mProgressPaint);
                    }
                } else {
                    if (mCirclePaint == null) {
                        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        mCirclePaint.setStyle(Paint.Style.FILL);
                    }
                    mCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                    int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                    int r = getPaddingLeft() + contentWidth / 2;
                    canvas.drawCircle(getPaddingLeft() + contentWidth / 2, getPaddingTop() + contentHeight / 2, r - getPaddingLeft() - mBorderWidth, mCirclePaint);

                    mRectF.set(getPaddingLeft() + mBorderWidth, getPaddingTop() + mBorderWidth,
                            getMeasuredWidth() - getPaddingRight() - mBorderWidth,
                            getMeasuredHeight() - getPaddingBottom() - mBorderWidth);
                    // In solid mode, a locked view gets only the filled disc, with no ring.
                    if (mStatus != LOCKED) {
                        float progressAngle = mPlayedPercent >= 1f ? 0 : mPlayedPercent * 360f;
                        mProgressPaint.setColor(PROGRESS_COLOR);
                        canvas.drawArc(mRectF, START_ANGLE, progressAngle, false, mProgressPaint);
                        mProgressPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                        canvas.drawArc(mRectF, START_ANGLE + progressAngle, 360 - progressAngle, false, mProgressPaint);
                    }
                }

                // PAUSING shows the play icon and PLAYING shows the pause icon, meaning each icon
                // offers the opposite action; each icon is loaded once and then reused.
                if (mStatus == PAUSING) {
                    if (mPlayDrawable == null) {
                        mPlayDrawable = loadPlayPauseIcon(PAUSING);
                    }
                    mPlayDrawable.draw(canvas);
                } else if (mStatus == PLAYING) {
                    if (mPauseDrawable == null) {
                        mPauseDrawable = loadPlayPauseIcon(PLAYING);
                    }
                    mPauseDrawable.draw(canvas);
                } else if (mStatus == LOCKED) {
                    if (mLockDrawable == null) {
                        mLockDrawable = loadPlayPauseIcon(LOCKED);
                    }
                    mLockDrawable.draw(canvas);
                }
                break;
        }
    }

    /**
     * Status 1 loads the pause image and status 3 the disabled play image; every other status loads
     * the play image. Icons taller than 2/3 of the content height shrink to it and keep their
     * aspect ratio; they are never enlarged.
     * Content 96px with a 72x72 icon gives 64x64, centered. Bounds are fixed here and the result
     * is cached, so a later size change keeps the old bounds.
     */
    private Drawable loadPlayPauseIcon(int status) {
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int resId = (status == PLAYING) ? R.drawable.host_ic_pause_gray : (status == LOCKED) ? R.drawable.host_ic_play_white_disabled : R.drawable.host_ic_play_gray;
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        int colorId = ContextCompat.getColor(getContext(), R.color.host_444444);
        Drawable newDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(newDrawable, colorId);
        int newHeight = contentHeight * 2 / 3;
        int newWidth;
        if (newDrawable.getIntrinsicHeight() > newHeight) {
            float rate = (float) newHeight / (float) newDrawable.getIntrinsicHeight();
            newWidth = (int) (newDrawable.getIntrinsicWidth() * rate);
        } else {
            newHeight = newDrawable.getIntrinsicHeight();
            newWidth = newDrawable.getIntrinsicWidth();
        }
        int left = getPaddingLeft() + contentWidth / 2 - newWidth / 2;
        int top = getPaddingTop() + contentHeight / 2 - newHeight / 2;
        newDrawable.setBounds(left, top, left + newWidth, top + newHeight);
        return newDrawable;
    }

    @Override
    public void setStatus(int status, boolean isCurTrack) {
        // isCurTrack is ignored here, and the view only redraws when the status actually changes.
        if (mStatus == status) return;
        mStatus = status;
        invalidate();
    }

    @Override
    public void setStatus(int status, float percent, boolean isCurTrack) {
        // The equality check runs before clamping, so an out-of-range fraction always gets past
        // it, even when it clamps to the current value.
        if (mStatus == status && mPlayedPercent == percent) return;
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        mStatus = status;
        mPlayedPercent = percent;
        invalidate();
    }

    @Override
    public void setIsCurTrack(boolean isCurTrack) {
        if (!isCurTrack) {
            // Only losing the current track has an effect: it resets the view to status 0. Passing
            // true does nothing.
            setStatus(0, isCurTrack);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the self-posting redraw loop that was stopped on detach.
        if (mStatus == LOADING) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mStatus == LOADING) {
            // Stops the loading loop so that it does not keep posting while the view is
            // off-window.
            removeCallbacks(redrawAction);
        }
    }

    @Override
    public void setProgress(float progress) {
        // Unlike the three-argument setStatus, this clamps to [0, 1] before comparing, so a
        // clamped value equal to the current one causes no redraw.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        if (progress == mPlayedPercent) return;
        mPlayedPercent = progress;
        invalidate();
    }

    @Override
    public void setParentTrackItemView(ViewGroup trackItemView) {
    }

    public int getStatus() {
        return mStatus;
    }

    public float getProgress() {
        return mPlayedPercent;
    }
}
