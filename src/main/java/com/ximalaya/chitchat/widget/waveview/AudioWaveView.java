/*
 * Draws an audio recording as a row of vertical bars, one per VoiceFeature sample spaced mLineWith
 * pixels apart, and lets the user scroll the bars and drag an indicator across them. Three modes
 * share one drawing path: Default puts the newest sample at the right edge and ignores touch, Play
 * keeps its line at mMidScreenX and tints bars up to the play position, and Edit reserves a top
 * strip for a time label over a draggable cut line. Finger moves, flings and programmatic calls
 * change mOffset and then go through updateXPosition. updateXPosition clamps the start x,
 * recomputes the visible index range in updateDrawLineIndex, keeps the indicator inside the drawn
 * bars and posts a redraw. Indicator moves are reported as a percent of the list through the
 * handler to the value-change listener, and mode geometry is first computed on the pre-draw pass
 * that sees a real size.
 */
package com.ximalaya.chitchat.widget.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.ximalaya.chitchat.widget.IOnValueChangeListener;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.util.common.TimeHelper;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.xmrecorder.data.VoiceFeature;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioWaveView extends View {
    private static final String TAG = "cf_test_audio_wave";
    /**
     * Width in pixels of the hit area around the indicator; the Edit line and the reported percent
     * both use the center of mTouchRect, so a press within 40 px either side of it grabs the
     * indicator.
     */
    private static final int TOUCH_AREA_WITH = 80;
    private Paint mLinePaint;
    private Paint mCenterLinePaint;
    private Paint mRoundLinePaint;
    private Paint mViewPaint;
    private Paint mRailingPaint;
    private Paint mTextPaint;
    private float mRecordTotalDuration;
    private List<VoiceFeature> mVoiceFeatureList;

    /**
     * Half the screen width rather than half the view width; Play mode draws its line here and
     * never lets the start x go left of it.
     */
    private int mMidScreenX = BaseUtil.getScreenWidth(getContext()) / 2; // 屏幕水平方向中点的X坐标
    private int mPlayPositionIndex;
    private int mShowMode;
    /**
     * Positive values move the bars right and reveal older samples; updateXPosition and
     * updateDrawLineIndex rewrite it whenever they clamp.
     */
    private int mOffset;  // 偏移量，用于水平滚动设置,
    private boolean mIsDraw = true;
    /**
     * X of the newest sample at zero offset: the view width in Default mode, and in the other
     * modes derived from the data length so that short recordings do not fill the view.
     */
    private int mBaseStartDrawPosition;
    private int mDrawStartPosition;  // 开始绘制的x坐标
    private int mDrawHeardIndex; // 表示当前绘制的线是一组数据中的第几条线，也代表当前绘制的结束位置线的坐标

    private int mDrawTailIndex;// 表示当前绘制的线是一组数据中的第几条线，也代表当前绘制的开始位置线的坐标

    private float mLastX;
    private int mWaveCount = 2;
    private int mWidthSpecSize, mHeightSpecSize;
    private static final int Mode_Default = 0;
    private static final int Mode_Play = 1;
    private static final int Mode_Edit = 2;
    private Rect mTouchRect;
    /**
     * Indicator center seen at the previous Play-mode draw; drawPlayProgressLine shifts mOffset by
     * how far mTouchRect has moved since then.
     */
    private int mPreLineXPos = mMidScreenX;
    private boolean mIsMoveRailing;
    /**
     * Total pixel length of the waveform, list size times mLineWith; for example, 500 samples give
     * 2000 px.
     */
    private int mVoiceFeatureLength;
    private Handler mHandler = new MyHandler(this);
    private static final int MSG_VALUE_CHANGED = 1;
    private static final int MSG_INVALIDATE = 2;
    /**
     * Minimum milliseconds between accepted MSG_INVALIDATE redraws: 500 in Default mode, 0
     * otherwise.
     */
    private int mInvalidateTimeGap;
    /**
     * Holds the view weakly, so a queued message does not keep a detached view alive; value
     * changes reach the listener from here rather than from inside touch or draw code.
     */
    private static class MyHandler extends Handler {

        private long mLastTime;
        private final WeakReference<AudioWaveView> mAudioWaveViewWeakReference;

        MyHandler(AudioWaveView audioWaveView) {
            mAudioWaveViewWeakReference = new WeakReference<>(audioWaveView);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioWaveView audioWaveView = mAudioWaveViewWeakReference.get();
            super.handleMessage(msg);
            if(audioWaveView != null){
                switch (msg.what) {
                    case MSG_INVALIDATE:
                        // Drops an invalidate request that arrives within mInvalidateTimeGap of
                        // the last accepted one.
                        if (System.currentTimeMillis() - mLastTime > audioWaveView.mInvalidateTimeGap) {
                            mLastTime = System.currentTimeMillis();
                            audioWaveView.invalidate();
                        }
                        break;
                    case MSG_VALUE_CHANGED:
                        // Only Float payloads, as built by notifySelectPlayPercent, are forwarded.
                        if (audioWaveView.mOnValueChangeListener != null
                                && msg.obj instanceof Float){
                            audioWaveView.mOnValueChangeListener.onValueChanged((Float) msg.obj);
                        }
                        break;
                }
            }
        }
    }
    /**
     * Horizontal pitch of one sample in pixels; every index-to-x conversion multiplies or divides
     * by it.
     */
    private int mLineWith = 4;
    private int mBaseLine;
    private int mTextAreaHeight;
    private int mTextHeight;
    private int mLineDrawAreaHeight;
    private int mWaveColor = Color.rgb(202, 202, 202);
    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private IOnValueChangeListener mOnValueChangeListener;

    public AudioWaveView(Context context) {
        super(context);
        init(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void addVoiceFeature() {
        // Recomputes positions after the caller has appended to the list it passed to
        // setVoiceFeatureList, which is held by reference; unlike scrolling, this sends no
        // Edit-mode percent.
        updateXPosition(false);
    }

    public void setShowMode(int showMode) {
        // A repeat of the current mode is ignored, so the offset and layout are not reset.
        if (mShowMode == showMode) return;
        mShowMode = showMode;
        updateShowMode();
    }

    public void setRecordTotalDuration(float recordTotalDuration) {
        mRecordTotalDuration = recordTotalDuration;
    }

    private boolean isRecordEditMode() {
        return mShowMode == Mode_Edit;
    }

    public void setVoiceFeatureList(List<VoiceFeature> voiceFeatureList) {
        // Keeps the given list itself. In Edit mode the newest bar starts at min(width, length).
        // In Play mode it starts at min(width/2, length)+width/2, so a width of 1080 and 2000 px
        // of data give 1080, and the offset becomes length - width/2 = 1460.
        if (voiceFeatureList == null) return;
        mVoiceFeatureList = voiceFeatureList;
        mVoiceFeatureLength = mVoiceFeatureList.size() * mLineWith;
        if(mShowMode == Mode_Edit){
            mBaseStartDrawPosition = Math.min(mWidthSpecSize, mVoiceFeatureLength);
        }else if(mShowMode != Mode_Default){
            mBaseStartDrawPosition = Math.min(mWidthSpecSize / 2, mVoiceFeatureLength)
                    + mWidthSpecSize / 2;
        }
        // Only applied once a width is known; otherwise updateShowMode repeats this step after the
        // first layout.
        if(mShowMode == Mode_Play &&  mWidthSpecSize != 0){
            if((mVoiceFeatureLength - mWidthSpecSize / 2) > 0){
                mOffset = mVoiceFeatureLength - mWidthSpecSize / 2;
            }
            Logger.i("cf_test", "mOffset:_______________" + mOffset);
        }
        updateXPosition(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // When the view was built for layout preview, init returned early and the tracker is null.
        try{
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
        // Clearing mIsDraw stops drawNow from painting bars and stops Play-mode draws from moving
        // the offset.
        mIsDraw = false;
        stopView();
    }

    private void init(Context context, AttributeSet attrs) {
        // Layout preview skips all setup, leaving the paints, scroller and tracker null.
        if (isInEditMode()) {
            return;
        }
        if(mWaveCount < 1){
            mWaveCount = 1;
        }else if(mWaveCount > 2 ){
            mWaveCount = 2;
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.record_AudioWaveView);
        mShowMode = attributes.getInt(R.styleable.record_AudioWaveView_record_showMode, 0);
        int background = attributes.getColor(R.styleable.record_AudioWaveView_record_background_color,
                getResources().getColor(com.ximalaya.ting.android.framework.R.color.framework_color_ffffff_111111));
        attributes.recycle();
        mLinePaint = new Paint();
        mLinePaint.setColor(mWaveColor);
        mLinePaint.setStrokeWidth(2);

        mCenterLinePaint = new Paint();
        mCenterLinePaint.setColor(getResources().getColor(R.color.record_color_f8f8f8_2a2a2a));
        mCenterLinePaint.setStrokeWidth(2);

        mRoundLinePaint = new Paint();
        mRoundLinePaint.setColor(getResources().getColor(R.color.record_color_cccccc_888888));
        mRoundLinePaint.setStrokeWidth(1);

        mViewPaint = new Paint();
        mViewPaint.setAntiAlias(true);
        mViewPaint.setColor(background);
        mViewPaint.setStyle(Paint.Style.FILL);
        mViewPaint.setTextSize(20);

        mRailingPaint = new Paint();
        mRailingPaint.setColor(getResources().getColor(R.color.record_color_419bf9));
        mRailingPaint.setStrokeWidth(4);

        mTextHeight = dip2px(getContext(), 17);  // 设置text字体高度
        mTextAreaHeight = mTextHeight + dip2px(getContext(), 10);

        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.record_color_419bf9));
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setTextSize(mTextHeight); // 设置text字体
        mTextPaint.setTextAlign(Paint.Align.LEFT); // 设置text对齐方式
        mTextPaint.setAntiAlias(true);

        // Width and height are still zero in the constructor, so mode geometry waits for a
        // pre-draw with a real size; the listener then removes itself and returns true so that
        // draw goes ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (getWidth() > 0 && getHeight() > 0) {
                    updateShowMode();
                    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                    Log.d(TAG, "mWidthSpecSize " + mWidthSpecSize + " mHeightSpecSize " + mHeightSpecSize);
                }
                return true;
            }
        });

        /* scroller & tracker */
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // A zero minimum means any nonzero lift-off velocity starts a fling.
        mMinimumVelocity = 0 ;
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        if (mScroller == null) {
            mScroller = new Scroller(context);
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void updateShowMode() {
        try {
            // The height comes from the layout params when positive and from the measured height
            // otherwise, so an exact layout height wins over match or wrap values.
            mWidthSpecSize = getWidth();
            mHeightSpecSize = getLayoutParams().height;
            if (mHeightSpecSize <= 0) {
                mHeightSpecSize = getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Edit mode reserves a top strip of the text height plus 10 dp for the time label, centers
        // the baseline in the rest and resets scrolling.
        if (mShowMode == Mode_Edit) {
            mTextAreaHeight = mTextHeight + dip2px(getContext(), 10);
            mLineDrawAreaHeight = mHeightSpecSize - mTextAreaHeight;
            mBaseLine = mTextAreaHeight + mLineDrawAreaHeight / 2;  // 基线y位置,x轴,所有线据@基准线显示
            mOffset = 0;
        } else {
            mTextAreaHeight = 0;
            mBaseLine = mHeightSpecSize / 2;
            mLineDrawAreaHeight = mHeightSpecSize;
        }
        // Default mode redraws at most every 500 ms through the handler and puts the newest bar at
        // the right edge.
        if (mShowMode == Mode_Default) {
            mInvalidateTimeGap = 500;
            mBaseStartDrawPosition = mWidthSpecSize; // 具体开始绘制时的x起点
        } else {
            mInvalidateTimeGap = 0;
            if (mVoiceFeatureList != null){
                if (mShowMode == Mode_Play){
                    mBaseStartDrawPosition = Math.min(mWidthSpecSize / 2, mVoiceFeatureLength)
                            + mWidthSpecSize / 2;
                }else{
                    mBaseStartDrawPosition = Math.min(mWidthSpecSize, mVoiceFeatureLength);
                }
            }
            // The hit area starts centered in the view, 80 px wide and full height.
            mTouchRect = new Rect((mWidthSpecSize / 2) - TOUCH_AREA_WITH / 2, 0,
                    (mWidthSpecSize /2) + TOUCH_AREA_WITH / 2, mHeightSpecSize);
        }
        if (mShowMode == Mode_Play && mVoiceFeatureList != null){
            if((mVoiceFeatureLength - mWidthSpecSize / 2) > 0){
                mOffset = mVoiceFeatureLength - mWidthSpecSize / 2;
            }
            Logger.i("cf_test", "mOffset:_______________" + mOffset);
        }
        updateXPosition(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void drawOnceMore() {
        postInvalidate();
    }

    private void updateLinePaintColor(int currentDrawIndex) {
        // Play mode greys bars after the play index and Edit greys bars before it; the rest take
        // the modified color or red, depending on isModified. The list is read, so the index must
        // be valid.
        if (mShowMode == Mode_Default) {
            mLinePaint.setColor(mWaveColor);
        } else {
            if(mShowMode ==  Mode_Play){
                if (currentDrawIndex > mPlayPositionIndex) {
                    mLinePaint.setColor(Color.GRAY);
                } else {
                    if (mVoiceFeatureList.get(currentDrawIndex).isModified()) {
                        mLinePaint.setColor(getResources().getColor(R.color.record_color_6dcbfb));
                    } else {
                        mLinePaint.setColor(Color.RED);
                    }
                }
            }else{
                if (currentDrawIndex < mPlayPositionIndex) {
                    mLinePaint.setColor(Color.GRAY);
                } else {
                    if (mVoiceFeatureList.get(currentDrawIndex).isModified()) {
                        mLinePaint.setColor(getResources().getColor(R.color.record_color_6dcbfb));
                    } else {
                        mLinePaint.setColor(Color.RED);
                    }
                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawVoiceFeatureWave(canvas);
        drawRailing(canvas);
    }

    /* 具体绘制波形数据 */
    private void drawVoiceFeatureWave(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawRect(0, 0, mWidthSpecSize, mHeightSpecSize, mViewPaint);// 画背景
            canvas.drawLine(0, mBaseLine, mWidthSpecSize, mBaseLine, mCenterLinePaint);// 画X轴
            if (mShowMode != Mode_Default) {
                canvas.drawLine(0, mTextAreaHeight, mWidthSpecSize, mTextAreaHeight, mRoundLinePaint);// 画上边框线
                canvas.drawLine(0, mHeightSpecSize - 1, mWidthSpecSize, mHeightSpecSize - 1, mRoundLinePaint);// 画下边框线
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!ToolUtil.isEmptyCollects(mVoiceFeatureList)) {
            Short data;
            // Walks from the newest visible sample to the oldest, and drawNow places each one
            // (head - index) bars left of mDrawStartPosition; a failure on one bar is caught so
            // the rest still draw.
            for (int index = mDrawHeardIndex; index >= mDrawTailIndex; index--) {
                try {
                    if (mVoiceFeatureList != null && index < mVoiceFeatureList.size()
                            && mVoiceFeatureList.get(index) != null) {
                        data = (short) mVoiceFeatureList.get(index).getValue();
                        updateLinePaintColor(index);
                        drawNow(canvas, data, index, mDrawHeardIndex, mDrawStartPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void drawNow(Canvas canvas, Short power, int currentDrawIndex,
                         int currentDrawHeardIndex, int currentDrawStartPositionX) {
        int lineX = currentDrawStartPositionX - (currentDrawHeardIndex - currentDrawIndex) * mLineWith; // 当前画笔画线的x坐标;
        // 将数据处理成在屏幕上显示的大小
        if (power == null) {
            return;
        }
        int data = power;
        // A value of 150 reaches half the draw area: with mLineDrawAreaHeight 200, a value of 75
        // gives 50 px on each side of the baseline, and 300 gives 200, which is clamped to 100.
        data = (short) (data * (mLineDrawAreaHeight / 2) / 150);
        if (data == 0) {  // 数据为0时至少绘制1像素
            data = 1;
        } else if (data > (mLineDrawAreaHeight / 2)) {
            data = (short) (mLineDrawAreaHeight / 2);
        }
        short start = (short) (mBaseLine - data);
        short stop = (short) (mBaseLine + data);
        // Bars are drawn symmetrically about mBaseLine, and only while drawing is enabled.
        if (mIsDraw) {
            canvas.drawLine(lineX, stop, lineX, start, mLinePaint);
        }

    }

    /* 绘制indicator指示线 */
    private void drawRailing(Canvas canvas) {
        if (mShowMode == Mode_Play) {
            drawPlayProgressLine(canvas);
        } else if (mShowMode == Mode_Edit) {
            drawCutPositionLine(canvas);
        }
    }

    private void drawPlayProgressLine(Canvas canvas) {
        // Runs on every Play-mode draw. It shifts mOffset by the indicator's movement since the
        // previous draw and calls updateXPosition, which posts another invalidate, so the view
        // keeps redrawing while mIsDraw holds.
        int tempX = mTouchRect.centerX();
        int tempOffset = mPreLineXPos - tempX;
        if (mIsDraw) {
            mOffset += tempOffset;
            updateXPosition(true);
        }
        mPreLineXPos = mTouchRect.centerX();
        canvas.drawLine(mMidScreenX, 0, mMidScreenX, mHeightSpecSize, mRailingPaint);// 画指示线
    }

    private void moveRailing(int currentLineXPosition, boolean shouldNotify) {
        // Clamps the requested x into the drawn span, from the tail bar at mDrawStartPosition -
        // (head - tail) * mLineWith up to the head bar at mDrawStartPosition, and moves the hit
        // area's center there; play-driven moves pass false and stay silent.
        int tempLineX = currentLineXPosition;
        if (tempLineX > mDrawStartPosition) {
            tempLineX = mDrawStartPosition;
        }
        if (tempLineX < (mDrawStartPosition - (mDrawHeardIndex - mDrawTailIndex) * mLineWith)) {
            tempLineX = mDrawStartPosition - (mDrawHeardIndex - mDrawTailIndex) * mLineWith;
        }
        mTouchRect.offsetTo(tempLineX - TOUCH_AREA_WITH / 2, 0);
        if (mShowMode != Mode_Default && shouldNotify) {
            notifySelectPlayPercent();
        }
    }

    private void notifySelectPlayPercent() {
        // Posts the value instead of calling the listener, so the listener runs after the current
        // touch or layout work.
        if(mTouchRect == null) return;
        Message message = Message.obtain();
        message.what = MSG_VALUE_CHANGED;
        message.obj = getCurrentPercent();
        mHandler.sendMessage(message);
    }

    private float getCurrentPercent() {
        // Converts the indicator x back to a fractional sample index and then to a percent of the
        // list size, capped at 100. For head 299, 300 samples, start 1080 and center 680: (299 -
        // 400/4) * 100 / 300 ≈ 66.3.
        float percent = (mDrawHeardIndex
                - (float) (mDrawStartPosition - mTouchRect.centerX()) / mLineWith) * 100f
                / mVoiceFeatureList.size();
        if(percent > 100f){
            percent = 100f;
        }
        return percent;
    }

    private void drawCutPositionLine(Canvas canvas) {
        // Reads mRecordTotalDuration as milliseconds: 50 percent of 60000 gives 30 seconds, which
        // TimeHelper formats and which is centered above a dot and the line below the text strip.
        int centerX = mTouchRect.centerX();
        float currentPercent = getCurrentPercent();
        if (isRecordEditMode()) {
            float seconds = currentPercent / 100 * (mRecordTotalDuration / 1000);
            String time = TimeHelper.toTime(seconds);
            Rect r = new Rect();
            mTextPaint.getTextBounds(time, 0, time.length(), r);
            canvas.drawText(time, centerX - r.width() / 2f, mTextHeight, mTextPaint); // 绘制文字
        } else {
            String textPercent = (int) (currentPercent) + "%";
            canvas.drawText(textPercent, centerX - mTextHeight / 2f, mTextHeight, mTextPaint); // 绘制文字
        }
        canvas.drawCircle(centerX, mTextHeight + dip2px(getContext(), 4.5f),
                dip2px(getContext(), 3.5f), mRailingPaint);// 画指示线顶部圆点
        canvas.drawLine(centerX, mTextHeight + dip2px(getContext(), 4),
                centerX, mHeightSpecSize, mRailingPaint);// 画指示线
    }

    public int getCutPositionLineX() {
        // Returns 0 until mTouchRect exists, which needs a non-Default mode and a laid-out view.
        if (mTouchRect != null) {
            return mTouchRect.centerX();
        }
        return 0;
    }

    public void startDrawView() {
        // Moves the start x back to its base without clamping; the next updateXPosition applies
        // the offset again.
        mDrawStartPosition = mBaseStartDrawPosition;
        mIsDraw = true;
        drawOnceMore();
    }

    private void stopView() {
        mIsDraw = false;
    }

    public void setOnValueChangeListener(IOnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 4.5 dp at density
        // 3 gives 13.5 + 0.5, which truncates to 14.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default mode leaves touches to View, so only Play and Edit mode scroll or drag.
        if (mShowMode == Mode_Default) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float lastX = event.getRawX();
        // Events at or left of the screen's left edge are refused.
        if (lastX <= 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // mIsTouching stops play updates from moving the indicator under the finger.
                mIsTouching = true;
                mLastX = lastX;
                mIsMoveRailing = mShowMode != Mode_Default && mTouchRect.contains((int) lastX, 1);// 是否移动的是 Indicator
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement since the last event; it either drags the indicator or
                // scrolls the bars by the same number of pixels.
                int offset = (int) (lastX - mLastX);
                if (mIsMoveRailing) {
                    if (lastX <= mWidthSpecSize) {
                        moveRailing((int) lastX, true);
                        invalidate();
                    }
                } else {
                    mOffset += offset;
                    updateXPosition(true);
                }
                notifySelectPlayPercent();
                mLastX = lastX;
                Logger.i("cf_test", "mOffset:" + mOffset);
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system maximum, starts a scroller
                // fling from the lift-off x; computeScroll turns the fling's progress into offset
                // changes.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(velocityX) > mMinimumVelocity) {
                    mScroller.fling((int) lastX, 0, velocityX, 0, mMinimumVelocity,
                            mMaximumVelocity, 0, 0);
                }
                // Drops pending percent messages, so the listener gets no stale finger value after
                // release.
                mHandler.removeMessages(MSG_VALUE_CHANGED);
                mIsTouching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeMessages(MSG_VALUE_CHANGED);
                mIsTouching = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame adds the scroller's x change since mLastX to mOffset, the
        // same way a finger move does.
        if (mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            int offset = (int) (x - mLastX);
            mOffset += offset;
            updateXPosition(true);
            notifySelectPlayPercent();
            mLastX = x;
        }
    }

    public void setPlayPosition(float percent) {
        // Maps a percent to a sample index, for example 50 percent of 300 samples is index 150,
        // and then moves the indicator there; the list must already be set.
        mPlayPositionIndex = (int) (mVoiceFeatureList.size() * percent / 100);
        moveRailingByPlayPosition();
        drawOnceMore();
    }

    private void moveRailingByPlayPosition() {
        if (mIsTouching || mShowMode != Mode_Play) return;
        // X of the played sample, counted back from the head bar.
        int pos = mDrawStartPosition - (mDrawHeardIndex - mPlayPositionIndex) * mLineWith;
        moveRailing(pos, false);
    }

    /**
     * Written by touch handling and read by play updates, which may arrive on another thread.
     */
    private volatile boolean mIsTouching;

    private void updateXPosition(boolean needNotifyEditChange) {
        // Holds mPositionLock so that scroll, touch and play updates do not interleave their
        // clamping.
        synchronized (mPositionLock) {
            mDrawStartPosition = mBaseStartDrawPosition + mOffset;  // 水平方向起始点
            // 下面所有情况处理，处理mDrawStartPosition，mOffset的互相修正问题
            if (mDrawStartPosition > mWidthSpecSize) {
                mDrawStartPosition = mWidthSpecSize;
            }
            if (mShowMode == Mode_Play) {   // 播放状态左移到最后剩一半时停止，右移时一直到最后一个点是最后一个点停留在中间位置
                // Caps a positive offset so that at least mMidScreenX pixels of data stay to its
                // right.
                if (mTouchRect != null && mOffset > 0 && (mVoiceFeatureLength - mOffset) < mMidScreenX) {
                    mOffset = mVoiceFeatureLength - mMidScreenX;
                }
                if (mDrawStartPosition < mMidScreenX) {
                    mDrawStartPosition = mMidScreenX;
                    mOffset = mDrawStartPosition - mBaseStartDrawPosition;
                }
            } else {
                // Outside Play mode the start x cannot go left of the view, and the offset is
                // rewritten to match.
                if (mDrawStartPosition < 0) {
                    mDrawStartPosition = 0;
                    mOffset = -mBaseStartDrawPosition;
                }
            }
            updateDrawLineIndex();
            if (mTouchRect != null) {
                // Pulls the indicator back inside the new span when scrolling leaves it outside;
                // only Edit mode reports this move.
                if (mTouchRect.centerX() > mDrawStartPosition) {
                    moveRailing(mDrawStartPosition, mShowMode == Mode_Edit);
                }
                if (mTouchRect.centerX() < (mDrawStartPosition - (mDrawHeardIndex - mDrawTailIndex) * mLineWith)) {
                    moveRailing(mDrawStartPosition - (mDrawHeardIndex - mDrawTailIndex) * mLineWith,
                            mShowMode == Mode_Edit);
                }
                if(mShowMode == Mode_Play && mVoiceFeatureList != null){
                    // Derives the play index from the scroll: with base 1080, width 1080, offset
                    // 400 and 500 samples, the index is 499 - (540 + 400) / 4 = 264.
                    mPlayPositionIndex = mVoiceFeatureList.size() - 1 - (mBaseStartDrawPosition - (mWidthSpecSize / 2)
                            + mOffset) / mLineWith;
                }
                moveRailingByPlayPosition();
            }
            // Edit-mode listeners get the new percent after each scroll unless the caller passed
            // false.
            if (needNotifyEditChange && mShowMode == Mode_Edit) {
                notifySelectPlayPercent();
            }
        }
        drawOnceMore();
    }

    /**
     * Guards the position fields that updateXPosition rewrites.
     */
    protected final Object mPositionLock = new Object();

    /**
     * 绘制波形以及底色时的关键点处理：
     * 触发： 1.滚动时，2，添加新的线时，3，切换状态时,屏幕size变化时
     * 处理产物：mDrawTailIndex 和 mDrawHeardIndex, mOffset
     */
    private void updateDrawLineIndex() {
        // Head and tail stay unchanged when there is no data.
        if (mVoiceFeatureList == null || mVoiceFeatureList.size() == 0) {
            return;
        }
        // 通过偏移量计算来计算当前绘制的头和尾
        int headOffset = (mBaseStartDrawPosition + mOffset) - mWidthSpecSize;
        // headOffset is how far the head x would sit past the right edge, and each mLineWith of it
        // hides one newest sample; base plus offset 1480, width 1080 and 500 samples give head 499
        // - 100 = 399. Scrolling past all the data pins headOffset to the full length and rewrites
        // mOffset to match.
        if (headOffset / mLineWith >= mVoiceFeatureList.size()) {
            headOffset = mVoiceFeatureLength;
            mOffset = headOffset + mWidthSpecSize - mBaseStartDrawPosition;
        }
        if (headOffset > 0) {
            mDrawHeardIndex = mVoiceFeatureList.size() - 1 - headOffset / mLineWith;
        } else {
            mDrawHeardIndex = mVoiceFeatureList.size() - 1;
        }
        // The tail lies as many samples left of the head as fit between x 0 and
        // mDrawStartPosition, never below index 0; a start x of 1080 fits 270 bars.
        mDrawTailIndex = Math.max(mDrawHeardIndex - (mDrawStartPosition / mLineWith), 0);
    }
}
