/*
 * Draws a circular play/pause button with a ring that shows played progress. setStatus and
 * setProgress store the state and request a redraw. onDraw then paints a filled circle, a ring
 * split into a progress arc and a background arc, and a centred icon chosen by status. In LOADING,
 * each draw rotates the icon 45 degrees and posts another redraw 100 ms later. Attaching to and
 * detaching from the window restart or stop that loop.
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

import com.calvotix.ting.android.host.util.BaseUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;

public class MinibarPlayPauseView extends View implements IPlayPauseView {
    /**
     * Arcs start at -90 degrees, the top of the circle, and run clockwise.
     */
    private static final float START_ANGLE = -90;
    private static final int DEFAULT_WIDTH = BaseUtil.dp2px(32f);
    private static final int DEFAULT_HEIGHT = BaseUtil.dp2px(32f);
    /**
     * Stroke width of the ring. The circle and the ring are inset by this width so the stroke
     * stays inside the padding box.
     */
    private static final int DEFAULT_BORDER_WIDTH_SOLID = BaseUtil.dp2px(2f);

    private Drawable mInitDrawable;
    private Drawable mPauseDrawable;
    private Drawable mPlayingDrawable;
    private Drawable mLoadingDrawable;

    private int mInitIconRes;
    private int mPauseIconRes;
    private int mPlayingIconRes;

    private int mLoadingIconRes;

    private int mInitProgressBgColor;
    private int mPauseProgressBgColor;
    private int mPlayingProgressBgColor;

    private int mProgressColor;

    private int mInitCircleColor;
    private int mPauseCircleColor;
    private int mPlayingCircleColor;


    /**
     * Current state, using the IPlayPauseView constants; it stays INIT until the first setStatus.
     */
    private int mStatus = INIT;
    /**
     * Played fraction, clamped to 0..1 by the setters.
     */
    private float mPlayedPercent = 0;

    private final RectF mRectF = new RectF();
    /**
     * Rotation of the loading icon in degrees, stepped by 45 and wrapped at 360.
     */
    private int mCurLoadingRotateAngle = 0;
    /**
     * Posted by onDraw while loading. Invalidating triggers the next draw, which steps the angle
     * and posts this again.
     */
    private final Runnable mRedrawLoadingAction = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private int mBorderWidth = DEFAULT_BORDER_WIDTH_SOLID;
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mCirclePaint;

    public MinibarPlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mBorderWidth);

        // Each icon and color falls back to a default when its attribute is missing. The
        // TypedArray is recycled once all values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayPauseView);

        mInitIconRes = array.getResourceId(R.styleable.PlayPauseView_initIcon, R.drawable.host_ic_play_black);
        mPauseIconRes = array.getResourceId(R.styleable.PlayPauseView_pauseIcon, R.drawable.host_ic_play_black);
        mLoadingIconRes = array.getResourceId(R.styleable.PlayPauseView_loadingIcon, R.drawable.host_ic_loading_black);
        mPlayingIconRes = array.getResourceId(R.styleable.PlayPauseView_playingIcon, R.drawable.host_ic_pause_black);

        mProgressColor = array.getColor(R.styleable.PlayPauseView_progressColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_main_color_purple));

        mInitProgressBgColor = array.getColor(R.styleable.PlayPauseView_initProgressBgColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_fbfbff));
        mInitCircleColor = array.getColor(R.styleable.PlayPauseView_initCircleColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_fbfbff));
        mPauseProgressBgColor = array.getColor(R.styleable.PlayPauseView_pauseProgressBgColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_fbfbff));
        mPauseCircleColor = array.getColor(R.styleable.PlayPauseView_pauseCircleColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_fbfbff));
        mPlayingIconRes= array.getResourceId(R.styleable.PlayPauseView_playingIcon,R.drawable.host_ic_pause_black);
        mPlayingProgressBgColor = array.getColor(R.styleable.PlayPauseView_playingProgressBgColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_fbfbff));
        mPlayingCircleColor = array.getColor(R.styleable.PlayPauseView_playingCircleColor, ContextCompat.getColor(BaseApplication.getMyApplicationContext(), R.color.host_fbfbff));

        array.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int width,height;
        // Exact sizes are used as given. Otherwise the size is the 32 dp default plus padding,
        // capped by an AT_MOST limit: a 96 px default plus 8 px padding under a 100 px limit gives
        // 100 px.
        if (widthModel == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = DEFAULT_WIDTH + getPaddingLeft() + getPaddingRight();
            if (widthModel == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        if (heightModel == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = DEFAULT_HEIGHT + getPaddingTop() + getPaddingBottom();
            if (heightModel == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any pending loading redraw is cancelled first, so at most one is queued however often
        // the view draws.
        removeCallbacks(mRedrawLoadingAction);
        if (mStatus == LOADING) {
            // Steps of 45 degrees every 100 ms make a full turn in eight frames, about 0.8 s.
            mCurLoadingRotateAngle = (mCurLoadingRotateAngle + 45) % 360;
            postDelayed(mRedrawLoadingAction, 100);
        }
        if (mCirclePaint == null) {
            mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCirclePaint.setStyle(Paint.Style.FILL);
        }
        // LOADING and LOCKED fall through to the pause colors for both the circle and the ring
        // background.
        if (mStatus == INIT){
            mCirclePaint.setColor(mInitCircleColor);
        } else if (mStatus == PLAYING){
            mCirclePaint.setColor(mPlayingCircleColor);
        } else {
            mCirclePaint.setColor(mPauseCircleColor);
        }
        // The circle is centred in the content area. Its radius is half the content width minus
        // the border; the height does not affect the radius.
        canvas.drawCircle((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft(), (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop(), (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 - mBorderWidth, mCirclePaint);

        float sweepAngle = 0;
        mRectF.set(getPaddingLeft() + mBorderWidth, getPaddingTop() + mBorderWidth, getMeasuredWidth() - getPaddingRight() - mBorderWidth, getMeasuredHeight() - getPaddingBottom() - mBorderWidth);
        // A fraction of 1 or more draws no progress arc, so a finished track shows only the
        // background ring.
        if (mPlayedPercent >= 1) {
            sweepAngle = 0;
        } else {
            sweepAngle = mPlayedPercent * 360;
        }
        mProgressPaint.setColor(mProgressColor);
        canvas.drawArc(mRectF, START_ANGLE, sweepAngle, false, mProgressPaint);
        if(mStatus == INIT){
            mProgressPaint.setColor(mInitProgressBgColor);
        } else if(mStatus == PLAYING){
            mProgressPaint.setColor(mPlayingProgressBgColor);
        } else {
            mProgressPaint.setColor(mPauseProgressBgColor);
        }
        // The background arc covers the rest of the ring, starting where progress ends. For
        // example, 0.25 gives a 90 degree progress arc followed by a 270 degree background arc.
        canvas.drawArc(mRectF, START_ANGLE + sweepAngle, 360 - sweepAngle, false, mProgressPaint);

        if (mStatus == INIT){
            // Drawables are cached on first use, with bounds taken from the size measured at that
            // draw.
            if(mInitDrawable == null) {
                mInitDrawable = loadPlayPauseIcon(INIT);
            }
            mInitDrawable.draw(canvas);
        }else if (mStatus == PLAYING) {
            if (mPlayingDrawable == null) {
                mPlayingDrawable = loadPlayPauseIcon(PLAYING);
            }
            mPlayingDrawable.draw(canvas);
        } else if (mStatus == LOADING) {
            if (mLoadingDrawable == null) {
                mLoadingDrawable = loadPlayPauseIcon(LOADING);
            }
            // At 0 degrees the icon is drawn unrotated. Other angles rotate the canvas around the
            // view centre, then restore it after drawing.
            if (mCurLoadingRotateAngle > 0) {
                canvas.save();
                canvas.rotate(mCurLoadingRotateAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                mLoadingDrawable.draw(canvas);
                canvas.restore();
            } else {
                mLoadingDrawable.draw(canvas);
            }
        } else {
            if (mPauseDrawable == null) {
                mPauseDrawable = loadPlayPauseIcon(PAUSING);
            }
            mPauseDrawable.draw(canvas);
        }
    }

    private Drawable loadPlayPauseIcon(int status) {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The pause icon is the default, so LOCKED and any other status not listed get it.
        int iconRes = mPauseIconRes;
        if (status == LOADING) {
            iconRes = mLoadingIconRes;
        } else if (status == PLAYING) {
            iconRes = mPlayingIconRes;
        } else if(status == INIT) {
            iconRes = mInitIconRes;
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        // 图标高度最多占内容区的 2/3，按比例缩放
        int maxHeight = height * 2 / 3;
        int dstWidth, dstHeight;

        // Example: a content height of 96 px gives maxHeight 64. An 80×80 icon then scales by 0.8
        // to 64×64, while a 48×48 icon keeps its own size.
        if (drawable.getIntrinsicHeight() > maxHeight) {
            float rate = (float) maxHeight / (float) drawable.getIntrinsicHeight();
            dstWidth = (int) (drawable.getIntrinsicWidth() * rate);
            dstHeight = maxHeight;
        } else {
            dstWidth = drawable.getIntrinsicWidth();
            dstHeight = drawable.getIntrinsicHeight();
        }

        // Centres the icon inside the content area, so padding shifts it.
        int left = getPaddingLeft() + width / 2 - dstWidth / 2;
        int top = getPaddingTop() + height / 2 - dstHeight / 2;
        drawable.setBounds(left, top, left + dstWidth, top + dstHeight);

        return drawable;
    }

    @Override
    public void setStatus(int status, boolean isAnimate) {
        // A repeated status is ignored, so no redraw is requested.
        if (mStatus == status){
            return;
        }
        mStatus = status;

        invalidate();
    }

    @Override
    public void setStatus(int status, float progress, boolean isAnimate) {
        // Skips only when both status and fraction are unchanged. The fraction is clamped to 0..1
        // afterwards.
        if(mStatus == status && mPlayedPercent == progress){
            return;
        }
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        mStatus = status;
        mPlayedPercent = progress;

        invalidate();
    }

    @Override
    public void setIsCurTrack(boolean isCurTrack){
        // Leaving the current track resets the view to paused. Becoming current changes nothing
        // here; that status comes from setStatus.
        if (!isCurTrack){
            setStatus(IPlayPauseView.PAUSING,isCurTrack);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached loading view restarts the redraw loop, since detaching dropped the pending
        // callback.
        if (mStatus == LOADING) {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mStatus == LOADING) {
            removeCallbacks(mRedrawLoadingAction);
        }
    }

    @Override
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        // Compared after clamping, so passing 1.5 when the view is already at 1 does not redraw.
        if (progress == mPlayedPercent) {
            return;
        }
        mPlayedPercent = progress;

        invalidate();
    }

    /**
     * Empty; the parent view is not stored.
     */
    @Override
    public void setParentTrackItemView(ViewGroup rootView) {

    }

    public int getStatus() {
        return mStatus;
    }

    public float getProgress() {
        return mPlayedPercent;
    }
}
