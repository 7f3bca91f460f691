/*
 * Draws one icon, centred in the view, that shows play, pause or a spinning loading mark, chosen
 * by the status passed to setStatus. setStatus only invalidates the view when the status changes.
 * onDraw picks the drawable for the current status, loading it and setting its bounds from the
 * measured size the first time it is needed. While the status is LOADING, each draw turns the icon
 * 45 degrees more and posts another redraw 100 ms later. This keeps the spinner turning until the
 * status changes or the view is detached, and attaching again restarts it. Each drawable's bounds
 * are set only once, so later size changes do not resize them.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

/**
 * 播放器页面播放/暂停
 */
public class PlayerPlayPauseView extends View {

    /**
     * INIT falls to the same branch in onDraw as PAUSING and draws the play icon.
     */
    public final static int INIT = -1;
    public final static int PAUSING = 0;
    public final static int PLAYING = 1;
    public final static int LOADING = 2;

    /**
     * Used, plus padding, whenever the measure spec is not EXACTLY.
     */
    private static final int DEFAULT_WIDTH = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 60);
    private static final int DEFAULT_HEIGHT = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 60);

    private int mStatus = INIT;
    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    private Drawable mLoadingDrawable;

    /**
     * Degrees, stepping through 0, 45, … 315 and back to 0.
     */
    private int mCurLoadingRotateAngle = 0;

    private final Runnable mRedrawLoadingAction = new Runnable() {
        public void run() {
            invalidate();
        }
    };

    public PlayerPlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both AT_MOST and UNSPECIFIED give the 60 dp default plus padding; only an exact size is
        // taken from the parent.
        int finalW = (widthMode == MeasureSpec.EXACTLY) ? widthSize : DEFAULT_WIDTH + getPaddingLeft() + getPaddingRight();
        int finalH = heightMode == MeasureSpec.EXACTLY ? heightSize : DEFAULT_HEIGHT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(finalW, finalH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drops any pending redraw first, so extra invalidates never stack up more than one queued
        // frame.
        removeCallbacks(mRedrawLoadingAction);

        if (mStatus == LOADING) {
            // For example, 315 + 45 = 360 wraps to 0, and that frame is drawn without rotation.
            mCurLoadingRotateAngle += 45;
            mCurLoadingRotateAngle = mCurLoadingRotateAngle % 360;
            postDelayed(mRedrawLoadingAction, 100);
        }

        // PLAYING shows the pause icon, the action the next tap would take.
        if (mStatus == PLAYING) {
            if (mPauseDrawable == null) {
                mPauseDrawable = loadPlayPauseIcon(PLAYING);
            }
            mPauseDrawable.draw(canvas);
        } else if (mStatus == LOADING) {
            if (mLoadingDrawable == null) {
                mLoadingDrawable = loadPlayPauseIcon(LOADING);
            }
            // At angle 0 the canvas is not saved or rotated.
            if (mCurLoadingRotateAngle > 0) {
                canvas.save();
                canvas.rotate(mCurLoadingRotateAngle, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
                mLoadingDrawable.draw(canvas);
                canvas.restore();
            } else {
                mLoadingDrawable.draw(canvas);
            }
        } else {
            if (mPlayDrawable == null) {
                mPlayDrawable = loadPlayPauseIcon(PAUSING);
            }
            mPlayDrawable.draw(canvas);
        }

    }

    /**
     * The bounds come from the content area (measured size minus padding), so this must run after
     * measurement to get a non-zero size.
     */
    private Drawable loadPlayPauseIcon(int iconType) {

        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        Drawable drawable;

        int drawableId;
        switch (iconType) {
            case PLAYING:
                drawableId = R.drawable.host_ic_player_pause;
                break;
            case LOADING:
                drawableId = R.drawable.host_ic_player_loading;
                break;
            default:
                drawableId = R.drawable.host_ic_player_play;
        }
        drawable = ContextCompat.getDrawable(getContext(), drawableId);

        // 播放暂停按钮不能占满控件，需要缩放一下
        int drawableWidth;
        int drawableHeight;

        // Caps the icon height at two thirds of the content height and keeps its aspect ratio. For
        // example, 150 px of content gives a limit of 100, so a 120×120 icon becomes 100×100 and
        // its left edge sits at 75 − 50 plus the left padding.
        int maxHeight = h * 2 / 3;
        if (drawable.getIntrinsicHeight() > maxHeight) {
            float scale = (float) maxHeight / drawable.getIntrinsicHeight();
            drawableWidth = (int) (drawable.getIntrinsicWidth() * scale);
            drawableHeight = maxHeight;
        } else {
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
        }

        int left =  w / 2 - drawableWidth / 2 + getPaddingLeft();
        int top = h / 2 - drawableHeight / 2 + getPaddingTop();
        int right = left + drawableWidth;
        int bottom = top + drawableHeight;

        drawable.setBounds(left, top, right, bottom);
        return drawable;
    }

    /**
     * Repeating the same status does nothing, so a running spinner is not restarted or sped up.
     */
    public void setStatus(int status) {
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        invalidate();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the loading loop again, because its pending redraw was removed on detach.
        if (mStatus == LOADING) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting redraw so no callback stays queued after detach.
        if (mStatus == LOADING) {
            removeCallbacks(mRedrawLoadingAction);
        }
    }

}
