/*
 * Draws a vertically scrolling list of timed text paragraphs (LrcEntry objects) and highlights the
 * paragraph and sentence that match the playback time. The user can scroll, fling, tap, seek and
 * select text word by word. Text arrives through loadLrc or loadLrcByUrl and is parsed on an
 * AsyncTask; onLrcLoaded sorts it, and initEntryList builds each entry's layout. updateTime then
 * picks the playing paragraph with findShowLine and scrolls toward it. The single float mOffset
 * holds the scroll position; getOffset, the gesture listener, the animator, the Scroller and an
 * optional SeekBar all read or write it, and onDraw translates the canvas by it. Word selection
 * lives in two SelectionPoint fields whose highlight paths updateSelection rebuilds, and listener
 * callbacks and IDataProcessor getters read it back as text, times or subtitle models.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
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
import androidx.core.content.res.ResourcesCompat;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.IDataProcessor;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.AiDocTextStyleManager;
import com.ximalaya.ting.android.host.model.CorrectRecord;
import com.ximalaya.ting.android.host.model.DocRecommendIndexModel;
import com.ximalaya.ting.android.host.model.DocRecommendModel;
import com.ximalaya.ting.android.host.model.kacha.KachaAIDocModel;
import com.ximalaya.ting.android.host.model.kacha.ShortContentSubtitleModel;
import com.ximalaya.ting.android.host.util.ColorUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.ui.DrawableUtil;
import com.ximalaya.ting.android.host.view.other.VerticalSeekBarReverse;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Besides drawing, it answers the IDataProcessor queries (getLrcEntryList, unselectedLrc,
 * getCurStartPoint, getCurrentSelectionText and the two origin-index getters) from its own
 * selection and highlight state.
 */
public class YGenerateLrcView extends FrameLayout implements IDataProcessor {
    private static final String TAG = "YGenerateLrcView";

    private static final String AI_DOC_PRODUCT_COPYRIGHT_DEFAULT = "本字幕由示例实验室独家AI技术生成";
    /**
     * Height in pixels of the fully transparent band that onDraw paints over the top of the text
     * while mWillTranslateAttachComponentShowing is true; starts at 153dp and setTopMargin
     * replaces it.
     */
    private int mTopFadeOutMargin = BaseUtil.dp2px(getContext(), 153);

    /**
     * Duration in milliseconds of the snap that adjustCenter starts after a drag or fling ends.
     */
    private static final long ADJUST_DURATION = 100;

    /**
     * Alpha of the timeline while it is shown; the fade-out animator runs from this value down to
     * 0, and the time text is drawn at 80% of the current alpha.
     */
    private static final int DEFAULT_TIMELINE_ALPHA = 191;

    private static final int DEFAULT_SHOW_TIME_TEXT_BG_COLOR = Color.parseColor("#1affffff");
    /**
     * Delay in milliseconds before hideTimelineRunnable hides the timeline once the finger lifts
     * or a fling stops; the next touch removes the pending runnable.
     */
    private static final long TIMELINE_KEEP_TIME = 2500L;
    /**
     * Minimum vertical travel in pixels between ACTION_DOWN and ACTION_UP before onScrolled is
     * reported to the listener.
     */
    private static final int THRESHOLD = 20;
    /**
     * Horizontal inset on both sides: layouts are getLrcWidth() = width - 2 * mLrcPadding wide,
     * they are drawn shifted right by this amount, and touch x is reduced by it before hit
     * testing.
     */
    private float mLrcPadding;
    private int mPlayingDrawablePadding;
    private ValueAnimator mAnimator;
    private ValueAnimator mTimeLineFadeOutAnimator;
    /**
     * Current alpha for timeline drawing. onDraw keeps drawing the timeline while this is above 0
     * even after isShowTimeline is cleared, which is how the fade-out shows;
     * stopHideTimeLineRunable zeroes it so the timeline vanishes at once.
     */
    private int mTimeLineAlpha;
    /**
     * Extra vertical shift applied to the top fade mask and the top clear band; set through
     * onAdHeightChange.
     */
    private int adHeight;
    private boolean mIsRealFullScreen;
    /**
     * Timeline styles read from lrcTimeLineAppearStyle: NONE disables the timeline and the snap
     * after a drag, RIGHT draws a dashed line with the time at the right edge, LEFT_RIGHT draws a
     * gradient line with the time on the left and the play drawable on the right.
     */
    private static final int TIMELINE_APPEAR_STYLE_NONE = 0;
    private static final int TIMELINE_APPEAR_STYLE_RIGHT = 1;
    private static final int TIMELINE_APPEAR_STYLE_LEFT_RIGHT = 2;

    /**
     * Line spacing values passed to every StaticLayout built here or in LrcEntry.init (title, AI
     * tips and entries); changing them does not rebuild layouts, so they take effect at the next
     * initEntryList.
     */
    private float mLineSpacingMult;
    private float mLineSpacingAdd;
    // 歌词 item text 对齐方式
    private int mTextGravity;

    /**
     * 中心歌词行起始位置的初始 offset，即 {@link YGenerateLrcView#getOffset(int)} 中第一行的偏移位
     */
    private float mInitLineMarginTop;

    /**
     * 中心歌词行起始位置的 offset，即 {@link YGenerateLrcView#getOffset(int)} 中第一行的偏移位
     */
    private float mCurLineMarginTop;

    /**
     * 1 代表首行对齐样式，0代表居中样式
     */
    private int mCenterLineAdjustStyle;

    private Drawable mPlayingDrawable;

    /**
     * When true, updateTime only stores the time and never moves the highlight or the scroll
     * position; the string parser also receives it.
     */
    private boolean isStatic = false;
    /**
     * Display states checked by onDraw in this order: isError, then isLoading, then noLrc; the
     * first one that is true replaces all text with a centered message. isLoading starts true, so
     * only the loading message shows until setLoading(false) is called.
     */
    private boolean isError = false;
    private boolean noLrc = false;
    private boolean isLoading = true;

    /**
     * When true, a mostly horizontal move of more than 70 px hands the gesture back to the parent;
     * see onTouchEvent.
     */
    private boolean mAllowParentInterceptHorizontal = true;
    /**
     * Master switch for user interaction: scrolling, flinging, the timeline, dragging selection
     * handles, tap selection and line selection all check it, and the go-back button stays hidden
     * while it is false.
     */
    private boolean mIsAllowLrcEvent = false;
    /**
     * Checked by showPopAndSelectCurrentLine, which creates a word selection from a tap.
     */
    private boolean mIsAllowLongPress = true;
    /**
     * Space in pixels to keep below the last paragraph when scrolled to the end; it is subtracted
     * from the usable height in recalibrateOffset and getMaxScrollOffset.
     */
    private int mLastLineScrollToBottomMaxDistance = 0;
    /**
     * Passed to LrcEntry.init; setShowTranslation rebuilds every layout when it changes.
     */
    private boolean mShowTranslation = true;

    public boolean isError() {
        return isError;
    }

    public boolean isNoLrc() {
        return noLrc;
    }

    /**
     * Redraws only when turned on; turning it off waits for the next redraw from elsewhere.
     */
    public void setNoLrc(boolean noLrc) {
        this.noLrc = noLrc;
        if (noLrc) {
            invalidate();
        }
    }

    /**
     * When true, go-back state is reported through mOnGoBackPlayPositionBtnShow instead of the
     * built-in TextView.
     */
    private boolean mIfUseCustomGoBackPlayPositionBtn = false;

    public void setIfUseGoBackPlayPositionBtn(boolean ifUseCustomGoBackPlayPositionBtn) {
        mIfUseCustomGoBackPlayPositionBtn = ifUseCustomGoBackPlayPositionBtn;
    }

    public void setAllowParentInterceptHorizontal(boolean allowParentInterceptHorizontal) {
        mAllowParentInterceptHorizontal = allowParentInterceptHorizontal;
    }

    public void setAllowScrollVertical(boolean allowScrollVertical) {
        mIsAllowLrcEvent = allowScrollVertical;
    }

    public void setAllowLongPress(boolean allowLongPress) {
        mIsAllowLongPress = allowLongPress;
    }

    public void setLastLineScrollToBottomMaxDistance(int lastLineScrollToBottomMaxDistance) {
        mLastLineScrollToBottomMaxDistance = lastLineScrollToBottomMaxDistance;
    }

    /**
     * Enable the gradient masks that onDraw applies at the top and bottom edges of the text layer.
     */
    private boolean mTopFadeOut;
    private boolean mBottomFadeOut;
    /**
     * While true, onDraw clears a band mTopFadeOutMargin pixels tall at the top of the text layer.
     */
    private boolean mWillTranslateAttachComponentShowing = false;
    /**
     * When true, onLayout ignores size changes and keeps the current layouts and scroll position.
     */
    private boolean mFromScrollChangedHeight = false;

    public void setTopFadeOut(boolean topFadeOut) {
        mTopFadeOut = topFadeOut;
    }

    public void setBottomFadeOut(boolean bottomFadeOut) {
        mBottomFadeOut = bottomFadeOut;
    }

    public void setWillTranslateAttachComponentShowing(boolean willTranslateAttachComponentShowing) {
        mWillTranslateAttachComponentShowing = willTranslateAttachComponentShowing;
        invalidate();
    }

    public void setTopMargin(int topFadeOutMargin) {
        mTopFadeOutMargin = topFadeOutMargin;
        invalidate();
    }

