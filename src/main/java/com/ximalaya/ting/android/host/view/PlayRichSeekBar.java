/*
 * A SeekBar that draws an inflated layout holding a time TextView as its thumb, along with end
 * dots and circular key-point markers, and handles dragging that thumb itself. While mIsDrag is
 * set, onTouchEvent moves mThumbPosition by finger deltas and converts pixels to progress in
 * mProgress. During that time setProgress and updateThumbPosition ignore outside updates, and on
 * release the stored progress is pushed to the base SeekBar. onMeasure and the resize methods keep
 * the view and thumb sizes that drawing and the pixel/progress conversion depend on.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.other.ForbidableSeekBar;

import java.util.List;

/**
 * seek bar
 */
public class PlayRichSeekBar extends ForbidableSeekBar {
    /**
     * For changeMode: rich shows the inflated thumb layout over a transparent drawable thumb,
     * simple hides it and shows an orange oval, and none hides both.
     */
    public static final int MODE_RICH = 0;
    public static final int MODE_SIMPLE = 1;// 简洁样式
    public static final int MODE_NONE = -1;

    /**
     * Left x of the thumb layout without the thumb offset; derived from progress when idle, moved
     * by finger deltas while dragging.
     */
    private float mThumbPosition;
    private float mViewX;// 计算出来的最新X起点
    private float mViewY;// 计算出来的最新Y起点
    private boolean mIsDrag;// 是否正在拖动
    private float mLastX;// 最新的X
    /**
     * Measured size of this view, refreshed by onMeasure and both resize methods; mWidth is the
     * track length for thumb and key-point positions.
     */
    private int mWidth;
    private int mHeight;
    private final Paint mLeftPaint;
    private final Paint mRightPaint;
    private final Paint mPointPaint;
    private final View mView;
    /**
     * Natural size of the inflated thumb layout, measured with unspecified specs.
     */
    private int mThumbWidth;
    private int mThumbHeight;
    private int mMode = MODE_RICH;
    /**
     * The progress this view reports; during a drag it holds the finger-derived value, and the
     * base SeekBar only receives it on release.
     */
    private int mProgress;
    private long mLastStamp;// 时间戳
    /**
     * How long the finger must rest on a dragged thumb before the middle-press and long-press
     * callbacks fire.
     */
    private static final int MIN_PRESS_TIME_MS = 500;
    private static final int MAX_PRESS_TIME_MS = 2000;
    private final Context mContext;
    private final TextView mTvSeekBarTime;
    private OnSeekBarChangeListener mListener;
    /**
     * Keyed by id, so adding a point with an existing id replaces the earlier one.
     */
    private final LongSparseArray<KeyPoint> mKeyPoints = new LongSparseArray<>();
    private boolean mIsFixWidth = true;// 是否宽度固定，若不固定，则进度更新时延时250ms重新计算尺寸

    public PlayRichSeekBar(Context context) {
        this(context, null);
    }

    public PlayRichSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayRichSeekBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The argument is the platform SeekBar.OnSeekBarChangeListener type, so this resolves to
        // the inherited SeekBar setter rather than the overload below. Platform events are
        // forwarded to mListener, and every progress change also repositions the thumb.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
                updateThumbPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 这里不是按下开始，而是拖动开始
                // 在可滚动的父容器中时，按下时已经通知过
                if (!inScrollingContainerForMe()) {
                    if (mListener != null) {
                        mListener.onStartTrackingTouch(seekBar);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // super.getProgress() reads the base value, because this class's getProgress
                // returns mProgress; routing it through setProgress brings mProgress back in line.
                setProgress(PlayRichSeekBar.super.getProgress());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });
        // 导入自定义属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.host_PlayRichSeekBar, defStyleAttr, 0);
        int leftPointColor = array.getColor(R.styleable.host_PlayRichSeekBar_host_leftPointColor, Color.WHITE);
        int rightPointColor = array.getColor(R.styleable.host_PlayRichSeekBar_host_rightPointColor, Color.argb(36, 255, 255, 255));
        int keyPointColor = array.getColor(R.styleable.host_PlayRichSeekBar_host_keyPointColor, Color.BLACK);
        int layoutId = array.getResourceId(R.styleable.host_PlayRichSeekBar_host_thumbLayout, R.layout.host_layout_seek_bar_thumb);
        // Inflated without a parent, so layout params are set explicitly; the view is never added
        // as a child and is measured, laid out and drawn by hand.
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvSeekBarTime = mView.findViewById(R.id.host_tv_time);
        // 读取字体
        Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/xm_mc_d_font.ttf");
        mTvSeekBarTime.setTypeface(typeface);
        array.recycle();

        mLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLeftPaint.setColor(leftPointColor);
        mLeftPaint.setStrokeWidth(3);
        mLeftPaint.setStyle(Paint.Style.FILL);

        mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRightPaint.setColor(rightPointColor);
        mRightPaint.setStrokeWidth(3);
        mRightPaint.setStyle(Paint.Style.FILL);

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setColor(keyPointColor);
        mPointPaint.setStrokeWidth(5);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
    }

    /**
     * 更新位置
     */
    public void updateThumbPosition(int progress) {
        // 拖动的时候，位置是手指所在位置
        if (mIsDrag) {
            return;
        }
        calcThumbPosition(progress);
        // When width is not fixed, the thumb layout may change size with its text, so sizes are
        // measured again after a delay.
        if (!mIsFixWidth) {
            resize();
        }
    }

    private void calcThumbPosition(int progress) {
        // Maps progress onto the track minus the thumb width. Example: width 500, thumb 100,
        // progress 25 of max 100 gives 400 × 0.25 = 100. getMax() must be nonzero.
        mThumbPosition = (mWidth - mThumbWidth) * (progress * 1.0f / getMax());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mView != null) {
            mView.layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mView != null) {
            // Unspecified specs let the thumb layout take its natural size regardless of this
            // view's bounds.
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mThumbWidth = mView.getMeasuredWidth();
            mThumbHeight = mView.getMeasuredHeight();
        }
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyPoints.size() != 0) {
            for (int i = 0; i < mKeyPoints.size(); i++) {
                KeyPoint keyPoint = mKeyPoints.valueAt(i);
                if (keyPoint != null) {
                    // Markers use the pixel position stored when they were added, centered on half
                    // the view height.
                    canvas.drawCircle(keyPoint.position, mHeight / 2, 10f, mPointPaint);
                }
            }
        }
        if (mView != null && mView.getVisibility() == VISIBLE) {
            int save = canvas.save();
            // A negative position is recomputed from progress and floored at 0 before use.
            if (mThumbPosition < 0) {
                calcThumbPosition(getProgress());
                if (mThumbPosition < 0) {
                    mThumbPosition = 0;
                }
            }
            mViewX = getThumbPositionAddOffset();
            // Centers the thumb layout vertically inside the padding. Example: height 60, paddings
            // 10 and 10, thumb 20 gives 10 + (40 − 20) / 2 = 20.
            mViewY = getPaddingTop() + (mHeight - getPaddingTop() - getPaddingBottom() - mThumbHeight) / 2;
            // 计算完毕，开始绘制位图
            canvas.translate(mViewX, mViewY);
            mView.draw(canvas);
            canvas.restoreToCount(save);
        }
        // 左右标识
        canvas.drawCircle(0, getPaddingTop() + mHeight / 2, 4, mLeftPaint);
        canvas.drawCircle(mWidth, getPaddingTop() + mHeight / 2, 4, mRightPaint);
    }

    private float getThumbPosition() {
        return mThumbPosition;
    }

    public float getThumbPositionAddOffset() {
        return getThumbPosition() + getThumbOffset();
    }

    /**
     * Returns false and does nothing when the mode is unchanged. An unrecognised value is still
     * stored and redrawn but changes no drawable.
     */
    public boolean changeMode(int mode) {
        if (mode == mMode) {
            return false;
        }
        if (mode == MODE_SIMPLE) {
            mView.setVisibility(INVISIBLE);
            setThumb(mContext.getResources().getDrawable(R.drawable.host_seek_bar_thumb_oval_orange));
            setThumbOffset(0);
        } else if (mode == MODE_RICH) {
            mView.setVisibility(VISIBLE);
            setThumb(mContext.getResources().getDrawable(R.drawable.host_seek_bar_thumb_transparent));
            setThumbOffset(0);
        } else if (mode == MODE_NONE) {
            mView.setVisibility(INVISIBLE);
            setThumb(mContext.getResources().getDrawable(R.drawable.host_seek_bar_thumb_transparent));
            setThumbOffset(0);
        }
        mMode = mode;
        postInvalidate();
        return true;
    }

    /**
     * 延时重新计算尺寸
     */
    public void resize() {
        // Each call posts its own runnable 250 ms later, so frequent progress updates queue
        // several re-measures.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    mWidth = getMeasuredWidth();
                    mHeight = getMeasuredHeight();

                    mThumbWidth = mView.getMeasuredWidth();
                    mThumbHeight = mView.getMeasuredHeight();
                    mView.layout(0, 0, mWidth, mHeight);
                }
            }
        }, 250);
    }

    /**
     * Same re-measure as resize, but done at once on the calling thread.
     */
    public void resizeTimeThumbImmediately() {
        if (mView != null) {
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();

            mThumbWidth = mView.getMeasuredWidth();
            mThumbHeight = mView.getMeasuredHeight();
            mView.layout(0, 0, mWidth, mHeight);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When seeking is not allowed, the event is consumed so the base SeekBar never moves.
        if (!isCanSeek()) {
            return true;
        }

        // 在可滚动的父容器中时，按下即提前通知开始拖动
        if (event.getAction() == MotionEvent.ACTION_DOWN && inScrollingContainerForMe()) {
            if (mListener != null) {
                mListener.onStartTrackingTouch(this);
            }
        }

        float x = event.getX();
        // The hit area is horizontal only, between mViewX and mViewX + mThumbWidth as last
        // computed in onDraw.
        float rightX = mViewX + mThumbWidth;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (x < rightX && x > mViewX) {
                    // 按下在view的范围内
                    setDrag(true);
                    if (mListener != null && !inScrollingContainerForMe()) {
                        mListener.onStartTrackingTouch(this);
                    }
                    mLastX = x;
                    mLastStamp = SystemClock.elapsedRealtime();
                    if (mOnThumbLongPressListener != null) {
                        mOnThumbLongPressListener.onReset(this);
                    }
                    if (getParent() != null) {
                        // Stops ancestors from intercepting the drag, for example a scrolling
                        // parent taking the gesture as a scroll.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                // A press outside the thumb falls back to the platform SeekBar's own touch
                // seeking.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:

                if (mIsDrag) {
                    float dX = x - mLastX;
                    mThumbPosition += dX;// 位移数
                    // 一个范围而已啦
                    if (mThumbPosition < -getThumbOffset()) {
                        mThumbPosition = -getThumbOffset();
                    } else if (mThumbPosition > mWidth - getThumbOffset() - mThumbWidth) {
                        mThumbPosition = mWidth - getThumbOffset() - mThumbWidth;
                    }
                    // Converts back to progress, truncating. Example: position 200, max 100, width
                    // 500, thumb 100 gives 200 × 100 / 400 = 50.
                    int progress = (int) (mThumbPosition * getMax() / (mWidth - mThumbWidth));
                    // 更新进度
                    mProgress = progress;
                    if (mListener != null) {
                        mListener.onProgressChanged(this, progress, true);
                    }
                    if (mOnThumbLongPressListener != null) {
                        // A move of at most 1 pixel counts as resting. Measured from mLastStamp,
                        // over 2000 ms fires onLongPress and over 500 ms fires onMiddlePress,
                        // again on each qualifying move. A larger move restarts the timer.
                        if (Math.abs(dX) <= 1) {
                            if (SystemClock.elapsedRealtime() - mLastStamp > MAX_PRESS_TIME_MS) {
                                // 触发最长按压
                                mOnThumbLongPressListener.onLongPress();
                            } else if (SystemClock.elapsedRealtime() - mLastStamp > MIN_PRESS_TIME_MS) {
                                // 触发中按压
                                mOnThumbLongPressListener.onMiddlePress();
                            }
                        } else {
                            // 重置按下事件
                            mLastStamp = SystemClock.elapsedRealtime();
                            mOnThumbLongPressListener.onReset(this);
                        }
                    }
                    mLastX = x;
                    // 直接渲染即可
                    invalidate();
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Order matters: setDrag(false) must come before setProgress, because setProgress
                // is ignored while dragging.
                if (mIsDrag) {
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                    setDrag(false);
                    setProgress(mProgress);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private void setDrag(boolean isDrag) {
        mIsDrag = isDrag;
        if (mOnThumbDragListener != null) {
            mOnThumbDragListener.onDrag(isDrag);
        }
    }

    /**
     * True when any ancestor ViewGroup asks to delay its children's pressed state, as scrolling
     * containers do.
     */
    private boolean inScrollingContainerForMe() {
        for (ViewParent p = getParent(); p instanceof ViewGroup; p = p.getParent()) {
            final ViewGroup group = (ViewGroup) p;
            if (group.shouldDelayChildPressedState()) {
                return true;
            }
        }
        return false;
    }

    public TextView getSeekBarTime() {
        return mTvSeekBarTime;
    }

    public int getMode() {
        return mMode;
    }

    public void setKeyPoints(List<KeyPoint> keyPoints) {
        for (KeyPoint keyPoint : keyPoints) {
            // The pixel position is fixed from mWidth at call time and not recomputed later.
            // Example: width 400, progress 0.25 gives 100; before measurement mWidth is 0, so the
            // point sits at 0.
            keyPoint.position = (int) (mWidth * keyPoint.progress);
            mKeyPoints.put(keyPoint.id, keyPoint);
        }
        postInvalidate();
    }

    public void addKeyPoint(KeyPoint keyPoint) {
        keyPoint.position = (int) (mWidth * keyPoint.progress);
        mKeyPoints.put(keyPoint.id, keyPoint);
        postInvalidate();
    }

    /**
     * Removes every marker and schedules a redraw; removeKeyPoint does the same for one id and
     * ignores an unknown id.
     */
    public void clearKeyPoints() {
        mKeyPoints.clear();
        postInvalidate();
    }

    public void removeKeyPoint(long id) {
        mKeyPoints.remove(id);
        postInvalidate();
    }

    public void setFixWidth(boolean fixWidth) {
        mIsFixWidth = fixWidth;
    }

    /**
     * 覆盖进度设置，先判断是否是拖动状态
     */
    @Override
    public synchronized void setProgress(int progress) {
        // While dragging, the finger owns the progress, so playback-driven updates are dropped
        // rather than making the thumb jump.
        if (mIsDrag) {
            return;
        }
        // 非拖动状态，更新记录的进度
        mProgress = progress;
        super.setProgress(mProgress);
    }

    @Override
    public synchronized int getProgress() {
        // Returns mProgress, so during a drag callers, and onDraw's recalculation, see the
        // finger-derived value rather than the base SeekBar's.
        return mProgress;
    }

    private IOnThumbLongPressListener mOnThumbLongPressListener;

    public void setOnThumbDragListener(IOnThumbDragListener onThumbDragListener) {
        mOnThumbDragListener = onThumbDragListener;
    }

    /**
     * 拖动监听
     */
    public interface IOnThumbDragListener {
        /**
         * 是否拖动
         *
         * @param isDrag true拖动，否则不拖动
         */
        void onDrag(boolean isDrag);
    }

    private IOnThumbDragListener mOnThumbDragListener;

    public void setOnThumbLongPressListener(IOnThumbLongPressListener onThumbLongPressListener) {
        mOnThumbLongPressListener = onThumbLongPressListener;
    }

    /**
     * 拖动滑块时的按压时长监听
     */
    public interface IOnThumbLongPressListener {
        /**
         * 重置按压状态
         */
        void onReset(SeekBar seekBar);

        /**
         * 中等时长按压
         */
        void onMiddlePress();

        /**
         * 超长时间按压
         */
        void onLongPress();
    }

    /**
     * Markers for setKeyPoints and addKeyPoint; progress is a 0–1 fraction, and position is the
     * pixel x computed from it when the point is added.
     */
    public static class KeyPoint {
        public long id;// 必须唯一
        public float progress;// 关键点进度(0-1)
        public int position;// 关键点位置，最终值
    }

    /**
     * This view's own listener, separate from the platform one. Drag callbacks come from
     * onTouchEvent, and the rest are forwarded from the platform listener.
     */
    public interface OnSeekBarChangeListener {
        /**
         * SeekBar进度改变的时候回调
         *
         * @param seekBar  SeekBar
         * @param progress 新的进度
         * @param fromUser 是否是用户改变的进度
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        /**
         * 当开始跟踪（SeekBar被拖动的时候回调）
         *
         * @param seekBar SeekBar
         */
        void onStartTrackingTouch(SeekBar seekBar);

        /**
         * 当停止跟踪（SeekBar不再拖动的时候回调）
         *
         * @param seekBar SeekBar
         */
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
