/*
 * Extends a seek bar so that an inflated layout holding a time label is drawn as the thumb, with
 * key-point dots and two end dots. The constructor installs an internal platform listener that
 * forwards events to the caller's listener and moves the drawn thumb. onMeasure records the bar
 * and thumb sizes, onDraw paints the thumb layout at mThumbPosition, and onTouchEvent drags that
 * layout by hand. During a drag, mIsDrag blocks setProgress and updateThumbPosition, and mProgress
 * holds the dragged value. Release then pushes that value into the base bar.
 */
package com.ximalaya.ting.android.host.view.other;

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

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

import java.util.List;

public class RichSeekBar extends ForbidableSeekBar {
    public static final int MODE_NONE = -1;
    public static final int MODE_RICH = 0;
    public static final int MODE_SIMPLE = 1;

    private static final int MIN_PRESS_TIME_MS = 1500;
    private static final int MAX_PRESS_TIME_MS = 2000;

    /**
     * Called with true when a drag on the drawn thumb begins and with false when it ends, through
     * setDrag.
     */
    public interface IOnThumbDragListener {
        void onDrag(boolean isDrag);
    }

    /**
     * Marker drawn as a dot. progress is a fraction of the bar width that becomes the pixel x when
     * the point is added, so 0.25 on a 400 px bar gives 100. Entries are keyed by id, so a
     * repeated id replaces the earlier point.
     */
    public static class KeyPoint {
        public long id;
        public int position;
        public float progress;
    }



    private final Context mContext;
    /**
     * The thumb layout is inflated without a parent and never attached, so this view measures,
     * lays out and draws it itself.
     */
    private final View mView;
    private final TextView mTvSeekBarTime;
    private final Paint mPointPaint;
    private final Paint mLeftPaint;
    private final Paint mRightPaint;
    private int mKeypointRadius;

    private int mWidth;
    private int mHeight;
    private int mThumbWidth;
    private int mThumbHeight;

    /**
     * True while a touch that started on the drawn thumb is moving it. setProgress and
     * updateThumbPosition do nothing while it is set.
     */
    private boolean mIsDrag;
    /**
     * Left x of the drawn thumb in pixels. With a thumb offset of 0 it runs from 0 to mWidth -
     * mThumbWidth.
     */
    private float mThumbPosition;
    /**
     * Value returned by getProgress. During a drag it follows the finger before the base bar is
     * told.
     */
    private int mProgress;

    private RichSeekBar.OnSeekBarChangeListener mListener;
    private IOnThumbDragListener mOnThumbDragListener;
    private float mLastX;
    /**
     * Where the thumb was last drawn. onTouchEvent uses mViewX as the left edge of its hit test.
     */
    private float mViewX;
    private float mViewY;
    private int mMode = MODE_RICH;

    private long mLastStamp;

    private final LongSparseArray<KeyPoint> mKeyPoints = new LongSparseArray<>();

    /**
     * When false, each progress update also posts a re-measure through resize.
     */
    private boolean mIsFixWidth = true;

    public RichSeekBar(Context context) {
        this(context, null);
    }

