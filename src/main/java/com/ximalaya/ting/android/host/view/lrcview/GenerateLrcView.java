/*
 * Renders a vertically scrolling list of timed text entries (LrcEntry) that follows a playback
 * time. It highlights the current entry and the sentence inside it, and lets the user drag, fling,
 * tap to seek and select text word by word. Text arrives through loadLrc or loadLrcByUrl and is
 * parsed on an AsyncTask; mFlag makes sure only the newest request lands, and onLrcLoaded and
 * initEntryList then sort and lay out the result. Entry positions come from getOffset, which
 * caches each entry's offset by subtracting the heights above it from the top margin, and from
 * mOffset, the vertical translation onDraw applies before drawing entries. updateTime maps a time
 * to an entry by binary search, restyles the sentence span and scrolls through recalibrateOffset.
 * The two SelectionPoint fields hold the by-word selection, which the public getters turn into
 * text, times and subtitle models; modes 2 and 3 of the IDataProcessor getters report the
 * highlighted sentence or a tapped correction instead.
 */
package com.ximalaya.ting.android.host.view.lrcview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import android.text.Spannable;
import android.text.SpannableString;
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
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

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
 * Extends FrameLayout so the built-in go-back button TextView can be added as a child. init clears
 * will-not-draw so onDraw runs. Implements IDataProcessor so callers can read the current
 * selection, highlighted sentence or tapped correction through the mode-based getters near the
 * end.
 */
public class GenerateLrcView extends FrameLayout implements IDataProcessor {

    /**
     * Duration in ms of the snap animation that adjustCenter starts after a drag or fling ends. It
     * is much shorter than mAnimationDuration, which is used when following playback.
     */
    private static final long ADJUST_DURATION = 100L;
    /**
     * Delay in ms after touch release or fling end before hideTimelineRunnable hides the timeline
     * and scrolls back to the playing entry.
     */
    private static final long TIMELINE_KEEP_TIME = 2500L;
    /**
     * Minimum vertical travel in pixels between ACTION_DOWN and ACTION_UP before onScrolled is
     * reported to the listener.
     */
    private static final int THRESHOLD = 20;
    /**
     * Timeline styles read from lrcTimeLineAppearStyle. NONE never shows the center timeline.
     * RIGHT draws a dashed line with the time bubble at the right edge. LEFT_RIGHT draws a
     * gradient line with the time at the left and the play drawable at the right.
     */
    private static final int TIMELINE_APPEAR_STYLE_NONE = 0;
    private static final int TIMELINE_APPEAR_STYLE_RIGHT = 1;
    private static final int TIMELINE_APPEAR_STYLE_LEFT_RIGHT = 2;
    /**
     * Alpha of the timeline while it is shown, and the starting value of the fade-out. The time
     * text is drawn at 80% of the current value, e.g. 191 gives 152.
     */
    private static final int DEFAULT_TIMELINE_ALPHA = 0xBF;
    /**
     * Fill of the arrow-shaped bubble drawn behind the timeline's time text.
     */
    private static final int DEFAULT_SHOW_TIME_TEXT_BG_COLOR = Color.parseColor("#1AFFFFFF");
    /**
     * Snap styles for adjustCenter. CENTER puts the middle of the center entry at half the view
     * height. FIRST_LINE puts the entry's top 1.3 single-line heights above the middle.
     */
    private static final int CENTER_LINE_ADJUST_CENTER_STYLE = 0;
    private static final int CENTER_LINE_ADJUST_FIRST_LINE_STYLE = 1;
    private static final String TAG = "GenerateLrcView";
    /**
     * Values of mClickAction that decide what a confirmed tap does. SEEK plays from the tapped
     * sentence. SELECT marks the whole entry. SELECT_BY_WORD also seeks on tap and enables
     * long-press word selection. SELECT_LOCK_SCREEN seeks only when the tap hits the timeline
     * band.
     */
    public static final int CLICK_ACTION_SEEK = 1;
    public static final int CLICK_ACTION_SELECT = 2;
    public static final int CLICK_ACTION_SELECT_BY_WORD = 3;
    public static final int CLICK_ACTION_SELECT_LOCK_SCREEN = 4;

    /**
     * Entries in display order. They are sorted in onLrcLoaded and cleared only by reset. Indices
     * into this list are the paragraph indices used by SelectionPoint and by the statement
     * lookups.
     */
    private final List<LrcEntry> mLrcEntryList = new ArrayList<>();
    private final TextPaint mLrcPaint = new TextPaint();
    private final TextPaint mLrcTitlePaint = new TextPaint();
    private final TextPaint mTimeLinePaint = new TextPaint();
    private final TextPaint mTimeTextPaint = new TextPaint();
    /**
     * Fill for the whole-entry SELECT highlight and for by-word selection paths. It is recreated
     * at the end of init with mSelectedBackgroundColor.
     */
    private Paint mSelectedBackGroundPaint = new Paint();
    /**
     * Vertical gap between consecutive entries. It is added to each entry's height in getOffset,
     * onDraw and the bottom-clamp loops.
     */
    private float mDividerHeight;
    private long mAnimationDuration;
    /**
     * True while a finger is down with a timeline style enabled, until hideTimelineRunnable or a
     * seek tap clears it. While true, updateTime does not scroll and onDraw draws the timeline at
     * full alpha.
     */
    private boolean isShowTimeline;
    private Paint.FontMetrics mTimeFontMetrics;
    private OnPlayClickListener mOnPlayClickListener;
    /**
     * Text size of the current entry; mNormalTextSize below is for the others. Entries are laid
     * out with the larger of the two (getMaxTextSize), so heights do not change when a different
     * entry becomes current.
     */
    private float mCurrentTextSize;
    private float mNormalTextSize;
    private int mNormalTextColor;
    private int mCurrentTextColor;
    private int mCurrentSentenceTextColor;
    private int mTimeTextColor;
    private int mTimelineTextColor;
    /**
     * Horizontal padding on both sides. The text width is getWidth() minus twice this value, and
     * touch x is shifted by it before hit-testing layouts.
     */
    private float mLrcPadding;
    private int mTimelineColor;
    private Drawable mPlayingDrawable;
    /**
     * 0 means the width has not been read yet; getPlayingDrawableWidth fills it lazily and
     * setPlayingDrawable resets it.
     */
    private int mDrawableWidth; // 播放按钮宽度
    private int mPlayingDrawablePadding;
    /**
     * Vertical translation of the entry list in onDraw. Entry i's top is drawn at mOffset +
     * getOffset(0) - getOffset(i), so mOffset == getOffset(i) places entry i at the top margin.
     * The value falls as the user scrolls toward later entries.
     */
    private float mOffset;
    /**
     * Top margin of the first entry. getOffset(0) recomputes it from mInitLineMarginTop plus the
     * AI tips and title heights, capped to half the view height and to mMaxCurLineMarginTop.
     */
    private float mCurLineMarginTop;
    private float mInitLineMarginTop;
    /**
     * Extra cap on mCurLineMarginTop. -1, or any value of 0 or less, leaves only the half-height
     * cap.
     */
    private int mMaxCurLineMarginTop = -1;
    /**
     * Entry that playback is in, set by updateTime and by seek taps, and drawn with the current
     * style. mLastCurrentLine is the entry that carries the sentence highlight. Only
     * updateCurrentTextStyle moves it, and that method returns early on API 23 and below.
     */
    private int mCurrentLine;
    private int mLastCurrentLine;
    private boolean mIsPlaying;
    private boolean mShouldStartPlayingDrawableAnimation;
    /**
     * Last visibility seen by onVisibilityAggregated, so the drawable animation toggles only on
     * real changes.
     */
    private boolean mAggregatedIsVisible;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    private boolean isTouching;
    /**
     * isScrolling is true from the start to the end of mAnimator, and it makes smoothScrollTo drop
     * new requests. isFling is set by onFling and cleared in computeScroll once the Scroller
     * finishes.
     */
    private boolean isScrolling;
    private boolean isFling;
    private float mTitleDividerHeight;
    private int mTimelineAppearStyle;
    /**
     * Optional heading drawn above the first entry. Its layout height plus a divider is added to
     * the first entry's top margin in getOffset(0).
     */
    private String mSingleTitle;
    private StaticLayout mSingleTitleStaticLayout;
    /**
     * onDraw checks these flags first and draws a centered placeholder instead of the entries:
     * error, then loading, then no text. isLoading starts true, so only the placeholder is drawn
     * until setLoading(false) is called.
     */
    private boolean noLrc = false;
    private boolean isLoading = true;

    /**
     * Shift in pixels applied to the top fade mask; set by onAdHeightChange.
     */
    private int adHeight;
    private boolean mFullScreen = false;

    /**
     * ACTION_DOWN position. It is used for the scroll-direction report and for the
     * horizontal-swipe hand-off test.
     */
    private float mStartY;
    private float mStartX;
    // 是否允许父布局拦截横向滑动
    private boolean mAllowParentInterceptHorizontal = true;
    /**
     * Gates dragging, flinging, SELECT taps, word selection and the go-back button. It is false by
     * default; SEEK taps still work while it is false.
     */
    private boolean mIsAllowLrcEvent = false;
    private boolean mIsAllowLongPress = true;

    // 歌词滚动到最底部时，最后一句歌词底部与视图底部之间允许的最大距离
    private int mLastLineScrollToBottomMaxDistance = 0;

    /**
     * Handles drawn at the two ends of a by-word selection. Their bounds are set once to intrinsic
     * size so onDraw only translates them. If either is missing, onDraw draws no handles.
     */
    private Drawable mSelectionStartDrawable;
    private Drawable mSelectionEndDrawable;

    /**
     * Passed to LrcEntry.init. Changing it through setShowTranslation lays out every entry again.
     */
    private boolean mShowTranslation = true;
    /**
     * Horizontal line at half the view height. updatePathForTimeLine rebuilds it when the size or
     * the play drawable changes.
     */
    private final Path mPathForTimeLine = new Path();
    /**
     * Reused path, paint and five corner points for the bubble behind the timeline time.
     * getTextOuterBgPath assigns all five points before the path is built.
     */
    private final Path mTextOuterBgPath = new Path();
    private final Paint mTextOuterBgPaint = new Paint();
    private final PointF[] mTextOuterBgPointFs = new PointF[5]; // 假设固定是五个角

    private int mClickAction = CLICK_ACTION_SEEK;

    /**
     * Entry chosen by a SELECT tap and drawn with a background. While it is non-null, canScroll is
     * false, so playback does not move the list.
     */
    private LrcEntry mSelectedLrc;
    private int mSelectedBackgroundColor;
    private int mSelectedBackgroudPadding;

    /**
     * Gravity code passed to LrcEntry.getAlignment for the title, the tips and every entry layout.
     */
    private int mTextGravity;

    /**
     * Enables the go-back button. It also makes shouldScrollWhileTimeUpdate stop following
     * playback once the list is more than a view height away from the playing entry.
     */
    private boolean mShouldShowGoBackPlayPositionBtn;
    /**
     * Width reserved for the time text. The timeline starts at this x and, in RIGHT style, ends
     * this far from the right edge.
     */
    private int mTimeTextWidth;

    /**
     * DST_IN gradient paints that multiply the alpha of what is already drawn, fading
     * mFadeMaskHeight pixels at the top or bottom. They rely on the saveLayer in onDraw so only
     * this view's content is faded.
     */
    private Paint mFadeMaskPaint;
    private Paint mFadeBottomMaskPaint;

    private int mFadeMaskHeight;
    private boolean mBottomFadeOut;
    private boolean mTopFadeOut;
    private boolean mCurrentTextBold;
    /**
     * Id of an optional descendant SeekBar, found in onFinishInflate, that mirrors and drives the
     * scroll position. 0 means there is none.
     */
    private int mSeekBarId;
    private SeekBar mSeekBar;

    /**
     * When true, updateTime only records the time, and onDraw skips the current-entry style and
     * the timeline. The string parser also receives this flag.
     */
    private boolean isStatic = false;
    private boolean isError = false;

    /**
     * 10dp of slop added around entries, the timeline band, the AI tag and the tips when
     * hit-testing taps.
     */
    private int mClickAreaOffset;

    /**
     * The two ends of the by-word selection, in no fixed order; code calls compareTo to decide
     * which is the start. A selection exists when point A has a paragraph index of 0 or more
     * (hasSelectionByWord).
     */
    private final SelectionPoint mSelectionPointA = new SelectionPoint();
    private final SelectionPoint mSelectionPointB = new SelectionPoint();
    /**
     * Set in onDown when the press cleared an existing selection, so the long press of that same
     * touch does not start a new one.
     */
    private boolean mHasClearSelectOnThisTouch;

    /**
     * Paragraph range of the previous selection. updateSelection uses it to clear old paths.
     */
    private int mLastSelectionStartParagraphIndex = -1;
    private int mLastSelectionEndParagraphIndex = -1;

    private int mLightStart;
    /**
     * Statement indices of the highlighted sentence in the current entry. updateCurrentTextStyle
     * sets both together, and the IDataProcessor getters return them for mode 2.
     */
    private int mParagraphStatementEndIndex;
    private int mParagraphStatementStartIndex;

    /**
     * Tapped correction target for mode 3: entry index, origin text start and end offsets, and the
     * text. setOriginInfoWithModeC fills them.
     */
    private int mErrorDialogLrcIndex;
    private int mErrorDialogStart;
    private int mErrorDialogEnd;

    /**
     * Receives show and hide events when the custom go-back button is in use. It can be set
     * directly or with setOnGoBackPlayPositionBtnShow.
     */
    public OnGoBackPlayPositionBtnShow mOnGoBackPlayPositionBtnShow;
    // 是否使用自定义的回到播放位置按钮,如果为false，使用lrcview内部自带的textview作为回到播放按钮，如果为true，要求出现和隐藏由lrcview的外部进行控制。
    private boolean mIfUseCustomGoBackPlayPositionBtn = false;
    /**
     * Built-in go-back button. It is inflated the first time it is needed in
     * showOrHideGoBackPlayPositionBtnIfNeeded and added as a bottom-centered child.
     */
    private TextView mTvGoBackPlayingPositionBtn;

    /**
     * Set once updateTime or a seek tap has moved to a playing entry. reset and translation
     * toggles clear it.
     */
    public boolean mIsLrcViewStart = false;

    private String mErrorDialogText;

    // 当前按钮箭头向上还是向下
    private boolean isArrawUp = true;
    // 回到播放位置按钮当前使用的drawable资源id，避免重复设置
    private int mLastGoBackBtnDrawableResId;

    // AI标签的背景画笔
    private Paint mAiTagBackgroundPaint;

    /**
     * Token of the newest load request. Async results are applied only if this field still holds
     * the same object, so a later request makes earlier results drop.
     */
    private Object mFlag;

    /**
     * Last time passed to updateTime or chosen by a seek tap. recalibrateOffset uses it to scroll
     * to the playing sentence inside a long entry, and onLayout replays it.
     */
    private long mCurrentSongId;
    private long mTime;
    private boolean mShouldShowAiTag;
    private boolean mShouldShowAITips;
    private Drawable mAiTagDrawable;
    private StaticLayout mAiTipsStaticLayout;
    private int mAiTipsMarginBottom;

    /**
     * Hit rectangles for the AI tag and the tips. onDraw empties them each frame and refills them
     * only when it draws the item. left stays 0 from setEmpty, so each rectangle starts at the
     * view's left edge. They exist only after the matching setter has enabled the feature.
     */
    private RectF mAiTagClickArea;
    private RectF mAITipsClickArea;
    private int mAiTagLeftMargin;
    private int mAiTagTopMargin;
    private int mAiTagTopMaingWhileShowBeforeTitle;
    private int mAiTagBackgroundRight;
    private int mAiTagBackgroundBottom;
    private boolean mAiTagShowBeforeTitle;
    /**
     * Pixel equivalents of 28, 26, 20, 18, 8, 13 and 3 dp, computed once in init. They size the
     * timeline bubble, place the time text and inset the play drawable.
     */
    private int mPx28;
    private int mPx26;
    private int mPx20;
    private int mPx18;
    private int mPx8;
    private int mPx13;
    private int mPx3;

    /**
     * Map from entry index to an exposure flag. onDraw adds index -> false the first time an entry
     * with recommendations is drawn and never changes the value afterwards.
     */
    public HashMap<Integer, Boolean> getDocRecommendExposeSet() {
        return mDocRecommendExposeSet;
    }

    public long getCurrentSongId() {
        return mCurrentSongId;
    }

    public void setCurrentSongId(long currentSongId) {
        mCurrentSongId = currentSongId;
    }