    /**
     * Changes only the flag. When true, getCurLineMarginTop() is 0 and the first paragraph's
     * offset is computed as 0, but offsets already cached on entries are not recomputed here.
     */
    public void setShowCurrentLineFromTop(boolean showCurrentLineFromTop) {
        if (mShowCurrentLineFromTop != showCurrentLineFromTop) {
            mShowCurrentLineFromTop = showCurrentLineFromTop;
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Redraws only when loading is turned on.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        if (isLoading) {
            invalidate();
        }
    }

    /** 歌词播放时间(歌词绘制时间) */
    private long mTime;

    // 底部渐隐遮罩高度，默认20dp
    private int mBottomFadeMaskHeight;

    /**
     * Scroll position in pixels. onDraw translates the canvas by it and stacks paragraphs downward
     * from there, so paragraph i's top is at mOffset - getOffset(i) + getOffset(0) on screen.
     * Scrolling to a line means setting mOffset to that line's offset; it shrinks as text moves up
     * and drags clamp it to [getMaxScrollOffset(), getOffset(0)].
     */
    private float mOffset;
    /**
     * True while the ValueAnimator started by smoothScrollTo runs; any smoothScrollTo call made in
     * that time is dropped.
     */
    private boolean isScrolling;
    /**
     * Set when a fling starts; computeScroll clears it after the Scroller finishes and then snaps
     * to the center line.
     */
    private boolean isFling;
    /**
     * True between onDown and ACTION_UP or ACTION_CANCEL; computeScroll skips its snap while a
     * finger is still down.
     */
    private boolean isTouching;
    /**
     * Timeline shown state: set in onDown when a timeline style is configured, cleared by
     * hideTimelineRunnable, a play click or reset. While true, updateTime redraws but does not
     * scroll.
     */
    private boolean isShowTimeline;
    //判断是否保持当前歌词置顶
    private boolean mShowCurrentLineFromTop;

    private String mSingleTitle;
    private TextView mTvGoBackPlayingPositionBtn;
    private StaticLayout mSingleTitleStaticLayout, mAiTipsStaticLayout;

    /**
     * Entries sorted by onLrcLoaded; findShowLine's binary search assumes getTime() increases
     * along the list. Only reset clears it.
     */
    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();

    private final TextPaint mLrcPaint = new TextPaint();
    private final TextPaint mLrcTitlePaint = new TextPaint();
    private final TextPaint mTimeLinePaint = new TextPaint();
    private final TextPaint mTimeTextPaint = new TextPaint();
    /**
     * Ascent and descent of the time text, used to center it vertically on the view's middle.
     */
    private Paint.FontMetrics mTimeFontMetrics;
    private GestureDetector mGestureDetector;
    private Scroller mScroller;


    private boolean mNeedChangeOffset = false;
    private Paint mFadeMaskPaint;
    private Paint mMaskPaint;
    private Paint mFadeBottomMaskPaint;
    /**
     * Height of the rectangle that the top gradient mask is drawn into.
     */
    private int mFadeMaskHeight;
    private float mStartX;
    private float mStartY;
    /** item 之间的间距 */
    private float mDividerHeight;
    private float mNormalTextSize;
    private float mCurrentTextSize;
    private float mTitleTextSize;
    private float mTitleDividerHeight;
    /**
     * Slack in pixels (10dp) added around hit areas: paragraphs, the timeline band, the AI tag and
     * the AI tips.
     */
    private int mClickAreaOffset;
    // 返回播放位置按钮的箭头是否朝上
    private boolean isArrawUp = true;


    /**
     * Paragraph that playback is in, as last set by updateTime or a play click; drawn in the
     * current color and used as the scroll target.
     */
    private int mCurrentLine;
    /**
     * Paragraph that last received the sentence highlight in updateCurrentTextStyle;
     * getCurrentLine and the type-2 queries read this rather than mCurrentLine. It stays 0 on API
     * 23 and below, where highlighting is skipped.
     */
    private int mLastCurrentLine;

    /**
     * Cached intrinsic width of mPlayingDrawable; 0 means not yet read, and setPlayingDrawable
     * resets it.
     */
    private int mDrawableWidth;

    private int mNormalTextColor;
    private int mCurrentTextColor;
    private int mCurrentSentenceTextColor;
    private int mTimeTextColor;
    private Drawable mSelectionStartDrawable;
    private Drawable mSelectionEndDrawable;

    /**
     * Width reserved at the edges for the time text; the timeline path starts at this x.
     */
    private int mTimeTextWidth;
    private long mAnimationDuration;
    private int mTimelineAppearStyle;
    private int mTimelineTextColor;
    private int mTimelineColor;
    private long mCurrentSongId;

    /**
     * Clamps on the first paragraph's top margin; values of 0 or below (default -1) disable them,
     * and when both are set only the minimum is applied.
     */
    private int mMaxCurLineMarginTop = -1;
    private int mMinCurLineMarginTop = -1;

    /**
     * Text start of the sentence range most recently highlighted.
     */
    private int mLightStart;

    /**
     * Returns the live map that onDraw fills, so callers can update exposure flags in it.
     */
    public HashMap<Integer, Boolean> getDocRecommendExposeSet() {
        return mDocRecommendExposeSet;
    }

    public long getCurrentSongId() {
        return mCurrentSongId;
    }

    public void setCurrentSongId(long uId) {
        this.mCurrentSongId = uId;
    }

    public void setClickAction(int clickAction) {
        mClickAction = clickAction;
    }

    /**
     * One of the CLICK_ACTION_ constants; decides what a tap does and whether word selection is
     * possible.
     */
    private int mClickAction = CLICK_ACTION_SEEK;
    /**
     * Gradient drawn over section images when not in full screen; null until
     * setSectionImageMaskDrawable is called.
     */
    private Drawable sectionImageMaskDrawable = null;
    //判断是否全屏
    private boolean mFullScreen = false;
    //判断是否展示图片
    private boolean enableDrawable = false;
    private Paint drawableTipsPaint = null;
    private String tipsText = "滑动查看完整图片";
    /**
     * Paragraph index to exposure flag. onDraw adds an index with false the first time a paragraph
     * carrying recommendations is drawn and never changes an existing value.
     */
    private HashMap<Integer, Boolean> mDocRecommendExposeSet = new HashMap<>();

    private OnPlayClickListener mOnPlayClickListener;
    /**
     * Cached height of the last row of the last paragraph; computed lazily and kept once positive.
     */
    private float mSingleLineHeight;

    /**
     * Token of the newest load request; async results are applied only while it is still the same
     * object.
     */
    private Object mFlag;

    private SeekBar mSeekBar;
    /**
     * Resource id of a SeekBar looked up after inflation; 0 means none.
     */
    private int mSeekBarId;

    /**
     * Logs and redraws only when set to true.
     */
    public void setError(boolean isError) {
        this.isError = isError;
        if (isError) {
            Logger.i("Lyric", "加载歌词失败");
            invalidate();
        }
    }

    public YGenerateLrcView(Context context) {
        this(context, null);
    }

    public YGenerateLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGenerateLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    //一些初始化操作
    private void init(AttributeSet attrs) {
        // FrameLayout skips onDraw by default, and all text here is drawn in onDraw.
        setWillNotDraw(false);

        // Pixel sizes used for the time text background shape, the time text x and the play
        // drawable margin, converted once.
        mPx28 = BaseUtil.dp2px(getContext(),28);
        mPx26 = BaseUtil.dp2px(getContext(),26);
        mPx20 = BaseUtil.dp2px(getContext(),20);
        mPx18 = BaseUtil.dp2px(getContext(),18);
        mPx8 = BaseUtil.dp2px(getContext(),8);
        mPx13 = BaseUtil.dp2px(getContext(),13);
        mPx3 = BaseUtil.dp2px(getContext(),3);

        // Each attribute falls back to a resource default; an exception while reading is logged
        // and leaves the later fields at their Java defaults.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LrcViewNew);

        float timeTextSize = 0;
        float timelineHeight = 0;

        try {
            mCurrentTextSize = a.getDimension(R.styleable.LrcViewNew_lrcTextSize,
                    getResources().getDimension(R.dimen.host_lrc_text_size));
            mNormalTextSize = a.getDimension(R.styleable.LrcViewNew_lrcNormalTextSize,
                    getResources().getDimension(R.dimen.host_lrc_text_size));
            // A normal size of 0 means the same size as the current line.
            if (mNormalTextSize == 0) {
                mNormalTextSize = mCurrentTextSize;
            }
            mDividerHeight = a.getDimension(R.styleable.LrcViewNew_lrcDividerHeight,
                    getResources().getDimension(R.dimen.host_lrc_divider_height));

            int duration = getResources().getInteger(R.integer.host_lrc_animation_duration);
            mAnimationDuration = a.getInt(R.styleable.LrcViewNew_lrcAnimationDuration, duration);
            // A negative duration from the attribute falls back to the resource default.
            mAnimationDuration = mAnimationDuration < 0 ? duration : mAnimationDuration;

            mNormalTextColor = a.getColor(R.styleable.LrcViewNew_lrcNormalTextColor,
                    getResources().getColor(R.color.host_white));
            mCurrentTextColor = a.getColor(R.styleable.LrcViewNew_lrcCurrentTextColor,
                    getResources().getColor(R.color.host_color_ff967D));
            mCurrentSentenceTextColor = a.getColor(R.styleable.LrcViewNew_lrcCurrentSentenceTextColor,
                    getResources().getColor(R.color.host_color_ff967D));
            mTimelineAppearStyle = a.getInt(R.styleable.LrcViewNew_lrcTimeLineAppearStyle, TIMELINE_APPEAR_STYLE_NONE);
            mTimelineTextColor = a.getColor(R.styleable.LrcViewNew_lrcTimelineTextColor,
                    getResources().getColor(R.color.host_color_999999));
            mLrcPadding = a.getDimension(R.styleable.LrcViewNew_lrcPadding, 0);
            mTimelineColor = a.getColor(R.styleable.LrcViewNew_lrcTimelineColor,
                    getResources().getColor(R.color.host_color_999999));

            timelineHeight = a.getDimension(R.styleable.LrcViewNew_lrcTimelineHeight,
                    getResources().getDimension(R.dimen.host_lrc_timeline_height));
            mPlayingDrawable = a.getDrawable(R.styleable.LrcViewNew_lrcPlayDrawable);
            // Without the attribute the built-in drag-play drawable is used.
            mPlayingDrawable = mPlayingDrawable == null ? ContextCompat.getDrawable(getContext(), R.drawable.host_ic_lrc_drag_play) : mPlayingDrawable;
            mPlayingDrawablePadding = a.getDimensionPixelSize(R.styleable.LrcViewNew_lrcPlayingDrawablePadding, BaseUtil.dp2px(getContext(), 4));

            mTimeTextColor = a.getColor(R.styleable.LrcViewNew_lrcTimeTextColor,
                    getResources().getColor(R.color.host_color_999999));
            timeTextSize = a.getDimension(R.styleable.LrcViewNew_lrcTimeTextSize,
                    getResources().getDimension(R.dimen.host_lrc_time_text_size));

            mClickAction = a.getInt(R.styleable.LrcViewNew_lrcOnClickAction, CLICK_ACTION_SEEK);
            mTopFadeOut = a.getBoolean(R.styleable.LrcViewNew_lrcTopFadeOut, false);
            mBottomFadeOut = a.getBoolean(R.styleable.LrcViewNew_lrcBottomFadeOut, false);


            mCurrentTextBold = a.getBoolean(R.styleable.LrcViewNew_lrcCurrentTextBold, false);

            mSelectedBackgroundColor = a.getInt(R.styleable.LrcViewNew_lrcSelectedBackgroundColor,
                    getResources().getColor(R.color.host_color_f3f4f5_333333));

            mShouldShowGoBackPlayPositionBtn = a.getBoolean(R.styleable.LrcViewNew_lrcShowGoBackPlayPositionBtn, false);

            // Resolved to a view in onFinishInflate.
            mSeekBarId = a.getResourceId(R.styleable.LrcViewNew_lrcSeekBarId, 0);

            mLineSpacingMult = a.getFloat(R.styleable.LrcViewNew_lrcSpacingMult, 1);
            mLineSpacingAdd = a.getFloat(R.styleable.LrcViewNew_lrcSpacingAdd, 0);

            mTextGravity = a.getInteger(R.styleable.LrcViewNew_lrcTextGravity, 0);

            mInitLineMarginTop = a.getDimension(R.styleable.LrcViewNew_lrcMarginTop,
                    getResources().getDimension(R.dimen.host_lrc_top_margin));
            mCurLineMarginTop = mInitLineMarginTop;

            mTitleTextSize = a.getDimension(R.styleable.LrcViewNew_lrcTitleTextSize,
                    getResources().getDimension(R.dimen.host_lrc_title_text_size));
            mTitleDividerHeight = a.getDimension(R.styleable.LrcViewNew_lrcTitleDividerHeight,
                    getResources().getDimension(R.dimen.host_lrc_title_divider_height));

            // 0 centers the snapped paragraph on the view's middle, 1 places its first row there;
            // see adjustCenter.
            mCenterLineAdjustStyle = a.getInteger(R.styleable.LrcViewNew_lrcCenterLineAdjustStyle, CENTER_LINE_ADJUST_CENTER_STYLE);

            mSelectionStartDrawable = a.getDrawable(R.styleable.LrcViewNew_lrcSelectionStartDrawable);
            if (mSelectionStartDrawable != null) {
                // Handles get their intrinsic size at the origin; onDraw translates the canvas so
                // they are centered on the selection points.
                mSelectionStartDrawable.setBounds(0, 0, mSelectionStartDrawable.getIntrinsicWidth(), mSelectionStartDrawable.getIntrinsicHeight());
            }
            mSelectionEndDrawable = a.getDrawable(R.styleable.LrcViewNew_lrcSelectionEndDrawable);
            if (mSelectionEndDrawable != null) {
                mSelectionEndDrawable.setBounds(0, 0, mSelectionEndDrawable.getIntrinsicWidth(), mSelectionEndDrawable.getIntrinsicHeight());
            }

            // Text for the AI tips line, read from ConfigureCenter with the built-in string as
            // fallback.
            mCopyRightStr = ConfigureCenter.getInstance().getString("toc",
                    "ai_doc_product_copyright", AI_DOC_PRODUCT_COPYRIGHT_DEFAULT);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Recycled after the try block so it is released even when reading fails.
        a.recycle();


        mTimeTextWidth = (int) getResources().getDimension(R.dimen.host_lrc_time_width);

        mLrcPaint.setAntiAlias(true);
        mLrcPaint.setTextSize(mCurrentTextSize);
        mLrcPaint.setTextAlign(Paint.Align.LEFT);
        // Bold is applied here, and onDraw reapplies the typeface per paragraph.
        if (mCurrentTextBold) {
            setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT_BOLD);
        }

        mLrcTitlePaint.setAntiAlias(true);
        mLrcTitlePaint.setTextSize(mTitleTextSize);
        mLrcTitlePaint.setTextAlign(Paint.Align.LEFT);

        mTimeTextPaint.setAntiAlias(true);
        mTimeTextPaint.setTextSize(timeTextSize);
        mTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(mTimeTextColor);

        // Read once after the time text size is set; used to center the time text on the view's
        // middle.
        mTimeFontMetrics = mTimeTextPaint.getFontMetrics();
        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(timelineHeight);
        mTimeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTimeLinePaint.setStyle(Paint.Style.STROKE);
        mTimeLinePaint.setColor(mTimelineColor);
        // The RIGHT style draws the timeline dashed, with 2dp dashes and 2dp gaps.
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float gap = BaseUtil.dp2px(getContext(), 2);
            mTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{gap, gap}, 0));
        }

        // Taps, scrolls and flings reach mSimpleOnGestureListener through onTouchEvent.
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        mScroller = new Scroller(getContext());

        mFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mBottomFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mFadeMaskPaint = new Paint();
        // DST_IN with a gradient from transparent to opaque multiplies the existing alpha by the
        // gradient, so text under the top band fades out toward the edge. It acts only on the
        // offscreen layer that onDraw saves.
        mFadeMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mMaskPaint = new Paint();
        // Alpha 0 with SRC_IN zeroes everything under the rectangle, hiding the text there.
        mMaskPaint.setColor(0x00ffffff);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mFadeBottomMaskPaint = new Paint();
        // The bottom gradient runs from opaque to transparent, fading text toward the bottom edge.
        mFadeBottomMaskPaint.setShader(new LinearGradient(0, 0, 0, mBottomFadeMaskHeight, 0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        mFadeBottomMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mClickAreaOffset = BaseUtil.dp2px(getContext(), 10);


        // Paint for the pointed box behind the timeline's time text; the corner effect rounds its
        // vertices by 2dp.
        mTextOuterBgPaint.setAntiAlias(true);
        mTextOuterBgPaint.setColor(DEFAULT_SHOW_TIME_TEXT_BG_COLOR);
        mTextOuterBgPaint.setStyle(Paint.Style.FILL);
        mTextOuterBgPaint.setPathEffect(new CornerPathEffect(BaseUtil.dp2px(getContext(), 2)));

        // Used both for the CLICK_ACTION_SELECT row background and for word selection paths.
        mSelectedBackGroundPaint = new Paint();
        mSelectedBackGroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackGroundPaint.setStyle(Paint.Style.FILL);

        mSelectedBackgroudPadding = BaseUtil.dp2px(getContext(), 8);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches this view and its descendants, so the SeekBar has to sit inside
        // this layout.
        if (mSeekBarId > 0) {
            mSeekBar = findViewById(mSeekBarId);
            initSeekBar();
        }
    }

    /**
     * Attaches a listener that scrolls the text while the user drags the bar.
     */
    private void initSeekBar() {
        if (mSeekBar == null) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean isTrackingTouching;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                boolean dragging;
                // VerticalSeekBarReverse reports dragging itself; other seek bars rely on the
                // start and stop tracking callbacks.
                if (mSeekBar instanceof VerticalSeekBarReverse) {
                    dragging = ((VerticalSeekBarReverse) mSeekBar).isDragging();
                } else {
                    dragging = isTrackingTouching;
                }
                if (dragging) {
                    // Progress is the distance scrolled from the top, so the offset is
                    // getOffset(0) - progress; false avoids writing the progress back into the bar
                    // that produced it.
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
            mSeekBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * The bar's range is the full text height, so it must be set after the layouts exist; without
     * text the bar stays as it was.
     */
    private void updateSeekBarMaxIfNeededAndShow() {
        if (mSeekBar == null) {
            return;
        }
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
        if (lrcEntry != null) {
            // Distance from the first paragraph's top to the last paragraph's bottom. Example:
            // first offset 100, last offset -300 and last height 80 give 100 - (-300) + 80 = 480.
            int seekBarMax = (int) (getOffset(0) - getOffset(mLrcEntryList.size() - 1) + lrcEntry.getHeight());
            mSeekBar.setMax(seekBarMax);
        }
        mSeekBar.setVisibility(VISIBLE);
    }

    private void updateSeekBarProgress() {
        if (mSeekBar != null) {
            // Progress = getOffset(0) - mOffset: 0 at the top, growing as the text moves up.
            mSeekBar.setProgress((int) (getOffset(0) - mOffset));
        }
    }

    private void setOffset(float offset) {
        setOffset(offset, true);
    }

    /**
     * Offset changes go through here so the SeekBar follows; pass false only when the change came
     * from the SeekBar.
     */
    private void setOffset(float offset, boolean changeProgress) {
        mOffset = offset;
        if (changeProgress) {
            updateSeekBarProgress();
        }
    }

    public float getOffset() {
        return mOffset;
    }

    public void setLineSpacingMult(float lineSpacingMult) {
        this.mLineSpacingMult = lineSpacingMult;
    }

    public float getLineSpacingMult() {
        return this.mLineSpacingMult;
    }

    public float getLineSpacingAdd() {
        return mLineSpacingAdd;
    }

    public void setDividerHeight(float dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setFadeMaskHeight(int fadeMaskHeight) {
        mFadeMaskHeight = fadeMaskHeight;
        invalidate();
    }

    public void setBottomFadeMaskHeight(int fadeBottomMaskHeight) {
        this.mBottomFadeMaskHeight = fadeBottomMaskHeight;
        invalidate();
    }

    /**
     * <p>
     * desc: 设置是否响应长按事件
     * <p>
     *
     * @param enabled
     */
    public void setIsLongpressEnabled(boolean enabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(enabled);
        }
    }

    /**
     * Rebuilds every layout with the current size, spacing, gravity and translation settings and
     * scrolls back to the top.
     */
    public void reGenerate() {
        initEntryList();
    }

    public void setNormalColor(int normalColor) {
        mNormalTextColor = normalColor;
        postInvalidate();
    }

    public void setNormalTextSize(float normalTextSize) {
        this.mNormalTextSize = normalTextSize;
    }

    public void setCurrentTextSize(float mCurrentTextSize) {
        this.mCurrentTextSize = mCurrentTextSize;
    }

    public void setCurrentColor(int currentColor) {
        mCurrentTextColor = currentColor;
        postInvalidate();
    }

    public void setTimelineTextColor(int timelineTextColor) {
        mTimelineTextColor = timelineTextColor;
        postInvalidate();
    }

    public void setTimelineColor(int timelineColor) {
        mTimelineColor = timelineColor;
        mTimeLinePaint.setColor(timelineColor);
        postInvalidate();
    }

    public void setTimeTextColor(int timeTextColor) {
        mTimeTextColor = timeTextColor;
        mTimeTextPaint.setColor(timeTextColor);
        postInvalidate();
    }

    /**
     * Gradient from maskColor at the bottom, through 70% alpha, to transparent at the top.
     */
    public void setSectionImageMaskDrawable(int maskColor) {
        sectionImageMaskDrawable =
                DrawableUtil.newGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{maskColor,
                        ColorUtil.changeColorAlpha01(maskColor, 0.7F), Color.TRANSPARENT}, 0);
        postInvalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setLabel(String emptyLabel) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setMaxCurLineMarginTop(int maxCurLineMarginTop) {
        mMaxCurLineMarginTop = maxCurLineMarginTop;
    }

    public void setMinCurLineMarginTop(int minCurLineMarginTop) {
        mMinCurLineMarginTop = minCurLineMarginTop;
    }

    /**
     * <p>
     * desc: 设置是否为静态歌词，静态歌词不随播放时间更新滚动
     * <p>
     *
     * @param staticLrc
     */

    public void setStaticLrc(boolean staticLrc) {
        isStatic = staticLrc;
    }

    public void setShowTranslation(boolean showTranslation) {
        setShowTranslation(showTranslation, -1);

    }

    /**
     * Nothing happens while loading, in error or without text. After the rebuild, newTime >= 0
     * re-syncs to that time; otherwise the view only redraws.
     */
    public void setShowTranslation(boolean showTranslation, long newTime) {
        boolean changed = mShowTranslation != showTranslation;

        mShowTranslation = showTranslation;

        if (changed && !isLoading && !isError && hasLrc()) {
            initEntryList();
            mCurrentLine = 0;
            mIsLrcViewStart = false;
            if (newTime >= 0) {
                updateTime(newTime, false, false, true);
            } else {
                invalidate();
            }

        }
    }

    public boolean isShowTranslation() {
        return mShowTranslation;
    }


    /**
     * 异步解析歌词文件
     */
    public void loadLrc(final File file) {
        loadLrc(file, null);
    }

    /**
     * 异步解析歌词文件
     */
    public void loadLrc(final File mainFile, final File slaveFile) {

        // Runs on the UI thread: reset() clears the old text, and the token is replaced before the
        // parse starts.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                // The token joins both file paths; the parse result is applied only if no newer
                // load replaced it.
                StringBuilder flag = new StringBuilder("file://");

                flag.append(mainFile.getPath());
                if (slaveFile != null) {
                    flag.append("#");
                    flag.append(slaveFile.getPath());
                }
                final String finalFlag = flag.toString();
                setFlag(finalFlag);

                AsyncTask<File, Integer, List<LrcEntry>> loadTask = new AsyncTask<File, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(File... params) {
                        return LrcUtils.parseLrc(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntries) {
                        // Identity comparison: every call builds a new String even for the same
                        // path, so only the newest request wins. The token is cleared once
                        // applied.
                        if (getFlag() == finalFlag) {
                            onLrcLoaded(lrcEntries);
                            setFlag(null);
                        }
                    }
                };

                // Both files go to LrcUtils.parseLrc; slaveFile may be null.
                loadTask.execute(mainFile, slaveFile);
            }
        });

    }

    /**
     * 异步解析歌词
     */
    public void loadLrc(final String strText) {
        loadLrc(strText, null);

    }

    /**
     * 异步解析歌词
     */
    public void loadLrc(final String mainText, final String slaveText) {

        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                StringBuilder flag = new StringBuilder("file://");
                flag.append(mainText);
                if (slaveText != null) {
                    flag.append("#");
                    flag.append(slaveText);
                }
                final String finalFlag = flag.toString();
                setFlag(finalFlag);
                AsyncTask<String, Integer, List<LrcEntry>> loadTask = new AsyncTask<String, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(String... params) {
                        // Unlike the file variant, the string parser also receives the isStatic
                        // and noLrc flags, read on the background thread.
                        return LrcUtils.parseLrc(params, isStatic, noLrc);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> lrcEntries) {
                        if(getFlag() == finalFlag){
                            onLrcLoaded(lrcEntries);
                            setFlag(null);
                        }
                    }
                };

                loadTask.execute(mainText, slaveText);
            }
        });

    }

    public void loadLrcByUrl(final String url) {
        loadLrcByUrl(url, "utf-8");
    }

    public void loadLrcByUrl(final String url, final String encoding) {
        // Downloads the text in the background and hands it to loadLrc(String), which replaces
        // this token with its own.
        final String flag = "url://" + url;
        setFlag(flag);
        AsyncTask<String, Integer, String> getCharsetTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                return LrcUtils.getContentFromNetwork(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String content) {
                // The content is dropped if another load started meanwhile.
                if(getFlag() == flag){
                    loadLrc(content);
                }
            }
        };
        getCharsetTask.execute(url, encoding);
    }

    public boolean hasLrc() {
        return !mLrcEntryList.isEmpty();
    }

    private boolean mIsPlaying;

    /**
     * Starts or stops the play drawable's animation when it is Animatable; mIsPlaying also decides
     * restarts on attach and on visibility change.
     */
    public void setPlayingStatus(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        } else {
            stopPlayingDrawableAnimation();
        }
    }

    private boolean mShouldStartPlayingDrawableAnimation;
    private boolean mAggregatedIsVisible;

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

    public void updateTime(long time, boolean smoothScroll, boolean forceScroll) {
        updateTime(time, smoothScroll, forceScroll, false);
    }

    /**
     * The time is stored even for static text, so later layout passes can use it. The rest runs on
     * the UI thread: find the paragraph, update the sentence highlight, then decide whether to
     * scroll.
     */
    public void updateTime(final long time, final boolean smoothScroll, final boolean forceScroll, final boolean isTranslateOpen) {
        this.mTime = time;
        if (isStatic) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!hasLrc()) {
                    return;
                }

                // Binary search over entry start times; see findShowLine.
                int line = findShowLine(time);
                int lastCurrentLine = mCurrentLine;

                boolean highLightSentenceChange = updateCurrentTextStyle(line, time);

                // Work is done only when the paragraph or highlighted sentence changed, a scroll
                // is forced, or a translation toggle just reset the line to 0.
                if ((isTranslateOpen && lastCurrentLine == 0) || line != mCurrentLine || highLightSentenceChange || forceScroll) {
                    if (line != mCurrentLine) {
                        // A new paragraph ends the pause that a manual drag set, so auto-follow
                        // resumes from here.
                        mDoNotAutoScroll = false;
                        if (null != mOnPlayClickListener) {
                            mOnPlayClickListener.onLrcShowLineChange();
                        }

                    }

                    if (highLightSentenceChange && mOnPlayClickListener != null) {
                        mOnPlayClickListener.onHighLightSentenceChange();
                    }
                    mCurrentLine = line;
                    mIsLrcViewStart = true;
                    // True means redraw only, without scrolling: after a manual drag, while the
                    // timeline is shown, or, when not forced, when shouldScrollWhileTimeUpdate
                    // reports the view has been scrolled more than a screen away.
                    boolean shouldScrollWhileTimeUpdate = mDoNotAutoScroll || isShowTimeline || (!forceScroll && !shouldScrollWhileTimeUpdate(lastCurrentLine));
                    if (shouldScrollWhileTimeUpdate) {
                        invalidate();
                    } else {
                        // onAutoScrolled is reported only for scrolls caused by playback, not for
                        // forced ones.
                        if (!forceScroll && mOnPlayClickListener != null) {
                            mOnPlayClickListener.onAutoScrolled();
                        }

                        if (smoothScroll) {
                            smoothScrollTo(line);
                        } else {
                            scrollTo(line);
                        }
                    }
                }
            }
        });



    }

    private Paint mSelectedBackGroundPaint = new Paint();
    /**
     * Moves a bold, colored TextAppearanceSpan to the sentence playing inside the current
     * paragraph and returns true when a highlight was added, replaced or removed. It needs
     * per-sentence times on the entry and a SpannableString as its layout text, and it skips the
     * single-title entry.
     */
    private boolean updateCurrentTextStyle(int lineIndex, long currentPlayTime) {
        if (mLrcEntryList == null) {
            return false;
        }

        boolean highLightSentenceChange = false;
        // On API 23 and below no sentence highlight is applied and mLastCurrentLine is not
        // updated.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return false;
        }

        // Leaving a paragraph removes its span, so only one paragraph carries a highlight.
        if (mLastCurrentLine != lineIndex) {
            //当前逐字当前高亮句子不为空时， 需要去掉加粗的样式
            if (mLastCurrentLine >= 0 && mLastCurrentLine < mLrcEntryList.size()) {
                LrcEntry lastLrcEntry = mLrcEntryList.get(mLastCurrentLine);
                if (lastLrcEntry != null) {
                    if (lastLrcEntry.getBoldSpan() != null) {
                        if (lastLrcEntry.getTextInLayout() instanceof SpannableString) {
                            ((SpannableString) lastLrcEntry.getTextInLayout()).removeSpan(lastLrcEntry.getBoldSpan());
                            lastLrcEntry.setBoldSpan(null);
                            highLightSentenceChange = true;
                        }
                    }
                }
            }
        }

        // An out-of-range index leaves mLastCurrentLine unchanged.
        if (lineIndex >= 0 && lineIndex < mLrcEntryList.size()) {
            mLastCurrentLine = lineIndex;
            LrcEntry lrcEntry = mLrcEntryList.get(lineIndex);
            if (lrcEntry == null || !lrcEntry.hasSubdivisionTime()) {
                return highLightSentenceChange;
            }

            if (!(lrcEntry.getTextInLayout() instanceof SpannableString)) {
                return highLightSentenceChange;
            }

            // Paragraph 0 whose text equals mSingleTitle is the title and is never highlighted.
            if (isFirstLrcEntrySingleTitle(lineIndex, lrcEntry.getText())) {
                return highLightSentenceChange;
            }

            // findTextRange gives the text range playing at this time; a null bound becomes 0.
            Pair<Integer, Integer> timePair = lrcEntry.findTextRange(currentPlayTime);
            if (timePair != null) {
                //高亮句子的范围
                int start = timePair.first == null ? 0 : timePair.first;
                int end = timePair.second == null ? 0 : timePair.second;

                mLightStart = start;
                // Start and end statement indices both point at this sentence; the type-2 queries
                // read them.
                mParagraphStatementStartIndex = mParagraphStatementEndIndex = lrcEntry.findOriginParagraphStatementIndexByOffset(start);

                Object boldSpan = lrcEntry.getBoldSpan();
                // Same start with a span present means the sentence has not changed, so nothing is
                // redone.
                if (start == lrcEntry.getStartTextPosition() && boldSpan != null) {
                    return highLightSentenceChange;
                }

                // The previous sentence's span is removed first; then a new bold span in the
                // sentence color and current text size covers [start, end).
                if (boldSpan != null) {
                    ((SpannableString) lrcEntry.getTextInLayout()).removeSpan(lrcEntry.getBoldSpan());
                }
                //设置高亮

                TextAppearanceSpan highLightTextAppearance = new TextAppearanceSpan("sans-serif-light", Typeface.BOLD, (int) mCurrentTextSize, ColorStateList.valueOf(mCurrentSentenceTextColor), ColorStateList.valueOf(mCurrentSentenceTextColor));
                ((SpannableString) lrcEntry.getTextInLayout()).setSpan(highLightTextAppearance, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                lrcEntry.setBoldSpan(highLightTextAppearance);
                lrcEntry.setStartTextPosition(start);

                try {
                    // Recommendation spans lying inside the highlighted range are removed and set
                    // again, so they come after the new highlight span in the text's span order.
                    if (lrcEntry.getTextInLayout() instanceof SpannableString
                            && lrcEntry.recommendPositionList != null && lrcEntry.recommendPositionList.size() > 0) {
                        for (int i = 0; i < lrcEntry.recommendPositionList.size(); i++) {
                            DocRecommendIndexModel docRecommendIndexModel = lrcEntry.recommendPositionList.get(i);
                            if (docRecommendIndexModel != null && docRecommendIndexModel.startIndex >= start && docRecommendIndexModel.startIndex < end
                                    && docRecommendIndexModel.endIndex > start && docRecommendIndexModel.endIndex < end) {
                                //因为会修改span，所以先清除样式
                                ((SpannableString) lrcEntry.getTextInLayout()).removeSpan(docRecommendIndexModel.mSpan);
                                ((SpannableString) lrcEntry.getTextInLayout()).setSpan(docRecommendIndexModel.mSpan, docRecommendIndexModel.startIndex, docRecommendIndexModel.endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // A new highlight always counts as a change, even when only the sentence moved
                // within the same paragraph.
                return true;
            }

            return highLightSentenceChange;
        }

        return highLightSentenceChange;
    }


    // 当前行已滚出屏幕外一屏以上时不再跟随播放滚动
    private boolean shouldScrollWhileTimeUpdate(int lastCurrentLine) {
        // Without the go-back button feature, auto-scroll always follows playback.
        if (!mShouldShowGoBackPlayPositionBtn) {
            return true;
        }

        if (lastCurrentLine >= 0 && lastCurrentLine < mLrcEntryList.size()) {
            LrcEntry lastLrcEntry = mLrcEntryList.get(lastCurrentLine);
            if (lastLrcEntry != null) {
                float last = lastLrcEntry.getOffset();
                // Compares the previous line's cached offset with mOffset: a gap larger than the
                // view height means the user is more than a screen away, and auto-follow stops.
                // Example: height 800, mOffset 100, line offset -900 gives 1000 > 800.
                if (Math.abs(mOffset - last) > getHeight()) {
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

    public boolean mIsLrcViewStart = false;

    /**
     * 从选中位置播放并将歌词滚回到该位置
     */
    public void onPlayClick() {
        // Plays from the start of the current word selection; the view moves its current line and
        // scrolls there only if the listener accepts the time by returning true.
        long newTime = getSelectedStartTime();
        int line = getSelectedParagraphIndex();
        if (null != mOnPlayClickListener && mOnPlayClickListener.onPlayClick(newTime)) {
            isShowTimeline = false;
            stopHideTimeLineRunable();
            mCurrentLine = line;
            mIsLrcViewStart = true;
            mTime = newTime;
            smoothScrollTo(line);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only real size changes rebuild, since layouts depend on width and the play drawable on
        // size. The stored time is then re-applied with a forced, instant update.
        if (changed) {
            if (mFromScrollChangedHeight) {
                return;
            }
            initPlayDrawable();
            initEntryList();
            if (hasLrc()) {
                updateTime(mTime, false, true);
                // A zero-duration smooth scroll, so it still passes the isScrolling and selection
                // checks.
                smoothScrollTo(mCurrentLine, 0);
            }
        }
    }

    public void setFromScrollChangedHeight(boolean fromScrollChangedHeight) {
        mFromScrollChangedHeight = fromScrollChangedHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        updatePathForTimeLine();
        updateTimeLinePaintShader();
    }

    // 时间线所在的高度位置
    private final Path mPathForTimeLine = new Path();
    public static final int CLICK_ACTION_SEEK = 1;
    public static final int CLICK_ACTION_SELECT = 2;
    public static final int CLICK_ACTION_SELECT_BY_WORD = 3;
    public static final int CLICK_ACTION_SELECT_LOCK_SCREEN = 4;

    public static final int CLICK_ACTION_SELECT_BY_WORD_UN_DRAG = 5;

    private int mParagraphStatementStartIndex, mParagraphStatementEndIndex;

    private static final int CENTER_LINE_ADJUST_CENTER_STYLE = 0;
    private static final int CENTER_LINE_ADJUST_FIRST_LINE_STYLE = 1;

    /**
     * The timeline runs along the vertical middle from x = mTimeTextWidth. RIGHT ends
     * mTimeTextWidth before the right edge; LEFT_RIGHT ends 3dp left of the play drawable. Nothing
     * is built without a size.
     */
    private void updatePathForTimeLine() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int centerHeight = height / 2;
        mPathForTimeLine.reset();
        mPathForTimeLine.moveTo(mTimeTextWidth, centerHeight);
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            mPathForTimeLine.lineTo(width - mTimeTextWidth, centerHeight);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            mPathForTimeLine.lineTo(width - getPlayingDrawableWidth() - mPx3, centerHeight);
        }
    }

    /**
     * LEFT_RIGHT shades the line faint at both ends and brighter in the middle, over the same span
     * as the path.
     */
    private void updateTimeLinePaintShader() {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT && mTimeLinePaint != null) {
            int height = getHeight();
            int centerHeight = height / 2;
            int width = getWidth();
            mTimeLinePaint.setShader(new LinearGradient(mTimeTextWidth, centerHeight,
                    width - getPlayingDrawableWidth() - mPx3, centerHeight,
                    new int[]{0x33FFFFFF, 0xccFFFFFF, 0x33FFFFFF}, new float[]{0, .5f, 1},
                    Shader.TileMode.CLAMP));
        }
    }

    /**
     * Reads the intrinsic width on first use; a width of 0 is read again on the next call.
     */
    private int getPlayingDrawableWidth() {
        if (mDrawableWidth == 0) {
            mDrawableWidth = mPlayingDrawable.getIntrinsicWidth();
        }
        return mDrawableWidth;
    }

    /**
     * Set by a manual drag and cleared when playback reaches a new paragraph; while set,
     * updateTime does not scroll.
     */
    private boolean mDoNotAutoScroll = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is told not to intercept for the whole gesture and released on UP or CANCEL.
        // A lift that is not part of a fling snaps the nearest paragraph to the middle and
        // schedules hiding the timeline, but only when a timeline style is set.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            isTouching = false;
            // During a fling the snap waits for computeScroll.
            if (hasLrc() && !isFling && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float delY = event.getY();
            // scrollUp is true when the finger ended below where it started.
            if (null != mOnPlayClickListener && Math.abs(delY - mStartY) > THRESHOLD) {
                boolean scrollUp = delY - mStartY > 0;
                mOnPlayClickListener.onScrolled(scrollUp);
            }
            // Lifting with a word selection reports its position and returns without passing the
            // UP to the gesture detector, so no tap or fling is detected for that gesture.
            if (mIsAllowLrcEvent && (hasSelectionByWord())) {
                notifySelectedByWord();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mIsAllowLrcEvent && mClickAction != CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
            // Dragging a handle: the dragged point moves to the character under the finger in the
            // closest paragraph.
            if ((hasSelectionByWord()) && (mCurDragSelectionPoint != null) && (mCurDragSelectionPoint.isValid()) && (!ToolUtil.isEmptyCollects(mLrcEntryList))) {
                int line = findClosestLrcEntryIndex(event.getY());
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, line);
                if (lrcEntry != null) {
                    StaticLayout layout = lrcEntry.getStaticLayout();
                    if (layout != null) {
                        // Converts touch y into the paragraph's layout coordinates; its top on
                        // screen is mOffset - getOffset(line) + getCurLineMarginTop().
                        int centerY = (int) (event.getY() - mOffset + getOffset(line) - this.getCurLineMarginTop());
                        int offsetX = (int) (event.getX() - this.mLrcPadding);
                        int nearestLine = layout.getLineForVertical(centerY);
                        int nearestOffset = layout.getOffsetForHorizontal(nearestLine, offsetX);
                        mCurDragSelectionPoint.setParagraphIndex(line);
                        mCurDragSelectionPoint.setLine(nearestLine);
                        mCurDragSelectionPoint.setOffset(nearestOffset);
                        // false keeps the selection when both points meet instead of clearing it
                        // mid-drag.
                        updateSelection(false);
                        invalidate();
                        return true;
                    }
                }
            } else if (mAllowParentInterceptHorizontal) {
                // Any other move: a horizontal move over 70 px that exceeds the vertical move lets
                // the parent take the gesture; anything else keeps it here.
                float dx = Math.abs(event.getX() - mStartX);
                float dy = Math.abs(event.getY() - mStartY);

                if (dx > dy && dx > 70) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        // Scrolls, flings and taps come from the detector, and its result is what this method
        // returns.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * A selection exists only in the two word modes, and only while point A holds a paragraph
     * index of 0 or more.
     */
    private boolean hasSelectionByWord(){
        return ((mClickAction == CLICK_ACTION_SELECT_BY_WORD) && (mSelectionPointA.getParagraphIndex() >= 0))
                || (mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG && mSelectionPointA.getParagraphIndex() >= 0);
    }

    /**
     * Index of the paragraph nearest y, or -1 for an empty list. The distance is |center - y|
     * minus half the height, negative inside a paragraph, so the paragraph containing y wins; on
     * ties the earlier one is kept.
     */
    private int findClosestLrcEntryIndex(float y) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return -1;
        }
        int tempIndex = -1;
        float tempDistance = Integer.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                float distance = Math.abs(mOffset - offset + getCurLineMarginTop() + lrcEntry.getHeight() / 2F - y) - lrcEntry.getHeight() / 2F;
                if (distance < tempDistance) {
                    tempDistance = distance;
                    tempIndex = i;
                }
            }
        }
        return tempIndex;
    }

    /**
     * Creates a word selection from a tap and returns true when it did. It needs events and long
     * press allowed, a word mode, a listener, text, and no handle already being dragged.
     */
    private boolean showPopAndSelectCurrentLine(MotionEvent event) {
        if (!mIsAllowLrcEvent || !mIsAllowLongPress) {
            return false;
        }
        if ((mClickAction != CLICK_ACTION_SELECT_BY_WORD && mClickAction != CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) || !hasLrc() || mOnPlayClickListener == null || ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return false;
        }

        if (mCurDragSelectionPoint != null && mCurDragSelectionPoint.isValid()) {
            return false;
        }
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            // Hit test: y lies within half the paragraph height plus mClickAreaOffset of its
            // center.
            if (lrcEntry != null && (Math.abs(mOffset - offset + getCurLineMarginTop() + lrcEntry.getHeight() / 2F - event.getY()) < lrcEntry.getHeight() / 2F + mClickAreaOffset)) {
                StaticLayout layout = lrcEntry.getStaticLayout();
                // A tap that just cleared a selection in onDown does not create a new one.
                if (layout == null || mHasClearSelectOnThisTouch) {
                    return false;
                }
                int centerY = (int) (event.getY() - mOffset + offset - this.getCurLineMarginTop());
                int offsetX = (int) (event.getX() - this.mLrcPadding);
                int nearestLine = layout.getLineForVertical(centerY);
                int nearestOffset = layout.getOffsetForHorizontal(nearestLine, offsetX);
                int start = 0, end = 0;
                // Word mode selects the origin text unit around the tapped character, as LrcEntry
                // maps it; the un-drag mode selects the whole paragraph from 0 to its text length.
                if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
                    start = lrcEntry.findOriginTextStartIndexByOffset(nearestOffset);
                    end = lrcEntry.findOriginTextEndIndexByOffset(nearestOffset);
                } else if (mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
                    if (lrcEntry.getTextInLayout() != null) {
                        end = lrcEntry.getTextInLayout().length();
                    }
                }
                int lineStart = layout.getLineForOffset(start);
                int lineEnd = layout.getLineForOffset(end);
                mSelectionPointA.setParagraphIndex(i);
                mSelectionPointA.setLine(lineStart);
                mSelectionPointA.setOffset(start);
                // Point A becomes the drag point, so later ACTION_MOVE events move it until onDown
                // picks another handle or clears the selection.
                mCurDragSelectionPoint = mSelectionPointA;
                mSelectionPointB.setParagraphIndex(i);
                mSelectionPointB.setLine(lineEnd);
                mSelectionPointB.setOffset(end);
                updateSelection();
                invalidate();
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (hasSelectionByWord()) {
                    notifySelectedByWord();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the selection box to the listener in view coordinates: startY is the top of the
     * start row, endY the bottom of the end row measured with the last row's height. Points are
     * ordered first.
     */
    private void notifySelectedByWord() {
        if (mOnPlayClickListener == null) {
            return;
        }
        SelectionPoint startPoint, endPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }
        int startX = 0;
        int startY = 0;
        LrcEntry startLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
        if (startLrcEntry != null && startLrcEntry.getStaticLayout() != null) {
            StaticLayout startLayout = startLrcEntry.getStaticLayout();
            if (startLayout != null) {
                // Row top plus the paragraph's on-screen top, mOffset - getOffset(p) +
                // getOffset(0).
                startY = (int) (startLayout.getLineTop(startPoint.getLine()) + mOffset - getOffset(startPoint.getParagraphIndex()) + getOffset(0));
                startX = (int) startLayout.getPrimaryHorizontal(startPoint.getOffset());
            }
        }

        int endX = 0;
        int endY = 0;

        LrcEntry endLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
        if (endLrcEntry != null && endLrcEntry.getStaticLayout() != null) {
            StaticLayout endLayout = endLrcEntry.getStaticLayout();
            if (endLayout != null) {
                float paragraphHeight = endLayout.getLineBottom(endLayout.getLineCount() - 1) - endLayout.getLineTop(endLayout.getLineCount() - 1);
                endY = (int) (endLayout.getLineTop(endPoint.getLine()) + paragraphHeight + mOffset - getOffset(endPoint.getParagraphIndex()) + getOffset(0));
                endX = (int) endLayout.getPrimaryHorizontal(endPoint.getOffset());
            }
        }

        // 选区跨行时不回传横向位置
        if (startPoint != null && endPoint != null && (startPoint.getLine() != endPoint.getLine() || startPoint.getParagraphIndex() != endPoint.getParagraphIndex())) {
            startX = 0;
            endX = 0;
        }

        mOnPlayClickListener.onSelectedByWord(startY, endY, startX, endX);
    }

    /**
     * Start time of the ordered selection start, looked up in its paragraph; 0 when that paragraph
     * does not exist.
     */
    public long getSelectedStartTime() {
        SelectionPoint startPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
        } else {
            startPoint = mSelectionPointB;
        }
        LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
        long startTime = 0;
        if (entry != null && startPoint != null) {
            startTime = entry.findOriginStartTimeByTextOffsetNew(startPoint.getOffset());
        }
        return startTime;
    }

    public int getSelectedParagraphIndex() {
        SelectionPoint startPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
        } else {
            startPoint = mSelectionPointB;
        }
        if (startPoint != null) {
            return startPoint.getParagraphIndex();
        }
        return 0;
    }

    /**
     * Returns the full text and second text of the paragraph holding the selection end, joined
     * without a separator, not just the selected characters; empty when either point is invalid or
     * out of range.
     */
    public String getSelectedTextWithLrc() {
        if (mSelectionPointA == null || mSelectionPointB == null) {
            return "";
        }
        SelectionPoint start, end;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            start = mSelectionPointA;
            end = mSelectionPointB;
        } else {
            start = mSelectionPointB;
            end = mSelectionPointA;
        }
        if ((start == null || end == null) || !start.isValid() || !end.isValid() || ToolUtil.isEmptyCollects(mLrcEntryList) || end.getParagraphIndex() >= mLrcEntryList.size() || end.getParagraphIndex() < 0) {
            return "";
        }

        LrcEntry lrcEntry = mLrcEntryList.get(end.getParagraphIndex());
        if (lrcEntry == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(lrcEntry.getText())) {
            sb.append(lrcEntry.getText());
        }

        if (!TextUtils.isEmpty(lrcEntry.getSecondText())) {
            sb.append(lrcEntry.getSecondText());
        }
        return sb.toString();
    }

    /**
     * Two ends of the word selection in the order they were set; callers order them with compareTo
     * before use.
     */
    private final SelectionPoint mSelectionPointA = new SelectionPoint();
    private final SelectionPoint mSelectionPointB = new SelectionPoint();

    /**
     * Point moved by ACTION_MOVE; null when no handle is grabbed.
     */
    private SelectionPoint mCurDragSelectionPoint;
    /**
     * Paragraph range whose selection paths were last built, so the next update knows which ones
     * to clear.
     */
    private int mLastSelectionStartParagraphIndex = -1;
    private int mLastSelectionEndParagraphIndex = -1;

    private void updateSelection() {
        updateSelection(true);
    }

    /**
     * Orders the two points, normalizes boundary positions, clears stale highlight paths and
     * rebuilds them for each paragraph in range. With clearSelectionWhenAEqualsB, equal points
     * clear the selection; without it, equal points leave everything untouched.
     */
    private void updateSelection(boolean clearSelectionWhenAEqualsB) {
        int cmp = mSelectionPointA.compareTo(mSelectionPointB);
        SelectionPoint startPoint;
        SelectionPoint endPoint;
        if (cmp == 0) {
            if (clearSelectionWhenAEqualsB) {
                mSelectionPointA.clear();
                mSelectionPointB.clear();
                startPoint = mSelectionPointA;
                endPoint = mSelectionPointB;
            } else {
                return;
            }
        } else if (cmp < 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }

        if (startPoint.isValid() && endPoint.isValid()) {
            // An end at the very start of a paragraph selects nothing there, so it moves to the
            // visible end of the previous paragraph's last row.
            if (endPoint.getLine() == 0 && endPoint.getOffset() == 0 && endPoint.getParagraphIndex() > 0) {
                int lastParagraphIndex = endPoint.getParagraphIndex() - 1;
                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, lastParagraphIndex);
                if (entry != null) {
                    StaticLayout layout = entry.getStaticLayout();
                    if (layout != null) {
                        endPoint.setParagraphIndex(lastParagraphIndex);
                        endPoint.setLine(layout.getLineCount() - 1);
                        endPoint.setOffset(layout.getLineVisibleEnd(endPoint.getLine()));
                    }
                }
            }


            LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
            if (entry != null && entry.getStaticLayout() != null) {
                StaticLayout layout = entry.getStaticLayout();
                int lastLineIndex = layout.getLineCount() - 1;
                // Likewise a start at the visible end of its paragraph's last row moves to the
                // start of the next paragraph.
                if (startPoint.getLine() == lastLineIndex && startPoint.getOffset() == layout.getLineVisibleEnd(lastLineIndex)) {
                    startPoint.setParagraphIndex(startPoint.getParagraphIndex() + 1);
                    startPoint.setLine(0);
                    startPoint.setOffset(0);
                }
            }
        }

        // Paragraphs strictly inside both the previous range and the span from A to B keep their
        // existing paths and are skipped when rebuilding; every other paragraph of the previous
        // range is cleared.
        List<Integer> needClearSet = new ArrayList<>();
        if (mLastSelectionStartParagraphIndex >= 0 && mLastSelectionEndParagraphIndex >= mLastSelectionStartParagraphIndex) {
            for (int i = mLastSelectionStartParagraphIndex; i <= mLastSelectionEndParagraphIndex && i < mLrcEntryList.size(); i += 1) {
                if (i > mSelectionPointA.getParagraphIndex() && i < mSelectionPointB.getParagraphIndex()) {
                    if (i > mLastSelectionStartParagraphIndex && i < mLastSelectionEndParagraphIndex) {
                        // 中间的仍然保持不动
                        needClearSet.add(i);
                        continue;
                    }
                }

                LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, i);
                if (entry != null) {
                    entry.clearSelectionPath();
                }
            }
        }
        // Recorded even for a cleared selection, so the next call clears from here.
        mLastSelectionStartParagraphIndex = startPoint.getParagraphIndex();
        mLastSelectionEndParagraphIndex = endPoint.getParagraphIndex();
        if (startPoint.isValid() && endPoint.isValid()) {
            for (int i = startPoint.getParagraphIndex(); i <= endPoint.getParagraphIndex(); i++) {
                if (!needClearSet.contains(i)) {
                    updateSelectionPath(i, startPoint, endPoint);
                }
            }
        }
        // The SeekBar is disabled while a selection exists.
        if (mSeekBar != null) {
            mSeekBar.setEnabled(!hasSelectionByWord());
        }
    }

    /**
     * Builds one highlight path per layout row of this paragraph's part of the selection and
     * stores the list on the entry; also records handle coordinates on the points held in this
     * paragraph.
     */
    private void updateSelectionPath(int paragraphIndex, SelectionPoint startPoint, SelectionPoint endPoint) {
        LrcEntry entry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
        if (entry == null) {
            return;
        }
        StaticLayout layout = entry.getStaticLayout();
        if (layout == null || layout.getLineCount() <= 0) {
            return;
        }
        try {
            // Height of the paragraph's last row, used as the uniform highlight height and for the
            // handle y.
            float paragraphHeight = layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(layout.getLineCount() - 1);
            List<Path> selectionPathList = new ArrayList<>();
            int paragraphStartLine = 0;
            int paragraphEndLine = layout.getLineCount() - 1;
            if (paragraphIndex == startPoint.getParagraphIndex()) {
                paragraphStartLine = startPoint.getLine();
            }
            if (paragraphIndex == endPoint.getParagraphIndex()) {
                paragraphEndLine = endPoint.getLine();
            }
            for (int lineIndex = paragraphStartLine; lineIndex <= paragraphEndLine; lineIndex += 1) {
                int lineStart = layout.getLineStart(lineIndex);
                int lineEnd = layout.getLineVisibleEnd(lineIndex);
                boolean isStartPoint = false;
                boolean isEndPoint = false;
                int selectionStart = lineStart;
                int selectionEnd = lineEnd;
                if (lineIndex == paragraphStartLine && paragraphIndex == startPoint.getParagraphIndex()) {
                    selectionStart = startPoint.getOffset();
                    isStartPoint = true;
                }
                boolean isLastLine = true;
                if (paragraphIndex == endPoint.getParagraphIndex() && lineIndex == paragraphEndLine) {
                    if (selectionEnd != endPoint.getOffset()) {
                        selectionEnd = endPoint.getOffset();
                        isLastLine = false;
                    }
                    isEndPoint = true;
                }
                Path selectionPath = new Path();
                layout.getSelectionPath(selectionStart, selectionEnd, selectionPath);
                // isLastLine stays true unless the end point cuts this row short; such rows are
                // scaled vertically about the row top to the last row's height. Example: a 60 px
                // row with a 48 px last row gives yScale 0.8.
                if (isLastLine) {
                    float lineHeight = (layout.getLineBottom(lineIndex) - layout.getLineTop(lineIndex));
                    float yScale = paragraphHeight / lineHeight;
                    if (yScale != 1) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(1, yScale, 0, layout.getLineTop(lineIndex));
                        selectionPath.transform(matrix);
                    }
                }
                selectionPathList.add(selectionPath);
                if (isStartPoint || isEndPoint) {
                    if (isStartPoint) {
                        // Start handle x is the cursor position before the first selected
                        // character; y is the middle of its row in canvas coordinates after
                        // onDraw's mOffset translation, plus the top margin that onDraw subtracts
                        // again.
                        startPoint.setX(layout.getPrimaryHorizontal(selectionStart) + mLrcPadding);
                        startPoint.setY(layout.getLineTop(lineIndex) + (paragraphHeight / 2F) - getOffset(paragraphIndex) + getOffset(0) + this.getCurLineMarginTop());
                    }
                    if (isEndPoint) {
                        RectF selectionPathRect = new RectF();
                        selectionPath.computeBounds(selectionPathRect, true);
                        // The end handle sits at the right edge of the last selected row's path.
                        endPoint.setX(selectionPathRect.right + mLrcPadding);
                        endPoint.setY(selectionPathRect.top + (paragraphHeight / 2F) - getOffset(paragraphIndex) + getOffset(0) + this.getCurLineMarginTop());
                    }
                }
            }
            entry.setSelectionPathList(selectionPathList);
        } catch (Exception exception) {
            Logger.e(exception);
        }
    }

    /**
     * True when y is within mClickAreaOffset of the view's vertical middle, where the timeline is
     * drawn.
     */
    private boolean isInTimeLineArea(int y) {
        return (y < getHeight() / 2 + mClickAreaOffset) && (y >= getHeight() / 2 - mClickAreaOffset);
    }

    /**
     * 是否点中 AI 标签区域
     * */
    private boolean isInAiDocArea(float x, float y) {
        return mAiTagClickArea.contains(x, y);
    }

    private boolean isInAITipsArea(float x, float y) {
        return mAITipsClickArea.contains(x, y);
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    private boolean isTimelineAppear() {
        return mTimelineAppearStyle != TIMELINE_APPEAR_STYLE_NONE;
    }

    // 播放图标固定在距离控件最右边 3dp 的位置
    private void initPlayDrawable() {
        // The play drawable is a square of its intrinsic width, 3dp from the right edge and
        // centered vertically.
        int right = getWidth() - mPx3;
        int left = right - getPlayingDrawableWidth();
        int top = getHeight() / 2 - getPlayingDrawableWidth() / 2;
        int bottom = top + getPlayingDrawableWidth();
        mPlayingDrawable.setBounds(left, top, right, bottom);
    }

    /**
     * The title layout is drawn above paragraph 0, and its height is added to the first
     * paragraph's margin in getOffset.
     */
    private void initSingleTitleLayout() {
        if (!TextUtils.isEmpty(mSingleTitle)) {
            mLrcPaint.setTextSize(getMaxTextSize());
            mLrcPaint.setColor(mNormalTextColor);

            SpannableString spannableString = new SpannableString(mSingleTitle);

            if (mAiTagShowBeforeTitle) {
                // A 35 dp indent on the first line leaves room for the AI tag. The span covers
                // at most the first two characters of the title.
                LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(BaseUtil.dp2px(getContext(), 35), 0);
                spannableString.setSpan(leadingMarginSpan, 0, Math.min(2, spannableString.length()),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mSingleTitleStaticLayout = new StaticLayout(spannableString, mLrcPaint,
                    (int) getLrcWidth(), LrcEntry.getAlignment(mTextGravity), mLineSpacingMult,
                    mLineSpacingAdd, false);
        }
    }

    /**
     * The AI tips layout needs a width, so it is skipped until layout; getOffset adds its height
     * plus an 8dp gap to the first paragraph's margin.
     */
    private void initAiTipsLayout() {
        if(mShouldShowAITips == false){
            return;
        }

        if(getLrcWidth() <= 0){
            return;
        }

        TextPaint aiTipsTextPaint = new TextPaint();
        aiTipsTextPaint.setTextSize(BaseUtil.sp2px(getContext(), 12));
        aiTipsTextPaint.setColor(0x66FFFFFF);

        // An empty configured text falls back to the built-in string.
        if(TextUtils.isEmpty(mCopyRightStr)) {
            mCopyRightStr = AI_DOC_PRODUCT_COPYRIGHT_DEFAULT;
        }

        mAiTipsStaticLayout = new StaticLayout(mCopyRightStr,aiTipsTextPaint,(int)getLrcWidth(),LrcEntry.getAlignment(mTextGravity),mLineSpacingMult,
                mLineSpacingAdd, false);

        // 歌词顶部 和 AI 说明的间距
        mAiTipsMarginBottom = BaseUtil.dp2px(getContext(), 8);
    }

    public TextPaint getLrcPaint() {
        return mLrcPaint;
    }

    public int getTextGravity() {
        return mTextGravity;
    }

    /**
     * Lays out every paragraph at the current width; does nothing without text or before the view
     * has a width. Ends by scrolling to the top and hiding the go-back button.
     */
    private void initEntryList() {
        int halfWidth = (int) getLrcWidth();
        if (hasLrc() && halfWidth > 0) {
            initSingleTitleLayout();
            initAiTipsLayout();
            // The paint is set to the larger of the two text sizes before entries are laid out.
            mLrcPaint.setTextSize(getMaxTextSize());

            TextPaint defaultTipPaint = null;
            Rect rect = null;

            // A placeholder bitmap and a hint paint are prepared for image sections; entries use
            // them only when enableDrawable is set.
            BitmapDrawable defaultDrawable = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), R.drawable.host_img_doc_section_default));

            defaultTipPaint = new TextPaint();
            defaultTipPaint.setColor(Color.parseColor("#B2FFFFFF"));
            defaultTipPaint.setTextSize(BaseUtil.sp2px(getContext(), 10));
            drawableTipsPaint = defaultTipPaint;
            rect = new Rect();
            defaultTipPaint.getTextBounds(tipsText, 0, tipsText.length(), rect);


            for (LrcEntry lrcEntry : mLrcEntryList) {
                lrcEntry.init(mLrcPaint, halfWidth, mTextGravity, mShowTranslation, mLineSpacingMult, mLineSpacingAdd);
                if (enableDrawable) {
                    lrcEntry.initDrawable(getContext(), defaultDrawable, drawableTipsPaint, rect, tipsText, getWidth() - mLrcPadding * 2, mDividerHeight);
                }
            }
            // Scroll to the top; this computes and caches the first paragraph's offset.
            setOffset(getOffset(0));
            hideGoBackPlayPositionBtn();
        }
    }

    private boolean isFirstLrcEntrySingleTitle(int lrcEntryIndex, String text) {
        // Paragraph 0 is the title when its text equals mSingleTitle.
        return lrcEntryIndex == 0 && TextUtils.equals(text, mSingleTitle);
    }

    public float getMaxTextSize() {
        return Math.max(mCurrentTextSize, mNormalTextSize);
    }

    /**
     * Ends any scroll animation and fling and clears the text, title, timeline, selection and
     * offset, then hides the SeekBar and go-back button. The load token is not touched here.
     */
    public void reset() {
        endAnimation();
        mScroller.forceFinished(true);
        isShowTimeline = false;
        isTouching = false;
        isFling = false;
        mSingleTitle = null;
        mSingleTitleStaticLayout = null;
        mAiTipsStaticLayout = null;
        stopHideTimeLineRunable();
        mLrcEntryList.clear();
        setOffset(0, false);
        hideGoBackPlayPositionBtn();
        mCurrentLine = 0;
        mIsLrcViewStart = false;
        unselectedLrc();
        hideSeekBar();
        invalidate();

    }

    @Override
    public void unselectedLrc() {
        mSelectedLrc = null;
        mSelectionPointA.clear();
        mSelectionPointB.clear();
        mCurDragSelectionPoint = null;
        if ((mClickAction == CLICK_ACTION_SELECT_BY_WORD || mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG)) {
            updateSelection();
        }
    }

    public void stopHideTimeLineRunable() {
        // Cancels the pending hide and makes the timeline vanish at once unless isShowTimeline is
        // set.
        removeCallbacks(hideTimelineRunnable);
        mTimeLineAlpha = 0;
    }

    public void setPlayingDrawable(Drawable drawable) {
        mPlayingDrawable = drawable;
        // The callback together with verifyDrawable lets an animated drawable invalidate this
        // view.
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
        if (who == mPlayingDrawable || super.verifyDrawable(who)) {
            return true;
        }
        return false;
    }

    /**
     * Any selection pins the scroll: smoothScrollTo and scrollTo do nothing while a line or word
     * selection exists.
     */
    private boolean canScroll() {
        return mSelectedLrc == null && !hasSelectionByWord();
    }

    /**
     * Snaps the paragraph nearest the view's middle so its center, or in FIRST_LINE style its
     * first row, lands on the middle.
     */
    private void adjustCenter() {
        int line = getCenterLine();
        if (mLrcEntryList != null && line >= 0 && line < mLrcEntryList.size()) {
            float newOffset;
            if (mCenterLineAdjustStyle == CENTER_LINE_ADJUST_FIRST_LINE_STYLE) {
                // First-line style puts the paragraph top 1.3 single-row heights above the middle.
                // Example: height 800, margin 100, row 40 gives getOffset(line) + 400 - 100 - 52.
                newOffset = (float) (getOffset(line) + getHeight() / 2F - this.getCurLineMarginTop() - this.getSingleLineHeight() * 1.3);
            } else {
                LrcEntry lrcEntry = mLrcEntryList.get(line);
                // Center style puts the paragraph top half its height above the middle, so its
                // center sits on the middle.
                newOffset = getOffset(line) + getHeight() / 2F - this.getCurLineMarginTop() - (lrcEntry.getHeight() >> 1);
            }

            smoothScrollTo(newOffset, ADJUST_DURATION);
        }
    }

    private void smoothScrollTo(int line) {
        smoothScrollTo(line, mAnimationDuration);
    }

    /**
     * The line's offset is corrected by recalibrateOffset before animating.
     */
    private void smoothScrollTo(int line, long duration) {
        float offset = recalibrateOffset(getOffset(line), line);
        smoothScrollTo(offset, duration);
    }

    /**
     * Animates mOffset linearly to the target; dropped while another animation runs or a selection
     * exists.
     */
    private void smoothScrollTo(float newOffset, long duration) {
        if (isScrolling || !canScroll()) {
            return;
        }
        // Jumps any earlier animator to its end value first.
        endAnimation();
        mAnimator = ValueAnimator.ofFloat(mOffset, newOffset);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
                invalidate();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isScrolling = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also ends the animator, so isScrolling is cleared on both paths and
                // the go-back button is re-checked.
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
     * Instant version of smoothScrollTo(int); it cancels a running animation instead of being
     * skipped by it.
     */
    private void scrollTo(int line) {
        if (canScroll()) {
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            setOffset(recalibrateOffset(getOffset(line), line));
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
        }
    }

    //修正偏移值
    private float recalibrateOffset(float offset, int line) {

        // Adjusts a target offset so scrolling never leaves empty space below the last paragraph
        // and, inside a long paragraph, brings the playing sentence's row to the top. totalHeight
        // is the space from the top margin to the bottom limit.
        int totalHeight = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - getCurLineMarginTop());

        int lastLine = 0;
        boolean findLine = false;

        // 末尾若干行（不含 lastLine 所在行）的累计高度
        int totalLyricHeight = 0;

        //反向遍历，从后计算
        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            // Walking up from the last paragraph, heights plus dividers are summed until they fill
            // totalHeight; lastLine is the paragraph after the one that overflowed. Example:
            // totalHeight 900, heights 300, divider 20, five paragraphs: 300, 620, then 940 stops
            // at index 2, so lastLine is 3 and totalLyricHeight is 620.
            LrcEntry entry = mLrcEntryList.get(i);
            int lineHeight = entry.getHeight();
            if (i != mLrcEntryList.size() - 1) {
                lineHeight = ((int) (lineHeight + mDividerHeight));
            }
            int tempHeight = lineHeight + totalLyricHeight;
            if (tempHeight >= totalHeight) {
                lastLine = i + 1;
                findLine = true;
                break;
            }
            totalLyricHeight = tempHeight;
        }

        // All text fits above the bottom limit, so the top position is returned.
        if (lastLine == 0 && !findLine) {
            return getCurLineMarginTop();
        }

        // Space left above lastLine once the tail fits: 900 - 620 = 280 in the example.
        int remainHeight = totalHeight - totalLyricHeight;

        // Targets at or below lastLine are clamped so the tail rests against the bottom limit.
        if (line >= lastLine && lastLine < mLrcEntryList.size()) {
            offset = getOffset(lastLine) + remainHeight;
        } else if (line >= 0 && mLrcEntryList.size() > line) {
            // Otherwise, with a known time, the offset is reduced by the top of the row where the
            // playing sentence starts, bringing that row to the margin instead of the paragraph
            // top.
            if (mTime > 0) {
                LrcEntry currEntry = mLrcEntryList.get(line);
                if (currEntry != null) {
                    StaticLayout layout = currEntry.getStaticLayout();
                    Pair<Integer, Integer> currRange = currEntry.findTextRange(mTime);
                    if (currRange != null && layout != null) {
                        int currStartLine = layout.getLineForOffset(currRange.first);
                        int lineTop = layout.getLineTop(currStartLine);

                        float tempDestOffset = offset - lineTop;

                        offset = tempDestOffset;
                    }
                }
            }
        }

        return offset;
    }

    /**
     * Smallest allowed mOffset when dragging or flinging: the position where the last paragraph's
     * bottom touches the bottom limit. Float.MIN_VALUE is returned as a marker that everything
     * fits and no scrolling is needed.
     */
    private float getMaxScrollOffset() {
        int totalHeight = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - getCurLineMarginTop());
        int lastLine = 0;
        int totalLyricHeight = 0;
        boolean findLine = false;
        for (int i = mLrcEntryList.size() - 1; i >= 0; i--) {
            LrcEntry entry = mLrcEntryList.get(i);
            int lineHeight = entry.getHeight();
            if (i != mLrcEntryList.size() - 1) {
                lineHeight = ((int) (lineHeight + mDividerHeight));
            }
            int tempHeight = lineHeight + totalLyricHeight;
            if (tempHeight >= totalHeight) {
                lastLine = i + 1;
                findLine = true;
                break;
            }
            totalLyricHeight = tempHeight;
        }

        if (lastLine == 0 && !findLine) {
            //歌词全部显示在屏幕中，可以不动
            return Float.MIN_VALUE;
        }

        float offset;
        // The last paragraph alone is taller than the space, so it is aligned by its own bottom.
        if (lastLine >= mLrcEntryList.size()) {
            offset = getOffset(mLrcEntryList.size() - 1) + (totalHeight - mLrcEntryList.get(mLrcEntryList.size() - 1).getHeight());
        } else {
            // In the example: getOffset(3) + 900 - 620.
            offset = getOffset(lastLine) + totalHeight - totalLyricHeight;
        }
        return offset;
    }

    /**
     * Shows the go-back control when the current paragraph is more than one view height from the
     * scroll position and events are allowed; hides it otherwise.
     */
    private void showOrHideGoBackPlayPositionBtnIfNeeded() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        boolean shouldShow = false;
        if (mCurrentLine >= 0 && mCurrentLine < mLrcEntryList.size()) {
            LrcEntry currentLrcEntry = mLrcEntryList.get(mCurrentLine);
            if (currentLrcEntry != null) {

                float offset = currentLrcEntry.getOffset();
                float delta = mOffset - offset;
                if (Math.abs(delta) > getHeight()) {
                    shouldShow = true;
                    if (mIfUseCustomGoBackPlayPositionBtn) {
                        if (mOnGoBackPlayPositionBtnShow != null) {
                            // delta < 0 means the current paragraph lies above the visible area;
                            // it is passed on as isTop.
                            isArrawUp = delta < 0;
                            mOnGoBackPlayPositionBtnShow.onBtnShow(true, delta < 0);
                        }
                    } else {
                        // The built-in button is inflated once, added at the bottom center, and
                        // scrolls back to the current line on click when OneClickHelper accepts
                        // the click.
                        if (mTvGoBackPlayingPositionBtn == null) {
                            View btn = LayoutInflater.from(getContext()).inflate(R.layout.host_view_go_back_to_current_play_position_new, this, false);
                            if (btn instanceof TextView) {
                                mTvGoBackPlayingPositionBtn = (TextView) btn;
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                addView(mTvGoBackPlayingPositionBtn, layoutParams);
                                mTvGoBackPlayingPositionBtn.setOnClickListener(v -> {
                                    if (OneClickHelper.getInstance().onClick(v)) {
                                        hideGoBackPlayPositionBtn();
                                        smoothScrollTo(mCurrentLine);
                                        if (mOnPlayClickListener != null) {
                                            mOnPlayClickListener.onGoBackClick();
                                        }
                                    }
                                });
                            }
                        }
                        if (mTvGoBackPlayingPositionBtn != null) {
                            mTvGoBackPlayingPositionBtn.setVisibility(VISIBLE);
                            int resId = R.drawable.host_ic_go_back_playing_position_arrow_up;
                            // The icon is set only when the resource changes.
                            if (resId != mLastGoBackBtnDrawableResId) {
                                mLastGoBackBtnDrawableResId = resId;
                                mTvGoBackPlayingPositionBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
        // Hidden unless both the distance test passed and events are allowed.
        if (!(shouldShow && mIsAllowLrcEvent)) {
            hideGoBackPlayPositionBtn();
        }
    }

    /**
     * Does nothing unless the go-back feature is on.
     */
    private void hideGoBackPlayPositionBtn() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        if (mIfUseCustomGoBackPlayPositionBtn) {
            if (mOnGoBackPlayPositionBtnShow != null) {
                mOnGoBackPlayPositionBtnShow.onBtnShow(false, isArrawUp);
            }
        } else {
            ViewUtil.setViewVisibilitySafe(mTvGoBackPlayingPositionBtn, INVISIBLE);
        }
    }

    /**
     * end() jumps to the final offset instead of leaving it mid-way.
     */
    private void endAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
    }

    public void onAdHeightChange(int adHeight) {
        this.adHeight = adHeight;
        postInvalidate();
    }

    /**
     * Binary search for the last entry whose time is not after the given time; 0 for an empty list
     * or a time before the first entry. Example: times 0, 1000, 5000 and time 3000: middle 1
     * passes and 3000 < 5000, so 1 is returned.
     */
    public int findShowLine(long time) {
        int left = 0;
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return left;
        }

        int right = mLrcEntryList.size();
        while (left <= right) {
            int middle = (left + right) / 2;
            if (time < mLrcEntryList.get(middle).getTime()) {
                right = middle - 1;
            } else {
                if (middle + 1 >= mLrcEntryList.size() || time < mLrcEntryList.get(middle + 1).getTime()) {
                    return middle;
                }

                left = middle + 1;
            }
        }

        return 0;
    }

    /**
     * Paragraph whose center is nearest the view's middle; null entries are skipped and 0 is
     * returned for an empty list.
     */
    private int getCenterLine() {
        int centerLine = 0;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }
            float distance = Math.abs(mOffset - getOffset(i) - getHeight() / 2F + this.getCurLineMarginTop() + lrcEntry.getHeight() / 2F);
            if (distance < minDistance) {
                minDistance = distance;
                centerLine = i;
            }
        }
        return centerLine;
    }

    /**
     * Offset of paragraph i, derived from the paragraph above as offset(i - 1) - (height(i - 1) +
     * mDividerHeight) and cached on the entry; Float.MIN_VALUE marks an uncached value.
     * Out-of-range or null entries give 0. Example: first offset 120, heights 60, divider 20: 120,
     * 40, -40.
     */
    private float getOffset(int line) {
        if (line < 0 || mLrcEntryList.size() <= 0 || line >= mLrcEntryList.size()) {
            return 0;
        }
        LrcEntry currentEntry = mLrcEntryList.get(line);
        if (currentEntry == null) {
            return 0;
        }

        if (currentEntry.getOffset() == Float.MIN_VALUE || mNeedChangeOffset) {
            if (line >= 1) {
                //根据上一个歌词的offset 和 对应的大小 获得 当前offset
                LrcEntry prevEntry = mLrcEntryList.get(line - 1);
                int prevHeight = prevEntry != null ? prevEntry.getHeight() : 0;
                // Recursive, so an uncached line also computes every uncached line above it.
                float currentEntryOffset = getOffset(line - 1) - (prevHeight + mDividerHeight);
                currentEntry.setOffset(currentEntryOffset);
            } else {
                // First paragraph: the configured margin plus the AI tips and title heights,
                // capped at half the view height, then limited by the min or max margin. Example:
                // 40 + title 60 + divider 20 = 120 in an 800 px view; a min of 150 raises it to
                // 150.
                if (!mShowCurrentLineFromTop) {
                    mCurLineMarginTop = mInitLineMarginTop;

                    if (mShouldShowAITips) {
                        if (mAiTipsStaticLayout != null) {
                            mCurLineMarginTop += (mAiTipsStaticLayout.getHeight() + mAiTipsMarginBottom);
                        }
                    }

                    if (mSingleTitleStaticLayout != null) {
                        mCurLineMarginTop += mSingleTitleStaticLayout.getHeight() + mDividerHeight;
                    }
                    //当前行距顶部的距离最大为控件高度的一半
                    mCurLineMarginTop = Math.min(mCurLineMarginTop, getHeight() / 2);

                    if (mMinCurLineMarginTop > 0) {
                        mCurLineMarginTop = Math.max(mCurLineMarginTop, mMinCurLineMarginTop);
                    } else if (mMaxCurLineMarginTop > 0) {
                        mCurLineMarginTop = Math.min(mCurLineMarginTop, mMaxCurLineMarginTop);
                    }
                    currentEntry.setOffset(mCurLineMarginTop);
                } else {
                    // Top-aligned mode puts the first paragraph at 0 and leaves mCurLineMarginTop
                    // unchanged.
                    currentEntry.setOffset(0);
                }
            }
        }
        return currentEntry.getOffset();
    }

    public void setChangeOffsetShow(boolean needChangeOffset) {
        this.mNeedChangeOffset = needChangeOffset;
    }

    /**
     * Margin above the current line; 0 in top-aligned mode.
     */
    public float getCurLineMarginTop() {
        return mShowCurrentLineFromTop ? 0 : mCurLineMarginTop;
    }

    /**
     * Runs TIMELINE_KEEP_TIME after a touch or fling ends: hides the timeline, scrolls back to the
     * playing line and fades the timeline out.
     */
    private final Runnable hideTimelineRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasLrc() && isShowTimeline) {
                isShowTimeline = false;
                smoothScrollTo(mCurrentLine);
                startTimeLineFadeOutAnimation();
            }
        }
    };

    /**
     * Restarts the alpha animation from DEFAULT_TIMELINE_ALPHA to 0 over 500 ms; the animator is
     * created once and reused.
     */
    private void startTimeLineFadeOutAnimation() {
        if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
            mTimeLineFadeOutAnimator.cancel();
        }
        if (mTimeLineFadeOutAnimator == null) {
            mTimeLineFadeOutAnimator = ValueAnimator.ofInt(DEFAULT_TIMELINE_ALPHA, 0);
            mTimeLineFadeOutAnimator.setDuration(500);
            mTimeLineFadeOutAnimator.addUpdateListener(animation -> {
                Object value = animation.getAnimatedValue();
                mTimeLineAlpha = value instanceof Integer ? (int) value : 0;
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
     * Applies the Scroller's fling position each frame. When a fling ends with no finger down and
     * a timeline style is set, snaps to the center line and schedules hiding the timeline.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrY());
            showOrHideGoBackPlayPositionBtnIfNeeded();
            invalidate();
        }

        if (isFling && mScroller.isFinished()) {
            isFling = false;
            if (hasLrc() && !isTouching && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
    }

    /**
     * Stops the pending hide and the drawable animation; onAttachedToWindow restarts the animation
     * if still playing.
     */
    @Override
    protected void onDetachedFromWindow() {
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

    /**
     * Pauses the play drawable animation while the view is not visible and resumes it when visible
     * again, only while playing.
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
     * 单行高度
     *
     * @return
     */
    private float getSingleLineHeight() {
        // Cached after the first positive result; stays 0 until the last paragraph has a layout.
        if (mSingleLineHeight > 0) {
            return mSingleLineHeight;
        } else {
            if (!ToolUtil.isEmptyCollects(this.mLrcEntryList)) {
                LrcEntry lastLrcEntry = this.mLrcEntryList.get(this.mLrcEntryList.size() - 1);
                if (lastLrcEntry != null && lastLrcEntry.getStaticLayout() != null) {
                    StaticLayout layout = lastLrcEntry.getStaticLayout();
                    mSingleLineHeight = layout.getLineBottom(layout.getLineCount() - 1) - layout.getLineTop(layout.getLineCount() - 1);
                }
            }
        }
        return mSingleLineHeight;
    }

    private boolean mHasClearSelectOnThisTouch;



    //对外回调
    public interface OnPlayClickListener {
        /**
         * Return true to accept playing from this time; the view then moves its current line
         * there.
         */
        boolean onPlayClick(long time);

        /**
         * offset is the paragraph's top in view coordinates, mOffset - its offset + getOffset(0).
         */
        void onLrcSelected(long time, LrcEntry lrcEntry, float offset);

        void onScrolled(boolean scrollUp);

        void onLrcShowLineChange();

        /**
         * 高亮句子改变，在 onLrcShowLineChange 之后回调
         *
         */
        void onHighLightSentenceChange();

        default void onSelectedByWord(int startY, int endY, int startX, int endX) {

        }

        default void onTouchDown(String content) {

        }

        /**
         * Returning true ends tap handling right after onSingleTapConfirmed, before seek,
         * correction, recommendation or selection handling.
         */
        boolean isInterceptSelectedByWord(String content);

        void onAutoScrolled();

        void onLongClicked();

        void onSingleTapConfirmed(String content);

        void onReload();

        void onGoBackClick();

        default void onAiTagOrTipsClick(){

        }

        default void onDocRecommendClick(DocRecommendModel docRecommend) {

        }

        default void onErrorTextClick(CorrectRecord correctRecord) {

        }
    }

    public void setTextGravity(int textGravity) {
        this.mTextGravity = textGravity;
    }

    /**
     * Full screen turns the go-back button feature on, and onDraw drops the section image mask.
     */
    public void setFullScreen(boolean fullScreen) {
        if (mFullScreen != fullScreen) {
            mFullScreen = fullScreen;
            setShouldShowGoBackPlayPositionBtn(mFullScreen);
        }
    }

    public void setRealFullScreen(boolean isFullscreen) {
        if (mIsRealFullScreen != isFullscreen) {
            mIsRealFullScreen = isFullscreen;
        }
    }

    public void setEnableDrawable(boolean enableDrawable) {
        this.enableDrawable = enableDrawable;
    }

    /**
     * Turning it off hides the button first, while the flag still allows hiding.
     */
    public void setShouldShowGoBackPlayPositionBtn(boolean shouldShowGoBackPlayPositionBtn) {
        if (!shouldShowGoBackPlayPositionBtn) {
            hideGoBackPlayPositionBtn();
        }
        mShouldShowGoBackPlayPositionBtn = shouldShowGoBackPlayPositionBtn;
    }

    /**
     * 拼装歌词
     *
     * @param source
     */
    public void onLrcLoaded(List<LrcEntry> source) {
        // Appends to the current list, so callers reset first, as loadLrc does. The list is then
        // sorted, laid out and the SeekBar range set.
        mSelectedLrc = null;
        if (source != null && !source.isEmpty()) {
            mLrcEntryList.addAll(source);
        }
        // findShowLine relies on ascending entry times.
        Collections.sort(mLrcEntryList);
        initEntryList();
        invalidate();

        updateSeekBarMaxIfNeededAndShow();
        updateSeekBarProgress();
    }

    public void setSingleTitle(String singleTitle) {
        mSingleTitle = singleTitle;
    }

    private LrcEntry mSelectedLrc;
    private int mSelectedBackgroudPadding;
    private int mSelectedBackgroundColor;

    @Override
    public List<LrcEntry> getLrcEntryList() {
        return mLrcEntryList;
    }

    private boolean mShouldShowGoBackPlayPositionBtn;
    private boolean mCurrentTextBold;

    public float getLrcPadding() {
        return mLrcPadding;
    }

    /**
     * Width available for text; 0 or less before layout.
     */
    public float getLrcWidth() {
        return getWidth() - 2 * mLrcPadding;
    }

    /**
     * Runs immediately on the main thread, otherwise posts to this view's queue.
     */
    private void runOnUi(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            post(command);
        }
    }

    private Object getFlag() {
        return mFlag;
    }

    private void setFlag(Object flag) {
        mFlag = flag;
    }

    /**
     * Start time of the selection through findStartTimeByTextOffset; 0 without a selection. Equal
     * points resolve to point B.
     */
    public long getCurrentSelectionStartTime() {
        if (hasSelectionByWord()) {
            SelectionPoint startPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                startPoint = mSelectionPointA;
            } else {
                startPoint = mSelectionPointB;
            }
            if (startPoint != null && startPoint.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findStartTimeByTextOffset(startPoint.getOffset());
                }
            }

        }
        return 0;
    }

    /**
     * 选区是否跨段落
     *
     * @return
     */
    public boolean isCurrentSelectionCrossParagraph() {
        // True only with a word selection whose two points lie in different paragraphs.
        if (hasSelectionByWord()) {
            if (mSelectionPointA.getParagraphIndex() != mSelectionPointB.getParagraphIndex()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选区是否跨句
     *
     * @return
     */
    public boolean isCurrentSelectionCrossSentence() {

        // No text, or a point outside the list, counts as crossing.
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return true;
        }

        if (mSelectionPointA == null || mSelectionPointB == null || mSelectionPointA.getParagraphIndex() < 0 || mSelectionPointA.getParagraphIndex() >= mLrcEntryList.size() || mSelectionPointB.getParagraphIndex() < 0 || mSelectionPointB.getParagraphIndex() >= mLrcEntryList.size()) {
            return true;
        }

        LrcEntry startLrcEntry = mLrcEntryList.get(mSelectionPointA.getParagraphIndex());
        LrcEntry endLrcEntry = mLrcEntryList.get(mSelectionPointB.getParagraphIndex());
        int statementIndexStart = -1;
        int statementIndexEnd = -1;
        // End offsets are exclusive, so one is subtracted from the later point to test its last
        // selected character. A leftward selection, A after B, takes A as the end.
        if (mSelectionPointA.compareTo(mSelectionPointB) > 0) {
            //向左选择
            statementIndexStart = startLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset() - 1);
            statementIndexEnd = endLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset());

        } else if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
            statementIndexStart = startLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset());
            statementIndexEnd = endLrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset() - 1);
        } else {
            return false;
        }

        // The same statement index at both ends means one sentence.
        if (hasSelectionByWord() && (statementIndexStart == statementIndexEnd)) {
            return false;
        }
        return true;
    }


    /**
     * Origin start time at the ordered selection start; 0 without a selection.
     */
    public long getCurrentSelectionOriginStartTime() {
        if (hasSelectionByWord()) {
            SelectionPoint startPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                startPoint = mSelectionPointA;
            } else {
                startPoint = mSelectionPointB;
            }
            if (startPoint != null && startPoint.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findOriginStartTimeByTextOffset(startPoint.getOffset());
                }
            }

        }
        return 0;
    }

    /**
     * Origin end time at the ordered selection end, using its offset as is; 0 without a selection.
     */
    public long getCurrentSelectionOriginEndTime() {
        if (hasSelectionByWord()) {
            SelectionPoint endPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                endPoint = mSelectionPointB;
            } else {
                endPoint = mSelectionPointA;
            }
            if (endPoint != null && endPoint.isValid()) {
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
                if (lrcEntry != null) {
                    return lrcEntry.findOriginEndTimeByTextOffset(endPoint.getOffset());
                }
            }

        }
        return 0;
    }


    /**
     * 根据不同的类型获取 起点段落 index，type 2 取当前高亮句所在行，type 3 取纠错文字所在行
     *
     * @param type
     * @return
     */
    @Override
    public int getCurStartPoint(int type) {
        // Type 2 gives the highlighted sentence's paragraph, type 3 the paragraph of the tapped
        // correction, otherwise the selection start; -1 when none applies.
        if (type == 2) {
            return this.mLastCurrentLine;
        } else if (type == 3) {
            return this.mErrorDialogLrcIndex;
        } else if (hasSelectionByWord()) {
            SelectionPoint startPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                startPoint = mSelectionPointA;
            } else {
                startPoint = mSelectionPointB;
            }
            return startPoint.getParagraphIndex();
        }
        return -1;
    }

    @Override
    public String getCurrentSelectionText(int type) {
        // Same type codes as getCurStartPoint; null when no type matches and there is no
        // selection.
        if (type == 2) {
            return getOriginTextWithModeB();
        } else if (type == 3) {
            return getOriginTextWithModeC();
        } else if (hasSelectionByWord()) {
            return getCurrentSelectionOriginTextBySelection(mSelectionPointA, mSelectionPointB);
        }
        return null;
    }

    /**
     * Joins the selected part of each paragraph with newlines, applying layout offsets directly to
     * getText(). Stops at the first null paragraph or text; a failing substring is logged and that
     * paragraph is skipped.
     */
    private String getCurrentSelectionTextBySelection(SelectionPoint selectionPointA, SelectionPoint selectionPointB) {
        SelectionPoint start, end;
        if (selectionPointA.compareTo(selectionPointB) <= 0) {
            start = selectionPointA;
            end = selectionPointB;
        } else {
            start = selectionPointB;
            end = selectionPointA;
        }
        if (!start.isValid() || !end.isValid() || ToolUtil.isEmptyCollects(mLrcEntryList) || end.getParagraphIndex() >= mLrcEntryList.size()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = start.getParagraphIndex(); i <= end.getParagraphIndex(); i += 1) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
            if (lrcEntry != null && lrcEntry.getText() != null) {
                int textLength = lrcEntry.getText().length();
                int selectionStart = 0;
                if (i == start.getParagraphIndex()) {
                    selectionStart = start.getOffset();
                }
                boolean shouldAppendNewLine = true;
                int selectionEnd = textLength;
                if (i == end.getParagraphIndex()) {
                    shouldAppendNewLine = false;
                    selectionEnd = end.getOffset();
                }
                try {
                    sb.append(lrcEntry.getText().substring(selectionStart, selectionEnd));
                    if (shouldAppendNewLine) {
                        sb.append("\n");
                    }
                } catch (Exception exception) {
                    Logger.e(exception);
                }
            } else {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Same walk as getCurrentSelectionTextBySelection, but the first and last bounds go through
     * the LrcEntry origin-index lookups. Returns "" for null points and null for an invalid
     * selection.
     */
    private String getCurrentSelectionOriginTextBySelection(SelectionPoint selectionPointA, SelectionPoint selectionPointB) {
        if (selectionPointA == null || selectionPointB == null) {
            return "";
        }
        SelectionPoint start, end;
        if (selectionPointA.compareTo(selectionPointB) <= 0) {
            start = selectionPointA;
            end = selectionPointB;
        } else {
            start = selectionPointB;
            end = selectionPointA;
        }
        if (!start.isValid() || !end.isValid() || ToolUtil.isEmptyCollects(mLrcEntryList) || end.getParagraphIndex() >= mLrcEntryList.size()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = start.getParagraphIndex(); i <= end.getParagraphIndex(); i += 1) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
            if (lrcEntry != null && lrcEntry.getText() != null) {
                int textLength = lrcEntry.getText().length();
                int selectionStart = 0;
                if (i == start.getParagraphIndex()) {
                    selectionStart = lrcEntry.findOriginTextStartIndexByOffset(start.getOffset());
                }
                boolean shouldAppendNewLine = true;
                int selectionEnd = textLength;
                if (i == end.getParagraphIndex()) {
                    shouldAppendNewLine = false;
                    selectionEnd = lrcEntry.findOriginTextEndIndexByOffset(end.getOffset());
                }
                try {
                    sb.append(lrcEntry.getText().substring(selectionStart, selectionEnd));
                    if (shouldAppendNewLine) {
                        sb.append("\n");
                    }
                } catch (Exception exception) {
                    Logger.e(exception);
                }
            } else {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Text from the tapped character to the end of the tapped paragraph, or null when the tap hits
     * no paragraph.
     */
    private String getTouchSelectionContent(MotionEvent event) {
        SelectionPoint start = null;
        SelectionPoint end = null;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null && (Math.abs(mOffset - offset + getCurLineMarginTop() + lrcEntry.getHeight() / 2F - event.getY()) < lrcEntry.getHeight() / 2F + mClickAreaOffset)) {
                StaticLayout layout = lrcEntry.getStaticLayout();
                if (layout == null) {
                    break;
                }
                int centerY = (int) (event.getY() - mOffset + offset - this.getCurLineMarginTop());
                int offsetX = (int) (event.getX() - this.mLrcPadding);
                int nearestLine = layout.getLineForVertical(centerY);
                int currentOffset = layout.getOffsetForHorizontal(nearestLine, offsetX);
                int endLine = layout.getLineCount() - 1;
                int endOffset = layout.getLineVisibleEnd(endLine);
                start = new SelectionPoint();
                start.setParagraphIndex(i);
                start.setLine(nearestLine);
                start.setOffset(currentOffset);
                end = new SelectionPoint();
                end.setParagraphIndex(i);
                end.setLine(endLine);
                end.setOffset(endOffset);
                break;
            }
        }
        if (start != null) {
            return getCurrentSelectionTextBySelection(start, end);
        }
        return null;
    }


    /**
     * 根据不同类型获取对应的起点原始句子 index
     *
     * @param type
     * @return
     */
    @Override
    public int getCurStartPointOriginInfoIndex(int type) {
        // Type 2 gives the highlighted statement index, type 3 the correction's statement index,
        // otherwise the origin index at the selection start; -1 when none applies.
        if (type == 2) {
            return mParagraphStatementStartIndex;
        } else if (type == 3) {
            return findParagraphStatementIndexWithModeC();
        } else {

            if (hasSelectionByWord()) {
                SelectionPoint startPoint;
                if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                    startPoint = mSelectionPointA;
                } else {
                    startPoint = mSelectionPointB;
                }
                if (startPoint != null && startPoint.isValid()) {
                    LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
                    if (lrcEntry != null) {
                        return lrcEntry.findOriginTimeInfoIndexByTextOffset(startPoint.getOffset());
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 根据不同类型获取对应的终点原始句子 index
     *
     * @param type
     * @return
     */
    @Override
    public int getCurEndPointOriginInfoIndex(int type) {
        if (type == 2) {
            return mParagraphStatementEndIndex;
        } else if (type == 3) {
            return findParagraphStatementIndexWithModeC();
        } else {
            if (hasSelectionByWord()) {
                SelectionPoint endPoint;
                if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                    endPoint = mSelectionPointB;
                } else {
                    endPoint = mSelectionPointA;
                }
                if (endPoint != null && endPoint.isValid()) {
                    LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
                    if (lrcEntry != null) {
                        //减一个，否则选中歌词的最后一个字，将该种情况会选中下一句歌词。
                        return lrcEntry.findOriginTimeInfoIndexByTextOffset(endPoint.getOffset() - 1);
                    }
                }

            }
        }
        return -1;
    }

    /**
     * Turns the word selection into a KachaAIDocModel: one subtitle model per subdivision from
     * start to end, the first and last trimmed to the selected text, each ending where the next
     * starts, and the last ending at the selection end time. Returns null without a selection or
     * subtitles.
     */
    public KachaAIDocModel transformSelection2Subtitles() {
        if (!hasSelectionByWord()) {
            return null;
        }
        SelectionPoint startPoint, endPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }
        if (!startPoint.isValid() || !endPoint.isValid() || ToolUtil.isEmptyCollects(mLrcEntryList) || endPoint.getParagraphIndex() >= mLrcEntryList.size()) {
            return null;
        }
        List<ShortContentSubtitleModel> subtitles = getSubtitlesFromSelectedEntries(startPoint, endPoint);
        if (ToolUtil.isEmptyCollects(subtitles)) {
            return null;
        }
        KachaAIDocModel docModel = new KachaAIDocModel();
        long endTime = getCurrentSelectionEndTime(endPoint);
        docModel.endTimeMs = endTime;
        int size = subtitles.size();
        // 首尾字幕只保留选中部分的文字
        ShortContentSubtitleModel firstSubtitle = subtitles.get(0);
        if (firstSubtitle != null) {
            firstSubtitle.setContent(getDivisionContentOnSelectPoint(startPoint, true));
            docModel.startTimeMs = firstSubtitle.getStartTime();
        } else {
            docModel.startTimeMs = getCurrentSelectionStartTime();
        }
        if (size > 1) {
            ShortContentSubtitleModel lastSubtitle = subtitles.get(subtitles.size() - 1);
            if (lastSubtitle != null) {
                lastSubtitle.setContent(getDivisionContentOnSelectPoint(endPoint, false));
            }
        }
        // 每条字幕的结束时间取下一条的开始时间
        for (int i = 0; i < size; i++) {
            ShortContentSubtitleModel subtitle = subtitles.get(i);
            if (subtitle != null) {
                if (i + 1 == size) {
                    break;
                }
                subtitle.setEndTime(subtitles.get(i + 1).getStartTime());
            }
        }
        // Example: starts 1000, 3000, 5200 and end time 6000 give ends 3000, 5200, 6000.
        subtitles.get(size - 1).setEndTime((int) endTime);
        docModel.subtitleModels = subtitles;
        return docModel;
    }

    private String getDivisionContentOnSelectPoint(SelectionPoint point, boolean isStart) {
        if (point.isValid()) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, point.getParagraphIndex());
            if (lrcEntry != null) {
                return lrcEntry.getDivisionSubContentByOffset(point.getOffset(), isStart);
            }
        }
        return null;
    }

    /**
     * Selection end time from its entry; without one, the next paragraph's start, and for the last
     * paragraph the player's duration.
     */
    private long getCurrentSelectionEndTime(SelectionPoint point) {
        if (point.isValid()) {
            int paragraphIndex = point.getParagraphIndex();
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex);
            if (lrcEntry != null) {
                long endTime = lrcEntry.getEndTimeByTextOffset(point.getOffset());
                if (endTime > 0) {
                    return endTime;
                }
                // 没有结束时间时取下一段的开始时间，最后一段取音频总时长
                LrcEntry nextLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, paragraphIndex + 1);
                if (nextLrcEntry != null) {
                    return nextLrcEntry.findStartTimeByTextOffset(0);
                }
                return XmPlayerManager.getInstance(ToolUtil.getCtx()).getDuration();
            }
        }
        return 0;
    }

    /**
     * Collects subtitle models from the start subdivision of the first paragraph to the end
     * subdivision of the last, stopping at a null paragraph or text; null models are skipped.
     */
    private List<ShortContentSubtitleModel> getSubtitlesFromSelectedEntries(SelectionPoint startPoint, SelectionPoint endPoint) {
        List<ShortContentSubtitleModel> subtitles = new ArrayList<>();
        int startParagraphIndex = startPoint.getParagraphIndex();
        int endParagraphIndex = endPoint.getParagraphIndex();
        for (int i = startParagraphIndex; i <= endParagraphIndex; i++) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
            if (lrcEntry == null || lrcEntry.getText() == null) {
                break;
            }
            int startIndex = 0;
            int endIndex = lrcEntry.getSubdivisionSize() - 1;
            if (i == startParagraphIndex) {
                startIndex = lrcEntry.findSubdivisionIndexByTextOffset(startPoint.getOffset());
            }
            if (i == endParagraphIndex) {
                endIndex = lrcEntry.findSubdivisionIndexByTextOffset(endPoint.getOffset());
            }
            for (int j = startIndex; j <= endIndex; j++) {
                ShortContentSubtitleModel subtitleModel = lrcEntry.getSubtitleModel(j);
                if (subtitleModel != null) {
                    subtitles.add(subtitleModel);
                }
            }
        }
        return subtitles;
    }

    /**
     * The tag drawable, click area and margins are created on first enable and kept after
     * disabling.
     */
    public void setShouldShowAiTag(boolean shouldShowAiTag) {
        mShouldShowAiTag = shouldShowAiTag;
        if (shouldShowAiTag && mAiTagDrawable == null) {
            mAiTagClickArea = new RectF();
            Context context = getContext();
            if (context != null && context.getResources() != null) {
                mAiTagDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.host_img_ai_tag, null);
                if (mAiTagDrawable != null) {
                    mAiTagDrawable.setBounds(0, 0, mAiTagDrawable.getIntrinsicWidth(), mAiTagDrawable.getIntrinsicHeight());
                }
                mAiTagLeftMargin = BaseUtil.dp2px(getContext(), 2);
                mAiTagTopMargin = BaseUtil.dp2px(getContext(), 6);
                mAiTagTopMaingWhileShowBeforeTitle = BaseUtil.dp2px(getContext(), 2);
                mAiTagBackgroundRight = BaseUtil.dp2px(getContext(), 8);
                mAiTagBackgroundBottom = BaseUtil.dp2px(getContext(), 12);
            }
        }
    }

    /**
     * Enabling creates the click area and the tips layout; the layout is built only once the view
     * has a width.
     */
    public void setShouldShowAITips(boolean shouldShowAITips) {
        if (mShouldShowAITips != shouldShowAITips) {
            mShouldShowAITips = shouldShowAITips;
            if (shouldShowAITips) {
                mAITipsClickArea = new RectF();
                initAiTipsLayout();
            }
        }
    }

    /**
     * Creates the paint on first use.
     */
    public void setAiTagBackgroundColor(int color) {
        if (mAiTagBackgroundPaint == null) {
            mAiTagBackgroundPaint = new Paint();
        }
        mAiTagBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setAiTagShowBeforeTitle(boolean aiTagShowBeforeTitle) {
        mAiTagShowBeforeTitle = aiTagShowBeforeTitle;
    }

    /**
     * Draw order: a state message or the timeline, then an offscreen layer with the title, tips,
     * paragraphs, fade masks, AI tag and selection handles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewCenterY = getHeight() / 2;

        //各种异常显示场景
        if (isError) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout lessMessage = new StaticLayout("加载失败", mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
            drawText(canvas, lessMessage, viewCenterY);
            return;
        } else if (isLoading) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout lessMessage = new StaticLayout("加载中......", mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
            drawText(canvas, lessMessage, viewCenterY);
            return;

        } else if (noLrc) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout lessMessage = new StaticLayout("无歌词", mLrcPaint,
                    (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 0, false);
            drawText(canvas, lessMessage, viewCenterY);
            return;
        }

        int centerLine = getCenterLine();

        // The timeline is drawn while shown or still fading, never for static text.
        if ((isShowTimeline || mTimeLineAlpha > 0) && !isStatic && centerLine >= 0
                && centerLine < mLrcEntryList.size()) {
            LrcEntry centerEntry = mLrcEntryList.get(centerLine);
            if (centerEntry != null) {
                if (isShowTimeline) {
                    mTimeLineAlpha = DEFAULT_TIMELINE_ALPHA;
                }
                String timeText = LrcUtils.formatTime(centerEntry.getTime());
                // Time text at 80% of the timeline alpha.
                mTimeTextPaint.setAlpha((int) (mTimeLineAlpha * 0.8));
                if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
                    float x = getWidth() - mTimeTextWidth / 2;
                    float y = viewCenterY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;

                    canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                    Path textOuterBgPath = getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(timeText));
                    canvas.drawPath(textOuterBgPath, mTextOuterBgPaint);
                    canvas.drawText(timeText, x, y, mTimeTextPaint);

                } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
                    mPlayingDrawable.draw(canvas);

                    canvas.drawPath(mPathForTimeLine, mTimeLinePaint);

                    // x moves right when the time has an hour part, matching the wider background
                    // shape.
                    float x = LrcUtils.hasHourInTimeFormat(timeText) ? mPx26 : mPx18;
                    float y = viewCenterY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;
                    Path textOuterBgPath = getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(timeText));
                    canvas.drawPath(textOuterBgPath, mTextOuterBgPaint);
                    canvas.drawText(timeText, x, y, mTimeTextPaint);
                }
            }
        }

        // The layer spans at least the full text height.
        int height = (this.mLrcEntryList.size() > 0 ? Math.max((int) (-getOffset(mLrcEntryList.size() - 1) + mLrcEntryList.get(mLrcEntryList.size() - 1).getHeight()), getHeight()) : getHeight());
        // saveLayer gives an offscreen buffer, so the DST_IN and SRC_IN masks below act on this
        // view's text and not on what lies beneath it.
        int count = canvas.saveLayer(0, 0, getWidth(), height, null, Canvas.ALL_SAVE_FLAG);

        float startY = 0;
        if (mSingleTitleStaticLayout != null) {
            // The title sits just above paragraph 0, whose top is mOffset, and is drawn only while
            // its top is below the view top.
            startY = mOffset - (mSingleTitleStaticLayout.getHeight() + mDividerHeight);
            if (startY > 0) {
                drawTextByY(canvas, mSingleTitleStaticLayout, startY);
            }
        }

        //绘制标题上方的 AI 说明文字
        if (mAITipsClickArea != null) {
            // Click areas are emptied each frame and refilled only when drawn, so taps on hidden
            // tips or tags miss.
            mAITipsClickArea.setEmpty();
        }
        if (mShouldShowAITips && mAiTipsStaticLayout != null && startY > 0) {
            float y = startY - mAiTipsStaticLayout.getHeight() - mAiTipsMarginBottom;
            if (y > 0) {
                drawTextByY(canvas, mAiTipsStaticLayout, y);
                mAITipsClickArea.top = y - mClickAreaOffset;
                mAITipsClickArea.bottom = y + mAiTipsStaticLayout.getHeight() + mClickAreaOffset;
                mAITipsClickArea.right = mAiTipsStaticLayout.getWidth() + mClickAreaOffset;
            }
        }

        // From here y is relative to mOffset, so paragraph i is drawn at tempY = getOffset(0) -
        // getOffset(i).
        canvas.translate(0, mOffset);

        float tempY = 0;

        float offset = getOffset(0);

        //绘制主歌词
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                // Stop once past the visible bottom.
                if (tempY > Math.abs(mOffset) + getHeight()) {
                    break;
                }
                // Paragraphs wholly above the view only advance tempY.
                if (mOffset < 0 && lrcEntry.getHeight() + tempY + mDividerHeight + offset < Math.abs(mOffset)) {
                    tempY += lrcEntry.getHeight() + mDividerHeight;
                } else {
                    if (lrcEntry.docRecommendList != null && lrcEntry.docRecommendList.size() > 0 && !mDocRecommendExposeSet.containsKey(i)) {
                        mDocRecommendExposeSet.put(i, false);
                    }
                    // SELECT mode shades the selected paragraph, padded 8dp above and below.
                    if ((mClickAction == CLICK_ACTION_SELECT) && (lrcEntry == mSelectedLrc)) {
                        canvas.save();
                        canvas.translate(0, tempY);
                        canvas.drawRect(0, -mSelectedBackgroudPadding, getWidth(), lrcEntry.getHeight() + mSelectedBackgroudPadding, mSelectedBackGroundPaint);
                        canvas.restore();
                    }
                    // The shared paint is restyled per paragraph: current line, center line while
                    // the timeline is shown, or normal.
                    if (i == mCurrentLine && !isStatic) {
                        mLrcPaint.setTextSize(mCurrentTextSize);
                        mLrcPaint.setColor(mCurrentTextColor);
                        if (mCurrentTextBold) {
                            if (lrcEntry.getBoldSpan() == null) {
                                setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT_BOLD);
                            }
                        }
                    } else if (isShowTimeline && i == centerLine) {
                        mLrcPaint.setColor(mTimelineTextColor);
                        mLrcPaint.setTextSize(mNormalTextSize);
                        setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT);
                    } else {
                        mLrcPaint.setTextSize(mNormalTextSize);
                        mLrcPaint.setColor(mNormalTextColor);
                        setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT);
                    }
                    StaticLayout staticLayout = lrcEntry.getStaticLayout();
                    if (mClickAction == CLICK_ACTION_SELECT_BY_WORD || mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
                        List<Path> pathList = lrcEntry.getSelectionPathList();
                        if (!ToolUtil.isEmptyCollects(pathList)) {
                            canvas.save();
                            canvas.translate(mLrcPadding, tempY);
                            for (Path path : pathList) {
                                if (path != null) {
                                    canvas.drawPath(path, mSelectedBackGroundPaint);
                                }
                            }
                            canvas.restore();
                        }
                    }
                    // Text is drawn after its selection paths, so the highlight lies beneath it.
                    drawTextByY(canvas, staticLayout, tempY);

                    if (lrcEntry.getDrawable() != null) {
                        // Images go below the text plus a divider; the mask is left out in full
                        // screen.
                        lrcEntry.drawImage(this, canvas, mFullScreen ? null : sectionImageMaskDrawable, mLrcPadding, tempY + lrcEntry.getTextHeight() + mDividerHeight);
                    }
                    tempY += lrcEntry.getHeight() + mDividerHeight;
                }
            }
        }

        if (mTopFadeOut) {
            canvas.save();
            // -mOffset undoes the text translation so the mask is placed in view coordinates,
            // shifted by adHeight minus this view's top.
            canvas.translate(0, -mOffset + adHeight - getTop());
            //把字渐变成透明的
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeMaskPaint);
            canvas.restore();
        }

        if (mWillTranslateAttachComponentShowing) {
            canvas.save();
            canvas.translate(0, -mOffset + adHeight - getTop());
            // Clears mTopFadeOutMargin pixels at the top with the transparent SRC_IN paint.
            canvas.drawRect(0, 0, getWidth(), mTopFadeOutMargin, mMaskPaint);
            canvas.restore();
        }

        if (mBottomFadeOut) {
            canvas.save();
            // The bottom mask covers the last mBottomFadeMaskHeight pixels of the view.
            canvas.translate(0, -mOffset + getHeight() - mBottomFadeMaskHeight);
            canvas.drawRect(0, 0, getWidth(), mBottomFadeMaskHeight, mFadeBottomMaskPaint);
            canvas.restore();
        }

        if (mAiTagClickArea != null) {
            mAiTagClickArea.setEmpty();
        }
        if (mShouldShowAiTag && mAiTagDrawable != null) {
            canvas.save();
            canvas.translate(mLrcPadding, -mOffset);
            int top;
            top = mAiTagTopMargin;
            float tagY = 0;

            // Default placement is top-left over a background rectangle; before the title, the tag
            // follows the title's y without the rectangle.
            if (!mAiTagShowBeforeTitle) {
                canvas.drawRect(0, 0, mAiTagDrawable.getIntrinsicWidth() + mAiTagBackgroundRight, mAiTagDrawable.getIntrinsicHeight() + mAiTagBackgroundBottom, mAiTagBackgroundPaint);
            } else {
                // 标签显示在标题前面时跟随标题位置
                top = mAiTagTopMaingWhileShowBeforeTitle;
                tagY = startY;
            }

            canvas.translate(0, tagY);
            canvas.translate(mAiTagLeftMargin, top);

            mAiTagDrawable.draw(canvas);
            canvas.restore();
            // Click area in view coordinates, widened by mClickAreaOffset; left stays 0 after
            // setEmpty.
            mAiTagClickArea.right = mAiTagDrawable.getIntrinsicWidth() + mAiTagLeftMargin + mLrcPadding + mClickAreaOffset;
            mAiTagClickArea.top = top + tagY - mClickAreaOffset;
            mAiTagClickArea.bottom = tagY + mAiTagDrawable.getIntrinsicHeight() + mClickAreaOffset;
        }

        if (hasSelectionByWord() && mSelectionStartDrawable != null && mSelectionEndDrawable != null) {
            SelectionPoint startPoint, endPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                startPoint = mSelectionPointA;
                endPoint = mSelectionPointB;
            } else {
                startPoint = mSelectionPointB;
                endPoint = mSelectionPointA;
            }
            if (startPoint != null && startPoint.getX() != null && startPoint.getY() != null) {
                canvas.save();
                // Handles are centered on the stored points; the points include the top margin, so
                // it is subtracted here.
                canvas.translate(startPoint.getX() - mSelectionStartDrawable.getIntrinsicWidth() / 2F, startPoint.getY() - this.getCurLineMarginTop() - mSelectionStartDrawable.getIntrinsicHeight() / 2F);
                mSelectionStartDrawable.draw(canvas);
                canvas.restore();
            }
            if (endPoint != null && endPoint.getX() != null && endPoint.getY() != null) {
                canvas.save();
                canvas.translate(endPoint.getX() - mSelectionEndDrawable.getIntrinsicWidth() / 2F, endPoint.getY() - this.getCurLineMarginTop() - mSelectionEndDrawable.getIntrinsicHeight() / 2F);
                mSelectionEndDrawable.draw(canvas);
                canvas.restore();
            }
        }
        // Composites the layer, masks included, onto the view.
        canvas.restoreToCount(count);
    }

    /**
     * Sets the typeface only when a different instance is requested.
     */
    private void setTypeFaceIfNeeded(TextPaint textPaint, Typeface typeface) {
        if (textPaint == null || typeface == null) {
            return;
        }
        Typeface typefaceInTextPaint = textPaint.getTypeface();
        if (typefaceInTextPaint != typeface) {
            textPaint.setTypeface(typeface);
        }
    }

    /**
     * Centers the layout vertically on centerY; used for the state messages.
     */
    private void drawText(Canvas canvas, StaticLayout staticLayout, float centerY) {
        drawTextByY(canvas, staticLayout, centerY - (staticLayout.getHeight() >> 1));
    }

    private void drawTextByY(Canvas canvas, StaticLayout staticLayout, float startY) {
        if (staticLayout != null) {
            canvas.save();
            canvas.translate(this.mLrcPadding, startY);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Builds the five-point box behind the time text. RIGHT: a 40dp box against the right edge
     * with its point on the left. LEFT_RIGHT: a box from x = 0 with its point on the right, at
     * 40dp without hours and 56dp with hours. The same Path instance is returned each time.
     */
    private Path getTextOuterBgPath(boolean hasHourInTimeFormat) {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float centerX = getWidth() - mPx20;
            float centerY = (float) (getHeight() * 0.5);
            mTextOuterBgPointFs[0] = new PointF(centerX - mPx13, centerY - mPx8);
            mTextOuterBgPointFs[1] = new PointF(centerX - mPx20, centerY);
            mTextOuterBgPointFs[2] = new PointF(centerX - mPx13, centerY + mPx8);
            mTextOuterBgPointFs[3] = new PointF(centerX + mPx20, centerY + mPx8);
            mTextOuterBgPointFs[4] = new PointF(centerX + mPx20, centerY - mPx8);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT) {
            float centerX = hasHourInTimeFormat ? mPx28 : mPx20;
            float centerY = (float) (getHeight() * 0.5);
            float extraWidth = hasHourInTimeFormat ?  mPx20 : mPx13;
            mTextOuterBgPointFs[0] = new PointF(centerX - centerX, centerY - mPx8);
            mTextOuterBgPointFs[1] = new PointF(centerX + extraWidth, centerY - mPx8);
            mTextOuterBgPointFs[2] = new PointF(centerX + centerX, centerY);
            mTextOuterBgPointFs[3] = new PointF(centerX + extraWidth, centerY + mPx8);
            mTextOuterBgPointFs[4] = new PointF(centerX - centerX, centerY + mPx8);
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

    private int mPx28;
    private int mPx26;
    private int mPx20;
    private int mPx18;
    private int mPx8;
    private int mPx13;
    private int mPx3;

    private final Path mTextOuterBgPath = new Path();
    private final Paint mTextOuterBgPaint = new Paint();
    /**
     * Reused by getTextOuterBgPath on every frame.
     */
    private final PointF[] mTextOuterBgPointFs = new PointF[5];


    /**
     * Handles taps, drags and flings; offsets are clamped here, while snapping and hide scheduling
     * happen in onTouchEvent and computeScroll.
     */
    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Reset on each touch; set when this touch clears a selection.
            mHasClearSelectOnThisTouch = false;
            if (!hasLrc() || mOnPlayClickListener == null) {
                return super.onDown(e);
            }
            // Each touch on loaded text reports the text from the touched character to the end of
            // its paragraph, before the interaction checks.
            mOnPlayClickListener.onTouchDown(getTouchSelectionContent(e));

            // A touch stops any fling, cancels the pending hide and the fade, and shows the
            // timeline when a style is set.
            if (mIsAllowLrcEvent) {
                mScroller.forceFinished(true);
                stopHideTimeLineRunable();
                isTouching = true;
                if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
                    mTimeLineFadeOutAnimator.cancel();
                }
                isShowTimeline = isTimelineAppear();
                getParent().requestDisallowInterceptTouchEvent(true);
                // With a selection, touching near a handle starts dragging it; touching elsewhere
                // clears the selection.
                if (hasSelectionByWord()) {
                    // 拖动开始点判断
                    if (mSelectionPointA.isCloseTo(e.getX(), e.getY() - mOffset + getOffset(0))) {
                        mCurDragSelectionPoint = mSelectionPointA;
                    } else if (mSelectionPointB.isCloseTo(e.getX(), e.getY() - mOffset + getOffset(0))) {
                        mCurDragSelectionPoint = mSelectionPointB;
                    } else {
                        mHasClearSelectOnThisTouch = true;
                        mSelectionPointA.clear();
                        mSelectionPointB.clear();
                        updateSelection();
                    }
                }
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!hasLrc()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            if (mIsAllowLrcEvent) {
                // The new offset is clamped between the last-paragraph limit and the first
                // paragraph's resting position.
                float tempValue = Math.min(mOffset + (-distanceY), getOffset(0));
                float maxY = getMaxScrollOffset();
                // Everything fits, so the drag is consumed without moving.
                if (maxY == Float.MIN_VALUE) {
                    return true;
                }
                tempValue = Math.max(tempValue, maxY);
                setOffset(tempValue);
                showOrHideGoBackPlayPositionBtnIfNeeded();

                invalidate();
                // Manual scrolling stops auto-follow until the playing paragraph changes.
                mDoNotAutoScroll = true;
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (hasLrc() && mIsAllowLrcEvent) {
                float maxY = getMaxScrollOffset();
                if (maxY == Float.MIN_VALUE) {
                    return true;
                }
                // The lift snap started just before this call is dropped; computeScroll snaps once
                // the fling stops.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                removeCallbacks(hideTimelineRunnable);
                // Fling range is [maxY, getOffset(0)] in mOffset units; computeScroll applies the
                // positions.
                mScroller.fling(0, (int) mOffset, 0, (int) velocityY, 0, 0, (int) maxY, (int) getOffset(0));
                isFling = true;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In the error state a tap asks the listener to reload; handling then continues.
            if (isError && mOnPlayClickListener != null) {
                mOnPlayClickListener.onReload();
            }
            // The AI tag and the tips report the same callback; their hit areas come from the last
            // frame.
            if (hasLrc() && mShouldShowAiTag && isInAiDocArea(e.getX(), e.getY())) {
                //是否在 ai 图标区域
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
            } else if (hasLrc() && mShouldShowAITips && isInAITipsArea(e.getX(), e.getY())) {
                //是否在文字ai区域
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
            } else {
                String selectionText = getTouchSelectionContent(e);
                if (null != mOnPlayClickListener) {
                    mOnPlayClickListener.onSingleTapConfirmed(selectionText);
                }
                if (hasLrc() && mOnPlayClickListener != null && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                    // The listener can take over the tap after seeing the touched text.
                    if (mOnPlayClickListener.isInterceptSelectedByWord(selectionText)) {
                        return super.onSingleTapConfirmed(e);
                    }
                    for (int i = 0; i < mLrcEntryList.size(); i++) {
                        float offset = getOffset(i);
                        LrcEntry lrcEntry = mLrcEntryList.get(i);
                        // Only the first paragraph hit is handled.
                        if (lrcEntry != null && (Math.abs(mOffset - offset + getCurLineMarginTop() + lrcEntry.getHeight() / 2F - e.getY()) < lrcEntry.getHeight() / 2F + mClickAreaOffset)) {
                            long startTime = lrcEntry.getTime();
                            if (mClickAction == CLICK_ACTION_SELECT) {
                                if ((mOnPlayClickListener != null) && (mIsAllowLrcEvent)) {
                                    mSelectedLrc = lrcEntry;
                                    invalidate();
                                    mOnPlayClickListener.onLrcSelected(startTime, lrcEntry, mOffset - lrcEntry.getOffset() + getOffset(0));
                                }
                            } else if (mClickAction == CLICK_ACTION_SELECT_LOCK_SCREEN) {
                                // Lock-screen mode plays from the paragraph at the middle, and
                                // only for taps on the timeline band while it is shown.
                                if (hasLrc() && isShowTimeline && isInTimeLineArea((int) e.getY())) {
                                    int line = getCenterLine();
                                    LrcEntry entry = mLrcEntryList.get(line);
                                    long newTime = entry.getTime();
                                    if (null != mOnPlayClickListener && mOnPlayClickListener.onPlayClick(newTime)) {
                                        isShowTimeline = false;

                                        stopHideTimeLineRunable();

                                        mCurrentLine = line;
                                        mIsLrcViewStart = true;
                                        invalidate();

                                        return true;
                                    }
                                }
                            } else if (mClickAction == CLICK_ACTION_SEEK || mClickAction == CLICK_ACTION_SELECT_BY_WORD
                                    || mClickAction == CLICK_ACTION_SELECT_BY_WORD_UN_DRAG) {
                                StaticLayout layout = lrcEntry.getStaticLayout();
                                if (layout != null) {
                                    // The tapped character is found the same way as in handle
                                    // dragging.
                                    int centerY = (int) (e.getY() - mOffset + offset - getCurLineMarginTop());
                                    int offsetX = (int) (e.getX() - mLrcPadding);
                                    int nearestOffset = layout.getOffsetForHorizontal(layout.getLineForVertical(centerY), offsetX);
                                    startTime = lrcEntry.findStartTimeByTextOffset(nearestOffset);

                                    //点中纠错修改过的文字
                                    if (mOnPlayClickListener != null && isInTheClickArea(nearestOffset, lrcEntry)) {
                                        // A tap on corrected text looks up a correction record by
                                        // the origin start time and remembers the tap for the
                                        // type-3 queries.
                                        long originTime = lrcEntry.findOriginStartTimeByTextOffsetNew(nearestOffset);
                                        CorrectRecord correctRecord = AiDocTextStyleManager.getInstance().getDataByStartTime(originTime);
                                        if (correctRecord != null) {
                                            mOnPlayClickListener.onErrorTextClick(correctRecord);
                                            setOriginInfoWithModeC(lrcEntry, nearestOffset, i);
                                            return true;
                                        }
                                    }

                                    // Otherwise a tap inside a recommendation range reports that
                                    // recommendation.
                                    DocRecommendModel docRecommendModel = getDocRecommendData(nearestOffset, lrcEntry);
                                    if (mOnPlayClickListener != null && docRecommendModel != null) {
                                        mOnPlayClickListener.onDocRecommendClick(docRecommendModel);
                                        return true;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Falls through to word selection, which returns false outside the word modes.
                return showPopAndSelectCurrentLine(e);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

    };

    /**
     * Callback for a custom go-back control; isTop tells whether the playing paragraph lies above
     * the visible area.
     */
    public interface OnGoBackPlayPositionBtnShow {
        /**

         * @param show false 表示需要隐藏
         */
        void onBtnShow(boolean show, boolean isTop);
    }

    /**
     * Last icon set on the built-in button, so it is not set again.
     */
    private int mLastGoBackBtnDrawableResId;
    public OnGoBackPlayPositionBtnShow mOnGoBackPlayPositionBtnShow;

    public void setOnGoBackPlayPositionBtnShow(OnGoBackPlayPositionBtnShow onGoBackPlayPositionBtnShow) {
        mOnGoBackPlayPositionBtnShow = onGoBackPlayPositionBtnShow;
    }

    /**
     * Same action as tapping the built-in button, for custom controls.
     */
    public void performBackBtnClick() {
        hideGoBackPlayPositionBtn();
        smoothScrollTo(mCurrentLine);
        if (mOnPlayClickListener != null) {
            mOnPlayClickListener.onGoBackClick();

        }
    }


    private boolean mShouldShowAiTag;

    private boolean mShouldShowAITips;

    private Drawable mAiTagDrawable;
    private RectF mAiTagClickArea;
    private RectF mAITipsClickArea;
    private int mAiTagLeftMargin;
    private int mAiTagTopMaingWhileShowBeforeTitle;
    private int mAiTagTopMargin;
    private int mAiTagBackgroundRight;
    private int mAiTagBackgroundBottom;
    private Paint mAiTagBackgroundPaint;
    private boolean mAiTagShowBeforeTitle;

    private int mAiTipsMarginBottom;
    private String mCopyRightStr;
    /**
     * Returns the highlighted paragraph index, not mCurrentLine.
     */
    public int getCurrentLine() {
        return mLastCurrentLine;
    }


    /**
     * State of the tapped correction for the type-3 queries, set by setOriginInfoWithModeC.
     */
    private String mErrorDialogText;
    /**纠错文字所在的歌词行 index*/
    private  int mErrorDialogLrcIndex;
    /**纠错文字在原文中的起始位置*/
    private int mErrorDialogStart;
    private int mErrorDialogEnd;

    /**
     * 根据 mErrorDialogStart 获取当前行中对应的原始句子 index
     * @return
     */
    private int findParagraphStatementIndexWithModeC() {
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0 || mErrorDialogLrcIndex < 0 || mErrorDialogLrcIndex >= mLrcEntryList.size()) {
            return 0;
        }
        LrcEntry entry = mLrcEntryList.get(mErrorDialogLrcIndex);
        if(entry == null) {
            return 0;
        }
        // The statement is looked up in the tapped entry at mErrorDialogLrcIndex. An out-of-range
        // index gives 0.
        return entry.findOriginParagraphStatementIndexByOffset(mErrorDialogStart);
    }

    /**
     * Origin text of the highlighted paragraph, as LrcEntry gives it for the highlighted statement
     * index; empty when the index is out of range.
     */
    public String getOriginTextWithModeB() {
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0 || mLastCurrentLine < 0 || mLastCurrentLine >= mLrcEntryList.size()) {
            return "";
        }
        LrcEntry entry = mLrcEntryList.get(mLastCurrentLine);
        if(entry == null) {

            return "";
        }
        return entry.getOriginTextWithLightStartIndex(mParagraphStatementStartIndex);
    }


    /**
     * Stores the origin start, end and text around the tapped offset and the paragraph index;
     * skipped for an entry with empty text.
     */
    private void setOriginInfoWithModeC(LrcEntry entry, int nearestOffset, int i) {
        if(entry == null || TextUtils.isEmpty(entry.getText())) {
            return;
        }

        mErrorDialogStart = entry.findOriginTextStartIndexByOffset(nearestOffset);
        mErrorDialogEnd = entry.findOriginTextEndIndexByOffset(nearestOffset);
        mErrorDialogText = entry.findOriginTextByOffset(nearestOffset);

        mErrorDialogLrcIndex = i;


    }

    private String getOriginTextWithModeC() {
        if(mErrorDialogText == null) {
            return "";
        }
        return mErrorDialogText;
    }

    /**是否点中纠错修改过的位置*/

    private boolean isInTheClickArea(int nearestOffset, LrcEntry lrcEntry) {
        // True when the tapped offset is one of the entry's modified positions.
        if(lrcEntry == null) {
            return false;
        }
        if(lrcEntry.getModifyPositions() == null || lrcEntry.getModifyPositions().size() <= 0) {
            return false;
        }
        if(lrcEntry.getModifyPositions().contains(nearestOffset)) {
            return true;
        }

        return false;
    }

    /**点击非修改区域，只处理推文拉起的情况*/
    private DocRecommendModel getDocRecommendData(int nearestOffset, LrcEntry lrcEntry) {
        // First recommendation whose [startIndex, endIndex) range contains the offset and whose
        // model index is valid; null otherwise.
        if(lrcEntry == null) {
            return null;
        }
        if(lrcEntry.recommendPositionList == null || lrcEntry.recommendPositionList.size() <= 0) {
            return null;
        }

        if(lrcEntry.docRecommendList != null && lrcEntry.docRecommendList.size() > 0) {
            //查看是否点击到了推荐区域
            for (int i = 0; i < lrcEntry.recommendPositionList.size(); i++) {
                DocRecommendIndexModel indexModel = lrcEntry.recommendPositionList.get(i);

                if (indexModel != null && nearestOffset >= indexModel.startIndex && nearestOffset < indexModel.endIndex && indexModel.modelIndex >= 0 && indexModel.modelIndex <= lrcEntry.docRecommendList.size() - 1) {
                    return lrcEntry.docRecommendList.get(indexModel.modelIndex);
                }

            }
        }

        return null;
    }
}
