/*
 * Draws a vertically scrolling list of timed lyric entries inside a FrameLayout, highlighting the
 * line that matches the playback time and letting the user drag, fling, tap, or use an optional
 * linked SeekBar to move through them. Text is parsed on an AsyncTask and handed to onLrcLoaded,
 * which sorts the entries and builds their layouts in initEntryList. getOffset then lays the lines
 * out as a chain of decreasing offsets that starts at the top margin, and the single scroll value
 * mOffset is the canvas translation used in onDraw. updateTime maps a time to a line with
 * findShowLine and scrolls there with a ValueAnimator, while touch input goes through a
 * GestureDetector and a Scroller whose end is handled in computeScroll. Every change to mOffset
 * passes through setOffset, so the seek bar and the listener's last-line distance stay in step.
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
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.VerticalSeekBarReverse;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义歌词视图
 *
 */
public class TtsLrcView extends FrameLayout {
    private static final String TAG = "TtsLrcView";
    /**
     * Entries sorted by time; index 0 is the top line. Each entry also caches its own layout and
     * its offset (see getOffset).
     */
    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();
    /** 歌词画笔 */
    private final TextPaint mLrcPaint = new TextPaint();
    /**
     * Paint used only for the first entry when its text equals mTtsTitle, so the title can have
     * its own size.
     */
    private final TextPaint mLrcTitlePaint = new TextPaint();
    /** 时间轴画笔 */
    private final TextPaint mTimeLinePaint = new TextPaint();
    /**
     * Paint for the time label drawn at the vertical center while the timeline is shown or fading.
     */
    private final TextPaint mTimeTextPaint = new TextPaint();
    /** 播放按钮Drawable */
    private Drawable mPlayingDrawable;
    /**
     * Gap in pixels between the right edge of the playing drawable and the lyric text start
     * (mLrcPadding).
     */
    private int mPlayingDrawablePadding;
    /** 歌词距离左边的宽 */
    private float mLrcPadding;
    /** 当前歌词 */
    private int mCurrentLine;
    /**
     * Gravity value passed to each entry's init when its layout is built.
     */
    private int mTextGravity;

    /** 非当前行的歌词大小 */
    private float mNormalTextSize;
    /** 正在播放行的歌词大小 */
    private float mCurrentTextSize;
    /** 正在播放行的颜色 */
    private int mCurrentTextColor;
    /** 非播放行的颜色 */
    private int mNormalTextColor;
    /**
     * Duration in ms of a scroll to a line; a negative attribute value falls back to the resource
     * default.
     */
    private long mAnimationDuration;

    private float mCurLineMarginTop;
    /** 歌词之间的间距 */
    private float mDividerHeight;
    private int mTimelineColor;
    private int mTimelineTextColor;
    private int mTimeTextColor;
    /**
     * Animator for smooth scrolls; a new one is created for every smoothScrollTo call.
     */
    private ValueAnimator mAnimator;
    /**
     * Created lazily on the first fade and then reused for every later fade of the time label.
     */
    private ValueAnimator mTimeLineFadeOutAnimator;
    /**
     * Width reserved for the time label; it also sets the label's x position and the ends of the
     * timeline path.
     */
    private int mTimeTextWidth;
    private Paint.FontMetrics mTimeFontMetrics;
    private boolean mTopFadeOut;
    private boolean mBottomFadeOut;
    /**
     * Height in pixels of the top and bottom fade gradients, 20dp.
     */
    private int mFadeMaskHeight;
    private Paint mFadeMaskPaint;
    private Paint mFadeBottomMaskPaint;
    /**
     * Extra hit slop in pixels (10dp) added above and below a line when matching a tap to it.
     */
    private int mClickAreaOffset;
    private final Path mTextOuterBgPath = new Path();
    private final Paint mTextOuterBgPaint = new Paint();
    private final PointF[] mTextOuterBgPointFs = new PointF[5];
    private Scroller mScroller;
    /**
     * Vertical translation applied to the lyric canvas. Setting it to getOffset(n) puts line n's
     * top at mCurLineMarginTop; larger values move the text down toward earlier lines.
     */
    private float mOffset;
    private GestureDetector mGestureDetector;
    private long mCurrentSongId;   //当前歌曲id


    private static final int CLICK_ACTION_SEEK = 1;
    private static final int CLICK_ACTION_SELECT = 2;
    /**
     * CLICK_ACTION_SEEK makes a tap seek playback through the listener; CLICK_ACTION_SELECT marks
     * the tapped line as selected instead.
     */
    private int mClickAction = CLICK_ACTION_SEEK;
    /** 上层布局中传入的 */
    private OnPlayClickListener mOnPlayClickListener;

    /**
     * Color of the bold span that marks the currently spoken part of a line in
     * updateCurrentTextStyle.
     */
    private int mCurrentSentenceTextColor;
    private boolean mCurrentTextBold;
    /**
     * Y of the last ACTION_DOWN; onTouchEvent compares it with the ACTION_UP y to report the drag
     * direction.
     */
    private float mStartY;
    private boolean isStatic = false;
    private boolean isError = false;
    private boolean noLrc = false;

    private boolean isScrolling;//滚动动画
    private boolean isTouching;//是否在拖拽滚动
    private boolean isFling;//甩动中
    /**
     * True while the user interacts with the lyrics; it shows the time label and blocks
     * auto-scroll in updateTime until hideTimelineRunnable clears it.
     */
    private boolean isShowTimeline;//是否显示当前时间轴
    /**
     * Set when the animatable drawable should start; onDraw starts it on the next frame that draws
     * the current line and then clears the flag.
     */
    private boolean mShouldStartPlayingDrawableAnimation;
    /**
     * Alpha of the fading time label; onDraw keeps drawing the label while this is above zero even
     * after isShowTimeline is false.
     */
    private int mTimeLineAlpha;
    private final Path mPathForTimeLine = new Path();
    /**
     * Starts true, so onDraw shows the loading message until a caller clears it.
     */
    private boolean isLoading = true;
    /**
     * Last value seen by onVisibilityAggregated; only a change in it starts or stops the drawable
     * animation.
     */
    private boolean mAggregatedIsVisible;

    /**
     * Alpha the time label starts its fade from, and the value it is set to while the timeline is
     * shown.
     */
    private static final int DEFAULT_TIMELINE_ALPHA = 191;
    private static final long ADJUST_DURATION = 100L;
    /**
     * Delay in ms before hideTimelineRunnable hides the time label after a drag or fling ends.
     */
    private static final long TIMELINE_KEEP_TIME = 2500L;
    /**
     * Minimum ACTION_UP y in pixels before onScrolled is reported to the listener.
     */
    private static final int THRESHOLD = 20;
    private int mPx20, mPx8, mPx13;
    private static final int DEFAULT_SHOW_TIME_TEXT_BG_COLOR = Color.parseColor("#1affffff");
    private float mLineSpacingAdd;
    private float mLineSpacingMult;
    /**
     * Identifies the load in progress. Each load stores a new String here, and results are
     * accepted only when it is still the same object, compared with ==.
     */
    private Object mFlag;
    /** 是否显示回到当前播放位置按钮 */
    private boolean mShouldShowGoBackPlayPositionBtn;
    private TextView mTvGoBackPlayingPositionBtn;
    private int mLastGoBackBtnDrawableResId;
    /**
     * Resource id of a SeekBar found among this view's children after inflation; 0 means none.
     */
    private int mSeekBarId;
    private SeekBar mSeekBar;


    /***************************************** translate **************************************/