    public void setClickAction(int action) {
        mClickAction = action;
    }

    /**
     * Redraws only when the error state is turned on; clearing it does not schedule a redraw here.
     */
    public void setError(boolean error) {
        isError = error;
        if (isError) {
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

    /**
     * Like setError, only turning the flag on triggers a redraw.
     */
    public void setNoLrc(boolean noLrc) {
        this.noLrc = noLrc;
        if (noLrc) {
            invalidate();
        }
    }

    public void setIfUseGoBackPlayPositionBtn(boolean ifUseGoBackPlayPositionBtn) {
        mIfUseCustomGoBackPlayPositionBtn = ifUseGoBackPlayPositionBtn;
    }

    /**
     * 是否容许父布局处理横向滑动事件
     * @param allow 是否允许
     */
    public void setAllowParentInterceptHorizontal(boolean allow) {
        this.mAllowParentInterceptHorizontal = allow;
    }

    /**
     * 是否允许歌词滑动及点击等事件
     * @param allow 是否允许
     */
    public void setAllowScrollVertical(boolean allow) {
        this.mIsAllowLrcEvent = allow;
    }

    /**
     * 是否允许长按
     */
    public void setAllowLongPress(boolean mIsAllowLongPress) {
        this.mIsAllowLongPress = mIsAllowLongPress;
    }

    public void setLastLineScrollToBottomMaxDistance(int lastLineScrollToBottomMaxDistance) {
        this.mLastLineScrollToBottomMaxDistance = lastLineScrollToBottomMaxDistance;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Only entering the loading state redraws; setLoading(false) waits for the next redraw, such
     * as the one from onLrcLoaded.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            invalidate();
        }
    }

    public GenerateLrcView(Context context) {
        this(context, null);
    }

    public GenerateLrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenerateLrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Reads the LrcViewNew attributes, falling back to resource defaults, then configures the
     * paints, gesture detector, scroller, fade masks and bubble paint. mLrcPaint is shared by all
     * entries and restyled for each entry in onDraw.
     */
    private void init(AttributeSet attrs) {
        // FrameLayout skips onDraw by default; clearing will-not-draw makes the entries render.
        setWillNotDraw(false);

        mPx28 = BaseUtil.dp2px(getContext(), 28);
        mPx26 = BaseUtil.dp2px(getContext(), 26);
        mPx20 = BaseUtil.dp2px(getContext(), 20);
        mPx18 = BaseUtil.dp2px(getContext(), 18);
        mPx8 = BaseUtil.dp2px(getContext(), 8);
        mPx13 = BaseUtil.dp2px(getContext(), 13);
        mPx3 = BaseUtil.dp2px(getContext(), 3);
        //获取自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LrcViewNew);
        float timeTextSize = 0;
        float timelineHeight = 0;
        try {
            mCurrentTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            mNormalTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcNormalTextSize, getResources().getDimension(R.dimen.host_lrc_text_size));
            // A zero normal size falls back to the current size, so layouts never use a zero text
            // size.
            if (mNormalTextSize == 0) {
                mNormalTextSize = mCurrentTextSize;
            }
            mDividerHeight = ta.getDimension(R.styleable.LrcViewNew_lrcDividerHeight, getResources().getDimension(R.dimen.host_lrc_divider_height));
            long duration = getResources().getInteger(R.integer.host_lrc_animation_duration);
            mAnimationDuration = ta.getInt(R.styleable.LrcViewNew_lrcAnimationDuration, (int) duration);
            // A negative duration from the attribute falls back to the resource default.
            mAnimationDuration = mAnimationDuration < 0 ? duration : mAnimationDuration;
            mNormalTextColor = ta.getColor(R.styleable.LrcViewNew_lrcNormalTextColor, getResources().getColor(R.color.host_white));
            mCurrentTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentTextColor, getResources().getColor(R.color.host_color_ff967D));
            mCurrentSentenceTextColor = ta.getColor(R.styleable.LrcViewNew_lrcCurrentSentenceTextColor, getResources().getColor(R.color.host_color_ff967D));

            mTimelineAppearStyle = ta.getInt(R.styleable.LrcViewNew_lrcTimeLineAppearStyle, TIMELINE_APPEAR_STYLE_NONE);
            mTimelineTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineTextColor, getResources().getColor(R.color.host_color_999999));
            mLrcPadding = ta.getDimension(R.styleable.LrcViewNew_lrcPadding, 0);
            mTimelineColor = ta.getColor(R.styleable.LrcViewNew_lrcTimelineColor, getResources().getColor(R.color.host_color_999999));

