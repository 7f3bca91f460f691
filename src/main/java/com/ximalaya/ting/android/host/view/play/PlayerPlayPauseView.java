/*
 * Draws a large play/pause button that shows only a centred icon chosen by status, with no ring or
 * background. status 1 shows pause, 2 shows an animated loading icon, anything else shows play.
 * While loading, onDraw schedules its own next frame every 100 ms and turns the icon 45 degrees
 * per frame; attaching restarts that loop and detaching cancels it. Progress is accepted through
 * the IPlayPauseView methods but discarded. Icons are built on their first draw from the measured
 * size and keep those bounds afterwards.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class PlayerPlayPauseView extends View implements IPlayPauseView {
    /**
     * Used only when the measure spec is not EXACTLY; padding is added on top of it.
     */
    private static final int DEFAULT_WIDTH = BaseUtil.dp2px(60f);
    private static final int DEFAULT_HEIGHT = BaseUtil.dp2px(60f);

    // 1：播放中（显示暂停图标），2：加载中，其它：显示播放图标
    private int status = -1;

    /**
     * Each icon is created on the first draw that needs it and reused after that.
     */
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private Drawable loadingDrawable;

    /**
     * Steps through 45, 90 … 315, 0; at 0 the loading icon is drawn without rotation.
     */
    private int rotationAngle = 0;
    /**
     * Posted from onDraw to request the next loading frame.
     */
    private final Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public PlayerPlayPauseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the measured size, so it must run after measure; onDraw is the only caller. The icon
     * shrinks to at most two-thirds of the content height, keeping its aspect ratio, but never
     * grows. Example: 180 px content and a 90×180 icon give a 120 px limit, ratio 0.667 and a
     * 60×120 icon centred in the content box.
     */
    private Drawable createIconDrawable(int state) {
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int drawableResId;
        switch (state) {
            case 1:
                drawableResId = R.drawable.host_ic_player_pause;
                break;
            case 2:
                drawableResId = R.drawable.host_ic_player_loading;
                break;
            default:
                drawableResId = R.drawable.host_ic_player_play;
                break;
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
        int drawWidth;
        int drawHeight;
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach cancels the pending frame, so a view reattached while loading needs this redraw
        // to restart the animation.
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
            // After 315 the angle wraps to 0, so one full turn takes eight frames.
            rotationAngle = (rotationAngle + 45) % 360;
            postDelayed(invalidateRunnable, 100);
        }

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
                // Rotates around the centre of the whole view, matching the icon centre when the
                // padding is symmetric.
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
     * Only EXACTLY uses the given size. AT_MOST and UNSPECIFIED both take 60 dp plus padding.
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
        // Only false changes anything: it forces the play icon.
        if (!curTrack) {
            setStatus(0, curTrack);
        }
    }

    /**
     * This view draws no progress, so the value is dropped.
     */
    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void setStatus(int status, boolean isCurTrack) {
        // isCurTrack is ignored; only a change of status triggers a redraw.
        if (this.status == status) {
            return;
        }
        this.status = status;
        invalidate();
    }

    @Override
    public void setStatus(int status, float playedPercent, boolean isCurTrack) {
        // The played percent is discarded, so this behaves exactly like the two-argument overload.
        setStatus(status, isCurTrack);
    }
}
