/*
 * Draws a small round play/pause button: a filled disc, a two-colour ring whose coloured arc shows
 * playback progress clockwise from the top, and a centred icon chosen by status. Callers drive it
 * through the IPlayPauseView setters. These clamp progress to [0,1], store status and progress,
 * and invalidate only when something changed. While status is 2, onDraw schedules its own next
 * frame every 100 ms and turns the loading icon 45 degrees per frame; attaching restarts that loop
 * and detaching cancels it. Icons are built on their first draw from the measured size and keep
 * those bounds afterwards.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class MinibarPlayPauseView extends View implements IPlayPauseView {
    /**
     * Used only when the measure spec is not EXACTLY; padding is added on top of it.
     */
    private static final int DEFAULT_WIDTH = BaseUtil.dp2px(32f);
    private static final int DEFAULT_HEIGHT = BaseUtil.dp2px(32f);

    /**
     * Resolved once from the application context when the class loads, while the background colour
     * is looked up on every draw.
     */
    private static final int PROGRESS_COLOR = ContextCompat.getColor(
            BaseApplication.getMyApplicationContext(), R.color.host_main_color_purple);

    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 puts the start of the arc at
     * twelve o'clock.
     */
    private static final float START_ANGLE = -90f;
    /**
     * Besides the ring thickness, this insets the arc rectangle and shrinks the fill disc's
     * radius.
     */
    private static final int DEFAULT_STROKE_WIDTH = BaseUtil.dp2px(2.0f);

    // 1：播放中（显示暂停图标），2：加载中，其它：显示播放图标
    private int status = -1;
    /**
     * Fraction of the track played, always kept in [0,1] by the setters.
     */
    private float progress = 0f;

    /**
     * Each icon is created on the first draw that needs it and reused after that.
     */
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private Drawable loadingDrawable;
    private Paint fillPaint;

    private final RectF arcRect = new RectF();
    /**
     * Steps through 45, 90 … 315, 0; at 0 the loading icon is drawn without rotation.
     */
    private int rotationAngle = 0;
    /**
     * Posted from onDraw to request the next loading frame; removed again before each repost.
     */
    private final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MinibarPlayPauseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stroke settings are fixed, so they are applied once here; only the colour changes per
        // draw.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Reads the measured size, so it must run after measure; onDraw is the only caller. State 1
     * gives pause, 2 gives loading, anything else play. The icon shrinks to at most two-thirds of
     * the content height, keeping its aspect ratio, but never grows. Example: 96 px content and a
     * 72×96 icon give a 64 px limit, ratio 0.667, a 48×64 icon and left = paddingLeft + 48 − 24.
     */
    private Drawable createIconDrawable(int state) {
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int drawableResId;
        switch (state) {
            case 1:
                drawableResId = R.drawable.host_ic_pause_black;
                break;
            case 2:
                drawableResId = R.drawable.host_ic_loading_black;
                break;
            default:
                drawableResId = R.drawable.host_ic_play_black;
                break;
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
        int drawWidth;
        int drawHeight;
        // Integer division: a 97 px content height gives a 64 px limit.
        int maxHeight = contentHeight * 2 / 3;
        if (drawable.getIntrinsicHeight() > maxHeight) {
            float ratio = (float) maxHeight / drawable.getIntrinsicHeight();
            drawWidth = (int) (drawable.getIntrinsicWidth() * ratio);
            drawHeight = maxHeight;
        } else {
            drawWidth = drawable.getIntrinsicWidth();
            drawHeight = drawable.getIntrinsicHeight();
        }

        int drawLeft = getPaddingLeft() + contentWidth / 2 - drawWidth / 2;
        int drawTop = getPaddingTop() + contentHeight / 2 - drawHeight / 2;
        drawable.setBounds(drawLeft, drawTop, drawLeft + drawWidth, drawTop + drawHeight);

        return drawable;
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Detach cancels the pending frame, so a view reattached while loading needs this redraw to
     * restart the animation.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (status == 2) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending frame so the loop stops while the view is off screen.
        if (status == 2) {
            removeCallbacks(invalidateRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clearing first keeps at most one frame callback pending, even when other invalidations
        // cause extra draws.
        removeCallbacks(invalidateRunnable);
        if (status == 2) {
            // After 315 the angle wraps to 0, so one full turn takes eight frames, about 800 ms.
            rotationAngle = (rotationAngle + 45) % 360;
            postDelayed(invalidateRunnable, 100);
        }
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
        }
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
        int centerX = getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // The radius comes from the width alone: half the content width minus the stroke width. A
        // 96 px content width with a 6 px stroke gives 42.
        canvas.drawCircle(centerX, centerY, centerX - getPaddingLeft() - strokeWidth, fillPaint);

        arcRect.set(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth, getMeasuredWidth() - getPaddingRight() - strokeWidth, getMeasuredHeight() - getPaddingBottom() - strokeWidth);
        // A progress of 0.25 sweeps 90 degrees. At exactly 1 the sweep drops to 0, so the whole
        // ring is drawn in the background colour instead.
        float sweep = progress >= 1 ? 0 : progress * 360;
        strokePaint.setColor(PROGRESS_COLOR);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, strokePaint);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
        // The rest of the circle is drawn in the background colour, so the two arcs together
        // always close the ring.
        canvas.drawArc(arcRect, START_ANGLE + sweep, 360 - sweep, false, strokePaint);

        if (status == 1) {
            if (pauseDrawable == null) {
                pauseDrawable = createIconDrawable(1);
            }
            pauseDrawable.draw(canvas);
        } else if (status == 2) {
            if (loadingDrawable == null) {
                loadingDrawable = createIconDrawable(2);
            }
            if (rotationAngle > 0) {
                canvas.save();
                // Rotates around the centre of the whole view, where the icon sits when the left
                // and right padding match and the top and bottom padding match.
                canvas.rotate(rotationAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                loadingDrawable.draw(canvas);
                canvas.restore();
            } else {
                loadingDrawable.draw(canvas);
            }
        } else {
            if (playDrawable == null) {
                playDrawable = createIconDrawable(0);
            }
            playDrawable.draw(canvas);
        }
    }

    @Override
    public void setParentTrackItemView(ViewGroup parent) {
    }

    /**
     * Only EXACTLY uses the given size. AT_MOST and UNSPECIFIED both take the default plus
     * padding, without clamping to an AT_MOST limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMeasureMode == MeasureSpec.EXACTLY) {
            width = widthMeasureSize;
        } else {
            width = getPaddingLeft() + getPaddingRight() + DEFAULT_WIDTH;
        }
        if (heightMeasureMode == MeasureSpec.EXACTLY) {
            height = heightMeasureSize;
        } else {
            height = getPaddingTop() + getPaddingBottom() + DEFAULT_HEIGHT;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setIsCurTrack(boolean curTrack) {
        // Only false changes anything: it forces the play icon. True leaves the current status as
        // it is.
        if (!curTrack) {
            setStatus(0, curTrack);
        }
    }

    @Override
    public void setProgress(float progress) {
        // Clamps before the equality check, so 1.3 is stored as 1 and repeated values cause no
        // redraw.
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * isCurTrack is ignored; only a change of status triggers a redraw.
     */
    @Override
    public void setStatus(int status, boolean isCurTrack) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        invalidate();
    }

    @Override
    public void setStatus(int status, float progress, boolean isCurTrack) {
        // The check compares the unclamped argument, so an out-of-range progress never matches the
        // stored value and always redraws.
        if (this.status == status && this.progress == progress) {
            return;
        }
        if (progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        this.status = status;
        this.progress = progress;
        invalidate();
    }
}
