/*
 * Round play/pause button drawn on a canvas, with playback progress shown as a ring around an
 * icon. The setters store a status from IPlayPauseView and a progress, then invalidate. onDraw
 * picks a drawing by status: LOADING draws a rotating 270-degree arc and schedules another redraw
 * 10 ms later; PAUSING and PLAYING split the ring into played and unplayed arcs by progress;
 * LOCKED draws a plain ring or none. The solid or hollow style is read once from XML. Icons are
 * built lazily on first draw from the measured size and cached afterwards.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class CommonPlayPauseView extends View implements IPlayPauseView {

    /**
     * 始终保持 32dp
     */
    private static final int measureWidth = BaseUtil.dp2px(32);

    /**
     * 始终保持 32dp
     */
    private static final int measureHeight = BaseUtil.dp2px(32);

    /**
     * 实心时的描边宽度 2dp
     */
    private static final int solidStrokeWidth = BaseUtil.dp2px(2);

    /**
     * 空心时的描边宽度 2dp
     */
    private static final int hollowStrokeWidth = BaseUtil.dp2px(2);

    /**
     * 空心锁定状态下，宽度大于此值时才绘制圆环
     */
    private static final int minIconWidth = BaseUtil.dp2px(25);

    /**
     * 已播放部分的圆环
     */
    private static final int playedColor = ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_main_color_purple);

    /**
     * 未播放部分的圆环
     */
    private static final int unplayedColor = 0xFFf1f2f4;

    /**
     * drawArc measures angles clockwise from 3 o'clock, so -90 starts every arc at 12 o'clock.
     */
    private static final float startAngle = -90F;

    /**
     * Holds one of the IPlayPauseView constants; INIT, and any value outside the handled ones,
     * makes onDraw draw nothing.
     */
    private int status = INIT;

    /**
     * 实心还是空心
     */
    private boolean solidMode;

    /**
     * 根据实心还是空心，设置不同的描边宽度
     */
    private int strokeWidth;

    private Drawable idleIcon;

    private Drawable pauseIcon;

    private Drawable lockedIcon;

    /**
     * Played fraction, kept within [0, 1] by the setters.
     */
    private float progress = 0;

    /**
     * 圆环描边 Paint
     */
    private final Paint strokePaint;

    /**
     * 实心内部填充色 Paint
     */
    private Paint fillPaint;

    private final RectF arcBounds = new RectF();

    /**
     * Start angle of the loading arc. It grows by 3 degrees per frame and is never reset; drawArc
     * takes start angles modulo 360, so the growing value still lands on the circle.
     */
    private float sweepAngle = startAngle;

    public CommonPlayPauseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // isSolidMode defaults to true when the attribute is absent; the TypedArray is recycled as
        // soon as the value has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonPlayPauseView);
        solidMode = typedArray.getBoolean(R.styleable.CommonPlayPauseView_isSolidMode, true);
        typedArray.recycle();

        // Both widths are currently 2dp, so this choice only matters if the two constants differ.
        strokeWidth = solidMode ? solidStrokeWidth : hollowStrokeWidth;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Drives the loading spinner: onDraw reposts it while LOADING, and it is removed on detach or
     * when a static status is drawn.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the spinner loop, because onDetachedFromWindow removed the pending frame.
        if (status == LOADING) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (status == LOADING) {
            removeCallbacks(invalidateRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (status == LOADING) {

            if (!solidMode) {
                // 空心
                arcBounds.set(
                        getPaddingLeft() + strokeWidth,
                        getPaddingTop() + strokeWidth,
                        getMeasuredWidth() - getPaddingRight() - strokeWidth,
                        getMeasuredHeight() - getPaddingBottom() - strokeWidth
                );

                strokePaint.setColor(unplayedColor);
                // Hollow spinner: a 270-degree gray arc with a rotating start, leaving a 90-degree
                // gap.
                canvas.drawArc(arcBounds, sweepAngle, 270, false, strokePaint);

            } else {
                // 实心内部画圆弧
                if (fillPaint == null) {
                    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setStyle(Paint.Style.FILL);
                }
                fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                // Center of the content area; e.g. 96px content with 0 padding gives a center at
                // 48.
                int centerX = getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2);
                int centerY = getPaddingTop() + ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
                // The radius comes from the width alone, so a square content area is assumed. With
                // 96px and a 6px stroke the radius is 48 - 0 - 6 = 42.
                canvas.drawCircle(centerX, centerY, centerX - getPaddingLeft() - strokeWidth, fillPaint);

                arcBounds.set(
                        getPaddingLeft() + strokeWidth,
                        getPaddingTop() + strokeWidth,
                        getMeasuredWidth() - getPaddingRight() - strokeWidth,
                        getMeasuredHeight() - getPaddingBottom() - strokeWidth
                );

                strokePaint.setColor(playedColor);
                // Solid spinner: 270 degrees in the played color, with the remaining 90 degrees
                // drawn in the fill color so that the ring is closed.
                canvas.drawArc(arcBounds, sweepAngle, 270, false, strokePaint);

                strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                canvas.drawArc(arcBounds, sweepAngle + 270, 90, false, strokePaint);
            }

            // While loading, the pause icon is shown, the same as while playing.
            if (pauseIcon == null) {
                pauseIcon = createIcon(PLAYING);
            }
            pauseIcon.draw(canvas);

            // Each frame moves the arc by 3 degrees and schedules the next invalidate 10 ms later;
            // the loop continues until the status leaves LOADING or the view detaches.
            sweepAngle = sweepAngle + 3F;
            postDelayed(invalidateRunnable, 10);

        } else if (status == PAUSING || status == PLAYING || status == LOCKED) {

            // Drops any spinner frame still pending from an earlier LOADING status.
            removeCallbacks(invalidateRunnable);

            float unplayedSweepAngle = 360F;
            float playedSweepAngle = 0F;

            if (!solidMode) {

                // 空心
                arcBounds.set(
                        getPaddingLeft() + strokeWidth,
                        getPaddingTop() + strokeWidth,
                        getMeasuredWidth() - getPaddingRight() - strokeWidth,
                        getMeasuredHeight() - getPaddingBottom() - strokeWidth
                );

                if (status == LOCKED) {
                    // A hollow locked ring is drawn only when the content is wider than 25dp; the
                    // default 32dp size passes this check.
                    if (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() > minIconWidth) {
                        // 空心 锁定 (只绘制未播放部分)
                        strokePaint.setColor(unplayedColor);
                        canvas.drawArc(arcBounds, startAngle, 360F, false, strokePaint);
                    }
                } else {
                    // A progress of 1 is drawn with no played arc, the same as 0, so a finished
                    // track shows a fully unplayed ring.
                    if (progress >= 1F) {
                        playedSweepAngle = 0F;
                        unplayedSweepAngle = 360F;

                    } else {
                        // e.g. progress 0.25 gives 90 played degrees from 12 to 3 o'clock, plus
                        // 270 unplayed degrees starting at 0.
                        playedSweepAngle = 360F * progress;
                        unplayedSweepAngle = 360F - playedSweepAngle;
                    }

                    // 空心 暂停或者播放 (画未播放部分 灰色)
                    strokePaint.setColor(unplayedColor);
                    canvas.drawArc(arcBounds, startAngle + playedSweepAngle, unplayedSweepAngle, false, strokePaint);

                    // 空心 暂停或者播放 (画已播放部分 紫色)
                    strokePaint.setColor(playedColor);
                    canvas.drawArc(arcBounds, startAngle, playedSweepAngle, false, strokePaint);
                }
            } else {
                // 实心内部填充白色
                if (fillPaint == null) {
                    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setStyle(Paint.Style.FILL);
                }
                fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                int centerX = getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2);
                int centerY = getPaddingTop() + ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
                canvas.drawCircle(centerX, centerY, centerX - getPaddingLeft() - strokeWidth, fillPaint);


                arcBounds.set(
                        getPaddingLeft() + strokeWidth,
                        getPaddingTop() + strokeWidth,
                        getMeasuredWidth() - getPaddingRight() - strokeWidth,
                        getMeasuredHeight() - getPaddingBottom() - strokeWidth
                );

                // In solid mode, LOCKED draws only the filled disc and no ring.
                if (status != LOCKED) {
                    if (progress >= 1F) {
                        playedSweepAngle = 0F;
                        unplayedSweepAngle = 360F;

                    } else {
                        playedSweepAngle = 360F * progress;
                        unplayedSweepAngle = 360F - playedSweepAngle;
                    }

                    // 实心 暂停或者播放 (画已播放弧线 紫色)
                    strokePaint.setColor(playedColor);
                    canvas.drawArc(arcBounds, startAngle, playedSweepAngle, false, strokePaint);

                    // 实心 暂停或者播放 (画未播放弧线 白色)
                    strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.host_fbfbff));
                    canvas.drawArc(arcBounds, startAngle + playedSweepAngle, unplayedSweepAngle, false, strokePaint);
                }
            }

            if (status == PAUSING) {
                // 暂停状态：播放图标
                if (idleIcon == null) {
                    idleIcon = createIcon(PAUSING);
                }
                idleIcon.draw(canvas);

            } else if (status == PLAYING) {
                // 播放状态：暂停图标
                if (pauseIcon == null) {
                    pauseIcon = createIcon(PLAYING);
                }
                pauseIcon.draw(canvas);

            } else if (status == LOCKED) {
                // 锁定图标
                if (lockedIcon == null) {
                    lockedIcon = createIcon(LOCKED);
                }
                lockedIcon.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec keeps its size; AT_MOST and UNSPECIFIED both get 32dp plus padding,
        // without regard to the AT_MOST limit.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int resultWidth = MeasureSpec.getSize(widthMeasureSpec);
        int resultHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            resultWidth = measureWidth + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            resultHeight = measureHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * Reads the measured size at call time. Because onDraw caches the result, icons keep the size
     * they had at their first draw.
     */
    private Drawable createIcon(int targetState) {
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // PLAYING uses the pause drawable, LOCKED the disabled play drawable and every other state
        // the play drawable, all tinted gray.
        int resId = R.drawable.host_ic_play_gray;

        if (targetState == PLAYING) {
            resId = R.drawable.host_ic_pause_gray;
        } else if (targetState == LOCKED) {
            resId = R.drawable.host_ic_play_white_disabled;
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        int color = ContextCompat.getColor(getContext(), R.color.host_444444);

        int destWidth;
        int destHeight;

        // Wrapping and mutating gives this drawable its own state, so the tint does not spread to
        // other users of the same resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, color);

        // Icons are capped at two thirds of the content height and scaled with their aspect ratio
        // kept; e.g. a 96px content height caps at 64, so a 48x96 icon becomes 32x64. Smaller
        // icons keep their intrinsic size.
        int maxIconHeight = contentHeight * 2 / 3;

        if (drawable.getIntrinsicHeight() > maxIconHeight) {
            float radio = maxIconHeight / (float) drawable.getIntrinsicHeight();
            destWidth = (int) (drawable.getIntrinsicWidth() * radio);
            destHeight = maxIconHeight;
        } else {
            destWidth = drawable.getIntrinsicWidth();
            destHeight = drawable.getIntrinsicHeight();
        }

        // Centers the icon within the padded content area.
        int left = getPaddingLeft() + contentWidth / 2 - destWidth / 2;
        int top = getPaddingTop() + contentHeight / 2 - destHeight / 2;

        drawable.setBounds(left, top, left  + destWidth, top + destHeight);

        return drawable;
    }

    @Override
    public void setStatus(int status, boolean isCurTrack) {
        // A repeated status returns early with no redraw; progress is left as it was.
        if (this.status == status) {
            return;
        }
        this.status = status;

        invalidate();
    }

    @Override
    public void setStatus(int status, float progress, boolean isCurTrack) {
        // Equality is checked before clamping, so a stored 1 and an incoming 1.2 count as
        // different and cause one extra invalidate.
        if (this.status == status && this.progress == progress) {
            return;
        }

        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }

        this.status = status;
        this.progress = progress;

        invalidate();
    }

    @Override
    public void setProgress(float progress) {

        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }

        // Compared after clamping, so any value above 1 is treated as equal to a stored 1.
        if (progress == this.progress) {
            return;
        }

        this.progress = progress;

        invalidate();
    }


    @Override
    public void setIsCurTrack(boolean isCurTrack) {
        // Only losing the current track has an effect (the view drops to PAUSING); becoming
        // current waits for a setStatus call.
        if (!isCurTrack) {
            setStatus(PAUSING, isCurTrack);
        }
    }

    /**
     * No-op; this view does not use its parent row.
     */
    @Override
    public void setParentTrackItemView(ViewGroup trackItemView) {
    }
}