    private boolean mShowTranslation = true;

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Only the true case redraws, so the loading text appears at once; clearing the flag waits for
     * the next redraw.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            invalidate();
        }
    }

    /**
     * 手势监听
     */
    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onLongClicked();
            }
        }

        // Takes over the gesture only when lyrics exist and a listener is set. It stops any fling,
        // cancels the pending hide and the running fade, and keeps the parent from intercepting.
        // Returning true here is what makes the detector deliver onScroll and onFling afterwards.
        @Override
        public boolean onDown(MotionEvent e) {
            if (hasLrc() && mOnPlayClickListener != null) {
                mScroller.forceFinished(true);
                stopHideTimeLineRunable();
                isTouching = true;
                if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
                    mTimeLineFadeOutAnimator.cancel();
                }
                if (!mShouldShowGoBackPlayPositionBtn) {
                    isShowTimeline = true;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            } else {
                return super.onDown(e);
            }
        }

        // A tap first asks for a reload if loading failed. It then walks every line and matches
        // the tap y against each line's on-screen center, using the same position formula as
        // getCenterLine.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (isError && mOnPlayClickListener != null) {
                mOnPlayClickListener.onReload();
            }

            if (hasLrc() && mOnPlayClickListener != null) {
                if (!ToolUtil.isEmptyCollects(mLrcEntryList)) {
                    for (int i = 0; i < mLrcEntryList.size(); i++) {
                        float offset = getOffset(i);
                        LrcEntry lrcEntry = mLrcEntryList.get(i);
                        // Line center on screen is mOffset + mCurLineMarginTop - getOffset(i) +
                        // height/2. With mOffset 40, margin 100, getOffset(i) 40 and height 40,
                        // the center is at 120, so a tap at y 145 with 10px slop matches
                        // (|120-145| = 25 < 20+10).
                        if (lrcEntry != null && Math.abs((mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f) - e.getY()) < lrcEntry.getHeight() / 2f + mClickAreaOffset) {
                            long time = lrcEntry.getTime();
                            if (mClickAction == CLICK_ACTION_SEEK) {
                                // The listener decides whether the seek happened; only on true
                                // does the view hide the time label and animate to the tapped
                                // line.
                                if (mOnPlayClickListener != null && mOnPlayClickListener.onPlayClick(time)) {
                                    isShowTimeline = false;
                                    /** 点击seekTo后，直接隐藏定位线，不论定位线当前是显示还是隐藏 */
                                    stopHideTimeLineRunable();
                                    mCurrentLine = i;
                                    smoothScrollTo(mCurrentLine);
                                    return true;
                                }

                            } else if (mClickAction == CLICK_ACTION_SELECT) {
                                // A selected line blocks both smoothScrollTo and scrollTo until
                                // unselectedLrc, reset or onLrcLoaded clears it.
                                mSelectedLrc = lrcEntry;
                                invalidate();
                                if (mOnPlayClickListener != null) {
                                    // The last argument equals the tapped line's top y in view
                                    // coordinates, because getOffset(0) is the top margin.
                                    mOnPlayClickListener.onLrcSelected(time, lrcEntry, mOffset - lrcEntry.getOffset() + getOffset(0));
                                }
                            }
                            break;
                        }
                    }
                }
            }

            return super.onSingleTapConfirmed(e);
        }

        // distanceY is positive when the finger moves up, so subtracting it moves the text with
        // the finger. The result is clamped between getOffset(0), where the first line sits at the
        // margin, and the last line's offset minus its height, where the last line has scrolled
        // off the top.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (hasLrc()) {
                float offset = Math.min(mOffset + (-distanceY), getOffset(0));
                if (mLrcEntryList != null && mLrcEntryList.size() > 0) {
                    LrcEntry lrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
                    if (lrcEntry != null) {
                        float min = getOffset(mLrcEntryList.size() - 1) - lrcEntry.getHeight();
                        offset = Math.max(offset, min);
                    }
                }
                setOffset(offset);
                // Dragging can move the playing line out of view, so the go-back button is
                // rechecked on every scroll step.
                showOrHideGoBackPlayPositionBtnIfNeeded();
                invalidate();
                return true;
            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }

        // Hands the release velocity to the Scroller, clamped to the same offset range onScroll
        // uses. computeScroll then applies each position and runs the snap once the fling ends.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (hasLrc()) {
                float offsetMin = getOffset(mLrcEntryList.size() - 1);

                if (mLrcEntryList != null && mLrcEntryList.size() > 0) {
                    LrcEntry lrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
                    if (lrcEntry != null) {
                        offsetMin = offsetMin - lrcEntry.getHeight();
                    }
                }

                // The snap and hide that ACTION_UP started before this fling was known are
                // dropped; computeScroll runs them once the fling stops.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                removeCallbacks(hideTimelineRunnable);
                mScroller.fling(0, (int) mOffset, 0, (int) velocityY, 0, 0, (int) offsetMin, (int) getOffset(0));
                isFling = true;
                return true;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
    };

    /**
     * TimeLine消失任务
     */
    private final Runnable hideTimelineRunnable = new Runnable() {
        // Runs TIMELINE_KEEP_TIME after a drag or fling ends. It clears the timeline flag first,
        // because updateTime does not auto-scroll while it is set, then returns to the playing
        // line and fades the time label.
        @Override
        public void run() {
            if (hasLrc() && isShowTimeline) {
                // 这行之后时间线才消失
                isShowTimeline = false;
                smoothScrollTo(mCurrentLine);

                startTimeLineFadeOutAnimation();
            }
        }
    };

    public TtsLrcView(Context context) {
        this(context, null);
    }

    public TtsLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init always runs, with attrs null when the view is built in
     * code.
     */
    public TtsLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public long getCurrentSongId() {
        return mCurrentSongId;
    }

    public void setCurrentSongId(long currentSongId) {
        this.mCurrentSongId = currentSongId;
    }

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
     * 设置横向滑动时是否允许父布局拦截事件
     *
     * @param allow
     */
    public void setAllowParentInterceptHorizontal(boolean allow) {
        mAllowParentInterceptHorizontal = allow;
    }

    private boolean mAllowParentInterceptHorizontal = true;

    private float mStartX;

    /**
     * Reads styled attributes with resource defaults and configures every paint, the gesture
     * detector, the scroller and the fade masks. An exception while reading attributes is only
     * logged, so later fields keep whatever values were already read.
     */
    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        mPx20 = BaseUtil.dp2px(getContext(), 20);
        mPx8 = BaseUtil.dp2px(getContext(), 8);
        mPx13 = BaseUtil.dp2px(getContext(), 13);
        float timeTextSize = 0;
        float mTimelineHeight = 0;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LrcViewNew);
        try {
            //歌词文本属性
            mCurrentTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            mNormalTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcNormalTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            // An explicit size of 0 for normal lines falls back to the current-line size.
            if (mNormalTextSize == 0) {
                mNormalTextSize = mCurrentTextSize;
            }

            mDividerHeight = ta.getDimension(R.styleable.LrcViewNew_lrcDividerHeight, getResources().getDimension(R.dimen.host_lrc_divider_height));

            int defAnimDuration = getResources().getInteger(R.integer.host_lrc_animation_duration);
            mAnimationDuration = ta.getInt(R.styleable.LrcViewNew_lrcAnimationDuration, defAnimDuration);
            mAnimationDuration = mAnimationDuration < 0 ? defAnimDuration : mAnimationDuration;
            mNormalTextColor = ta.getColor(R.styleable.LrcViewNew_lrcNormalTextColor, getResources().getColor(R.color.host_white));
            mCurrentTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentTextColor, getResources().getColor(R.color.host_color_ff967D));

            mCurrentSentenceTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentSentenceTextColor, getResources().getColor(R.color.host_color_ff967D));
            //时间字体高亮颜色
            mTimelineTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineTextColor, getResources().getColor(R.color.host_color_999999));

            mLrcPadding = ta.getDimension(R.styleable.LrcViewNew_lrcPadding, 0);
            //时间轴线属性
            mTimelineColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineColor, getResources().getColor(R.color.host_color_999999));
            mTimelineHeight = ta.getDimension(R.styleable.LrcViewNew_lrcTimelineHeight, getResources().getDimension(R.dimen.host_lrc_timeline_height));
            mPlayingDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcPlayDrawable);
            mPlayingDrawablePadding = ta.getDimensionPixelSize(R.styleable.LrcViewNew_lrcPlayingDrawablePadding, BaseUtil.dp2px(getContext(), 4));
            //时间文本属性
            mTimeTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimeTextColor, getResources().getColor(R.color.host_color_999999));
            timeTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTimeTextSize, getResources().getDimension(R.dimen.host_lrc_time_text_size));
            mTopFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcTopFadeOut, false);
            mBottomFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcBottomFadeOut, false);
            //事件相关属性
            mClickAction = ta.getInt(R.styleable.LrcViewNew_lrcOnClickAction, CLICK_ACTION_SEEK);
            //高亮文字是否加粗
            mCurrentTextBold = ta.getBoolean(R.styleable.LrcViewNew_lrcCurrentTextBold, false);
            //高亮选择背景色
            mSelectedBackgroundColor = ta.getInt(R.styleable.LrcViewNew_lrcSelectedBackgroundColor, getResources().getColor(R.color.host_color_f3f4f5_333333));
            // 点击 上一个歌词后，跳转到当前播放位置按钮
            mShouldShowGoBackPlayPositionBtn = ta.getBoolean(R.styleable.LrcViewNew_lrcShowGoBackPlayPositionBtn, false);
            mSeekBarId = ta.getResourceId(R.styleable.LrcViewNew_lrcSeekBarId, 0);

            //歌词文本属性

            mLineSpacingMult = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingMult, 1f);
            mLineSpacingAdd = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingAdd, 0f);

            mTextGravity = ta.getInteger(R.styleable.LrcViewNew_lrcTextGravity, 0);
            mCurLineMarginTop = ta.getDimension(R.styleable.LrcViewNew_lrcMarginTop, getResources().getDimension(R.dimen.host_lrc_top_margin));


            mTitleTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTitleTextSize, getResources().getDimension(R.dimen.host_lrc_title_text_size));

            //歌词文本属性
            mTitleDividerHeight = ta.getDimension(R.styleable.LrcViewNew_lrcTitleDividerHeight, getResources().getDimension(R.dimen.host_lrc_title_divider_height));
		} catch (Exception e) {
            Logger.e(e);
        }
        // Recycled outside the try so the TypedArray is released even when reading fails.
        ta.recycle();

        mTimeTextWidth = (int) getResources().getDimension(R.dimen.host_lrc_time_width);

        mLrcPaint.setAntiAlias(true);
        mLrcPaint.setTextSize(mCurrentTextSize);
        mLrcPaint.setTextAlign(Paint.Align.LEFT);

        // The bold face is set on the shared lyric paint here; onDraw switches it back to DEFAULT
        // for other lines.
        if (mCurrentTextBold) {
            mLrcPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }


        mLrcTitlePaint.setAntiAlias(true);
        mLrcTitlePaint.setTextSize(mTitleTextSize);
        mLrcTitlePaint.setTextAlign(Paint.Align.LEFT);

        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(timeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mTimeTextColor);
        mTimeFontMetrics = mTimeTextPaint.getFontMetrics();

        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(mTimelineHeight);
        mTimeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTimeLinePaint.setStyle(Paint.Style.STROKE);
        mTimeLinePaint.setColor(mTimelineColor);
        float dashSize = BaseUtil.dp2px(getContext(), 2);
        // 2dp dashes with 2dp gaps for the timeline stroke.
        mTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{dashSize, dashSize}, 0));

        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mScroller = new Scroller(getContext());
        updatePathForTimeLine();

        mFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mFadeMaskPaint = new Paint();
        // With DST_IN, drawing this gradient keeps lyric pixels in proportion to its alpha. Text
        // in the top 20dp therefore fades from invisible at the edge to fully visible.
        LinearGradient mMakeShaderTop = new LinearGradient(0, 0, 0, mFadeMaskHeight, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
        mFadeMaskPaint.setShader(mMakeShaderTop);
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mFadeBottomMaskPaint = new Paint();
        // Reverse gradient for the bottom band: fully visible at its top, invisible at the view's
        // bottom edge.
        LinearGradient mMakeShaderBottom = new LinearGradient(0, 0, 0, mFadeMaskHeight, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        mFadeBottomMaskPaint.setShader(mMakeShaderBottom);
        mFadeBottomMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mClickAreaOffset = BaseUtil.dp2px(getContext(), 10);

        mTextOuterBgPaint.setAntiAlias(true);
        mTextOuterBgPaint.setColor(DEFAULT_SHOW_TIME_TEXT_BG_COLOR);
        mTextOuterBgPaint.setStyle(Paint.Style.FILL);
        // Rounds the corners of the pointed time-label background built in getTextOuterBgPath.
        mTextOuterBgPaint.setPathEffect(new CornerPathEffect(BaseUtil.dp2px(getContext(), 2)));

        mSelectedBackGroundPaint = new Paint();
        mSelectedBackGroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackgroudPadding = BaseUtil.dp2px(getContext(), 8);
    }

    /**
     * Looks up the seek bar among this layout's own inflated children, so the id must belong to a
     * descendant of this view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (mSeekBarId > 0) {
            mSeekBar = findViewById(mSeekBarId);
            initSeekBar();
        }

    }

    private void initSeekBar() {
        if (mSeekBar == null) return;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTrackingTouching;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A VerticalSeekBarReverse reports dragging itself; other seek bars rely on the
                // start/stop tracking callbacks.
                boolean isDragging = isTrackingTouching;
                if (mSeekBar instanceof VerticalSeekBarReverse) {
                    isDragging = ((VerticalSeekBarReverse) mSeekBar).isDragging();
                }
                if (isDragging) {
                    // Progress counts pixels scrolled from the top: offset = getOffset(0) -
                    // progress. The seek bar is not updated back, which avoids a loop through
                    // onProgressChanged.
                    float offset = getOffset(0) - progress;
                    setOffset(offset, false);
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
     * The maximum is the total scroll range: getOffset(0) - getOffset(last) + lastHeight. For a
     * margin of 100, three 40px lines and 20px dividers, offsets are 100, 40 and -20, so max = 100
     * - (-20) + 40 = 160.
     */
    private void updateSeekBarMaxIfNeededAndShow() {
        if (mSeekBar == null) return;
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
        if (lrcEntry != null) {
            int max = (int) (getOffset(0) - getOffset(mLrcEntryList.size() - 1) + lrcEntry.getHeight());
            mSeekBar.setMax(max);
        }
        mSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of the mapping in onProgressChanged: progress 0 at the top, growing as mOffset
     * decreases.
     */
    private void updateSeekBarProgress() {
        if (mSeekBar == null) return;
        int i = (int) (getOffset(0) - mOffset);
        mSeekBar.setProgress(i);
    }

    private void setOffset(float offset) {
        setOffset(offset, true);
    }

    /**
     * Single place that changes mOffset. It optionally syncs the seek bar and always reports to
     * the listener how far the last line's bottom is from the top of the scroll range.
     */
    private void setOffset(float offset, boolean seekBarProgressObserver) {
        mOffset = offset;
        if (seekBarProgressObserver) {
            updateSeekBarProgress();
        }

        if (mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return;
        }

        LrcEntry lrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
        if (lrcEntry != null) {
            int max = (int) (getOffset(0) - getOffset(mLrcEntryList.size() - 1) + lrcEntry.getHeight());
            // Adds the current offset to the full range. With max 160, offset 100 at the top gives
            // 260 and offset -60 at the bottom gives 100.
            int lastTimelineCurrentProgress = (int) (max + offset);
            Logger.d("lrcdev", "max = " + max + ", lastLineTopOffset = " + lastTimelineCurrentProgress + ", offset = " + offset);
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onLastLrcDistanceFromTopOffset(lastTimelineCurrentProgress, getHeight());
            }


        }


    }

    /**
     * 设置是否监听长按事件
     *
     * @param longpressEnabled
     */
    public void setIsLongpressEnabled(boolean longpressEnabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(longpressEnabled);
        }
    }

    /**
     * 设置非选中行字体颜色
     *
     * @param normalTextColor
     */
    public void setNormalColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
        postInvalidate();
    }

    /**
     * 设置非选中行字体大小
     *
     * @param normalTextSize
     */
    public void setNormalTextSize(float normalTextSize) {
        // Neither size setter rebuilds layouts or redraws; the new size is used at the next draw,
        // and for layout heights only at the next initEntryList.
        mNormalTextSize = normalTextSize;
    }

    /**
     * 设置选中行字体大小
     *
     * @param currentTextSize
     */
    public void setCurrentTextSize(float currentTextSize) {
        mCurrentTextSize = currentTextSize;
    }

    /**
     * 设置选中行字体颜色
     *
     * @param currentTextColor
     */
    public void setCurrentColor(int currentTextColor) {
        mCurrentTextColor = currentTextColor;
        postInvalidate();
    }

    /**
     * 设置时间字体颜色
     *
     * @param timelineTextColor
     */
    public void setTimelineTextColor(int timelineTextColor) {
        mTimelineTextColor = timelineTextColor;
        postInvalidate();
    }

    /**
     * 设置时间轴颜色
     *
     * @param timelineColor
     */
    public void setTimelineColor(int timelineColor) {
        mTimelineColor = timelineColor;
        mTimeLinePaint.setColor(timelineColor);
        postInvalidate();
    }

    /**
     * 设置时间字体颜色
     *
     * @param timeTextColor
     */
    public void setTimeTextColor(int timeTextColor) {
        mTimeTextColor = timeTextColor;
        mTimeTextPaint.setColor(timeTextColor);
        postInvalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setLabel(final String label) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 设置是否是静态歌词
     *
     * @param isStatic
     */
    public void setStaticLrc(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setShowTranslation(boolean showTranslation) {
        setShowTranslation(showTranslation, -1);
    }

    public void setShowTranslation(boolean showTranslation, long currentTime) {
        boolean changed = mShowTranslation != showTranslation;
        mShowTranslation = showTranslation;
        if (changed && !isLoading && !isError && hasLrc()) {
            initEntryList();
            mCurrentLine = 0;
            if (currentTime < 0) {
                invalidate();
            } else {
                updateTime(currentTime, false);
            }
        }
    }

    public boolean isShowTranslation() {
        return mShowTranslation;
    }

    /**
     * 加载歌词
     *
     * @param lrcFile
     */
    public void loadLrc(final File lrcFile) {
        loadLrc(lrcFile, null);
    }

    /**
     * 加载歌词, 可以加载双语歌词
     *
     * @param mainLrcFile
     * @param secondLrcFile
     */
    public void loadLrc(final File mainLrcFile, final File secondLrcFile) {
        // Always runs on the UI thread, clears the current lyrics, then parses both files on an
        // AsyncTask. The second file may be null and is passed through to the parser as null.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                // The flag contains the file paths, but the check in onPostExecute compares object
                // identity. A later load with the same paths still replaces an earlier one's
                // pending result.
                StringBuilder flag = new StringBuilder("file://");
                flag.append(mainLrcFile.getPath());
                if (secondLrcFile != null) {
                    flag.append("#");
                    flag.append(secondLrcFile.getPath());
                }
                final String theFlag = flag.toString();
                setFlag(theFlag);
                new AsyncTask<File, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(File... params) {
                        return LrcUtils.parseLrc(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntryList) {
                        // Skips results of loads that were superseded. The flag is cleared
                        // afterwards so a repeated delivery cannot apply twice.
                        if (getFlag() == theFlag) {
                            onLrcLoaded(lrcEntryList);
                            setFlag(null);
                        }
                    }
                }.execute(mainLrcFile, secondLrcFile);
            }
        });
    }

    public void loadLrc(String lrcText) {
        loadLrc(lrcText, null);
    }

    /**
     * 加载歌词
     *
     * @param lrcText
     * @param secondLrcText
     */
    public void loadLrc(final String lrcText, final String secondLrcText) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                StringBuilder flag = new StringBuilder("file://");
                flag.append(lrcText);
                if (secondLrcText != null) {
                    flag.append("#");
                    flag.append(secondLrcText);
                }
                final String theFlag = flag.toString();
                setFlag(theFlag);
                new AsyncTask<String, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(String... params) {
                        // Unlike the file variant, the text parser also receives the static and
                        // no-lyrics flags as they are when the task runs.
                        return LrcUtils.parseLrc(params, isStatic, noLrc);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcRows) {
                        if (getFlag() == theFlag) {
                            onLrcLoaded(lrcRows);
                            setFlag(null);
                        }
                    }
                }.execute(lrcText, secondLrcText);
            }
        });
    }

    public void loadLrcByUrl(String lrcUrl) {
        loadLrcByUrl(lrcUrl, "utf-8");
    }

    /**
     * 加载歌词
     *
     * @param lrcUrl  歌词下载地址
     * @param charset 歌词编码
     */
    public void loadLrcByUrl(String lrcUrl, String charset) {
        // Unlike the other loaders this neither resets nor switches threads before downloading;
        // loadLrc(String) performs the reset once the text arrives.
        final String theFlag = "url://" + lrcUrl;
        setFlag(theFlag);
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                return LrcUtils.getContentFromNetwork(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String lrcText) {
                // Only the most recent URL request continues; loadLrc then sets its own new flag,
                // which also replaces this one.
                if (getFlag() == theFlag) {
                    loadLrc(lrcText);
                }
            }
        }.execute(lrcUrl, charset);
    }

    public boolean hasLrc() {
        return !mLrcEntryList.isEmpty();
    }

    /**
     * Stores the state so attach and visibility changes can restart the drawable animation later.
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
        // Only sets a flag; the animation itself starts inside onDraw when the current line is
        // drawn.
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = true;
        }
    }

    public void stopPlayingDrawableAnimation() {
        if (mPlayingDrawable instanceof Animatable) {
            mShouldStartPlayingDrawableAnimation = false;
            ((Animatable) mPlayingDrawable).stop();
        }
    }

    private boolean mIsPlaying;

    /**
     * 更新歌词，时间增加时使用该方法。
     *
     * @param time 当前播放时间 ms
     */
    public void updateTime(long time) {
        updateTime(time, true);
    }

    public void updateTime(long time, boolean toCenter) {
        updateTime(time, toCenter, false);
    }

    /**
     * Static lyrics ignore time updates. Otherwise the work runs on the UI thread: find the line
     * for the time, update the bold span, and scroll only when the line changed.
     */
    public void updateTime(final long time, final boolean toCenter, final boolean forceScrollCenter) {
        if (isStatic) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!hasLrc()) {
                    return;
                }
                int lastLine = mCurrentLine;
                int line = findShowLine(time);
                // Runs before mCurrentLine changes so it can strip the bold span from the previous
                // line.
                boolean boldSpanUpdated = updateCurrentTextStyle(lastLine, line, time);
                if (line != mCurrentLine) {
                    mCurrentLine = line;
                    // While the user views the timeline the line index still advances, but the
                    // view stays where the user scrolled it.
                    if (!isShowTimeline) {
                        // toCenter chooses an animated scroll over an immediate jump;
                        // forceScrollCenter ignores the go-back-button distance check.
                        if (forceScrollCenter || shouldScrollWhileTimeUpdate(lastLine)) {
                            if (toCenter) {
                                smoothScrollTo(line);
                            } else {
                                scrollTo(line);
                            }
                        } else {
                            invalidate();
                        }
                    } else {
                        invalidate();
                    }
                } else {
                    if (boldSpanUpdated) {
                        invalidate();
                    }
                }
            }
        });
    }

    /**
     * Only active with bold current text. It removes the span from the previous line, then bolds
     * the range of the current line that matches the time, and returns whether a redraw is needed.
     */
    private boolean updateCurrentTextStyle(int lastLine, int line, long time) {
        if (mCurrentTextBold && mLrcEntryList != null) {
            boolean toInvalidate = false;
            if (lastLine != line && lastLine >= 0 && lastLine < mLrcEntryList.size()) {
                LrcEntry lrcEntry = mLrcEntryList.get(lastLine);
                if (lrcEntry != null &&
                        lrcEntry.getBoldSpan() != null &&
                        lrcEntry.getTextInLayout() instanceof SpannableString) {
                    ((SpannableString) lrcEntry.getTextInLayout()).removeSpan(lrcEntry.getBoldSpan());
                    lrcEntry.setBoldSpan(null);
                    toInvalidate = true;
                }
            }
            // Lines without sub-line timing and the title line get no span; their bolding comes
            // from the paint typeface in onDraw.
            if (line >= 0 && line < mLrcEntryList.size()) {
                LrcEntry lrcEntry = mLrcEntryList.get(line);
                if (lrcEntry != null &&
                        lrcEntry.hasSubdivisionTime() &&
                        lrcEntry.getTextInLayout() instanceof SpannableString &&
                        !isFirstLrcEntryTtsTitle(line, lrcEntry.getText())) {
                    Pair<Integer, Integer> range = lrcEntry.findTextRange(time);
                    if (range != null) {
                        int start = range.first != null ? range.first : 0;
                        int end = range.second != null ? range.second : 0;
                        Object span = lrcEntry.getBoldSpan();
                        // A new span is built only when the highlighted range starts somewhere
                        // else or no span exists yet, so repeated updates inside one range don't
                        // redraw.
                        if (start != lrcEntry.getStartTextPosition() || span == null) {
                            if (span != null) {
                                ((SpannableString) lrcEntry.getTextInLayout()).removeSpan(lrcEntry.getBoldSpan());
                            }
                            span = new TextAppearanceSpan("sans-serif", Typeface.BOLD,
                                    (int) mCurrentTextSize, ColorStateList.valueOf(mCurrentSentenceTextColor),
                                    ColorStateList.valueOf(mCurrentSentenceTextColor));
                            ((SpannableString) lrcEntry.getTextInLayout()).setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            lrcEntry.setBoldSpan(span);
                            lrcEntry.setStartTextPosition(start);
                            toInvalidate = true;
                        }
                    }
                }
            }
            return toInvalidate;
        }
        return false;
    }

    /**
     * In go-back-button mode, auto-scroll stops once the user has moved more than one view height
     * away from the previous playing line. The user's position is kept and the button offers the
     * way back.
     */
    private boolean shouldScrollWhileTimeUpdate(int lastLine) {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return true;
        }
        if (lastLine >= 0 && lastLine < mLrcEntryList.size()) {
            LrcEntry lrcEntry = mLrcEntryList.get(lastLine);
            if (lrcEntry != null) {
                float distanceFromTop = lrcEntry.getOffset();
                float distanceFromUp = mOffset - distanceFromTop;
                // mOffset minus the line's offset is how far the view is scrolled from that line's
                // resting position; a view 800px high skips scrolling when that gap exceeds 800.
                if (Math.abs(distanceFromUp) > getHeight()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 滚动显示歌词
     *
     * @param time
     * @deprecated use {@link #updateTime(long)} instead
     */
    @Deprecated
    public void onDrag(long time) {
        updateTime(time);
    }

    /**
     * A size change invalidates every layout, so entries are rebuilt and the view jumps back to
     * the current line with a zero-length scroll.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            initEntryList();
            if (hasLrc()) {
                //重新计算当前歌词
                smoothScrollTo(mCurrentLine, 0);
            }
        }
    }

    /**
     * Builds a five-point outline pointing left, anchored 20dp from the right edge at half the
     * view height. It spans 40dp across and 16dp high, and its tip sits 20dp left of the anchor.
     */
    private Path getTextOuterBgPath() {
        float anchorX = getWidth() - mPx20;
        float anchorY = (float) (getHeight() * 0.5);
        mTextOuterBgPointFs[0] = new PointF(anchorX - mPx13, anchorY - mPx8);
        mTextOuterBgPointFs[1] = new PointF(anchorX - mPx20, anchorY);
        mTextOuterBgPointFs[2] = new PointF(anchorX - mPx13, anchorY + mPx8);
        mTextOuterBgPointFs[3] = new PointF(anchorX + mPx20, anchorY + mPx8);
        mTextOuterBgPointFs[4] = new PointF(anchorX + mPx20, anchorY - mPx8);
        mTextOuterBgPath.reset();
        mTextOuterBgPath.moveTo(mTextOuterBgPointFs[0].x, mTextOuterBgPointFs[0].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[1].x, mTextOuterBgPointFs[1].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[2].x, mTextOuterBgPointFs[2].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[3].x, mTextOuterBgPointFs[3].y);
        mTextOuterBgPath.lineTo(mTextOuterBgPointFs[4].x, mTextOuterBgPointFs[4].y);
        mTextOuterBgPath.close();
        return mTextOuterBgPath;
    }

    /**
     * Draws one status message and stops if loading failed, is in progress, or there are no
     * lyrics, checked in that order. Otherwise it draws the time label, then all lyric lines into
     * an offscreen layer so the fade masks affect only the lyrics.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // widthCenter is half the view height and is used as the vertical center of every status
        // message and of the time label.
        int widthCenter = getHeight() / 2;
        if (isError) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout error = new StaticLayout("加载失败", mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            drawText(canvas, error, widthCenter);
            return;
        } else if (isLoading) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout loading = new StaticLayout("加载中......", mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            drawText(canvas, loading, widthCenter);
            return;
        } else if (noLrc) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout noLrc = new StaticLayout("无歌词", mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            drawText(canvas, noLrc, widthCenter);
            return;
        }
        int centerLine = getCenterLine();
        // The label follows whichever line is nearest the center, which is the line a release
        // would snap to.
        if ((isShowTimeline || mTimeLineAlpha > 0) && !isStatic
                && centerLine >= 0 && centerLine < mLrcEntryList.size()) {
            //画时间
            LrcEntry centerLineEntry = mLrcEntryList.get(centerLine);
            if (null != centerLineEntry) {
                if (isShowTimeline) {
                    mTimeLineAlpha = DEFAULT_TIMELINE_ALPHA;
                }

                /** 当前时间 */
                String time = LrcUtils.formatTime(centerLineEntry.getTime());
                float timeX = getWidth() - mTimeTextWidth / 2;
                // Subtracting half of descent + ascent centers the text's glyph box on widthCenter
                // instead of putting the baseline there.
                float timeY = widthCenter - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2f;

                canvas.drawPath(getTextOuterBgPath(), mTextOuterBgPaint);
                canvas.drawText(time, timeX, timeY, mTimeTextPaint);
            }
        }
        // The layer covers the whole lyric column, at least the view height. Without it the DST_IN
        // masks would also cut into whatever the view drew beneath.
        int canvasHeight;
        if (mLrcEntryList.size() > 0) {
            float offsetLast = -getOffset(mLrcEntryList.size() - 1);
            LrcEntry lastEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            canvasHeight = (int) (offsetLast + lastEntry.getHeight());
            canvasHeight = Math.max(canvasHeight, getHeight());
        } else {
            canvasHeight = getHeight();
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), canvasHeight, null, Canvas.ALL_SAVE_FLAG);
        //画歌词
        canvas.translate(0, mOffset);

        // Running top of line i relative to the first line, equal to mCurLineMarginTop -
        // getOffset(i).
        float height = 0;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            if (i > 0) {
                height += mLrcEntryList.get(i - 1).getHeight();
                height += mDividerHeight;
            }
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            // A null entry stops drawing, so no line after it is shown.
            if (lrcEntry == null) {
                break;
            }
            // The selected line gets a full-width background extended 8dp above and below its
            // text.
            if (lrcEntry == mSelectedLrc) {
                canvas.save();
                canvas.translate(0, height);
                canvas.drawRect(0, -mSelectedBackgroudPadding, getWidth(), lrcEntry.getHeight() + mSelectedBackgroudPadding, mSelectedBackGroundPaint);
                canvas.restore();
            }

            boolean shouldShowDrawableAnim = false;
            // The title line keeps the paint state set by init, so it is never restyled as current
            // or normal.
            if (!isFirstLrcEntryTtsTitle(i, lrcEntry.getText())) {
                if (i == mCurrentLine && !isStatic) {
                    mLrcPaint.setTextSize(mCurrentTextSize);
                    mLrcPaint.setColor(mCurrentTextColor);
                    if (mCurrentTextBold) {
                        if (lrcEntry.getBoldSpan() == null) {
                            setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT_BOLD);
                        }
                    }
                    shouldShowDrawableAnim = true;
                } else {
                    if (isShowTimeline && i == centerLine) {
                        mLrcPaint.setColor(mTimelineTextColor);
                        mLrcPaint.setTextSize(mNormalTextSize);
                        setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT);
                    } else {
                        mLrcPaint.setTextSize(mNormalTextSize);
                        mLrcPaint.setColor(mNormalTextColor);
                        setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT);
                    }

                }
            }
            drawTextByY(canvas, lrcEntry.getStaticLayout(), height);
            if (mPlayingDrawable != null && shouldShowDrawableAnim) {
                // Starting here, while the drawable is on screen and attached through setCallback,
                // lets its frames invalidate the view.
                if (mShouldStartPlayingDrawableAnimation && mPlayingDrawable instanceof Animatable) {
                    ((Animatable) mPlayingDrawable).start();
                    mShouldStartPlayingDrawableAnimation = false;
                }
                // Vertically centers the icon on half the normal text size below the line top;
                // horizontally it sits left of the text padding by its width plus the gap.
                int playIconTop = (int) ((mNormalTextSize / 2f) + height - mPlayingDrawable.getBounds().height() / 2);
                int playIconLeft = (int) (mLrcPadding - mPlayingDrawable.getBounds().width() - mPlayingDrawablePadding);
                canvas.save();
                canvas.translate(playIconLeft, playIconTop);
                mPlayingDrawable.draw(canvas);
                canvas.restore();
            }


        }
        // Undoes the lyric translation so the masks cover the view's fixed top and bottom bands,
        // not a position in the text.
        if (mTopFadeOut) {
            canvas.save();
            canvas.translate(0, -mOffset);
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeMaskPaint);
            canvas.restore();
        }

        if (mBottomFadeOut) {
            canvas.save();
            canvas.translate(0, -mOffset + getHeight() - mFadeMaskHeight);
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeBottomMaskPaint);
            canvas.restore();
        }

        canvas.restoreToCount(layer);


    }

    /**
     * Setting the face only when it differs avoids touching the paint for every line drawn.
     */
    private void setTypeFaceIfNeeded(TextPaint lrcPaint, Typeface typeface) {
        if (lrcPaint == null || typeface == null) {
            return;
        }
        if (lrcPaint.getTypeface() != typeface) {
            lrcPaint.setTypeface(typeface);
        }
    }

    /**
     * 画一行歌词
     *
     * @param canvas
     * @param layout
     * @param offset 该歌词中心所在的纵坐标
     */
    private void drawText(Canvas canvas, StaticLayout layout, float offset) {
        // Centers the layout vertically on the given y; the right shift halves the layout height.
        canvas.save();
        canvas.translate(mLrcPadding, offset - (layout.getHeight() >> 1));
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Unlike drawText, places the layout's top at offsetY, inside the already translated lyric
     * canvas.
     */
    private void drawTextByY(Canvas canvas, StaticLayout layout, float offsetY) {
        canvas.save();
        canvas.translate(mLrcPadding, offsetY);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePathForTimeLine();

    }

    /**
     * Builds a horizontal path at half the view height between the two reserved time-text widths;
     * it is skipped until the view has a size.
     */
    private void updatePathForTimeLine() {
        if (getWidth() > 0 && getHeight() > 0) {
            int widthCenter = getHeight() / 2;
            mPathForTimeLine.reset();
            mPathForTimeLine.moveTo(mTimeTextWidth, widthCenter);
            mPathForTimeLine.lineTo(getWidth() - mTimeTextWidth, widthCenter);
        }
    }

    /**
     * Handles pointer-up bookkeeping before the gesture detector sees the event. The ACTION_UP
     * snap here therefore runs before onFling, which cancels it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel is treated like up so the parent regains interception and the snap and hide still
        // happen when the gesture is taken away.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            isTouching = false;
            if (hasLrc() && !isFling) {
                if (!mShouldShowGoBackPlayPositionBtn) {
                    adjustCenter();
                    // The time label stays TIMELINE_KEEP_TIME ms after release before the runnable
                    // hides it and scrolls back.
                    postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float eventY = event.getY();
            // Reports true when the finger ended lower than it started, i.e. the text was pulled
            // down toward earlier lines.
            if (mOnPlayClickListener != null && eventY > THRESHOLD) {
                mOnPlayClickListener.onScrolled(eventY - mStartY > 0);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        }
        // Once horizontal movement exceeds vertical movement, the parent may take the gesture
        // again, unless that was turned off with setAllowParentInterceptHorizontal.
        if (event.getAction() == MotionEvent.ACTION_MOVE && mAllowParentInterceptHorizontal) {
            if (Math.abs(event.getX() - mStartX) > Math.abs(event.getY() - mStartY)) {
                // 横向滑动
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return mGestureDetector.onTouchEvent(event);

    }

    /**
     * True when the given y lies within mClickAreaOffset of the vertical center, the lower bound
     * inclusive and the upper bound exclusive.
     */
    private boolean isInTimeLineArea(int widthCenter) {
        return widthCenter < getHeight() / 2 + mClickAreaOffset && widthCenter >= getHeight() / 2 - mClickAreaOffset;
    }

    /**
     * Vertical padding in pixels (8dp) of the selected line's background.
     */
    private int mSelectedBackgroudPadding;
    private int mSelectedBackgroundColor;
    private Paint mSelectedBackGroundPaint;
    /**
     * Line marked by a tap in select mode; while set, all scrolling to lines is suppressed.
     */
    private LrcEntry mSelectedLrc;
    private float mTitleTextSize;
    private float mTitleDividerHeight;


    /**
     * Fades the time label alpha from DEFAULT_TIMELINE_ALPHA to 0 over 500ms, redrawing on each
     * frame. A running fade is canceled first so it restarts from full.
     */
    private void startTimeLineFadeOutAnimation() {
        if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
            mTimeLineFadeOutAnimator.cancel();
        }
        // Listeners are attached only when the animator is first created, so reuse does not stack
        // duplicate listeners.
        if (mTimeLineFadeOutAnimator == null) {
            mTimeLineFadeOutAnimator = ValueAnimator.ofInt(DEFAULT_TIMELINE_ALPHA, 0);
            mTimeLineFadeOutAnimator.setDuration(500);
            mTimeLineFadeOutAnimator.addUpdateListener(animation -> {
                Object animAlpha = animation.getAnimatedValue();
                mTimeLineAlpha = animAlpha instanceof Integer ? (int) animAlpha : 0;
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

    /**
     * Called during each draw pass. It feeds Scroller positions into setOffset, and once a fling
     * finishes with the finger up it performs the same snap and delayed hide as ACTION_UP.
     */
    @Override
    public void computeScroll() {
        // 滚动
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
        }

        // 惯性滑动结束后对齐中心行
        if (isFling && mScroller.isFinished()) {
            // Cleared before snapping so the snap runs once per fling; if the finger is down
            // again, ACTION_UP handles the snap instead.
            isFling = false;
            if (hasLrc() && !isTouching) {
                if (!mShouldShowGoBackPlayPositionBtn) {
                    adjustCenter();
                    postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
                }
            }
        }
    }


    /**
     * Removing the pending hide keeps a detached view from being scrolled later; the drawable
     * animation stops with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopHideTimeLineRunable();
        stopPlayingDrawableAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Restarts the drawable animation only if playback was marked as running through
     * setPlayingStatus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        }
    }

    /**
     * Pauses the playing drawable while the view is hidden and resumes it when shown, but only
     * during playback.
     */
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
     * When the first entry's text equals this, that entry is drawn as a title with its own paint
     * and never highlighted.
     */
    private String mTtsTitle;

    public void setTtsTitle(String ttsTitle) {
        mTtsTitle = ttsTitle;
    }

    /**
     * 把歌词加入view并刷新
     *
     * @param lrcRows
     */
    public void onLrcLoaded(List<LrcEntry> lrcRows) {
        // Entries are appended to whatever the list holds and the whole list is sorted by
        // LrcEntry's natural order. The loaders clear it through reset first.
        mSelectedLrc = null;
        if (lrcRows != null && !lrcRows.isEmpty()) {
            mLrcEntryList.addAll(lrcRows);
        }
        Collections.sort(mLrcEntryList);
        // Does nothing while the view has no width; onLayout repeats it once the view is measured.
        initEntryList();
        invalidate();
        updateSeekBarMaxIfNeededAndShow();
        updateSeekBarProgress();
    }

    /**
     * Builds every entry's layout at the current width, then scrolls to the top. It returns early
     * with no lyrics or before layout, when width is 0.
     */
    private void initEntryList() {
        if (!hasLrc() || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry entry = mLrcEntryList.get(i);
            String text = entry.getText();
            if (isFirstLrcEntryTtsTitle(i, text)) {
                mLrcTitlePaint.setTextSize(mTitleTextSize);
                mLrcTitlePaint.setColor(mNormalTextColor);
                entry.init(mLrcTitlePaint, (int) getLrcWidth(), mTextGravity, mShowTranslation, mLineSpacingMult, mLineSpacingAdd);
            } else {
                // Laying out with the larger of the two sizes reserves enough height for a line at
                // either size, so offsets don't change when the highlight moves.
                mLrcPaint.setTextSize(getMaxTextSize());
                entry.init(mLrcPaint, (int) getLrcWidth(), mTextGravity, mShowTranslation, mLineSpacingMult, mLineSpacingAdd);
            }
        }
        // Puts the first line at the top margin and updates the seek bar and listener through
        // setOffset.
        setOffset(getOffset(0));

        hideGoBackPlayPositionBtn();
    }

    private boolean isFirstLrcEntryTtsTitle(int i, String text) {
        return i == 0 && TextUtils.equals(text, mTtsTitle);
    }

    private float getMaxTextSize() {
        return Math.max(mCurrentTextSize, mNormalTextSize);
    }

    /**
     * 重置为最初状态
     */
    public void reset() {
        // Stops every scroll source and pending hide before clearing the list, so no callback acts
        // on entries that no longer exist.
        endAnimation();
        mScroller.forceFinished(true);
        isShowTimeline = false;
        isTouching = false;
        isFling = false;
        stopHideTimeLineRunable();

        // Offset goes back to 0 without touching the seek bar, which is hidden below anyway.
        mLrcEntryList.clear();
        setOffset(0, false);
        hideGoBackPlayPositionBtn();
        mCurrentLine = 0;
        mSelectedLrc = null;

        hideSeekBar();
        invalidate();
    }

    public void unselectedLrc() {
        mSelectedLrc = null;
    }

    /**
     * Also zeroes the label alpha, so the next draw omits the time label unless the timeline is
     * still shown.
     */
    public void stopHideTimeLineRunable() {
        removeCallbacks(hideTimelineRunnable);

        mTimeLineAlpha = 0;

    }


    public void setPlayingDrawable(Drawable playingDrawable) {
        mPlayingDrawable = playingDrawable;
        // The callback lets an animated drawable request redraws of this view; verifyDrawable
        // accepts it.
        mPlayingDrawable.setCallback(this);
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
     * 使中心线所在行移动到中间
     */
    private void adjustCenter() {
        int centerLine = getCenterLine();
        if (mLrcEntryList == null || centerLine < 0 || centerLine >= mLrcEntryList.size()) {
            return;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(centerLine);
        // Chooses the offset that puts the center line's middle at half the view height:
        // getOffset(c) + H/2 - margin - h/2. With H 800, margin 100, line offset 40 and height 40,
        // the target is 40 + 400 - 100 - 20 = 320.
        float offset = getOffset(centerLine) + getHeight() / 2f - mCurLineMarginTop - lrcEntry.getHeight() / 2;
        smoothScrollTo(offset, ADJUST_DURATION);
    }

    /**
     * 平滑移动到第line行
     *
     * @param line
     */
    private void smoothScrollTo(int line) {
        // Uses the configured animation duration; onLayout and adjustCenter pass their own
        // durations.
        smoothScrollTo(line, mAnimationDuration);
    }

    private void smoothScrollTo(int line, long duration) {
        smoothScrollTo(getOffset(line), duration);
    }

    /**
     * 平滑滚动到offset位置
     *
     * @param offset
     * @param duration
     */
    private void smoothScrollTo(float offset, long duration) {
        //防止重复滚动
        if (isScrolling || mSelectedLrc != null) {
            return;
        }
        // Jumps any unfinished scroll to its end value before the new animation starts from the
        // current mOffset.
        endAnimation();
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Each frame goes through setOffset so the seek bar and listener follow the animation.
        mAnimator.addUpdateListener(animation -> {
            setOffset((float) animation.getAnimatedValue());
            invalidate();
        });

        // isScrolling is set only while the animation runs, which makes overlapping smoothScrollTo
        // calls return early. The go-back button is rechecked when it ends.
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
     * 滚动到某一行
     *
     * @param line
     */
    private void scrollTo(int line) {
        // Immediate version of smoothScrollTo: cancels a running animation, then sets the offset
        // directly; it also does nothing while a line is selected.
        if (mSelectedLrc != null) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        setOffset(getOffset(line));
        showOrHideGoBackPlayPositionBtnIfNeeded();
        invalidate();
    }


    /**
     * In go-back-button mode, shows the button when the playing line is more than a view height
     * away from the current scroll position and hides it otherwise. The button view is inflated
     * and added on first need.
     */
    private void showOrHideGoBackPlayPositionBtnIfNeeded() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        boolean shown = false;
        if (mCurrentLine >= 0 && mCurrentLine < mLrcEntryList.size()) {
            LrcEntry currentLrcEntry = mLrcEntryList.get(mCurrentLine);
            if (currentLrcEntry != null) {
                float distanceFromTop = currentLrcEntry.getOffset();
                float distanceFromUp = mOffset - distanceFromTop;
                // Same distance test as shouldScrollWhileTimeUpdate, so the button appears exactly
                // when auto-scroll stops following playback.
                if (Math.abs(distanceFromUp) > getHeight()) {
                    if (mTvGoBackPlayingPositionBtn == null) {
                        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.host_view_go_back_to_current_play_position, this, false);
                        if (inflateView instanceof TextView) {
                            mTvGoBackPlayingPositionBtn = (TextView) inflateView;
                            addView(mTvGoBackPlayingPositionBtn);
                            if (mOnPlayClickListener != null) {
                                mOnPlayClickListener.onTrackGoBackLastPlayPositionView(mTvGoBackPlayingPositionBtn);
                            }
                            mTvGoBackPlayingPositionBtn.setOnClickListener(v -> {
                                // OneClickHelper gates the click; when it returns true the button
                                // hides and the view animates back to the playing line.
                                if (OneClickHelper.getInstance().onClick(v)) {
                                    hideGoBackPlayPositionBtn();
                                    smoothScrollTo(mCurrentLine);
                                }
                            });
                        }

                    }
                    if (mTvGoBackPlayingPositionBtn != null) {
                        mTvGoBackPlayingPositionBtn.setVisibility(View.VISIBLE);
                        // A positive gap means the view shows earlier lines and the playing line
                        // lies below, so the down arrow is used. The icon is reset only when that
                        // direction changes.
                        int resId = distanceFromUp > 0 ? R.drawable.host_ic_go_back_playing_position_arrow_down
                                : R.drawable.host_ic_go_back_playing_position_arrow_up;
                        if (resId != mLastGoBackBtnDrawableResId) {
                            mLastGoBackBtnDrawableResId = resId;
                            mTvGoBackPlayingPositionBtn.setCompoundDrawablesWithIntrinsicBounds(resId,
                                    0, 0, 0);
                        }
                    }
                    shown = true;
                }
            }
        }
        if (!shown) {
            hideGoBackPlayPositionBtn();
        }
    }

    private void hideGoBackPlayPositionBtn() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        ViewUtil.setViewVisibilitySafe(mTvGoBackPlayingPositionBtn, View.INVISIBLE);
    }


    /**
     * 结束滚动
     */
    private void endAnimation() {
        // end() rather than cancel() so the animation's last value is applied and its end listener
        // runs.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
    }


    /**
     * 寻找当前时间应该显示的行数
     *
     * @param time
     * @return
     */
    public int findShowLine(long time) {
        // Binary search for the last entry whose time is at or before the given time. A time
        // before the first entry, or an empty list, gives 0.
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return 0;
        }
        //二分查找
        int left = 0;
        int right = mLrcEntryList.size();
        while (left <= right) {
            int middle = (left + right) / 2;
            long middleTime = mLrcEntryList.get(middle).getTime();
            if (time < middleTime) {
                right = middle - 1;
            } else {
                // Returns middle once the next entry starts later than the time. With entry times
                // 0, 5000 and 9000 and a time of 6000, middle 1 qualifies because 6000 < 9000.
                if (middle + 1 >= mLrcEntryList.size() || time < mLrcEntryList.get(middle + 1).getTime()) {
                    return middle;
                }
                left = middle + 1;
            }
        }

        return 0;
    }

    /**
     * 获取中心线
     *
     * @return
     */
    private int getCenterLine() {
        // Linear scan for the line whose on-screen center is nearest half the view height; on
        // equal distance the earlier line wins.
        int centerLine = 0;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                // Line center on screen is mOffset + margin - getOffset(i) + h/2; subtracting H/2
                // gives its distance from the view's middle.
                float distance = mOffset - getOffset(i) - getHeight() / 2f + mCurLineMarginTop + (lrcEntry.getHeight() / 2f);
                if (Math.abs(distance) < minDistance) {
                    minDistance = Math.abs(distance);
                    centerLine = i;
                }
            }
        }
        return centerLine;
    }

    /**
     * 计算歌词距离顶部距离
     *
     * @param line
     * @return
     */
    private float getOffset(final int line) {
        // Out-of-range indexes and null entries yield 0 instead of failing.
        if (line < 0 || mLrcEntryList.size() <= 0 || line >= mLrcEntryList.size()) {
            return 0;
        }
        LrcEntry currentEntry = mLrcEntryList.get(line);
        if (currentEntry == null) {
            return 0;
        }
        // An entry whose stored offset is Float.MIN_VALUE has none computed yet. Its offset is
        // derived from the previous line, recursing back to the first uncached one, and then
        // stored.
        if (currentEntry.getOffset() == Float.MIN_VALUE) {
            if (line >= 1) {
                LrcEntry lastEntry = mLrcEntryList.get(line - 1);
                int lastHeight = lastEntry != null ? lastEntry.getHeight() : 0;
                float lastOffset = getOffset(line - 1);
                // Each line sits one previous-line height plus divider below the previous line, so
                // offsets decrease down the list: with a margin of 100, 40px lines and 20px
                // dividers they are 100, 40, -20.
                currentEntry.setOffset(lastOffset - (lastHeight + mDividerHeight));
            } else {
                mCurLineMarginTop = Math.min(mCurLineMarginTop, getHeight() / 2);
                currentEntry.setOffset(mCurLineMarginTop);
            }
        }
        return currentEntry.getOffset();
    }

    /**
     * Callbacks to the hosting screen for taps, long presses, reloads, scroll position and the
     * go-back button.
     */
    public interface OnPlayClickListener {
        /**
         * 当歌词被点击时回调
         *
         * @param time 被点击的歌词
         * @return true--消费该事件 false--交给lrcView 处理
         */
        boolean onPlayClick(long time);

        /**
         * Called from the gesture detector's long press, which can be turned off with
         * setIsLongpressEnabled.
         */
        void onLongClicked();

        /**
         * Called on a single tap while the view shows the load-failed message.
         */
        void onReload();

        /**
         * 最后一行歌词距顶部的距离
         */
        void onLastLrcDistanceFromTopOffset(int lastLineTopOffset, int lrcViewHeight);

        /**
         * 上下滑动回调
         *
         * @param ifSlideDown （上下滑动回调的判定） true - 把歌词往下滑动，时间轴增加 false - 把歌词往上滑动，时间轴动作 减少
         */
        void onScrolled(boolean ifSlideDown);

        /**
         * Called once, when the go-back button is first inflated and added.
         */
        void onTrackGoBackLastPlayPositionView(View goBackLastPlayPositionView);

        /**
         * 歌词选中之后的回调
         *
         * @param time
         */
        void onLrcSelected(long time, LrcEntry lrcEntry, float offset);
    }


    /**
     * Width available to lyric layouts: the view width minus mLrcPadding on both sides.
     */
    private float getLrcWidth() {
        return getWidth() - mLrcPadding * 2f;
    }

    /**
     * Runs directly on the main thread; from any other thread it posts to this view's message
     * queue.
     */
    private void runOnUi(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }


    /**
     * Identity of the load whose results may still be applied; see the checks in the loaders'
     * onPostExecute.
     */
    private Object getFlag() {
        return mFlag;
    }

    private void setFlag(Object flag) {
        mFlag = flag;
    }


    /**
     * Returns the live list the view draws from, not a copy.
     */
    public List<LrcEntry> getLrcEntryList() {
        return mLrcEntryList;
    }

}
