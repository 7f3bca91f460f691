/*
 * Renders timed lyric entries in a FrameLayout, highlights the line that matches the playback
 * time, and lets the user scroll, fling, tap to seek, select a line or select text word by word.
 * Loading runs in AsyncTasks, and only the newest request's result, matched by identity against
 * mFlag, reaches onLrcLoaded, which sorts the entries and lays them out. All vertical position is
 * one value, mOffset, by which the canvas is translated; getOffset caches each entry's own target
 * offset, so showing line i means moving mOffset toward getOffset(i) as adjusted by
 * recalibrateOffset. updateTime drives the highlight from playback, while touch flows through
 * onTouchEvent and a GestureDetector and shares state with the timeline fade, an optional SeekBar
 * and a go-back button.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.kacha.KachaAIDocModel;
import com.ximalaya.ting.android.host.model.kacha.ShortContentSubtitleModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.VerticalSeekBarReverse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class LrcViewNew extends FrameLayout {

    private static final String TAG = "LrcViewNew";
    /**
     * Values read from the lrcTimeLineAppearStyle attribute. NONE draws no timeline. RIGHT draws a
     * dashed line with the time bubble on the right. LEFT_RIGHT draws a gradient line with the
     * time on the left and the playing drawable on the right.
     */
    private static final int TIMELINE_APPEAR_STYLE_NONE = 0;
    private static final int TIMELINE_APPEAR_STYLE_RIGHT = 1;
    private static final int TIMELINE_APPEAR_STYLE_LEFT_RIGHT = 2;
    /**
     * Values read from lrcOnClickAction; onSingleTapConfirmed switches on them to decide what a
     * tap on a line does. Only SELECT_BY_WORD also enables handle drawables, long-press selection
     * and drag handling in onTouchEvent.
     */
    private static final int CLICK_ACTION_SEEK = 1;
    private static final int CLICK_ACTION_SELECT = 2;
    private static final int CLICK_ACTION_SELECT_BY_WORD = 3;
    private static final int CLICK_ACTION_SELECT_LOCK_SCREEN = 4;
    /**
     * Entries sorted by Comparable order in onLrcLoaded; findShowLine's binary search relies on
     * that order being ascending time. Cleared only by reset, so a new load must reset first or
     * its entries are appended to the old ones.
     */
    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();
    private final TextPaint mLrcPaint = new TextPaint();
    private final TextPaint mTimeLinePaint = new TextPaint();
    private final TextPaint mTimeTextPaint = new TextPaint();
    private boolean isLoading = true;
    private boolean showLoadingTip = true;
    private boolean mAllowParentInterceptHorizontal = true;
    /**
     * 歌词是否滚动中
     */
    private boolean isScrolling;
    private boolean isFling;
    /**
     * 当前高亮歌词行
     */
    private int mCurrentLine;
    /**
     * 正常歌词文字颜色
     */
    private int mNormalTextColor;
    /**
     * 正常歌词文字大小
     */
    private float mNormalTextSize;
    /**
     * 高亮歌词文字大小
     */
    private float mCurrentTextSize;
    /**
     * 高亮歌词文字颜色
     */
    private int mCurrentTextColor;
    private int mCurrentSentenceTextColor;
    /**
     * 高亮歌词是否加粗
     */
    private boolean mCurrentTextBold;
    /**
     * 文字间隔高度
     */
    private float mDividerHeight;
    /**
     * 时间线显示样式
     */
    private int mTimelineAppearStyle;
    /**
     * 时间线文字颜色
     */
    private int mTimelineTextColor;
    private long mCurrentSongId;
    /**
     * LRC歌词的左右边距
     */
    private float mLrcPadding;
    /**
     * 时间线的颜色
     */
    private int mTimelineColor;
    /**
     * 时间线上的drawable
     */
    private Drawable mPlayingDrawable;
    /**
     * drawable与时间线间的距离
     */
    private int mPlayingDrawablePadding;

    /**
     * 是否正在播放
     */
    private boolean mIsPlaying;

    /**
     * 被选择歌词行
     */
    private LrcEntry mSelectedLrc;
    /**
     * 歌词显示位置，靠左 / 居中 / 靠右
     */
    private int mTextGravity;
    /**
     * 动画时长
     */
    private long mAnimationDuration;
    /**
     * Animator behind smoothScrollTo; endAnimation ends it (jumping to its final offset) before a
     * new one is created.
     */
    private ValueAnimator mAnimator;
    /**
     * Last playback time passed to updateTime, in the unit LrcEntry.getTime uses;
     * recalibrateOffset only applies the in-paragraph row shift when it is above zero.
     */
    private long mTime;
    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    private OnPlayClickListener mOnPlayClickListener;
    /**
     * Identity token of the newest load request; a background result is applied only if this still
     * holds the very String instance its request created, so any later load, even for equal text,
     * discards older results.
     */
    private Object mFlag;
    private boolean noLrc = false;
    private boolean isError = false;
    private String loadingDescription;
    private boolean isStatic = false;
    private boolean mShowTranslation = true;
    private float mLineSpacingMult;
    private float mLineSpacingAdd;
    private final Path mPathForTimeLine = new Path();
    private ValueAnimator mTimeLineFadeOutAnimator;
    private boolean mTopFadeOut;
    private boolean mBottomFadeOut;
    private Paint mFadeMaskPaint;
    private Paint mFadeBottomMaskPaint;
    private int mFadeMaskHeight;
    private Drawable mSelectionStartDrawable;
    private Drawable mSelectionEndDrawable;
    private int mPx28;
    private int mPx26;
    private int mPx20;
    private int mPx18;
    private int mPx8;
    /**
     * 当前歌词行顶部距离控件顶部的padding
     */
    private float mCurLineMarginTop;
    private boolean mShouldStartPlayingDrawableAnimation;
    /**
     * 居中歌词点击区域扩大值
     */
    private int mClickAreaOffset;
    private int mPx3;
    private boolean mAggregatedIsVisible;
    /**
     * The handle being dragged (A or B), or null; onTouchEvent moves it on ACTION_MOVE, and a tap
     * right after a drag only clears it instead of making a new selection.
     */
    private SelectionPoint mCurDragSelectionPoint;
    /**
     * Set in onDown when a touch away from both handles cleared the selection, so the tap or long
     * press that ends the same touch does not start a new one.
     */
    private boolean mHasClearSelectOnThisTouch;
    private int mPx13;
    private final Path mTextOuterBgPath = new Path();
    private final Paint mTextOuterBgPaint = new Paint();
    /**
     * Five corners of the bubble behind the timeline time text, refilled by getTextOuterBgPath on
     * every draw.
     */
    private final PointF[] mTextOuterBgPointFs = new PointF[5];
    private int mClickAction = CLICK_ACTION_SEEK;
    /**
     * The two ends of the word selection, kept in either order; code that needs start and end
     * compares them with compareTo and calls the smaller one small.
     */
    private final SelectionPoint mSelectionPointA = new SelectionPoint();
    private final SelectionPoint mSelectionPointB = new SelectionPoint();
    private Paint mSelectedBackGroundPaint;
    private int mSelectedBackgroudPadding;
    private int mSelectedBackgroundColor;
    private boolean mShouldShowGoBackPlayPositionBtn;
    private TextView mTvGoBackPlayingPositionBtn;
    private int mSeekBarId;
    private SeekBar mSeekBar;
    private int mLastGoBackBtnDrawableResId;
    /**
     * Paragraph range highlighted by the previous updateSelection call, used to decide which
     * cached selection paths can be kept and which must be cleared.
     */
    private int mLastSelectionStartParagraphIndex = -1;
    private int mLastSelectionEndParagraphIndex = -1;
    /**
     * 中心行校准方式：0 居中，1 首行对齐
     */
    private int mCenterLineAdjustStyle;
    /**
     * 当前歌词行顶部距离控件顶部的padding的最大值
     */
    private int mMaxCurLineMarginTop = -1;
    /**
     * Set when the user drags the lyrics so playback updates stop pulling the view back;
     * updateTime clears it once the playing line changes.
     */
    private boolean mDoNotAutoScroll = false;
    /**
     * Subtracted from the view height in recalibrateOffset, so the last line stops this far above
     * the bottom edge.
     */
    private int mLastLineScrollToBottomMaxDistance = 0;
    /**
     * Vertical canvas translation for the lyric layer. Line i is drawn at screen y = mOffset +
     * getOffset(0) - getOffset(i), so mOffset == getOffset(i) puts line i's top at getOffset(0),
     * the top margin.
     */
    private float mOffset;
    private float mStartX;
    private float mStartY;
    /**
     * True for either visible timeline style; gates showing the timeline on touch and scheduling
     * its hide.
     */
    private boolean isTimelineAppear() {
        return mTimelineAppearStyle != TIMELINE_APPEAR_STYLE_NONE;
    }
    private int mTimeTextWidth;
    private int mTimeTextColor;
    private Paint.FontMetrics mTimeFontMetrics;
    /**
     * Alpha of the time text while the timeline is visible or fading; onDraw keeps drawing the
     * timeline while this is above zero even after isShowTimeline turns false.
     */
    private int mTimeLineAlpha;
    /**
     * True while the user is touching or the timeline is being held; hideTimelineRunnable turns it
     * off and starts the fade.
     */
    private boolean isShowTimeline;
    /**
     * Delay in milliseconds between lifting the finger (or a fling stopping) and the timeline
     * starting to fade.
     */
    private static final long TIMELINE_KEEP_TIME = 2500L;
    private static final int DEFAULT_TIMELINE_ALPHA = 191;
    private boolean isTouching;

    /**
     * Gesture callbacks fed by onTouchEvent; they share mOffset, the selection points and the
     * timeline flags with the rest of the view.
     */
    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Reset on every new touch; set below only when this touch cleared a word selection.
            mHasClearSelectOnThisTouch = false;
            // Without lyrics or a listener the default onDown returns false, so the detector
            // reports no scroll, fling or tap for this touch.
            if ((!hasLrc() || mOnPlayClickListener == null)) {
                return super.onDown(e);
            }
            // Stops any running fling so the finger takes over the position at once.
            mScroller.forceFinished(true);
            stopHideTimeLineRunable();
            isTouching = true;
            if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
                mTimeLineFadeOutAnimator.cancel();
            }
            // The timeline appears on every touch down when a visible style is configured.
            isShowTimeline = isTimelineAppear();

            // Keeps the parent from stealing the gesture; onTouchEvent hands it back for
            // horizontal moves or on UP/CANCEL.
            getParent().requestDisallowInterceptTouchEvent(true);

            if (hasSelectionByWord()) {
                // Handle positions are stored in content space, so the touch y is shifted by
                // -mOffset + getOffset(0) before the hit test.
                if (mSelectionPointA.isCloseTo(e.getX(), e.getY() - mOffset + getOffset(0))) {
                    mCurDragSelectionPoint = mSelectionPointA;
                } else if (mSelectionPointB.isCloseTo(e.getX(), e.getY() - mOffset + getOffset(0))) {
                    mCurDragSelectionPoint = mSelectionPointB;
                } else {
                    // A touch away from both handles drops the whole selection and blocks a new
                    // one for the rest of this touch.
                    mHasClearSelectOnThisTouch = true;
                    mSelectionPointA.clear();
                    mSelectionPointB.clear();
                    updateSelection();
                }
            }

            invalidate();
            mOnPlayClickListener.onTouchDown();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!hasLrc()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // distanceY is positive when the finger moves up, so subtracting it moves content up;
            // the upper clamp getOffset(0) keeps the first line from moving below the top margin.
            float mOffsetTmp = Math.min(mOffset + (-distanceY), getOffset(0));
            if (mLrcEntryList != null && mLrcEntryList.size() > 0) {
                LrcEntry data = mLrcEntryList.get(mLrcEntryList.size() - 1);
                if (data != null) {
                    // Lower clamp: the last line may scroll until its own height has passed above
                    // the top margin. Example: getOffset(last) = -60 and a 60px last line give a
                    // minimum of -120.
                    float minOffset = getOffset(mLrcEntryList.size() - 1) - data.getHeight();
                    mOffsetTmp = Math.max(mOffsetTmp, minOffset);

                }
            }
            setOffset(mOffsetTmp);
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
            // Manual scroll suspends auto-follow until the playing line changes.
            mDoNotAutoScroll = true;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!hasLrc()) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            // Same bounds as onScroll: from the last line's offset minus its height up to
            // getOffset(0).
            float minY = getOffset(mLrcEntryList.size() - 1);
            if (mLrcEntryList != null && mLrcEntryList.size() > 0) {
                LrcEntry data = mLrcEntryList.get(mLrcEntryList.size() - 1);
                if (data != null) {
                    minY = minY - data.getHeight();

                }
            }

            // The hide that ACTION_UP posted before this fling was known is dropped;
            // computeScroll posts it once the fling stops.
            removeCallbacks(hideTimelineRunnable);
            // Only the vertical axis flings, starting at the current mOffset; computeScroll copies
            // the Scroller's y into mOffset on each frame.
            mScroller.fling(0, (int) mOffset, 0, (int) velocityY,
                    0, 0, (int) minY, (int) getOffset(0));
            isFling = true;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap on the error text asks the listener to reload, then falls through to normal
            // tap handling.
            if (isError && mOnPlayClickListener != null) {
                mOnPlayClickListener.onReload();
            }
            if (!hasLrc() || mOnPlayClickListener == null || ToolUtil.isEmptyCollects(mLrcEntryList)) {
                return super.onSingleTapConfirmed(e);
            }
            for (int i = 0; i < mLrcEntryList.size(); i++) {
                // The hit test puts line i's screen top at mOffset - getOffset(i) +
                // mCurLineMarginTop and accepts taps within half the line height plus
                // mClickAreaOffset of its center. Example: a 60px line whose top is at 200 accepts
                // y from 170 to 290 if the offset is 30px.
                float mOffsetTmp = getOffset(i);

                LrcEntry data = mLrcEntryList.get(i);

                if (data != null) {
                    if (
                            Math.abs(mOffset - mOffsetTmp + mCurLineMarginTop + (data.getHeight() / 2.0f) - e.getY())
                                    < (data.getHeight() / 2.0f + mClickAreaOffset)) {
                        long time = data.getTime();

                        switch (mClickAction) {
                            case CLICK_ACTION_SEEK:
                                // Seeks only when the listener returns true, then makes the tapped
                                // line current and animates to it.
                                if (mOnPlayClickListener.onPlayClick(time)) {
                                    isShowTimeline = false;
                                    stopHideTimeLineRunable();
                                    mCurrentLine = i;
                                    mTime = time;

                                    smoothScrollTo(mCurrentLine);
                                    return true;
                                }
                                break;
                            case CLICK_ACTION_SELECT:
                                // A selected line gets a background in onDraw and, through
                                // canScroll, blocks auto-scrolling until unselectedLrc is called.
                                mSelectedLrc = data;
                                invalidate();

                                // The last argument is the line's top measured from the top margin
                                // in view coordinates.
                                mOnPlayClickListener.onLrcSelected(time, data, mOffset - data.getOffset() + getOffset(0));
                                break;
                            case CLICK_ACTION_SELECT_LOCK_SCREEN:
                                if (hasLrc() && isShowTimeline) {
                                    // In lock-screen mode only a tap in the band around the view's
                                    // center, while the timeline is shown, seeks to the line under
                                    // the timeline.
                                    if (isInTimeLineArea((int) e.getY())) {
                                        int centerLine = getCenterLine();
                                        long centerLineTime = mLrcEntryList.get(centerLine).getTime();
                                        if (mOnPlayClickListener.onPlayClick(centerLineTime)) {
                                            isShowTimeline = false;
                                            stopHideTimeLineRunable();
                                            mCurrentLine = centerLine;
                                            invalidate();
                                            return true;
                                        }
                                    }
                                }
                                break;
                            case CLICK_ACTION_SELECT_BY_WORD:
                                // A tap ending a handle drag only releases the handle; it must not
                                // replace the selection that was just dragged.
                                if (mCurDragSelectionPoint != null && mCurDragSelectionPoint.isValid()) {
                                    mCurDragSelectionPoint = null;
                                    break;
                                }
                                StaticLayout staticLayout = data.getStaticLayout();
                                if (staticLayout != null && !mHasClearSelectOnThisTouch) {
                                    // Touch y relative to this paragraph's top, as StaticLayout
                                    // expects; x is taken relative to the left padding.
                                    int line = (int) (e.getY() - mOffset + mOffsetTmp - mCurLineMarginTop);
                                    int offsetX = (int) (e.getX() - mLrcPadding);
                                    int lineForVertical = staticLayout.getLineForVertical(line);
                                    int offsetForHorizontal = staticLayout.getOffsetForHorizontal(lineForVertical, offsetX);

                                    // Snaps the start to the beginning of the timed subdivision
                                    // under the finger, while the end is the paragraph's last
                                    // visible character, so a tap selects from the tapped phrase
                                    // to the end of the paragraph.
                                    int originOffset = data.findSubdivisionStartOffsetByTextOffset(offsetForHorizontal);
                                    int finalLine = staticLayout.getLineForOffset(originOffset);

                                    int finalOffset = staticLayout.getLineVisibleEnd(staticLayout.getLineCount() - 1);

                                    mSelectionPointA.setParagraphIndex(i);
                                    mSelectionPointA.setLine(finalLine);
                                    mSelectionPointA.setOffset(originOffset);
                                    mSelectionPointB.setParagraphIndex(i);
                                    mSelectionPointB.setLine(staticLayout.getLineCount() - 1);
                                    mSelectionPointB.setOffset(finalOffset);

                                    updateSelection();
                                    invalidate();
                                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                                    // A tap that lands on the paragraph's end gives two equal
                                    // points, which updateSelection clears, so no callback is
                                    // sent.
                                    if (mSelectionPointA.compareTo(mSelectionPointB) != 0) {
                                        notifySelectedByWord();
                                    }
                                }
                                break;
                        }

                        break;
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // The listener hears every long press in any click mode; the word selection below only
            // applies in SELECT_BY_WORD.
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onLongClicked();
            }
            if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
                if (hasLrc() && mOnPlayClickListener != null && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                    // A long press while a handle is being dragged leaves the selection alone.
                    if (mCurDragSelectionPoint == null || !mCurDragSelectionPoint.isValid()) {
                        for (int i = 0; i < mLrcEntryList.size(); i++) {
                            float mOffsetTmp = getOffset(i);
                            LrcEntry data = mLrcEntryList.get(i);
                            if (data != null) {
                                if (
                                        Math.abs(mOffset - mOffsetTmp + mCurLineMarginTop + (data.getHeight() / 2.0f) - e.getY())
                                                < (data.getHeight() / 2.0f + mClickAreaOffset)) {
                                    // Unlike a tap, the start is the exact character under the
                                    // finger, not snapped to a subdivision, and point A becomes
                                    // the dragged handle so moving the finger right after the long
                                    // press moves the start.
                                    StaticLayout staticLayout = data.getStaticLayout();
                                    if (staticLayout != null && !mHasClearSelectOnThisTouch) {
                                        int line = (int) (e.getY() - mOffset + mOffsetTmp - mCurLineMarginTop);
                                        int offsetX = (int) (e.getX() - mLrcPadding);
                                        int lineForVertical = staticLayout.getLineForVertical(line);
                                        int offsetForHorizontal = staticLayout.getOffsetForHorizontal(lineForVertical, offsetX);
                                        int finalOffset = staticLayout.getLineVisibleEnd(staticLayout.getLineCount() - 1);
                                        mSelectionPointA.setParagraphIndex(i);
                                        mSelectionPointA.setLine(lineForVertical);
                                        mSelectionPointA.setOffset(offsetForHorizontal);
                                        mCurDragSelectionPoint = mSelectionPointA;
                                        mSelectionPointB.setParagraphIndex(i);
                                        mSelectionPointB.setLine(staticLayout.getLineCount() - 1);
                                        mSelectionPointB.setOffset(finalOffset);
                                        updateSelection();
                                        invalidate();
                                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

    };

    public long getCurrentSongId() {
        return mCurrentSongId;
    }

    public void setCurrentSongId(long mCurrentSongId) {
        this.mCurrentSongId = mCurrentSongId;
    }

    /**
     * Only setting the error redraws at once; clearing it waits for the next invalidate.
     */
    public void setError(boolean error) {
        isError = error;
        if (error) {
            Logger.i("Lyric", "加载歌词失败");
            invalidate();
        }
    }

    public boolean isError() {
        return isError;
    }

    public boolean isNoLrc() {
        return noLrc;
    }

    public void setNoLrc(boolean noLrc) {
        this.noLrc = noLrc;
        if (noLrc) {
            invalidate();
        }
    }

    /**
     * When false, a horizontal drag no longer lets the parent take the gesture.
     */
    public void setAllowParentInterceptHorizontal(boolean allowParentInterceptHorizontal) {
        mAllowParentInterceptHorizontal = allowParentInterceptHorizontal;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Only entering the loading state redraws at once.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (loading) {
            invalidate();
        }
    }

    public LrcViewNew(Context context) {
        this(context, null);
    }

    public LrcViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads the LrcViewNew style attributes, sets up the three paints and the fade masks, and
     * creates the gesture detector and Scroller. Any exception while reading attributes is logged
     * and the remaining fields keep their Java defaults, which is why the TypedArray is recycled
     * outside the try.
     */
    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        mPx28 = BaseUtil.dp2px(getContext(), 28);
        mPx26 = BaseUtil.dp2px(getContext(), 26);
        mPx20 = BaseUtil.dp2px(getContext(), 20);
        mPx18 = BaseUtil.dp2px(getContext(), 18);
        mPx8 = BaseUtil.dp2px(getContext(), 8);
        mPx13 = BaseUtil.dp2px(getContext(), 13);
        mPx3 = BaseUtil.dp2px(getContext(), 3);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LrcViewNew);

        float lrcTimeTextSize = 0;
        float timelineHeight = 0;
        try {
            mCurrentTextSize =
                    ta.getDimension(R.styleable.LrcViewNew_lrcTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            float tempSize =
                    ta.getDimension(R.styleable.LrcViewNew_lrcNormalTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            // A normal size of zero falls back to the current-line size.
            mNormalTextSize = tempSize == 0 ? mCurrentTextSize : tempSize;
            mDividerHeight =
                    ta.getDimension(R.styleable.LrcViewNew_lrcDividerHeight, getResources().getDimension(R.dimen.host_lrc_divider_height));

            // 默认歌词动画时长
            int defDuration = getResources().getInteger(R.integer.host_lrc_animation_duration);
            mAnimationDuration = ta.getInt(R.styleable.LrcViewNew_lrcAnimationDuration, defDuration);
            // A negative duration from XML falls back to the resource default.
            mAnimationDuration = mAnimationDuration < 0 ? defDuration : mAnimationDuration;
            mNormalTextColor = ta.getColor(R.styleable.LrcViewNew_lrcNormalTextColor, getResources().getColor(R.color.host_white));
            mCurrentTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentTextColor, getResources().getColor(R.color.host_color_ff967D));
            mCurrentSentenceTextColor =
                    ta.getColor(R.styleable.LrcViewNew_lrcCurrentSentenceTextColor, getResources().getColor(R.color.host_color_ff967D));
            mTimelineAppearStyle =
                    ta.getInt(R.styleable.LrcViewNew_lrcTimeLineAppearStyle, TIMELINE_APPEAR_STYLE_NONE);
            mTimelineTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineTextColor, getResources().getColor(R.color.host_color_999999));
            mLrcPadding = ta.getDimension(R.styleable.LrcViewNew_lrcPadding, 0);
            mTimelineColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineColor, getResources().getColor(R.color.host_color_999999));
            timelineHeight =
                    ta.getDimension(R.styleable.LrcViewNew_lrcTimelineHeight, getResources().getDimension(R.dimen.host_lrc_timeline_height));
            Drawable playDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcPlayDrawable);
            mPlayingDrawable = playDrawable;
            if (mPlayingDrawable == null) {
                mPlayingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.host_ic_lrc_drag_play);
            }
            mPlayingDrawablePadding =
                    ta.getDimensionPixelSize(R.styleable.LrcViewNew_lrcPlayingDrawablePadding, BaseUtil.dp2px(getContext(), 4));
            mTimeTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimeTextColor, getResources().getColor(R.color.host_color_999999));
            lrcTimeTextSize =
                    ta.getDimension(R.styleable.LrcViewNew_lrcTimeTextSize, getResources().getDimension(R.dimen.host_lrc_time_text_size));
            mClickAction = ta.getInt(R.styleable.LrcViewNew_lrcOnClickAction, CLICK_ACTION_SEEK);
            mTopFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcTopFadeOut, false);
            mBottomFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcBottomFadeOut, false);
            mCurrentTextBold = ta.getBoolean(R.styleable.LrcViewNew_lrcCurrentTextBold, false);
            mSelectedBackgroundColor = ta.getInt(R.styleable.LrcViewNew_lrcSelectedBackgroundColor,
                    getResources().getColor(R.color.host_color_f3f4f5_333333));
            mShouldShowGoBackPlayPositionBtn = ta.getBoolean(R.styleable.LrcViewNew_lrcShowGoBackPlayPositionBtn, false);
            mSeekBarId = ta.getResourceId(R.styleable.LrcViewNew_lrcSeekBarId, 0);
            mLineSpacingMult = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingMult, 1.0f);
            mLineSpacingAdd = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingAdd, 0.0f);
            mTextGravity = ta.getInteger(R.styleable.LrcViewNew_lrcTextGravity, 0);

            mCurLineMarginTop = ta.getDimension(R.styleable.LrcViewNew_lrcMarginTop, getResources().getDimension(R.dimen.host_lrc_top_margin));
            mCenterLineAdjustStyle = ta.getInteger(R.styleable.LrcViewNew_lrcCenterLineAdjustStyle, 0);
            // Selection handles are loaded only in word-selection mode; onDraw skips the handles
            // if either one is null. Bounds start at the origin because onDraw translates the
            // canvas to each handle's position.
            if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
                mSelectionStartDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcSelectionStartDrawable);
                if (mSelectionStartDrawable != null) {
                    mSelectionStartDrawable.setBounds(0, 0, mSelectionStartDrawable.getIntrinsicWidth(),
                            mSelectionStartDrawable.getIntrinsicHeight());

                }

                mSelectionEndDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcSelectionEndDrawable);
                if (mSelectionEndDrawable != null) {
                    mSelectionEndDrawable.setBounds(0, 0, mSelectionEndDrawable.getIntrinsicWidth(),
                            mSelectionEndDrawable.getIntrinsicHeight());
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        ta.recycle();

        mTimeTextWidth = (int) getResources().getDimension(R.dimen.host_lrc_time_width);

        mLrcPaint.setAntiAlias(true);
        mLrcPaint.setTextSize(mCurrentTextSize);
        mLrcPaint.setTextAlign(Paint.Align.LEFT);
        // The shared lyric paint starts bold if the current line should be bold; onDraw switches
        // typefaces per line.
        if (mCurrentTextBold) {
            mLrcPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(lrcTimeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mTimeTextColor);
        // Cached once; onDraw uses ascent and descent to center the time text on the view's
        // middle.
        mTimeFontMetrics = mTimeTextPaint.getFontMetrics();

        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(timelineHeight);
        mTimeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTimeLinePaint.setStyle(Paint.Style.STROKE);
        mTimeLinePaint.setColor(mTimelineColor);
        // Only the right-side style gets a dashed line; the left-right style gets a gradient
        // shader from updateTimeLinePaintShader.
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float dashSize = BaseUtil.dp2px(getContext(), 2);
            mTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{dashSize, dashSize}, 0f));
        }

        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mScroller = new Scroller(getContext());

        mFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mFadeMaskPaint = new Paint();
        // DST_IN keeps the lyric layer only where the mask is opaque, so this gradient fades
        // lyrics to transparent over the top 20dp; the bottom mask runs the other way.
        mFadeMaskPaint.setShader(new LinearGradient(0f, 0f, 0f, mFadeMaskHeight, 0x00FFFFFF, 0xFFFFFFFF,
                Shader.TileMode.CLAMP));
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mFadeBottomMaskPaint = new Paint();
        mFadeBottomMaskPaint.setShader(new LinearGradient(0f, 0f, 0f, mFadeMaskHeight, 0xFFFFFFFF, 0x00FFFFFF,
                Shader.TileMode.CLAMP));
        mFadeBottomMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mClickAreaOffset = BaseUtil.dp2px(getContext(), 10);

        mTextOuterBgPaint.setAntiAlias(true);
        mTextOuterBgPaint.setColor(DEFAULT_SHOW_TIME_TEXT_BG_COLOR);
        mTextOuterBgPaint.setStyle(Paint.Style.FILL);
        mTextOuterBgPaint.setPathEffect(new CornerPathEffect(BaseUtil.dp2px(getContext(), 2)));

        mSelectedBackGroundPaint = new Paint();
        mSelectedBackGroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackGroundPaint.setStyle(Paint.Style.FILL);
        mSelectedBackgroudPadding = BaseUtil.dp2px(getContext(), 8);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The SeekBar id comes from XML and is looked up among this layout's children once they
        // are inflated.
        if (mSeekBarId > 0) {
            mSeekBar = findViewById(mSeekBarId);
            initSeekBar();
        }
    }

    /**
     * Links a scroll bar to the lyric position: progress is the distance scrolled down from the
     * first line, getOffset(0) - mOffset.
     */
    private void initSeekBar() {
        if (mSeekBar == null) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTrackingTouching;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A VerticalSeekBarReverse reports its own dragging state; other bars use the
                // start/stop tracking flag, so progress set by code is ignored.
                boolean isTouched = isTrackingTouching;
                if (mSeekBar instanceof VerticalSeekBarReverse) {
                    VerticalSeekBarReverse verticalSeekBar = (VerticalSeekBarReverse) mSeekBar;
                    isTouched = verticalSeekBar.isDragging();
                }
                if (isTouched) {
                    // Passes false so setting the offset does not write the progress back into the
                    // bar that is reporting it.
                    setOffset(getOffset(0) - progress, false);
                    showOrHideGoBackPlayPositionBtnIfNeeded();
                    invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTrackingTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTrackingTouching = false;
            }
        });
    }

    private void hideSeekBar() {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Max is the full scroll range getOffset(0) - getOffset(last) + lastHeight. Example: offsets
     * 100 and -60 with a 60px last line give 220.
     */
    private void updateSeekBarMaxIfNeededAndShow() {
        if (mSeekBar == null) {
            return;
        }
        if (mLrcEntryList != null && mLrcEntryList.size() > 0) {
            LrcEntry entry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            if (entry != null) {
                int newMax = (int) (getOffset(0) - getOffset(mLrcEntryList.size() - 1) + entry.getHeight());
                mSeekBar.setMax(newMax);
            }
            mSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private void updateSeekBarProgress() {
        if (mSeekBar != null) {
            mSeekBar.setProgress((int) (getOffset(0) - mOffset));
        }
    }

    /**
     * Every change of mOffset goes through here so the SeekBar progress stays in step.
     */
    private void setOffset(float offset) {
        setOffset(offset, true);
    }

    private void setOffset(float offset, boolean updateSeekBar) {
        mOffset = offset;
        if (updateSeekBar) {
            updateSeekBarProgress();
        }
    }

    /**
     * 设置是否允许长按
     *
     * @param isLongpressEnabled true：允许长按, false:反之
     */
    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(isLongpressEnabled);
        }
    }

    public void setNormalColor(int mNormalTextColor) {
        this.mNormalTextColor = mNormalTextColor;
        postInvalidate();
    }

    public void setNormalTextSize(float mNormalTextSize) {
        this.mNormalTextSize = mNormalTextSize;
    }

    public void setCurrentTextSize(float mCurrentTextSize) {
        this.mCurrentTextSize = mCurrentTextSize;
    }

    public void setCurrentColor(int mCurrentTextColor) {
        this.mCurrentTextColor = mCurrentTextColor;
        postInvalidate();
    }

    public void setTimelineTextColor(int mTimelineTextColor) {
        this.mTimelineTextColor = mTimelineTextColor;
        postInvalidate();
    }

    public void setTimelineColor(int mTimelineColor) {
        this.mTimelineColor = mTimelineColor;
        this.mTimeLinePaint.setColor(mTimelineColor);
        postInvalidate();
    }

    private static final int DEFAULT_SHOW_TIME_TEXT_BG_COLOR = Color.parseColor("#1affffff");

    public void setTimeTextColor(int mTimeTextColor) {
        this.mTimeTextColor = mTimeTextColor;
        this.mTimeTextPaint.setColor(mTimeTextColor);
        postInvalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener mOnPlayClickListener) {
        this.mOnPlayClickListener = mOnPlayClickListener;
    }

    /**
     * The text argument is unused; the call only redraws on the UI thread.
     */
    public void setLabel(String text) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LrcViewNew.this.invalidate();
            }
        });
    }

    public void setMaxCurLineMarginTop(int maxCurLineMarginTop) {
        this.mMaxCurLineMarginTop = maxCurLineMarginTop;
    }

    /**
     * 设置是否为静态歌曲，静态歌曲 不高亮显示歌词
     *
     * @param isStatic true/false
     */
    public void setStaticLrc(boolean isStatic) {
        this.isStatic = isStatic;
    }

    /**
     * 设置是否显示双语歌词的第二行
     *
     * @param shouldShowTranslation true/false
     */
    public void setShowTranslation(boolean shouldShowTranslation) {
        setShowTranslation(shouldShowTranslation, -1);
    }

    /**
     * @param shouldShowTranslation true/false
     * @param updateToTime          更新到具体歌词时间
     */
    public void setShowTranslation(boolean shouldShowTranslation, long updateToTime) {
        boolean isChanged = this.mShowTranslation != shouldShowTranslation;
        this.mShowTranslation = shouldShowTranslation;
        if (isChanged && !isLoading && !isError && hasLrc()) {
            initEntryList();
            mCurrentLine = 0;
            if (updateToTime >= 0) {
                updateTime(updateToTime, false);
            } else {
                invalidate();
            }
        }
    }

    public boolean isShowTranslation() {
        return mShowTranslation;
    }

    public void loadLrc(File lrcFile) {
        loadLrc(lrcFile, null);
    }

    /**
     * Starts parsing the lyric file (plus an optional translation) in an AsyncTask after clearing
     * the view. The flag string is built fresh for each call, and onPostExecute compares by
     * identity, so a result is dropped when another load has started since. The translation file
     * may be null and is passed on to LrcUtils.parseLrc as is.
     */
    public void loadLrc(final File lrcFile, final File translateFile) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LrcViewNew.this.reset();
                StringBuilder sb = new StringBuilder();
                sb.append("file://");
                sb.append(lrcFile.getPath());
                if (translateFile != null) {
                    sb.append("#");
                    sb.append(translateFile.getPath());
                }
                final String flag = sb.toString();
                LrcViewNew.this.setFlag(flag);
                new AsyncTask<File, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(File... voids) {
                        return LrcUtils.parseLrc(voids);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntryList) {
                        if (LrcViewNew.this.getFlag() == flag) {
                            LrcViewNew.this.onLrcLoaded(lrcEntryList);
                            LrcViewNew.this.setFlag(null);
                        }
                    }
                }.execute(new File[]{lrcFile, translateFile});
            }
        });
    }

    public void loadLrc(String lrcText) {
        loadLrc(lrcText, null);
    }

    /**
     * Same flow as the File overload but parses text, passing the current isStatic and noLrc flags
     * to the parser; these are read on the background thread when the task runs.
     */
    public void loadLrc(final String lrcText, final String translateText) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LrcViewNew.this.reset();
                StringBuilder sb = new StringBuilder();
                sb.append("file://");
                sb.append(lrcText);
                if (translateText != null) {
                    sb.append("#");
                    sb.append(translateText);
                }
                final String flag = sb.toString();
                LrcViewNew.this.setFlag(flag);
                new AsyncTask<String, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(String... voids) {
                        return LrcUtils.parseLrc(voids, isStatic, noLrc);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntryList) {
                        if (LrcViewNew.this.getFlag() == flag) {
                            LrcViewNew.this.onLrcLoaded(lrcEntryList);
                            LrcViewNew.this.setFlag(null);
                        }
                    }
                }.execute(new String[]{lrcText, translateText});
            }
        });
    }

    public void loadLrcByUrl(String url) {
        loadLrcByUrl(url, "utf-8");
    }

    /**
     * Downloads the text, then hands it to loadLrc(String) if no newer load has replaced this
     * flag. This method does not reset the view; that happens when the downloaded text reaches
     * loadLrc.
     */
    public void loadLrcByUrl(final String url, String charset) {
        final String flag = "url://" + url;
        setFlag(flag);
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... voids) {
                return LrcUtils.getContentFromNetwork(voids[0], voids[1]);
            }

            @Override
            protected void onPostExecute(String lrcContent) {
                if (LrcViewNew.this.getFlag() == flag) {
                    LrcViewNew.this.loadLrc(lrcContent);
                }
            }
        }.execute(new String[]{url, charset});
    }

    public boolean hasLrc() {
        return !this.mLrcEntryList.isEmpty();
    }

    /**
     * Starts or stops the playing drawable if it is Animatable; the flag is also used by attach
     * and visibility callbacks to restart it.
     */
    public void setPlayingStatus(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (isPlaying) {
            startPlayingDrawableAnimation();
        } else {
            stopPlayingDrawableAnimation();
        }
    }

    public void startPlayingDrawableAnimation() {
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = true;
            ((Animatable) mPlayingDrawable).start();
        }
    }

    public void stopPlayingDrawableAnimation() {
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = false;
            ((Animatable) mPlayingDrawable).stop();
        }
    }

    public void updateTime(long time) {
        updateTime(time, true);
    }

    public void updateTime(long time, boolean smoothScroll) {
        updateTime(time, smoothScroll, false);
    }

    /**
     * Stores the time even for static lyrics, which never highlight or scroll. On the UI thread it
     * finds the line for the time, refreshes the bold word span, and returns early if neither
     * changed. A new line re-enables auto-follow. The view then only redraws when the user has
     * scrolled, the timeline is shown, or the view is far from the old line (unless forceScroll);
     * otherwise it scrolls, animated or at once.
     */
    public void updateTime(final long time, final boolean smoothScroll, final boolean forceScroll) {
        mTime = time;
        if (isStatic) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!LrcViewNew.this.hasLrc()) {
                    return;
                }
                int oldCurrentLine = LrcViewNew.this.mCurrentLine;
                int newCurrentLine = LrcViewNew.this.findShowLine(time);
                boolean styleUpdate = updateCurrentTextStyle(oldCurrentLine, newCurrentLine, time);
                if (newCurrentLine == LrcViewNew.this.mCurrentLine && !styleUpdate) {
                    return;
                }
                if (newCurrentLine != LrcViewNew.this.mCurrentLine) {
                    mDoNotAutoScroll = false;
                }
                LrcViewNew.this.mCurrentLine = newCurrentLine;
                if (mDoNotAutoScroll || isShowTimeline || (!forceScroll && !shouldScrollWhileTimeUpdate(oldCurrentLine))) {
                    LrcViewNew.this.invalidate();
                } else if (smoothScroll) {
                    LrcViewNew.this.smoothScrollTo(LrcViewNew.this.mCurrentLine);
                } else {
                    LrcViewNew.this.scrollTo(LrcViewNew.this.mCurrentLine);
                }
            }
        });
    }

    /**
     * Moves a bold TextAppearanceSpan over the timed word range that contains the time. It returns
     * true when a span was removed or placed, so updateTime redraws even if the line did not
     * change. It does nothing unless bold highlighting is enabled, on API level 23 and below, or
     * when the entry's text is not a SpannableString.
     */
    private boolean updateCurrentTextStyle(int oldCurLine, int newCurLine, long time) {
        if (!mCurrentTextBold || mLrcEntryList == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT <= 23) {
            return false;
        }
        boolean styleUpdate = false;
        // Leaving a line strips its span so only the playing line shows a bold range.
        if (oldCurLine != newCurLine && oldCurLine >= 0 && oldCurLine < mLrcEntryList.size()) {
            LrcEntry lastLrc = mLrcEntryList.get(oldCurLine);
            if (lastLrc != null && lastLrc.getBoldSpan() != null && lastLrc.getTextInLayout() instanceof SpannableString) {
                ((SpannableString) lastLrc.getTextInLayout()).removeSpan(lastLrc.getBoldSpan());
                lastLrc.setBoldSpan(null);
                styleUpdate = true;
            }
        }
        if (newCurLine >= 0 && newCurLine < mLrcEntryList.size()) {
            LrcEntry currentLrc = mLrcEntryList.get(newCurLine);
            if (currentLrc != null && currentLrc.hasSubdivisionTime() && (currentLrc.getTextInLayout() instanceof SpannableString)) {
                Pair<Integer, Integer> range = currentLrc.findTextRange(time);
                if (range != null) {
                    int start = range.first != null ? range.first.intValue() : 0;
                    int end = range.second != null ? range.second.intValue() : 0;
                    Object boldSpan = currentLrc.getBoldSpan();
                    // A new span is made only when the range start moved or none exists yet, so
                    // repeated updates within one word cost nothing.
                    if (start != currentLrc.getStartTextPosition() || boldSpan == null) {
                        if (boldSpan != null) {
                            ((SpannableString) currentLrc.getTextInLayout()).removeSpan(currentLrc.getBoldSpan());
                        }
                        boldSpan = new TextAppearanceSpan("sans-serif", Typeface.BOLD, (int) mCurrentTextSize, ColorStateList.valueOf(mCurrentSentenceTextColor), ColorStateList.valueOf(mCurrentSentenceTextColor));
                        ((SpannableString) currentLrc.getTextInLayout()).setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        currentLrc.setBoldSpan(boldSpan);
                        currentLrc.setStartTextPosition(start);
                        return true;
                    }
                }
            }
        }
        return styleUpdate;
    }

    /**
     * With the go-back button enabled, auto-scroll pauses while the view sits more than one view
     * height away from the old playing line's offset; the button offers the way back instead.
     */
    private boolean shouldScrollWhileTimeUpdate(int oldCurLine) {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return true;
        }
        if (oldCurLine >= 0 && oldCurLine < mLrcEntryList.size()) {
            LrcEntry oldLine = mLrcEntryList.get(oldCurLine);
            if (oldLine != null) {
                float oldOffset = oldLine.getOffset();
                if (Math.abs(mOffset - oldOffset) > getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Deprecated
    public void onDrag(long time) {
        updateTime(time);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a size change the play drawable bounds and every entry layout are rebuilt, then the
        // view jumps to the current line with zero duration.
        if (changed) {
            initPlayDrawable();
            initEntryList();
            if (hasLrc()) {
                smoothScrollTo(mCurrentLine, 0);
            }
        }
    }

    /**
     * Fills the five bubble corners for the time text and returns the shared path. Only the two
     * visible styles fill the array, and onDraw calls this only for them. The left-right bubble
     * reaches from x = 0 to a tip at 2 × left; with left = 20dp and rightMargin = 13dp the corners
     * are x = 0, 33, 40, 33, 0 dp around the center line. The right-style bubble points left, with
     * its tip 40dp from the right edge.
     */
    private Path getTextOuterBgPath(boolean hasHour) {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float right = getWidth() - mPx20;
            float center = (float) (getHeight() * 0.5);
            mTextOuterBgPointFs[0] = new PointF(right - mPx13, center - mPx8);
            mTextOuterBgPointFs[1] = new PointF(right - mPx20, center + 0);
            mTextOuterBgPointFs[2] = new PointF(right - mPx13, center + mPx8);
            mTextOuterBgPointFs[3] = new PointF(right + mPx20, center + mPx8);
            mTextOuterBgPointFs[4] = new PointF(right + mPx20, center - mPx8);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            float left = hasHour ? mPx28 : mPx20;
            float center = (float) (getHeight() * 0.5);
            float rightMargin = hasHour ? mPx20 : mPx13;
            mTextOuterBgPointFs[0] = new PointF(left - left, center - mPx8);
            mTextOuterBgPointFs[1] = new PointF(left + rightMargin, center - mPx8);
            mTextOuterBgPointFs[2] = new PointF(left + left, center + 0);
            mTextOuterBgPointFs[3] = new PointF(left + rightMargin, center + mPx8);
            mTextOuterBgPointFs[4] = new PointF(left - left, center + mPx8);
        }
        mTextOuterBgPath.reset();
        mTextOuterBgPath.moveTo(mTextOuterBgPointFs[0].x, mTextOuterBgPointFs[0].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[1].x, mTextOuterBgPointFs[1].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[2].x, mTextOuterBgPointFs[2].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[3].x, mTextOuterBgPointFs[3].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[4].x, mTextOuterBgPointFs[4].y);
        mTextOuterBgPath.close();
        return mTextOuterBgPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerY;
        centerY = getHeight() / 2;

        // Error, loading and no-lyrics states draw one centered message and skip lyrics, timeline
        // and handles.
        if (isError) {
            this.mLrcPaint.setColor(this.mNormalTextColor);
            drawText(canvas, new StaticLayout("加载失败", this.mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false), centerY);
            return;
        } else if (isLoading) {
            if (isShowLoadingTip()) {
                this.mLrcPaint.setColor(this.mNormalTextColor);

                drawText(canvas, new StaticLayout(getLoadingDesc(), this.mLrcPaint,
                        (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0, false), centerY);
            }
            return;
        } else if (noLrc) {
            this.mLrcPaint.setColor(this.mNormalTextColor);
            drawText(canvas, new StaticLayout("无歌词", this.mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0, false), centerY);
            return;
        }

        int centerLine = getCenterLine();

        //画时间线
        if ((isShowTimeline || mTimeLineAlpha > 0) && !isStatic && centerLine >= 0 && centerLine < mLrcEntryList.size()) {
            LrcEntry data = mLrcEntryList.get(centerLine);
            if (data != null) {
                // While shown, the timeline is at full alpha; once hidden, the fade animator
                // lowers mTimeLineAlpha and this block keeps drawing until it reaches 0.
                if (isShowTimeline) {
                    mTimeLineAlpha = DEFAULT_TIMELINE_ALPHA;
                }
                String time = LrcUtils.formatTime(data.getTime());
                mTimeTextPaint.setAlpha((int) (mTimeLineAlpha * 0.8));
                if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
                    float left = getWidth() - mTimeTextWidth / 2;
                    // Shifting the baseline by half of (ascent + descent) centers the text's
                    // glyphs on centerY.
                    float bottom = centerY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                    canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                    canvas.drawPath(getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(time)), mTextOuterBgPaint);
                    canvas.drawText(time, left, bottom, mTimeTextPaint);
                } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
                    // The timeline is drawn before saveLayer, so the fade masks below never dim
                    // it.
                    mPlayingDrawable.draw(canvas);
                    canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                    float left = LrcUtils.hasHourInTimeFormat(time) ? mPx26 : mPx18;
                    float bottom = centerY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                    canvas.drawPath(getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(time)), mTextOuterBgPaint);
                    canvas.drawText(time, left, bottom, mTimeTextPaint);
                }
            }
        }

        //画歌词
        final int saveLayerCount;
        int height;
        if (mLrcEntryList.size() > 0) {
            // The layer must cover all lyric content so the DST_IN masks act only on lyrics and
            // never on the timeline drawn before it; its height is at least the view height.
            float top = -getOffset(mLrcEntryList.size() - 1);
            LrcEntry lastEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            float lastBottom = top + lastEntry.getHeight();
            height = (int) lastBottom;
            height = Math.max(height, getHeight());
        } else {
            height = getHeight();
        }
        saveLayerCount = canvas.saveLayer(0, 0, getWidth(), height, null, Canvas.ALL_SAVE_FLAG);
        // From here on, content y is the distance from the first line's top plus mOffset; y below
        // adds up each earlier line's height and the divider.
        canvas.translate(0f, mOffset);
        float y = 0f;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            if (i > 0) {
                y += mLrcEntryList.get(i - 1).getHeight() + mDividerHeight;
            }
            LrcEntry data = mLrcEntryList.get(i);
            if (data == null) {
                continue;
            }

            // Single-line selection mode draws a full-width background padded 8dp above and below
            // the line.
            if (mClickAction == CLICK_ACTION_SELECT && data == mSelectedLrc) {
                canvas.save();
                canvas.translate(0, y);
                canvas.drawRect(0, -mSelectedBackgroudPadding, getWidth(), data.getHeight() + mSelectedBackgroudPadding, mSelectedBackGroundPaint);
                canvas.restore();
            }

            // Static lyrics never highlight a line. A bold current line whose entry already
            // carries a word span keeps the paint's typeface as it is, so the bold part comes from
            // the span.
            if (i == this.mCurrentLine && !this.isStatic) {
                this.mLrcPaint.setTextSize(mCurrentTextSize);
                this.mLrcPaint.setColor(this.mCurrentTextColor);
                if (mCurrentTextBold) {
                    Object span = data.getBoldSpan();
                    if (span == null) {
                        setTypeFaceIfNeeded(this.mLrcPaint, Typeface.DEFAULT_BOLD);
                    }
                }
            } else if (isShowTimeline && i == centerLine) {
                this.mLrcPaint.setColor(this.mTimelineTextColor);
                this.mLrcPaint.setTextSize(mNormalTextSize);
                setTypeFaceIfNeeded(this.mLrcPaint, Typeface.DEFAULT);
            } else {
                this.mLrcPaint.setTextSize(mNormalTextSize);
                this.mLrcPaint.setColor(this.mNormalTextColor);
                setTypeFaceIfNeeded(this.mLrcPaint, Typeface.DEFAULT);
            }
            StaticLayout staticLayout = data.getStaticLayout();
            // Word-selection highlights are drawn under the text in the same padded, translated
            // space as the layout.
            if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
                List<Path> selectionPathList = data.getSelectionPathList();
                if (!ToolUtil.isEmptyCollects(selectionPathList)) {
                    canvas.save();
                    canvas.translate(mLrcPadding, y);
                    for (Path selectionPath : selectionPathList) {
                        if (selectionPath != null) {
                            canvas.drawPath(selectionPath, mSelectedBackGroundPaint);
                        }
                    }
                    canvas.restore();
                }
            }
            drawTextByY(canvas, staticLayout, y);
        }
        if (mTopFadeOut) {
            canvas.save();
            // Translating by -mOffset cancels the content translation so the masks stay at the
            // view's top and bottom edges.
            final float translateY = -mOffset;
            canvas.translate(0, translateY);
            canvas.drawRect(0f, 0, getWidth(), mFadeMaskHeight, mFadeMaskPaint);
            canvas.restore();
        }
        if (mBottomFadeOut) {
            canvas.save();
            final float translateY = -mOffset + getHeight() - mFadeMaskHeight;
            canvas.translate(0, translateY);
            canvas.drawRect(0f, 0, getWidth(), mFadeMaskHeight, mFadeBottomMaskPaint);
            canvas.restore();
        }

        // Handles are placed at the smaller and larger point; each point's y is stored with the
        // top margin added, which is taken off again here.
        if (hasSelectionByWord() && mSelectionStartDrawable != null && mSelectionEndDrawable != null) {
            SelectionPoint small = null;
            SelectionPoint large = null;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                small = mSelectionPointA;
                large = mSelectionPointB;
            } else {
                small = mSelectionPointB;
                large = mSelectionPointA;
            }

            if (small.getX() != null && small.getY() != null) {
                canvas.save();
                canvas.translate(small.getX() - mSelectionStartDrawable.getIntrinsicWidth() / 2.0f,
                        (small.getY() - mCurLineMarginTop - mSelectionStartDrawable.getIntrinsicHeight() / 2.0f + 0));
                mSelectionStartDrawable.draw(canvas);
                canvas.restore();

            }

            if (large.getX() != null && large.getY() != null) {
                canvas.save();
                canvas.translate(large.getX() - mSelectionEndDrawable.getIntrinsicWidth() / 2.0f,
                        (large.getY() - mCurLineMarginTop - mSelectionEndDrawable.getIntrinsicHeight() / 2.0f + 0));
                mSelectionEndDrawable.draw(canvas);
                canvas.restore();

            }
        }

        // Merges the masked lyric layer back onto the view.
        canvas.restoreToCount(saveLayerCount);
    }

    private String getLoadingDesc() {
        if (!TextUtils.isEmpty(loadingDescription)) {
            return loadingDescription;
        }
        return "加载中......";
    }

    public void setLoadingDescription(String desc) {
        loadingDescription = desc;
    }

    public boolean isShowLoadingTip() {
        return showLoadingTip;
    }

    public void setShowLoadingTip(boolean showLoadingTip) {
        this.showLoadingTip = showLoadingTip;
    }

    /**
     * Typeface is compared by identity and set only when it differs.
     */
    private void setTypeFaceIfNeeded(TextPaint paint, Typeface typeface) {
        if (paint == null || typeface == null) {
            return;
        }
        if (paint.getTypeface() == typeface) {
            return;
        }
        paint.setTypeface(typeface);

    }

    private void drawText(Canvas canvas, StaticLayout staticLayout, float centerY) {
        // Centers the layout vertically on centerY by moving up half its height.
        drawTextByY(canvas, staticLayout, centerY - (staticLayout.getHeight() >> 1));
    }

    private void drawTextByY(Canvas canvas, StaticLayout staticLayout, float y) {
        if (staticLayout != null) {
            canvas.save();
            canvas.translate(mLrcPadding, y);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePathForTimeLine();
        updateTimeLinePaintShader();
    }

    /**
     * The timeline runs from the time text's width across the view, stopping mTimeTextWidth from
     * the right edge in the right-side style or just left of the playing drawable in the
     * left-right style; the NONE style leaves only a moveTo.
     */
    private void updatePathForTimeLine() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int centerY = getHeight() / 2;
        mPathForTimeLine.reset();
        mPathForTimeLine.moveTo(mTimeTextWidth, centerY);
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            mPathForTimeLine.lineTo(getWidth() - mTimeTextWidth, centerY);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            mPathForTimeLine.lineTo(getWidth() - getPlayingDrawableWidth() - mPx3, centerY);
        }
    }

    private void updateTimeLinePaintShader() {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT && mTimeLinePaint != null) {
            int centerY = getHeight() / 2;
            // Gradient along the timeline's span, faint at both ends and brighter in the middle;
            // it must be rebuilt when the size or drawable width changes.
            mTimeLinePaint.setShader(
                    new LinearGradient(mTimeTextWidth,
                            centerY,
                            getWidth() - getPlayingDrawableWidth() - mPx3,
                            centerY,
                            new int[]{0x33FFFFFF, 0xCCFFFFFF, 0x33FFFFFF},
                            new float[]{0f, 0.5f, 1f},
                            Shader.TileMode.CLAMP));
        }
    }

    private int mDrawableWidth;

    /**
     * Caches the drawable's intrinsic width; setPlayingDrawable resets the cache, and a width of 0
     * is looked up again on each call.
     */
    private int getPlayingDrawableWidth() {
        if (mDrawableWidth == 0) {
            mDrawableWidth = mPlayingDrawable.getIntrinsicWidth();
        }
        return mDrawableWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On UP or CANCEL the parent may intercept again, and the timeline hide is scheduled.
        // During a fling it is left to computeScroll, which posts it once the fling ends.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);

            isTouching = false;
            if (hasLrc() && !isFling && isTimelineAppear()) {
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY();
            if (this.mOnPlayClickListener != null) {
                // The scroll direction is reported only when the lift point is more than 20px
                // below the top; true means the finger ended lower than it started.
                if (y > 20.0f) {
                    float diff = y - this.mStartY;
                    this.mOnPlayClickListener.onScrolled(diff > 0.0f);
                }
                // With a word selection, lifting the finger reports its bounds and returns before
                // the gesture detector sees this ACTION_UP.
                if (hasSelectionByWord()) {
                    notifySelectedByWord();
                    return true;
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging a handle: the finger's y picks the nearest paragraph, then its StaticLayout
            // gives the row and character under the finger. updateSelection(false) keeps both
            // points even when they meet mid-drag.
            if (hasSelectionByWord() && mCurDragSelectionPoint != null && mCurDragSelectionPoint.isValid()
                    && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                int closestParagraphIndex = findClosestLrcEntryIndex(event.getY());
                LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, closestParagraphIndex);
                if (data != null) {
                    StaticLayout staticLayout = data.getStaticLayout();
                    if (staticLayout != null) {
                        int line = (int) (event.getY() - mOffset + getOffset(closestParagraphIndex) - mCurLineMarginTop);
                        int offsetX = (int) (event.getX() - mLrcPadding);
                        int finalLine = staticLayout.getLineForVertical(line);
                        int finalOffset = staticLayout.getOffsetForHorizontal(finalLine, offsetX);

                        mCurDragSelectionPoint.setParagraphIndex(closestParagraphIndex);
                        mCurDragSelectionPoint.setLine(finalLine);
                        mCurDragSelectionPoint.setOffset(finalOffset);

                        updateSelection(false);
                        invalidate();
                        return true;
                    }
                }

            } else if (mAllowParentInterceptHorizontal && Math.abs(event.getX() - mStartX) > Math.abs(event.getY() - mStartY)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * True only in word mode once point A has a paragraph index of 0 or more.
     */
    private boolean hasSelectionByWord() {
        return mClickAction == CLICK_ACTION_SELECT_BY_WORD && mSelectionPointA.getParagraphIndex() >= 0;
    }

    /**
     * Picks the entry nearest to touchY by the distance from the touch to the line's edge, which
     * is negative inside the line. Example: a line with top 100 and height 60 (center 130) touched
     * at y 150 scores |130-150| - 30 = -10. Returns -1 for an empty list.
     */
    private int findClosestLrcEntryIndex(float touchY) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return -1;
        }
        float itemMin = Integer.MAX_VALUE;
        int findIndex = -1;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry cur = mLrcEntryList.get(i);
            if (cur != null) {
                float curLineTop = mOffset - offset + mCurLineMarginTop;
                float curLineCenterY = curLineTop + (cur.getHeight() / 2.0f);
                float offsetFromCurLineCenter = curLineCenterY - touchY;
                float itemOffset = Math.abs(offsetFromCurLineCenter) - (cur.getHeight() / 2.0f);
                if (itemOffset < itemMin) {
                    itemMin = itemOffset;
                    findIndex = i;
                }
            }
        }

        return findIndex;
    }

    /**
     * Reports the selection's vertical bounds in view coordinates: miniY is the top of the start
     * row, and maxY is the top of the end row plus one last-line height. Each row top is the
     * layout's row top plus mOffset - getOffset(paragraph) + getOffset(0).
     */
    private void notifySelectedByWord() {
        if (mOnPlayClickListener == null) {
            return;
        }
        SelectionPoint small = null;
        SelectionPoint large = null;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            small = mSelectionPointA;
            large = mSelectionPointB;
        } else {
            small = mSelectionPointB;
            large = mSelectionPointA;
        }

        int miniY = 0;
        LrcEntry firstEntry = CollectionsKt.getOrNull(mLrcEntryList, small.getParagraphIndex());
        if (firstEntry != null) {
            if (firstEntry.getStaticLayout() != null) {
                StaticLayout staticLayout = firstEntry.getStaticLayout();
                if (staticLayout != null) {
                    miniY = (int) (staticLayout.getLineTop(small.getLine()) + mOffset - getOffset(small.getParagraphIndex()) + getOffset(0));
                }
            }
        }

        int maxY = 0;
        LrcEntry lastEntry = CollectionsKt.getOrNull(mLrcEntryList, large.getParagraphIndex());
        if (lastEntry != null && lastEntry.getStaticLayout() != null) {
            StaticLayout staticLayout = lastEntry.getStaticLayout();
            if (staticLayout != null) {
                float height = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                maxY = (int) (staticLayout.getLineTop(large.getLine()) + height + mOffset - getOffset(large.getParagraphIndex()) + getOffset(0));
            }
        }

        mOnPlayClickListener.onSelectedByWord(miniY, maxY);
    }

    private void updateSelection() {
        updateSelection(true);
    }

    /**
     * Orders the two points, snaps empty edges across paragraph borders, refreshes the cached
     * highlight paths and toggles the SeekBar. Equal points mean an empty selection: with
     * resetIfEmpty both are cleared, and without it (mid-drag) nothing changes.
     */
    private void updateSelection(boolean resetIfEmpty) {
        SelectionPoint small = null;
        SelectionPoint large = null;
        int rst = mSelectionPointA.compareTo(mSelectionPointB);
        if (rst == 0) {
            if (resetIfEmpty) {
                mSelectionPointA.clear();
                mSelectionPointB.clear();
                small = mSelectionPointA;
                large = mSelectionPointB;
            } else {
                return;
            }
        } else if (rst < 0) {
            small = mSelectionPointA;
            large = mSelectionPointB;
        } else {
            small = mSelectionPointB;
            large = mSelectionPointA;
        }

        if (small.isValid() && large.isValid()) {
            // An end at row 0, offset 0 of a later paragraph moves to the visible end of the
            // previous paragraph so no empty highlight shows on the next one.
            if (large.getLine() == 0 && large.getOffset() == 0 && large.getParagraphIndex() > 0) {
                int newParagraphIndex = large.getParagraphIndex() - 1;
                LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, newParagraphIndex);
                if (data != null) {
                    StaticLayout staticLayout = data.getStaticLayout();
                    if (staticLayout != null) {
                        large.setParagraphIndex(newParagraphIndex);
                        large.setLine(staticLayout.getLineCount() - 1);
                        large.setOffset(staticLayout.getLineVisibleEnd(large.getLine()));
                    }
                }
            }

            LrcEntry firstData = CollectionsKt.getOrNull(mLrcEntryList, small.getParagraphIndex());
            if (firstData != null) {
                StaticLayout staticLayout = firstData.getStaticLayout();
                if (staticLayout != null) {
                    int lastLineIndex = staticLayout.getLineCount() - 1;
                    // Likewise, a start at the very end of its paragraph moves to the start of the
                    // next one.
                    if (small.getLine() == lastLineIndex) {
                        int lastLineEndOffset = staticLayout.getLineVisibleEnd(lastLineIndex);
                        if (small.getOffset() == lastLineEndOffset) {
                            small.setParagraphIndex(small.getParagraphIndex() + 1);
                            small.setLine(0);
                            small.setOffset(0);
                        }
                    }
                }
            }
        }

        List<Integer> removePathParagraphIndexList = new ArrayList<>();
        // Paragraphs strictly inside both the old and new range keep their full-paragraph paths;
        // all other old paragraphs are cleared. Example: old 2..6 and new 3..7 keep 4 and 5, clear
        // 2, 3 and 6, and then rebuild 3, 6 and 7 below.
        if (mLastSelectionStartParagraphIndex >= 0 && mLastSelectionEndParagraphIndex >= mLastSelectionStartParagraphIndex) {

            for (int i = mLastSelectionStartParagraphIndex; i <= mLastSelectionEndParagraphIndex && i < mLrcEntryList.size(); i++) {
                if (i > small.getParagraphIndex() && i < large.getParagraphIndex()
                        && i > mLastSelectionStartParagraphIndex && i < mLastSelectionEndParagraphIndex) {
                    removePathParagraphIndexList.add(i);
                } else {
                    LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, i);
                    if (data != null) {
                        data.clearSelectionPath();
                    }
                }
            }
        }
        mLastSelectionStartParagraphIndex = small.getParagraphIndex();
        mLastSelectionEndParagraphIndex = large.getParagraphIndex();
        if (small.isValid() && large.isValid()) {
            for (int i = small.getParagraphIndex(); i <= large.getParagraphIndex(); i++) {
                if (!removePathParagraphIndexList.contains(i)) {
                    updateSelectionPath(i, small, large);
                }
            }
        }
        // The SeekBar is disabled while any word selection exists.
        if (mSeekBar != null) {
            mSeekBar.setEnabled(!hasSelectionByWord());
        }
    }

    /**
     * Builds one highlight path per row of the paragraph inside the selection, clipped at the
     * start and end points, and also sets the handle positions. Rows are from the start row to the
     * end row when this paragraph holds a point, otherwise every row. Exceptions from layout
     * lookups are logged and leave the old paths in place.
     */
    private void updateSelectionPath(int paragraphIndex, SelectionPoint small, SelectionPoint large) {
        LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
        if (data == null) {
            return;
        }

        StaticLayout staticLayout = data.getStaticLayout();
        if (staticLayout == null || staticLayout.getLineCount() <= 0) {
            return;
        }

        try {
            float height = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
            List<Path> pathList = new ArrayList<>();

            final int backup = staticLayout.getLineCount();

            int startLine = paragraphIndex == small.getParagraphIndex() ? small.getLine() : 0;
            int endLine = paragraphIndex == large.getParagraphIndex() ? large.getLine() : backup - 1;

            for (int j = startLine; j <= endLine; j++) {
                int lineStart = staticLayout.getLineStart(j);
                int lineEnd = staticLayout.getLineVisibleEnd(j);

                boolean isStartLine = false;
                boolean isEndLine = false;
                boolean scaleLine = true;
                if (j == startLine && paragraphIndex == small.getParagraphIndex()) {
                    isStartLine = true;
                    lineStart = small.getOffset();
                }
                if (paragraphIndex == large.getParagraphIndex() && j == endLine) {
                    isEndLine = true;
                    if (lineEnd != large.getOffset()) {
                        lineEnd = large.getOffset();
                        scaleLine = false;
                    }
                }

                Path path = new Path();
                staticLayout.getSelectionPath(lineStart, lineEnd, path);


                // Full rows are scaled vertically about the row's top to the last row's height.
                // Example: a 50px row with a 40px last row gets scale 0.8. An end row cut before
                // its visible end keeps its own height.
                if (scaleLine) {
                    float lineHeight = staticLayout.getLineBottom(j) - staticLayout.getLineTop(j);
                    float scale = height / lineHeight;
                    if (scale != 1) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(1, scale, 0, staticLayout.getLineTop(j));
                        path.transform(matrix);
                    }
                }

                pathList.add(path);

                if (isStartLine || isEndLine) {
                    if (isStartLine) {
                        // Handle y is the row's vertical middle in content space plus the top
                        // margin, the same space onDown uses for hit tests.
                        small.setX(staticLayout.getPrimaryHorizontal(lineStart) + mLrcPadding);
                        small.setY(staticLayout.getLineTop(j) + height / 2.0f - getOffset(paragraphIndex) + getOffset(0) + mCurLineMarginTop);
                    }

                    if (isEndLine) {
                        RectF rectF = new RectF();
                        path.computeBounds(rectF, true);
                        // The end handle sits at the right edge of the end row's highlight.
                        large.setX(rectF.right + mLrcPadding);
                        large.setY(rectF.top + height / 2.0f - getOffset(paragraphIndex) + getOffset(0) + mCurLineMarginTop);
                    }
                }
            }
            data.setSelectionPathList(pathList);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Band of ±mClickAreaOffset around the vertical center. Example: height 800 and a 30px offset
     * accept y from 370 to 429.
     */
    private boolean isInTimeLineArea(int y) {
        return y < getHeight() / 2 + mClickAreaOffset && y >= getHeight() / 2 - mClickAreaOffset;
    }

    /**
     * Fades the timeline text alpha from DEFAULT_TIMELINE_ALPHA to 0 over 500 ms. The animator is
     * created once and reused, and a running fade is cancelled first so it restarts from full.
     */
    private void startTimeLineFadeOutAnimation() {
        if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
            mTimeLineFadeOutAnimator.cancel();
        }
        if (mTimeLineFadeOutAnimator == null) {
            mTimeLineFadeOutAnimator = ValueAnimator.ofInt(DEFAULT_TIMELINE_ALPHA, 0);
            mTimeLineFadeOutAnimator.setDuration(500);
            mTimeLineFadeOutAnimator.addUpdateListener(valueAnimator -> {
                Object o = valueAnimator.getAnimatedValue();
                mTimeLineAlpha = o instanceof Integer ? (int) o : 0;
                invalidate();
            });
            mTimeLineFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTimeLineAlpha = 0;
                    invalidate();
                }
            });
        }
        mTimeLineFadeOutAnimator.start();
    }

    @Override
    public void computeScroll() {
        // Applies the Scroller's current y while a fling runs.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
        }
        // When a fling stops with no finger down, the line nearest the center is snapped to the
        // center and the timeline hide is scheduled.
        if (isFling && mScroller.isFinished()) {
            isFling = false;
            if (hasLrc() && !isTouching && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
    }

    /**
     * Posted after TIMELINE_KEEP_TIME; it only fades when lyrics exist and the timeline is still
     * shown, so a new touch that cancelled it or reset cleared the flag makes it a no-op.
     */
    private final Runnable hideTimelineRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasLrc() || !isShowTimeline) {
                return;
            }
            isShowTimeline = false;
            startTimeLineFadeOutAnimation();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending hide and stops the drawable animation so neither runs while
        // detached; attaching restarts the animation if playback is on.
        stopHideTimeLineRunable();
        stopPlayingDrawableAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible != mAggregatedIsVisible) {
            mAggregatedIsVisible = isVisible;
            if (mIsPlaying) {
                if (isVisible) {
                    startPlayingDrawableAnimation();
                } else {
                    stopPlayingDrawableAnimation();
                }
            }
        }
    }

    /**
     * 监听歌词播放点击或者滑动
     */
    public interface OnPlayClickListener {
        /**
         * 播放指定歌词
         *
         * @param time 时间
         * @return 是否要拦截
         */
        boolean onPlayClick(long time);

        /**
         * 歌词选中回调
         */
        void onLrcSelected(long time, LrcEntry data, float offset);

        /**
         * 滑动监听
         *
         * @param up 趋势
         */
        void onScrolled(boolean up);

        /**
         * 手指按下时触发
         */
        default void onTouchDown() {
        }

        /**
         * 加载失败后点击回调
         */
        void onReload();

        /**
         * 长按选中歌词监听
         */
        void onLongClicked();

        default void onSelectedByWord(int miniY, int maxY) {
        }
    }

    /**
     * 当加载歌词完成后 会回调此方法
     *
     * @param lrcEntryList 歌词列表
     */
    public void onLrcLoaded(List<LrcEntry> lrcEntryList) {
        mSelectedLrc = null;
        if (lrcEntryList != null && !lrcEntryList.isEmpty()) {
            this.mLrcEntryList.addAll(lrcEntryList);
        }
        Collections.sort(this.mLrcEntryList);
        initEntryList();
        invalidate();

        updateSeekBarMaxIfNeededAndShow();
        updateSeekBarProgress();
    }


    /**
     * Puts the playing drawable as a square of its intrinsic width, 3dp from the right edge and
     * centered vertically.
     */
    private void initPlayDrawable() {
        int l = getWidth() - mPx3 - getPlayingDrawableWidth();
        int top = getHeight() / 2 - getPlayingDrawableWidth() / 2;
        int right = getWidth() - mPx3;
        int bottom = top + getPlayingDrawableWidth();
        mPlayingDrawable.setBounds(l, top, right, bottom);
    }

    /**
     * 初始化每行歌词的高度
     */
    private void initEntryList() {
        final int width = (int) getLrcWidth();
        if (!hasLrc() || width <= 0) {
            return;
        }

        mLrcPaint.setTextSize(getMaxTextSize());

        for (LrcEntry entry : mLrcEntryList) {
            entry.init(mLrcPaint, width, mTextGravity,
                    mShowTranslation, mLineSpacingMult, mLineSpacingAdd);
        }
        setOffset(getOffset(0));
        hideGoBackPlayPositionBtn();
    }

    private float getMaxTextSize() {
        return Math.max(mCurrentTextSize, mNormalTextSize);
    }

    /**
     * 清空所有数据
     */
    public void reset() {
        endAnimation();
        mScroller.forceFinished(true);
        isShowTimeline = false;
        isTouching = false;
        isFling = false;
        stopHideTimeLineRunable();
        mLrcEntryList.clear();
        setOffset(0, false);
        hideGoBackPlayPositionBtn();
        mCurrentLine = 0;
        unselectedLrc();
        hideSeekBar();
        invalidate();
    }

    /**
     * Clears both single-line and word selections; in word mode updateSelection also clears the
     * cached paths and enables the SeekBar again.
     */
    public void unselectedLrc() {
        mSelectedLrc = null;
        mSelectionPointA.clear();
        mSelectionPointB.clear();
        mCurDragSelectionPoint = null;
        if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
            updateSelection();
        }
    }

    /**
     * Cancels the pending hide and drops the fade alpha so the timeline stops drawing unless
     * isShowTimeline is set again.
     */
    public void stopHideTimeLineRunable() {
        removeCallbacks(this.hideTimelineRunnable);
        mTimeLineAlpha = 0;
    }

    /**
     * Replaces the drawable and recomputes everything derived from its width. Setting this view as
     * callback, together with verifyDrawable, lets an animated drawable redraw the view.
     */
    public void setPlayingDrawable(Drawable playingDrawable) {
        mPlayingDrawable = playingDrawable;
        mPlayingDrawable.setCallback(this);
        mDrawableWidth = 0;
        initPlayDrawable();
        updatePathForTimeLine();
        updateTimeLinePaintShader();
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mPlayingDrawable || super.verifyDrawable(who);
    }

    /**
     * Any line or word selection freezes automatic scrolling.
     */
    private boolean canScroll() {
        return mSelectedLrc == null && !hasSelectionByWord();
    }

    /**
     * Centers the line nearest the middle in 100 ms. Style 0 puts the line's own center on the
     * view center: with height 800 and a 120px line its top lands at 340. Style 1 puts the top a
     * multiple of the last row's height above the center.
     */
    private void adjustCenter() {
        int line = getCenterLine();
        if (mLrcEntryList == null || line < 0 || line >= mLrcEntryList.size()) {
            return;
        }
        float adjustOffset;
        if (mCenterLineAdjustStyle == 1) {
            adjustOffset = (float) (getOffset(line) + getHeight() / 2.0f - mCurLineMarginTop - (getSingleLineHeight() * 1.3));
        } else {
            LrcEntry entry = mLrcEntryList.get(line);
            adjustOffset = getOffset(line) + getHeight() / 2.0f - mCurLineMarginTop - (entry.getHeight() >> 1);
        }
        smoothScrollTo(adjustOffset, 100);
    }

    private void smoothScrollTo(int line) {
        smoothScrollTo(line, mAnimationDuration);
    }

    private void smoothScrollTo(int line, long duration) {
        float newOffset = getOffset(line);
        newOffset = recalibrateOffset(newOffset, line);
        smoothScrollTo(newOffset, duration);
    }

    /**
     * Linear animation of mOffset to newOffset. A request is dropped while another animation is
     * running or a selection exists; a finished one ends, jumping to its final value, before a new
     * one starts.
     */
    private void smoothScrollTo(float newOffset, long duration) {
        if (isScrolling || !canScroll()) {
            return;
        }
        endAnimation();
        mAnimator = ValueAnimator.ofFloat(mOffset, newOffset);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            setOffset((float) animation.getAnimatedValue());
            invalidate();
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isScrolling = false;
                showOrHideGoBackPlayPositionBtnIfNeeded();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        LrcUtils.resetDurationScale();
        mAnimator.start();
    }

    /**
     * Like smoothScrollTo but sets the offset at once, cancelling a running animation without
     * jumping to its end.
     */
    private void scrollTo(int line) {
        if (!canScroll()) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        float newOffset = getOffset(line);
        newOffset = recalibrateOffset(newOffset, line);
        setOffset(newOffset);
        showOrHideGoBackPlayPositionBtnIfNeeded();
        invalidate();
    }

    /**
     * Adjusts a line's target offset. Lines in the tail that fits above the bottom all get one
     * pinned offset, so the last line stops at height - mLastLineScrollToBottomMaxDistance instead
     * of rising further. Example: height 300, margin 100, 60px lines and 20px dividers give 200px
     * available; the last two lines take 140, so both pin to getOffset(n-2) + 60. If the whole
     * list fits, indexStartMiddle stays 0 and every line pins.
     */
    private float recalibrateOffset(float offset, int line) {
        float newOffset = offset;
        int availableHeight = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - mCurLineMarginTop);
        int remainingHeight = 0;
        int indexStartMiddle = 0;
        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            LrcEntry tailEntry = mLrcEntryList.get(i);
            int tailLineHeight = tailEntry.getHeight();
            if (i != mLrcEntryList.size() - 1) {
                tailLineHeight += mDividerHeight;
            }
            int tailHeight = remainingHeight + tailLineHeight;
            if (tailHeight >= availableHeight) {
                indexStartMiddle = i + 1;
                break;
            }
            remainingHeight = tailHeight;
        }
        remainingHeight = availableHeight - remainingHeight;

        if (line >= indexStartMiddle && indexStartMiddle < mLrcEntryList.size()) {
            newOffset = getOffset(indexStartMiddle) + remainingHeight;
        } else if (line >= 0 && mLrcEntryList.size() > line && this.mTime > 0) {
            LrcEntry cur = mLrcEntryList.get(line);
            if (cur != null) {
                StaticLayout staticLayout = cur.getStaticLayout();
                Pair<Integer, Integer> range;
                range = cur.findTextRange(this.mTime);
                if (range != null && staticLayout != null) {
                    final int startTextPosition = range.first;
                    final int lineIndex = staticLayout.getLineForOffset(startTextPosition);
                    final int lineTop = staticLayout.getLineTop(lineIndex);
                    newOffset -= lineTop;
                }
            }
        }
        return newOffset;
    }

    /**
     * Shows the go-back button, inflated and added as a child on first use, when the view is more
     * than one view height away from the playing line's offset. The arrow points down when mOffset
     * is greater, since the playing line then lies below the visible area; the icon is only reset
     * when the direction changes. Otherwise the button is hidden.
     */
    private void showOrHideGoBackPlayPositionBtnIfNeeded() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        boolean needShow = false;
        if (this.mCurrentLine >= 0 && this.mCurrentLine < mLrcEntryList.size()) {
            LrcEntry playingEntry = this.mLrcEntryList.get(this.mCurrentLine);
            if (playingEntry != null) {
                float curLineOffset = playingEntry.getOffset();
                float offsetFromCurrentLine = this.mOffset - curLineOffset;
                if (Math.abs(offsetFromCurrentLine) > getHeight()) {
                    if (this.mTvGoBackPlayingPositionBtn == null) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.host_view_go_back_to_current_play_position, this, false);
                        if (view instanceof TextView) {
                            this.mTvGoBackPlayingPositionBtn = (TextView) view;
                            addView(this.mTvGoBackPlayingPositionBtn);
                            this.mTvGoBackPlayingPositionBtn.setOnClickListener(v -> {
                                // Clicks count only when OneClickHelper accepts them; each
                                // accepted click hides the button and animates back to the playing
                                // line.
                                if (OneClickHelper.getInstance().onClick(v)) {
                                    hideGoBackPlayPositionBtn();
                                    smoothScrollTo(mCurrentLine);
                                }
                            });
                        }
                    }
                    if (mTvGoBackPlayingPositionBtn != null) {
                        mTvGoBackPlayingPositionBtn.setVisibility(View.VISIBLE);
                        int drawableResId;
                        if (offsetFromCurrentLine > 0) {
                            drawableResId = R.drawable.host_ic_go_back_playing_position_arrow_down;
                        } else {
                            drawableResId = R.drawable.host_ic_go_back_playing_position_arrow_up;
                        }
                        if (drawableResId != this.mLastGoBackBtnDrawableResId) {
                            this.mLastGoBackBtnDrawableResId = drawableResId;
                            this.mTvGoBackPlayingPositionBtn.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
                        }
                    }
                    needShow = true;
                }
            }
        }

        if (!needShow) {
            hideGoBackPlayPositionBtn();
        }
    }

    private void hideGoBackPlayPositionBtn() {
        if (!this.mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        ViewUtil.setViewVisibilitySafe(this.mTvGoBackPlayingPositionBtn, View.INVISIBLE);
    }


    private void endAnimation() {
        if (this.mAnimator != null && this.mAnimator.isRunning()) {
            this.mAnimator.end();
        }
    }

    /**
     * Binary search for the last entry whose time is at or before the given time; it returns 0 for
     * an empty list or a time before the first entry. Example: times 0, 5000, 9000 and time 6000:
     * middle 1 passes, left becomes 2, and 9000 > 6000 returns 1.
     */
    private int findShowLine(long time) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return 0;
        }
        int left = 0;
        int right = mLrcEntryList.size();
        while (left <= right) {
            int middle = (left + right) / 2;

            if (time < mLrcEntryList.get(middle).getTime()) {
                right = middle - 1;
            } else {
                left = middle + 1;

                if (left >= mLrcEntryList.size() || time < mLrcEntryList.get(left).getTime()) {
                    return middle;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the line whose center is nearest the view's vertical middle, using screen top =
     * mOffset - getOffset(i) + mCurLineMarginTop; 0 if there are no lines.
     */
    private int getCenterLine() {
        int center = 0;

        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry entry = mLrcEntryList.get(i);
            if (entry == null) {
                continue;
            }

            float offset = getOffset(i);
            float distance = mOffset - offset;
            float centerLine = (getHeight() / 2.0f);
            float centerDistance = distance - centerLine + mCurLineMarginTop + (entry.getHeight() / 2.0f);
            centerDistance = Math.abs(centerDistance);
            if (centerDistance < minDistance) {
                minDistance = centerDistance;
                center = i;
            }
        }

        return center;
    }

    /**
     * Offsets are computed lazily and stored on each entry; a stored value of Float.MIN_VALUE
     * marks one not computed yet. Each line is the one above it minus its height and a divider.
     * Example: margin 100, 60px lines and 20px dividers give 100, 20, -60. Out-of-range indexes
     * return 0.
     */
    private float getOffset(int line) {
        if (line < 0 || mLrcEntryList.size() <= 0 || line >= mLrcEntryList.size()) {
            return 0f;
        }

        LrcEntry entry = mLrcEntryList.get(line);

        if (entry == null) {
            return 0f;
        }

        if (entry.getOffset() == Float.MIN_VALUE) {
            float offset;
            if (line >= 1) {
                LrcEntry preEntry = mLrcEntryList.get(line - 1);
                final int preHeight = preEntry != null ? preEntry.getHeight() : 0;
                offset = getOffset(line - 1) - (preHeight + mDividerHeight);
            } else {
                // 第一句放在距顶部 mCurLineMarginTop 处
                mCurLineMarginTop = Math.min(mCurLineMarginTop, (getHeight() / 2));
                if (mMaxCurLineMarginTop > 0) {
                    mCurLineMarginTop = Math.min(mCurLineMarginTop, mMaxCurLineMarginTop);
                }
                offset = mCurLineMarginTop;

            }
            entry.setOffset(offset);
        }
        return entry.getOffset();
    }

    private float getLrcWidth() {
        return getWidth() - mLrcPadding * 2;
    }

    /**
     * Runs at once on the main thread, otherwise posts to this view's queue.
     */
    private void runOnUi(Runnable runnable) {
        if (canUpdate()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private boolean canUpdate() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private Object getFlag() {
        return mFlag;
    }

    private void setFlag(Object flag) {
        mFlag = flag;
    }

    public long getTime() {
        return this.mTime;
    }

    public List<LrcEntry> getLrcEntryList() {
        return this.mLrcEntryList;
    }

    /**
     * Start time of the selection: the time found for the smaller point's character offset in its
     * paragraph, or 0 with no valid selection.
     */
    public long getCurrentSelectionStartTime() {
        long startTime = 0;
        if (hasSelectionByWord()) {
            SelectionPoint small = null;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                small = this.mSelectionPointA;
            } else {
                small = mSelectionPointB;
            }

            if (small.isValid()) {
                LrcEntry data = CollectionsKt.getOrNull(this.mLrcEntryList, small.getParagraphIndex());
                if (data != null) {
                    startTime = data.findStartTimeByTextOffset(small.getOffset());
                }
            }

        }
        return startTime;
    }

    public boolean isCurrentSelectionCrossParagraph() {
        return hasSelectionByWord() && mSelectionPointA.getParagraphIndex() != mSelectionPointB.getParagraphIndex();
    }

    public long getCurrentSelectionOriginStartTime() {
        long startTime = 0;
        if (hasSelectionByWord()) {
            SelectionPoint small = null;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                small = this.mSelectionPointA;
            } else {
                small = mSelectionPointB;
            }

            if (small.isValid()) {
                LrcEntry data = CollectionsKt.getOrNull(this.mLrcEntryList, small.getParagraphIndex());
                if (data != null) {
                    startTime = data.findOriginStartTimeByTextOffset(small.getOffset());
                }
            }

        }
        return startTime;
    }

    public long getCurrentSelectionOriginEndTime() {
        long endTime = 0;
        if (hasSelectionByWord()) {
            SelectionPoint large = null;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                large = this.mSelectionPointB;
            } else {
                large = mSelectionPointA;
            }

            if (large.isValid()) {
                LrcEntry data = CollectionsKt.getOrNull(this.mLrcEntryList, large.getParagraphIndex());
                if (data != null) {
                    endTime = data.findOriginEndTimeByTextOffset(large.getOffset());
                }
            }

        }
        return endTime;
    }

    /**
     * Joins the selected text of each paragraph, from the start offset in the first paragraph to
     * the end offset in the last, with a newline after every paragraph but the last. A null entry
     * or text ends the loop, and a substring that throws is logged and that paragraph skipped.
     */
    public String getCurrentSelectionText() {
        if (hasSelectionByWord()) {
            SelectionPoint small = null;
            SelectionPoint large = null;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                small = mSelectionPointA;
                large = mSelectionPointB;
            } else {
                small = mSelectionPointB;
                large = mSelectionPointA;
            }

            if (small.isValid() && large.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList) && large.getParagraphIndex() < mLrcEntryList.size()) {
                StringBuilder sb = new StringBuilder();
                for (int i = small.getParagraphIndex(); i <= large.getParagraphIndex(); i++) {
                    LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, i);
                    if (data == null || data.getText() == null) {
                        break;
                    }
                    int start = 0;
                    int end = data.getText().length();
                    boolean hasNewLine = true;
                    if (i == small.getParagraphIndex()) {
                        start = small.getOffset();
                    }

                    if (i == large.getParagraphIndex()) {
                        end = large.getOffset();
                        hasNewLine = false;
                    }
                    try {
                        sb.append(data.getText().substring(start, end));
                        if (hasNewLine) {
                            sb.append("\n");
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
                return sb.toString();
            }
        }
        return null;
    }

    private float mSingleLineHeight;

    /**
     * Height of the last row of the last entry, cached once it is positive; it stays 0 while no
     * layout exists.
     */
    private float getSingleLineHeight() {
        if (mSingleLineHeight > 0f) {
            return mSingleLineHeight;
        }
        if (!ToolUtil.isEmptyCollects(mLrcEntryList)) {
            LrcEntry data = mLrcEntryList.get(mLrcEntryList.size() - 1);
            if (data != null) {
                if (data.getStaticLayout() != null) {
                    StaticLayout staticLayout = data.getStaticLayout();
                    if (staticLayout != null) {
                        mSingleLineHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                    }
                }
            }
        }
        return mSingleLineHeight;
    }

    /**
     * Turns the word selection into a model of subtitle pieces. The first and last pieces' text is
     * cut at the selection points, each piece ends where the next starts, and the last ends at the
     * selection's end time. Returns null with no valid selection or no pieces.
     */
    public KachaAIDocModel transformSelection2Subtitles() {
        if (!hasSelectionByWord()) {
            return null;
        }

        SelectionPoint small = null;
        SelectionPoint large = null;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            small = mSelectionPointA;
            large = mSelectionPointB;
        } else {
            small = mSelectionPointB;
            large = mSelectionPointA;
        }

        if (small.isValid() && large.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList) && large.getParagraphIndex() < mLrcEntryList.size()) {
            List<ShortContentSubtitleModel> list = getSubtitlesFromSelectedEntries(small, large);
            if (ToolUtil.isEmptyCollects(list)) {
                return null;
            }
            KachaAIDocModel kachaTimeTrackTranscriptModel = new KachaAIDocModel();
            long endTimeMs = getCurrentSelectionEndTime(large);
            kachaTimeTrackTranscriptModel.endTimeMs = endTimeMs;

            int size = list.size();
            ShortContentSubtitleModel temp = list.get(0);
            if (temp != null) {
                // The model's start time is the first piece's start; the fallback only applies to
                // a null piece.
                temp.setContent(getDivisionContentOnSelectPoint(small, true));
                kachaTimeTrackTranscriptModel.startTimeMs = temp.getStartTime();
            } else {
                kachaTimeTrackTranscriptModel.startTimeMs = getCurrentSelectionStartTime();
            }

            if (size > 1) {
                temp = list.get(list.size() - 1);
                if (temp != null) {
                    temp.setContent(getDivisionContentOnSelectPoint(large, false));
                }
            }

            for (int i = 0; i < size; i++) {
                temp = list.get(i);
                if (temp != null) {
                    if ((i + 1) != size) {
                        temp.setEndTime(list.get(i + 1).getStartTime());
                    } else {
                        break;
                    }

                }
            }
            temp = list.get(size - 1);
            temp.setEndTime((int) endTimeMs);
            kachaTimeTrackTranscriptModel.subtitleModels = list;
            return kachaTimeTrackTranscriptModel;
        }
        return null;
    }

    private String getDivisionContentOnSelectPoint(SelectionPoint point, boolean u) {
        if (point.isValid()) {
            int index = point.getParagraphIndex();
            LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, index);
            if (data != null) {
                return data.getDivisionSubContentByOffset(point.getOffset(), u);
            }
        }
        return null;
    }

    /**
     * End time for a point: the paragraph's own end time for that offset if positive, else the
     * next paragraph's start, else the player's track duration; 0 for an invalid point or missing
     * entry.
     */
    private long getCurrentSelectionEndTime(SelectionPoint point) {
        if (point.isValid()) {
            int index = point.getParagraphIndex();
            LrcEntry data = CollectionsKt.getOrNull(this.mLrcEntryList, index);
            if (data != null) {
                long endTime = data.getEndTimeByTextOffset(point.getOffset());
                if (endTime > 0) {
                    return endTime;
                }

                data = CollectionsKt.getOrNull(this.mLrcEntryList, index + 1);
                if (data != null) {
                    return data.findStartTimeByTextOffset(0);
                }
                return XmPlayerManager.getInstance(ToolUtil.getCtx()).getDuration();
            }
        }
        return 0;
    }

    /**
     * 转选中区域字幕
     */
    private List<ShortContentSubtitleModel> getSubtitlesFromSelectedEntries(SelectionPoint start, SelectionPoint end) {
        List<ShortContentSubtitleModel> list = new ArrayList<>();
        int paragraphOfStart = start.getParagraphIndex();
        int paragraphOfEnd = end.getParagraphIndex();
        for (int paragraph = paragraphOfStart; paragraph <= paragraphOfEnd; paragraph++) {
            LrcEntry data = CollectionsKt.getOrNull(mLrcEntryList, paragraph);
            if (data == null || data.getText() == null) {
                break;
            }
            int size = data.getSubdivisionSize() - 1;
            int startPosition = 0;
            int endPosition = size;
            if (paragraph == paragraphOfStart) {
                startPosition = data.findSubdivisionIndexByTextOffset(start.getOffset());
            }

            if (paragraph == paragraphOfEnd) {
                endPosition = data.findSubdivisionIndexByTextOffset(end.getOffset());
            }

            for (int i = startPosition; i <= endPosition; i++) {
                ShortContentSubtitleModel model = data.getSubtitleModel(i);
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * Top fade can be toggled at runtime; the bottom fade only comes from XML.
     */
    public void setTopFadeOut(boolean topFadeOut) {
        mTopFadeOut = topFadeOut;
        invalidate();
    }
}