            timelineHeight = ta.getDimension(R.styleable.LrcViewNew_lrcTimelineHeight, getResources().getDimension(R.dimen.host_lrc_timeline_height));
            mPlayingDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcPlayDrawable);
            mPlayingDrawable = mPlayingDrawable != null ? mPlayingDrawable : ContextCompat.getDrawable(getContext(), R.drawable.host_ic_lrc_drag_play);
            mPlayingDrawablePadding = ta.getDimensionPixelSize(R.styleable.LrcViewNew_lrcPlayingDrawablePadding, BaseUtil.dp2px(getContext(), 4f));
            mTimeTextColor = ta.getColor(R.styleable.LrcViewNew_lrcTimeTextColor, getResources().getColor(R.color.host_color_999999));

            timeTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTimeTextSize, getResources().getDimension(R.dimen.host_lrc_time_text_size));

            mClickAction = ta.getInt(R.styleable.LrcViewNew_lrcOnClickAction, CLICK_ACTION_SEEK);
            mTopFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcTopFadeOut, false);
            mBottomFadeOut = ta.getBoolean(R.styleable.LrcViewNew_lrcBottomFadeOut, false);
            mCurrentTextBold = ta.getBoolean(R.styleable.LrcViewNew_lrcCurrentTextBold, false);
            mSelectedBackgroundColor = ta.getInt(R.styleable.LrcViewNew_lrcSelectedBackgroundColor, getResources().getColor(R.color.host_color_f3f4f5_333333));
            mShouldShowGoBackPlayPositionBtn = ta.getBoolean(R.styleable.LrcViewNew_lrcShowGoBackPlayPositionBtn, false);
            mSeekBarId = ta.getResourceId(R.styleable.LrcViewNew_lrcSeekBarId, 0);

            mLineSpacingMult = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingMult, 1f);
            mLineSpacingAdd = ta.getFloat(R.styleable.LrcViewNew_lrcSpacingAdd, 0f);
            mTextGravity = ta.getInteger(R.styleable.LrcViewNew_lrcTextGravity, 0);
            // The working margin and the initial margin both start from the attribute.
            // getOffset(0) later rebuilds the working margin from the initial value.
            mCurLineMarginTop = mInitLineMarginTop = ta.getDimension(R.styleable.LrcViewNew_lrcMarginTop, getResources().getDimension(R.dimen.host_lrc_top_margin));

            mTitleTextSize = ta.getDimension(R.styleable.LrcViewNew_lrcTitleTextSize, getResources().getDimension(R.dimen.host_lrc_title_text_size));
            mTitleDividerHeight = ta.getDimension(R.styleable.LrcViewNew_lrcTitleDividerHeight, getResources().getDimension(R.dimen.host_lrc_title_divider_height));

            mCenterLineAdjustStyle = ta.getInteger(R.styleable.LrcViewNew_lrcCenterLineAdjustStyle, CENTER_LINE_ADJUST_CENTER_STYLE);

            mSelectionStartDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcSelectionStartDrawable);
            if (mSelectionStartDrawable != null) {
                mSelectionStartDrawable.setBounds(0, 0, mSelectionStartDrawable.getIntrinsicWidth(), mSelectionStartDrawable.getIntrinsicHeight());
            }
            mSelectionEndDrawable = ta.getDrawable(R.styleable.LrcViewNew_lrcSelectionEndDrawable);
            if (mSelectionEndDrawable != null) {
                mSelectionEndDrawable.setBounds(0, 0, mSelectionEndDrawable.getIntrinsicWidth(), mSelectionEndDrawable.getIntrinsicHeight());
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        ta.recycle();

        mTimeTextWidth = (int) getResources().getDimension(R.dimen.host_lrc_time_width);
        mLrcPaint.setAntiAlias(true);
        mLrcPaint.setTextSize(mCurrentTextSize);
        mLrcPaint.setTextAlign(Paint.Align.LEFT);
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
        // Font metrics cached for centering the time text on the timeline in onDraw.
        mTimeFontMetrics = mTimeTextPaint.getFontMetrics();

        mTimeLinePaint.setAntiAlias(true);
        mTimeLinePaint.setStrokeWidth(timelineHeight);
        mTimeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTimeLinePaint.setStyle(Paint.Style.STROKE);
        mTimeLinePaint.setColor(mTimelineColor);
        // Only RIGHT style gets a 2dp-on, 2dp-off dash. LEFT_RIGHT gets a gradient shader in
        // updateTimeLinePaintShader instead.
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT) {
            float dp2 = BaseUtil.dp2px(getContext(), 2);
            mTimeLinePaint.setPathEffect(new DashPathEffect(new float[]{dp2, dp2}, 0));
        }

        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);

        mScroller = new Scroller(getContext());
        mFadeMaskHeight = BaseUtil.dp2px(getContext(), 20);
        mFadeMaskPaint = new Paint();
        // Gradient from transparent to opaque over mFadeMaskHeight. With DST_IN, the content's
        // alpha is multiplied by it, so text fades out toward the top edge. The bottom mask below
        // reverses the stops.
        mFadeMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0x00ffffff, 0xffffffff,
                Shader.TileMode.CLAMP));
        mFadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mFadeBottomMaskPaint = new Paint();
        mFadeBottomMaskPaint.setShader(new LinearGradient(0, 0, 0, mFadeMaskHeight, 0xffffffff, 0x00ffffff,
                Shader.TileMode.CLAMP));
        mFadeBottomMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mClickAreaOffset = BaseUtil.dp2px(getContext(), 10);

        mTextOuterBgPaint.setAntiAlias(true);
        mTextOuterBgPaint.setColor(DEFAULT_SHOW_TIME_TEXT_BG_COLOR);
        mTextOuterBgPaint.setStyle(Paint.Style.FILL);

        // Rounds the corners of the five-point bubble path by 2dp.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(BaseUtil.dp2px(getContext(), 2f));
        mTextOuterBgPaint.setPathEffect(cornerPathEffect);

        mSelectedBackGroundPaint = new Paint();
        mSelectedBackGroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackGroundPaint.setStyle(Paint.Style.FILL);
        mSelectedBackgroudPadding = BaseUtil.dp2px(getContext(), 8);
    }

    /**
     * findViewById searches only this view's subtree, so the seek bar must be a descendant. It is
     * looked up here, after inflation has added the children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mSeekBarId > 0) {
            mSeekBar = findViewById(mSeekBarId);
            initSeekBar();
        }
    }

    /**
     * 初始化seekbar，处理seekBar拖动事件
     */
    private void initSeekBar() {
        // Progress is the distance scrolled from the top, getOffset(0) - mOffset. Only user drags
        // move the list; setProgress calls from updateSeekBarProgress happen while tracking is
        // false, so they are ignored.
        if (mSeekBar == null) {
            return;
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private boolean isTrackingTouching;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // VerticalSeekBarReverse reports its own dragging state, which replaces the
                // start/stop tracking flag.
                boolean trackingTouch = isTrackingTouching;
                if (mSeekBar instanceof VerticalSeekBarReverse) {
                    trackingTouch = ((VerticalSeekBarReverse) mSeekBar).isDragging();
                }
                if (trackingTouch) {
                    // Inverse of updateSeekBarProgress: progress 150 with getOffset(0) = 100 gives
                    // mOffset -50. Passing false stops the new offset from being written back into
                    // the bar being dragged.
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
     * lrcView本身高度变化时，seekBar的最大progress也需要根据lrcView的整体高度进行变化
     */
    private void updateSeekBarMaxIfNeededAndShow() {

        // Max is the full content height, getOffset(0) - getOffset(last) + last height. With a 100
        // margin, three 60px entries and 20px dividers, the offsets are 100, 20 and -60, so max is
        // 100 + 60 + 60 = 220.
        if (mSeekBar == null || mLrcEntryList == null || mLrcEntryList.size() <= 0) {
            return;
        }
        LrcEntry lastLrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
        if (lastLrcEntry != null) {
            final int heightDiff = (int) (getOffset(0) - getOffset(mLrcEntryList.size() - 1) + lastLrcEntry.getHeight());
            mSeekBar.setMax(heightDiff);
        }
        mSeekBar.setVisibility(VISIBLE);
    }

    /**
     * Truncates the float distance to int. setOffset calls this unless the caller opts out.
     */
    private void updateSeekBarProgress() {
        if (mSeekBar != null) {
            final int offset = (int) (getOffset(0) - mOffset);
            mSeekBar.setProgress(offset);
        }
    }

    private void setOffset(float offset) {
        setOffset(offset, true);
    }

    /**
     * Every scroll path moves the list through here, so the seek bar stays in step unless
     * isUpdateSeekBar is false.
     */
    private void setOffset(float offset, boolean isUpdateSeekBar) {
        mOffset = offset;
        if (isUpdateSeekBar) {
            updateSeekBarProgress();
        }
    }

    public float getOffset() {
        return mOffset;
    }

    public void setLineSpacingMult(float lineSpacingMult) {
        mLineSpacingMult = lineSpacingMult;
    }

    private float mLineSpacingMult;
    private float mLineSpacingAdd;
    private String tipsText = "滑动查看完整图片";

    public void setDividerHeight(float dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(isLongpressEnabled);
        }
    }

    public void setNormalColor(int normalColor) {
        mNormalTextColor = normalColor;
        postInvalidate();
    }

    public void setNormalTextSize(float normalTextSize) {
        mNormalTextSize = normalTextSize;
    }

    public void setCurrentTextSize(float currentTextSize) {
        mCurrentTextSize = currentTextSize;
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
     * Gradient passed to LrcEntry.drawImage over section images: the given color at the bottom,
     * 70% alpha in the middle, transparent at the top. It is not passed in full-screen mode.
     */
    private Drawable sectionImageMaskDrawable = null;

    public void setSectionImageMaskDrawable(int color) {
        sectionImageMaskDrawable = DrawableUtil.newGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{color, ColorUtil.changeColorAlpha01(color, 0.7f), 0x0}, 0);
        postInvalidate();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    /**
     * Ignores the label and only schedules a redraw on the main thread.
     */
    public void setLabel(String label) {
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

    /**
     * Read by updateTime, onDraw and the string parser, so it must be set before loadLrc(String)
     * for parsing to see it.
     */
    public void setStaticLrc(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setShowTranslation(boolean showTranslation) {
        setShowTranslation(showTranslation, -1);
    }

    /**
     * Does nothing unless the value changes and entries are loaded, not loading and not in error.
     * Entries are then laid out again and mCurrentLine is reset to 0. A second of 0 or more
     * replays updateTime; -1 from the one-argument overload only redraws.
     */
    public void setShowTranslation(boolean showTranslation, long second) {
        boolean changed = this.mShowTranslation != showTranslation;
        this.mShowTranslation = showTranslation;
        if (changed && !isLoading && !isError && hasLrc()) {
            this.initEntryList();
            mCurrentLine = 0;
            mIsLrcViewStart = false;
            if (second >= 0) { // 根据second 滚动到对应歌词
                // mCurrentLine was just set to 0, so the isTranslateOpen flag makes updateTime's
                // skip test fail even when the found line is 0. This forces the highlight and
                // scroll to refresh.
                updateTime(second, false, false, true);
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
     * Clears the view, then parses both files on an AsyncTask. The flag string is a new object on
     * every call and onPostExecute compares by reference, so only the latest load's result is
     * applied, even if two loads name the same files.
     */
    public void loadLrc(final File mainLrcFile, final File subLrcFile) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                StringBuilder flag = new StringBuilder("file://");
                flag.append(mainLrcFile.getPath());
                if (subLrcFile != null) {
                    flag.append("#");
                    flag.append(subLrcFile.getPath());
                }
                final String finalFlag = flag.toString();
                setFlag(finalFlag);
                new AsyncTask<File, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(File... params) {
                        return LrcUtils.parseLrc(params);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> result) {
                        // Reference comparison: if a newer load or URL request has replaced mFlag,
                        // this stale result is dropped.
                        if (getFlag() == finalFlag) {
                            onLrcLoaded(result);
                            setFlag(null);
                        }
                    }

                }.execute(mainLrcFile, subLrcFile);
            }
        });
    }

    public void loadLrc(String lrcText) {
        loadLrc(lrcText, null);
    }

    /**
     * Same flow as the file overload, but the texts themselves form the flag. The parser reads
     * isStatic and noLrc on the worker thread.
     */
    public void loadLrc(final String mainLrcText, final String subLrcText) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reset();
                StringBuilder flag = new StringBuilder("file://");
                flag.append(mainLrcText);
                if (subLrcText != null) {
                    flag.append("#");
                    flag.append(subLrcText);
                }
                final String finalFlag = flag.toString();
                setFlag(finalFlag);
                new AsyncTask<String, Integer, List<LrcEntry>>() {
                    @Override
                    protected List<LrcEntry> doInBackground(String... params) {
                        return LrcUtils.parseLrc(params, isStatic, noLrc);
                    }

                    @Override
                    protected void onPostExecute(List<LrcEntry> result) {
                        if (getFlag() == finalFlag) {
                            onLrcLoaded(result);
                            setFlag(null);
                        }
                    }

                }.execute(mainLrcText, subLrcText);
            }
        });
    }

    public void loadLrcByUrl(String lrcUrl) {
        loadLrcByUrl(lrcUrl, "utf-8");
    }

    /**
     * Fetches the text on an AsyncTask and passes it to loadLrc(String) only if no newer request
     * has replaced the flag. reset only runs inside that call, so the old entries stay visible
     * during the download.
     */
    public void loadLrcByUrl(String lrcUrl, String charset) {
        final String flag = "url://" + lrcUrl;
        setFlag(flag);
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                return LrcUtils.getContentFromNetwork(params[0], params[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                if (getFlag() == flag) {
                    loadLrc(result);
                }
            }

        }.execute(lrcUrl, charset);
    }

    public boolean hasLrc() {
        return !mLrcEntryList.isEmpty();
    }

    /**
     * The playing state is remembered so attach and visibility changes can restart the drawable
     * animation.
     */
    public void setPlayingStatus(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (isPlaying) {
            startPlayingDrawableAnimation();
        } else {
            stopPlayingDrawableAnimation();
        }
    }

    /**
     * Only Animatable drawables are started; other drawables are left alone.
     */
    public void startPlayingDrawableAnimation() {
        if (!(mPlayingDrawable instanceof Animatable)) {
            return;
        }
        mShouldStartPlayingDrawableAnimation = true;
        ((Animatable) mPlayingDrawable).start();
    }

    public void stopPlayingDrawableAnimation() {
        if (!(mPlayingDrawable instanceof Animatable)) {
            return;
        }
        mShouldStartPlayingDrawableAnimation = false;
        ((Animatable) mPlayingDrawable).stop();
    }

    public void updateTime(long time) {
        updateTime(time, true);
    }

    public void updateTime(long time, boolean smoothAnim) {
        updateTime(time, smoothAnim, false);
    }

    public void updateTime(final long time, final boolean smoothAnim, final boolean forceUpdate) {
        updateTime(time, smoothAnim, forceUpdate, false);
    }

    /**
     * Main playback sync. The time is stored before the static check, so onLayout and
     * recalibrateOffset can still use it. The rest runs on the main thread: find the entry,
     * restyle the sentence, then scroll, unless the user scrolled away or the timeline is showing.
     */
    public void updateTime(final long time, final boolean smoothAnim, final boolean forceUpdate, final boolean isTranslateOpen) {
        mTime = time;
        if (isStatic) {
            return;
        }

        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (!hasLrc()) {
                    return;
                }

                // Entry before this update. It tells whether the line moved and is passed to
                // shouldScrollWhileTimeUpdate.
                int line = mCurrentLine;
                int l = findShowLine(time);
                // Runs before the skip test because it both restyles the spans and reports whether
                // the highlight moved within the same entry.
                boolean isChange = updateCurrentTextStyle(l, time);
                // 仅当打开翻译、歌词对应的时间行切换或当前句高亮发生变化时，才执行刷新
                if (!(isTranslateOpen && line == 0) && l == mCurrentLine && !isChange) {
                    return;
                }
                // 当前行切换后恢复自动滚动
                if (l != mCurrentLine) {
                    mDoNotAutoScroll = false;
                }
                mCurrentLine = l;
                mIsLrcViewStart = true;
                if (!mDoNotAutoScroll && !isShowTimeline
                        && (forceUpdate || shouldScrollWhileTimeUpdate(line))) {
                    // Only passive follows are reported; forced jumps, such as the one from
                    // onLayout, do not fire onAutoScrolled.
                    if (!forceUpdate && mOnPlayClickListener != null) {
                        mOnPlayClickListener.onAutoScrolled();
                    }
                    if (smoothAnim) {
                        smoothScrollTo(l);
                    } else {
                        scrollTo(l);
                    }
                } else {
                    // No scroll is needed, but the current entry or its highlight changed, so the
                    // view redraws in place.
                    invalidate();
                }
            }
        });
    }

    /**
     * 更新当前歌词的各个样式
     * @param l 当前播放的行
     * @param time 当前播放时间
     *
     * @return 高亮样式是否发生变化
     */
    private boolean updateCurrentTextStyle(int l, long time) {
        // Moves a bold TextAppearanceSpan to the sentence playing at time. The old entry loses its
        // span when the line changes. The new entry gets a span over findTextRange(time) only if
        // the sentence start differs from the stored one, so repeated ticks within one sentence
        // return false without touching spans. Entry 0 is skipped when its text equals the single
        // title.
        if (mLrcEntryList == null) {
            return false;
        }

        // 6.0 及以下版本不处理高亮
        if (Build.VERSION.SDK_INT <= 23) {
            return false;
        }

        //老的高亮取消
        boolean isChanged = false;
        // mLastCurrentLine is the entry holding the span; it is replaced only when a different
        // in-range line arrives.
        if (mLastCurrentLine != l && mLastCurrentLine >= 0 && mLastCurrentLine < mLrcEntryList.size()) {
            LrcEntry mLastEntry = mLrcEntryList.get(mLastCurrentLine);
            if (mLastEntry != null && mLastEntry.getBoldSpan() != null && mLastEntry.getTextInLayout() instanceof SpannableString) {
                ((SpannableString)mLastEntry.getTextInLayout()).removeSpan(mLastEntry.getBoldSpan());
                mLastEntry.setBoldSpan(null);
                isChanged = true;
            }
        }

        //新的高亮设置
        if (l >= 0 && l < mLrcEntryList.size()) {
            mLastCurrentLine = l;
            LrcEntry mCurrEntry = mLrcEntryList.get(l);
            if (mCurrEntry != null
                    && mCurrEntry.hasSubdivisionTime()
                    && mCurrEntry.getTextInLayout() instanceof SpannableString
                    && !isFirstLrcEntrySingleTitle(l, mCurrEntry.getText())) {
                Pair<Integer, Integer> rangePair = mCurrEntry.findTextRange(time);
                if (rangePair != null) {
                    // Null ends of the range fall back to 0. For example, (12, 30) highlights
                    // characters 12 to 29, because the span is SPAN_INCLUSIVE_EXCLUSIVE.
                    int starIndex = rangePair.first == null ? 0 : rangePair.first;
                    int endIndex = rangePair.second == null ? 0 : rangePair.second;

                    mLightStart = starIndex;
                    // Start and end statement indices get the same value, so mode 2 treats the
                    // highlighted sentence as a single statement.
                    mParagraphStatementStartIndex = mParagraphStatementEndIndex =
                            mCurrEntry.findOriginParagraphStatementIndexByOffset(starIndex);
                    Object styleSpan = mCurrEntry.getBoldSpan();
                    if (starIndex != mCurrEntry.getStartTextPosition() || styleSpan == null) {
                        if (styleSpan != null) {
                            ((SpannableString) mCurrEntry.getTextInLayout()).removeSpan(mCurrEntry.getBoldSpan());
                        }
                        styleSpan = new TextAppearanceSpan("sans-serif-light", Typeface.BOLD, (int) mCurrentTextSize, ColorStateList.valueOf(mCurrentSentenceTextColor), ColorStateList.valueOf(mCurrentSentenceTextColor));
                        ((SpannableString) mCurrEntry.getTextInLayout()).setSpan(styleSpan, starIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        mCurrEntry.setBoldSpan(styleSpan);
                        mCurrEntry.setStartTextPosition(starIndex);

                        try{
                            // 把推荐词的span重新设置一次，避免被当前句的高亮覆盖
                            if (mCurrEntry.getTextInLayout() instanceof SpannableString && mCurrEntry.recommendPositionList != null && mCurrEntry.recommendPositionList.size() > 0) {
                                for (int i = 0; i < mCurrEntry.recommendPositionList.size(); i++) {
                                    DocRecommendIndexModel model = mCurrEntry.recommendPositionList.get(i);
                                    // Only recommendation ranges inside the highlight, starting at
                                    // or after starIndex and ending before endIndex, are removed
                                    // and set again.
                                    if (model != null && model.startIndex >= starIndex && model.startIndex < endIndex && model.endIndex > starIndex && model.endIndex < endIndex) {
                                        ((SpannableString) mCurrEntry.getTextInLayout()).removeSpan(model.mSpan);

                                        ((SpannableString) mCurrEntry.getTextInLayout()).setSpan(model.mSpan,
                                                model.startIndex, model.endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                        } catch (Throwable throwable){
                            throwable.printStackTrace();
                        }
                        isChanged = true;
                    }
                }
            }
        }

        return isChanged;
    }

    /**
     * 时间更新时是否需要滚动到当前行
     *
     * @return 是否需要更新歌词行
     */
    private boolean shouldScrollWhileTimeUpdate(int lastCurrentLine) {
        // 不显示回到当前播放位置按钮时总是滚动
        if (!mShouldShowGoBackPlayPositionBtn) {
            return true;
        }

        // With the go-back button enabled, following stops once the list is more than one view
        // height from the previous entry's offset. For example, mOffset -2000 against an entry
        // offset of -500 in an 800px view gives 1500 > 800, so the result is false. Out-of-range
        // lines keep following.
        if (lastCurrentLine >= 0 && lastCurrentLine < mLrcEntryList.size()) {
            LrcEntry lastLrcEntry = mLrcEntryList.get(lastCurrentLine);
            if (lastLrcEntry != null) {
                float lastLineOffset = lastLrcEntry.getOffset();
                float offset = mOffset - lastLineOffset;
                if (Math.abs(offset) > getHeight()) {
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

    /**
     * Layout depends on the width, so a size change rebuilds the drawable bounds and every entry
     * layout. initEntryList then returns mOffset to the top. Afterwards the last time is replayed
     * with forceUpdate, and the view jumps to the current entry with a zero-length animation.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            initPlayDrawable();
            initEntryList();
            if (hasLrc()) {
                updateTime(mTime, false, true);
                smoothScrollTo(mCurrentLine, 0L);
            }
        }
    }

    /**
     * Fills the five points of an arrow-shaped bubble at half the view height and returns the
     * shared path. In RIGHT style it sits at width - 20dp and points left. In LEFT_RIGHT style it
     * starts at x 0 and points right, with its tip at 40dp, or 56dp when the time has hours. Only
     * those two styles call this.
     */
    private Path getTextOuterBgPath(boolean hasHour){
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT){
            float middleX = getWidth()-mPx20;
            float middleY = (float) (getHeight()*0.5);
            mTextOuterBgPointFs[0] = new PointF(middleX-mPx13, middleY-mPx8);
            mTextOuterBgPointFs[1] = new PointF(middleX-mPx20, middleY);
            mTextOuterBgPointFs[2] = new PointF(middleX-mPx13, middleY+mPx8);
            mTextOuterBgPointFs[3] = new PointF(middleX+mPx20, middleY+mPx8);
            mTextOuterBgPointFs[4] = new PointF(middleX+mPx20, middleY-mPx8);
        } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT){
            float left = hasHour ? mPx28 : mPx20;
            float middleY = (float) (getHeight()*0.5);
            float right = hasHour ? mPx20 : mPx13;
            mTextOuterBgPointFs[0] = new PointF(left-left, middleY-mPx8);
            mTextOuterBgPointFs[1] = new PointF(right+left, middleY-mPx8);
            mTextOuterBgPointFs[2] = new PointF(left+left, middleY);
            mTextOuterBgPointFs[3] = new PointF(right+left, middleY+mPx8);
            mTextOuterBgPointFs[4] = new PointF(left-left, middleY+mPx8);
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

    /**
     * Draws in this order: a placeholder for error, loading or no text; the timeline and time
     * bubble; then, in an offscreen layer, the title, AI tips, visible entries, fade masks, AI tag
     * and selection handles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        if (isError) {
            mLrcPaint.setColor(mNormalTextColor);
            // The status layout is created on every frame and centered vertically by drawText,
            // using mLrcPaint at whatever size it last had.
            StaticLayout errorLayout = new StaticLayout("加载失败", mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            drawText(canvas, errorLayout, centerY);
            return;

        }

        if (isLoading) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout loadingLayout = new StaticLayout("加载中......", mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            drawText(canvas, loadingLayout, centerY);

            return;
        }

        if (noLrc) {
            mLrcPaint.setColor(mNormalTextColor);
            StaticLayout noLrcLayout = new StaticLayout("无歌词", mLrcPaint, (int) getLrcWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            drawText(canvas, noLrcLayout, centerY);

            return;
        }

        int centerLine = getCenterLine();
        // The timeline keeps drawing while the fade-out animator lowers mTimeLineAlpha after
        // isShowTimeline has turned false.
        if ((isShowTimeline || mTimeLineAlpha > 0) && !isStatic) {
            if (centerLine >= 0 && centerLine < mLrcEntryList.size()) {
                LrcEntry centerLrcEntry = mLrcEntryList.get(centerLine);
                if (centerLrcEntry != null) {
                    if (isShowTimeline) {
                        // Reset to full alpha on every frame while shown, so a fade that finished
                        // earlier does not leave the timeline at 0.
                        mTimeLineAlpha = DEFAULT_TIMELINE_ALPHA;
                    }

                    String time = LrcUtils.formatTime(centerLrcEntry.getTime());
                    int timeTextPaintAlpha = (int)(mTimeLineAlpha * 0.8);
                    mTimeTextPaint.setAlpha(timeTextPaintAlpha);
                    if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT){
                        canvas.drawPath(mPathForTimeLine, mTimeLinePaint);
                        float x = getWidth() - mTimeTextWidth / 2;
                        // Baseline that centers the text on centerY. With ascent -30 and descent
                        // 8, the baseline is centerY + 11.
                        float baseline = centerY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;

                        canvas.drawPath(getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(time)), mTextOuterBgPaint);
                        canvas.drawText(time, x, baseline, mTimeTextPaint);
                    } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT){
                        // In LEFT_RIGHT style, the play drawable placed by initPlayDrawable at the
                        // right end of the line is drawn along with the timeline.
                        mPlayingDrawable.draw(canvas);
                        canvas.drawPath(mPathForTimeLine, mTimeLinePaint);

                        float x = LrcUtils.hasHourInTimeFormat(time) ? mPx26 : mPx18;
                        float baseline = centerY - (mTimeFontMetrics.descent + mTimeFontMetrics.ascent) / 2;

                        canvas.drawPath(getTextOuterBgPath(LrcUtils.hasHourInTimeFormat(time)), mTextOuterBgPaint);
                        canvas.drawText(time, x, baseline, mTimeTextPaint);
                    }
                }
            }
        }

        int layerBottom;
        if (mLrcEntryList.size() > 0) {
            // The layer bottom is the last entry's height minus its offset, and never less than
            // the view height.
            float singleTitleOffSet = -getOffset(mLrcEntryList.size() - 1);
            LrcEntry lastLrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
            int lastEntryHeight = lastLrcEntry.getHeight();
            layerBottom = lastEntryHeight + (int)(singleTitleOffSet);
            layerBottom = Math.max(layerBottom, getHeight());
        } else {
            layerBottom = getHeight();
        }
        // Offscreen layer so the DST_IN fade masks multiply only this view's drawing. Both exits
        // below close it with restoreToCount.
        int layerId = canvas.saveLayer(0, 0, getWidth(), layerBottom, null, Canvas.ALL_SAVE_FLAG);
        float singleTitleTop = 0;
        if (this.mSingleTitleStaticLayout != null) {
            // The title is placed one title height plus a divider above the first entry's screen
            // top (mOffset). It is drawn only while that top is positive.
            singleTitleTop = mOffset - (mSingleTitleStaticLayout.getHeight() + mDividerHeight);
            if (singleTitleTop > 0){
                drawTextByY(canvas, mSingleTitleStaticLayout, singleTitleTop);
            }
        }

        if (mAITipsClickArea != null) {
            // Emptied on every frame, so taps hit the tips only while they are drawn below.
            mAITipsClickArea.setEmpty();
        }

        if (mShouldShowAITips && mAiTipsStaticLayout != null && singleTitleTop > 0){
            float aiTipsTop = singleTitleTop-mAiTipsStaticLayout.getHeight()-mAiTipsMarginBottom;
            if (aiTipsTop > 0) {
                drawTextByY(canvas, mAiTipsStaticLayout, aiTipsTop);
                // Top, bottom and right are enlarged by the slop; left stays 0.
                mAITipsClickArea.top = aiTipsTop-mClickAreaOffset;
                mAITipsClickArea.bottom = aiTipsTop +mAiTipsStaticLayout.getHeight()+mClickAreaOffset;
                mAITipsClickArea.right = mAiTipsStaticLayout.getWidth()+mClickAreaOffset;
            }
        }

        // From here the canvas uses list coordinates, with entry tops accumulating from 0. Later
        // blocks undo this with -mOffset.
        canvas.translate(0, mOffset);
        float offsetY = getOffset(0);
        float top = 0;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry == null) {
                continue;
            }

            // Culling: stop once an entry starts below the visible range, and skip entries whose
            // bottom is still above it. Skipped entries still add their height, so later tops stay
            // correct.
            if (top > Math.abs(mOffset) + getHeight()) {
                break;
            } else if (mOffset < 0 && top + lrcEntry.getHeight() + mDividerHeight + offsetY < Math.abs(mOffset)) {
                top += lrcEntry.getHeight() + mDividerHeight;
            } else {
                // The first draw of an entry with recommendations records it as not yet exposed;
                // callers read the map through getDocRecommendExposeSet.
                if(lrcEntry.docRecommendList != null && lrcEntry.docRecommendList.size() > 0 && !mDocRecommendExposeSet.containsKey(i)){
                    mDocRecommendExposeSet.put(i, false);
                }

                if (mClickAction == CLICK_ACTION_SELECT && lrcEntry == mSelectedLrc) {
                    canvas.save();
                    canvas.translate(0, top);
                    canvas.drawRect(0, -mSelectedBackgroudPadding, getWidth(), lrcEntry.getHeight() + mSelectedBackgroudPadding, mSelectedBackGroundPaint);
                    canvas.restore();
                }

                // The current entry uses the current size and color, and the bold typeface only
                // when it has no sentence span. While the timeline shows, the entry nearest the
                // middle uses the timeline color instead.
                if (i == mCurrentLine && !isStatic) {
                    mLrcPaint.setTextSize(mCurrentTextSize);
                    mLrcPaint.setColor(mCurrentTextColor);
                    if (mCurrentTextBold && lrcEntry.getBoldSpan() == null) {
                        setTypeFaceIfNeeded(mLrcPaint, Typeface.DEFAULT_BOLD);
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
                // By-word selection paths are in layout coordinates, so they are drawn under the
                // text after shifting by the padding and the entry top.
                if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
                    List<Path> pathList = lrcEntry.getSelectionPathList();
                    if (!ToolUtil.isEmptyCollects(pathList)) {
                        canvas.save();
                        canvas.translate(mLrcPadding, top);
                        for (Path path : pathList) {
                            if (path != null) {
                                canvas.drawPath(path, mSelectedBackGroundPaint);
                            }
                        }
                        canvas.restore();
                    }
                }

                drawTextByY(canvas, staticLayout, top);

                if (lrcEntry.getDrawable() != null) {
                    // The section image sits below the entry text and a divider; the mask is left
                    // off in full-screen mode.
                    lrcEntry.drawImage(this, canvas, mFullScreen ? null : sectionImageMaskDrawable, mLrcPadding, top + lrcEntry.getTextHeight() + mDividerHeight);
                }

                // Same advance as the skip branch above, so top stays in step with getOffset.
                top += lrcEntry.getHeight() + mDividerHeight;
            }
        }

        if (mTopFadeOut) {
            canvas.save();
            // Undoes the list translation, so the top mask sits at adHeight - getTop() in view
            // coordinates.
            canvas.translate(0, -mOffset + adHeight-getTop());
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeMaskPaint);
            canvas.restore();
        }

        if (mBottomFadeOut) {
            canvas.save();
            // Places the bottom mask over the last mFadeMaskHeight pixels of the view.
            canvas.translate(0, -mOffset + getHeight() - mFadeMaskHeight);
            canvas.drawRect(0, 0, getWidth(), mFadeMaskHeight, mFadeBottomMaskPaint);
            canvas.restore();
        }
        if (mAiTagClickArea != null) {
            mAiTagClickArea.setEmpty();
        }
        // The AI tag is pinned to the view, not to the list. When shown before the title, it
        // follows singleTitleTop with a 2dp margin. Otherwise it gets a background rectangle at
        // the top left, and singleTitleTop is forced to 0 so the tag and its click area stay at
        // the top.
        if (mShouldShowAiTag && mAiTagDrawable != null){
            canvas.save();
            canvas.translate(mLrcPadding, -mOffset);
            int imageTopMargin = mAiTagTopMargin;
            if (mAiTagShowBeforeTitle) {
                imageTopMargin = mAiTagTopMaingWhileShowBeforeTitle;
            } else {
                canvas.drawRect(0, 0, mAiTagDrawable.getIntrinsicWidth()+mAiTagBackgroundRight,
                        mAiTagDrawable.getIntrinsicHeight()+mAiTagBackgroundBottom, mAiTagBackgroundPaint);
                singleTitleTop = 0;
            }
            canvas.translate(0, singleTitleTop);
            canvas.translate(mAiTagLeftMargin, imageTopMargin);
            mAiTagDrawable.draw(canvas);
            canvas.restore();
            // Click area in view coordinates, enlarged by the slop; left stays 0 from setEmpty.
            mAiTagClickArea.right = mAiTagDrawable.getIntrinsicWidth()+mAiTagLeftMargin+mLrcPadding+mClickAreaOffset;
            mAiTagClickArea.top = imageTopMargin+singleTitleTop-mClickAreaOffset;
            mAiTagClickArea.bottom = singleTitleTop+mAiTagDrawable.getIntrinsicHeight()+mClickAreaOffset;
        }

        // Without an active word selection, or without either handle drawable, the layer is closed
        // here.
        if (!this.hasSelectionByWord() || mSelectionStartDrawable == null || mSelectionEndDrawable == null) {
            canvas.restoreToCount(layerId);
            return;
        }

        SelectionPoint startPoint;
        SelectionPoint endPoint;
        // A and B can be in either order after dragging, so compareTo decides which gets the start
        // handle.
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }
        if (startPoint.getX() != null && startPoint.getY() != null) {
            canvas.save();
            // Handle positions are stored in list coordinates plus the top margin (see
            // updateSelectionPath). Subtracting the margin under the mOffset translation centers
            // each handle on its line.
            canvas.translate(startPoint.getX() - mSelectionStartDrawable.getIntrinsicWidth() / 2f, startPoint.getY() - mCurLineMarginTop - mSelectionStartDrawable.getIntrinsicHeight() / 2f);
            mSelectionStartDrawable.draw(canvas);
            canvas.restore();
        }
        if (endPoint.getX() != null && endPoint.getY() != null) {
            canvas.save();
            canvas.translate(endPoint.getX() - mSelectionEndDrawable.getIntrinsicWidth() / 2f, endPoint.getY() - mCurLineMarginTop - mSelectionEndDrawable.getIntrinsicHeight() / 2f);
            mSelectionEndDrawable.draw(canvas);
            canvas.restore();
        }

        canvas.restoreToCount(layerId);
    }

    /**
     * Sets the typeface only when it differs by reference from the paint's current one.
     */
    private void setTypeFaceIfNeeded(TextPaint targetPaint, Typeface targetTypeFace) {
        if (targetPaint != null && targetTypeFace != null) {
            if (targetPaint.getTypeface() != targetTypeFace) {
                targetPaint.setTypeface(targetTypeFace);
            }
        }
    }

    /**
     * Centers a layout on centerY; >> 1 halves the height, so 90 gives a top of centerY - 45.
     */
    private void drawText(Canvas canvas, StaticLayout staticLayout, float centerY) {
        drawTextByY(canvas, staticLayout, centerY - (staticLayout.getHeight() >> 1));
    }

    /**
     * Each text block is drawn shifted by the horizontal padding; null layouts are skipped.
     */
    private void drawTextByY(Canvas canvas, StaticLayout staticLayout, float drawY) {
        if (staticLayout != null) {
            canvas.save();
            canvas.translate(mLrcPadding, drawY);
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
     * The line runs at half height from mTimeTextWidth to the right end. NONE style leaves only
     * the moveTo, so nothing is stroked. Nothing is built until the view has a size.
     */
    private void updatePathForTimeLine() {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            int y = height / 2;
            mPathForTimeLine.reset();
            mPathForTimeLine.moveTo(mTimeTextWidth, y);
            if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_RIGHT){
                mPathForTimeLine.lineTo(getWidth() - mTimeTextWidth, y);
            } else if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT){
                int drawableWidth = getPlayingDrawableWidth();
                mPathForTimeLine.lineTo(getWidth() - drawableWidth - mPx3, y);
            }
        }
    }

    /**
     * In LEFT_RIGHT style, the line is brighter in the middle than at both ends, over the same
     * span as the path.
     */
    private void updateTimeLinePaintShader() {
        if (mTimelineAppearStyle == TIMELINE_APPEAR_STYLE_LEFT_RIGHT && mTimeLinePaint != null){
            int y = getHeight() / 2;
            int left = mTimeTextWidth;
            int right = getWidth() - getPlayingDrawableWidth() - mPx3;
            mTimeLinePaint.setShader(new LinearGradient(left, y, right, y,
                    new int[]{0x33FFFFFF,0xCCFFFFFF,0x33FFFFFF}, new float[]{0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
        }
    }

    private int getPlayingDrawableWidth() {
        if (mDrawableWidth == 0){
            mDrawableWidth = mPlayingDrawable.getIntrinsicWidth();
        }
        return mDrawableWidth;
    }

    /**
     * Claims the gesture from the parent on every event, releases it on up or cancel, and can hand
     * horizontal swipes back. Everything falls through to mGestureDetector, except handle drags
     * and the release that ends a word selection, which return early.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            isTouching = false;
            // After a drag without a fling, snaps the nearest entry to the middle and schedules
            // the timeline hide. A fling defers both to computeScroll.
            if (hasLrc() && !isFling && isTimelineAppear()) {
                adjustCenter();
                postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float deltaY = event.getY();
            // Reports true when the finger ended lower than it started; moves of 20px or less are
            // not reported.
            if (mOnPlayClickListener != null && Math.abs(deltaY - mStartY) > THRESHOLD) {
                mOnPlayClickListener.onScrolled(deltaY - mStartY > 0);
            }
            // Releasing a selection reports its screen extent and consumes the up event, so the
            // detector sees no tap.
            if (mIsAllowLrcEvent && this.hasSelectionByWord()) {
                this.notifySelectedByWord();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = event.getY();
            mStartX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && mIsAllowLrcEvent) {
            // Handle drag: maps the finger to the nearest entry, then to a layout line and
            // character offset, and moves only the dragged point. updateSelection(false) leaves a
            // collapsed selection in place instead of clearing it.
            if (this.hasSelectionByWord() && mCurDragSelectionPoint != null && mCurDragSelectionPoint.isValid() && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                int index = findClosestLrcEntryIndex(event.getY());
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
                if (lrcEntry != null && lrcEntry.getStaticLayout() != null) {
                    StaticLayout staticLayout = lrcEntry.getStaticLayout();
                    // Converts screen y into the entry's layout y. The entry's screen top is
                    // mOffset + getOffset(0) - getOffset(index), and getOffset(0) equals
                    // mCurLineMarginTop.
                    int y = (int) (event.getY() - mOffset + getOffset(index) - mCurLineMarginTop);
                    int x = (int) (event.getX() - mLrcPadding);
                    int line = staticLayout.getLineForVertical(y);
                    int offset = staticLayout.getOffsetForHorizontal(line, x);
                    mCurDragSelectionPoint.setParagraphIndex(index);
                    mCurDragSelectionPoint.setLine(line);
                    mCurDragSelectionPoint.setOffset(offset);

                    updateSelection(false);
                    invalidate();
                    return true;
                }
            } else if (mAllowParentInterceptHorizontal) {
                // 横向滑动时交给父布局处理
                float moveY = Math.abs(event.getY() - mStartY);
                float moveX = Math.abs(event.getX() - mStartX);
                // Horizontal swipes longer than 70px that are wider than tall are handed back to
                // the parent.
                if ((moveX > moveY) && moveX > 70) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * A word selection counts only in SELECT_BY_WORD mode and when point A has an entry index of 0
     * or more.
     */
    private boolean hasSelectionByWord() {
        return mClickAction == CLICK_ACTION_SELECT_BY_WORD && mSelectionPointA.getParagraphIndex() >= 0;
    }

    /**
     * Scores each entry by the distance from its center to touchY minus half its height; the score
     * is negative inside the entry and grows outside it. An entry centered at 300 with height 100
     * scores -30 for a touch at 320 and 30 for one at 380. Returns -1 for an empty list.
     */
    private int findClosestLrcEntryIndex(float touchY) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return -1;
        }
        int closestIndex = -1;
        float distance = Integer.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                float deltaY = Math.abs((mOffset - offset) + mCurLineMarginTop + lrcEntry.getHeight() / 2f - touchY);
                float touchAreaDelta = deltaY - lrcEntry.getHeight() / 2f;
                if (touchAreaDelta < distance) {
                    distance = touchAreaDelta;
                    closestIndex = i;
                }
            }
        }
        return closestIndex;
    }

    /**
     * Reports the selection's top and bottom in view coordinates. Top is the start line's top;
     * bottom is the end line's top plus one line height. Each is shifted by the entry's screen
     * top, mOffset + getOffset(0) - getOffset(index). The line height comes from the end entry's
     * last line.
     */
    private void notifySelectedByWord() {
        if (mOnPlayClickListener != null) {
            SelectionPoint startPoint;
            SelectionPoint endPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                startPoint = mSelectionPointA;
                endPoint = mSelectionPointB;
            } else {
                startPoint = mSelectionPointB;
                endPoint = mSelectionPointA;
            }
            LrcEntry startLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
            int top = 0;
            if (startLrcEntry != null && startLrcEntry.getStaticLayout() != null) {
                StaticLayout staticLayout = startLrcEntry.getStaticLayout();
                if (staticLayout != null) {
                    top = (int) (staticLayout.getLineTop(startPoint.getLine()) + mOffset - getOffset(startPoint.getParagraphIndex()) + getOffset(0));
                }
            }

            int bottom = 0;
            LrcEntry endLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
            if (endLrcEntry != null && endLrcEntry.getStaticLayout() != null) {
                StaticLayout endStaticLayout = endLrcEntry.getStaticLayout();
                if (endStaticLayout != null) {
                    float lineHeight = endStaticLayout.getLineBottom(endStaticLayout.getLineCount() - 1) - endStaticLayout.getLineTop(endStaticLayout.getLineCount() - 1);
                    bottom = (int) (endStaticLayout.getLineTop(endPoint.getLine()) + lineHeight + mOffset - getOffset(endPoint.getParagraphIndex()) + getOffset(0));
                }
            }

            mOnPlayClickListener.onSelectedByWord(top, bottom);
        }
    }

    /**
     * Clears a collapsed selection; used after taps and long presses.
     */
    private void updateSelection() {
        updateSelection(true);
    }

    /**
     * Orders the two points, rebuilds the selection paths and records the range for the next call.
     * With highlightAll false, a collapsed selection is left alone; with true, it is cleared. An
     * end at offset 0 of a paragraph moves to the visible end of the previous one. A start at the
     * visible end of a paragraph's last line moves to the start of the next paragraph.
     */
    private void updateSelection(boolean highlightAll) {
        SelectionPoint startPoint;
        SelectionPoint endPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) == 0) {
            if (!highlightAll) {
                return;
            }
            mSelectionPointA.clear();
            mSelectionPointB.clear();
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }
        if (startPoint.isValid() && endPoint.isValid()) {
            if (endPoint.getLine() == 0 && endPoint.getOffset() == 0 && endPoint.getParagraphIndex() > 0) {
                int index = endPoint.getParagraphIndex() - 1;
                LrcEntry preLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
                if (preLrcEntry != null) {
                    StaticLayout preStaticLayout = preLrcEntry.getStaticLayout();
                    if (preStaticLayout != null) {
                        endPoint.setParagraphIndex(index);
                        endPoint.setLine(preStaticLayout.getLineCount() - 1);
                        int endOffset = preStaticLayout.getLineVisibleEnd(endPoint.getLine());
                        endPoint.setOffset(endOffset);
                    }
                }
            }
            LrcEntry startLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
            if (startLrcEntry != null && startLrcEntry.getStaticLayout() != null) {
                StaticLayout staticLayout = startLrcEntry.getStaticLayout();
                int lineCount = staticLayout.getLineCount();
                if (startPoint.getLine() == lineCount - 1) {
                    int lineVisibleEnd = staticLayout.getLineVisibleEnd(lineCount - 1);
                    if (startPoint.getOffset() == lineVisibleEnd) {
                        startPoint.setParagraphIndex(startPoint.getParagraphIndex() + 1);
                        startPoint.setLine(0);
                        startPoint.setOffset(0);
                    }
                }
            }
        }
        List<Integer> processedParagraphIndexList = new ArrayList<>();
        if (mLastSelectionStartParagraphIndex >= 0 && mLastSelectionEndParagraphIndex >= mLastSelectionStartParagraphIndex) {
            // Walks the previous range: paragraphs strictly inside both the old and new ranges
            // keep their paths. All others lose their paths and are rebuilt below if they are
            // still selected.
            for (int i = mLastSelectionStartParagraphIndex; i <= mLastSelectionEndParagraphIndex && i < mLrcEntryList.size(); i++) {
                // 前后两次选择都完整覆盖的中间段落无需重新计算，其余段落清除选择路径
                if (i > startPoint.getParagraphIndex() && i < endPoint.getParagraphIndex() && i > mLastSelectionStartParagraphIndex && i < mLastSelectionEndParagraphIndex) {
                    processedParagraphIndexList.add(i);
                } else {
                    LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
                    if (lrcEntry != null) {
                        lrcEntry.clearSelectionPath();
                    }
                }
            }
        }
        // Stored before rebuilding, so the next call knows which paragraphs to clear.
        mLastSelectionStartParagraphIndex = startPoint.getParagraphIndex();
        mLastSelectionEndParagraphIndex = endPoint.getParagraphIndex();
        if (startPoint.isValid() && endPoint.isValid()) {
            for (int i = startPoint.getParagraphIndex(); i <= endPoint.getParagraphIndex(); i++) {
                if (!processedParagraphIndexList.contains(i)) {
                    updateSelectionPath(i, startPoint, endPoint);
                }
            }
        }
        if (mSeekBar != null) {
            // The seek bar is disabled while a word selection exists.
            mSeekBar.setEnabled(!hasSelectionByWord());
        }
    }

    /**
     * Builds one highlight path per selected line of a paragraph and records handle positions on
     * the start and end lines. Lines covered up to their visible end are scaled vertically about
     * their top to the height of the paragraph's last line.
     */
    private void updateSelectionPath(int index, SelectionPoint startPoint, SelectionPoint endPoint) {
        LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, index);
        if (lrcEntry == null) {
            return;
        }
        StaticLayout staticLayout = lrcEntry.getStaticLayout();
        if (staticLayout != null && staticLayout.getLineCount() > 0) {
            try {
                float paragraphHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
                List<Path> pathList = new ArrayList<>();
                int lineCount = staticLayout.getLineCount();
                int startLine = index == startPoint.getParagraphIndex() ? startPoint.getLine() : 0;
                int endLine = index == endPoint.getParagraphIndex() ? endPoint.getLine() : lineCount - 1;
                for (int line = startLine; line <= endLine; line++) {
                    int start = staticLayout.getLineStart(line);
                    int end = staticLayout.getLineVisibleEnd(line);
                    boolean isStartLine = false;
                    boolean isEndLine = false;
                    boolean shouldGuess = false;
                    if (line == startLine && index == startPoint.getParagraphIndex()) {
                        start = startPoint.getOffset();
                        isStartLine = true;
                    }
                    if (index == endPoint.getParagraphIndex() && line == endLine) {
                        // When the end point is exactly at the line's visible end, the line counts
                        // as fully covered and gets the height scaling.
                        if (end != endPoint.getOffset()) {
                            end = endPoint.getOffset();
                            shouldGuess = false;
                        } else {
                            shouldGuess = true;
                        }
                        isEndLine = true;
                    } else {
                        shouldGuess = true;
                    }
                    Path path = new Path();
                    staticLayout.getSelectionPath(start, end, path);
                    if (shouldGuess) {
                        float lineHeight = (staticLayout.getLineBottom(line) - staticLayout.getLineTop(line));
                        // For example, a last line of 40px and this line of 50px give scale 0.8,
                        // shrinking the path toward the line top.
                        float scale = paragraphHeight / lineHeight;
                        if (scale != 1) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(1, scale, 0, staticLayout.getLineTop(line));
                            path.transform(matrix);
                        }
                    }
                    pathList.add(path);
                    if (isStartLine || isEndLine) {
                        if (isStartLine) {
                            float x = staticLayout.getPrimaryHorizontal(start) + mLrcPadding;
                            // Handle y in list coordinates plus the top margin: the line's middle
                            // within the entry, plus getOffset(0) - getOffset(index) for the
                            // entry's place in the list.
                            float y = staticLayout.getLineTop(line) + paragraphHeight / 2f - this.getOffset(index) + this.getOffset(0) + mCurLineMarginTop;
                            startPoint.setX(x);
                            startPoint.setY(y);
                        }
                        if (isEndLine) {
                            RectF rectF = new RectF();
                            path.computeBounds(rectF, true);
                            // End handle x is the right edge of the end line's path, which already
                            // stops at the end offset.
                            float x = rectF.right + mLrcPadding;
                            float y = rectF.top + paragraphHeight / 2f - this.getOffset(index) + this.getOffset(0) + mCurLineMarginTop;
                            endPoint.setX(x);
                            endPoint.setY(y);
                        }
                    }
                }
                lrcEntry.setSelectionPathList(pathList);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Band of 10dp above and below half the view height, where the timeline is drawn. LOCK_SCREEN
     * taps must land here to seek.
     */
    private boolean isInTimeLineArea(int y) {
        return y < getHeight() / 2 + mClickAreaOffset && y >= getHeight() / 2 - mClickAreaOffset;
    }

    /**
     * 判断当前点击是否在AI标签区域
     *
     * @param x,y 点击位置
     * @return 是否在按钮区域
     */
    private boolean isInAiDocArea(float x, float y) {
        // mAiTagClickArea is created only by setShouldShowAiTag(true); the tap handler checks
        // mShouldShowAiTag first.
        return mAiTagClickArea.contains(x, y);
    }

    /**
     * 判断当前点击是否在AI提示文案区域
     *
     * @param x,y 点击位置
     * @return 是否在按钮区域
     */
    private boolean isInAITipsArea(float x, float y) {
        // mAITipsClickArea is created only by setShouldShowAITips(true); the tap handler checks
        // mShouldShowAITips first.
        return mAITipsClickArea.contains(x, y);
    }

    /**
     * The animator is created once and reused. mTimeLineAlpha sets the alpha of the timeline and
     * time text in onDraw, and 0 stops them from being drawn once isShowTimeline is false.
     */
    private ValueAnimator mTimeLineFadeOutAnimator;
    private int mTimeLineAlpha;

    /**
     * Restarts the 500ms fade from DEFAULT_TIMELINE_ALPHA to 0, cancelling a running fade first.
     */
    private void startTimeLineFadeOutAnimation() {
        if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
            mTimeLineFadeOutAnimator.cancel();
        }
        if (mTimeLineFadeOutAnimator == null) {
            mTimeLineFadeOutAnimator = ValueAnimator.ofInt(DEFAULT_TIMELINE_ALPHA, 0);
            mTimeLineFadeOutAnimator.setDuration(500);
            // Each step stores the alpha and redraws; the end listener forces the final one.
            mTimeLineFadeOutAnimator.addUpdateListener(animation -> {
                Object animatedValue = animation.getAnimatedValue();
                mTimeLineAlpha = animatedValue instanceof Integer ? (int) animatedValue : 0;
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
     * While the Scroller started by onFling runs, each frame copies its y into mOffset and
     * requests another frame. Once the fling has finished and no finger is down, the deferred snap
     * and timeline hide run once.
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

    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returns true only when there are entries and a listener, which lets the detector deliver
        // scroll, fling, tap and long press. When events are allowed, a press stops any fling and
        // cancels the pending hide and fade. It also shows the timeline if a style is set, then
        // grabs a nearby selection handle or clears the selection.
        @Override
        public boolean onDown(MotionEvent e) {
            mHasClearSelectOnThisTouch = false;
            if (hasLrc() && mOnPlayClickListener != null) {
                mOnPlayClickListener.onTouchDown(getTouchSelectionContent(e));
                if (mIsAllowLrcEvent) {
                    mScroller.forceFinished(true);
                    stopHideTimeLineRunable();
                    isTouching = true;
                    if (mTimeLineFadeOutAnimator != null && mTimeLineFadeOutAnimator.isRunning()) {
                        mTimeLineFadeOutAnimator.cancel();
                    }
                    isShowTimeline = isTimelineAppear();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hasSelectionByWord()) {
                        // 按下位置靠近某个选择点时拖动该点，否则清除当前选择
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
            return super.onDown(e);
        }

        // Clamps mOffset between the bottom limit from getMaxScrollOffset and the top,
        // getOffset(0). For example, an offset of 100 with distanceY -30 gives 130, clamped back
        // to 100 when getOffset(0) is 100. Scrolling pauses auto-follow until the playing entry
        // changes.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (hasLrc()) {
                if (mIsAllowLrcEvent) {
                    float offset = Math.max(Math.min(mOffset - distanceY, getOffset(0)), getMaxScrollOffset());
                    setOffset(offset);
                    showOrHideGoBackPlayPositionBtnIfNeeded();
                    invalidate();
                    mDoNotAutoScroll = true;
                }
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (hasLrc() && mIsAllowLrcEvent) {
                float maxScrollOffset = getMaxScrollOffset();
                // The scroller's y range is the same one onScroll clamps to.
                // The snap and hide that ACTION_UP started before this fling was known are
                // dropped; computeScroll runs them once the fling stops.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                removeCallbacks(hideTimelineRunnable);
                // A positive velocityY means the finger moved down, which increases mOffset toward
                // the top limit.
                mScroller.fling(0, (int) mOffset, 0, (int) velocityY, 0, 0, (int) maxScrollOffset, (int) getOffset(0));
                isFling = true;
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // An error state requests a reload without returning, so the tap is also processed below.
        // AI tag and tips taps take precedence over entries. Otherwise the tapped content is
        // reported, and the first entry hit decides the action according to mClickAction.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isError && mOnPlayClickListener != null) {
                mOnPlayClickListener.onReload();
            }
            if (hasLrc() && mShouldShowAiTag && isInAiDocArea(e.getX(), e.getY())) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
            } else if (hasLrc() && mShouldShowAITips && isInAITipsArea(e.getX(), e.getY())) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onAiTagOrTipsClick();
                }
            } else {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onSingleTapConfirmed(getTouchSelectionContent(e));
                }
                if (hasLrc() && mOnPlayClickListener != null && !ToolUtil.isEmptyCollects(mLrcEntryList)) {
                    for (int i = 0; i < mLrcEntryList.size(); i++) {
                        float offset = getOffset(i);
                        LrcEntry lrcEntry = mLrcEntryList.get(i);
                        // Hit test: the distance from the entry's screen center, mOffset - offset
                        // + mCurLineMarginTop + height/2, to the tap must be less than half the
                        // height plus 10dp.
                        if (lrcEntry != null && Math.abs(mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f - e.getY())
                                < lrcEntry.getHeight() / 2f + mClickAreaOffset) {
                            long time = lrcEntry.getTime();
                            if (mClickAction == CLICK_ACTION_SELECT) {
                                if (mOnPlayClickListener != null && mIsAllowLrcEvent) {
                                    mSelectedLrc = lrcEntry;
                                    invalidate();
                                    // The position passed is mOffset - entry offset +
                                    // getOffset(0), which is the entry's top in view coordinates.
                                    mOnPlayClickListener.onLrcSelected(time, lrcEntry, mOffset - lrcEntry.getOffset() + getOffset(0));
                                }
                                break;
                            }
                            if (mClickAction == CLICK_ACTION_SELECT_LOCK_SCREEN) {
                                if (hasLrc() && isShowTimeline && isInTimeLineArea((int) e.getY())) {
                                    int centerLine = getCenterLine();
                                    // LOCK_SCREEN plays from the entry at the middle, not the
                                    // tapped one, and only when the timeline is showing and the
                                    // tap hits its band.
                                    long centerTime = mLrcEntryList.get(centerLine).getTime();
                                    if (mOnPlayClickListener != null && mOnPlayClickListener.onPlayClick(centerTime)) {
                                        isShowTimeline = false;
                                        stopHideTimeLineRunable();
                                        mCurrentLine = centerLine;
                                        mIsLrcViewStart = true;
                                        invalidate();
                                        return true;
                                    }
                                }
                                break;
                            }
                            // Only SEEK and SELECT_BY_WORD go on to sentence-level seeking.
                            if (mClickAction != CLICK_ACTION_SEEK && mClickAction != CLICK_ACTION_SELECT_BY_WORD) {
                                break;
                            }
                            StaticLayout staticLayout = lrcEntry.getStaticLayout();
                            if (staticLayout != null) {
                                int y = (int) (e.getY() - mOffset + offset - mCurLineMarginTop);
                                int x = (int) (e.getX() - mLrcPadding);
                                int textOffset = staticLayout.getOffsetForHorizontal(staticLayout.getLineForVertical(y), x);
                                // The seek time becomes the start of the tapped sentence instead
                                // of the entry's start.
                                time = lrcEntry.findStartTimeByTextOffset(textOffset);
                                // Correction spots come first: a tap on a modify position that has
                                // a stored correction record opens it and records the mode 3 info
                                // instead of seeking.
                                if (mOnPlayClickListener != null && isInTheClickArea(textOffset, lrcEntry)) {
                                    long originStartTime = lrcEntry.findOriginStartTimeByTextOffsetNew(textOffset);
                                    CorrectRecord correctRecord = AiDocTextStyleManager.getInstance().getDataByStartTime(originStartTime);
                                    if (correctRecord != null) {
                                        mOnPlayClickListener.onErrorTextClick(correctRecord);
                                        setOriginInfoWithModeC(lrcEntry, textOffset, i);
                                        return true;
                                    }
                                }
                                DocRecommendModel docRecommendModel = getDocRecommendData(textOffset, lrcEntry);
                                if (mOnPlayClickListener != null && docRecommendModel != null) {
                                    mOnPlayClickListener.onDocRecommendClick(docRecommendModel);
                                    return true;
                                }
                            }
                            // The listener decides whether a seek happened. Only then does the
                            // view drop the timeline, adopt the entry and time, and scroll to the
                            // entry.
                            if (mOnPlayClickListener != null && mOnPlayClickListener.onPlayClick(time)) {
                                isShowTimeline = false;
                                stopHideTimeLineRunable();
                                mCurrentLine = i;
                                mIsLrcViewStart = true;
                                mTime = time;
                                smoothScrollTo(mCurrentLine);
                                return true;
                            }
                            break;
                        }
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        // In word mode, a long press selects the origin text unit around the pressed character,
        // with A at its start and B at its end; A becomes the drag point. Nothing is selected
        // while a handle is being dragged or when this touch just cleared a selection.
        // onLongClicked fires whenever a listener is set.
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mIsAllowLrcEvent && mIsAllowLongPress && mClickAction == CLICK_ACTION_SELECT_BY_WORD && hasLrc()
                    && mOnPlayClickListener != null && !ToolUtil.isEmptyCollects(mLrcEntryList)
                    && (mCurDragSelectionPoint == null || !mCurDragSelectionPoint.isValid())) {
                for (int i = 0; i < mLrcEntryList.size(); i++) {
                    float offset = getOffset(i);
                    LrcEntry lrcEntry = mLrcEntryList.get(i);
                    if (lrcEntry != null && Math.abs(mOffset - offset + mCurLineMarginTop + lrcEntry.getHeight() / 2f - e.getY())
                            < lrcEntry.getHeight() / 2f + mClickAreaOffset) {
                        StaticLayout staticLayout = lrcEntry.getStaticLayout();
                        if (staticLayout != null && !mHasClearSelectOnThisTouch) {
                            int y = (int) (e.getY() - mOffset + offset - mCurLineMarginTop);
                            int x = (int) (e.getX() - mLrcPadding);
                            int textOffset = staticLayout.getOffsetForHorizontal(staticLayout.getLineForVertical(y), x);
                            int startIndex = lrcEntry.findOriginTextStartIndexByOffset(textOffset);
                            int endIndex = lrcEntry.findOriginTextEndIndexByOffset(textOffset);
                            int startLine = staticLayout.getLineForOffset(startIndex);
                            int endLine = staticLayout.getLineForOffset(endIndex);
                            mSelectionPointA.setParagraphIndex(i);
                            mSelectionPointA.setLine(startLine);
                            mSelectionPointA.setOffset(startIndex);
                            mCurDragSelectionPoint = mSelectionPointA;
                            mSelectionPointB.setParagraphIndex(i);
                            mSelectionPointB.setLine(endLine);
                            mSelectionPointB.setOffset(endIndex);
                            updateSelection();
                            invalidate();
                            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        break;
                    }
                }
            }
            if (mOnPlayClickListener != null) {
                mOnPlayClickListener.onLongClicked();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    };

    /**
     * Runs TIMELINE_KEEP_TIME after a drag or fling ends. It hides the timeline, returns to the
     * playing entry and fades the timeline out.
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

    @Override
    protected void onDetachedFromWindow() {
        stopHideTimeLineRunable();
        stopPlayingDrawableAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Restarts the drawable animation that onDetachedFromWindow stopped, if playback is still on.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            startPlayingDrawableAnimation();
        }
    }

    /**
     * Starts or stops the drawable animation with visibility, but only while playing and only on
     * an actual change.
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
     * Entering full screen also turns on the go-back button; leaving turns it off and hides it.
     */
    public void setFullScreen(boolean fullScreen) {
        if (mFullScreen != fullScreen) {
            mFullScreen = fullScreen;
            setShouldShowGoBackPlayPositionBtn(fullScreen);
        }
    }

    private boolean enableDrawable = false;

    public void setEnableDrawable(boolean enable){
        this.enableDrawable = enable;
    }

    private Paint drawableTipsPaint = null;

    /**
     * hideGoBackPlayPositionBtn returns early when the flag is false, so it must run before the
     * flag is cleared.
     */
    public void setShouldShowGoBackPlayPositionBtn(boolean shouldShowGoBackPlayPositionBtn) {
        if (!shouldShowGoBackPlayPositionBtn) {
            hideGoBackPlayPositionBtn();
        }
        mShouldShowGoBackPlayPositionBtn = shouldShowGoBackPlayPositionBtn;
    }

    public void setSingleTitle(String singleTitle) {
        mSingleTitle = singleTitle;
    }

    /**
     * Appends the parsed entries (null or empty adds nothing), then sorts; findShowLine's binary
     * search expects ascending getTime() order. Layout, redraw and the seek bar follow; an empty
     * list does not show the seek bar.
     */
    public void onLrcLoaded(List<LrcEntry> entryList) {
        mSelectedLrc = null;
        if (entryList != null && !entryList.isEmpty()) {
            mLrcEntryList.addAll(entryList);
        }
        Collections.sort(mLrcEntryList);
        initEntryList();
        invalidate();
        updateSeekBarMaxIfNeededAndShow();
        updateSeekBarProgress();
    }

    private boolean isTimelineAppear() {
        return mTimelineAppearStyle != TIMELINE_APPEAR_STYLE_NONE;
    }

    /**
     * Places the play drawable as a square with its intrinsic width as the side, 3dp from the
     * right edge and centered vertically, where the LEFT_RIGHT timeline ends.
     */
    private void initPlayDrawable() {
        int right = getWidth() - mPx3;
        int left = right - getPlayingDrawableWidth();
        int top = getHeight() / 2 - getPlayingDrawableWidth() / 2;
        int bottom = top + getPlayingDrawableWidth();
        mPlayingDrawable.setBounds(left, top, right, bottom);
    }

    private float mTitleTextSize;
    private int mCenterLineAdjustStyle;

    /**
     * Lays out the title on the shared paint with the larger text size and the normal color. An
     * empty title leaves mSingleTitleStaticLayout unchanged.
     */
    private void initSingleTitleLayout() {
        if (!TextUtils.isEmpty(mSingleTitle)) {
            mLrcPaint.setTextSize(getMaxTextSize());
            mLrcPaint.setColor(mNormalTextColor);
            SpannableString singleTitle = new SpannableString(mSingleTitle);
            if (mAiTagShowBeforeTitle) {
                // Indents the title's first line by 35dp to leave room for the AI tag.
                singleTitle.setSpan(
                        new LeadingMarginSpan.Standard(BaseUtil.dp2px(getContext(), 35),
                                0),
                        0,
                        Math.min(2, singleTitle.length()),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mSingleTitleStaticLayout = new StaticLayout(singleTitle, mLrcPaint, (int) getLrcWidth(),
                    LrcEntry.getAlignment(mTextGravity), mLineSpacingMult, mLineSpacingAdd, false);
        }
    }
    /**
     * Builds the 12sp tips layout only when tips are enabled and the view has width. initEntryList
     * calls it again after layout if the width was 0.
     */
    private void initAiTipsLayout(){
        if (!mShouldShowAITips){
            return;
        }
        if (getLrcWidth() > 0) {
            TextPaint paint = new TextPaint();
            paint.setTextSize(BaseUtil.sp2px(getContext(), 12));
            paint.setColor(0x66FFFFFF);
            mAiTipsStaticLayout = new StaticLayout("本文稿由ASR技术生成" , paint, (int) getLrcWidth(),
                    LrcEntry.getAlignment(mTextGravity), mLineSpacingMult, mLineSpacingAdd, false);
            mAiTipsMarginBottom = BaseUtil.dp2px(getContext(), 8);
        }
    }

    /**
     * Needs entries and a positive text width, so before the first layout it does nothing and
     * onLayout repeats it later. Rebuilds the title and tips, lays out each entry with the larger
     * text size, attaches section images if enabled, then jumps to the top and hides the go-back
     * button.
     */
    private void initEntryList() {
        int lrcWidth = (int) getLrcWidth();
        if (hasLrc() && lrcWidth > 0) {
            initSingleTitleLayout();
            initAiTipsLayout();
            mLrcPaint.setTextSize(getMaxTextSize());

            // One decoded default image and one tips paint are shared by every entry's
            // initDrawable call.
            BitmapDrawable defaultDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.host_img_doc_section_default));


            drawableTipsPaint = new TextPaint();
            drawableTipsPaint.setColor(Color.parseColor("#B2FFFFFF"));
            drawableTipsPaint.setTextSize(BaseUtil.sp2px(getContext(), 10));

            Rect oRect = new Rect();
            drawableTipsPaint.getTextBounds(tipsText, 0, tipsText.length(), oRect);

            for (LrcEntry lrcEntry : mLrcEntryList) {
                lrcEntry.init(mLrcPaint, lrcWidth, mTextGravity, mShowTranslation, mLineSpacingMult, mLineSpacingAdd);

                if(enableDrawable){
                    lrcEntry.initDrawable(getContext(), defaultDrawable, drawableTipsPaint, oRect, tipsText, getWidth() - mLrcPadding * 2, mDividerHeight);
                }
            }
            // When entry 0 has no cached offset, getOffset(0) also recomputes mCurLineMarginTop
            // from the new title and tips heights.
            setOffset(getOffset(0));
            hideGoBackPlayPositionBtn();
        }
    }

    /**
     * True only for index 0 when its text equals the title; that entry gets no sentence highlight.
     */
    private boolean isFirstLrcEntrySingleTitle(int index, String text) {
        if (index == 0 && TextUtils.equals(text, mSingleTitle)) {
            return true;
        }
        return false;
    }

    private float getMaxTextSize() {
        return Math.max(mCurrentTextSize, mNormalTextSize);
    }

    /**
     * Returns to the empty state: ends animations and flings, drops the title, tips, entries and
     * selection, moves to offset 0 and hides the seek bar. The loading, error and no-text flags
     * are left unchanged.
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
        // false skips the seek bar update, since hideSeekBar hides the bar a few lines below.
        setOffset(0, false);
        hideGoBackPlayPositionBtn();
        mCurrentLine = 0;
        mIsLrcViewStart = false;
        unselectedLrc();
        hideSeekBar();
        invalidate();
    }

    /**
     * Clears both kinds of selection; in word mode, updateSelection then removes the drawn paths.
     */
    @Override
    public void unselectedLrc() {
        mSelectedLrc = null;
        mSelectionPointA.clear();
        mSelectionPointB.clear();
        mCurDragSelectionPoint = null;
        if (mClickAction == CLICK_ACTION_SELECT_BY_WORD) {
            this.updateSelection();
        }
    }

    /**
     * Also zeroes the timeline alpha, so the timeline disappears on the next frame instead of
     * fading.
     */
    public void stopHideTimeLineRunable() {
        removeCallbacks(hideTimelineRunnable);
        mTimeLineAlpha = 0;
    }

    /**
     * Registers this view as the drawable's callback so animated frames can invalidate it
     * (verifyDrawable accepts it). Then resets the cached width and rebuilds the bounds, timeline
     * path and shader that depend on it.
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
     * Zero or less before layout, which makes initEntryList and initAiTipsLayout skip their work.
     */
    private float getLrcWidth() {
        return getWidth() - mLrcPadding * 2.0f;
    }

    /**
     * Playback never moves the list while an entry or words are selected; smoothScrollTo and
     * scrollTo both return early.
     */
    private boolean canScroll() {
        return mSelectedLrc == null && !hasSelectionByWord();
    }

    /**
     * Snaps the entry nearest the middle so its center sits at half the view height, over
     * ADJUST_DURATION. Entry offset -300, view 800, margin 100 and entry height 120 give -300 +
     * 400 - 100 - 60 = -60. That puts the entry's top at 340 and its center at 400.
     */
    private void adjustCenter() {
        int centerLine = getCenterLine();
        if (this.mLrcEntryList == null || centerLine < 0 || centerLine >= this.mLrcEntryList.size()) {
            return;
        }
        float offset = 0f;
        if (mCenterLineAdjustStyle == CENTER_LINE_ADJUST_FIRST_LINE_STYLE) {
            // Places the entry's top 1.3 single-line heights above the middle, instead of
            // centering the whole entry.
            offset = (float) (getOffset(centerLine) + getHeight() / 2.0f - mCurLineMarginTop - getSingleLineHeight() * 1.3);
        } else {
            LrcEntry centerLrcEntry = mLrcEntryList.get(centerLine);
            offset = getOffset(centerLine) + getHeight() / 2.0f - mCurLineMarginTop - (centerLrcEntry.getHeight() >> 1);
        }
        smoothScrollTo(offset, ADJUST_DURATION);
    }

    private void smoothScrollTo(int line) {
        smoothScrollTo(line, mAnimationDuration);
    }

    /**
     * Line targets pass through recalibrateOffset, so the bottom stays filled and a long entry
     * scrolls to its playing sentence.
     */
    private void smoothScrollTo(int line, long duration) {
        smoothScrollTo(recalibrateOffset(getOffset(line), line), duration);
    }

    /**
     * Animates mOffset linearly from its current value to the target. Requests that arrive while
     * an animation runs are dropped because isScrolling is still true. The end callback clears the
     * flag and updates the go-back button.
     */
    private void smoothScrollTo(float offset, long duration) {
        if (isScrolling || !canScroll()) {
            return;
        }
        endAnimation();
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            setOffset((Float) animation.getAnimatedValue());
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
     * Immediate version of smoothScrollTo. A running animation is cancelled first;
     * ValueAnimator.cancel also fires onAnimationEnd, which clears isScrolling.
     */
    private void scrollTo(int line) {
        if (!canScroll()) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        float offset = recalibrateOffset(getOffset(line), line);
        setOffset(offset);
        showOrHideGoBackPlayPositionBtnIfNeeded();
        invalidate();
    }

    /**
     * 计算纠正之后的offset
     * @param rawOffset 原始的offset
     * @param line 播放时对应的歌词行index
     * @return 新的offset
     */
    private float recalibrateOffset(float rawOffset, int line) {
        // Walks up from the last entry, summing heights (plus a divider for all but the last),
        // until the next entry would reach boundMaxOffset = view height - bottom distance - top
        // margin. A line in that tail gets the offset that puts the last entry's bottom at the
        // bound. Otherwise, with a positive mTime, the offset rises by the top of the layout line
        // where the playing sentence starts.
        int boundMaxOffset = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - mCurLineMarginTop);
        int limitEntryIndex = 0;
        int tempHeightSum = 0;
        for (int i = mLrcEntryList.size()-1; i >= 0; i--) {
            int lrcEntryHeight = mLrcEntryList.get(i).getHeight();
            if (i != mLrcEntryList.size()-1) {
                lrcEntryHeight += mDividerHeight;
            }
            if (tempHeightSum + lrcEntryHeight >= boundMaxOffset) {
                limitEntryIndex = i+1;
                break;
            }
            tempHeightSum += lrcEntryHeight;
        }
        // 滚动到最后几行时，按底部边界对齐
        int extraOffsetInt = boundMaxOffset-tempHeightSum;

        if (line >= limitEntryIndex && limitEntryIndex < mLrcEntryList.size()){
            rawOffset = getOffset(limitEntryIndex) + extraOffsetInt;
            return rawOffset;
        }
        if (line >= 0 && mLrcEntryList.size() > line && mTime > 0) {
            LrcEntry lrcEntry = mLrcEntryList.get(line);
            if (lrcEntry != null) {
                StaticLayout staticLayout = lrcEntry.getStaticLayout();
                Pair<Integer, Integer> pair = lrcEntry.findTextRange(mTime);
                if (pair != null && staticLayout != null) {
                    int tempHeight = staticLayout.getLineTop(staticLayout.getLineForOffset(pair.first));
                    rawOffset = rawOffset - tempHeight;
                }
            }
        }
        return rawOffset;
    }

    /**
     * 获取向下滚动时允许到达的边界offset，保证最后一句歌词底部不超出限定距离
     */
    private float getMaxScrollOffset() {
        // Same tail walk as recalibrateOffset. The result is the lowest mOffset allowed when
        // dragging or flinging.
        int boundMaxOffset = (int) (getHeight() - mLastLineScrollToBottomMaxDistance - mCurLineMarginTop);
        int limitEntryIndex = 0;
        int tempHeightSum = 0;
        for (int i = mLrcEntryList.size()-1; i >= 0; i--) {
            int lrcEntryHeight = mLrcEntryList.get(i).getHeight();
            if (i != mLrcEntryList.size()-1) {
                lrcEntryHeight += mDividerHeight;
            }
            if (tempHeightSum + lrcEntryHeight >= boundMaxOffset) {
                limitEntryIndex = i+1;
                break;
            }
            tempHeightSum += lrcEntryHeight;
        }
        if (limitEntryIndex >= mLrcEntryList.size()) {
            // 最后一句歌词本身已超出可显示高度
            return getOffset(mLrcEntryList.size()-1) + (boundMaxOffset-mLrcEntryList.get(mLrcEntryList.size()-1).getHeight());
        }
        // With the numbers from recalibrateOffset, this gives -340 + 60 = -280.
        float offset = getOffset(limitEntryIndex) + boundMaxOffset-tempHeightSum;
        return offset;
    }

    /**
     * Shows the button when the playing entry's offset differs from mOffset by more than the view
     * height. Otherwise, or when lrc events are disallowed, it hides the button. The custom
     * variant reports the direction through the callback. The built-in TextView is inflated once,
     * and its icon is set again only when the resource id changes.
     */
    private void showOrHideGoBackPlayPositionBtnIfNeeded() {
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        boolean shouldShowBtn = false;
        if (mCurrentLine >= 0 && mCurrentLine < mLrcEntryList.size()) {
            LrcEntry e = mLrcEntryList.get(mCurrentLine);
            if (e != null) {
                float lastLineOffset = e.getOffset();
                float offset = mOffset - lastLineOffset;
                if (Math.abs(offset) > getHeight()) {
                    shouldShowBtn = true;
                    if (mIfUseCustomGoBackPlayPositionBtn) {
                        if (this.mOnGoBackPlayPositionBtnShow != null) {
                            // A negative difference means the list has moved past the playing
                            // entry toward later content, so the entry lies above and the arrow is
                            // up.
                            isArrawUp = offset < 0;
                            mOnGoBackPlayPositionBtnShow.onBtnShow(true, offset < 0);
                        }
                    } else {
                        if (mTvGoBackPlayingPositionBtn == null) {
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            View view = inflater.inflate(R.layout.host_view_go_back_to_current_play_position_new, this, false);
                            if (view instanceof TextView) {
                                mTvGoBackPlayingPositionBtn = (TextView) view;
                                FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                addView(view, layoutParams);
                                mTvGoBackPlayingPositionBtn.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Scrolls back only when OneClickHelper accepts the click.
                                        if (OneClickHelper.getInstance().onClick(v)) {
                                            hideGoBackPlayPositionBtn();
                                            smoothScrollTo(mCurrentLine);
                                            if (mOnPlayClickListener != null) {
                                                mOnPlayClickListener.onGoBackClick();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                        if (mTvGoBackPlayingPositionBtn != null) {
                            mTvGoBackPlayingPositionBtn.setVisibility(VISIBLE);
                            int resId = R.drawable.host_ic_go_back_playing_position_arrow_up;
                            if (resId != mLastGoBackBtnDrawableResId) {
                                mLastGoBackBtnDrawableResId = resId;
                                mTvGoBackPlayingPositionBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }

        // Non-short-circuit & of two booleans: the button stays only when both are true.
        if (!(mIsAllowLrcEvent & shouldShowBtn)) {
            hideGoBackPlayPositionBtn();
        }

    }

    /**
     * Does nothing when the feature is off. The built-in button is made invisible, not removed.
     */
    private void hideGoBackPlayPositionBtn(){
        if (!mShouldShowGoBackPlayPositionBtn) {
            return;
        }
        if (mIfUseCustomGoBackPlayPositionBtn) {
            if (this.mOnGoBackPlayPositionBtnShow != null) {
                mOnGoBackPlayPositionBtnShow.onBtnShow(false, isArrawUp);
            }
        } else {
            ViewUtil.setViewVisibilitySafe(mTvGoBackPlayingPositionBtn, INVISIBLE);
        }
    }

    /**
     * Same actions as the built-in button's click, for callers that use a custom button.
     */
    public void performBackBtnClick(){
        hideGoBackPlayPositionBtn();
        smoothScrollTo(mCurrentLine);
        if (mOnPlayClickListener != null) {
            mOnPlayClickListener.onGoBackClick();
        }
    }

    /**
     * Height of the last entry's last layout line. It is cached once nonzero and is 0 while there
     * are no entries or no layout.
     */
    private float getSingleLineHeight() {
        if (mSingleLineHeight > 0) {
            return mSingleLineHeight;
        }
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return mSingleLineHeight;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(mLrcEntryList.size() - 1);
        if (lrcEntry != null && lrcEntry.getStaticLayout() != null) {
            StaticLayout staticLayout = lrcEntry.getStaticLayout();
            float lineHeight = staticLayout.getLineBottom(staticLayout.getLineCount() - 1) - staticLayout.getLineTop(staticLayout.getLineCount() - 1);
            mSingleLineHeight = lineHeight;
        }
        return mSingleLineHeight;
    }

    private float mSingleLineHeight;
    /**
     * Animator behind smoothScrollTo. onFling and scrollTo cancel it; endAnimation, which reset
     * calls, jumps it to its final value.
     */
    private ValueAnimator mAnimator;

    /**
     * end() sets the final offset at once and fires the end callback.
     */
    private void endAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.end();
        }
    }

    // 用户手动滚动后暂停自动滚动，直到当前行切换
    private boolean mDoNotAutoScroll = false;

    /**
     * 设置回到播放位置按钮显示或隐藏的回调
     *
     * @param onGoBackPlayPositionBtnShow 回调
     */
    public void setOnGoBackPlayPositionBtnShow(OnGoBackPlayPositionBtnShow onGoBackPlayPositionBtnShow) {
        this.mOnGoBackPlayPositionBtnShow = onGoBackPlayPositionBtnShow;
    }

    /**
     * 获取当前Lrc真正播放的Line
     *
     * @return line
     */
    public int getCurrentLine() {
        // Returns the highlight entry, not mCurrentLine; it only advances on API 24 and above.
        return mLastCurrentLine;
    }

    /**
     * The new height takes effect through the top fade mask on the next draw.
     */
    public void onAdHeightChange(int adHeight) {
        this.adHeight = adHeight;
        postInvalidate();
    }

    /**
     * Binary search for the last entry whose time is at or before time. A time before the first
     * entry, or an empty list, gives 0. With times 0, 5000 and 9000 and time 6000, middle 1 has
     * 5000 ≤ 6000 and the next time 9000 > 6000, so the result is 1.
     */
    public int findShowLine(long time) {
        if (ToolUtil.isEmptyCollects(mLrcEntryList)) {
            return 0;
        }
        int left = 0;
        int right = mLrcEntryList.size();
        while (left <= right) {
            int middle = (left + right) / 2;
            if (time < mLrcEntryList.get(middle).getTime()) {
                right = middle - 1;
            } else if (middle + 1 >= mLrcEntryList.size() || time < mLrcEntryList.get(middle + 1).getTime()) {
                return middle;
            } else {
                left = middle + 1;
            }
        }
        return 0;
    }

    /**
     * Entry whose center is nearest half the view height, using the same screen-position formula
     * as the tap tests. Ties keep the earlier entry, and an empty list gives 0.
     */
    private int getCenterLine() {
        int centerLine = 0;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                float distance = Math.abs((mOffset - getOffset(i)) - getHeight() / 2f + mCurLineMarginTop + lrcEntry.getHeight() / 2f);
                if (distance < minDistance) {
                    minDistance = distance;
                    centerLine = i;
                }
            }
        }
        return centerLine;
    }

    /**
     * Lazily computes an entry's offset and caches it in the entry. Entry 0 gets the top margin;
     * each later entry gets the previous offset minus the previous entry's height and a divider.
     * Float.MIN_VALUE counts as not computed, and out-of-range lines or null entries give 0.
     * Margin 100, heights 60 and divider 20 give 100, 20, -60.
     */
    private float getOffset(int line) {
        if (line < 0 || mLrcEntryList.size() <= 0 || line >= mLrcEntryList.size()) {
            return 0;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(line);
        if (lrcEntry == null) {
            return 0;
        }
        // Recursion walks back only as far as the nearest entry with a cached offset.
        if (lrcEntry.getOffset() == Float.MIN_VALUE) {
            float offset = 0f;
            if (line >= 1) {
                LrcEntry lastLrcEntry = mLrcEntryList.get(line - 1);
                if (lastLrcEntry != null) {
                    offset = getOffset(line - 1) - (lastLrcEntry.getHeight() + mDividerHeight);
                } else {
                    offset = getOffset(line - 1) - (0 + mDividerHeight);
                }
            } else {
                // The margin is rebuilt from the initial value each time entry 0 is computed.
                // Initial 40, tips 30 + 8 and title 60 + 20 give 158, capped to 100 in a 200px
                // view.
                mCurLineMarginTop = mInitLineMarginTop;
                if (mShouldShowAITips && mAiTipsStaticLayout != null) {
                    mCurLineMarginTop += mAiTipsStaticLayout.getHeight() + mAiTipsMarginBottom;
                }
                if (mSingleTitleStaticLayout != null) {
                    mCurLineMarginTop += mSingleTitleStaticLayout.getHeight() + mDividerHeight;
                }
                // 顶部边距不超过视图高度的一半
                mCurLineMarginTop = Math.min(mCurLineMarginTop, getHeight() / 2);
                if (mMaxCurLineMarginTop > 0) {
                    mCurLineMarginTop = Math.min(mCurLineMarginTop, mMaxCurLineMarginTop);
                }
                offset = mCurLineMarginTop;
            }
            lrcEntry.setOffset(offset);
        }
        return lrcEntry.getOffset();
    }

    /**
     * Runs inline on the main thread and otherwise posts to this view, so loads and time updates
     * can be called from any thread.
     */
    private void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private Object getFlag() {
        return mFlag;
    }

    private void setFlag(Object flag) {
        mFlag = flag;
    }

    //region 纠错功能

    @Override
    public List<LrcEntry> getLrcEntryList(){
        return mLrcEntryList;
    }

    /**
     * Start time of the sentence at the selection's start offset; 0 when there is no word
     * selection.
     */
    public long getCurrentSelectionStartTime(){
        if(hasSelectionByWord()){
            SelectionPoint startPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                startPoint = mSelectionPointA;
            } else {
                startPoint = mSelectionPointB;
            }
            if(startPoint != null && startPoint.isValid()){
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
                if(lrcEntry != null){
                    return lrcEntry.findStartTimeByTextOffset(startPoint.getOffset());
                }
            }
        }
        return 0;
    }

    /**
     * True when the two points are in different entries.
     */
    public boolean isCurrentSelectionCrossParagraph() {
        if (hasSelectionByWord()) {
            return mSelectionPointA.getParagraphIndex() != mSelectionPointB.getParagraphIndex();
        }
        return false;
    }

    /**
     * Returns true when either point's entry index is out of range, false when the points are
     * equal, and true when not in word mode. Otherwise it compares the statement index at the
     * start offset with the one at end - 1, since the end offset is exclusive. For example, points
     * at 5 and 12 compare offsets 5 and 11.
     */
    public boolean isCurrentSelectionCrossSentence() {

        if (mLrcEntryList == null || mLrcEntryList.size() <= 0 || mSelectionPointA == null ||
                mSelectionPointB == null || mSelectionPointA.getParagraphIndex() < 0 ||
                mSelectionPointA.getParagraphIndex() >= mLrcEntryList.size() ||
                mSelectionPointB.getParagraphIndex() < 0 ||
                mSelectionPointB.getParagraphIndex() >= mLrcEntryList.size()) {
            return true;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(mSelectionPointA.getParagraphIndex());
        LrcEntry lrcEnd = mLrcEntryList.get(mSelectionPointB.getParagraphIndex());
        int start, end;
        if (mSelectionPointA.compareTo(mSelectionPointB) > 0) {
            start = lrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset() - 1);
            end = lrcEnd.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset());
        } else if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
            start = lrcEntry.findOriginParagraphStatementIndexByOffset(mSelectionPointA.getOffset());
            end = lrcEnd.findOriginParagraphStatementIndexByOffset(mSelectionPointB.getOffset() - 1);
        } else {
            return false;
        }
        return hasSelectionByWord() ? start != end : true;
    }

    /**
     * Origin start time at the selection's start offset; 0 without a word selection.
     */
    public long getCurrentSelectionOriginStartTime(){
        if(hasSelectionByWord()){
            SelectionPoint startPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                startPoint = mSelectionPointA;
            } else {
                startPoint = mSelectionPointB;
            }
            if(startPoint != null && startPoint.isValid()){
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
                if(lrcEntry != null){
                    return lrcEntry.findOriginStartTimeByTextOffset(startPoint.getOffset());
                }
            }
        }
        return 0;
    }

    /**
     * Origin end time at the selection's end offset; 0 without a word selection.
     */
    public long getCurrentSelectionOriginEndTime(){
        if(hasSelectionByWord()){
            SelectionPoint endPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) < 0) {
                endPoint = mSelectionPointB;
            } else {
                endPoint = mSelectionPointA;
            }
            if(endPoint != null && endPoint.isValid()){
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
                if(lrcEntry != null){
                    return lrcEntry.findOriginEndTimeByTextOffset(endPoint.getOffset());
                }
            }
        }
        return 0;
    }

    /**
     * Mode 2 returns the highlighted entry and mode 3 the tapped correction's entry. Any other
     * mode returns the word selection's start entry, or -1.
     */
    @Override
    public int getCurStartPoint(int mode) {
        if (mode == 2) {
            return mLastCurrentLine;
        }
        if (mode == 3) {
            return mErrorDialogLrcIndex;
        }
        if (hasSelectionByWord()) {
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

    /**
     * Mode 2 gives the highlighted entry's origin text from the sentence start, and mode 3 the
     * recorded correction text. Any other mode gives the selection widened to origin text
     * boundaries, or null.
     */
    @Override
    public String getCurrentSelectionText(int mode){

        if (mode == 2) {
            return getOriginTextWithModeB();
        }
        if (mode == 3) {
            return getOriginTextWithModeC();
        }
        if(hasSelectionByWord()){
            return getCurrentSelectionOriginTextBySelection(mSelectionPointA, mSelectionPointB);
        }
        return null;
    }

    /**
     * Joins the selected text across entries, with a newline after each entry except the last. The
     * start and end offsets apply only in their own entries. An entry with null text stops the
     * join, and a failed substring is logged and skipped.
     */
    private String getCurrentSelectionTextBySelection(SelectionPoint selectionPointA, SelectionPoint selectionPointB) {
        SelectionPoint startPoint;
        SelectionPoint endPoint;
        if (selectionPointA.compareTo(selectionPointB) <= 0) {
            startPoint = selectionPointA;
            endPoint = selectionPointB;
        } else {
            startPoint = selectionPointB;
            endPoint = selectionPointA;
        }
        if (startPoint.isValid() && endPoint.isValid()) {
            if(!ToolUtil.isEmptyCollects(mLrcEntryList) && endPoint.getParagraphIndex() < mLrcEntryList.size()){
                int startParagraphIndex = startPoint.getParagraphIndex();
                int endParagraphIndex = endPoint.getParagraphIndex();
                StringBuilder sb = new StringBuilder();
                for (int i = startParagraphIndex; i <= endParagraphIndex; i++) {
                    LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
                    if(lrcEntry == null || lrcEntry.getText() == null){
                        break;
                    }
                    int startOffset = 0;
                    int endOffset = lrcEntry.getText().length();
                    boolean shouldHandleEndOffset = false;
                    if(i == startPoint.getParagraphIndex()){
                        startOffset = startPoint.getOffset();
                    }
                    if(i == endPoint.getParagraphIndex()){
                        endOffset = endPoint.getOffset();
                    }else{
                        shouldHandleEndOffset = true;
                    }
                    try {
                        sb.append(lrcEntry.getText().substring(startOffset, endOffset));
                        if(shouldHandleEndOffset){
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

    /**
     * Like getCurrentSelectionTextBySelection, but the start and end offsets are widened to the
     * origin text units that contain them. Null points give an empty string, and invalid ones give
     * null.
     */
    private String getCurrentSelectionOriginTextBySelection(SelectionPoint selectionPointA, SelectionPoint selectionPointB) {

        if (selectionPointA != null && selectionPointB != null) {
            SelectionPoint startPoint;
            SelectionPoint endPoint;
            if (selectionPointA.compareTo(selectionPointB) <= 0) {
                startPoint = selectionPointA;
                endPoint = selectionPointB;
            } else {
                startPoint = selectionPointB;
                endPoint = selectionPointA;
            }
            if (startPoint.isValid() && endPoint.isValid()) {
                if (!ToolUtil.isEmptyCollects(mLrcEntryList) && endPoint.getParagraphIndex() < mLrcEntryList.size()) {
                    int startParagraphIndex = startPoint.getParagraphIndex();
                    int endParagraphIndex = endPoint.getParagraphIndex();
                    StringBuilder sb = new StringBuilder();
                    for (int i = startParagraphIndex; i <= endParagraphIndex; i++) {
                        LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
                        if (lrcEntry == null || lrcEntry.getText() == null) {
                            break;
                        }
                        int startOffset = 0;
                        int endOffset = lrcEntry.getText().length();
                        boolean shouldHandleEndOffset = false;
                        if (i == startPoint.getParagraphIndex()) {
                            startOffset = lrcEntry.findOriginTextStartIndexByOffset(startPoint.getOffset());
                        }
                        if (i == endPoint.getParagraphIndex()) {
                            endOffset = lrcEntry.findOriginTextEndIndexByOffset(endPoint.getOffset());
                        } else {
                            shouldHandleEndOffset = true;
                        }
                        try {
                            sb.append(lrcEntry.getText().substring(startOffset, endOffset));
                            if (shouldHandleEndOffset) {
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
        return "";
    }

    private SelectionPoint mCurDragSelectionPoint;

    /**
     * Text from the touched character to the end of the touched entry, found with the same hit
     * test as taps; null when no entry is hit.
     */
    private String getTouchSelectionContent(MotionEvent event) {
        SelectionPoint selectionPointA = null;
        SelectionPoint selectionPointB = null;
        for (int i = 0; i < mLrcEntryList.size(); i++) {
            float offset = getOffset(i);
            LrcEntry lrcEntry = mLrcEntryList.get(i);
            if (lrcEntry != null) {
                boolean isInTouchArea = Math.abs((mOffset - offset)
                        + mCurLineMarginTop
                        + lrcEntry.getHeight() / 2f
                        - event.getY())
                        < lrcEntry.getHeight() / 2f + mClickAreaOffset;
                if (isInTouchArea) {
                    StaticLayout staticLayout = lrcEntry.getStaticLayout();
                    if (staticLayout != null ) {
                        int y = (int) (event.getY() - mOffset + offset - mCurLineMarginTop);
                        int x = (int) (event.getX() - mLrcPadding);
                        int line = staticLayout.getLineForVertical(y);
                        int offsetA = staticLayout.getOffsetForHorizontal(line, x);
                        int offsetB = staticLayout.getLineVisibleEnd(staticLayout.getLineCount()-1);

                        selectionPointA = new SelectionPoint();
                        selectionPointA.setParagraphIndex(i);
                        selectionPointA.setLine(line);
                        selectionPointA.setOffset(offsetA);

                        selectionPointB = new SelectionPoint();
                        selectionPointB.setParagraphIndex(i);
                        selectionPointB.setLine(staticLayout.getLineCount()-1);
                        selectionPointB.setOffset(offsetB);
                    }
                    break;
                }
            }
        }
        if(selectionPointA != null){
            return getCurrentSelectionTextBySelection(selectionPointA, selectionPointB);
        }
        return null;
    }

    /**
     * Modes 2 and 3 return the sentence statement index. Otherwise the result is the origin time
     * info index at the selection's start offset, or -1.
     */
    @Override
    public int getCurStartPointOriginInfoIndex(int mode) {
        if (mode == 2) {
            return mParagraphStatementStartIndex;
        }
        if (mode == 3) {
            return findParagraphStatementIndexWithModeC();
        }
        if(hasSelectionByWord()){
            SelectionPoint startPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                startPoint = mSelectionPointA;
            } else {
                startPoint = mSelectionPointB;
            }
            if(startPoint != null && startPoint.isValid()){
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, startPoint.getParagraphIndex());
                if(lrcEntry != null){
                    return lrcEntry.findOriginTimeInfoIndexByTextOffset(startPoint.getOffset());
                }
            }
        }
        return -1;
    }

    /**
     * End counterpart. In word mode it looks up end offset - 1, because the end offset is
     * exclusive.
     */
    @Override
    public int getCurEndPointOriginInfoIndex(int mode) {
        if (mode == 2) {
            return mParagraphStatementEndIndex;
        }
        if (mode == 3) {
            return findParagraphStatementIndexWithModeC();
        }
        if(hasSelectionByWord()){
            SelectionPoint endPoint;
            if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
                endPoint = mSelectionPointB;
            } else {
                endPoint = mSelectionPointA;
            }
            if(endPoint != null && endPoint.isValid()){
                LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endPoint.getParagraphIndex());
                if(lrcEntry != null){
                    return lrcEntry.findOriginTimeInfoIndexByTextOffset(endPoint.getOffset() - 1);
                }
            }
        }
        return -1;
    }

    /**
     * 将selection中选中的数据转换为KachaAIDocModel，包括对paragraph的细分来识别句子中的不同发音对应的时间
     *
     * @return 选中内容对应的字幕数据，没有选中内容时返回null
     */
    public KachaAIDocModel transformSelection2Subtitles() {
        if (!hasSelectionByWord()) {
            return null;
        }
        SelectionPoint startPoint;
        SelectionPoint endPoint;
        if (mSelectionPointA.compareTo(mSelectionPointB) <= 0) {
            startPoint = mSelectionPointA;
            endPoint = mSelectionPointB;
        } else {
            startPoint = mSelectionPointB;
            endPoint = mSelectionPointA;
        }
        // Collects every subtitle slice from the start slice to the end slice. It trims the first
        // and last slices' text to the selected division, then sets each slice's end time to the
        // next slice's start and the last slice's end to the selection end time.
        if (startPoint.isValid() && endPoint.isValid()) {
            if (!ToolUtil.isEmptyCollects(mLrcEntryList) && endPoint.getParagraphIndex() < mLrcEntryList.size()) {
                List<ShortContentSubtitleModel> subtitleModels = this.getSubtitlesFromSelectedEntries(startPoint, endPoint);
                if (ToolUtil.isEmptyCollects(subtitleModels)) {
                    return null;
                }
                KachaAIDocModel kachaAIDocModel = new KachaAIDocModel();
                long endTime = getCurrentSelectionEndTime(endPoint);
                kachaAIDocModel.endTimeMs = endTime;
                // 第一个和最后一个片段只保留选中点所在细分片段的文字
                int size = subtitleModels.size();
                ShortContentSubtitleModel firstSubtitle = subtitleModels.get(0);
                if (firstSubtitle != null) {
                    firstSubtitle.setContent(getDivisionContentOnSelectPoint(startPoint, true));
                    kachaAIDocModel.startTimeMs = firstSubtitle.getStartTime();
                } else {
                    // 极端情况
                    kachaAIDocModel.startTimeMs = getCurrentSelectionStartTime();
                }

                // With a single slice, only the start trimming is applied.
                if (size > 1) {
                    ShortContentSubtitleModel lastSubtitle = subtitleModels.get(subtitleModels.size() - 1);
                    if (lastSubtitle != null) {
                        lastSubtitle.setContent(getDivisionContentOnSelectPoint(endPoint, false));
                    }
                }

                // 每个片段的结束时间取下一个片段的开始时间
                for (int i = 0; i < size; i++) {
                    ShortContentSubtitleModel subtitleModel = subtitleModels.get(i);
                    if (subtitleModel != null) {
                        if (i + 1 == size) {
                            break;
                        }
                        ShortContentSubtitleModel nextModel = subtitleModels.get(i + 1);
                        subtitleModel.setEndTime(nextModel.getStartTime());
                    }
                }
                ShortContentSubtitleModel lastSubtitle = subtitleModels.get(size - 1);
                lastSubtitle.setEndTime((int) endTime);

                kachaAIDocModel.subtitleModels = subtitleModels;
                return kachaAIDocModel;
            }
        }
        return null;
    }

    /**
     * 按照细分lrc片段的拆分规则，选中的时候，开始或者结束位置不在paragraph的细分片段的开始和结束时，应该为其补足该位置所在的片段的所有文字。
     *
     * @param point 选择点
     * @param isStart 是否为开始点
     * @return 补足后的文字
     */
    private String getDivisionContentOnSelectPoint(SelectionPoint point, boolean isStart) {
        if (point.isValid()) {
            int lrcEntryIndex = point.getParagraphIndex();
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, lrcEntryIndex);
            if (lrcEntry != null) {
                return lrcEntry.getDivisionSubContentByOffset(point.getOffset(), isStart);
            }
        }
        return null;
    }

    /**
     * End time of the division at the end offset. When that is not positive, it falls back to the
     * next entry's first start time, or to the player's duration after the last entry. Invalid
     * points give 0.
     */
    private long getCurrentSelectionEndTime(SelectionPoint endPoint) {
        if (endPoint.isValid()) {
            int endLrcIndex = endPoint.getParagraphIndex();
            LrcEntry endLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endLrcIndex);
            if(endLrcEntry != null){
                long time = endLrcEntry.getEndTimeByTextOffset(endPoint.getOffset());
                if (time > 0) {
                    return time;
                } else {
                    endLrcEntry = CollectionsKt.getOrNull(mLrcEntryList, endLrcIndex + 1);
                    if (endLrcEntry != null) {
                        return endLrcEntry.findStartTimeByTextOffset(0);
                    } else {
                        return XmPlayerManager.getInstance(ToolUtil.getCtx()).getDuration();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 查询从开始选中段落开始到结束选中段落之间所有的{@link ShortContentSubtitleModel}
     *
     * @param startPoint 开始选择点
     * @param endPoint 结束选择点
     * @return 开始、结束点之间所有的音频切片
     */
    private List<ShortContentSubtitleModel> getSubtitlesFromSelectedEntries(SelectionPoint startPoint, SelectionPoint endPoint) {
        // Slice range per entry: from the start point's slice in the first entry to the end
        // point's slice in the last, with all slices in between. The walk stops at the first entry
        // with null text.
        List<ShortContentSubtitleModel> subtitleModels = new ArrayList<>();
        int startParagraphIndex = startPoint.getParagraphIndex();
        int endParagraphIndex = endPoint.getParagraphIndex();
        for (int i = startParagraphIndex; i <= endParagraphIndex; i++) {
            LrcEntry lrcEntry = CollectionsKt.getOrNull(mLrcEntryList, i);
            if(lrcEntry == null || lrcEntry.getText() == null){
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
                    subtitleModels.add(subtitleModel);
                }
            }
        }
        return subtitleModels;
    }

    /**
     * 设置是否显示AI标签
     */
    public void setShouldShowAiTag(boolean shouldShowAiTag) {
        // The drawable, click area and margins are set up the first time the tag is enabled and
        // are kept when it is disabled; onDraw checks the flag on every frame.
        mShouldShowAiTag = shouldShowAiTag;
        if (shouldShowAiTag && mAiTagDrawable == null) {
            mAiTagClickArea = new RectF();
            Context context = this.getContext();
            if (context == null || context.getResources() == null){
                return;
            }
            Resources resources = context.getResources();
            mAiTagDrawable = ResourcesCompat.getDrawable(resources, R.drawable.host_img_ai_tag, null);
            if (mAiTagDrawable != null){
                mAiTagDrawable.setBounds(0, 0, mAiTagDrawable.getIntrinsicWidth(),
                        mAiTagDrawable.getIntrinsicHeight());
            }
            mAiTagLeftMargin = BaseUtil.dp2px(getContext(), 2);
            mAiTagTopMargin = BaseUtil.dp2px(getContext(), 6);
            mAiTagTopMaingWhileShowBeforeTitle = BaseUtil.dp2px(getContext(), 2);
            mAiTagBackgroundRight = BaseUtil.dp2px(getContext(), 8);
            mAiTagBackgroundBottom = BaseUtil.dp2px(getContext(), 12);
        }
    }

    /**
     * Turning tips on creates the click area and the layout. Turning them off keeps both, but
     * onDraw and taps check the flag.
     */
    public void setShouldShowAITips(boolean shouldShowAITips){
        if (mShouldShowAITips != shouldShowAITips) {
            mShouldShowAITips = shouldShowAITips;
            if (shouldShowAITips) {
                mAITipsClickArea = new RectF();
                initAiTipsLayout();
            }
        }
    }

    /**
     * 设置AI标签背景色
     * @param colorInt 颜色值
     */
    public void setAiTagBackgroundColor(int colorInt) {
        // The paint is created on the first call; onDraw uses it for the tag background unless the
        // tag sits before the title.
        if (mAiTagBackgroundPaint == null) {
            mAiTagBackgroundPaint = new Paint();
        }

        mAiTagBackgroundPaint.setColor(colorInt);
        invalidate();
    }

    /**
     * Read when the title layout is built, so it takes effect at the next initEntryList.
     */
    public void setAiTagShowBeforeTitle(boolean showBeforeTitle) {
        mAiTagShowBeforeTitle = showBeforeTitle;
    }

    /**
     * Callbacks from gestures and playback following. Eight methods are abstract; the rest default
     * to doing nothing.
     */
    public interface OnPlayClickListener {

        /**
         * 回到当前播放位置按钮点击回调
         */
        void onGoBackClick();

        // 返回true表示已处理点击播放
        boolean onPlayClick(long time);

        /**
         * Receives true when the finger ended lower than where it pressed.
         */
        void onScrolled(boolean scrolledUp);

        /**
         * Fired when updateTime follows playback without forceUpdate.
         */
        void onAutoScrolled();

        void onSingleTapConfirmed(String clickResult);

        void onLongClicked();

        /**
         * lrcFloatPosition is the entry's top in view coordinates at the time of the tap.
         */
        void onLrcSelected(long time, LrcEntry lrcEntry, float lrcFloatPosition);

        void onReload();

        default void onTouchDown(String clickResult){

        }

        /**
         * top and bottom are the selection's extent in view coordinates, computed by
         * notifySelectedByWord.
         */
        default void onSelectedByWord(int top, int bottom) {

        }

        default void onErrorTextClick(CorrectRecord correctRecord){

        }

        default void onDocRecommendClick(DocRecommendModel docRecommendModel){}


        default void onAiTagOrTipsClick(){}
    }

    //endregion

    /**
     * 回到播放位置按钮显示或隐藏时的回调
     */
    public interface OnGoBackPlayPositionBtnShow {
        /**
         * isArrowUp is true when the playing entry lies above the visible part of the list.
         */
        void onBtnShow(boolean show, boolean isArrowUp);
    }

    /**
     * Keys are entry indices; onDraw adds them with the value false.
     */
    private HashMap<Integer, Boolean> mDocRecommendExposeSet = new HashMap<>();

    /**
     * Mode 3 statement index: mErrorDialogStart looked up in the tapped entry at
     * mErrorDialogLrcIndex. Out-of-range lines give 0.
     */
    private int findParagraphStatementIndexWithModeC() {
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0 || mErrorDialogLrcIndex < 0 || mErrorDialogLrcIndex >= mLrcEntryList.size()) {
            return 0;
        }
        LrcEntry lrcEntry = mLrcEntryList.get(mErrorDialogLrcIndex);
        if (lrcEntry != null) {
            return lrcEntry.findOriginParagraphStatementIndexByOffset(mErrorDialogStart);
        }
        return 0;
    }

    /**
     * Origin text of the highlighted entry, starting at the current sentence's statement; empty
     * when no valid line is set.
     */
    public String getOriginTextWithModeB() {
        if (mLrcEntryList == null || mLrcEntryList.size() <= 0 || mLastCurrentLine < 0 || mLastCurrentLine >= mLrcEntryList.size()) {
            return "";
        }
        LrcEntry lrcEntry = mLrcEntryList.get(mLastCurrentLine);
        if (lrcEntry != null) {
            return lrcEntry.getOriginTextWithLightStartIndex(mParagraphStatementStartIndex);
        }
        return "";
    }

    /**
     * 记录点击的纠错文字信息
     *
     * @param lrcEntry 点击的歌词行
     * @param start 点击位置的文字偏移
     * @param index 歌词行index
     */
    private void setOriginInfoWithModeC(LrcEntry lrcEntry, int start, int index) {
        if(lrcEntry == null || TextUtils.isEmpty(lrcEntry.getText())){
            return;
        }
        // Start, end and text are widened to the origin text unit around the tapped offset, using
        // the same lookups as long-press selection.
        mErrorDialogStart = lrcEntry.findOriginTextStartIndexByOffset(start);
        mErrorDialogEnd = lrcEntry.findOriginTextEndIndexByOffset(start);
        mErrorDialogText = lrcEntry.findOriginTextByOffset(start);
        mErrorDialogLrcIndex = index;
    }

    /**
     * Never null, so mode 3 callers get an empty string before any correction tap.
     */
    private String getOriginTextWithModeC() {
        return mErrorDialogText == null ? "" : mErrorDialogText;
    }

    /**
     * 判断点击位置是否为可纠错的位置
     *
     * @param start 点击位置的文字偏移
     * @return 是否是可以点击的位置
     */
    private boolean isInTheClickArea(int start, LrcEntry lrcEntry) {
        // Only exact offsets listed in the entry's modify positions count; a null or empty list
        // gives false.
        if (lrcEntry != null && lrcEntry.getModifyPositions() != null && lrcEntry.getModifyPositions().size() > 0) {
            return lrcEntry.getModifyPositions().contains(start);
        }
        return false;
    }

    /**
     * 查询当前歌词行是否命中图文互搜关键词
     *
     * @param start     当前歌词行选中的起始位置
     * @param lrcEntry 歌词行
     * @return DocRecommendModel
     */
    private DocRecommendModel getDocRecommendData(int start, LrcEntry lrcEntry) {
        // Returns the first recommendation range whose [startIndex, endIndex) contains the offset
        // and whose modelIndex points into docRecommendList. A range from 4 to 9 matches offsets 4
        // through 8.
        if (lrcEntry != null
                && lrcEntry.recommendPositionList != null
                && lrcEntry.recommendPositionList.size() > 0
                && lrcEntry.docRecommendList != null
                && lrcEntry.docRecommendList.size() > 0) {
            for (DocRecommendIndexModel model : lrcEntry.recommendPositionList) {

                if (model != null && (start >= model.startIndex && start < model.endIndex)
                        && model.modelIndex >= 0 && model.modelIndex <= lrcEntry.docRecommendList.size() - 1) {
                    return lrcEntry.docRecommendList.get(model.modelIndex);
                }
            }
        }
        return null;
    }
}