    public RichSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This call takes the platform listener type, so it reaches the base SeekBar method and
        // not the overload below, which only stores the caller's listener.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
                // Runs after the forward so that programmatic and platform progress changes move
                // the drawn thumb. It is ignored while dragging.
                updateThumbPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Inside a scrolling container, onTouchEvent already sends the start on
                // ACTION_DOWN, so it is skipped here to avoid a second call.
                if (!inScrollingContainerForMe() && mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Routes the base bar's own progress through the override, so that mProgress
                // matches it after a drag the base bar handled.
                setProgress(RichSeekBar.super.getProgress());
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });
        // Styled attributes supply the dot colors, the key-point radius (2 dp by default) and the
        // thumb layout. The array is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RichSeekBar, defStyleAttr, 0);
        int leftPointColor = ta.getColor(R.styleable.RichSeekBar_leftPointColor, Color.WHITE);
        int rightPointColor = ta.getColor(R.styleable.RichSeekBar_rightPointColor, Color.argb(36, 255, 255, 255));
        int keyPointColor = ta.getColor(R.styleable.RichSeekBar_keyPointColor, Color.BLACK);

        mKeypointRadius = ta.getDimensionPixelSize(R.styleable.RichSeekBar_keyPointRadius, BaseUtil.dp2px(context, 2));
        int thumbLayoutId = ta.getResourceId(R.styleable.RichSeekBar_thumbLayout, R.layout.host_layout_seek_bar_thumb);
        mView = LayoutInflater.from(context).inflate(thumbLayoutId, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The thumb layout must contain a TextView with id main_tv_time. getSeekBarTime hands it
        // out to callers.
        mTvSeekBarTime = mView.findViewById(R.id.main_tv_time);


        Typeface ximalaya_font = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/xm_mc_d_font.ttf");
        mTvSeekBarTime.setTypeface(ximalaya_font);

        ta.recycle();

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
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.mListener = l;
    }

    /**
     * Moves the drawn thumb to a progress value unless a drag currently owns it.
     */
    public void updateThumbPosition(int progress) {

        if (mIsDrag) {
            return;
        }
        calcThumbPosition(progress);
        if (!mIsFixWidth) {
            resize();
        }
    }

    private void calcThumbPosition(int progress) {
        // Maps progress into the thumb's travel range. A 500 px bar, a 100 px thumb and progress
        // 30 of max 100 give 400 * 0.3 = 120.
        mThumbPosition = (mWidth - mThumbWidth) * (1.0f * progress / getMax());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mView is not a child, so it must be laid out here for its own children to get positions.
        if (mView != null) {
            mView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mView != null) {
            // Measured unbounded so the thumb takes its natural size, which sets both the drag
            // range and the hit area.
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mThumbWidth = mView.getMeasuredWidth();
            mThumbHeight = mView.getMeasuredHeight();
        }
        //在这重新获取一下SeekBar的宽高
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Key points are drawn first, so the thumb layout covers any dot under it.
        if (mKeyPoints.size() != 0) {
            for (int i = 0; i < mKeyPoints.size(); i++) {
                KeyPoint r = mKeyPoints.valueAt(i);
                if (r != null) {
                    canvas.drawCircle(r.position, mHeight / 2, mKeypointRadius, mPointPaint);
                }
            }
        }
        if (mView != null && mView.getVisibility() == View.VISIBLE) {
            int save = canvas.save();
            //thumb位置为负时，按当前进度重新计算一次
            if (mThumbPosition < 0f) {
                // A bar narrower than the thumb makes the formula negative: an 80 px bar with a
                // 100 px thumb gives -20 times the fraction. The thumb is then pinned at 0.
                calcThumbPosition(getProgress());
                if (mThumbPosition < 0) {
                    mThumbPosition = 0;
                }
            }
            float offset = getThumbPositionAddOffset();
            mViewX = offset;
            // Centers the thumb between the paddings using integer math, so a 41 px bar with a 20
            // px thumb and no padding gives y 10.
            mViewY = getPaddingTop() + (mHeight - getPaddingTop() - getPaddingBottom() - mThumbHeight) / 2;
            canvas.translate(mViewX, mViewY);

            mView.draw(canvas);

            // Restoring undoes the translate before the end dots are drawn in bar coordinates.
            canvas.restoreToCount(save);
        }


        // End dots with a 4 px radius mark the start in the left color and the end in the right
        // color.
        canvas.drawCircle(0,getPaddingTop() + mHeight/2,4,mLeftPaint);
        canvas.drawCircle(mWidth,getPaddingTop() + mHeight/2,4,mRightPaint);
    }

    private float getThumbPosition() {
        return mThumbPosition;
    }

    /**
     * Thumb position plus the base bar's thumb offset. onDraw draws the thumb layout at this x and
     * stores it in mViewX.
     */
    public float getThumbPositionAddOffset() {
        return getThumbPosition() + getThumbOffset();
    }

    /**
     * @param mode 模式
     * @return 模式改变成功
     */
    public boolean changeMode(int mode) {
        //模式是否改变
        if (mode == mMode) {
            return false;
        }
        // In simple mode the oval drawable is the visible thumb and the layout is hidden. Rich
        // mode shows the layout over a transparent drawable, and none hides both. Any other value
        // only updates mMode.
        if (mode == MODE_SIMPLE) {
            mView.setVisibility(INVISIBLE);
            setThumb(mContext.getResources().getDrawable(R.drawable.host_seek_bar_thumb_oval_orange));
            setThumbOffset((int) 0);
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
     * 延时250ms重新测量SeekBar和thumb的宽高并布局thumb
     */
    public void resize() {
        // Measuring runs 250 ms later rather than now. Each call posts a separate runnable, so
        // rapid updates queue several.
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
                    // The layout gets the bar's bounds at origin 0,0 because it is drawn on a
                    // canvas already translated to the thumb position.
                    mView.layout(0, 0, mWidth, mHeight);
                }
            }
        }, 250);
    }

    /**
     * 立即重置SeekBar的宽高
     */
    public void resizeTimeThumbImmediately() {
        // Does the same work as resize, but at once on the calling thread.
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
        // When seeking is forbidden, every event is consumed and nothing moves.
        if (!isCanSeek()) {
            return true;
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Scrolling containers delay the base bar's start callback, so the caller's listener
            // is told at once on any ACTION_DOWN here.
            if(inScrollingContainerForMe()){
                if(mListener != null){
                    mListener.onStartTrackingTouch(RichSeekBar.this);
                }
            }
        }
        float x = event.getX();
        //thumb的始末位置
        float left = mViewX;
        float right = mViewX + mThumbWidth;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a down strictly inside the drawn thumb's horizontal span starts a manual
                // drag. Other touches go to the base bar.
                if (x < right && x > left) {
                    setDrag(true);
                    if (!inScrollingContainerForMe() && mListener != null) {
                        mListener.onStartTrackingTouch(this);
                    }
                    mLastX = x;
                    mLastStamp = SystemClock.elapsedRealtime();
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture while the thumb is
                        // held.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_MOVE:
                if (mIsDrag) {
                    float dx = x - mLastX;
                    // Moves the thumb by the finger's delta rather than its absolute x, so the
                    // grip point within the thumb stays put.
                    mThumbPosition += dx;
                    if (mThumbPosition < -getThumbOffset()) {
                        mThumbPosition = -getThumbOffset();
                    } else if (mThumbPosition > mWidth - getThumbOffset() - mThumbWidth) {
                        mThumbPosition = mWidth - getThumbOffset() - mThumbWidth;
                    }
                    // Inverse of calcThumbPosition: 200 px on a 500 px bar with a 100 px thumb and
                    // max 100 gives 200 * 100 / 400 = 50. The base bar is not updated until
                    // release.
                    int progress = (int) (mThumbPosition * getMax() / (mWidth - mThumbWidth));
                    mProgress = progress;
                    if (mListener != null) {
                        mListener.onProgressChanged(this, progress, true);
                    }
                    mLastX = x;
                    invalidate();
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsDrag) {
                    // The listener is told before mIsDrag clears, so any setProgress call it makes
                    // is still ignored.
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                    // setDrag(false) must come before setProgress, or setProgress would return
                    // early and the base bar would keep its old value.
                    setDrag(false);
                    setProgress(mProgress);

                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Every change of drag state is reported to the drag listener, including the end on
     * ACTION_CANCEL.
     */
    private void setDrag(boolean isDrag) {
        this.mIsDrag = isDrag;
        if (mOnThumbDragListener != null) {
            mOnThumbDragListener.onDrag(isDrag);
        }
    }

    /**
     * Reports whether any ancestor delays child pressed state, which is the usual sign of a
     * scrolling container.
     */
    private boolean inScrollingContainerForMe() {
        // Walk up the hierarchy looking for a scrolling container
        for (ViewParent p = getParent();
             p != null && p instanceof ViewGroup;
             p = p.getParent()) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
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

    public void setKeyPoints(List<RichSeekBar.KeyPoint> keyPoints) {
        for (RichSeekBar.KeyPoint keyPoint : keyPoints) {
            // Positions use mWidth at call time and stay as set if the bar is measured again.
            // Before the first measure mWidth is 0, so every dot lands at x 0.
            keyPoint.position = (int) (mWidth * keyPoint.progress);
            mKeyPoints.put(keyPoint.id, keyPoint);
        }
        postInvalidate();
    }

    public void addKeyPoint(RichSeekBar.KeyPoint keyPoint) {
        // Places one point the same way setKeyPoints does. An existing id is replaced.
        keyPoint.position = (int) (mWidth * keyPoint.progress);
        mKeyPoints.put(keyPoint.id, keyPoint);
        postInvalidate();
    }

    public void clearKeyPoints() {
        mKeyPoints.clear();
        postInvalidate();
    }

    public void removeKeyPoint(long id) {
        mKeyPoints.remove(id);
        postInvalidate();
    }

    /**
     * 设置seekBar的宽度是否固定，默认是true
     * 如果设置为false，进度变化时会重新测量SeekBar和thumb
     *
     * @param flag 是否固定
     */
    public void setFixWidth(boolean flag) {
        mIsFixWidth = flag;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // 拖动过程中屏蔽任何setProgress动作
        if (mIsDrag) {
            return;
        }
        // mProgress is set before the base call, so getProgress is already current inside the base
        // bar's change callback.
        mProgress = progress;
        super.setProgress(progress);
    }

    /**
     * Returns the local copy, so during a drag callers see the dragged value rather than the base
     * bar's.
     */
    @Override
    public synchronized int getProgress() {
        // 返回本地记录的进度
        return mProgress;
    }

    public void setOnThumbDragListener(IOnThumbDragListener listener) {
        mOnThumbDragListener = listener;
    }



    /**
     * Mirrors the platform listener and is taken by the overloaded setOnSeekBarChangeListener. The
     * drag path calls it with fromUser true.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
